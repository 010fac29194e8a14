/*
 * Walks the ordering screens under Robolectric, one activity at a time, and checks both what they
 * show and what the backend records. The private helpers follow the screens in the order the user
 * meets them: each takes the activity the previous one returned and gives back the next, so tests
 * nest them, as in details(boxes(screening(items(home()), false)), 1). State passes between
 * screens through SharedPresencesUtility, Robolectric's record of started activities and services,
 * and its latest dialog and toast. This is why helpers click, then idle the main looper, before
 * reading the next screen.
 */
package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrimex.delivereaseuser.activity.ConfirmDetailActivity;
import com.alrimex.delivereaseuser.activity.DateTimeSelectionActivity;
import com.alrimex.delivereaseuser.activity.ItemRepresentaionQuestionsActivity;
import com.alrimex.delivereaseuser.activity.MainActivity;
import com.alrimex.delivereaseuser.activity.PackageQuestionsActivity;
import com.alrimex.delivereaseuser.activity.PackageSelectionActivity;
import com.alrimex.delivereaseuser.activity.PickupMethodActivity;
import com.alrimex.delivereaseuser.activity.ProductDimensionActivity;
import com.alrimex.delivereaseuser.activity.Questions_One_Activity;
import com.alrimex.delivereaseuser.activity.Questions_Two_Activity;
import com.alrimex.delivereaseuser.activity.ReceiverInfoActivity;
import com.alrimex.delivereaseuser.activity.SecondPrimilaryQuestionsActivity;
import com.alrimex.delivereaseuser.activity.SenderInfoActivity;
import com.alrimex.delivereaseuser.activity.SorryActivity;
import com.alrimex.delivereaseuser.activity.StampMailActivity;
import com.alrimex.delivereaseuser.activity.ThankYouActivity;
import com.alrimex.delivereaseuser.activity.TipActivity;
import com.alrimex.delivereaseuser.activity.UploadImageActivity;
import com.alrimex.delivereaseuser.model.ItemList;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;

