/*
 * Base class that every screen here extends. onCreate records the application context and loads
 * two typefaces from assets, so subclasses must call super.onCreate before they use
 * typefaceNormal, setBoldFont or setMyFontNormal. The other helpers hold no state: they give
 * weekday names for date strings, cancel an AsyncHttpClient's requests together with a loader,
 * load banner ads, and show a rate prompt gated by a boolean in the SHARED_PREFS file.
 */
package com.example.indianrailway.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.indianrailway.R;
import com.example.indianrailway.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What every screen shares: the app's fonts, weekday names for the date labels, the ads and the
 * rate dialog.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Key in the SHARED_PREFS file. It becomes true once the user presses Rate Now, and from then
     * on showRateDialog returns at once.
     */
    private static final String PREF_RATED = "rated";
    /**
     * The application context, for ConnectivityReceiver. Set whenever a screen is created.
     */
    public static Context appContext;
    public Typeface typefaceNormal;
    private Typeface typefaceBold;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // Each screen creates its own pair of faces from the assets folder. Before this line runs,
        // both fields are null.
        typefaceNormal = Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/TitilliumWeb-Bold.ttf");
    }

    /**
     * Returns the face loaded in onCreate, or null if called before it.
     */
    public Typeface setNormalFont() {
        return typefaceNormal;
    }

    public Typeface setBoldFont() {
        return typefaceBold;
    }

    /**
     * Gives every TextView under the group, at any depth, the normal typeface.
     */
    public void setMyFontNormal(ViewGroup viewTree) {
        // ViewGroup is tested first so that containers are descended into. Any TextView subclass,
        // such as a Button or an EditText, gets the face too, and the recursion goes as deep as
        // the view tree.
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMyFontNormal((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typefaceNormal);
            }
        }
    }

    /**
     * A "d-M-yyyy" date to its short weekday name, for example "Mon".
     */
    public String getdayFromDateSmall(String date) {
        return formatDay(date, "EEE");
    }

    /**
     * A "d-M-yyyy" date to its full weekday name, for example "Monday".
     */
    public String getdayFromDate(String date) {
        return formatDay(date, "EEEE");
    }

    /**
     * Parses with dd-MM-yyyy, which in SimpleDateFormat also accepts a one-digit day or month. It
     * then formats the weekday with the given pattern in the default locale. Parsing is lenient,
     * so an out-of-range day rolls into the next month instead of failing. Text that does not
     * parse returns an empty string.
     */
    private String formatDay(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat("dd-MM-yyyy").parse(date);
            return new SimpleDateFormat(pattern).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Cancels the screen's request still pending, with its loader, when the screen goes, so that
     * its response never reaches the screen once it is gone. client is null before any request.
     */
    public void cancelRequest(AsyncHttpClient client, ProgressDialog progressDialog) {
        // client is null when the screen never sent a request. cancelRequests(this, true) stops
        // every request started with this activity as its context, interrupting one that is in
        // flight. The dialog is dismissed in either case, so progressDialog must not be null.
        if (client != null) {
            client.cancelRequests(this, true);
        }
        progressDialog.dismiss();
    }

    public void showBannerAds(AdView adView) {
        // Builds a new AdRequest on every call, so calling again asks for a new ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a banner into the placeholder frame and asks for an ad.
     */
    public void refreshAd(FrameLayout frameLayout) {
        AdView adView = new AdView(this);
        // Removing the old views first keeps only one banner in the frame when this is called
        // repeatedly.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks the user to rate the app, until the user has chosen to rate it once.
     */
    public void showRateDialog() {
        final SharedPreferences prefs = getSharedPreferences(Constant.SHARED_PREFS, MODE_PRIVATE);
        if (prefs.getBoolean(PREF_RATED, false)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Rate " + getString(R.string.app_name))
                .setMessage("If the app helps you, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before the store is opened, so the prompt stops even
                        // when no app handles the market link and the exception below is caught.
                        // Later, or dismissing the dialog, writes nothing, so the prompt comes
                        // back on the next call.
                        prefs.edit().putBoolean(PREF_RATED, true).apply();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
