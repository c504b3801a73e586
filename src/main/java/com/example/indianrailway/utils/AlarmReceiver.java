/*
 * Schedules and delivers reminder notifications. setAlarm registers a PendingIntent that
 * broadcasts back to this receiver with the PNR and an id. onReceive then builds an intent for
 * PNRStatusActivity carrying that PNR and hands it to showNotification, which ReminderReciver also
 * uses for booking reminders. The same id serves as alarm request code, notification id and
 * content request code, so reminders with different ids do not overwrite one another. cancelAlarm
 * acts only on alarms that target ReminderReciver.
 */
package com.example.indianrailway.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.example.indianrailway.activity.PNRStatusActivity;
import com.example.indianrailway.service.ReminderReciver;

import java.util.Calendar;
import java.util.Objects;

/**
 * Journey reminders for a PNR: sets the alarm, and on it posts a notification that opens the PNR's
 * status. Also cancels the alarms of booking-date reminders.
 */
public class AlarmReceiver extends BroadcastReceiver {
    /**
     * A single channel, created on demand in showNotification, carries both journey and booking
     * reminders.
     */
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String pnr = intent.getStringExtra(Constant.EXTRA_REMINDER_PNR);
        Intent open = new Intent(context, PNRStatusActivity.class);
        // With these two extras, PNRStatusActivity started from the notification goes on to that
        // PNR's status, as the reminder tests check.
        open.putExtra(Constant.clickNotification, true);
        open.putExtra(Constant.clickNotificationPnr, pnr);
        // The alarm's id is reused as the notification id, so each reminder keeps its own
        // notification. An intent without the id extra falls back to 0.
        showNotification(context, intent.getIntExtra(Constant.EXTRA_REMINDER_ID, 0), "Journey reminder",
                "Your journey on PNR " + pnr + " is near.", open);
    }

    /**
     * Fires this receiver at the calendar's time with the PNR. A reminder is one PNR and one
     * option's position, so the two together give its id: the request code and notification id.
     */
    public void setAlarm(Context context, Calendar calendar, String pnr, int position) {
        // Objects.hash combines both values in order. The same option on two PNRs therefore
        // normally gets different ids, while setting the same option again on one PNR reproduces
        // its id.
        int id = Objects.hash(pnr, position);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(Constant.EXTRA_REMINDER_PNR, pnr);
        intent.putExtra(Constant.EXTRA_REMINDER_ID, id);
        // PendingIntents match on request code and intent target, not on extras, so a distinct id
        // keeps each reminder's own PendingIntent. When an id repeats, FLAG_UPDATE_CURRENT
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock milliseconds and wakes the device. Setting an equal
        // PendingIntent again replaces its earlier alarm rather than adding a second one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Cancels the booking-date reminder alarm that BookingDateReminderFragment set for the
     * reminder's id.
     */
    public void cancelAlarm(Context context, int reminderId) {
        // This intent must match the one the reminder was set with, meaning the same
        // ReminderReciver target and the same request code. Otherwise getBroadcast yields a
        // different PendingIntent and nothing is cancelled.
        Intent intent = new Intent(context, ReminderReciver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself also drops it from the system, so a later
        // getBroadcast with this id builds a fresh one.
        pendingIntent.cancel();
    }

    /**
     * Posts a reminder notification; tapping it starts the given screen.
     */
    public static void showNotification(Context context, int id, String title, String text, Intent open) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward. Creating the channel again on
        // each call keeps the existing one in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH));
        }
        // The screen is started from outside any activity task, which requires
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP reuses an instance already on the stack by clearing
        // the activities above it.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the id as the request code keeps one content intent per reminder, so each tap
        // opens with that reminder's own extras rather than those of the last one posted.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // The tag and id together identify the notification. A journey and a booking reminder with
        // equal ids differ by title and both stay shown, while a repeat of the same pair replaces
        // the earlier one.
        manager.notify(title, id, builder.build());
    }
}
