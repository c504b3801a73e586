/*
 * Shows the settings layout full-screen with a banner and, when MainActivity's shared ad helper
 * exists, an interstitial. findViews binds only the back button and the title, and the back
 * button's sole action is onBackPressed; no other control is wired here.
 */
package com.example.indianrailway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Skipped when the shared ad helper on MainActivity has not been created, so this screen
        // also opens without it.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        setMyFontNormal(findViewById(android.R.id.content));
        // Runs after setMyFontNormal, and no bold font is set, so the title keeps the normal font.
        findViews();
    }

    private void findViews() {

        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);

        btnBack.setOnClickListener(this);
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

}
