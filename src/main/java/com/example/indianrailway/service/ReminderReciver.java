/*
 * Turns a fired booking-reminder alarm into a notification. It looks the alarm's id up in the
 * booking reminder JSON kept by PrefUtils and passes the text to AlarmReceiver.showNotification,
 * whose notification opens MainActivity when tapped.
 */
package com.example.indianrailway.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.indianrailway.activity.MainActivity;
import com.example.indianrailway.model.BookReminderData;
import com.example.indianrailway.utils.AlarmReceiver;
import com.example.indianrailway.utils.Constant;
import com.example.indianrailway.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * On the alarm of a booking-date reminder, posts a notification with the reservation type and the
 * journey date of the stored reminder whose id is "Reminder_ID".
 */
public class ReminderReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the id extra reads as 0, which then matches only a stored reminder
        // whose id is 0.
        int id = intent.getIntExtra(Constant.EXTRA_REMINDER_ID, 0);
        List<BookReminderData> reminders = new Gson().fromJson(PrefUtils.getBookingReminderListInfo(context),
                new TypeToken<List<BookReminderData>>() {
                }.getType());
        // When no booking list was ever saved, PrefUtils returns an empty string and Gson parses
        // it to null, so nothing is posted. A saved "[]" parses to an empty list and the loop
        // below posts nothing either.
        if (reminders == null) {
            return;
        }
        // Every match is posted, but each uses the same title tag and id, so a duplicate id
        // replaces the earlier notification instead of adding one.
        for (BookReminderData reminder : reminders) {
            if (reminder.getId() == id) {
                AlarmReceiver.showNotification(context, id, "Booking reminder",
                        "Book your " + reminder.getReservationType() + " ticket for the journey on " + reminder.getJournyDate() + ".",
                        new Intent(context, MainActivity.class));
            }
        }
    }
}
