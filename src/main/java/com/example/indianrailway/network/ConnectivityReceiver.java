/*
 * Asks the system ConnectivityManager for the active network through the static
 * BaseActivity.appContext, so that context must be set before the first call.
 */
package com.example.indianrailway.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.indianrailway.activity.BaseActivity;

/**
 * Tells the screens whether the device has a network connection before they call a server.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseActivity.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network comes back as null and counts as offline, as does a network that
        // exists but is not yet connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
