/*
 * Shows a full-screen schedule list built from the shared MainActivity.routeLists. The title joins
 * the train number and name of the first entry. TrainScheduleActivity opens this screen only after
 * it has replaced that list with a single parsed reply, so the list normally holds one entry.
 * onCreate shows the ads and rate dialog, applies the normal font and binds the views. Only then
 * does it set up the RecyclerView and title. The back button leaves through onBackPressed.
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
import com.example.indianrailway.adapter.TrainScheduleDataAdapter;
import com.google.android.gms.ads.AdView;

public class TrainScheduleData extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainscheduledata);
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

        // Binds the RecyclerView and title, which the lines below rely on being non-null.
        findView();
        // initiate a adapter
        TrainScheduleDataAdapter trainScheduleDataAdapter = new TrainScheduleDataAdapter(this, MainActivity.routeLists, typefaceNormal);
        // initiate a layout
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // DefaultItemAnimator animates row additions, removals and moves when the adapter reports
        // changes.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(trainScheduleDataAdapter);
        // Produces a title like "(123) Name"; it reads get(0), so an empty routeLists throws here.
        txtTitle.setText("(" + MainActivity.routeLists.get(0).getData().getTrainNumber() + ") " + MainActivity.routeLists.get(0).getData().getTrainName());
        txtTitle.setSelected(true);

    }

    private void findView() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recycler_view);
        btnBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // btnBack is the only view given this listener in findView.
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
