/*
 * Builds the about screen: the window goes fullscreen, an interstitial is requested through
 * MainActivity's shared ads helper when it is set, a banner fills the layout's ad view, fonts are
 * applied, and the app name label gains the installed version name. The back button is the only
 * click target, and it returns to the previous screen.
 */
package com.example.indianrailway.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private AdView mAdView;
    private TextView  txtAboutAppName;
    private ImageView imgAboutLogo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and before the layout is inflated, so the
        // screen is fullscreen from its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // MainActivity.adsClass is a static that can be null, and the interstitial is skipped in
        // that case.
        if (MainActivity.adsClass != null){
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();
    }

    private void findViews(){
        rootView = findViewById(R.id.rootView);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        imgAboutLogo = findViewById(R.id.imgAboutLogo);
        txtAboutAppName = findViewById(R.id.txtAboutAppName);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // The label reads the app name, then "(V", the installed versionName and ")", with no
            // space between them; if the package lookup throws, the label keeps the text from the
            // layout.
            txtAboutAppName.setText(getResources().getString(R.string.app_name)+"(V"+version+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        btnBack.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btnBack:
                onBackPressed();
                break;

        }
    }
}
