/*
 * Tests the address book screen, its add and edit form, and its use as a picker from the sender
 * and receiver forms, all run under Robolectric. setUp signs in and posts four addresses, so each
 * test opens a list of four rows in the order they were posted. held reads the saved list back to
 * confirm what was saved, changed or deleted. The helpers act as a user would: openBook goes
 * through MainActivity's button, delete makes a real left swipe before confirming, and pick runs
 * the book against the form's own result request and hands its result back. After passing endpoint
 * names to Ui.failing, the later tests assert the error toasts, snackbars and log lines, and check
 * that the forms stay open.
 */
package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.activity.AddDexActivity;
import com.alrimex.delivereaseuser.activity.DelivereaseDexActivity;
import com.alrimex.delivereaseuser.activity.MainActivity;
import com.alrimex.delivereaseuser.activity.ReceiverInfoActivity;
import com.alrimex.delivereaseuser.activity.SenderInfoActivity;
import com.alrimex.delivereaseuser.model.ItemList;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The address book opened from MainActivity, and as a picker from the sender and receiver forms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class AddressBookTest {

    /**
     * Base prefix for every request in this class; save, held and the inline list fetch append an
     * endpoint name to it.
     */
    private static final String API = "https://service.example/api/";
    /**
     * Access token read from shared preferences after sign-in and sent as the accesstoken field by
     * save and held, so it must be assigned before either runs; aFailedSaveOrDeleteSaysSo signs in
     * again and so replaces it.
     */
    private String token;

    /** A signed-in user with Home (primary, "2"), Welcome (welcome package, "1"), Office and Gym ("0"). */
    @Before
    public void setUp() {
        // Ui.setUp runs before the sign-in so that the sign-in and the address posts start from
        // the state it prepares.
        Ui.setUp();
        signInWithAddresses();
    }

    /**
     * The rows appear in posting order (Home 0, Welcome 1, Office 2, Gym 3), which
     * listsTheSavedAddresses asserts and every position used elsewhere relies on. Welcome is the
     * only address sent through updateprofile rather than addmoreaddress, and it is the row that
     * refusesToDeleteThePrimaryAndWelcomeAddresses expects to survive.
     */
    private void signInWithAddresses() {
        Ui.signIn();
        // Read only after Ui.signIn, because the token is taken from the preferences as they stand
        // after that call.
        token = SharedPresencesUtility.getAccessToken(RuntimeEnvironment.getApplication());
        save("addmoreaddress", "Home", "Ann Lee", "res", "");
        save("updateprofile", "Welcome", "Ann Lee", "res", "");
        // Office is the only seeded address with the "com" type and a company, which is why choose
        // picks position 2 and checks business_name.
        save("addmoreaddress", "Office", "Bob Stone", "com", "Acme Inc");
        save("addmoreaddress", "Gym", "Cat Moss", "res", "");
    }

    /**
     * The street is built from the title, so "Gym" is stored as "1 Gym St", the value
     * editsATappedAddress expects in the form. City, state, zip, phone and email are the same for
     * every seeded address.
     */
    private void save(String endpoint, String title, String name, String type, String company) {
        Ui.post(API + endpoint, "accesstoken", token, "istote", "yes", "addtitle", title, "name", name, "addtype", type,
                "compname", company, "address", "1 " + title + " St", "city", "New York", "state", "NY", "pincode", "10001",
                "phone", "5551234567", "email", "ann@mail.example");
    }

    /** The addresses the stand-in holds for the user, by title. */
    private JSONObject held(String title) {
        try {
            // Fetches the whole list on each call, so the result reflects the server at that
            // moment; this lets the lambdas in deletesASwipedAddress re-check it until the
            // deletion shows.
            JSONArray list = Ui.post(API + "fetchalladdress", "accesstoken", token, "action", "show").getJSONArray("UserData");
            for (int i = 0; i < list.length(); i++) {
                // Matches on address_title and returns the first hit, so with duplicate titles
                // only the earliest is seen.
                if (list.getJSONObject(i).getString("address_title").equals(title)) return list.getJSONObject(i);
            }
            // Null means no address has that title, which the tests use to show that nothing was
            // saved or that a delete went through.
            return null;
        } catch (JSONException e) {
            // Rethrown unchecked so callers, including the lambda conditions, need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** MainActivity → address book, with the list loaded. */
    private ActivityController<DelivereaseDexActivity> openBook() {
        // Four rows matches the four seeded addresses; tests that add a fifth call loaded with 5
        // themselves.
        return loaded(Robolectric.buildActivity(DelivereaseDexActivity.class, bookIntent()).setup(), 4);
    }

    private static Intent bookIntent() {
        // The intent is taken from a real tap in MainActivity, so the book opens with whatever
        // extras MainActivity puts on it rather than with hand-made ones.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.address_book).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DelivereaseDexActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the list shows the given number of rows. */
    private static ActivityController<DelivereaseDexActivity> loaded(ActivityController<DelivereaseDexActivity> dex, int rows) {
        RecyclerView list = dex.get().findViewById(R.id.card_recycler_view);
        // The condition needs both the adapter count and the laid-out child count to equal rows.
        // That way findViewHolderForAdapterPosition in row finds a holder for every position; the
        // class's h1400dp height leaves room to lay out all five rows used here.
        Ui.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return dex;
    }

    private static View row(Activity dex, int position) {
        RecyclerView list = dex.findViewById(R.id.card_recycler_view);
        // Returns the holder's item view; if the position is not laid out the holder is null and
        // this throws, which loaded guards against.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity dex, int position) {
        return ((TextView) row(dex, position).findViewById(R.id.address_title)).getText().toString();
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        // Meta state 0; the event comes from the pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws the list as a screen frame would: the swiped row and its buttons are laid out while drawing. */
    private static void frame(RecyclerView list) {
        // The bitmap matches the list's size, so the list must already be laid out, because
        // createBitmap refuses a zero width or height.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Swipes a row left, taps the "Delete" button it reveals and answers "Yes". */
    private static void delete(Activity dex, int position) {
        RecyclerView list = dex.findViewById(R.id.card_recycler_view);
        View row = row(dex, position);
        // The gesture runs along the row's vertical middle, starting 5 px in from the list's right
        // edge.
        float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, right, y);
        // Ten moves, each 25 px further left and 20 ms later, reach 250 px left of the start at
        // t+200 ms; a frame is drawn after each so the swipe is drawn as it goes.
        for (int i = 1; i <= 10; i++) {
            touch(list, t, t + 20 * i, MotionEvent.ACTION_MOVE, right - 25 * i, y);
            frame(list);
        }
        // Released 20 ms after the last move at the same 250 px offset, then the looper is idled a
        // second so the row can settle in its swiped state.
        touch(list, t, t + 220, MotionEvent.ACTION_UP, right - 250, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        frame(list);
        // A new down time starts a separate tap at the right-edge point, where the revealed button
        // sits once the row is swiped.
        t = SystemClock.uptimeMillis();
        touch(list, t, t, MotionEvent.ACTION_DOWN, right, y);
        touch(list, t, t + 50, MotionEvent.ACTION_UP, right, y);
        ShadowLooper.idleMainLooper();
        // The confirmation dialog must appear, or the tap missed the button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove this address?", shadowOf(dialog).getMessage().toString());
        // The positive button is the "Yes" answer; the next idle lets the delete request start or
        // a refusal dialog appear.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheSavedAddresses() {
        // Positions follow the posting order from setUp.
        Activity dex = openBook().get();
        assertEquals("Home", title(dex, 0));
        assertEquals("Welcome", title(dex, 1));
        assertEquals("Office", title(dex, 2));
        assertEquals("Bob Stone", ((TextView) row(dex, 2).findViewById(R.id.username)).getText().toString());
        // The address line joins street, city, state and zip, here "1 Office St", "New York", "NY"
        // and "10001".
        assertEquals("1 Office St, New York, NY 10001", ((TextView) row(dex, 2).findViewById(R.id.address)).getText().toString());
        assertEquals("Gym", title(dex, 3));
    }

    @Test
    public void addsAnAddressThatNeedsACompanyWhenCommercial() throws JSONException {
        ActivityController<DelivereaseDexActivity> dex = openBook();
        dex.get().findViewById(R.id.toolbarAddBtn).performClick();
        AddDexActivity add = Ui.next(dex.get(), AddDexActivity.class);
        // Submitting the empty form leaves an error on the title field.
        add.findViewById(R.id.next).performClick();
        assertEquals("This field is required", ((EditText) add.findViewById(R.id.title)).getError().toString());

        Ui.type(add, R.id.title, "Shop");
        // Ticking the commercial type makes business_name required, so the next submit fails only
        // on the company.
        add.findViewById(R.id.commercial_address).performClick();
        Ui.type(add, R.id.firstname, "Dan");
        Ui.type(add, R.id.lastname, "Ray");
        Ui.type(add, R.id.address, "9 Market St");
        Ui.type(add, R.id.email, "dan@mail.example");
        Ui.type(add, R.id.city, "Brooklyn");
        ((Spinner) add.findViewById(R.id.state)).setSelection(Arrays.asList(ItemList.state_list).indexOf("NY"));
        Ui.type(add, R.id.zipcode, "11201");
        Ui.type(add, R.id.phone, "5559876543");
        add.findViewById(R.id.next).performClick();
        assertEquals("Company title is required since address type is commercial",
                ((EditText) add.findViewById(R.id.business_name)).getError().toString());
        // Nothing reaches the server while the form still has an error.
        assertNull(held("Shop"));

        Ui.type(add, R.id.business_name, "Ray Goods");
        add.findViewById(R.id.next).performClick();
        // The form finishes once the address is saved.
        Ui.await(add::isFinishing);
        assertEquals("Address saved", ShadowToast.getTextOfLatestToast());
        JSONObject shop = held("Shop");
        assertEquals("com", shop.getString("address_type"));
        assertEquals("Ray Goods", shop.getString("address_compname"));
        // First and last name are stored joined by one space, so "Dan" and "Ray" become "Dan Ray".
        assertEquals("Dan Ray", shop.getString("address_name"));

        // Pausing and resuming the book refreshes it to five rows, with the new address last at
        // position 4.
        loaded(dex.pause().resume(), 5);
        assertEquals("Shop", title(dex.get(), 4));
    }

    @Test
    public void editsATappedAddress() throws JSONException {
        Activity dex = openBook().get();
        // Tapping a row's main_layout, not the row itself, opens the editor filled with that
        // address.
        row(dex, 3).findViewById(R.id.main_layout).performClick();
        AddDexActivity edit = Ui.next(dex, AddDexActivity.class);
        assertEquals("Gym", Ui.text(edit, R.id.title));
        // The stored name "Cat Moss" is split into first and last name at the space.
        assertEquals("Cat", Ui.text(edit, R.id.firstname));
        assertEquals("Moss", Ui.text(edit, R.id.lastname));
        assertEquals("1 Gym St", Ui.text(edit, R.id.address));
        assertEquals("NY", ((Spinner) edit.findViewById(R.id.state)).getSelectedItem().toString());

        Ui.type(edit, R.id.address, "5 Park Ave");
        edit.findViewById(R.id.next).performClick();
        Ui.await(edit::isFinishing);
        assertEquals("5 Park Ave", held("Gym").getString("address_streetaddress"));
        // The count is still four, so the edit changed Gym in place rather than adding a copy.
        assertEquals(4, Ui.post(API + "fetchalladdress", "accesstoken", token, "action", "show").getJSONArray("UserData").length());
    }

    @Test
    public void deletesASwipedAddress() {
        Activity dex = openBook().get();
        // Deletes Office, which has no primary or welcome role.
        delete(dex, 2);
        Ui.await(() -> held("Office") == null);
        Ui.await(() -> "Address deleted successfully!".equals(Ui.snackbar(dex)));
        // Gym moves up into position 2 once Office is gone.
        assertEquals("Gym", title(dex, 2));

        // the row below the deleted one still acts on its own address
        row(dex, 2).findViewById(R.id.main_layout).performClick();
        assertEquals("Gym", Ui.text(Ui.next(dex, AddDexActivity.class), R.id.title));
    }

    @Test
    public void refusesToDeleteThePrimaryAndWelcomeAddresses() {
        Activity dex = openBook().get();
        // For the primary row the confirmation is followed by a second dialog that refuses, and
        // the row stays at position 0.
        delete(dex, 0);
        assertEquals("You cannot delete your primary address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Home", title(dex, 0));

        // the welcome package row goes from the list at once; the stand-in refuses and keeps it
        delete(dex, 1);
        // Office moves up into position 1 even though Welcome is still saved.
        assertEquals("Office", title(dex, 1));
        Ui.await(() -> "No Address found".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(held("Welcome"));
        assertNotNull(held("Home"));
    }

    /** Opens the form's address book, taps a row and hands the chosen address back. */
    private static void pick(Activity form, int rows, int position) {
        // The form starts the book for a result with request code 2.
        form.findViewById(R.id.address_list).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        // The book is built from the form's own request intent, so it opens in picker mode as the
        // form asked.
        ActivityController<DelivereaseDexActivity> dex = loaded(Robolectric.buildActivity(DelivereaseDexActivity.class, request.intent).setup(), rows);
        row(dex.get(), position).findViewById(R.id.main_layout).performClick();
        // In picker mode a row tap finishes the book rather than opening the editor.
        assertTrue(dex.get().isFinishing());
        // The book's result code and data are handed back to the form as the system would on
        // return.
        shadowOf(form).receiveResult(request.intent, shadowOf(dex.get()).getResultCode(), shadowOf(dex.get()).getResultIntent());
    }

    /** Takes a saved address's title from the form's suggestions, as a tap on it does (the text, then the listener). */
    private static void suggest(Activity form, String title) {
        AutoCompleteTextView box = form.findViewById(R.id.title);
        Ui.await(() -> box.getAdapter() != null);
        box.setText(title);
        // Null parent and view with position and id 0 are passed, so the form's listener has only
        // the box text to go on.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private void choose(Activity form) {
        // Office at position 2 is the only seeded address with a company, so the pick also proves
        // business_name is copied.
        pick(form, 4, 2);
        assertEquals("Office", Ui.text(form, R.id.title));
        assertEquals("Bob", Ui.text(form, R.id.firstname));
        assertEquals("Stone", Ui.text(form, R.id.lastname));
        assertEquals("1 Office St", Ui.text(form, R.id.address));
        assertEquals("Acme Inc", Ui.text(form, R.id.business_name));
    }

    @Test
    public void choosesAnAddressForTheSenderAndReceiverForms() {
        // The same checks serve both forms because they use the same view ids.
        choose(Robolectric.buildActivity(SenderInfoActivity.class).setup().get());
        choose(Robolectric.buildActivity(ReceiverInfoActivity.class).setup().get());
    }

    /**
     * A one-word name is put wholly into the first name, leaving the last name empty.
     */
    private static void oneWordName(Activity form) {
        assertEquals("Cher", Ui.text(form, R.id.firstname));
        assertEquals("", Ui.text(form, R.id.lastname));
    }

    @Test
    public void takesASavedAddressWhoseNameIsOneWord() {
        // Adds a fifth address, Studio, that appears last at position 4.
        save("addmoreaddress", "Studio", "Cher", "res", "");
        for (Class<? extends Activity> screen : Arrays.asList(SenderInfoActivity.class, ReceiverInfoActivity.class)) {
            Activity form = Robolectric.buildActivity(screen, new Intent().putExtra("task", "")).setup().get();
            pick(form, 5, 4);
            oneWordName(form);
            // A fresh form, so the values from the pick cannot mask what the suggestion fills in.
            form = Robolectric.buildActivity(screen, new Intent().putExtra("task", "")).setup().get();
            suggest(form, "Studio");
            oneWordName(form);
        }

        // Covers the book's own editor and add form too, both from a row tap and from a
        // suggestion.
        Activity dex = loaded(Robolectric.buildActivity(DelivereaseDexActivity.class, bookIntent()).setup(), 5).get();
        row(dex, 4).findViewById(R.id.main_layout).performClick();
        oneWordName(Ui.next(dex, AddDexActivity.class));
        dex.findViewById(R.id.toolbarAddBtn).performClick();
        AddDexActivity add = Ui.next(dex, AddDexActivity.class);
        suggest(add, "Studio");
        oneWordName(add);
    }

    /** Fills a sender, receiver or address book form with a served zip and ticks its save box where it has one. */
    private static void fill(Activity form) {
        Ui.type(form, R.id.title, "Shop");
        Ui.type(form, R.id.firstname, "Dan");
        Ui.type(form, R.id.lastname, "Ray");
        Ui.type(form, R.id.address, "9 Market St");
        Ui.type(form, R.id.email, "dan@mail.example");
        Ui.type(form, R.id.phone, "5559876543");
        Ui.type(form, R.id.zipcode, "11201");
        // Only the zip is typed; the city must then show "Brooklyn", filled in by the form.
        Ui.await(() -> "Brooklyn".equals(Ui.text(form, R.id.city)));
        View state = form.findViewById(R.id.state);
        // Some forms use a spinner for the state and others a text field, so both are handled.
        if (state instanceof Spinner) ((Spinner) state).setSelection(Arrays.asList(ItemList.state_list).indexOf("NY"));
        else Ui.type(form, R.id.state, "NY");
        // Forms without checkbox_layout are left as they are; where it exists, a click ticks the
        // save box.
        View save = form.findViewById(R.id.checkbox_layout);
        if (save != null) save.performClick();
    }

    private static int logged(String message) {
        int n = 0;
        // Counts the lines tagged "Error" whose message equals the given text exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Error")) if (message.equals(item.msg)) n++;
        return n;
    }

    @Test
    public void screensStayUsableWhenTheAddressListFails() {
        // Passes the list endpoint to Ui.failing before signing in; this test adds no addresses.
        Ui.failing("fetchalladdress");
        Ui.signIn();
        Activity dex = Robolectric.buildActivity(DelivereaseDexActivity.class, bookIntent()).setup().get();
        // Each screen opened adds one "HTTP 500" line, so the count climbs from 1 to 4 over the
        // book, the add form, the sender form and the receiver form.
        Ui.await(() -> logged("HTTP 500") == 1);
        // The loader is hidden after the failure, so the screen can still be used.
        assertEquals(View.GONE, dex.findViewById(R.id.loader).getVisibility());
        dex.findViewById(R.id.toolbarAddBtn).performClick();
        Ui.next(dex, AddDexActivity.class);
        Ui.await(() -> logged("HTTP 500") == 2);
        Robolectric.buildActivity(SenderInfoActivity.class, new Intent().putExtra("task", "")).setup();
        Ui.await(() -> logged("HTTP 500") == 3);
        Robolectric.buildActivity(ReceiverInfoActivity.class, new Intent().putExtra("task", "")).setup();
        Ui.await(() -> logged("HTTP 500") == 4);
    }

    @Test
    public void aFailedSaveOrDeleteSaysSo() {
        String failed = "Something went wrong. Please try again later.";
        // The no-argument call comes before the seeding, and the named endpoints are passed only
        // after the book has loaded four rows.
        Ui.failing();
        signInWithAddresses();
        ActivityController<DelivereaseDexActivity> book = openBook();
        Ui.failing("fetchalladdress", "addmoreaddress");
        delete(book.get(), 2);
        // The failed delete shows a toast with the generic message.
        Ui.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        book.get().findViewById(R.id.toolbarAddBtn).performClick();
        AddDexActivity add = Ui.next(book.get(), AddDexActivity.class);
        fill(add);
        add.findViewById(R.id.next).performClick();
        Ui.await(() -> failed.equals(Ui.snackbar(add)));
        // A failed save shows a snackbar and leaves the add form open.
        assertFalse(add.isFinishing());

        for (Class<? extends Activity> screen : Arrays.asList(SenderInfoActivity.class, ReceiverInfoActivity.class)) {
            Activity form = Robolectric.buildActivity(screen, new Intent().putExtra("task", "")).setup().get();
            fill(form);
            // The sender form submits with next and the receiver form with nextReceiver.
            form.findViewById(screen == SenderInfoActivity.class ? R.id.next : R.id.nextReceiver).performClick();
            Ui.await(() -> failed.equals(Ui.snackbar(form)));
            // No next screen is started after a failed save from either form.
            assertNull(shadowOf(form).getNextStartedActivity());
        }
    }
}
