/*
 * Result screen for a station search. StationStatusDataAdapter lists the trains held in
 * StationStatusActivity.stationStatuses. The data is not passed in the intent, so the search
 * screen must fill that static list before it starts this one. Otherwise the screen only sets up
 * fonts, ads and the back button.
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
import com.example.indianrailway.adapter.StationStatusDataAdapter;
import com.google.android.gms.ads.AdView;

/**
 * Lists the trains of the last search, held in StationStatusActivity.stationStatuses.
 */
public class StationStatusDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stationstatusdata);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        // The tree-wide normal face must come before findViews, which sets the bold title.
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();
        // typefaceNormal is loaded by BaseActivity.onCreate, which has already run, so it is
        // non-null here.
        StationStatusDataAdapter stationStatusDataAdapter = new StationStatusDataAdapter(this, StationStatusActivity.stationStatuses, typefaceNormal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(stationStatusDataAdapter);
    }

    private void findViews() {
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recycler_view);
        btnBack.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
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
