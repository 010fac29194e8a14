/*
 * Robolectric tests that drive the order screens against the backend StandIn runs. Each test signs
 * in a fresh user, seeds orders through the backend's orderrequest and adminorder endpoints
 * (place, admin), then opens MainActivity and walks its tabs and the screens they start. tab, row
 * and open wait for network replies by running the main looper through Ui.await. They also scroll
 * and idle, because a RecyclerView row exists only once it is laid out. The reschedule test also
 * switches to a failing backend, changes the default locale and time zone for one screen, and
 * reads the stored order back to check what the app sent.
 */
package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.activity.DateTimeSelectionActivity;
import com.alrimex.delivereaseuser.activity.MainActivity;
import com.alrimex.delivereaseuser.activity.OrderDetailsActivity;
import com.alrimex.delivereaseuser.activity.PickupMethodActivity;
import com.alrimex.delivereaseuser.activity.SenderInfoActivity;
import com.alrimex.delivereaseuser.activity.ViewImageActivity;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Orders (current and past lists, details) and the reschedule of a failed pickup, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Ui.post reaches the backend under any host name, so this base serves both setup posts and
     * direct reads of orders.
     */
    static final String API = "http://parcelhub.example/api/";

    @Before
    public void setUp() {
        // Starts the backend and moves Retrofit callbacks to the main looper; this must happen
        // before any screen makes a call.
        Ui.setUp();
        // Each test gets a new user, so the orders it places belong to a user that no other test
        // uses.
        Ui.signIn();
    }

    /** Setup only: places an order for the signed-in user through the stand-in's orderrequest; returns its order_number. */
    static String place(String... fields) {
        // Defaults are name/value pairs for a single two-item order. Fields passed in are appended
        // after them, so place("order_type", "batch") adds a second order_type pair after
        // "single".
        List<String> f = new ArrayList<>(Arrays.asList("accesstoken",
                SharedPresencesUtility.getAccessToken(RuntimeEnvironment.getApplication()), "order_type", "single",
                "order_item_type", "Books(2),Shoes(1)", "order_item_value", "$51-100", "order_total_value", "25.5",
                "order_item_package_type", "Small Box", "order_product_length", "8", "order_product_width", "8",
                "order_product_height", "6", "order_pickup_date", "01-15-2030", "order_pickup_time", "06:00 AM - 09:00 AM",
                "order_pickup_method", "Front Door", "order_address_pickup_title", "Home", "order_address_pickup_name", "Ann Lee",
                "order_address_pickup", "1 Main St", "order_address_pickup_city", "Chicago", "order_address_pickup_state", "IL",
                "order_address_pickup_zip", "60601", "order_address_pickup_phone", "5551234567", "order_address_drop", "9 Elm St",
                "order_address_drop_city", "Miami", "order_address_drop_state", "FL", "order_address_drop_zip", "33101"));
        f.addAll(Arrays.asList(fields));
        try {
            // The reply names the new order; tests match it against the order_id shown in lists
            // and details.
            return Ui.post(API + "orderrequest", f.toArray(new String[0])).getString("order_number");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Setup only: the stand-in's back office sets order_* fields (and notify_action/notify_message). */
    static void admin(String order, String... fields) {
        List<String> f = new ArrayList<>(Arrays.asList("orderid", order));
        f.addAll(Arrays.asList(fields));
        Ui.post(API + "adminorder", f.toArray(new String[0]));
    }

    /** The main screen once its home tab has loaded the item list (as after SplashActivity's prefetch). */
    static MainActivity main() {
        // setup() runs create, start and resume. The empty "task" extra matches what the app
        // passes after a finished flow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("task", "")).setup().get();
        // The home tab saves the item list to preferences once its call returns; later screens
        // read it from there.
        Ui.await(() -> SharedPresencesUtility.getitemlist(main) != null);
        return main;
    }

    /** Taps a tab of the main screen and waits until its list got its adapter; the rows are laid out. */
    static RecyclerView tab(MainActivity main, int tab, int list) {
        // Current and past use the same list id. Remembering the old fragment keeps the wait from
        // ending on the previous tab's list, which already has an adapter.
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        main.findViewById(tab).performClick();
        RecyclerView[] view = new RecyclerView[1];
        Ui.await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
            view[0] = f == before || f.getView() == null ? null : f.getView().findViewById(list);
            return view[0] != null && view[0].getAdapter() != null;
        });
        // Lets the new list lay out its rows before callers look them up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return view[0];
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list scrolls
        // there and idles first.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> orderNumbers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads every row in adapter order, scrolling as it goes, so lists longer than the screen
        // are read whole.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(Ui.text(row(list, i), R.id.order_id));
        return out;
    }

    private static OrderDetailsActivity open(MainActivity main, RecyclerView list, int position, String order) {
        row(list, position).findViewById(R.id.main_layout).performClick();
        OrderDetailsActivity details = Ui.next(main, OrderDetailsActivity.class);
        // Details load over the network; the wait ends only when the screen shows the tapped
        // order.
        Ui.await(() -> Ui.text(details, R.id.order_id).equals(order));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return details;
    }

    @Test
    public void listsCurrentAndPastOrdersAndShowsTheirDetails() {
        String a = place();
        // The addressbatch value carries two drop addresses, which the details screen later lists
        // as two rows.
        String batch = place("order_type", "batch", "order_total_value", "31.5", "addressbatch",
                "Mom#Acme#Eve Lee#5 Oak St#Austin#TX#73301#eve@mail.example#5550000001#@00@#"
                        + "Shop##Max Roe#7 Bay Rd#Seattle#WA#98101#max@mail.example#5550000002");
        String refunded = place();
        String d = place();
        // Marks the batch delivered with tracking and an image, which moves it to the past list.
        admin(batch, "order_admin_status", "1", "order_item_status", "3", "order_tracking_id", "9400111",
                "order_tracking_link", "https://track.example/9400111", "order_image", "https://parcelhub.example/img/parcel.png");
        // A refund status also moves an order to the past list, as the assertion at the past tab
        // expects.
        admin(refunded, "order_refund_status", "2");
        MainActivity main = main();

        RecyclerView current = tab(main, R.id.tab_current, R.id.card_recycler_view);
        // Newest first: d was placed after a, and batch and refunded are not in the current list.
        assertEquals(Arrays.asList(d, a), orderNumbers(current));
        assertEquals("9 Elm St, Miami, FL 33101", Ui.text(row(current, 0), R.id.dropoff_address));
        OrderDetailsActivity details = open(main, current, 0, d);
        assertEquals("Awaiting Item Pickup", Ui.text(details, R.id.status));
        assertEquals("Will be posted shortly", Ui.text(details, R.id.tracking_no));
        // The total "25.5" is shown with two decimals after a dollar sign.
        assertEquals("$ 25.50", Ui.text(details, R.id.order_amount));
        assertEquals("01-15-2030", Ui.text(details, R.id.pickup_date));
        // Two rows, one for each entry of "Books(2),Shoes(1)".
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_item)).getAdapter().getItemCount());
        details.findViewById(R.id.item_image).performClick();
        // No order_image was set for d, so tapping the image shows a toast instead of opening a
        // screen.
        assertEquals("No Image available for this order", ShadowToast.getTextOfLatestToast());

        RecyclerView past = tab(main, R.id.tab_past, R.id.card_recycler_view);
        assertEquals(Arrays.asList(refunded, batch), orderNumbers(past));
        // A batch row shows this text in place of a single drop-off address.
        assertEquals("Multiple addresses, click to view", Ui.text(row(past, 1), R.id.dropoff_address));
        details = open(main, past, 1, batch);
        assertEquals("Item Delivered", Ui.text(details, R.id.status));
        assertEquals("$ 31.50", Ui.text(details, R.id.order_amount));
        RecyclerView drops = details.findViewById(R.id.address_recycler);
        assertEquals(2, drops.getAdapter().getItemCount());
        // Row 1 is the second address, formatted as street, city, state and zip.
        assertEquals("7 Bay Rd, Seattle, WA 98101", Ui.text(row(drops, 1), R.id.txt_receiver_address));
        details.findViewById(R.id.track).performClick();
        // Track starts a view of the tracking link as the intent's data.
        assertEquals("https://track.example/9400111", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.item_image).performClick();
        ViewImageActivity image = Ui.next(details, ViewImageActivity.class);
        assertEquals("https://parcelhub.example/img/parcel.png", image.getIntent().getStringExtra("image"));
    }

    @Test
    public void aResumedOrderShowsItsNewStatusWithoutTheRescheduleOption() {
        String order = place();
        admin(order, "order_status", "3");
        MainActivity main = main();
        row(tab(main, R.id.tab_current, R.id.card_recycler_view), 0).findViewById(R.id.main_layout).performClick();
        // Built through ActivityController rather than Ui.next, so the test can drive the screen's
        // lifecycle below.
        ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        OrderDetailsActivity details = screen.get();
        Ui.await(() -> Ui.text(details, R.id.status).equals("Pickup Unsuccessful"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.reschedule_layout).getVisibility());

        screen.pause().stop();
        admin(order, "order_status", "1", "order_item_status", "2"); // meanwhile the driver came back and picked it up
        // The screen reloads the order when it resumes; without that it would keep showing the old
        // status and the reschedule row.
        screen.restart().start().resume();
        Ui.await(() -> Ui.text(details, R.id.status).equals("Item Picked up"));
        assertEquals(View.GONE, details.findViewById(R.id.reschedule_layout).getVisibility());
    }

    @Test
    public void reschedulesAFailedPickup() throws JSONException {
        // Switching backends restarts it with empty state, so the user from setUp is gone and a
        // new one signs in.
        Ui.failing("ordernewrequest"); // the first confirm meets a server error
        Ui.signIn();
        String order = place();
        // The decline reason is appended to the fixed text checked below.
        admin(order, "order_status", "2", "order_declined_reason", "a locked gate");
        MainActivity main = main();
        OrderDetailsActivity details = open(main, tab(main, R.id.tab_current, R.id.card_recycler_view), 0, order);
        assertEquals("Pickup Unsuccessful", Ui.text(details, R.id.status));
        assertEquals("Sorry, our driver was unable to pick up your item(s) due to a locked gate", Ui.text(details, R.id.reschedule_text));

        details.findViewById(R.id.reschedule_button).performClick();
        SenderInfoActivity sender = Ui.next(details, SenderInfoActivity.class);
        Ui.type(sender, R.id.zipcode, "60601");
        // Typing the zip fills in the city from a lookup; the wait holds until that reply arrives.
        Ui.await(() -> Ui.text(sender, R.id.city).equals("Chicago"));
        Ui.type(sender, R.id.title, "Office");
        Ui.type(sender, R.id.firstname, "Bob");
        Ui.type(sender, R.id.lastname, "Stone");
        Ui.type(sender, R.id.address, "200 Lake St");
        Ui.type(sender, R.id.email, "bob@mail.example");
        Ui.type(sender, R.id.state, "IL");
        Ui.type(sender, R.id.phone, "5559876543");
        sender.findViewById(R.id.checkbox_layout).performClick(); // first also saving it to the address book
        sender.findViewById(R.id.next).performClick();
        // Ui.next consumes the intent started with saving on. The second tap on the checkbox turns
        // saving off, so the next start is the one the test keeps.
        Intent saved = Ui.next(sender, DateTimeSelectionActivity.class).getIntent();
        assertEquals("change", saved.getStringExtra("task"));
        assertEquals(sender.getIntent().getStringExtra("order_id"), saved.getStringExtra("order_id"));
        sender.findViewById(R.id.checkbox_layout).performClick(); // back, and on without saving
        sender.findViewById(R.id.next).performClick();

        // a phone set to Chinese, whose AM/PM markers differ, at 3 AM local time: today offers the slots from 9 AM on
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        // Defaults are saved above and restored in the finally block so later code and tests run
        // in the usual locale and zone.
        Locale.setDefault(Locale.CHINA);
        // The offset makes local time 3 AM whatever the UTC hour. For example, at UTC 10 the
        // offset is (27 - 10) % 24 = 17, and 10 + 17 = 27, which is 3 the next day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT+%02d:00",
                (27 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24)));
        DateTimeSelectionActivity date;
        try {
            date = Ui.next(sender, DateTimeSelectionActivity.class);
            assertEquals(3, ((Spinner) date.findViewById(R.id.time)).getAdapter().getCount());
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
        // Two days ahead, in the restored zone, so the whole slot list is offered.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        CalendarView calendar = date.findViewById(R.id.calendarView);
        // The listener the screen set on the calendar is called directly, as a tap on that day
        // would call it.
        CalendarView.OnDateChangeListener picked = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        picked.onSelectedDayChange(calendar, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the user keeps the slot the spinner shows for that day
        assertEquals("06:00 AM - 09:00 AM", ((Spinner) date.findViewById(R.id.time)).getSelectedItem());
        date.findViewById(R.id.next).performClick();

        PickupMethodActivity method = Ui.next(date, PickupMethodActivity.class);
        // In the reschedule flow the last step's button reads Confirm.
        assertEquals("Confirm", Ui.text(method, R.id.txtDone));
        method.findViewById(R.id.back_door_layout).performClick();
        method.findViewById(R.id.next).performClick();
        // A 500 shows its status as a toast, and the next assertion checks that no screen was
        // started.
        Ui.await(() -> "Error : HTTP 500".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(method).peekNextStartedActivity());
        // FailingBackend is already running, so StandIn does not restart it and the order is kept;
        // an empty list fails no endpoint.
        Ui.failing(); // the server is back: the user confirms again
        method.findViewById(R.id.next).performClick();
        String done = "Order Details Updated Successfully.";
        Ui.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && done.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the dialog returns to the main screen with an empty task.
        assertEquals("", Ui.next(method, MainActivity.class).getIntent().getStringExtra("task"));

        // Reads the order back to check what the confirm actually stored.
        JSONObject held = Ui.post(API + "singleorder", "orderid", order).getJSONArray("UserData").getJSONObject(0);
        // The pattern gives month-day-year with zero padding, such as 01-17-2030, the same form
        // that place sends.
        assertEquals(String.format(Locale.US, "%1$tm-%1$td-%1$tY", day), held.getString("order_pickup_date"));
        assertEquals("06:00 AM - 09:00 AM", held.getString("order_pickup_time"));
        assertEquals("200 Lake St", held.getString("order_address_pickup"));
        assertEquals("Bob Stone", held.getString("order_address_pickup_name"));
        assertEquals("Back Door", held.getString("order_pickup_method"));
        // Status 1 is the same value the earlier test sets when the driver picks the item up.
        assertEquals("1", held.getString("order_status"));
    }
}
