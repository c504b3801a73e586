/*
 * Drives each search screen of the app in Robolectric. A test starts the entry activity, fills its
 * fields with pick or setText, and taps the button. It then takes the activity that the tap opened
 * with next and reads the card views of its RecyclerView through row and text. Failure cases set a
 * fixed server reply with railApiAnswers just before the tap that should get it, then expect the
 * message as a toast and the loader dialog closed. The private helpers search,
 * assertFailedRoutesAreTold and pinch hold steps that several tests share.
 */
package com.example.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.indianrailway.activity.FareInquiryActivity;
import com.example.indianrailway.activity.FareInquiryData;
import com.example.indianrailway.activity.FindTrainActivity;
import com.example.indianrailway.activity.NewsActivity;
import com.example.indianrailway.activity.NewsDetailActivity;
import com.example.indianrailway.activity.PNRStatusActivity;
import com.example.indianrailway.activity.PNRStatusData;
import com.example.indianrailway.activity.RefundPolicyActivity;
import com.example.indianrailway.activity.SeatAvailability;
import com.example.indianrailway.activity.SeatAvailabilityData;
import com.example.indianrailway.activity.SeatAvailabilityInside;
import com.example.indianrailway.activity.SeatBookActivity;
import com.example.indianrailway.activity.SeatMapActivity;
import com.example.indianrailway.activity.SeatMapImageActivity;
import com.example.indianrailway.activity.StationStatusActivity;
import com.example.indianrailway.activity.StationStatusDataActivity;
import com.example.indianrailway.activity.TrainLiveStatus;
import com.example.indianrailway.activity.TrainLiveStatusData;
import com.example.indianrailway.activity.TrainRouteActivity;
import com.example.indianrailway.activity.TrainScheduleActivity;
import com.example.indianrailway.activity.TrainScheduleData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * Each search job from its first screen to its results, against the stand-in server, or against
 * a server of the test's own for answers that the stand-in never gives.
 */
public class SearchJobsTest extends AppTest {

    @Test
    public void trainsBetweenStations() {
        FindTrainActivity find = start(FindTrainActivity.class);
        // Tapping search with nothing picked must stop at the first check, so the toast names the
        // source station field.
        click(find, R.id.btnSearch);
        assertEquals("Enter Valid Source Station Name or code.", awaitToast());
        SeatAvailabilityData list = search(find, "Mumbai Central-MMCT", "New Delhi-NDLS");

        // Row 0 is the first train card of the result, and its fare is shown for the class the
        // card starts with.
        View card = row(list, R.id.recycler_view, 0);
        assertEquals("(12951)", text(card, R.id.txtTrainNumber));
        assertEquals("₹5813", text(card, R.id.tvFare));
        ViewGroup chips = card.findViewById(R.id.flexbox);
        // The third chip, index 2, picks another class, and the fare must be redrawn on this same
        // card view, from ₹5813 to रु 2491. That is why the test keeps the card rather than
        // fetching row 0 again.
        chips.getChildAt(2).performClick();
        assertEquals("रु 2491", text(card, R.id.tvFare));

        // Each button on the one card opens its own screen, and next is always asked of the list
        // activity, because the card and its clicks belong to it.
        card.findViewById(R.id.btnTrainRoute).performClick();
        TrainRouteActivity route = next(list, TrainRouteActivity.class);
        // Row 1 of the route list is the stop after the origin, and the match is exact, trailing
        // space included.
        assertEquals("Vadodara Junction (12951) ", text(row(route, R.id.add_header, 1), R.id.txtStationName));
        card.findViewById(R.id.btnAvailability).performClick();
        next(list, SeatAvailabilityInside.class);
        card.findViewById(R.id.btnBook).performClick();
        SeatBookActivity book = next(list, SeatBookActivity.class);
        // The shadow WebView only records the address it was asked to load, so this checks that
        // booking hands off to the booking site and nothing more.
        assertEquals("https://www.irctc.co.in", shadowOf((WebView) book.findViewById(R.id.ivWebview)).getLastLoadedUrl());
    }

    /** Picks the stations on the search screen and searches: the list of trains. */
    private static SeatAvailabilityData search(FindTrainActivity find, String source, String destination) {
        pick(find, R.id.et_TrainSource, source);
        pick(find, R.id.et_TrainDestination, destination);
        click(find, R.id.btnSearch);
        // Both stations must be picked before the tap, and the results screen is expected to be
        // opened from the search screen itself.
        return next(find, SeatAvailabilityData.class);
    }

