package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrimex.delivereaseuser.prefrence.SessionManager;
import com.alrimex.delivereaseuser.prefrence.SharedPresencesUtility;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Test helper, not a test: drives screens the way the app hands them on, against the stand-in backend. */
public final class Ui {

    private Ui() {
    }

    /**
     * Starts the stand-in and makes Retrofit deliver its callbacks on the main looper, as on a device:
     * Retrofit picks its Android platform only when java.vm.name is "Dalvik" at its first use.
     */
    public static void setUp() {
        StandIn.start();
        // spinners tell their listener on layout, as on a device, not inside setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Ui.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds (the stand-in answered), or fails after 20 s. */
    public static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the screen that the given one starts next, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the stand-in as one that answers HTTP 500 to the given endpoints and serves the rest (a restart empties it). */
    public static void failing(String... endpoints) {
        StandIn.start("standin.FailingBackend");
        post("https://api.example/api/failing", "endpoints", String.join(",", endpoints));
    }

    private static final AtomicInteger users = new AtomicInteger();

    /** Posts a form to the stand-in (any host the app names) and returns its JSON reply. */
    public static JSONObject post(String url, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new JSONObject(response.body().string());
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new e-mail address for this test run. */
    public static String newEmail() {
        return "user" + System.nanoTime() % 100000000 + users.incrementAndGet() + "@mail.example";
    }

    /** Registers a user at the stand-in (phone OTP, then register) and returns its e-mail; the password is "Secret123". */
    public static String signUp() {
        try {
            String email = newEmail();
            String phone = "+1555" + String.format("%07d", (System.nanoTime() / 1000 + users.incrementAndGet()) % 10000000);
            String api = "https://api.example/api/";
            String id = post(api + "getotp", "action", "sendotp", "phone", phone, "otp", "", "indexid", "").getString("userid");
            post(api + "getotp", "action", "verify", "phone", phone, "otp", StandIn.lastCode(phone), "indexid", id);
            JSONObject reply = post(api + "register", "email", email, "password", "Secret123", "cpassword", "Secret123",
                    "token", "", "phone", phone, "indexid", id, "dev_type", "android", "user_type", "user");
            if (!reply.getString("ResponseCode").equals("200")) throw new IllegalStateException(reply.toString());
            return email;
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a new user in as LoginActivity stores it (session, token, e-mail, profile status) and returns its e-mail. */
    public static String signIn() {
        try {
            String email = signUp();
            JSONObject user = post("https://service.example/api/login", "email", email, "password", "Secret123",
                    "token", "", "dev_type", "android", "user_type", "user").getJSONObject("userData");
            android.content.Context context = RuntimeEnvironment.getApplication();
            new SessionManager(context).createLoginSession("user_in");
            new SessionManager(context).createfirstrun("firstrun");
            SharedPresencesUtility.setAccessToken(context, user.getString("access_token"));
            SharedPresencesUtility.setUserEmail(context, email);
            SharedPresencesUtility.setuser_status(context, user.getString("update_status"));
            return email;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar on the screen, or null. */
    public static String snackbar(Activity activity) {
        TextView view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }
}
