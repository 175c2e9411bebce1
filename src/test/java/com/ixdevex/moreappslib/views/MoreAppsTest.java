/*
 * Robolectric test of the more-apps screen against a local HTTP server. The static PORT chooses a
 * free port and records its URL in the moreapps.base.url property before ApiConstants is loaded.
 * Each test starts MoreAppsServer on that port with the files under stubs/more-apps, then taps the
 * home screen's card. It builds the activity that was started and pumps the main looper until rows
 * or a toast appear. The tests check the row texts, the link intent and the analytics logs, a
 * Portuguese locale, and a failed load.
 */
package com.ixdevex.moreappslib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdevex.moreappslib.R;
import com.ixdevex.moreappslib.views.activities.MoreAppsLibraryActivity;
import com.ixdevex.wadirectchat.views.activities.AppStartTest;
import com.ixdevex.wadirectchat.views.activities.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Paths;

import server.MoreAppsServer;

/**
 * The more-apps screen opened from the app's send screen, served by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /** ApiConstants reads this once per JVM, so the port is chosen once and kept in it. */
    private static final int PORT = URI.create(baseUrl()).getPort();

    /**
     * A fresh server for each test, started in startServer and stopped in stopServer.
     */
    private HttpServer server;

    private static String baseUrl() {
        // A base URL already given to the JVM is kept, and the port is then parsed from it.
        if (System.getProperty("moreapps.base.url") == null) {
            // Port 0 asks the system for a free port; the socket closes at the end of the try so
            // the server can bind that port.
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("moreapps.base.url", "http://127.0.0.1:" + free.getLocalPort() + "/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return System.getProperty("moreapps.base.url");
    }

    @Before
    public void startServer() throws Exception {
        server = MoreAppsServer.start(PORT, Paths.get("stubs/more-apps"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Taps the send screen's more-apps card and waits for the started screen's list to load. */
    private static Activity openMoreApps() throws Exception {
        HomeActivity home = AppStartTest.launch();
        View card = home.findViewById(com.ixdevex.wadirectchat.R.id.more_apps);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        // Robolectric records the intent without launching it, so the screen is built from that
        // intent by hand.
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MoreAppsLibraryActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.more_apps_recycler_view);
        // Waits at most 200 × 25 ms = 5 s; each idle delivers Volley's response on the main
        // looper, and the loop ends early once rows or a toast exist.
        for (int i = 0; i < 200 && list.getChildCount() == 0 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheEnglishAppsAndOpensTheTappedOnesLink() throws Exception {
        Activity screen = openMoreApps();
        RecyclerView list = screen.findViewById(R.id.more_apps_recycler_view);
        // The English stub lists three apps.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Quick Notes", text(row, R.id.more_apps_app_name));
        assertEquals("Write down ideas and lists in seconds.", text(row, R.id.more_apps_app_description));
        assertEquals("4.6", text(row, R.id.more_apps_app_rating));
        assertEquals("1200 Reviews", text(row, R.id.more_apps_app_reviews));
        assertEquals("100K+", text(row, R.id.more_apps_app_downloads_number));
        assertEquals("Install", text(row, R.id.more_app_app_download_button));

        row.findViewById(R.id.more_apps_details_card_layout).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.example/store/notes", link.getDataString());

        // The events are read back from the Analytics log tag, where each hit prints its category,
        // label and action.
        String hits = ShadowLog.getLogsForTag("Analytics").toString();
        for (String event : new String[] {"Screen Opened", "Apps Loaded", "App Link Clicked"}) {
            assertTrue(event, hits.contains("category=MoreAppsLibraryFragment, label=MoreApps, action=" + event + "}"));
        }
    }

    @Test
    @Config(qualifiers = "pt")
    public void listsThePortugueseAppsOnAPortugueseDevice() throws Exception {
        View row = ((RecyclerView) openMoreApps().findViewById(R.id.more_apps_recycler_view)).getChildAt(0);
        assertEquals("Notas Rápidas", text(row, R.id.more_apps_app_name));
        assertEquals("Instalar", text(row, R.id.more_app_app_download_button));
    }

    @Test
    public void toastsAnErrorAndListsNothingWhenTheServerIsDown() throws Exception {
        // Stopped before the screen opens, so the request fails and the loop ends on the error
        // toast.
        server.stop(0);
        RecyclerView list = openMoreApps().findViewById(R.id.more_apps_recycler_view);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
