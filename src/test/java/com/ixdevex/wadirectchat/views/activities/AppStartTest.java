/*
 * Drives the app from its manifest launcher through to HomeActivity and checks the free and pro ad
 * behaviour there. launch follows the intent the launcher activity starts into a HomeActivity,
 * then idles the main looper so posted work, such as AdView.loadAd's posted load, has run.
 * selectTab taps a bottom-navigation item and idles the same way. MessageFragmentTest,
 * MessageHistoryTest and SettingsTest call both helpers, so each of their tests starts from the
 * state a user would see.
 */
package com.ixdevex.wadirectchat.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdevex.wadirectchat.AppController;
import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.utils.CommonUtils;
import com.ixdevex.wadirectchat.views.fragments.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user does: the manifest's launcher activity, with the real AppController.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launches the manifest's launcher activity and follows it to the HomeActivity it starts. */
    @SuppressWarnings("unchecked")
    public static HomeActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved through the package manager rather than by class name, so the
        // test follows whatever activity the manifest marks as launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() runs the lifecycle up to resume; getNextStartedActivity then reads what the
        // splash started during those calls, and HomeActivity is built from that exact intent, so
        // any extras the splash passes reach it.
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        // Back from home leaves the app: the splash is not left behind it.
        assertTrue(splash.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        // Idling runs work posted to the main looper during setup, for example the banner's posted
        // load, so callers see its results.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    public static void selectTab(HomeActivity home, int itemId) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Idles after the tab change so posted fragment work, and any dialog shown on the switch,
        // is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeUserGetsHomeBannerAndAnInterstitialEverySecondTabSwitch() throws Exception {
        HomeActivity home = launch();
        // Dialogs of the launch itself (the promo popup, when the remote values turn it on) aside.
        int shown = ShadowDialog.getShownDialogs().size();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MessageFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bannerAd).getVisibility());

        selectTab(home, R.id.navigation_history);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Second switch: one dialog more than after launch.
        selectTab(home, R.id.navigation_home);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Reselecting the home tab must not count as a switch: had it counted, settings would be
        // the fourth switch and the count below would already be shown + 2.
        selectTab(home, R.id.navigation_home);
        selectTab(home, R.id.navigation_settings);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Fourth real switch, so the second extra dialog.
        selectTab(home, R.id.navigation_history);
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void proUserGetsNoAdsAtAll() throws Exception {
        // Set before launch so the activity starts already as a pro user; Robolectric gives each
        // test a fresh application, so this does not reach other tests.
        CommonUtils.setProVersion(RuntimeEnvironment.getApplication(), true);
        HomeActivity home = launch();

        int shown = ShadowDialog.getShownDialogs().size();

        // A null adMobHelper means the activity built no ad helper; with the banner GONE, no tab
        // switch below may add a dialog.
        assertNull(home.adMobHelper);
        assertEquals(View.GONE, home.findViewById(R.id.bannerAd).getVisibility());
        selectTab(home, R.id.navigation_history);
        selectTab(home, R.id.navigation_home);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
