/*
 * Runs the notifications tab under Robolectric against the app's backend and checks each action
 * twice: in the RecyclerView's adapter and in the list the server returns through held(). setUp
 * signs a user in before every test, so held() and the orders placed through OrdersTest belong to
 * that user. swipeLeft feeds a synthetic drag to the list. After each action the tests wait for
 * the snackbar, toast or server state that follows.
 */
package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.activity.MainActivity;
import com.alrimex.delivereaseuser.activity.OrderDetailsActivity;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The notifications tab lists, opens, swipes away and clears the user's notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() {
        Ui.setUp();
        Ui.signIn();
    }

    /**
     * Asks the server for the user's notifications with action "show" and an empty notificationid,
     * and returns its UserData array. Comparing its length with the adapter count shows a removal
     * reached the server and not only the screen.
     */
    private static JSONArray held() {
        return Ui.post("https://courier.example/api/allnotification", "accesstoken",
                SharedPresencesUtility.getAccessToken(RuntimeEnvironment.getApplication()), "action", "show", "notificationid", "")
                .optJSONArray("UserData");
    }

    /** Drags a row to the left across most of the list's width, as a finger does. */
    private static void swipeLeft(RecyclerView list, View row) {
        // All events share one down time, as a single gesture must, and the row's vertical centre
        // stays fixed so the drag is purely horizontal.
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, list.getWidth() * 0.9f, y, 0));
        // Ten moves, 20 ms apart, each 8% of the width further left: step 1 is at 82% and step 10
        // at 0.9 - 0.8 = 10%, reached 200 ms after the down.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, list.getWidth() * (0.9f - step * 0.08f), y, 0));
        }
        // The up lands at the same 10% point 220 ms in, ending a drag across 80% of the width.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, list.getWidth() * 0.1f, y, 0));
        // Two seconds of simulated time let the swipe animation and the callbacks it posts run
        // before the caller checks the result.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void listsOpensSwipesAwayAndClearsNotifications() throws JSONException {
        // Two placed orders and one admin status change with a decline action give the three rows
        // counted below. The decline message carries the first order's id so its row can be
        // recognised.
        String first = OrdersTest.place();
        String second = OrdersTest.place();
        OrdersTest.admin(first, "order_status", "2", "notify_action", "decline", "notify_message", "We could not pick up " + first);
        MainActivity main = OrdersTest.main();
        RecyclerView list = OrdersTest.tab(main, R.id.tab_notifications, R.id.notification_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("We could not pick up " + first, Ui.text(OrdersTest.row(list, 0), R.id.line));

        // The decline notification opens the details in "change" mode for its own order. The
        // placement notification in row 1 opens them with an empty task, and that screen then
        // loads the second order's number.
        OrdersTest.row(list, 0).findViewById(R.id.main_layout).performClick();
        Intent change = Ui.next(main, OrderDetailsActivity.class).getIntent();
        assertEquals("change", change.getStringExtra("task"));
        assertEquals(first, change.getStringExtra("order_id"));
        OrdersTest.row(list, 1).findViewById(R.id.main_layout).performClick();
        OrderDetailsActivity placed = Ui.next(main, OrderDetailsActivity.class);
        assertEquals("", placed.getIntent().getStringExtra("task"));
        Ui.await(() -> Ui.text(placed, R.id.order_id).equals(second));

        // The expected snackbar text, with its two spaces, must match the app's string exactly.
        swipeLeft(list, OrdersTest.row(list, 1));
        Ui.await(() -> {
            TextView bar = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            return bar != null && bar.getText().toString().equals("Notification  removed successfully!");
        });
        // The adapter and the server now hold two entries each. The server's entry at index 1 is
        // the first order's, and that is also what row 1 now opens.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, held().length());
        assertEquals(first, held().getJSONObject(1).getString("notify_order"));
        OrdersTest.row(list, 1).findViewById(R.id.main_layout).performClick();
        assertEquals(first, Ui.next(main, OrderDetailsActivity.class).getIntent().getStringExtra("order_id"));

        // Clear all asks for confirmation, and only the positive button deletes. The empty result
        // then shows the toast and hides the clear-all button.
        main.findViewById(R.id.clear_all).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you would like to delete all notifications?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await(() -> "No notifications found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, held().length());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.clear_all).getVisibility());
    }

    /** A row swiped away just before the user leaves the tab is deleted, and the tab shows that on return. */
    @Test
    public void swipeAnsweredAfterTheTabWasLeft() {
        OrdersTest.place();
        MainActivity main = OrdersTest.main();
        RecyclerView list = OrdersTest.tab(main, R.id.tab_notifications, R.id.notification_recycler);
        swipeLeft(list, OrdersTest.row(list, 0));
        // Leaving the tab straight after the swipe means the deletion is answered while the list
        // is no longer shown. The wait on held() confirms the server deleted it, and returning
        // must show the empty state.
        main.findViewById(R.id.tab_home).performClick();
        Ui.await(() -> held().length() == 0);
        RecyclerView again = OrdersTest.tab(main, R.id.tab_notifications, R.id.notification_recycler);
        assertEquals(0, again.getAdapter().getItemCount());
        assertEquals("No notifications found", ShadowToast.getTextOfLatestToast());
    }

    /** HTTP 500 to a swipe, to clear-all and to the list show the error toast. */
    @Test
    public void serverErrorsShowTheErrorToast() {
        Ui.failing();
        Ui.signIn();
        OrdersTest.place();
        MainActivity main = OrdersTest.main();
        RecyclerView list = OrdersTest.tab(main, R.id.tab_notifications, R.id.notification_recycler);
        // Named only after the tab has shown its row, so there is a row to swipe. The swipe,
        // clear-all and the refetch on returning to the tab then each expect one more error toast.
        Ui.failing("allnotification");
        swipeLeft(list, OrdersTest.row(list, 0));
        awaitError(1);
        main.findViewById(R.id.clear_all).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitError(2);
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_notifications).performClick();
        awaitError(3);
        assertEquals(View.GONE, main.findViewById(R.id.loader).getVisibility());
    }

    /**
     * Waits for an exact running total of toasts, with the generic error as the latest. An action
     * that showed no toast, or two, fails the wait.
     */
    private static void awaitError(int toasts) {
        Ui.await(() -> ShadowToast.shownToastCount() == toasts
                && "Something went wrong. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