    @Test
    public void aTrainWithNoReservedClassKeepsItsCardsButtons() {
        SeatAvailabilityData list = search(start(FindTrainActivity.class), "Ahmedabad Junction-ADI", "Mumbai Central-MMCT");
        // Row 0 on this pair is train 59440, and its route and availability buttons must still
        // open their screens.
        View card = row(list, R.id.recycler_view, 0);
        assertEquals("(59440)", text(card, R.id.txtTrainNumber));
        card.findViewById(R.id.btnTrainRoute).performClick();
        TrainRouteActivity route = next(list, TrainRouteActivity.class);
        assertEquals("Ahmedabad Mumbai Passenger", ((TextView) route.findViewById(R.id.txtTitle)).getText().toString());
        card.findViewById(R.id.btnAvailability).performClick();
        next(list, SeatAvailabilityInside.class);
    }

    @Test
    public void aRouteFromATrainCardThatTheServerRefusesSaysWhy() throws IOException {
        SeatAvailabilityData list = search(start(FindTrainActivity.class), "Mumbai Central-MMCT", "New Delhi-NDLS");
        // The refusal is set only after the search, so the train list still comes from the usual
        // server and only the route request gets it.
        railApiAnswers("{\"Status\":false,\"Message\":\"Route not available\"}");
        row(list, R.id.recycler_view, 0).findViewById(R.id.btnTrainRoute).performClick();
        // The toast carries the reply's Message field word for word, and the loader must be gone
        // afterwards so the list is not left covered.
        assertEquals("Route not available", awaitToast());
        assertLoaderClosed();
    }

    @Test
    public void noTrainBetweenStationsToastsTheServersMessage() {
        FindTrainActivity find = start(FindTrainActivity.class);
        pick(find, R.id.et_TrainSource, "KSR Bengaluru-SBC");
        pick(find, R.id.et_TrainDestination, "Chennai Central-MAS");
        click(find, R.id.btnSearch);
        // No results screen is opened for this pair; the server's message reaches the user as a
        // toast.
        assertEquals("No Train Found", awaitToast());
    }

    @Test
    public void seatAvailabilityForTheClassAndQuotaChosen() {
        SeatAvailability screen = start(SeatAvailability.class);
        click(screen, R.id.btnGetStatus);
        // With no train picked, the tap must give no feedback at all, neither a toast nor a new
        // screen.
        assertSilent();
        pick(screen, R.id.et_trainNoOrCode, "12952 New Delhi Mumbai Rajdhani Express");
        click(screen, R.id.btnGetStatus);
        SeatAvailabilityData list = next(screen, SeatAvailabilityData.class);
        row(list, R.id.recycler_view, 0).findViewById(R.id.btnAvailability).performClick();
        SeatAvailabilityInside inside = next(list, SeatAvailabilityInside.class);

        // The availability rows fill in after the screen opens, so the test waits until row 5
        // shows its count instead of asserting at once.
        await(() -> "AVAILABLE 18".equals(text(row(inside, R.id.recycler_view, 5), R.id.txtTrainStatus)));
        assertEquals("1A", text(row(inside, R.id.recycler_view, 0), R.id.txtClassOne));
        ((Spinner) inside.findViewById(R.id.spQuota)).setSelection(3);
        // Choosing quota index 3 starts a new lookup, and the wait passes only once row 0 shows
        // that quota's count, AVAILABLE 2.
        await(() -> "AVAILABLE 2".equals(text(row(inside, R.id.recycler_view, 0), R.id.txtTrainStatus)));
    }

