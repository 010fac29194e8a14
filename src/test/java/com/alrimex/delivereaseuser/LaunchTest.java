/*
 * Checks where SplashActivity sends the user after its delay. On a first launch it goes to the
 * intro slider, then FirstActivity, whose login and signup buttons open LoginActivity and
 * PhoneActivity. On later launches it goes straight to FirstActivity, and once a login session
 * exists it goes to MainActivity showing HomeFragment. With a task and order_id in the intent,
 * push checks that splash starts exactly one screen, chosen by the task.
 */
package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alrimex.delivereaseuser.activity.FirstActivity;
import com.alrimex.delivereaseuser.activity.IntroSlider;
import com.alrimex.delivereaseuser.activity.LoginActivity;
import com.alrimex.delivereaseuser.activity.MainActivity;
import com.alrimex.delivereaseuser.activity.OrderDetailsActivity;
import com.alrimex.delivereaseuser.activity.PhoneActivity;
import com.alrimex.delivereaseuser.activity.SplashActivity;
import com.alrimex.delivereaseuser.fragments.HomeFragment;
import com.alrimex.delivereaseuser.prefrence.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** SplashActivity routes on the stored session and the first-run flag. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Ui.setUp();
    }

    private Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles the main looper four seconds so the splash screen's delayed start runs before the
        // next screen is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void routesOnFirstRunThenSessionFlags() {
        // Ui.setUp runs before each test, so the first splash finds no first-run record and goes
        // to the intro slider.
        IntroSlider intro = Ui.next(splash(), IntroSlider.class);
        intro.findViewById(R.id.get_started).performClick();
        FirstActivity first = Ui.next(intro, FirstActivity.class);
        first.findViewById(R.id.login).performClick();
        Ui.next(first, LoginActivity.class);
        first.findViewById(R.id.signup).performClick();
        Ui.next(first, PhoneActivity.class);

        // the first run is recorded: the next launch goes straight to FirstActivity
        Ui.next(splash(), FirstActivity.class);

        Context context = RuntimeEnvironment.getApplication();
        // A stored login session makes the next splash open MainActivity with HomeFragment in
        // main_container.
        new SessionManager(context).createLoginSession("user_in");
        MainActivity main = Ui.next(splash(), MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    /** A push opens the screen its task names, and only that one. */
    private static <T extends Activity> T push(String task, String order, Class<T> expected) {
        // The task and order_id extras are put on the splash intent.
        Intent intent = new Intent().putExtra("task", task).putExtra("order_id", order);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        T next = Ui.next(splash, expected);
        // Checks that splash started only the expected screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        return next;
    }

    @Test
    public void routesAPushOnItsTask() {
        Ui.signIn();
        // A real order is placed so the details screens have an order to load.
        String order = OrdersTest.place();
        OrderDetailsActivity change = push("reschedule", order, OrderDetailsActivity.class);
        // A "reschedule" push reaches the details screen with its task set to "change", and the
        // screen shows the placed order's id.
        assertEquals("change", change.getIntent().getStringExtra("task"));
        Ui.await(() -> Ui.text(change, R.id.order_id).equals(order));
        // A "custom" push opens MainActivity with an empty task.
        assertEquals("", push("custom", order, MainActivity.class).getIntent().getStringExtra("task"));
        OrderDetailsActivity shown = push("deliver", order, OrderDetailsActivity.class);
        // A "deliver" push opens the details with an empty task; the new order's status reads
        // "Awaiting Item Pickup".
        assertEquals("", shown.getIntent().getStringExtra("task"));
        Ui.await(() -> Ui.text(shown, R.id.status).equals("Awaiting Item Pickup"));
    }
}
