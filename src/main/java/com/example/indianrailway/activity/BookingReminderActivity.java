/*
 * Screen with two buttons that swap the content of reminderContainer. One shows a form for a new
 * booking-date reminder, the other the list of saved reminders. onCreate shows the form first.
 * Each tap builds a new fragment and replaces whatever the container holds, so the activity keeps
 * no state beyond its views.
 */
package com.example.indianrailway.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.fargment.BookingDateReminderFragment;
import com.example.indianrailway.fargment.ExistingReminderFragment;
import com.google.android.gms.ads.AdView;

/**
 * Booking-date reminders: a new reminder or the saved ones, one at a time. Each switch makes a new
 * fragment, so the saved list is read again when it is shown.
 */
public class BookingReminderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private TextView txtTitle;
    private Button btnNewReminder;
    private Button btnExistingReminder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_reminder);
        if (MainActivity.adsClass != null) {
            MainActivity.adsClass.showInterstitial();
        }
        AdView mAdView = findViewById(R.id.adView);
        showBannerAds(mAdView);
        // The tree-wide normal face comes first; findViews then sets the bold title over it.
        setMyFontNormal(findViewById(android.R.id.content));
        findViews();
        // The new-reminder form is what the screen opens on.
        showFragment(new BookingDateReminderFragment());
    }

    private void findViews() {
        btnBack = findViewById(R.id.btnBack);
        txtTitle = findViewById(R.id.txtTitle);
        btnNewReminder = findViewById(R.id.btnNewReminder);
        btnExistingReminder = findViewById(R.id.btnExistingReminder);
        btnBack.setOnClickListener(this);
        btnNewReminder.setOnClickListener(this);
        btnExistingReminder.setOnClickListener(this);
        txtTitle.setTypeface(setBoldFont());
    }

    private void showFragment(Fragment fragment) {
        // replace drops the current fragment and adds nothing to the back stack, so Back leaves
        // the screen rather than returning to the other fragment. commit is queued and runs after
        // the current click handler finishes.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.reminderContainer, fragment)
                .commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnNewReminder:
                showFragment(new BookingDateReminderFragment());
                break;
            case R.id.btnExistingReminder:
                showFragment(new ExistingReminderFragment());
                break;
        }
    }
}
