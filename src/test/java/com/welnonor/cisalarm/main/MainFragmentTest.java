/*
 * Logs in as wangwu before each test, then checks the home menu that results. It checks which
 * entries are hidden or visible, that the police entry answers with the no-right toast and leaves
 * the main page in place, and that the contact entry opens the contact page.
 */
package com.welnonor.cisalarm.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.contact.ContactFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home menu of a worker on an older operation version without the police right. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("wangwu", "wangwu8");
        host.startHome();
        host.login();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void entriesFollowTheVersionAndTheRights() {
        View menu = host.page().getView();
        // repairs and inspections are install tasks before version 6
        assertEquals(View.GONE, menu.findViewById(R.id.menu_fix).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_inspect).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_repaire).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_inspect_new).getVisibility());

        // The main looper is idled after each click, so the toast or page change posted by the
        // click has run before the assertions read it.
        menu.findViewById(R.id.menu_police).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(host.app.getString(R.string.not_the_right_info), ShadowToast.getTextOfLatestToast());
        assertTrue(host.page() instanceof MainFragment);

        // The same menu view is still used after the police click. That is valid only because the
        // click did not replace the main page, as the assertion above shows.
        menu.findViewById(R.id.menu_contact).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(host.page() instanceof ContactFragment);
    }
}
