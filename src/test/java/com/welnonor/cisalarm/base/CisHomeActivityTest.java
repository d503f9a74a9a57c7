package com.welnonor.cisalarm.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.contact.ContactFragment;
import com.welnonor.cisalarm.main.MainFragment;
import com.welnonor.cisalarm.web.WebFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen after the log-in: BACK on the menu pages, the lock failure's clean-up. */
@RunWith(RobolectricTestRunner.class)
public class CisHomeActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private void tap(int menu) {
        host.home.findViewById(menu).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void back() {
        host.home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void backOnAMenuPageReturnsToTheHomeMenu() {
        tap(R.id.menu_contact);
        assertTrue(host.page() instanceof ContactFragment);
        back();
        assertTrue(host.page() instanceof MainFragment);

        tap(R.id.menu_web);
        assertTrue(host.page() instanceof WebFragment);
        back();
        assertTrue(host.page() instanceof MainFragment);

        back();
        assertTrue(host.page() instanceof MainFragment);
        assertFalse(host.home.isFinishing());
    }

    @Test
    public void lockFailureBlanksTheSavedPasswords() throws Exception {
        // the log-in has saved the account list again (the account used moves to the top)
        host.home.clearLoginConfig();
        JSONArray accounts = host.app.getLocalConfig().getJSONArray("account_list");
        assertEquals("zhangsan", accounts.getJSONObject(0).getString("account"));
        assertEquals("", accounts.getJSONObject(0).getString("password"));
    }
}
