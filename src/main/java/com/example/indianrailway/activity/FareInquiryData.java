/*
 * Shows the fares for one train, taken from the search reply that FareInquiryActivity stored in
 * MainActivity.seatAvailabilityDatas. The train number arrives as an intent extra. onCreate scans
 * the data list of element 0 for entries with that number and sets the title to the train name,
 * and only after a match does it build the RecyclerView with FareInquiryDataAdapter. With no match
 * it shows a toast and the list stays empty.
 */
package com.example.indianrailway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.FareInquiryDataAdapter;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;

public class FareInquiryData extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;
    /**
     * Becomes true once any entry's train number equals the extra.
     */
    private boolean isFoundTrain = false;
    private String trainNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fareinquirydata);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        refreshAd(frameLayout);
        showRateDialog();
        setMyFontNormal(findViewById(android.R.id.content));
        // Must be read before the loop below, which calls equals on it.
        trainNumber = getIntent().getStringExtra(Constant.TRAIN_NAME_OR_NO);
        findViews();
        // The loop does not stop at the first match, so with several matches the title ends up
        // with the last matching name.
        for (int i = 0; i < MainActivity.seatAvailabilityDatas.get(0).getData().size(); i++) {
            String trainNumber = MainActivity.seatAvailabilityDatas.get(0).getData().get(i).getTrainNumber();
            // The local trainNumber shadows the field; this.trainNumber is the intent extra.
            if (this.trainNumber.equals(trainNumber)) {
                isFoundTrain = true;
                txtTitle.setText(MainActivity.seatAvailabilityDatas.get(0).getData().get(i).getTrainName());
            }
        }
        if (isFoundTrain) {
            // The adapter receives the whole shared list together with the requested number and
            // the base class's normal typeface.
            FareInquiryDataAdapter fareInquiryDataAdapter = new FareInquiryDataAdapter(this, MainActivity.seatAvailabilityDatas, typefaceNormal, trainNumber);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(fareInquiryDataAdapter);
        } else {
            Toast.makeText(this, "No Train Found!", Toast.LENGTH_SHORT).show();
        }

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
