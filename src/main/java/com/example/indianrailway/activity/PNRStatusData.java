/*
 * Result screen for a PNR lookup. After the ads and the rate dialog, it fills a vertical
 * RecyclerView from PNRStatusActivity.pnrStatusArrayList. PNRStatusActivity sets that static list
 * on a successful reply just before starting this screen. The back button returns to the previous
 * screen.
 */
package com.example.indianrailway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.PNRStatusDataAdapter;
import com.google.android.gms.ads.AdView;

public class PNRStatusData extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PNRStatusData";
    private ImageView btnBack;
    private ImageView AlarmOnOff;
    private TextView txtTitle;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pnrstatusdata);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        showRateDialog();
        findViews();

        // Uses the shared static list directly rather than intent extras, so it shows whatever the
        // latest successful lookup stored. typefaceNormal comes from BaseActivity.
        PNRStatusDataAdapter bookingDetailAdapter = new PNRStatusDataAdapter(PNRStatusData.this, PNRStatusActivity.pnrStatusArrayList,typefaceNormal);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(bookingDetailAdapter);

    }

    private void findViews() {
        btnBack = findViewById(R.id.btnBack);
            AlarmOnOff = findViewById(R.id.AlarmOnOff);
        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recycler_view);

        btnBack.setOnClickListener(this);
            AlarmOnOff.setOnClickListener(this);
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
