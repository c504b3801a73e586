/*
 * Base for the Robolectric screen tests. Before each test it makes sure the RailStandIn server is
 * running. Its helpers start screens, follow started intents, drive fields and lists, and wait on
 * the main looper for server answers. A test that needs a particular rail API reply calls
 * railApiAnswers, which redirects Constant.SEARCH_TRAIN to a local HttpServer, and the @After hook
 * restores the URL from the rail.api.url property after every test. The waiting helpers combine
 * looper idling with real sleeps because replies arrive on real network threads.
 */
package com.example.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.example.indianrailway.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.RailStandIn;

/**
 * Runs the app's screens under Robolectric against the stand-in server, which starts once per
 * test run on the port that pom.xml points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startStandIn() throws IOException {
        // @Before runs before every test, so a JVM-wide system property records that RailStandIn
        // has started and limits it to one start per run.
        if (System.getProperty("standin.started") == null) {
            RailStandIn.start(Integer.getInteger("standin.port"), Paths.get("stubs/server/data"));
            System.setProperty("standin.started", "true");
        }
    }

    /**
     * One local server is shared by all tests, created on first use and left running. Its handler
     * reads the answer and delay fields on the server's own thread, which is why they are
     * volatile.
     */
    private static HttpServer railApi;
    private static volatile String railApiAnswer;
    private static volatile long railApiDelay;

    /** Points the app's rail API at a server of the test's own that answers every call with the body. */
    static void railApiAnswers(String body) throws IOException {
        railApiAnswers(body, 0);
    }

    /** The same, each answer sent the given time after its call came in. */
    static void railApiAnswers(String body, long afterMillis) throws IOException {
        if (railApi == null) {
            // Port 0 lets the system pick a free port, which is read back below to build the URL.
            railApi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            railApi.createContext("/", exchange -> {
                // The request is read to its end before the delay and reply, so the client has
                // finished sending when the answer goes out.
                exchange.getRequestBody().readAllBytes();
                try {
                    Thread.sleep(railApiDelay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                byte[] bytes = railApiAnswer.getBytes(StandardCharsets.UTF_8);
                // Declaring the exact byte length up front gives the client a fixed-length body.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            railApi.start();
        }
        // The answer and delay are set before the URL changes, so no call from the app can reach
        // this server and get a previous test's answer.
        railApiAnswer = body;
        railApiDelay = afterMillis;
        Constant.SEARCH_TRAIN = "http://127.0.0.1:" + railApi.getAddress().getPort() + "/";
    }

    @After
    public void pointRailApiAtTheStandIn() {
        // Restores the URL from the rail.api.url property after every test, so a later test that
        // never calls railApiAnswers talks to RailStandIn again.
        Constant.SEARCH_TRAIN = System.getProperty("rail.api.url");
    }

    /** Idles the main looper for half a second, so that answers on their way have arrived. */
    static void settle() {
        // Runs 25 rounds of a 20 ms idle plus a 20 ms real sleep. The idle runs posted main-thread
        // work and advances the clock, and the sleep gives network threads real time to answer.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper until the condition holds, as server answers arrive on it. */
    static void await(BooleanSupplier condition) {
        // The condition is checked before each round and waiting stops as soon as it holds. After
        // at most 1000 rounds of 10 ms real sleep, about ten seconds, the final assertion reports
        // a timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the screen that the activity starts, checks its class and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Peeking waits without consuming the intent. getNextStartedActivity then takes it off the
        // queue, so the following call sees the next one.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen with the captured intent gives it the same extras the app sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String awaitToast() {
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a suggestion of the field, as a tap on it in the drop-down does. */
    static void pick(Activity activity, int fieldId, String item) {
        AutoCompleteTextView field = activity.findViewById(fieldId);
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(item)) {
                // The listener is called directly with a null parent and a throwaway view, so it
                // must not rely on either. Position and id are both the matching index.
                field.getOnItemClickListener().onItemClick(null, new View(activity), i, i);
                return;
            }
        }
        fail("no suggestion " + item);
    }

    /** Nothing was sent (no loader shown) and nothing said. */
    static void assertSilent() {
        // Pending main-thread work runs first, so a loader or toast posted by the click is caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Lays the list out and gives the row at the position. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        await(() -> list.getAdapter() != null);
        // A 20000-pixel height lets the list bind rows far down, such as position 9.
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Lays the whole window out at phone size, 1080 by 1920 pixels. */
    static void layOutAtPhoneSize(Activity activity) {
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
    }

    /** The view is laid out with room and lies wholly on the phone-sized window. */
    static void assertOnScreen(View view) {
        assertNotNull("not laid out", view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue("no room", view.getHeight() > 0);
        // For example, a 200-pixel view at y 1800 ends at 2000, past 1920, and fails.
        assertTrue("off screen at y " + at[1], at[1] >= 0 && at[1] + view.getHeight() <= 1920);
    }

    /** The loader that the screen showed last is gone. */
    static void assertLoaderClosed() {
        // A dialog must have been shown during this test, and only the latest one is checked.
        assertFalse("loader still shown", ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The id must name a TextView inside the parent.
     */
    static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
