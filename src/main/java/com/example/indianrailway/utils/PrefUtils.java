/*
 * Stores the two reminder lists as JSON strings under separate keys in the app's private shared
 * preferences file named by Constant.SHARED_PREFS. Callers serialize and parse the JSON
 * themselves.
 */
package com.example.indianrailway.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the reminder lists as JSON strings in the app's shared preferences. A list never stored
 * reads as "".
 */
public class PrefUtils {
    private static final String REMINDER_LIST = "reminder_list";
    private static final String BOOKING_REMINDER_LIST = "booking_reminder_list";

    /**
     * Every accessor reopens the same file by name, so a read sees writes made through any other
     * accessor.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static String getReminderListInfo(Context context) {
        return prefs(context).getString(REMINDER_LIST, "");
    }

    public static void setReminderListInfo(Context context, String json) {
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // immediate get already returns the new JSON.
        prefs(context).edit().putString(REMINDER_LIST, json).apply();
    }

    public static String getBookingReminderListInfo(Context context) {
        return prefs(context).getString(BOOKING_REMINDER_LIST, "");
    }

    public static void setBookReminderListInfo(Context context, String json) {
        prefs(context).edit().putString(BOOKING_REMINDER_LIST, json).apply();
    }
}
