/*
 * Shows a train's route stops from MainActivity.routeLists, a static list that must already be
 * filled before this screen opens. The title is the train name taken from the first entry. The
 * whole list backs a vertical RecyclerView through TrainRouteAdapter.
 */
package com.example.indianrailway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.TrainRouteAdapter;
import com.google.android.gms.ads.AdView;

public class PNRTrainRouteActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private RecyclerView addHeaderRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainrouteactivity);

        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }

        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        setMyFontNormal(findViewById(android.R.id.content));

        findView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        addHeaderRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter's content does not change the RecyclerView's size, so it can skip relayout
        // when items change.
        addHeaderRecyclerView.setHasFixedSize(true);

        // Same static list the title was read from, passed as is to the adapter with the inherited
        // normal typeface.
        TrainRouteAdapter customAdapter = new TrainRouteAdapter(PNRTrainRouteActivity.this, MainActivity.routeLists,typefaceNormal);
        addHeaderRecyclerView.setAdapter(customAdapter);

    }

    private void findView() {
        rootView = findViewById(R.id.rootView);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        // TextView only runs a marquee while selected, which lets a long train name scroll if the
        // layout uses marquee ellipsizing.
        txtTitle.setSelected(true);
        // Precondition: routeLists must hold at least one entry with data, or get(0) throws before
        // the screen is built.
        txtTitle.setText(MainActivity.routeLists.get(0).getData().getTrainName());
        addHeaderRecyclerView = findViewById(R.id.add_header);

        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
