/*
 * Drives both reminder kinds end to end. Journey reminders start from a PNR card built on a JSON
 * answer whose boarding is two days ahead at 17:00, then pick an option on AlarmActivity. They are
 * checked in PrefUtils, in the scheduled alarms, and by broadcasting each alarm's saved intent to
 * see the notification it posts and the screen that opens. Booking reminders are added on
 * BookingReminderActivity through its time picker, then deleted and fired the same way. These
 * tests also check that deleting one reminder leaves the alarms of the others able to fire.
 */
package com.example.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.example.indianrailway.activity.AlarmActivity;
import com.example.indianrailway.activity.BookingReminderActivity;
import com.example.indianrailway.activity.MainActivity;
import com.example.indianrailway.activity.PNRStatusActivity;
import com.example.indianrailway.activity.PNRStatusData;
import com.example.indianrailway.model.PNRStatus;
import com.example.indianrailway.utils.Constant;
import com.example.indianrailway.utils.PrefUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemindersTest extends AppTest {
    /**
     * The Robolectric application context is the one the screens use, so preferences, alarms and
     * notifications they create are visible here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    /**
     * Set by cardBoardingInTwoDays, then shifted by tests to compute the expected trigger time.
     */
    private final Calendar boarding = Calendar.getInstance();

    /** The card of a PNR the stand-in knows, as its answer reads when boarding is two days away. */
    private PNRStatusData cardBoardingInTwoDays(String pnr) {
        // Boarding is set two days ahead at exactly 17:00:00.000, matching the "BoardingTime" in
        // the JSON, so reminder times computed from it fall on whole minutes.
        boarding.setTimeInMillis(System.currentTimeMillis());
        boarding.add(Calendar.DAY_OF_MONTH, 2);
        boarding.set(Calendar.HOUR_OF_DAY, 17);
        boarding.set(Calendar.MINUTE, 0);
        boarding.set(Calendar.SECOND, 0);
        boarding.set(Calendar.MILLISECOND, 0);
        String json = "{\"Status\":true,\"Message\":\"Success\",\"Data\":{\"Pnr\":\"" + pnr + "\",\"Number\":\"12951\","
                + "\"TrainName\":\"Mumbai Rajdhani Express\",\"BoardingDate\":\""
                + new SimpleDateFormat("dd-MM-yyyy").format(boarding.getTime()) + "\",\"BoardingTime\":\"17:00\","
                + "\"StatusList\":[{\"BookingStatus\":\"CNF\",\"Status\":\"CNF\",\"Detail\":\"B3 21\"}]}}";
        // PNRStatusData reads this static list, so it must be filled before that screen starts.
        PNRStatusActivity.pnrStatusArrayList = new ArrayList<>(Collections.singletonList(new Gson().fromJson(json, PNRStatus.class)));
        return start(PNRStatusData.class);
    }

    private AlarmActivity alarmScreen(String pnr) {
        PNRStatusData card = cardBoardingInTwoDays(pnr);
        // Position 0 is the only card, since the list holds one PNR.
        row(card, R.id.recycler_view, 0).findViewById(R.id.btnAlarm).performClick();
        return next(card, AlarmActivity.class);
    }

    @Test
    public void pnrReminderIsStoredAndScheduledAndItsNotificationOpensThePnr() {
        AlarmActivity screen = alarmScreen("4521367890");
        // Option 8 is expected to schedule the alarm exactly one day before boarding, at 17:00.
        row(screen, R.id.recycler_view, 8).performClick();
        assertEquals("Reminder created.", awaitToast());
        assertTrue(PrefUtils.getReminderListInfo(context).contains("\"pnr1\":\"4521367890\""));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Moving boarding back one day gives that expected trigger time.
        boarding.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(boarding.getTimeInMillis(), alarm.triggerAtTime);
        AlarmActivity again = start(AlarmActivity.class);
        // The history row shows the minute without padding, so 17:00 reads "17:0".
        assertEquals("17:0", text(row(again, R.id.alarmHistory, 0), R.id.txtAlarmTime));

        // Broadcasting the saved intent does what the alarm firing would: AlarmReceiver.onReceive
        // posts the notification.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PNRStatusActivity.class.getName(), open.getComponent().getClassName());
        // Starting the PNR screen from the notification's intent must lead on to PNRStatusData,
        // with that same PNR first in the static list.
        PNRStatusActivity pnr = Robolectric.buildActivity(PNRStatusActivity.class, open).setup().get();
        next(pnr, PNRStatusData.class);
        assertEquals("4521367890", PNRStatusActivity.pnrStatusArrayList.get(0).getData().getPnr());
    }

    @Test
    public void theSameOptionOnTwoPnrsKeepsAnAlarmForEachThatOpensItsOwnPnr() {
        String[] pnrs = {"4521367890", "8765432109"};
        for (String pnr : pnrs) {
            AlarmActivity screen = alarmScreen(pnr);
            // Both PNRs pick option 3, whose history row reads "16:0".
            row(screen, R.id.recycler_view, 3).performClick();
            assertEquals("Reminder created.", awaitToast());
            assertEquals("16:0", text(row(screen, R.id.alarmHistory, 0), R.id.txtAlarmTime));
        }
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Two alarms remain, so the second PNR's alarm did not replace the first: their ids from
        // Objects.hash differ.
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // Firing both alarms gives one notification each.
            context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Set<String> opened = new HashSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            opened.add(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(Constant.clickNotificationPnr));
        }
        // Each tap intent carries its own PNR, which relies on showNotification using a distinct
        // content request code per id.
        assertEquals(new HashSet<>(Arrays.asList(pnrs)), opened);
    }

    @Test
    public void reminderWhoseTimeHasPassedIsNeitherStoredNorScheduled() {
        AlarmActivity screen = alarmScreen("4521367890");
        // Option 9 leads to a time already past, so the reminder is dropped silently.
        row(screen, R.id.recycler_view, 9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was ever stored, so the key still reads as the default empty string rather than
        // "[]".
        assertEquals("", PrefUtils.getReminderListInfo(context));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNull(ShadowToast.getLatestToast());
    }

    /** Adds a booking reminder at the picked time, on today's date. */
    private BookingReminderActivity addBookingReminder(int hour, int minute) {
        BookingReminderActivity host = start(BookingReminderActivity.class);
        click(host, R.id.tvReminderTime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Calling updateTime and then pressing the positive button acts as the user choosing the
        // time in the dialog.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(host, R.id.btnSetReminder);
        assertEquals("Reminder Added", awaitToast());
        return host;
    }

    /** Deletes the first of the saved reminders, confirming in the dialog. */
    private static void deleteFirstSavedReminder(BookingReminderActivity host) {
        click(host, R.id.btnExistingReminder);
        shadowOf(Looper.getMainLooper()).idle();
        row(host, R.id.recycler_view, 0).findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookingReminderIsStoredAndScheduledAtThePickedTime() {
        // Two hours ahead, wrapping past midnight: at 23 h, (23 + 2) % 24 = 1.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        addBookingReminder(hour, 45);
        // The stored JSON pads the hour to two digits, for example "01:45".
        assertTrue(PrefUtils.getBookingReminderListInfo(context).contains(String.format("\"reminderTime\":\"%02d:45\"", hour)));
        // The expected trigger is today's date at the picked hour and minute, with seconds and
        // milliseconds zeroed.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 45);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);

        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // No reservation type was picked, so the text ReminderReciver builds must name "GENERAL".
        assertTrue(shadowOf(notification).getContentText().toString().contains("GENERAL"));
        // Tapping a booking reminder opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void deletingAnEarlierBookingReminderLeavesTheLaterOnesWorking() {
        addBookingReminder(9, 30);
        // Adds reminders at 9:30 and 18:45, then deletes the first row of the saved list.
        deleteFirstSavedReminder(addBookingReminder(18, 45));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Only the kept reminder's alarm is still scheduled.
        assertEquals(1, scheduled.size());

        // When fired, the alarm's id must still be in the stored list, or ReminderReciver posts
        // nothing.
        context.sendBroadcast(shadowOf(scheduled.get(0).operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The new reminder must get an id whose alarm does not replace the remaining one, so two
        // alarms are scheduled.
        addBookingReminder(20, 15);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void deletingTheLastSavedReminderCancelsItsAlarmAndShowsTheEmptyView() {
        BookingReminderActivity host = addBookingReminder(9, 30);
        deleteFirstSavedReminder(host);
        // Deleting the last reminder saves an empty JSON array, not the never-stored empty string.
        // ReminderReciver reads that as an empty list and posts nothing.
        assertEquals("[]", PrefUtils.getBookingReminderListInfo(context));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        // With no reminders left, the empty view must be visible.
        assertEquals(View.VISIBLE, host.findViewById(R.id.noReminderView).getVisibility());
    }
}
