/*
 * Home screen. Each button in BUTTONS opens the activity at the same index in SCREENS. onCreate
 * also builds the AdsClass instance that the other screens reach through the static adsClass
 * field, and shows one full-screen ad each time it runs. The static lists are shared between
 * screens for the life of the process and stay null until a search screen fills them.
 */
package com.example.indianrailway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.model.RouteList;
import com.example.indianrailway.network.AdsClass;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The home screen: one button per feature. It also holds what the screens hand on to each other.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only in onCreate here. Other screens null-check it before showing an interstitial.
     */
    public static AdsClass adsClass;
    /**
     * The last train search, read by the result, fare and availability screens.
     */
    public static ArrayList<com.example.indianrailway.model.SeatAvailabilityData> seatAvailabilityDatas;
    /**
     * The last route asked for, read by the route and schedule screens.
     */
    public static ArrayList<RouteList> routeLists;

    /**
     * Must match SCREENS entry for entry. A button added without its screen at the same index
     * opens the wrong screen, or runs past the end of SCREENS.
     */
    private static final int[] BUTTONS = {R.id.btnPnrStatus, R.id.btnFindTrain, R.id.btnSeatAvailability,
            R.id.btnFareInquiry, R.id.btnLiveStatus, R.id.btnTrainSchedule, R.id.btnStationStatus,
            R.id.btnSeatMap, R.id.btnNews, R.id.btnBookingReminder, R.id.btnBookTicket, R.id.btnHelpline,
            R.id.btnRefundPolicy, R.id.btnSettings, R.id.btnAbout};
    /**
     * The screen each button opens, in the order of BUTTONS.
     */
    private static final Class<?>[] SCREENS = {PNRStatusActivity.class, FindTrainActivity.class,
            SeatAvailability.class, FareInquiryActivity.class, TrainLiveStatus.class, TrainScheduleActivity.class,
            StationStatusActivity.class, SeatMapActivity.class, NewsActivity.class, BookingReminderActivity.class,
            SeatBookActivity.class, HelplineNumber.class, RefundPolicyActivity.class, SettingsActivity.class,
            AboutActivity.class};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        adsClass = new AdsClass(this);
        adsClass.showFullscreenAds();
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        setMyFontNormal(findViewById(android.R.id.content));
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(setBoldFont());
        // Every id here must exist in the main layout; otherwise findViewById returns null and
        // setting the listener throws.
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Linear search over BUTTONS. For example, the btnNews id sits at index 8, so the click
        // starts SCREENS[8], NewsActivity.
        for (int i = 0; i < BUTTONS.length; i++) {
            if (view.getId() == BUTTONS[i]) {
                startActivity(new Intent(this, SCREENS[i]));
            }
        }
    }
}
