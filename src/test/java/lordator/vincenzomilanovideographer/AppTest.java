/*
 * Base for Robolectric UI tests. Before each test it starts a MockWebServer that answers each
 * request path with the JSON stored in answers, and points the app at it through the api.base.url
 * property. Subclasses may overwrite answers before calling launch. Because network answers arrive
 * on the main looper, waitUntil and loadedList keep idling that looper until the expected rows are
 * laid out.
 */
package lordator.vincenzomilanovideographer;

import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import lordator.vincenzomilanovideographer.ui.MainActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the launcher does, against a MockWebServer that answers each endpoint
 * with the JSON put in {@link #answers}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Keyed by the exact request path, leading slash included, as the dispatcher looks it up
     * unchanged.
     */
    protected final Map<String, String> answers = new HashMap<>();
    protected MockWebServer server = new MockWebServer();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * Builds a videos response with one entry per title, where entry i has preview src v i and a
     * url ending in /i; videos("a", "b") yields two entries ending in /0 and /1. Titles are
     * inserted unescaped, so they must not contain quotes.
     */
    protected static String videos(final String... titles) {
        StringBuilder json = new StringBuilder("{\"videos\": [");
        for (int i = 0; i < titles.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"preview\": \"<iframe src=v").append(i)
                    .append("></iframe>\", \"url\": \"http://video.example/").append(i)
                    .append("\", \"title\": \"").append(titles[i]).append("\"}");
        }
        return json.append("]}").toString();
    }

    @Before
    public void startServer() throws Exception {
        // The default answers give three trailers, two miscellaneous videos, three vlog videos and
        // two reviews, and tests rely on these counts through loadedList.
        answers.put("/wedding_trailers_vimeo", videos("Anna and Marco", "St. Moritz wedding", "Lake Como"));
        answers.put("/miscellaneous", videos("Milan by night", "Backstage"));
        answers.put("/vlog_videos", videos("Vlog one", "Vlog two", "Vlog three"));
        answers.put("/reviews", "{\"reviews\": [{\"review\": \"Wonderful day\", \"author\": \"Anna\"},"
                + " {\"review\": \"So kind\", \"author\": \"Luca\"}]}");
        answers.put("/about", "{\"phone\": \"+39 02 123\", \"email\": \"info@video.example\","
                + " \"address\": \"Via Roma 1 Milano\", \"bio\": \"<b>Videographer</b> in Milan\"}");
        // answers is read at request time, so entries changed after this point but before launch
        // still take effect.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(final RecordedRequest request) {
                return new MockResponse().setBody(answers.get(request.getPath()));
            }
        });
        server.start();
        // Set after start, so the URL carries the server's actual port.
        System.setProperty("api.base.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("api.base.url");
        server.shutdown();
    }

    protected void launch() {
        // setup drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper, where Retrofit delivers its answers, until the condition holds. */
    protected static void waitUntil(final BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds; after that it
        // returns without failing, and the caller's assertions report the problem.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    protected Fragment shownFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected void selectTab(final int id) {
        activity.getBottomNavigationView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected RecyclerView list() {
        return shownFragment().getView().findViewById(R.id.recycler_view);
    }

    protected RecyclerView loadedList(final int rows) throws InterruptedException {
        // Waits for both the item count and at least one laid-out child, because rows appear only
        // after the adapter is notified and a layout pass runs; list() is re-read each time, so a
        // tab switch is followed.
        waitUntil(() -> list().getAdapter().getItemCount() == rows && list().getChildCount() > 0);
        return list();
    }

    protected static String loadedUrl(final View row) {
        return shadowOf((WebView) row.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The page that a WebView was given as data, read as a data URL, which ends at a '#'. */
    protected static String page(final ShadowWebView.LoadData data) {
        return "base64".equals(data.encoding)
                ? new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : Uri.decode(data.data.split("#")[0]);
    }

    /** Taps a view's centre, as a finger does, through its RecyclerView. */
    protected static void tap(final RecyclerView list, final View row) {
        long now = SystemClock.uptimeMillis();
        // getX and getY are relative to the parent, so the point is in the RecyclerView's own
        // coordinates.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP follows 50 ms after the DOWN, well under the long-press timeout, so the gesture
        // detector reports a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Scrolls down then up, checking that the bottom navigation hides then shows. */
    protected void assertScrollHidesNavigation(final RecyclerView list) {
        View navigation = activity.getBottomNavigationView();
        // The list must hold more content than fits on screen; with too few rows it cannot move,
        // so no positive dy reaches the scroll listener.
        list.scrollBy(0, 50);
        assertEquals(View.GONE, navigation.getVisibility());
        list.scrollBy(0, -50);
        assertEquals(View.VISIBLE, navigation.getVisibility());
    }
}
