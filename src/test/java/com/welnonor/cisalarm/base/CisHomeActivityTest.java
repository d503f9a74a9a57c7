/*
 * Each test builds an AppHost, saves one account, starts the home screen with the permissions and
 * terms already granted, and logs in before acting. The tests drive the activity through clicks,
 * BACK key events and a notification's intent. They idle the main looper after every step so
 * posted work and fragment transactions finish before the asserts. tearDown closes the host so its
 * server, service and static fields do not carry into the next test.
 */
package com.welnonor.cisalarm.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.contact.ContactFragment;
import com.welnonor.cisalarm.install.InstallFragment;
import com.welnonor.cisalarm.main.MainFragment;
import com.welnonor.cisalarm.message.OtherOperator;
import com.welnonor.cisalarm.web.WebFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home screen after the log-in: BACK on the menu pages, a task notification's page, the lock
 * failure's clean-up.
 */
@RunWith(RobolectricTestRunner.class)
public class CisHomeActivityTest {
    private AppHost host;

    /**
     * The order is needed: the account must be saved before startHome so the login page lists it,
     * and login taps that page's first row.
     */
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

    /**
     * Idling after the click runs the fragment transaction the menu posts, so page() already
     * returns the new fragment.
     */
    private void tap(int menu) {
        host.home.findViewById(menu).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Only a key-down BACK is sent, so the asserts below depend on the activity reacting to that
     * event alone.
     */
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

        // A BACK on the home menu itself leaves the menu in place and must not finish the
        // activity.
        back();
        assertTrue(host.page() instanceof MainFragment);
        assertFalse(host.home.isFinishing());
    }

    @Test
    public void lockFailureBlanksTheSavedPasswords() throws Exception {
        // the log-in has saved the account list again (the account used moves to the top)
        host.home.clearLoginConfig();
        // Entry 0 still holds the account name after clearLoginConfig, but its password is now the
        // empty string.
        JSONArray accounts = host.app.getLocalConfig().getJSONArray("account_list");
        assertEquals("zhangsan", accounts.getJSONObject(0).getString("account"));
        assertEquals("", accounts.getJSONObject(0).getString("password"));
    }

    @Test
    public void restartTestTaskNotificationOpensTheTestTabOfRestart() throws Exception {
        // wangwu hands his restart test (复机测试) to zhangsan, who is told in a notification
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        // try-with-resources closes the second operator as soon as the notification has arrived;
        // the notification stays in the manager afterwards.
        try (OtherOperator wangwu = new OtherOperator(host.server.getPort(), "wangwu", "wangwu8")) {
            wangwu.request("/task/transfer?key=6012&to=u1001");
            // waitFor gives the server's push up to 10 s to reach the app before notification id 0
            // is checked.
            assertTrue(AppHost.waitFor(() -> shadowOf(notifications).getNotification(0) != null));
        }
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("您有新复机测试任务", notification.extras.getString(Notification.EXTRA_TEXT));

        // The notification's PendingIntent is replayed by hand through its saved intent, delivered
        // to the running home screen as a tap would deliver it.
        host.home.onNewIntent(shadowOf(notification.contentIntent).getSavedIntent());
        // idleFor moves the fake clock on by 500 ms so that delayed posts run before the current
        // menu is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(9, CisHomeActivity.mCurrentMenu);
        assertTrue(host.page() instanceof InstallFragment);
        TextView testTab = host.page().getView().findViewById(R.id.tv_test);
        // The test tab's count arrives after the page opens, so it is polled rather than read
        // once.
        assertTrue(AppHost.waitFor(() -> testTab.getText().toString().equals("测试[1]")));
    }
}
