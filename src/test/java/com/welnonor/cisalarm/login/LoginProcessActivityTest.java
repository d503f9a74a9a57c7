/*
 * Drives two failed log-ins through the app host. Each test first seeds an account in its own way,
 * then loginFailsWith starts the home screen, taps login and waits for the progress activity to
 * finish. It then checks the latest toast against the expected message and checks that the login
 * fragment is still the shown page. The account must be in place before loginFailsWith runs,
 * because the home screen starts inside it.
 */
package com.welnonor.cisalarm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Log-ins that fail: the progress screen tells why, closes, and the login page stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginProcessActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private void loginFailsWith(int message) {
        host.startHome();
        ActivityController<LoginProcessActivity> process = host.tapLogin();
        // Waiting for isFinishing, instead of asserting at once, lets the log-in attempt run its
        // course before the toast is read.
        assertTrue(AppHost.waitFor(() -> process.get().isFinishing()));
        assertEquals(host.app.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(host.page() instanceof LoginFragment);
    }

    @Test
    public void wrongPassword() throws Exception {
        host.saveAccount("zhangsan", "654321");
        loginFailsWith(R.string.login_failure_msg1);
    }

    @Test
    public void domainThatCannotBeLookedUp() throws Exception {
        JSONObject account = new JSONObject().put("domain", true).put("serverdomain", "demo")
                .put("account", "zhangsan").put("password", "123456").put("server_name", "演示报警中心");
        // This account entry is marked as a domain entry and written straight into the local
        // config list, not through saveAccount. The server is therefore named only by the domain
        // "demo", and the test expects resolving it to fail.
        host.app.getLocalConfig().put("account_list", new JSONArray().put(account));
        loginFailsWith(R.string.toast_error_domain);
    }
}
