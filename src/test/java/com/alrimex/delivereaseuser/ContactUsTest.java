/*
 * Checks the contact us screen, reached from the main screen's contact_us button, after sign-in.
 * Submitting with no message shows a toast. Submitting a written message raises no further toast
 * and starts no screen.
 */
package com.alrimex.delivereaseuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.alrimex.delivereaseuser.activity.ContactUsActivity;
import com.alrimex.delivereaseuser.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact us refuses an empty message and lets a written one pass (it has no endpoint). */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Before
    public void setUp() {
        Ui.setUp();
        Ui.signIn();
    }

    @Test
    public void refusesAnEmptyMessageOnly() {
        MainActivity main = OrdersTest.main();
        main.findViewById(R.id.contact_us).performClick();
        ContactUsActivity contact = Ui.next(main, ContactUsActivity.class);
        contact.findViewById(R.id.submit).performClick();
        // Asserts the exact toast text the screen shows.
        assertEquals("Please provide te message", ShadowToast.getTextOfLatestToast());

        Ui.type(contact, R.id.message, "Where is my tote bag?");
        contact.findViewById(R.id.submit).performClick();
        // The count stays at one, so the second submit raised no toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(contact).getNextStartedActivity());
    }
}
