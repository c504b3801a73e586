/*
 * Lets the user pick a train from a fixed string array through an autocomplete box, then posts a
 * route-by-number request for it. On a reply with a true Status, the parsed body becomes the sole
 * entry of MainActivity.routeLists and TrainScheduleData is opened. TrainNumber holds the picked
 * entry, gates the request and is cleared after success. The client field and isResponseWanted are
 * shared with the response handler. Each request replaces client and the handler remembers the
 * client it was built with. Cancelling the loader or destroying the screen clears
 * isResponseWanted, so a late success is ignored.
 */
package com.example.indianrailway.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.model.RouteList;
import com.example.indianrailway.network.ConnectivityReceiver;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class TrainScheduleActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TrainScheduleActivity";
    /**
     * Empty means nothing has been picked; only choosing a suggestion sets it, so typed text alone
     * never starts a request.
     */
    String TrainNumber = "";
    private LinearLayout rootView;
    private ImageView btnBack;
    private AutoCompleteTextView etTrainNoOrCode;
    private Button btnGetTrainSchedule;
    private ProgressDialog progressDialog;
    private String[] mTraintring;
    private TextView txtTitle, txtRrainnamecode;
    private Button btnGetStatus;
    /**
     * Stays null until the first request; each call to getRouteList replaces it with a new client.
     */
    AsyncHttpClient client;
    /**
     * Read by the handler's onSuccess; getRouteList sets it true, and cancel or onDestroy set it
     * false.
     */
    private boolean isResponseWanted = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainschedule);
        // calling show interstitial ads
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        FrameLayout frAd = findViewById(R.id.fl_adplaceholder);
        refreshAd(frAd);

        // set application font
        setMyFontNormal(this.findViewById(android.R.id.content));
        mTraintring = getResources().getStringArray(R.array.list_of_train);


        findViews();

        // Both overrides give rows the same look (normal font, grey, size 15), so suggestions
        // match the input text colour set below.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_list_item_1, mTraintring) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }
        };

        etTrainNoOrCode.setAdapter(adapter);
        etTrainNoOrCode.setTextColor(getResources().getColor(R.color.grey));
        etTrainNoOrCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the whole suggestion string; getRouteList later sends only its first
                // space-separated word.
                TrainNumber = adapter.getItem(i);
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the focused view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        // initiate a progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        // Cancelling only marks the reply as unwanted and closes the loader, so the screen stays
        // put when a reply arrives later.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                client.setConnectTimeout(100);
                isResponseWanted = false;
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before cancelRequest, so any success that still arrives is dropped by the
        // handler's isResponseWanted check.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtRrainnamecode = findViewById(R.id.txtRrainnamecode);
        etTrainNoOrCode = findViewById(R.id.et_trainNoOrCode);
        btnGetTrainSchedule = findViewById(R.id.btnGetTrainSchedule);

        btnGetTrainSchedule.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // setup a font
        txtTitle.setTypeface(setBoldFont());
        txtRrainnamecode.setTypeface(setBoldFont());
        btnGetTrainSchedule.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnGetTrainSchedule:
                // Nothing happens on tap until a suggestion has been chosen.
                if (!TrainNumber.equals("")) {
                    if (ConnectivityReceiver.isConnected()) {
                        // The loader is shown before the request starts; the handler's success and
                        // failure paths dismiss it.
                        progressDialog.show();
                        getRouteList(TrainNumber);
                    } else {
                        Toast.makeText(this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    public void getRouteList(String trainNum) {
        // Only the first word is sent as the train number: an entry like "123 A B" sends trnno
        // "123".
        String trainWords[] = trainNum.split(" ");
        // The device's ANDROID_ID is sent as DeviceId alongside the fixed DeviceType "1".
        String android_id = Settings.Secure.getString(TrainScheduleActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trainWords[0]);

        // A new client per request is what lets each handler tell whether its reply belongs to the
        // latest request.
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        isResponseWanted = true;

        // api calling a post methods
        client.post(TrainScheduleActivity.this, Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Initialized when the handler is built inside client.post, after client has been
         * replaced, so it equals this request's client; a later request makes the two differ.
         */
        private final AsyncHttpClient requestClient = client;

        @Override
        public void onStart() {
            super.onStart();
            Log.e(TAG, "onStart: ");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            Log.e(TAG, "onFinish: ");

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // A response that arrives after a cancel, or to an earlier request, is dropped.
                if (isResponseWanted && requestClient == client) {
                    // Decodes the body with the platform's default charset before parsing it as
                    // JSON.
                    String response = new String(responseBody);
                    Log.e("fare", "" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a true Status replaces the list. The whole body maps to a single
                    // RouteList, so the new list holds exactly one entry. Otherwise the server's
                    // Message is shown.
                    if (jsonObject.getBoolean("Status")) {
                        MainActivity.routeLists = new ArrayList<RouteList>();
                        MainActivity.routeLists.add(new Gson().fromJson(response, RouteList.class));

                        progressDialog.dismiss();
                        // Clearing the box and TrainNumber means returning to this screen needs a
                        // fresh pick before another request.
                        etTrainNoOrCode.setText("");
                        TrainNumber = "";
                        Intent intent = new Intent(TrainScheduleActivity.this, TrainScheduleData.class);
                        startActivity(intent);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(TrainScheduleActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a missing "Status" key is caught here, and the user is told.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(TrainScheduleActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: ");
            // On failure only the loader is closed, unless it is a later request's. The picked
            // train is kept, so the user can tap again.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }
}
