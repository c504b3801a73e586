/*
 * Checks MainActivity's menu and helpers. Every menu button must open its screen, and a missing
 * network must stop a PNR lookup before any request. The rate dialog must start the store page and
 * then not be replaced. Unpadded dates must give weekday names, and interstitial tries must log
 * both outcomes over many calls.
 */
package com.example.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.example.indianrailway.activity.AboutActivity;
import com.example.indianrailway.activity.BookingReminderActivity;
import com.example.indianrailway.activity.FareInquiryActivity;
import com.example.indianrailway.activity.FindTrainActivity;
import com.example.indianrailway.activity.HelplineNumber;
import com.example.indianrailway.activity.MainActivity;
import com.example.indianrailway.activity.NewsActivity;
import com.example.indianrailway.activity.PNRStatusActivity;
import com.example.indianrailway.activity.RefundPolicyActivity;
import com.example.indianrailway.activity.SeatAvailability;
import com.example.indianrailway.activity.SeatBookActivity;
import com.example.indianrailway.activity.SeatMapActivity;
import com.example.indianrailway.activity.SettingsActivity;
import com.example.indianrailway.activity.StationStatusActivity;
import com.example.indianrailway.activity.TrainLiveStatus;
import com.example.indianrailway.activity.TrainScheduleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithItsMenuOnScreen() {
        MainActivity main = start(MainActivity.class);
        // isShown needs the view and all its parents visible, so this checks that the first and
        // last menu buttons are on screen after setup.
        assertTrue(main.findViewById(R.id.btnPnrStatus).isShown());
        assertTrue(main.findViewById(R.id.btnAbout).isShown());
    }

    @Test
    public void opensEachFeatureScreen() {
        // The two arrays pair by index, so a new button needs its screen added at the same place
        // in the second array.
        int[] buttons = {R.id.btnPnrStatus, R.id.btnFindTrain, R.id.btnSeatAvailability, R.id.btnFareInquiry,
                R.id.btnLiveStatus, R.id.btnTrainSchedule, R.id.btnStationStatus, R.id.btnSeatMap, R.id.btnNews,
                R.id.btnBookingReminder, R.id.btnBookTicket, R.id.btnHelpline, R.id.btnRefundPolicy,
                R.id.btnSettings, R.id.btnAbout};
        Class<?>[] screens = {PNRStatusActivity.class, FindTrainActivity.class, SeatAvailability.class,
                FareInquiryActivity.class, TrainLiveStatus.class, TrainScheduleActivity.class,
                StationStatusActivity.class, SeatMapActivity.class, NewsActivity.class,
                BookingReminderActivity.class, SeatBookActivity.class, HelplineNumber.class,
                RefundPolicyActivity.class, SettingsActivity.class, AboutActivity.class};
        MainActivity main = start(MainActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            // next consumes each started intent, so every click's screen is checked against the
            // right class in turn.
            next(main, screens[i].asSubclass(android.app.Activity.class));
        }
    }

    @Test
    public void withoutNetworkAButtonSaysSoAndSendsNothing() {
        // MainActivity is started first so that MainActivity.appContext, read on the next line, is
        // available.
        start(MainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) MainActivity.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityReceiver.isConnected returns false for the PNR
        // screen started next.
        shadowOf(cm).setActiveNetworkInfo(null);
        PNRStatusActivity pnr = start(PNRStatusActivity.class);
        ((EditText) pnr.findViewById(R.id.et_PnrNumber)).setText("4521367890");
        click(pnr, R.id.btnGetPnrStatus);
        assertEquals("No Internet Connected.", awaitToast());
        // An empty "param" log is taken as proof that no request was sent.
        assertTrue(ShadowLog.getLogsForTag("param").isEmpty());
    }

    @Test
    public void rateDialogOpensTheStorePageAndIsNotAskedAgain() {
        MainActivity main = start(MainActivity.class);
        main.showRateDialog();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the rate dialog must start a store page view for this package once the looper
        // has idled.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.indianrailway", shadowOf(main).getNextStartedActivity().getDataString());
        main.showRateDialog();
        // Asking again must show no new dialog, so the latest dialog is still the first one.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void weekdayNamesOfUnpaddedDates() {
        MainActivity main = start(MainActivity.class);
        // Day and month come without leading zeros. The short form gives a three-letter name and
        // the long form the full name.
        assertEquals("Fri", main.getdayFromDateSmall("5-3-2027"));
        assertEquals("Tuesday", main.getdayFromDate("15-12-2026"));
    }

    @Test
    public void interstitialIsTriedOnceInTwoDraws() {
        start(MainActivity.class);
        // The many calls give the logged value room to take both forms. The test passes only when
        // lines with 1 and with 2 both appear under "AdsClass".
        for (int i = 0; i < 64; i++) {
            MainActivity.adsClass.showInterstitial();
        }
        StringBuilder draws = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsClass")) {
            draws.append(item.msg).append('\n');
        }
        assertTrue(draws.toString().contains("showInterstitial: 1"));
        assertTrue(draws.toString().contains("showInterstitial: 2"));
    }
}
