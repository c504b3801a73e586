/*
 * Loads full-screen interstitial ads and shows them at random moments. showFullscreenAds builds a
 * fresh InterstitialAd, requests an ad with a set of test devices, and attaches a listener that
 * loads a new ad each time the shown one is closed. showInterstitial then shows the loaded ad on
 * about half of its calls. showFullscreenAds has to run before showInterstitial, since the field
 * stays null until then.
 */
package com.example.indianrailway.network;

import android.app.Activity;
import android.util.Log;

import com.example.indianrailway.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class AdsClass {
    private static final String TAG = "AdsClass";
    private Activity activity;
    /**
     * Replaced on each showFullscreenAds call, so showInterstitial always works on the latest
     * instance.
     */
    private InterstitialAd mInterstitialAd;
    public AdsClass(Activity activity) {
        this.activity=activity;
    }
    public void showFullscreenAds(){
        mInterstitialAd=new InterstitialAd(activity);

        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
        AdRequest adRequest= new AdRequest.Builder()
                .addTestDevice(activity.getResources().getString(R.string.samsung1))
                .addTestDevice(activity.getResources().getString(R.string.samsung))
                .addTestDevice(activity.getResources().getString(R.string.mi))
                .addTestDevice(activity.getResources().getString(R.string.lenovo))
                .addTestDevice(activity.getResources().getString(R.string.oppo))
                .build();

        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd, and its callbacks only log, apart from
        // onAdClosed.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded: ");
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "onAdClosed: ");
                // load a fresh interstitial once the current one is dismissed
                showFullscreenAds();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e(TAG, "onAdFailedToLoad: ");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e(TAG, "onAdLeftApplication: ");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(TAG, "onAdOpened: ");
            }
        });
    }
    /**
     * Shows nothing when the draw is 2 or the ad has not finished loading, and such a call is
     * dropped rather than retried.
     */
    public void showInterstitial() {
        int randomNo=getRandomNumber(1,2);
        Log.e(TAG, "showInterstitial: "+randomNo );
        if (randomNo==1){
            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
        }
    }
    private int getRandomNumber( int min, int max){
        // A number from min to max, both included: with min 1 and max 2, 1 or 2.
        return new Random().nextInt(max - min + 1) + min;
    }

}
