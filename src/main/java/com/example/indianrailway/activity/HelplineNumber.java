/*
 * Shows a static helpline screen. onCreate sets full screen, shows an interstitial when the shared
 * ads object exists, loads a banner and applies fonts, and findViews wires the back button. The
 * only click handled is back, which leaves through onBackPressed.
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

public class HelplineNumber extends BaseActivity implements View.OnClickListener {
    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle, txtHelpTitle1, txtHelpTitle2, link3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helplinenumber);
        // The interstitial comes from the static ads object on MainActivity and is skipped when
        // that object is null.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        // The normal font goes on the whole content tree first; findViews runs after it and sets
        // bold on the titles, so the bold faces are the ones left.
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();
    }

    private void findViews() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        txtHelpTitle1 = findViewById(R.id.txtHelpTitle1);
        txtHelpTitle2 = findViewById(R.id.txtHelpTitle2);

        btnBack.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
        txtHelpTitle1.setTypeface(setBoldFont());
        txtHelpTitle2.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
