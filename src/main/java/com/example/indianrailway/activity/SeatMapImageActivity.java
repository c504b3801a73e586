/*
 * Shows one seat-layout drawable in a TouchImageView. onCreate sets up the window, ads and fonts
 * as the other screens do and rebuilds the static SeatImg array. It then reads an index from the
 * launching intent and shows SeatImg at that index; the back button just calls onBackPressed.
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
import com.example.indianrailway.utils.Constant;
import com.example.indianrailway.view.TouchImageView;
import com.google.android.gms.ads.AdView;

public class SeatMapImageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private TouchImageView imageView;

    public static int[] SeatImg;
    private int postion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seatmapimage);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        // Eleven drawables, so valid indexes are 0 to 10.
        SeatImg = new int[]{R.drawable.iv_sleeper, R.drawable.iv_garib_rath_81, R.drawable.iv_garib_rath_78, R.drawable.iv_three_tier, R.drawable.iv_second_tier, R.drawable.iv_one_tier, R.drawable.iv_cc_shatabdi, R.drawable.iv_ec_shatabdi, R.drawable.iv_second_sitting, R.drawable.iv_first_class, R.drawable.iv_double_decker};

        setMyFontNormal(findViewById(android.R.id.content));

        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);

        // Read from the Constant.POSTION extra; with no extra it is 0 and the first drawable is
        // shown. The value indexes SeatImg with no range check, so callers must pass 0 to 10.
        postion = getIntent().getIntExtra(Constant.POSTION, 0);
        imageView = findViewById(R.id.imgSeatMapView);
        imageView.setImageResource(SeatImg[postion]);

        btnBack.setOnClickListener(this);

        // Applied after setMyFontNormal so the title keeps the bold font.
        txtTitle.setTypeface(setBoldFont());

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