    @Test
    public void availabilityOnASecondTrainCardIsThatTrains() {
        SeatAvailabilityData list = search(start(FindTrainActivity.class), "Bhopal Junction-BPL", "New Delhi-NDLS");
        // Row 1 is used on purpose: the availability screen must take the second card's train,
        // 12627, and not the first card's.
        View second = row(list, R.id.recycler_view, 1);
        assertEquals("(12627)", text(second, R.id.txtTrainNumber));
        second.findViewById(R.id.btnAvailability).performClick();
        SeatAvailabilityInside inside = next(list, SeatAvailabilityInside.class);

        Spinner classes = inside.findViewById(R.id.spClass);
        assertEquals("SECOND AC", classes.getItemAtPosition(0));
        // The class spinner holds only that train's four classes, led by SECOND AC, and its first
        // lookup fills row 0 with 2A.
        assertEquals(4, classes.getCount());
        await(() -> "2A".equals(text(row(inside, R.id.recycler_view, 0), R.id.txtClassOne)));
        assertEquals("AVAILABLE 36", text(row(inside, R.id.recycler_view, 0), R.id.txtTrainStatus));
    }

    @Test
    public void availabilityOfAClassListedAfterOneWithoutALabel() {
        SeatAvailabilityData list = search(start(FindTrainActivity.class), "Chennai Central-MAS", "New Delhi-NDLS");
        row(list, R.id.recycler_view, 0).findViewById(R.id.btnAvailability).performClick();
        SeatAvailabilityInside inside = next(list, SeatAvailabilityInside.class);
        Spinner classes = inside.findViewById(R.id.spClass);
        // The class is chosen by its label through the adapter rather than by index, so the test
        // does not hang on how many classes come before it.
        classes.setSelection(((ArrayAdapter<String>) classes.getAdapter()).getPosition("SLEEPER CLASS"));
        // SL in row 0 shows that the lookup was made for the class picked, not for the unlabelled
        // one before it.
        await(() -> "SL".equals(text(row(inside, R.id.recycler_view, 0), R.id.txtClassOne)));
    }

    @Test
    public void fareEnquiryWhoseAnswerCannotBeReadSaysSo() throws IOException {
        FareInquiryActivity fare = start(FareInquiryActivity.class);
        pick(fare, R.id.etTrainNorName, "12627 Karnataka Express");
        pick(fare, R.id.et_TrainSource, "Bhopal Junction-BPL");
        pick(fare, R.id.et_TrainDestination, "New Delhi-NDLS");
        // An HTML page in place of JSON can't be read, and the app must then show its own
        // reply_error text, as there is no server message to show.
        railApiAnswers("<html><body>Service unavailable</body></html>");
        click(fare, R.id.btnfareInquiry);
        assertEquals(fare.getString(R.string.reply_error), awaitToast());
        assertLoaderClosed();
    }

    @Test
    public void aRouteFromTheFareCardThatFailsSaysSo() throws IOException {
        FareInquiryActivity fare = start(FareInquiryActivity.class);
        pick(fare, R.id.etTrainNorName, "12627 Karnataka Express");
        pick(fare, R.id.et_TrainSource, "Bhopal Junction-BPL");
        pick(fare, R.id.et_TrainDestination, "New Delhi-NDLS");
        click(fare, R.id.btnfareInquiry);
        FareInquiryData data = next(fare, FareInquiryData.class);
        assertFailedRoutesAreTold(data, row(data, R.id.recycler_view, 0), R.id.btnTrainRoute);
    }

    /** The card's route button, with the server refusing, then answering what can't be read. */
    private static void assertFailedRoutesAreTold(Activity screen, View card, int routeButton) throws IOException {
        railApiAnswers("{\"Status\":false,\"Message\":\"Route not available\"}");
        card.findViewById(routeButton).performClick();
        assertEquals("Route not available", awaitToast());
        assertLoaderClosed();

        // ShadowToast keeps every toast shown, so without this reset the second wait could still
        // see the first toast.
        ShadowToast.reset();
        // Second round on the same card: after the refusal, an unreadable reply must give the
        // generic reply_error text.
        railApiAnswers("<html><body>Service unavailable</body></html>");
        card.findViewById(routeButton).performClick();
        assertEquals(screen.getString(R.string.reply_error), awaitToast());
        assertLoaderClosed();
    }

