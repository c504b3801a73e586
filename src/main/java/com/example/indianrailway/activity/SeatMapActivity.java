/*
 * Lists the seat-layout titles in a vertical RecyclerView. onCreate fills the static seatMap array
 * from eleven string resources, applies the normal font and calls findViews. Only then does it
 * build the SeatMapAdapter, because recycler_view is assigned in findViews. The title gets the
 * bold font after the normal font has been applied to the whole content, so the bold one stays.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.SeatMapAdapter;
import com.google.android.gms.ads.AdView;

public class SeatMapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public and static, so it outlives this screen; every onCreate replaces it with a fresh array
     * of the same eleven titles.
     */
    public static String[] seatMap;
    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;

    private RecyclerView recycler_view;
    private static final String TAG = "PNRStatusActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seatmap);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        // Eleven entries, the same count as SeatImg in SeatMapImageActivity, which picks its
        // drawable by a position index from 0 to 10.
        seatMap = new String[]{getResources().getString(R.string.seatmap_1), getResources().getString(R.string.seatmap_2), getResources().getString(R.string.seatmap_3), getResources().getString(R.string.seatmap_4), getResources().getString(R.string.seatmap_5), getResources().getString(R.string.seatmap_6), getResources().getString(R.string.seatmap_7), getResources().getString(R.string.seatmap_8), getResources().getString(R.string.seatmap_9), getResources().getString(R.string.seatmap_10), getResources().getString(R.string.seatmap_11)};

        setMyFontNormal(findViewById(android.R.id.content));

        findViews();
        // typefaceNormal is not declared here, so it comes from BaseActivity or above; the adapter
        // gets it together with this activity and the titles.
        SeatMapAdapter seatMapAdapter = new SeatMapAdapter(this, typefaceNormal, seatMap);
        // A LinearLayoutManager built with only a context lays the rows out vertically, top to
        // bottom.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(seatMapAdapter);
    }

    private void findViews() {

        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        recycler_view = findViewById(R.id.recycler_view);

        btnBack.setOnClickListener(this);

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
