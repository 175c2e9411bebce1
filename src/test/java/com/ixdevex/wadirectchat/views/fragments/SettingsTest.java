/*
 * Runs the Settings tab of a launched HomeActivity: the contact-support row and the theme row.
 * tapInSettings launches, selects the tab and clicks a row. supportMailText follows that into the
 * chooser, checks that it wraps an ACTION_SEND of type message/rfc822, and returns the mail body.
 * resetNightMode puts AppCompat's default mode back after each test.
 */
package com.ixdevex.wadirectchat.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.utils.CommonUtils;
import com.ixdevex.wadirectchat.views.activities.AppStartTest;
import com.ixdevex.wadirectchat.views.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Settings tab of the launched app: contacting support and switching the theme.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Robolectric gives each test a fresh application, so stored pro state and theme start at
     * their defaults.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetNightMode() {
        // The default night mode is static and outlives this test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Launches the app, taps the Settings tab, then taps the given row. */
    private static HomeActivity tapInSettings(int rowId) throws Exception {
        HomeActivity home = AppStartTest.launch();
        AppStartTest.selectTab(home, R.id.navigation_settings);
        home.findViewById(rowId).performClick();
        return home;
    }

    /** Taps "Contact support" and returns the mail text the chooser offers. */
    private static String supportMailText() throws Exception {
        // The activity is used only for its shadow's queue of started activities; each call
        // launches a new app.
        Intent chooser = shadowOf(tapInSettings(R.id.settings_contact_support)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void contactSupportMailsTheAppVersionMarkedProOnlyForProUsers() throws Exception {
        // The newline on each side keeps this from matching a longer version or one with a suffix.
        assertTrue(supportMailText().contains("\n App Version: 4.0.4\n"));

        CommonUtils.setProVersion(context, true);
        // Same test, so the pro flag set here reaches the second launch, and the version line
        // gains " (Pro Version)".
        assertTrue(supportMailText().contains("\n App Version: 4.0.4 (Pro Version)\n"));
    }

    @Test
    public void themeRowSwitchesTheStoredThemeAndNightMode() throws Exception {
        // The stored theme is "light" before any launch.
        assertEquals("light", CommonUtils.getAppTheme(context));

        tapInSettings(R.id.settings_theme);

        assertEquals("dark", CommonUtils.getAppTheme(context));
        // Dark must also set AppCompat's static night mode to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