    @Test
    public void fareEnquiryShowsTheTrainsCardOnAPhoneScreen() {
        FareInquiryActivity fare = start(FareInquiryActivity.class);
        click(fare, R.id.btnfareInquiry);
        // With every field empty, the train field is checked first.
        assertEquals("Enter Valid Train Name Or No.", awaitToast());
        pick(fare, R.id.etTrainNorName, "12627 Karnataka Express");
        pick(fare, R.id.et_TrainSource, "Bhopal Junction-BPL");
        pick(fare, R.id.et_TrainDestination, "New Delhi-NDLS");
        click(fare, R.id.btnfareInquiry);
        FareInquiryData data = next(fare, FareInquiryData.class);
        assertEquals("Karnataka Express", ((TextView) data.findViewById(R.id.txtTitle)).getText().toString());
        // The list is laid out at a phone's size so that the placement checks below have real
        // bounds to test.
        layOutAtPhoneSize(data);
        // getChildAt reads the first child that is attached to the laid-out list, which exists
        // only after the layout step above.
        View card = ((RecyclerView) data.findViewById(R.id.recycler_view)).getChildAt(0);
        assertOnScreen(card);
        // The card and the banner must both lie within the screen at this size.
        assertOnScreen(data.findViewById(R.id.adView));
        assertEquals("New Delhi", text(card, R.id.txtTo));
        assertEquals("₹1472", text(card, R.id.tvFare));

        card.findViewById(R.id.btnAvailability).performClick();
        SeatAvailabilityInside inside = next(data, SeatAvailabilityInside.class);
        // Availability from the fare card opens for the same train, so its class list starts with
        // SECOND AC.
        assertEquals("SECOND AC", ((Spinner) inside.findViewById(R.id.spClass)).getItemAtPosition(0));
    }

    @Test
    public void liveStatus() {
        TrainLiveStatus live = start(TrainLiveStatus.class);
        click(live, R.id.btnGetStatus);
        // An empty train field is refused with a toast and opens nothing.
        assertEquals("Enter Train No or Name.", awaitToast());
        pick(live, R.id.et_trainNoOrCode, "12627 Karnataka Express");
        click(live, R.id.btnGetStatus);
        TrainLiveStatusData data = next(live, TrainLiveStatusData.class);
        assertEquals("Karnataka Express", ((TextView) data.findViewById(R.id.txtTitle)).getText().toString());
        // Row 0 is the first station of the run, with the train number added after the name.
        assertEquals("KSR Bengaluru (12627)", text(row(data, R.id.recycler_view, 0), R.id.txtStationName));
    }

    @Test
    public void schedule() {
        TrainScheduleActivity schedule = start(TrainScheduleActivity.class);
        click(schedule, R.id.btnGetTrainSchedule);
        // Here an empty train field gives no feedback at all, unlike live status.
        assertSilent();
        pick(schedule, R.id.et_trainNoOrCode, "12002 Bhopal Shatabdi Express");
        click(schedule, R.id.btnGetTrainSchedule);
        TrainScheduleData data = next(schedule, TrainScheduleData.class);
        // The title puts the number in brackets before the name.
        assertEquals("(12002) Bhopal Shatabdi Express", ((TextView) data.findViewById(R.id.txtTitle)).getText().toString());
        View stop = row(data, R.id.recycler_view, 3);
        assertEquals("BPL", text(stop, R.id.tvStationCode));
        // Row 3 is the fourth stop, BPL, and its distance carries the unit text " (Kms)".
        assertEquals("701 (Kms)", text(stop, R.id.tvDistance));
    }

    @Test
    public void scheduleOfATrainTheServerDoesNotKnowSaysWhy() throws IOException {
        TrainScheduleActivity schedule = start(TrainScheduleActivity.class);
        pick(schedule, R.id.et_trainNoOrCode, "12002 Bhopal Shatabdi Express");
        // A Status false reply makes its Message the toast unchanged, train number included, and
        // no schedule screen opens.
        railApiAnswers("{\"Status\":false,\"Message\":\"Unknown train number: 12002\"}");
        click(schedule, R.id.btnGetTrainSchedule);
        assertEquals("Unknown train number: 12002", awaitToast());
        assertLoaderClosed();
    }

    @Test
    public void stationStatus() {
        StationStatusActivity station = start(StationStatusActivity.class);
        click(station, R.id.btnGetStationStatus);
        assertEquals("Enter Valid Station Name or code.", awaitToast());
        pick(station, R.id.et_StationNameCode, "Kota Junction-KOTA");
        click(station, R.id.btnGetStationStatus);
        StationStatusDataActivity data = next(station, StationStatusDataActivity.class);
        // Row 1 is the second train at this station, and its expected arrival and delay are
        // compared as the text shown.
        View train = row(data, R.id.recycler_view, 1);
        assertEquals("(12952)", text(train, R.id.txtTrainNumber));
        assertEquals("22:05", text(train, R.id.txtExpArr));
        assertEquals("00:25", text(train, R.id.txtArrDelay));
    }

