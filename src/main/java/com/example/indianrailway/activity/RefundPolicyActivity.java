/*
 * Fetches the app's settings from the server as soon as the screen opens and shows the refund
 * rules document in a WebView. A reply with Status true is parsed into a RefundPolicy, and the
 * file URL of its first refund-rules entry is loaded. JavaScript and zoom controls are enabled for
 * that page. Links tapped in the page open in the same WebView. A non-cancelable progress dialog
 * covers the request, and isResponseWanted, cleared in onDestroy, makes onSuccess ignore a reply
 * that arrives after the screen is gone.
 */
package com.example.indianrailway.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.model.RefundPolicy;
import com.example.indianrailway.model.RefundRulesDatum;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class RefundPolicyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RefundPolicyActivity";
    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;

    /**
     * Rebuilt on each successful reply with one RefundPolicy; it is only used to reach the file
     * URL.
     */
    private ArrayList<RefundPolicy> refundPolicyArrayList;
    private ProgressDialog progressDialog;
    private WebView ivWebview;
    AsyncHttpClient client;
    /**
     * Unlike the PNR screen, the handler does no client comparison. getRefundRulesList is only
     * called from onCreate, so each screen has just one request.
     */
    private boolean isResponseWanted = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_policy);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        setMyFontNormal(findViewById(android.R.id.content));

        findViews();

        // Looked up after findViews and before the request starts, so the handler always finds it
        // set.
        ivWebview = findViewById(R.id.ivWebview);

        progressDialog = new ProgressDialog(RefundPolicyActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loader));
        // Back presses and outside taps cannot cancel the dialog. The cancel listener below
        // therefore runs only if cancel() is called on the dialog directly.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The pending response is ignored once the user cancels
                client.setConnectTimeout(100);
                isResponseWanted = false;
                progressDialog.dismiss();
            }
        });

        // The request starts straight away on opening, without the connectivity check the PNR
        // button uses.
        progressDialog.show();
        getRefundRulesList();

    }

    @Override
    protected void onDestroy() {
        isResponseWanted = false;
        cancelRequest(client, progressDialog);
        super.onDestroy();
    }

    public void getRefundRulesList() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        params.put("mode", "setting");
        params.put("deviceid", android_id);
        params.put("devicetype", "1");

        client = new AsyncHttpClient();
        client.setTimeout(30000);

        isResponseWanted = true;
        // Posts to the same Constant.SEARCH_TRAIN URL as the PNR lookup; only the parameters,
        // starting with mode, differ.
        client.post(RefundPolicyActivity.this, Constant.SEARCH_TRAIN, params, new getRefundRulesResponseHandler());
    }

    public class getRefundRulesResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                if (isResponseWanted) {
                    String response = new String(responseBody);
                    Log.e("station train", "" + response);

                    JSONObject json_data = new JSONObject(response);
                    // getBoolean throws if "Status" is absent; the catch then dismisses the dialog
                    // and shows the reply error.
                    if (json_data.getBoolean("Status")) {
                        RefundPolicy refundPolicy = new Gson().fromJson(response, RefundPolicy.class);
                        refundPolicyArrayList = new ArrayList<>();
                        refundPolicyArrayList.add(refundPolicy);

                        // The client and settings are set before loadUrl, so the first page and
                        // any links it follows load inside this WebView.
                        ivWebview.setWebViewClient(new CustomWebViewClient());
                        WebSettings webSetting = ivWebview.getSettings();
                        webSetting.setJavaScriptEnabled(true);
                        webSetting.setDisplayZoomControls(true);

                        progressDialog.dismiss();

                        // Uses the first refund-rules entry. A missing or empty data list throws
                        // and ends in the catch below, which tells the user.
                        ivWebview.loadUrl(refundPolicyArrayList.get(0).getData().getRefundRulesData().get(0).getFileUrl());

                    } else {
                        // A false Status only hides the dialog; the WebView stays empty and the
                        // user gets no message.
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(RefundPolicyActivity.this, R.string.reply_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e(TAG, "onFailure: ");
            // A network failure likewise just hides the dialog, leaving the screen blank.
            progressDialog.dismiss();
        }
    }

    /**
     * Loads every tapped link into the same WebView and returns true to mark it handled, so links
     * do not leave the app for an external browser.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void findViews() {
        rootView = findViewById(R.id.rootView);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);

        btnBack.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here.
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
