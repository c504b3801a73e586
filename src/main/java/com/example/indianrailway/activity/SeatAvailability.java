/*
 * Lets the user pick a train from an autocomplete list loaded from a string array, then posts a
 * "findtrain" request for its number and opens the next screen with the reply. Picking an item
 * stores its text in TrainNumber, and the button sends a request only when that text is non-empty
 * and ConnectivityReceiver reports a connection. Each request gets a fresh AsyncHttpClient, and
 * each getTrainResponseHandler keeps the client current when it was built, so its callbacks act
 * only for the newest request. isResponseWanted is shared by the cancel listener, onDestroy and
 * onSuccess to drop replies nobody waits for any more.
 */
package com.example.indianrailway.activity;

import android.app.ProgressDialog;
import android.content.Context;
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

public class SeatAvailability extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SeatAvailability";
    private TextView txtTitle;
    private TextView txtTrainnameandcode;
    private AutoCompleteTextView etTrainNoOrCode;
    private String[] mTraintring;
    private Button btnGetStatus;
    private LinearLayout rootView;
    private ImageView btnBack;
    private ProgressDialog progressDialog;

    /**
     * Replaced by every request; response handlers compare their own client to this field to tell
     * whether they belong to the latest request.
     */
    AsyncHttpClient client;
    /**
     * Full text of the picked list item, or "" when nothing is picked or after any parsed reply;
     * onClick refuses to send while it is "".
     */
    String TrainNumber = "";
    /**
     * Set true when a request is sent and false on cancel or destroy; onSuccess ignores the reply
     * while it is false.
     */
    private boolean isResponseWanted = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window
        // starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_availability);

        // adsClass may be null, in which case no interstitial is shown and the screen still loads.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        final AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        final FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        refreshAd(frameLayout);
        setMyFontNormal(findViewById(android.R.id.content));
        mTraintring = getResources().getStringArray(R.array.list_of_train);
        findViews();

        // Styles both the shown row and the drop-down rows with the normal font, grey text and
        // size 15.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, mTraintring) {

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
                // Only a pick from the list sets TrainNumber; typing text without picking leaves
                // the earlier value in place.
                TrainNumber = adapter.getItem(i);

                // Hides the keyboard only when some view has focus. It uses the window token of
                // that view.
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // One dialog serves every request; it is shown in onClick and closed by the response
        // handler or the cancel listener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loader));

        // A cancelled request is not aborted. Clearing isResponseWanted makes onSuccess drop its
        // reply, and the connect timeout drops to 100 ms on the current client.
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
        // Cleared first so that a reply arriving during or after teardown is not handled by
        // onSuccess.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);

        txtTitle = findViewById(R.id.txtTitle);
        txtTrainnameandcode = findViewById(R.id.txtTrainnameandcode);
        etTrainNoOrCode = findViewById(R.id.et_trainNoOrCode);

        btnGetStatus = findViewById(R.id.btnGetStatus);

        btnGetStatus.setOnClickListener(this);

        btnBack.setOnClickListener(this);


        txtTitle.setTypeface(setBoldFont());
        txtTrainnameandcode.setTypeface(setBoldFont());
        btnGetStatus.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnGetStatus:
                // With no picked train the click does nothing and shows no message.
                if (!TrainNumber.equals("")) {
                    if (ConnectivityReceiver.isConnected()) {
                        // The dialog is shown before the request starts so the user can cancel it
                        // while waiting.
                        progressDialog.show();
                        getTrainListByName(TrainNumber);
                    } else {
                        Toast.makeText(SeatAvailability.this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void getTrainListByName(String TrainNumber) {
        // Only the text before the first space is sent, e.g. an item "12345 Some Express" sends
        // trnno "12345"; an item with no space is sent whole.
        String[] trainWords = TrainNumber.split(" ");
        // The device's ANDROID_ID goes out as DeviceId with every request.
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "findtrain");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("trnno", trainWords[0] + "");
        Log.e("params", params + "");
        // A new client per request, assigned before the handler is built in the post call below so
        // that the handler captures this client.
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        // Reset here so that a cancel of an earlier request does not make this reply be dropped.
        isResponseWanted = true;
        client.post(SeatAvailability.this, Constant.SEARCH_TRAIN, params, new getTrainResponseHandler());
    }

    public class getTrainResponseHandler extends AsyncHttpResponseHandler {
        /**
         * Captured when the handler is constructed, which happens after client is reassigned, so
         * it names the client that sent this request.
         */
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
                // False after the user cancelled the dialog, so a late reply is ignored, as is the
                // reply to an earlier request.
                if (isResponseWanted && requestClient == client) {
                    String data = new String(responseBody);
                    Log.e("search train", data + "");
                    JSONObject json_data = new JSONObject(data);
                    // getBoolean throws when the reply has no Status field, which ends in the
                    // catch below.
                    if (json_data.getBoolean("Status")) {
                        Log.e(TAG, "onSuccess: " + data);
                        // The stored list is replaced by a one-entry list each time; the next
                        // screen reads entry 0.
                        MainActivity.seatAvailabilityDatas = new ArrayList<>();
                        MainActivity.seatAvailabilityDatas.add(new Gson().fromJson(data, com.example.indianrailway.model.SeatAvailabilityData.class));
                        // Clearing the field and TrainNumber means a second click does nothing
                        // until a new item is picked.
                        etTrainNoOrCode.setText("");
                        TrainNumber = "";
                        progressDialog.dismiss();
                        // SeatAvailabilityData here is the activity in this package, not the model
                        // class of the same name parsed just above.
                        Intent intent = new Intent(SeatAvailability.this, SeatAvailabilityData.class);
                        startActivity(intent);
                    } else {
                        etTrainNoOrCode.setText("");
                        TrainNumber = "";
                        progressDialog.dismiss();
                        // The server's Message text is shown as is; the input is cleared as on
                        // success.
                        Toast.makeText(SeatAvailability.this, "" + json_data.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                // A parse error closes the dialog and tells the user.
                e.printStackTrace();
                progressDialog.dismiss();
                // A reply without a Status or Message field also lands here, since the JSON
                // getters throw for missing keys.
                Toast.makeText(SeatAvailability.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Dismisses the dialog whether or not the request was cancelled, but not the dialog of
            // a later request. No message is shown.
            Log.e(TAG, "onFailure: " + error);
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }
}
