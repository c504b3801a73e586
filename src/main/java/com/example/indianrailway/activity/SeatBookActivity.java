/*
 * Shows a full-screen page that loads a fixed booking site inside a WebView, with a banner and,
 * when MainActivity's shared ad helper exists, an interstitial. onCreate sets up the window, ads
 * and fonts, then calls findView. findView binds the views, enables JavaScript and zoom controls
 * and starts the load. The nested client keeps later link taps in the same WebView.
 */
package com.example.indianrailway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.google.android.gms.ads.AdView;

public class SeatBookActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private WebView ivWebview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the screen is full-screen from its first
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seatbookactivity);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        setMyFontNormal(findViewById(android.R.id.content));

        findView();
    }

    private void findView() {

        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        ivWebview = findViewById(R.id.ivWebview);

        btnBack.setOnClickListener(this);

        // Installed before loadUrl so the first page and every link tapped from it go through the
        // client below.
        ivWebview.setWebViewClient(new CustomWebViewClient());
        WebSettings webSetting = ivWebview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(true);

        ivWebview.loadUrl("https://www.irctc.co.in");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    // Keeps link navigation inside the WebView
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true marks the navigation as handled,
            // so the WebView does not hand it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
