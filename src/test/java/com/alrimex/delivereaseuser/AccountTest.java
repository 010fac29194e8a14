/*
 * Robolectric tests that drive the account screens end to end. They build activities, enter text,
 * tap buttons, and check field errors, toasts, dialogs and snackbars. They also check what the
 * server stored, read back through the login helper. tapUnsent proves that a rejected form adds no
 * line to StandIn.LOG, so local validation blocks the request. setUp gives each test a fresh
 * default FirebaseApp.
 */
package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alrimex.delivereaseuser.activity.FirstActivity;
import com.alrimex.delivereaseuser.activity.LoginActivity;
import com.alrimex.delivereaseuser.activity.LostPassword;
import com.alrimex.delivereaseuser.activity.MainActivity;
import com.alrimex.delivereaseuser.activity.PhoneActivity;
import com.alrimex.delivereaseuser.activity.PopupActivity;
import com.alrimex.delivereaseuser.activity.RegisterActivity;
import com.alrimex.delivereaseuser.activity.ResetPassword;
import com.alrimex.delivereaseuser.activity.ShowImageActivity;
import com.alrimex.delivereaseuser.activity.SignupotpActivity;
import com.alrimex.delivereaseuser.activity.SplashActivity;
import com.alrimex.delivereaseuser.activity.UpdateProfileActivity;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Log in, sign up with the phone code, forgot and change password, complete and edit the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Only this prefix of the password-rule field error is compared, using startsWith.
     */
    static final String PASSWORD_RULE = "The minimum length of the password";

    @Before
    public void setUp() {
        Ui.setUp();
        // Clearing first matters because initializeApp throws if a default app from an earlier
        // test still exists in the same process.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /**
     * Covers three login outcomes: a local password-rule rejection, a server rejection shown in a
     * snackbar, and routing that depends on whether the profile is complete. It then checks that
     * SplashActivity goes straight to MainActivity once a session exists.
     */
    @Test
    public void logInRoutesOnProfileStatusAndKeepsTheSession() throws Exception {
        String email = Ui.signUp();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.login).performClick();
        LoginActivity login = Ui.next(first, LoginActivity.class);
        Ui.type(login, R.id.email, email);
        Ui.type(login, R.id.password, "secret123");
        // 'secret123' differs from the accepted 'Secret123' only in letter case, yet it fails the
        // rule on the device.
        tapUnsent(login, R.id.login);
        assertTrue(error(login, R.id.password).startsWith(PASSWORD_RULE));

        // A well-formed but wrong password reaches the server, and the rejection comes back as a
        // snackbar, not a field error.
        Ui.type(login, R.id.password, "Wrong1234");
        login.findViewById(R.id.login).performClick();
        Ui.await(() -> "Invalid email or password".equals(Ui.snackbar(login)));

        // a fresh user has an empty update_status: the profile comes first
        Ui.type(login, R.id.password, "Secret123");
        login.findViewById(R.id.login).performClick();
        Ui.next(login, PopupActivity.class);

        Context context = RuntimeEnvironment.getApplication();
        Ui.post("https://shipping.example/api/updateprofile", "accesstoken", SharedPresencesUtility.getAccessToken(context),
                "phone", "5551234567", "email", email, "name", "Ann Lee", "addtitle", "Ann's Tote Bag Shipping Address",
                "addtype", "res", "address", "1 Main St", "pincode", "10001", "city", "New York", "istote", "yes", "state", "NY");
        // With the profile now filled in, the same credentials lead to MainActivity instead of
        // PopupActivity, and the city from the profile is kept in local preferences.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(again, R.id.email, email);
        Ui.type(again, R.id.password, "Secret123");
        again.findViewById(R.id.login).performClick();
        Ui.next(again, MainActivity.class);
        assertEquals("New York", SharedPresencesUtility.getuser_city(context));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by four seconds so the splash screen's delayed routing
        // can run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Ui.next(splash, MainActivity.class);
    }

    /**
     * Covers the path from phone number to registered account: a rejected short number, a resent
     * code, an incomplete code, a password mismatch, and finally the stored phone.
     */
    @Test
    public void signUpWithThePhoneCode() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.signup).performClick();
        PhoneActivity phoneScreen = Ui.next(first, PhoneActivity.class);
        // Gives a ten-digit number starting with 555 that changes between runs. Example: nanoTime
        // 123456789012345 becomes 123456789012 after dividing by 1000, and 6789012 after %
        // 10000000, giving 5556789012.
        String number = String.format("555%07d", System.nanoTime() / 1000 % 10000000);
        // Dropping the first digit leaves nine digits, which the screen rejects as an invalid
        // phone number.
        Ui.type(phoneScreen, R.id.phone, number.substring(1));
        tapUnsent(phoneScreen, R.id.next);
        assertEquals("Invalid Phone Number", error(phoneScreen, R.id.phone));
        Ui.type(phoneScreen, R.id.phone, number);
        phoneScreen.findViewById(R.id.next).performClick();
        SignupotpActivity otp = Ui.next(phoneScreen, SignupotpActivity.class);

        // The app prefixes +1 to the ten digits, as the expected toast and log lines below show.
        String phone = "+1" + number;
        // Clearing toasts here means showedToast can only match the toast raised by the resend
        // tap.
        ShadowToast.reset();
        otp.findViewById(R.id.checkResend).performClick();
        Ui.await(() -> ShadowToast.showedToast("A verification code has been sent to " + phone));
        assertEquals(2, lines().stream().filter(l -> l.startsWith("SMS to " + phone)).count());

        String code = StandIn.lastCode(phone);
        Ui.type(otp, R.id.et1, code.substring(0, 1));
        Ui.type(otp, R.id.et2, code.substring(1, 2));
        Ui.type(otp, R.id.et3, code.substring(2, 3));
        // With three of the four digit boxes filled, the screen refuses with a toast and nothing
        // is sent.
        tapUnsent(otp, R.id.next);
        assertEquals("please fill the complete otp", ShadowToast.getTextOfLatestToast());
        Ui.type(otp, R.id.et4, code.substring(3));
        otp.findViewById(R.id.next).performClick();
        RegisterActivity register = Ui.next(otp, RegisterActivity.class);

        String email = Ui.newEmail();
        Ui.type(register, R.id.email, email);
        Ui.type(register, R.id.password, "Secret123");
        // The confirmation differs by one character and both passwords meet the strength rule, so
        // the mismatch error is the one that fires.
        Ui.type(register, R.id.confirm_password, "Secret124");
        tapUnsent(register, R.id.register);
        assertEquals("password doesn't matched", error(register, R.id.confirm_password));
        Ui.type(register, R.id.confirm_password, "Secret123");
        register.findViewById(R.id.register).performClick();
        Ui.next(register, PopupActivity.class);
        assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
        // The server account holds the verified phone, with its +1 prefix, as address_phone.
        assertEquals(phone, login(email, "Secret123").getJSONObject("userData").getString("address_phone"));
    }

    /**
     * Covers the mailed-code reset: an empty email is refused locally, a mismatched confirmation
     * is refused, and afterwards only the new password logs in.
     */
    @Test
    public void forgotPasswordWithTheMailedCode() throws Exception {
        String email = Ui.signUp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        LostPassword lost = Ui.next(login, LostPassword.class);
        tapUnsent(lost, R.id.save_lost);
        assertEquals("Cannot send empty email", ShadowToast.getTextOfLatestToast());
        Ui.type(lost, R.id.email, email);
        lost.findViewById(R.id.save_lost).performClick();
        ResetPassword reset = Ui.next(lost, ResetPassword.class);
        // ResetPassword serves two flows chosen by the task extra: 'lost' here, with a mailed
        // code, and 'change' in changePasswordFromMain, with the old password.
        assertEquals("lost", reset.getIntent().getStringExtra("task"));

        // Here the code is looked up by email address rather than by phone number.
        Ui.type(reset, R.id.otp_edit, StandIn.lastCode(email));
        Ui.type(reset, R.id.new_pass, "Renewed456");
        Ui.type(reset, R.id.conf_pass, "Renewed457");
        tapUnsent(reset, R.id.save_pass);
        assertEquals("Password and confirm password does not match.", ShadowToast.getTextOfLatestToast());
        Ui.type(reset, R.id.conf_pass, "Renewed456");
        reset.findViewById(R.id.save_pass).performClick();
        Ui.next(reset, FirstActivity.class);
        assertEquals("200", login(email, "Renewed456").getString("ResponseCode"));
        // Checks that the old password was really replaced and not just joined by a second valid
        // one.
        assertNotEquals("200", login(email, "Secret123").getString("ResponseCode"));
    }

    @Test
    public void changePasswordFromMain() throws Exception {
        String email = Ui.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.change_password).performClick();
        ResetPassword reset = Ui.next(main, ResetPassword.class);
        assertEquals("change", reset.getIntent().getStringExtra("task"));
        Ui.type(reset, R.id.old_pass, "Secret123");
        Ui.type(reset, R.id.new_pass, "changed789");
        Ui.type(reset, R.id.conf_pass, "changed789");
        // 'changed789' fails only on letter case, so the error lands on the new-password field and
        // nothing is sent.
        tapUnsent(reset, R.id.save_pass);
        assertTrue(error(reset, R.id.new_pass).startsWith(PASSWORD_RULE));
        Ui.type(reset, R.id.new_pass, "Changed789");
        Ui.type(reset, R.id.conf_pass, "Changed789");
        reset.findViewById(R.id.save_pass).performClick();
        // On success the change flow closes its screen instead of opening another one.
        Ui.await(reset::isFinishing);
        assertEquals("200", login(email, "Changed789").getString("ResponseCode"));
    }

    /**
     * Covers the first profile completion from PopupActivity, including the two coverage dialogs,
     * and then an edit opened from MainActivity.
     */
    @Test
    public void completeTheProfileThenEditItFromMain() throws Exception {
        String email = Ui.signIn();
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class).setup().get();
        popup.findViewById(R.id.add_address).performClick();
        UpdateProfileActivity form = Ui.next(popup, UpdateProfileActivity.class);
        // The form comes pre-filled with the signed-in account's email.
        assertEquals(email, Ui.text(form, R.id.email));
        tapUnsent(form, R.id.next);
        // Submitting the empty form reports the first-name field.
        assertEquals("Please enter First Name", error(form, R.id.firstname));

        fill(form, "1 Main St", "Nowhere", "12345");
        // An address outside the service area brings up a dialog about the welcome package. Its
        // negative button leads on to ShowImageActivity.
        Ui.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog notServed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(notServed).contains("does not ship welcome package"));
        notServed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.next(form, ShowImageActivity.class);
        // Back on the form, submitting the same address is refused with a dialog about pickups,
        // and no request is sent.
        tapUnsent(form, R.id.next);
        assertTrue(message((AlertDialog) ShadowDialog.getLatestDialog()).contains("does not make pickups"));

        // Changing the zip code makes the form fill in the city itself, replacing the one that was
        // typed.
        Ui.type(form, R.id.zipcode, "10001");
        Ui.await(() -> Ui.text(form, R.id.city).equals("New York"));
        form.findViewById(R.id.next).performClick();
        MainActivity main = Ui.next(form, MainActivity.class);
        JSONObject user = login(email, "Secret123").getJSONObject("userData");
        // '1' marks the profile as completed on the server; the first test shows a new account
        // with this field empty going to PopupActivity.
        assertEquals("1", user.getString("update_status"));
        assertEquals("1 Main St", user.getString("tote_address_streetaddress"));

        main.findViewById(R.id.profile).performClick();
        UpdateProfileActivity edit = Ui.next(main, UpdateProfileActivity.class);
        // When opened from MainActivity, the form carries activity=profile, and saving closes it
        // instead of moving on to MainActivity as the first save did.
        assertEquals("profile", edit.getIntent().getStringExtra("activity"));
        // The city is left empty so that only the zip lookup can fill it in.
        fill(edit, "2 Pine St", "", "98101");
        Ui.await(() -> Ui.text(edit, R.id.city).equals("Seattle"));
        edit.findViewById(R.id.next).performClick();
        Ui.await(edit::isFinishing);
        assertEquals("Seattle", login(email, "Secret123").getJSONObject("userData").getString("tote_address_city"));
    }

    /** A server in trouble (HTTP 500, no JSON body) gets the error message on each account screen, which stays open. */
    @Test
    public void serverErrorsAreShownOnEachAccountScreen() throws Exception {
        Ui.failing("updateprofile");
        String email = Ui.signIn();
        Ui.failing("login", "register", "changepassword", "updateprofile");
        // The snackbar text expected on the screens that show one. LostPassword and ResetPassword
        // show a toast with the HTTP status instead.
        String wrong = "Something went wrong. Please try again later.";

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.email, email);
        Ui.type(login, R.id.password, "Secret123");
        login.findViewById(R.id.login).performClick();
        Ui.await(() -> wrong.equals(Ui.snackbar(login)));

        login.findViewById(R.id.forgot_password).performClick();
        LostPassword lost = Ui.next(login, LostPassword.class);
        Ui.type(lost, R.id.email, email);
        lost.findViewById(R.id.save_lost).performClick();
        Ui.await(() -> ShadowToast.showedToast("Error : HTTP 500"));

        // RegisterActivity is built directly, skipping the phone steps, so its own request is
        // reached at once.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Ui.type(register, R.id.email, Ui.newEmail());
        Ui.type(register, R.id.password, "Secret123");
        Ui.type(register, R.id.confirm_password, "Secret123");
        register.findViewById(R.id.register).performClick();
        Ui.await(() -> wrong.equals(Ui.snackbar(register)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.change_password).performClick();
        ResetPassword reset = Ui.next(main, ResetPassword.class);
        Ui.type(reset, R.id.old_pass, "Secret123");
        Ui.type(reset, R.id.new_pass, "Changed789");
        Ui.type(reset, R.id.conf_pass, "Changed789");
        // Cleared so the toast check cannot match the identical toast that LostPassword raised
        // earlier.
        ShadowToast.reset();
        reset.findViewById(R.id.save_pass).performClick();
        Ui.await(() -> ShadowToast.showedToast("Error : HTTP 500"));
        // After a failure the screen must stay open, unlike the success path in
        // changePasswordFromMain, which finishes it.
        assertFalse(reset.isFinishing());

        main.findViewById(R.id.profile).performClick();
        UpdateProfileActivity edit = Ui.next(main, UpdateProfileActivity.class);
        fill(edit, "2 Pine St", "", "98101");
        Ui.await(() -> Ui.text(edit, R.id.city).equals("Seattle"));
        edit.findViewById(R.id.next).performClick();
        Ui.await(() -> wrong.equals(Ui.snackbar(edit)));
        // Like ResetPassword, the edit form stays open after the failed save, so the user's input
        // is kept.
        assertFalse(edit.isFinishing());
    }

    /**
     * Fills every field the form checks. city may be empty when the zip lookup is expected to
     * supply it.
     */
    private static void fill(Activity form, String street, String city, String zip) {
        Ui.type(form, R.id.firstname, "Ann");
        Ui.type(form, R.id.lastname, "Lee");
        Ui.type(form, R.id.address, street);
        Ui.type(form, R.id.city, city);
        Ui.type(form, R.id.state, "NY");
        Ui.type(form, R.id.phone, "5551234567");
        Ui.type(form, R.id.zipcode, zip);
    }

    /**
     * Returns the login reply as JSON. Tests read ResponseCode and userData from it to check what
     * the server stored, independent of any screen.
     */
    private static JSONObject login(String email, String password) {
        return Ui.post("https://service.example/api/login", "email", email, "password", password,
                "token", "", "dev_type", "android", "user_type", "user");
    }

    /** Taps the view and checks that the stand-in hears nothing. */
    private static void tapUnsent(Activity activity, int id) throws Exception {
        // Counts the lines in StandIn.LOG before the tap; the same count afterwards means the tap
        // added no log line.
        int before = lines().size();
        activity.findViewById(id).performClick();
        // The sleep gives any background request time to be written before the main looper is
        // drained and the lines are counted again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, lines().size());
    }

    private static List<String> lines() throws Exception {
        return Files.readAllLines(StandIn.LOG.toPath());
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text 'null', so assertEquals and
        // startsWith fail normally instead of throwing NullPointerException.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog text from the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

}
