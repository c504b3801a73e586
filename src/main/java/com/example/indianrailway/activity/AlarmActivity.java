/*
 * Journey-reminder screen with two parts. At the top is a RecyclerView that lists
 * Constant.remiderOption against the PNR data held statically by PNRStatusActivity. Below it,
 * alarmHistoryContainer holds an AlarmHistoryFragment. onCreate places that fragment and then
 * registers historyRefresher on the SHARED_PREFS file, so any write there calls init() on the same
 * fragment instance. onDestroy removes the listener again.
 */
package com.example.indianrailway.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.adapter.RemiderListAdapter;
import com.example.indianrailway.fargment.AlarmHistoryFragment;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdView;

/**
 * Journey reminders for the PNR on the card: the options to pick from, and the reminders already
 * set for it.
 */
public class AlarmActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;
    /**
     * Created once with the activity. onCreate commits this instance and historyRefresher calls
     * its init() directly, so both must refer to the same object.
     */
    private final AlarmHistoryFragment history = new AlarmHistoryFragment();
    /**
     * Shows the history again when a reminder is stored. Preferences hold their listeners weakly,
     * so this field keeps it.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener historyRefresher = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Runs on a change to any key in the SHARED_PREFS file, so writes unrelated to
            // reminders also refresh the history.
            history.init();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm);
        // adsClass is static and is set only in MainActivity.onCreate, so it is null when this
        // process never built the home screen; the interstitial is then skipped.
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        // The normal face goes on the whole tree first. findViews then gives the title the bold
        // face, which this pass would otherwise overwrite.
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RemiderListAdapter(this, Constant.remiderOption, PNRStatusActivity.pnrStatusArrayList));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.alarmHistoryContainer, history)
                .commit();
        // Registered after the fragment transaction is queued, so refreshes target the fragment
        // that has just been placed.
        getSharedPreferences(Constant.SHARED_PREFS, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(historyRefresher);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so no preference change reaches a screen that is being
        // torn down.
        getSharedPreferences(Constant.SHARED_PREFS, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(historyRefresher);
        super.onDestroy();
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
