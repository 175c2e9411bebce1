/*
 * Checks the History tab against rows written straight into the app's database: newest-first
 * listing and reload on return, per-row insert notifications, the row sheet's send-with-edit,
 * send-directly and delete actions, and a delete whose row is already gone. save writes a
 * MessageDetails with fixed country name, app and status fields. historyList switches to the tab
 * and lays the list out so rows exist as child views, and tapRowAction opens a row's sheet and
 * taps one of its actions.
 */
package com.ixdevex.wadirectchat.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.database.DatabaseHandler;
import com.ixdevex.wadirectchat.models.MessageDetails;
import com.ixdevex.wadirectchat.utils.CommonUtils;
import com.ixdevex.wadirectchat.views.activities.AppStartTest;
import com.ixdevex.wadirectchat.views.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The History tab's jobs, on rows saved by the app's own DatabaseHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHistoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same database the app reads, so rows saved here show up in the History tab and the app's
     * deletes are visible here.
     */
    private final DatabaseHandler database = new DatabaseHandler(app);

    private void save(String code, String number, String message, long time) {
        // The time is stored as a string of epoch milliseconds; the list is expected to order by
        // it, newest first.
        database.addMessageDetails(new MessageDetails("Country", code, number, message, "WhatsApp", "Sent",
                String.valueOf(time)));
    }

    private static RecyclerView historyList(HomeActivity home) {
        AppStartTest.selectTab(home, R.id.navigation_history);
        return laidOut(home.findViewById(R.id.messages_history_recycler_view));
    }

    /** Lets running row animations end and lays the list out again, as the screen would. */
    private static RecyclerView laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Measuring and laying out makes the RecyclerView bind its current rows as children, so
        // getChildAt reflects the adapter after any change.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row and then one of its sheet's actions. */
    private static void tapRowAction(RecyclerView list, int row, int action) {
        // The row tap must open the sheet, or getLatestDialog below returns an earlier dialog or
        // null.
        list.getChildAt(row).findViewById(R.id.message_details_layout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(action).performClick();
    }

    @Test
    public void historyListsSavedMessagesNewestFirstAndReloadsOnReturn() throws Exception {
        HomeActivity home = AppStartTest.launch();
        // Nothing is saved yet, so the empty layout is visible.
        assertEquals(View.VISIBLE, historyList(home).getRootView().findViewById(R.id.empty_layout).getVisibility());

        save("91", "9876543210", "", 1700000000000L);
        // Leaving for home and coming back is what makes the list reload: the second row is saved
        // while History is not showing.
        AppStartTest.selectTab(home, R.id.navigation_home);
        save("1", "2015550123", "Hello", 1700000500000L);
        RecyclerView list = historyList(home);

        assertEquals(View.GONE, home.findViewById(R.id.empty_layout).getVisibility());
        // Both rows, the newer one (1700000500000) first, with the code joined as "+1 2015550123".
        assertEquals(2, list.getChildCount());
        assertEquals("+1 2015550123", text(list.getChildAt(0), R.id.mobile_number));
        assertEquals("Hello", text(list.getChildAt(0), R.id.sent_message));
        assertEquals(CommonUtils.getDate(1700000500000L, "dd MMM yyyy hh:mm a"),
                text(list.getChildAt(0), R.id.sent_time_stamp));
        assertEquals("+91 9876543210", text(list.getChildAt(1), R.id.mobile_number));
        // The older row has an empty message, so its message view is GONE rather than blank.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.sent_message).getVisibility());
    }

    @Test
    public void historyReportsEachLoadedRowAtItsOwnPosition() throws Exception {
        save("91", "9876543210", "Old", 1700000000000L);
        save("1", "2015550123", "New", 1700000500000L);
        HomeActivity home = AppStartTest.launch();
        List<Integer> inserted = new ArrayList<>();
        // Registered after launch, the callback sees only fragment views created from here on,
        // which is the History tab's; false leaves out child fragment managers.
        home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                RecyclerView list = v.findViewById(R.id.messages_history_recycler_view);
                list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        inserted.add(positionStart);
                    }
                });
            }
        }, false);

        historyList(home);

        // Two single inserts at 0 and then 1; one range insert would give [0], and two inserts at
        // 0 would give [0, 0].
        assertEquals(Arrays.asList(0, 1), inserted);
    }

    @Test
    public void sendWithEditReturnsHomePrefilled() throws Exception {
        save("44", "7400123456", "See you", 1700000000000L);
        HomeActivity home = AppStartTest.launch();

        tapRowAction(historyList(home), 0, R.id.send_message_with_edit);
        // Idling lets the switch back to the home tab and its prefill finish.
        shadowOf(Looper.getMainLooper()).idle();

        View form = MessageFragmentTest.messageFragment(home).getView();
        assertEquals("7400123456", text(form, R.id.whatsapp_number));
        assertEquals("See you", text(form, R.id.user_message_edit_text));
        assertEquals(R.id.navigation_home, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void sendDirectlyOpensTheChat() throws Exception {
        save("44", "7400123456", "See you", 1700000000000L);
        HomeActivity home = AppStartTest.launch();

        tapRowAction(historyList(home), 0, R.id.send_message_directly);

        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=447400123456&text=See%20you", chat.getDataString());
    }

    @Test
    public void deleteRemovesTheRowAndShowsEmptyAfterTheLast() throws Exception {
        save("91", "9876543210", "Old", 1700000000000L);
        save("1", "2015550123", "New", 1700000500000L);
        HomeActivity home = AppStartTest.launch();
        RecyclerView list = historyList(home);

        // Row 0 is the newest, "New"; deleting it leaves "Old" in both adapter and database.
        tapRowAction(list, 0, R.id.delete_message);
        assertEquals(app.getString(R.string.deleted_from_history), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, database.getMessageDetails().size());
        assertEquals("Old", database.getMessageDetails().get(0).getMessage());

        // Laid out again first, since after the removal child 0 must be the remaining row.
        tapRowAction(laidOut(list), 0, R.id.delete_message);
        assertTrue(database.getMessageDetails().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void deleteThatFindsNoRowKeepsTheList() throws Exception {
        save("1", "2015550123", "Hello", 1700000000000L);
        HomeActivity home = AppStartTest.launch();
        RecyclerView list = historyList(home);
        // The row is deleted behind the list's back, so the app's delete finds nothing and the
        // list must keep its row.
        database.clearMessagesHistoryItem(database.getMessageDetails().get(0).getId());

        tapRowAction(list, 0, R.id.delete_message);

        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