import net.gotev.uploadservice.UploadService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** An order, stamp & mail and a promo code: from the home tab through the order screens to payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * The application under test; preference reads and the content-resolver and started-service
     * shadows all go through it.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ui.setUp();
    }

    @Test
    public void orderWithUnpaidChargeIsRefused() throws Exception {
        // Books twice and Shoes once, no photo, the box path and a single receiver produce the
        // category, package and $17.49 total checked below.
        ConfirmDetailActivity confirm = details(boxes(screening(items(home()), false)), 1);
        assertEquals("Books(2), Shoes(1)", Ui.text(confirm, R.id.item_category));
        assertEquals("Medium Box", Ui.text(confirm, R.id.package_type));
        assertEquals("$ 17.49", Ui.text(confirm, R.id.total_price));
        pay(confirm);
        // Without the PaidBackend start that the paid tests make, the charge is refused: the
        // failure toast shows and no order is stored for the user.
        Ui.await(() -> "Payment failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No orders found", orders().getString("ResponseMessage"));
    }

    @Test
    public void paidOrderWithPhotoAndBatchIsPlacedAndListed() throws Exception {
        StandIn.start("standin.PaidBackend");
        SenderInfoActivity sender = envelope(screening(items(home()), true));
        sender.findViewById(R.id.checkbox_layout).performClick(); // also save the pickup address in the address book
        ConfirmDetailActivity confirm = details(sender, 2);
        // The envelope path with two receivers totals $13.90, the amount later found in the
        // payment log.
        assertEquals("$ 13.90", Ui.text(confirm, R.id.total_price));
        pay(confirm);
        // With a photo picked, the app starts UploadService. Robolectric only records started
        // services, so the test waits for the intent, then creates the service and delivers one
        // start command itself (flags 0, start id 1).
        Ui.await(() -> shadowOf(context).peekNextStartedService() != null);
        Robolectric.buildService(UploadService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        ThankYouActivity thanks = Ui.next(confirm, ThankYouActivity.class);
        // The log line names the approved amount and the Braintree customer id that details waited
        // for, tying the charge to this user.
        assertTrue(Files.readAllLines(StandIn.LOG.toPath()).contains("PAYMENT approved 13.90 for " + SharedPresencesUtility.getbraintree_customer_id(context)));

        JSONObject order = orders().getJSONArray("UserData").getJSONObject(0);
        // The thank-you text repeats the stored pickup date and the 12:00 PM - 03:00 PM slot
        // chosen on the date screen.
        assertEquals("A deliverease driver will pick up the tote bag containing your item(s) on " + order.getString("order_pickup_date")
                + " between 12:00 PM - 03:00 PM", Ui.text(thanks, R.id.message));
        assertEquals("Books(2), Shoes(1)", order.getString("order_item_type"));
        assertEquals("13_ons", order.getString("request_type"));
        // The two batch addresses are the receivers entered in options. The Home address in the
        // address book comes from the checkbox ticked on the sender screen.
        assertEquals(2, order.getJSONArray("batchaddress").length());
        assertTrue(order.getString("order_image").endsWith("order_image.jpg"));
        assertEquals("Home", Ui.post("https://parcelio.example/api/fetchalladdress", "accesstoken", SharedPresencesUtility.getAccessToken(context),
                "action", "show").getJSONArray("UserData").getJSONObject(0).getString("address_title"));

        // Skip returns to MainActivity, where the current tab lists this order first once its
        // adapter has rows.
        thanks.findViewById(R.id.skip).performClick();
        MainActivity main = Ui.next(thanks, MainActivity.class);
        main.findViewById(R.id.tab_current).performClick();
        idle();
        RecyclerView list = main.findViewById(R.id.card_recycler_view);
        Ui.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(order.getString("order_number"), Ui.text(list.getChildAt(0), R.id.order_id));
    }

    @Test
    public void stampAndMailWithTipIsPaid() throws Exception {
        StandIn.start("standin.PaidBackend");
        ConfirmDetailActivity confirm = details(stamp(home(), "3"), 1);
        assertEquals("Stamp & Mail Service", Ui.text(confirm, R.id.item_category));
        assertEquals("$ 6.50", Ui.text(confirm, R.id.total_price));

        // The change link opens the tip screen. A custom amount of "." is refused on the field, so
        // the dialog is dismissed and the four tier chosen instead.
        confirm.findViewById(R.id.change).performClick();
        TipActivity tip = Ui.next(confirm, TipActivity.class);
        tip.findViewById(R.id.other_layout).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        EditText amount = other.findViewById(R.id.coupon_code);
        amount.setText(".");
        other.findViewById(R.id.redeem).performClick();
        assertEquals("Please enter amount", String.valueOf(amount.getError()));
        other.dismiss();
        tip.findViewById(R.id.four_layout).performClick();
        tip.findViewById(R.id.submit).performClick();
        // Robolectric does not pass one activity's result to another, so the tip screen's result
        // code and intent are handed to the confirm screen by hand. The total then rises by $2.00
        // to $8.50.
        shadowOf(confirm).receiveResult(tip.getIntent(), shadowOf(tip).getResultCode(), shadowOf(tip).getResultIntent());
        assertEquals("$ 8.50", Ui.text(confirm, R.id.total_price));

        pay(confirm);
        Ui.next(confirm, ThankYouActivity.class);
        JSONObject order = orders().getJSONArray("UserData").getJSONObject(0);
        // The server keeps the stamp request type, the quantity as a string and the total without
        // the "$ " prefix.
        assertEquals("stamp", order.getString("request_type"));
        assertEquals("3", order.getString("order_stamp_qty"));
        assertEquals("8.50", order.getString("order_total_value"));
    }

    @Test
    public void promoCodeLowersThePriceUntilRemoved() {
        ConfirmDetailActivity confirm = details(stamp(home(), "10"), 1);
        assertEquals("$ 19.00", Ui.text(confirm, R.id.total_price)); // $15.00 suggests the $4.00 tip of $15-20
        confirm.findViewById(R.id.add_promo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.coupon_code);
        TextView error = dialog.findViewById(R.id.promo_error);
        // An empty field is refused locally on the EditText. An unknown code goes to the server
        // and its answer appears in promo_error, so the test waits for that text.
        dialog.findViewById(R.id.redeem).performClick();
        assertEquals("Please enter promo code", String.valueOf(code.getError()));

        code.setText("NOPE");
        dialog.findViewById(R.id.redeem).performClick();
        Ui.await(() -> !error.getText().toString().isEmpty());
        assertEquals("Invalid promo code", error.getText().toString());

        // The accepted code is typed with surrounding spaces, so it is trimmed before checking.
        // Success closes the dialog and takes $1.50 off, and removing the code restores $19.00.
        code.setText(" Welcome10 ");
        dialog.findViewById(R.id.redeem).performClick();
        Ui.await(() -> !dialog.isShowing());
        assertEquals("Promo Code Applied", Ui.text(confirm, R.id.coupon_text));
        assertEquals("$ 17.50", Ui.text(confirm, R.id.total_price));

        confirm.findViewById(R.id.remove).performClick();
        assertEquals("$ 19.00", Ui.text(confirm, R.id.total_price));
    }

    @Test
    public void refusedAnswersEndInSorry() {
        PackageQuestionsActivity questions = items(home());
        // A yes to the second question and a no to the fourth each add a reason. Sorry lists them
        // one per line, each after a dash.
        questions.findViewById(R.id.second_yes).performClick();
        questions.findViewById(R.id.forth_no).performClick();
        questions.findViewById(R.id.next).performClick();
        assertEquals("- Item too heavy\n- International shipping not supported", Ui.text(Ui.next(questions, SorryActivity.class), R.id.reason));

        // The questions screen stays usable after Sorry opened, so flipping both answers lets the
        // flow go on.
        questions.findViewById(R.id.second_no).performClick();
        questions.findViewById(R.id.forth_yes).performClick();
        SecondPrimilaryQuestionsActivity second = screening(questions, false);
        // Positive on the dialog after the fourth yes means the item does not fit and ends in
        // Sorry. envelope answers the same dialog with negative and reaches the representation
        // screen.
        second.findViewById(R.id.first_no).performClick();
        second.findViewById(R.id.forth_yes).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("- Item dimensions too large", Ui.text(Ui.next(second, SorryActivity.class), R.id.reason));
    }

    @Test
    public void doubleTapOnTheOptionsAddsThemOnce() {
        // options stops on the options screen without pressing next, so the test adds the fragile
        // option and presses next itself.
        Questions_Two_Activity value = options(stamp(home(), "1"), 1);
        value.findViewById(R.id.fragile_layout).performClick();
        value.findViewById(R.id.next).performClick();
        value.findViewById(R.id.next).performClick(); // tapped again before the next screen opens
        ConfirmDetailActivity confirm = Ui.next(value, ConfirmDetailActivity.class); // the latest started, on top
        assertEquals("$ 5.50", Ui.text(confirm, R.id.total_price)); // $1.50 stamp, $2.00 fragile, $2.00 tip
    }

    @Test
    public void packageServerErrorsKeepTheScreensOpen() {
        // With getpackagemain failing, next on the dimension screen, given only length and width,
        // hides the progress and starts nothing. The route through click_here then shows
        // no_item_found after a category is tapped.
        Ui.failing("getpackagemain");
        SecondPrimilaryQuestionsActivity second = screening(items(home()), false);
        second.findViewById(R.id.first_no).performClick();
        second.findViewById(R.id.forth_no).performClick();
        ProductDimensionActivity dimension = Ui.next(second, ProductDimensionActivity.class);
        Ui.type(dimension, R.id.item_length, "10");
        Ui.type(dimension, R.id.item_width, "8");
        dimension.findViewById(R.id.next).performClick();
        View progress = ReflectionHelpers.getField(dimension, "progress_layout");
        Ui.await(() -> progress.getVisibility() == View.GONE);
        assertNull(shadowOf(dimension).peekNextStartedActivity());

        dimension.findViewById(R.id.click_here).performClick();
        PackageSelectionActivity selection = Ui.next(dimension, PackageSelectionActivity.class);
        tap(selection.findViewById(R.id.card_recycler_view), 1);
        Ui.await(() -> selection.findViewById(R.id.no_item_found).getVisibility() == View.VISIBLE);

        Ui.failing("getmainpackagename");
        // Counting Error log entries first lets the wait see the new entry from the failed
        // getmainpackagename call; the selection list then never gets an adapter.
        int errors = ShadowLog.getLogsForTag("Error").size();
        dimension.findViewById(R.id.click_here).performClick();
        PackageSelectionActivity empty = Ui.next(dimension, PackageSelectionActivity.class);
        Ui.await(() -> ShadowLog.getLogsForTag("Error").size() > errors);
        assertNull(((RecyclerView) empty.findViewById(R.id.card_recycler_view)).getAdapter());
    }

    /** The home tab's item list: an HTTP 500 leaves the tab as it is; a list that comes after the tab was left is fetched again there. */
    @Test
    public void homeTabItemListAfterAServerErrorAndALeftTab() {
        Ui.failing("itemscategory");
        Ui.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The failed item-category fetch at launch is logged as HTTP 500 under Error, and the item
        // field gets no adapter.
        Ui.await(() -> ShadowLog.getLogsForTag("Error").stream().anyMatch(log -> log.msg.equals("HTTP 500")));
        assertNull(((AutoCompleteTextView) main.findViewById(R.id.product_category)).getAdapter());

        Ui.failing();
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_current).performClick(); // before the home tab's list arrives
        idle();
        // Coming back to the home tab must fetch the list afresh. The list also reaches the
        // preferences, where Books is found.
        main.findViewById(R.id.tab_home).performClick();
        Ui.await(() -> main.findViewById(R.id.product_category) != null
                && ((AutoCompleteTextView) main.findViewById(R.id.product_category)).getAdapter() != null);
        assertTrue(SharedPresencesUtility.getitemlist(context).contains("Books"));
    }

    @Test
    public void newOrderAfterAnAbandonedOneTakesABatchOfOneAddress() {
        Ui.signIn();
        // an earlier order left after its receiver step
        ReceiverInfoActivity earlier = Robolectric.buildActivity(ReceiverInfoActivity.class, new Intent().putExtra("task", "")).setup().get();
        address(earlier, "Office", "11201", "Brooklyn");
        ((Spinner) earlier.findViewById(R.id.state)).setSelection(Arrays.asList(ItemList.state_list).indexOf("NY"));
        earlier.findViewById(R.id.nextReceiver).performClick();
        Ui.next(earlier, DateTimeSelectionActivity.class);

        SenderInfoActivity sender = Robolectric.buildActivity(SenderInfoActivity.class, new Intent().putExtra("task", "")).setup().get();
        address(sender, "Home", "10001", "New York");
        Ui.type(sender, R.id.state, "NY");
        sender.findViewById(R.id.checkbox_layout).performClick();
        sender.findViewById(R.id.next).performClick();
        ReceiverInfoActivity receiver = Ui.next(sender, ReceiverInfoActivity.class);
        // The new order's sender step must clear any drop address the abandoned order stored, so
        // it can't leak into this order.
        assertEquals("", SharedPresencesUtility.getorder_address_drop(context));

        receiver.findViewById(R.id.batchorderlayout).performClick();
        address(receiver, "Gym", "94105", "San Francisco");
        ((Spinner) receiver.findViewById(R.id.state)).setSelection(Arrays.asList(ItemList.state_list).indexOf("CA"));
        receiver.findViewById(R.id.nextReceiver).performClick();
        receiver.findViewById(R.id.nextReceiver).performClick(); // "Complete Batch" with the one address added
        button(DialogInterface.BUTTON_POSITIVE);
        Intent date = shadowOf(receiver).getNextStartedActivity();
        // The date screen gets a batch of exactly one address under the bundle keys as they stand.
        // The preference string holds that address as '#'-separated fields: title, an empty field,
        // full name, street, city, state, zip, email and phone.
        assertEquals(1, ((List<?>) date.getBundleExtra("#@bundle@#").getSerializable("#@AddressList@#")).size());
        assertEquals("Gym##Ann Lee#1 Main St#San Francisco#CA#94105#ann@mail.example#5550100", SharedPresencesUtility.getBatchOrderData(context));
    }

    // ---- the screens in the order the user meets them

    private MainActivity home() {
        Ui.signIn();
        // setup() takes the activity through create, start, resume and visible before the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AutoCompleteTextView item = main.findViewById(R.id.product_category);
        Ui.await(() -> item.getAdapter() != null); // the accepted items, from itemscategory
        return main;
    }

    /** Two items, the first with quantity 2, then next. */
    private PackageQuestionsActivity items(MainActivity main) {
        // Books is added, with its quantity raised to 2, through next and its confirmation dialog.
        // Shoes is added through add_more_item and its dialog, and a final next leaves the screen.
        // The result is the "Books(2), Shoes(1)" the tests check.
        Ui.type(main, R.id.product_category, "Books");
        main.findViewById(R.id.increase).performClick();
        main.findViewById(R.id.next).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        Ui.type(main, R.id.product_category, "Shoes");
        main.findViewById(R.id.add_more_item).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        main.findViewById(R.id.next).performClick();
        return Ui.next(main, PackageQuestionsActivity.class);
    }

    /** The passing answers of the package questions, the photo (picked or skipped) and the first screening page. */
    private SecondPrimilaryQuestionsActivity screening(PackageQuestionsActivity questions, boolean photo) {
        questions.findViewById(R.id.next).performClick();
        UploadImageActivity upload = Ui.next(questions, UploadImageActivity.class);
        if (photo) {
            // Registers three bytes at a media uri so the app can open the picked image through
            // the content resolver. The picker started by choose_photo is then answered with that
            // uri.
            Uri uri = Uri.parse("content://media/external/images/media/7");
            shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            upload.findViewById(R.id.choose_photo).performClick();
            result(upload, Activity.RESULT_OK, new Intent().setData(uri));
        } else {
            upload.findViewById(R.id.skip).performClick();
        }
        Questions_One_Activity one = Ui.next(upload, Questions_One_Activity.class);
        one.findViewById(R.id.next).performClick();
        return Ui.next(one, SecondPrimilaryQuestionsActivity.class);
    }

    /** No liquids, the item fits the small envelope, Next refused until a representation is chosen, then none. */
    private SenderInfoActivity envelope(SecondPrimilaryQuestionsActivity second) {
        second.findViewById(R.id.first_no).performClick();
        second.findViewById(R.id.forth_yes).performClick();
        button(DialogInterface.BUTTON_NEGATIVE);
        ItemRepresentaionQuestionsActivity representation = Ui.next(second, ItemRepresentaionQuestionsActivity.class);
        // Next with no representation chosen shows a toast and starts nothing, until none_layout
        // satisfies the check.
        representation.findViewById(R.id.next).performClick();
        assertEquals("Please select any one option", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(representation).peekNextStartedActivity());
        representation.findViewById(R.id.none_layout).performClick();
        representation.findViewById(R.id.next).performClick();
        return Ui.next(representation, SenderInfoActivity.class);
    }

    /** No liquids, 10 x 8 x 4 inches, Next refused with only a package type chosen, then the first box that fits. */
    private SenderInfoActivity boxes(SecondPrimilaryQuestionsActivity second) {
        second.findViewById(R.id.first_no).performClick();
        second.findViewById(R.id.forth_no).performClick();
        ProductDimensionActivity dimension = Ui.next(second, ProductDimensionActivity.class);
        Ui.type(dimension, R.id.item_length, "10");
        Ui.type(dimension, R.id.item_width, "8");
        Ui.type(dimension, R.id.item_height, "4");
        dimension.findViewById(R.id.next).performClick();
        PackageSelectionActivity selection = Ui.next(dimension, PackageSelectionActivity.class);
        // The category at position 1 is tapped, but next without a box is refused with a snackbar.
        // Tapping the first sub-category opens a dialog whose select_package button continues to
        // the sender.
        tap(selection.findViewById(R.id.card_recycler_view), 1);
        selection.findViewById(R.id.next).performClick();
        Ui.await(() -> "Please select anyone package".equals(Ui.snackbar(selection)));
        assertNull(shadowOf(selection).peekNextStartedActivity());
        tap(selection.findViewById(R.id.sub_category), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_package).performClick();
        return Ui.next(selection, SenderInfoActivity.class);
    }

    private SenderInfoActivity stamp(MainActivity main, String quantity) {
        // The stamp service asks for confirmation before its screen opens. The quantity typed
        // there sets the totals the callers check.
        main.findViewById(R.id.stamp).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        StampMailActivity stamp = Ui.next(main, StampMailActivity.class);
        Ui.type(stamp, R.id.qty, quantity);
        stamp.findViewById(R.id.next).performClick();
        return Ui.next(stamp, SenderInfoActivity.class);
    }

    /** Sender, one receiver or a batch, tomorrow's first afternoon slot, the front door, the free value tier. */
    private ConfirmDetailActivity details(SenderInfoActivity sender, int receivers) {
        Questions_Two_Activity value = options(sender, receivers);
        value.findViewById(R.id.next).performClick();
        if (receivers > 1) button(DialogInterface.BUTTON_POSITIVE);
        ConfirmDetailActivity confirm = Ui.next(value, ConfirmDetailActivity.class);
        // ConfirmDetailActivity stores a Braintree customer id that pay and the payment log depend
        // on. The screen is handed back only once that id is non-empty.
        Ui.await(() -> !SharedPresencesUtility.getbraintree_customer_id(context).isEmpty());
        return confirm;
    }

    /** Sender, receivers, date and pickup method as for details, up to the options screen with its free tier chosen. */
    private Questions_Two_Activity options(SenderInfoActivity sender, int receivers) {
        address(sender, "Home", "10001", "New York");
        Ui.type(sender, R.id.state, "NY");
        sender.findViewById(R.id.next).performClick();
        ReceiverInfoActivity receiver = Ui.next(sender, ReceiverInfoActivity.class);
        // For one receiver, the loop runs once and nextReceiver goes straight to the date screen.
        // For two, batch mode is on: the first address is added with nextReceiver and the second
        // with add_address. A final nextReceiver and its positive button then complete the batch.
        if (receivers > 1) receiver.findViewById(R.id.batchorderlayout).performClick();
        for (int i = 0; i < receivers; i++) {
            address(receiver, "Office " + i, i == 0 ? "11201" : "94105", i == 0 ? "Brooklyn" : "San Francisco");
            ((Spinner) receiver.findViewById(R.id.state)).setSelection(Arrays.asList(ItemList.state_list).indexOf(i == 0 ? "NY" : "CA"));
            receiver.findViewById(i == 0 ? R.id.nextReceiver : R.id.add_address).performClick();
        }
        if (receivers > 1) {
            receiver.findViewById(R.id.nextReceiver).performClick();
            button(DialogInterface.BUTTON_POSITIVE);
        }
        DateTimeSelectionActivity date = Ui.next(receiver, DateTimeSelectionActivity.class);
        CalendarView calendar = date.findViewById(R.id.calendarView);
        // Taken from the device clock, so the picked date is one day after the current date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // the user picks tomorrow; the calendar's day cells can't be tapped here, so its listener is told directly
        CalendarView.OnDateChangeListener pick = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        pick.onSelectedDayChange(calendar, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        ((Spinner) date.findViewById(R.id.time)).setSelection(2);
        idle();
        date.findViewById(R.id.next).performClick();
        PickupMethodActivity pickup = Ui.next(date, PickupMethodActivity.class);
        pickup.findViewById(R.id.front_door_layout).performClick();
        pickup.findViewById(R.id.next).performClick();
        Questions_Two_Activity value = Ui.next(pickup, Questions_Two_Activity.class);
        // Runs the options screen's posted work for 100 ms before handing it back.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return value;
    }

    /**
     * The city is never typed. Entering the zip makes the form fill it, and the wait checks it
     * became the expected city, so each zip passed must match its city.
     */
    private void address(Activity form, String title, String zip, String city) {
        Ui.type(form, R.id.title, title);
        Ui.type(form, R.id.firstname, "Ann");
        Ui.type(form, R.id.lastname, "Lee");
        Ui.type(form, R.id.address, "1 Main St");
        Ui.type(form, R.id.email, "ann@mail.example");
        Ui.type(form, R.id.phone, "5550100");
        Ui.type(form, R.id.zipcode, zip);
        Ui.await(() -> city.equals(Ui.text(form, R.id.city)));
    }

    /** The user's card entry in the drop-in, which can't run here, answered with the nonce it would give. */
    private void pay(ConfirmDetailActivity confirm) throws Exception {
        // The price button starts the Braintree drop-in, whose result is built by hand. The values
        // go into the parcel in the order DropInResult.CREATOR reads them, and setDataPosition(0)
        // rewinds so createFromParcel starts at the first.
        confirm.findViewById(R.id.price).performClick();
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(-1);
        parcel.writeParcelable(CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"fake-valid-nonce\",\"description\":\"ending in 11\","
                + "\"details\":{\"lastTwo\":\"11\",\"lastFour\":\"1111\",\"cardType\":\"Visa\"}}]}"), 0);
        parcel.writeString("device-data");
        parcel.setDataPosition(0);
        result(confirm, Activity.RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, DropInResult.CREATOR.createFromParcel(parcel)));
    }

    /** The stand-in's current orders of the signed-in user. */
    private JSONObject orders() {
        return Ui.post("https://app-backend.example/api/fetchorders", "accesstoken", SharedPresencesUtility.getAccessToken(context), "orderstatus", "1");
    }

    // ---- small helpers

    private static void result(Activity activity, int code, Intent data) {
        // Answers the activity that the caller's last click started with the given code and data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), code, data);
        idle();
    }

    private static void tap(RecyclerView list, int position) {
        // Waits until the adapter is set and the row at that position is laid out, since
        // findViewHolderForAdapterPosition returns null before then.
        Ui.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.main_layout).performClick();
        idle();
    }

    private static void button(int which) {
        // The latest dialog may be a framework or an androidx AlertDialog. Both have getButton but
        // share no type declaring it, hence the two casts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
