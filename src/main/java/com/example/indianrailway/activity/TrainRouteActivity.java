/*
 * Shows a full-screen route list built from the shared MainActivity.routeLists, titled with the
 * train name of its first entry. onCreate shows the ads and rate dialog, applies the normal font,
 * then calls findView. findView both binds the views and fills the title, so it must run before
 * the RecyclerView is configured. The back button leaves through onBackPressed.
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

public class TrainRouteActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private RecyclerView addHeaderRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainrouteactivity);
        // calling show interstitial ads
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);

        // calling show rate dailog
        showRateDialog();
        // set application font
        setMyFontNormal(this.findViewById(android.R.id.content));
        // Binds the views and sets the title; the RecyclerView field used just below is assigned
        // inside it.
        findView();
        // initiate a layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        addHeaderRecyclerView.setLayoutManager(linearLayoutManager);
        addHeaderRecyclerView.setHasFixedSize(true);
        // initiate a adapter
        TrainRouteAdapter customAdapter = new TrainRouteAdapter(this, MainActivity.routeLists, typefaceNormal);
        addHeaderRecyclerView.setAdapter(customAdapter);
    }

    private void findView() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        // The title is set here rather than in onCreate, so MainActivity.routeLists must already
        // hold at least one entry when the screen opens.
        txtTitle.setSelected(true);
        txtTitle.setText(MainActivity.routeLists.get(0).getData().getTrainName());
        txtTitle.setTypeface(setBoldFont());
        addHeaderRecyclerView = findViewById(R.id.add_header);


        btnBack.setOnClickListener(this);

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
