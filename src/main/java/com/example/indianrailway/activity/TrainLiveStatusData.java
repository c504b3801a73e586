/*
 * Shows a full-screen list of the live-status entries held in the static
 * TrainLiveStatus.routeLists, with the train name from the first entry as the title. onCreate
 * first shows the interstitial (when MainActivity's ad helper exists), the banner and the rate
 * dialog. It then applies the normal font and binds the views. Only after that does it wire the
 * RecyclerView and title, since both need the bound views. The back button leaves through
 * onBackPressed.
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
import com.example.indianrailway.adapter.TrainLiveStatusDataAdapter;
import com.google.android.gms.ads.AdView;

public class TrainLiveStatusData extends BaseActivity implements View.OnClickListener {

    private LinearLayout rootView;
    private ImageView btnBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fullscreen is requested before the layout is set, so the window has no status bar from
        // the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainlivestatusdata);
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
        // Must run before the RecyclerView and title are touched below, or those fields are still
        // null.
        findViews();
        // initiate a layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // initiate a adapter
        TrainLiveStatusDataAdapter customAdapter = new TrainLiveStatusDataAdapter(this, TrainLiveStatus.routeLists, typefaceNormal);
        recyclerView.setAdapter(customAdapter);

        // Precondition: routeLists holds at least one entry; an empty list throws here.
        txtTitle.setText(TrainLiveStatus.routeLists.get(0).getData().getTrainName());
        txtTitle.setSelected(true);
        txtTitle.setTypeface(setBoldFont());

    }

    private void findViews() {
        rootView = findViewById(0);
        btnBack = findViewById(R.id.btnBack);
        txtTitle =  findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recycler_view);

        btnBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so no other id reaches this
        // switch.
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }
}
