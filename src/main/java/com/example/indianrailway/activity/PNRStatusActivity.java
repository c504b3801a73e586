/*
 * Looks up a PNR, either typed by the user (more than 9 characters, with a network connection) or
 * passed in by a notification, by posting it with the device id to the server. A "Success" reply
 * is parsed into a PNRStatus and stored in the static list. The input is then cleared and
 * PNRStatusData is started; that screen reads the list. One progress dialog covers each request.
 * Each request gets a new client, and its handler keeps that client. Cancelling the dialog or
 * destroying the screen clears isResponseWanted, and onSuccess also compares the handler's client
 * with the current one, so late or superseded replies are ignored.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.model.PNRStatus;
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

public class PNRStatusActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PNRStatusActivity";
    private LinearLayout rootView;
    private ImageView btnBack;
    private Button btnGetPnrStatus;
    private EditText etPnrNumber;
    private TextView txtTitle;
    private TextView txtpnrstatus;
    /**
     * Static so PNRStatusData can read it after being started. Null until the first successful
     * reply; each success replaces it with a new list holding exactly one entry.
     */
    public static ArrayList<PNRStatus> pnrStatusArrayList;
    private ProgressDialog progressDialog;
    /**
     * Client of the latest request, replaced by every getPnrStatus call. The cancel listener can
     * use it safely because the dialog is only shown right before getPnrStatus runs on the same
     * thread.
     */
    AsyncHttpClient client;
    /**
     * True while the latest request's response should be handled. The cancel listener sets it to
     * false, and getPnrStatus sets it back to true for each new request; the response of an earlier
     * request is dropped all the same, as its handler's client is no longer the current one.
     */
    private boolean isResponseWanted=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pnrstatus);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

        refreshAd(frameLayout);


        setMyFontNormal(findViewById(android.R.id.content));

        findViews();
        // Built once and reused for every request. It keeps the default cancelable setting, so a
        // back press while it shows runs the cancel listener below.
        progressDialog = new ProgressDialog(PNRStatusActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The pending response is ignored once the user cancels
                client.setConnectTimeout(100);
                isResponseWanted=false;
                progressDialog.dismiss();
            }
        });

        Intent intent = getIntent();
        // A notification launch starts the lookup at once with the PNR from the extras. It skips
        // the length and connectivity checks that the button path applies.
        boolean clickNotification = intent.getBooleanExtra(Constant.clickNotification,false);
        String pnrNo = intent.getStringExtra(Constant.clickNotificationPnr);
        if(clickNotification){
            progressDialog.show();
            getPnrStatus(pnrNo);
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared before cancelRequest so that onSuccess ignores any reply delivered after the
        // screen is gone.
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    private void findViews() {
        rootView = findViewById(R.id.rootView);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtpnrstatus = findViewById(R.id.txtpnrstatus);
        etPnrNumber = findViewById(R.id.et_PnrNumber);
        btnGetPnrStatus = findViewById(R.id.btnGetPnrStatus);
        btnGetPnrStatus.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        txtTitle.setTypeface(setBoldFont());
        txtpnrstatus.setTypeface(setBoldFont());
        btnGetPnrStatus.setTypeface(setBoldFont());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.btnGetPnrStatus:
                // Needs at least 10 characters: "123456789" (9) is only logged, with no message to
                // the user, while "1234567890" goes on to the connectivity check.
                if (etPnrNumber.getText().length()> 9){
                    if (ConnectivityReceiver.isConnected()) {
                        progressDialog.show();
                        getPnrStatus(etPnrNumber.getText().toString());
                    } else {
                        Toast.makeText(PNRStatusActivity.this, "No Internet Connected.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                 Log.e(TAG, "onClick: invalid");
                }
                break;
        }
    }

    public void getPnrStatus(String s) {
        // Sends the device's ANDROID_ID as DeviceId, along with a fixed DeviceType of "1".
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "pnrstatus");
        params.put("DeviceId", android_id);
        params.put("DeviceType", "1");
        params.put("PnrNumber", s);
        Log.e("param", "" + params);

        // A fresh client per request; the handler created two lines below captures this instance.
        client = new AsyncHttpClient();
        client.setTimeout(30000);

        // Reset here so that cancelling an earlier request does not silence this one.
        isResponseWanted=true;
        client.post(PNRStatusActivity.this, Constant.SEARCH_TRAIN, params, new getPnrStatusResponseHandler());
    }

    public class getPnrStatusResponseHandler extends AsyncHttpResponseHandler{
        /**
         * Initialised when getPnrStatus constructs the handler, which is after client was
         * replaced, so it holds this request's client. Comparing it with client later tells
         * whether this is still the latest request.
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
                // A response arriving after the user cancelled, or to an earlier request, is
                // discarded, because the dialog was already dismissed then.
                if (isResponseWanted && requestClient == client) {
                    String response = new String(responseBody);
                    Log.e("search train", "" + response);

                    JSONObject json_data = new JSONObject(response);
                    // getString throws if "Message" is absent; the catch below then dismisses the
                    // dialog and shows the reply error.
                    if (json_data.getString("Message").equals("Success")){
                        Log.e(TAG, "onSuccess: "+response );

                        pnrStatusArrayList = new ArrayList<>();

                        // The whole response body is mapped onto one PNRStatus, so the list always
                        // has a single element.
                        pnrStatusArrayList.add(new Gson().fromJson(response, PNRStatus.class));
                        progressDialog.dismiss();
                        etPnrNumber.setText("");
                        Intent intent = new Intent(PNRStatusActivity.this,PNRStatusData.class);

                        startActivity(intent);

                    }else {
                        // Any message other than "Success" is shown to the user verbatim.
                        Toast.makeText(PNRStatusActivity.this,""+json_data.getString("Message"),Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
                // Covers malformed JSON and Gson failures as well as a missing Message key.
                ex.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(PNRStatusActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: "+error );
            // Dismisses even after a cancel, as dismissing an already hidden dialog has no effect,
            // but not the dialog of a later request.
            if (requestClient == client) {
                progressDialog.dismiss();
            }
        }
    }

}