    @Test
    public void pnrStatusWithItsRouteAndRefundPolicy() {
        PNRStatusActivity pnr = start(PNRStatusActivity.class);
        EditText number = pnr.findViewById(R.id.et_PnrNumber);
        number.setText("452136789");
        click(pnr, R.id.btnGetPnrStatus);
        // A nine-digit number is turned away without a toast or a screen; the ten-digit number
        // below goes through.
        assertSilent();
        number.setText("4521367890");
        click(pnr, R.id.btnGetPnrStatus);
        PNRStatusData data = next(pnr, PNRStatusData.class);
        View card = row(data, R.id.recycler_view, 0);
        assertEquals("Mumbai Rajdhani Express", text(card, R.id.txtTrainName));
        assertEquals("10-02-2027 17:00", text(card, R.id.txtBoardingDateTime));
        assertEquals("₹: 4982", text(card, R.id.txtTotalFare));
        // Fare and seat are checked as shown text: a "₹: " prefix, then coach and berth joined by
        // a space.
        assertEquals("B3 21", text(card, R.id.txtSeat));

        card.findViewById(R.id.btnRoute).performClick();
        TrainRouteActivity route = next(data, TrainRouteActivity.class);
        assertEquals("Mumbai Rajdhani Express", ((TextView) route.findViewById(R.id.txtTitle)).getText().toString());
        card.findViewById(R.id.btnRefundPloicy).performClick();
        RefundPolicyActivity refund = next(data, RefundPolicyActivity.class);
        WebView rules = refund.findViewById(R.id.ivWebview);
        // The refund page is given to the WebView only after the screen opens, so the test waits
        // for any address and then checks only its ending.
        await(() -> shadowOf(rules).getLastLoadedUrl() != null);
        assertTrue(shadowOf(rules).getLastLoadedUrl().endsWith("/refund-rules.html"));
    }

    @Test
    public void aCancelledPnrLookupsLateAnswerIsNotShownForTheNextLookup() throws IOException {
        PNRStatusActivity pnr = start(PNRStatusActivity.class);
        EditText number = pnr.findViewById(R.id.et_PnrNumber);
        number.setText("4521367890");
        // The success reply is given a delay argument so that it comes after the cancel below,
        // while the first lookup is still open.
        railApiAnswers("{\"Status\":true,\"Message\":\"Success\",\"Data\":{\"Pnr\":\"4521367890\"}}", 200);
        click(pnr, R.id.btnGetPnrStatus);
        // Cancelling the loader dialog is how the lookup is abandoned, and idling the main looper
        // runs the cancel's callbacks before the next lookup starts.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The next lookup goes back to the usual server, which refuses 1234567890 with Invalid PNR
        // Number.
        pointRailApiAtTheStandIn();
        number.setText("1234567890");
        click(pnr, R.id.btnGetPnrStatus);
        assertEquals("Invalid PNR Number", awaitToast());
        settle();
        // After pending work has run, the late success of the cancelled lookup included, no screen
        // may have been started from the PNR screen.
        assertNull(shadowOf(pnr).getNextStartedActivity());
    }

    @Test
    public void aRouteFromThePnrCardThatFailsSaysSo() throws IOException {
        PNRStatusActivity pnr = start(PNRStatusActivity.class);
        ((EditText) pnr.findViewById(R.id.et_PnrNumber)).setText("4521367890");
        click(pnr, R.id.btnGetPnrStatus);
        PNRStatusData data = next(pnr, PNRStatusData.class);
        assertFailedRoutesAreTold(data, row(data, R.id.recycler_view, 0), R.id.btnRoute);
    }

    @Test
    public void unknownPnrToastsTheServersMessage() {
        PNRStatusActivity pnr = start(PNRStatusActivity.class);
        ((EditText) pnr.findViewById(R.id.et_PnrNumber)).setText("1234567890");
        click(pnr, R.id.btnGetPnrStatus);
        assertEquals("Invalid PNR Number", awaitToast());
        // A refused PNR must only toast and must not also open the results screen.
        assertNull(shadowOf(pnr).getNextStartedActivity());
    }

