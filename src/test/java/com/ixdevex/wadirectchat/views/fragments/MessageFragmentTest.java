/*
 * Exercises the send screen through a launched HomeActivity: sending to WhatsApp and saving
 * history, number validation, the store fallback, prefill from newMessageInterface, the call log
 * picker, the theme button and the remote-value promo card and popup. Helpers put a launchable
 * com.whatsapp in the package manager, fetch the fragment from the activity's frame container,
 * fill and submit the form, and unwrap the chooser intent the screen starts. A small
 * ContentProvider registered at CallLog's authority serves two fixed calls in the order the
 * query's sort asks. tearDown clears state that would otherwise carry into the next test.
 */
package com.ixdevex.wadirectchat.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.database.DatabaseHandler;
import com.ixdevex.wadirectchat.models.MessageDetails;
import com.ixdevex.wadirectchat.utils.CommonUtils;
import com.ixdevex.wadirectchat.views.activities.AppStartTest;
import com.ixdevex.wadirectchat.views.activities.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The send screen's jobs, run from HomeActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Robolectric's application for this test; a DatabaseHandler built on it reads the same
     * database the app writes to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // System properties live for the whole JVM run, so remote values set by one test must not
        // be left for the next.
        System.clearProperty("remoteconfig.values");
        // The default night mode is static as well; the theme test flips it to MODE_NIGHT_YES.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Installs a launchable com.whatsapp, as CommonUtils.isAppInstalled looks for it. */
    static void installWhatsApp() {
        ComponentName launcher = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // A MAIN/LAUNCHER filter is what lets the package manager return a launch intent for
        // com.whatsapp; adding only the activity would not.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    static MessageFragment messageFragment(HomeActivity home) {
        // The send screen is whatever fragment sits in frame_container; if another tab is showing,
        // the cast throws ClassCastException.
        return (MessageFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void send(HomeActivity home, String number, String message) {
        View view = messageFragment(home).getView();
        ((TextView) view.findViewById(R.id.whatsapp_number)).setText(number);
        ((TextView) view.findViewById(R.id.user_message_edit_text)).setText(message);
        // performClick runs the fragment's send path, validation included, synchronously on the
        // test thread.
        view.findViewById(R.id.send_message_button).performClick();
    }

    private static Intent chosen(Activity activity) {
        // getNextStartedActivity pops the intent from the shadow's queue, so each started activity
        // is seen once; the screen wraps its target in a chooser, and EXTRA_INTENT holds that
        // target.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sendSavesHistoryAndOpensWhatsAppChat() throws Exception {
        installWhatsApp();
        HomeActivity home = AppStartTest.launch();
        ((CountryCodePicker) home.findViewById(R.id.cpp)).setCountryForPhoneCode(1);

        // Country code 1 joined with 2015550123 gives phone=12015550123, and the space in the
        // message is form-encoded as '+'.
        send(home, "2015550123", "Hello there");

        assertEquals("whatsapp://send/?text=Hello+there&phone=12015550123", chosen(home).getDataString());
        // History keeps code and number apart, "1" and "2015550123", rather than the joined phone.
        List<MessageDetails> saved = new DatabaseHandler(app).getMessageDetails();
        assertEquals(1, saved.size());
        assertEquals("1", saved.get(0).getCountryCode());
        assertEquals("2015550123", saved.get(0).getMobileNumber());
        assertEquals("Hello there", saved.get(0).getMessage());
    }

    @Test
    public void sendShowsEachValidationError() throws Exception {
        installWhatsApp();
        HomeActivity home = AppStartTest.launch();
        TextInputLayout numberLayout = home.findViewById(R.id.input_layout_number);
        ((CountryCodePicker) home.findViewById(R.id.cpp)).setCountryForPhoneCode(1);

        // Under code 1, 12345 is rejected as an invalid number.
        send(home, "12345", "");
        assertEquals(app.getString(R.string.invalid_number), numberLayout.getError());
        // An empty field gets its own message, number_empty, not invalid_number.
        send(home, "", "");
        assertEquals(app.getString(R.string.number_empty), numberLayout.getError());
        // Too short to parse at all.
        send(home, "5", "");
        assertEquals(app.getString(R.string.invalid_number), numberLayout.getError());

        // None of the three attempts may start an activity or save a row.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(new DatabaseHandler(app).getMessageDetails().isEmpty());
    }

    @Test
    public void sendWithoutWhatsAppOpensItsStorePage() throws Exception {
        HomeActivity home = AppStartTest.launch();

        // No installWhatsApp here, so the package manager finds no launcher for com.whatsapp and
        // the screen sends the user to the store page with a toast.
        send(home, "2015550123", "");

        assertEquals("market://details?id=com.whatsapp", chosen(home).getDataString());
        assertEquals(app.getString(R.string.whats_app_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newMessageInterfacePrefillsTheSendScreen() throws Exception {
        HomeActivity home = AppStartTest.launch();

        // Called on the activity with code 44; idling lets any fragment transaction it queues
        // finish before the fields are read.
        home.newMessageInterface("44", "7400123456", "See you");
        shadowOf(Looper.getMainLooper()).idle();

        View view = messageFragment(home).getView();
        assertEquals("44", ((CountryCodePicker) view.findViewById(R.id.cpp)).getSelectedCountryCode());
        assertEquals("7400123456", ((TextView) view.findViewById(R.id.whatsapp_number)).getText().toString());
        assertEquals("See you", ((TextView) view.findViewById(R.id.user_message_edit_text)).getText().toString());
    }

    /** The device's call log: answers the app's query, sorted as it asks. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                    CallLog.Calls.DATE, CallLog.Calls.DURATION});
            // The query's sort order decides the row order: one starting with "date DESC" puts the
            // later, longer call first, any other order the earlier one. Type 2 is
            // CallLog.Calls.OUTGOING_TYPE and 1 is INCOMING_TYPE; durations are seconds, so 125
            // reads 2m 5s.
            boolean newestFirst = sortOrder.startsWith(CallLog.Calls.DATE + " DESC");
            cursor.addRow(new Object[]{newestFirst ? "+44123" : "+12015550123", newestFirst ? "2" : "1",
                    newestFirst ? "1700000500000" : "1700000000000", newestFirst ? "125" : "45"});
            cursor.addRow(new Object[]{newestFirst ? "+12015550123" : "+44123", newestFirst ? "1" : "2",
                    newestFirst ? "1700000000000" : "1700000500000", newestFirst ? "45" : "125"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider ready, so Robolectric can set it up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The app only queries, so the remaining operations return empty values.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void callLogListsCallsNewestFirstAndFillsThePickedNumber() throws Exception {
        installWhatsApp();
        HomeActivity home = AppStartTest.launch();
        MessageFragment fragment = messageFragment(home);

        // The call log row first opens the system call log screen, as a VIEW of the calls
        // directory type.
        home.findViewById(R.id.call_log_details).performClick();
        Intent callLog = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, callLog.getAction());
        assertEquals("vnd.android.cursor.dir/calls", callLog.getType());

        // Provider and permission are put in place only after that tap, so they matter just to the
        // result handling below.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The result is delivered by hand with 2507, the code the fragment acts on, since no call
        // log screen answers here.
        fragment.onActivityResult(2507, Activity.RESULT_OK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.call_log_recycler_view);
        // A RecyclerView creates no child views until measured and laid out; without this,
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // Child 0 is the later call only if the fragment asks for date DESC; any other sort would
        // put +12015550123 first.
        View newest = list.getChildAt(0);
        assertEquals("+44123", ((TextView) newest.findViewById(R.id.pop_up_mobile_number)).getText().toString());
        assertEquals("2m 5s", ((TextView) newest.findViewById(R.id.pop_up_call_duration)).getText().toString());
        assertEquals(CommonUtils.getDate(1700000500000L, "dd MMM yyyy hh:mm a"),
                ((TextView) newest.findViewById(R.id.pop_up_call_date)).getText().toString());
        // The outgoing type is expected drawn with ic_call_outgoing; getCreatedFromResId tells
        // which resource built the drawable.
        assertEquals(R.drawable.ic_call_outgoing, shadowOf(((android.widget.ImageView)
                newest.findViewById(R.id.pop_up_call_image_type)).getDrawable()).getCreatedFromResId());

        // Picking the row closes the dialog and splits +44123 into code 44 and number 123; the
        // form then validates the short number and shows invalid_number.
        newest.findViewById(R.id.call_log_details_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("44", ((CountryCodePicker) home.findViewById(R.id.cpp)).getSelectedCountryCode());
        assertEquals("123", ((TextView) home.findViewById(R.id.whatsapp_number)).getText().toString());
        assertEquals(app.getString(R.string.invalid_number),
                ((TextInputLayout) home.findViewById(R.id.input_layout_number)).getError());
    }

    @Test
    public void callLogWithoutPermissionIsDenied() throws Exception {
        HomeActivity home = AppStartTest.launch();

        // Without READ_CALL_LOG granted, the result brings only a toast; no dialog is shown at all
        // in this test.
        messageFragment(home).onActivityResult(2507, Activity.RESULT_OK, null);

        assertEquals(app.getString(R.string.call_log_permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void themeButtonFlipsTheTheme() throws Exception {
        HomeActivity home = AppStartTest.launch();

        // The send screen's own theme button must change the stored theme to dark and set
        // AppCompat's static night mode, which tearDown resets.
        home.findViewById(R.id.theme).performClick();

        assertEquals(CommonUtils.THEME_DARK, CommonUtils.getAppTheme(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void promoCardAndPopupFollowTheRemoteValues() throws Exception {
        // Points the remote values at a JSON file before launch, so start-up sees remote values.
        System.setProperty("remoteconfig.values", "stubs/remote-config/values.json");
        HomeActivity home = AppStartTest.launch();

        assertEquals(View.GONE, home.findViewById(R.id.more_apps).getVisibility());
        // With those values the promo card replaces more_apps, and its title text comes from them.
        assertEquals(View.VISIBLE, home.findViewById(R.id.qureka_lite).getVisibility());
        assertEquals("Play quiz", ((TextView) home.findViewById(R.id.qureka_lite_button_title)).getText().toString());
        home.findViewById(R.id.qureka_lite).performClick();
        assertEquals("https://promo.example/quiz", chosen(home).getDataString());

        // The launch also showed the promo popup; its close view dismisses it.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.close).performClick();
        assertFalse(popup.isShowing());

        // The popup's time gap has not passed yet: the next start shows no popup.
        AppStartTest.launch();
        // The same dialog object still being the latest proves the second launch showed none.
        assertEquals(popup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreAppsCardShowsWhenTheFetchFailsOrForAProUser() throws Exception {
        // No remote values set, so the fetch fails: more_apps shows and the promo card stays
        // hidden.
        HomeActivity offline = AppStartTest.launch();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.more_apps).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.qureka_lite).getVisibility());

        System.setProperty("remoteconfig.values", "stubs/remote-config/values.json");
        // Even with remote values, a pro user gets more_apps and no promo card.
        CommonUtils.setProVersion(app, true);
        HomeActivity pro = AppStartTest.launch();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.more_apps).getVisibility());
        assertEquals(View.GONE, pro.findViewById(R.id.qureka_lite).getVisibility());
    }

    @Test
    public void callDurationRanges() {
        // Durations are seconds: 45 stays 45s, 125 = 2*60 + 5, and 3725 = 3600 + 2*60 + 5.
        assertEquals("45s", CommonUtils.getCallDuration("45"));
        assertEquals("2m 5s", CommonUtils.getCallDuration("125"));
        assertEquals("1h 2m 5s", CommonUtils.getCallDuration("3725"));
        // 90000 seconds is over a day (86400) and is expected back as plain seconds.
        assertEquals("90000s", CommonUtils.getCallDuration("90000"));
    }
}
