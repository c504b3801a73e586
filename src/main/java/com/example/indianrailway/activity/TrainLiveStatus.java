/*
 * Lets the user pick a train from a bundled list and requests its route by number from
 * Constant.SEARCH_TRAIN. onClick requires a picked entry and a connection, shows the progress
 * dialog and calls getRouteList. getRouteList sends the first word of the entry using a new
 * AsyncHttpClient stored in client. The response handler keeps its own client and, together with
 * isResponseWanted, drops replies after a cancel, after onDestroy or to an older request. A true
 * Status stores one parsed RouteList in the static routeLists, clears the pick and opens
 * TrainLiveStatusData; a false Status clears the pick with no message.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class TrainLiveStatus extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TrainLiveStatus";

    private ImageView btnBack;
    private TextView txtTitle;

    private TextView txttrainnamecode;
    private AutoCompleteTextView etTrainNoOrCode;
    private Button btnGetStatus;

    /**
     * Replaced by each getRouteList call and compared by identity in the handler; null until the
     * first request.
     */
    AsyncHttpClient client;
    String[] mTraintring;

    private ProgressDialog progressDialog;
    /**
     * Set only by picking a suggestion, and cleared after every reply that passes the wanted check
     * and parses, so each request needs a fresh pick.
     */
    String trainNameOrNo = "";
    /**
     * Cleared by the dialog's cancel listener and by onDestroy, and set again by getRouteList;
     * onSuccess handles a reply only while it is true.
     */
    private boolean isResponseWanted = true;
    /**
     * Replaced on every successful reply with a new list holding exactly one RouteList.
     */
    public static ArrayList<RouteList> routeLists;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainlivestatus);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();

            // Unlike the other screens, the banner is also filled only when the shared ad helper
            // exists.
            AdView mAdView = findViewById(R.id.adView);
            showBannerAds(mAdView);
        }

        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        refreshAd(frameLayout);

        setMyFontNormal(findViewById(android.R.id.content));

        findViews();

        mTraintring = getResources().getStringArray(R.array.list_of_train);

        // Both overrides call super.getView, so the field and the drop-down produce the same
        // simple_list_item_1 row, restyled to grey 15 sp text in the normal font.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, mTraintring) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(setNormalFont());
                v.setTextColor(getResources().getColor(R.color.grey));
                v.setTextSize(15);
                return v;
            }
        };
        etTrainNoOrCode.setAdapter(adapter);
        etTrainNoOrCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // position counts the filtered suggestions, and getItem returns the entry shown in
                // that row.
                trainNameOrNo = adapter.getItem(position);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The running request is not aborted. Clearing isResponseWanted makes onSuccess
                // drop its response.
                client.setConnectTimeout(100);
                isResponseWanted = false;
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared before the request is cancelled so that any reply reaching onSuccess during
        // teardown is ignored.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {

        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);

        txttrainnamecode = findViewById(R.id.txttrainnamecode);
        etTrainNoOrCode = findViewById(R.id.et_trainNoOrCode);

        btnGetStatus = findViewById(R.id.btnGetStatus);
        btnGetStatus.setOnClickListener(this);

        btnBack.setOnClickListener(this);

        txtTitle.setTypeface(setBoldFont());
        txttrainnamecode.setTypeface(setBoldFont());
        btnGetStatus.setTypeface(setBoldFont());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnGetStatus:
                if (trainNameOrNo.equals("")) {
                    Toast.makeText(this, "Enter Train No or Name.", Toast.LENGTH_SHORT).show();
                } else {
                    if (ConnectivityReceiver.isConnected()) {
                        // The dialog is shown only when a request is about to be sent.
                        progressDialog.show();
                        getRouteList();
                    } else {
                        Toast.makeText(this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    public void getRouteList() {
        // The train number is the first word of the selected entry
        String[] trainWords = trainNameOrNo.split(" ");
        // The device's ANDROID_ID goes out as DeviceId with DeviceType 1; these keys are
        // capitalised differently from the station request.
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();

        // split(" ") always yields at least one element, so trainWords[0] never throws; an entry
        // starting with a space would send an empty trnno.
        params.put("mode", "routebynumber");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        // For an entry like "12345 Name Express", trainWords[0] is "12345".
        params.put("trnno", "" + trainWords[0]);

        // Assigned before the handler is built, since the handler's requestClient copies client at
        // construction. In the other order the handler would hold the previous client and drop its
        // own reply.
        client = new AsyncHttpClient();
        // 30000 ms, that is 30 seconds.
        client.setTimeout(30000);
        // Reset because a cancel of an earlier request may have left it false.
        isResponseWanted = true;
        client.post(TrainLiveStatus.this, Constant.SEARCH_TRAIN, params, new getRouteListResponseHandler());
    }

    public class getRouteListResponseHandler extends AsyncHttpResponseHandler {
        private final AsyncHttpClient requestClient = client;

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish: ");
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // A response that arrives after a cancel, or to an earlier request, is dropped.
                if (isResponseWanted && requestClient == client) {
                    String response = new String(responseBody);
                    Log.e("search train", "" + response);
                    JSONObject json_data = new JSONObject(response);
                    // A missing or non-boolean Status makes getBoolean throw, which ends in the
                    // catch block with the reply_error toast.
                    if (json_data.getBoolean("Status")) {
                        Log.e(TAG, "onSuccess: " + response);
                        routeLists = new ArrayList<>();
                        // The whole reply body is mapped onto one RouteList.
                        routeLists.add(new Gson().fromJson(response, RouteList.class));

                        progressDialog.dismiss();
                        // Clearing both the text and the pick means that returning to this screen
                        // needs a new selection before another request.
                        etTrainNoOrCode.setText("");
                        trainNameOrNo = "";
                        Intent intent = new Intent(TrainLiveStatus.this, TrainLiveStatusData.class);
                        startActivity(intent);

                    } else {
                        // A false Status clears the pick and closes the dialog without any message
                        // to the user.
                        trainNameOrNo = "";
                        etTrainNoOrCode.setText("");
                        progressDialog.dismiss();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Reached only from the wanted branch; the pick is not cleared here, so the same
                // entry can be sent again.
                progressDialog.dismiss();
                Toast.makeText(TrainLiveStatus.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: " + error);
            // Dismisses the dialog whether or not the request was cancelled, but not the dialog of
            // a later request. No message is shown to the user.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }

}