    @Test
    public void seatMaps() {
        SeatMapActivity maps = start(SeatMapActivity.class);
        // Row 3 of the seat map list is the 3A coach.
        View third = row(maps, R.id.recycler_view, 3);
        assertEquals("Third AC (3A)", text(third, R.id.txtSeatMapName));
        third.findViewById(R.id.lout_main).performClick();
        SeatMapImageActivity image = next(maps, SeatMapImageActivity.class);
        ImageView view = image.findViewById(R.id.imgSeatMapView);
        // The shadow drawable records which resource it was made from, so this proves the image
        // screen shows the three-tier map.
        assertEquals(R.drawable.iv_three_tier, shadowOf(view.getDrawable()).getCreatedFromResId());

        float[] before = new float[9];
        view.getImageMatrix().getValues(before);
        pinch(view, 100, 300);
        float[] after = new float[9];
        view.getImageMatrix().getValues(after);
        // Only the horizontal scale of the image matrix is compared: a pinch from 100 to 300
        // pixels apart must enlarge it.
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X]);
    }

    /** Two fingers moving apart, from the given span to the wider one. */
    private static void pinch(View view, float from, float to) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first finger keeps the default id 0, so the two pointers are 0 and 1.
        fingers[1].id = 1;
        // The order a scale gesture needs: first finger down, second finger down with pointer
        // index 1 packed into the action's index bits, then three moves.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        // The two down events sit at the starting span and the moves go a third of the way each
        // time; for 100 to 300 that gives 100, 100, 166.67, 233.33 and 300.
        float[] spans = {from, from, from + (to - from) / 3, from + 2 * (to - from) / 3, to};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords left = new MotionEvent.PointerCoords();
            MotionEvent.PointerCoords right = new MotionEvent.PointerCoords();
            // The fingers sit on either side of x 400 on one row, so only the span changes and the
            // focus stays still; a span of 100 puts them at 350 and 450.
            left.x = 400 - spans[i] / 2;
            right.x = 400 + spans[i] / 2;
            left.y = right.y = 400;
            // Event times step by 20 ms from a down time of 0. The first event reports one
            // pointer, so only the first finger exists until the pointer-down, and every event
            // uses precision 1 with all other fields 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], i == 0 ? 1 : 2, fingers,
                    new MotionEvent.PointerCoords[]{left, right}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void newsStory() {
        NewsActivity news = start(NewsActivity.class);
        View story = row(news, R.id.recycler_view, 0);
        assertEquals("A Day on the Platform", text(story, R.id.txtNewsTitle));
        story.findViewById(R.id.viewLayout).performClick();
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        assertEquals("A Day on the Platform", ((TextView) detail.findViewById(R.id.txtNewsTitle)).getText().toString());
        WebView content = detail.findViewById(R.id.wvNewsContent);
        // The story body is loaded as data with a base URL, so the test searches the recorded data
        // for a phrase of the text.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("a big junction never really sleeps"));
    }

    @Test
    public void aStoryDatedInAnotherFormatShowsNoDateAndOpensItself() {
        NewsActivity news = start(NewsActivity.class);
        View story = row(news, R.id.recycler_view, 3);
        assertEquals("Monsoon on the Konkan Line", text(story, R.id.txtNewsTitle));
        // Row 3 has its date in another format and shows it as empty text, yet the row still opens
        // its own story.
        assertEquals("", text(story, R.id.txtNewsDate));
        story.findViewById(R.id.viewLayout).performClick();
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        assertEquals("Monsoon on the Konkan Line", ((TextView) detail.findViewById(R.id.txtNewsTitle)).getText().toString());
    }

    @Test
    public void newsLeftWhileLoadingTakesNoAnswer() {
        // Only onCreate runs, and the loader dialog is taken while the news request it covers is
        // still open.
        ActivityController<NewsActivity> screen = Robolectric.buildActivity(NewsActivity.class).create();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        Dialog loader = ShadowDialog.getLatestDialog();
        screen.destroy();
        // Destroying the screen must close its loader, and once pending work has run the list must
        // still have no adapter, so a late answer is never bound to the destroyed screen.
        assertFalse(loader.isShowing());
        settle();
        assertNull(list.getAdapter());
    }
}
