/*
 * Drives the settings page of the home screen under Robolectric. Each test logs in through
 * AppHost, switches the home menu to the settings fragment, then taps its rows or switches and
 * checks the screen that opens, the local config values written, or the toast, dialog or popup
 * shown. Screens started by a tap are caught as intents on the home activity's shadow and built
 * with Robolectric. Network jobs go to the HTTP server AppHost runs or, for the version check, to
 * a loopback port reached through a proxy on the shared async HTTP client, which those tests
 * remove again in a finally block so later tests are not routed there.
 */
package com.welnonor.cisalarm.setting;

import static com.welnonor.cisalarm.base.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.helpper.AsyncHttpClientHelper;
import com.welnonor.jnodesdk.ThingsSDK;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The settings page's jobs, logged in as zhangsan at the stand-in centre. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Created anew in setUp and closed in tearDown, once for each test.
     */
    private AppHost host;
    /**
     * The settings fragment found after setUp; tests tap its views directly and feed results to
     * its onActivityResult.
     */
    private SetFragment page;

    /**
     * The account is saved before the home screen starts and the login runs after it. The wait
     * covers the page being attached and resumed only some time after the menu change, since
     * casting or finding views before that would fail.
     */
    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
        host.home.changeMenuItem(13);
        assertTrue(waitFor(() -> host.page() instanceof SetFragment && host.page().isResumed()));
        page = (SetFragment) host.page();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** Taps a row of the page and opens the screen it starts; the test closes it. */
    private <T extends Activity> ActivityController<T> tapAndClose(int row, Class<T> type) {
        page.getView().findViewById(row).performClick();
        // getNextStartedActivity removes the intent the click recorded, so each tap can be read
        // once; a tap that starts nothing gives null and the next line throws.
        Intent intent = shadowOf(host.home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen from the very intent the page sent, so its extras reach onCreate;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps a row of the page and opens the screen it starts. */
    private <T extends Activity> ActivityController<T> tap(int row, Class<T> type) {
        // Unlike tapAndClose, the controller is handed to host.open, so the test does not end its
        // lifecycle itself.
        return host.open(tapAndClose(row, type));
    }

    /**
     * Settings are stored with a "config." prefix, so tests pass the bare key:
     * config("enable_lock") reads "config.enable_lock".
     */
    private String config(String key) {
        return host.app.getLocalConifgStringItem("config." + key);
    }

    @Test
    public void userInfoShowsTheLoggedInUser() {
        UserInfoSetActivity info = tap(R.id.user_info, UserInfoSetActivity.class).get();
        assertEquals("zhangsan", ((TextView) info.findViewById(R.id.my_loginid)).getText().toString());
        assertEquals("u1001", ((TextView) info.findViewById(R.id.my_thingsid)).getText().toString());
        assertEquals("张三", ((TextView) info.findViewById(R.id.my_username)).getText().toString());
    }

    /**
     * Both new-password fields get the same value, so the test exercises the old-password check
     * rather than a mismatch between the two new fields.
     */
    private void changePassword(ResetPwdActivity reset, String old, String newPassword) {
        ((EditText) reset.findViewById(R.id.edt_old_pwd)).setText(old);
        ((EditText) reset.findViewById(R.id.edt_new_pwd1)).setText(newPassword);
        ((EditText) reset.findViewById(R.id.edt_new_pwd2)).setText(newPassword);
        reset.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void passwordIsChangedAtTheCentre() throws Exception {
        ResetPwdActivity reset = tap(R.id.login_pwd, ResetPwdActivity.class).get();
        // A wrong old password must bring the failure toast before the right one is tried on the
        // same screen.
        changePassword(reset, "000000", "abc");
        assertTrue(waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast())));

        changePassword(reset, "123456", "abc");
        assertTrue(waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful change the old-password field is expected to be cleared.
        assertEquals("", ((EditText) reset.findViewById(R.id.edt_old_pwd)).getText().toString());
        // the centre takes the new one as the current password now
        BlockingQueue<Integer> status = new ArrayBlockingQueue<Integer>(1);
        // Asks the centre directly, outside the UI, to change "abc" to "abc"; a 200 status shows
        // the centre now holds "abc". The queue carries the status from the SDK callback to the
        // test, and poll gives null after ten seconds, which makes the unboxing throw.
        ThingsSDK.RequestEx(".", "/user/set-password?old=abc&new=abc", "", (code, id, body, tag) -> status.add(code));
        assertEquals(200, (int) status.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void gestureLockIsSavedAndLocks() {
        // Ticking the lock switch starts the pattern set screen with the extra use=1.
        page.getView().findViewById(R.id.cb_enable_lock).performClick();
        Intent set = shadowOf(host.home).getNextStartedActivity();
        assertEquals(GraphLockSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(1, set.getIntExtra("use", 0));
        // the pattern screen's answer: a one-dot pattern
        page.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("pwd", "4"));
        // The test replays the result under request code 101; afterwards both the switch and the
        // pattern are stored as strings and the pattern-change row is visible.
        assertEquals("true", config("enable_lock"));
        assertEquals("4", config("lock_pwd"));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.lock_pwd_set).getVisibility());

        // With the lock enabled, a freshly opened lock screen stays open instead of finishing at
        // once.
        GraphLockedActivity locked = host.open(Robolectric.buildActivity(GraphLockedActivity.class).setup()).get();
        assertFalse(locked.isFinishing());
    }

    @Test
    public void switchesAreSaved() {
        // Each click flips a switch and writes its new state at once; the password switch ends
        // "true" and the GPS switch "false", so the test relies on them starting off and on.
        page.getView().findViewById(R.id.cb_enable_pwd).performClick();
        assertEquals("true", config("enable_pwd"));
        page.getView().findViewById(R.id.cb_enable_gps).performClick();
        assertEquals("false", config("enable_gps"));
    }

    @Test
    public void ringIsSaved() {
        DefaultRingSelActivity rings = tap(R.id.msg_ring, DefaultRingSelActivity.class).get();
        ListView list = rings.findViewById(R.id.lv_ring);
        // The fourth row has index 3, and the stored ring name is that index as a string.
        list.getChildAt(3).performClick();
        assertEquals("3", config("ring_name"));
    }

    @Test
    public void taskFilterIsSavedOnLeaving() {
        ActivityController<TaskStatusFilterActivity> filter = tap(R.id.task_status_filter, TaskStatusFilterActivity.class);
        ((CheckBox) filter.get().findViewById(R.id.cb_doing)).setChecked(false);
        ((CheckBox) filter.get().findViewById(R.id.cb_done)).setChecked(true);
        filter.pause();
        assertEquals("todo,done", config("task_status_filter"));
    }

    @Test
    public void taskFilterIsSavedOnEveryLeaving() {
        ActivityController<TaskStatusFilterActivity> filter = tap(R.id.task_status_filter, TaskStatusFilterActivity.class);
        CheckBox doing = filter.get().findViewById(R.id.cb_doing);
        doing.setChecked(false);
        filter.pause();
        assertEquals("todo", config("task_status_filter"));
        // back on the screen, the box is checked again
        filter.resume();
        doing.setChecked(true);
        filter.pause();
        assertEquals("todo,doing", config("task_status_filter"));
    }

    @Test
    public void videoConnectTypeIsSavedOnLeaving() {
        // tapAndClose is used because this test ends the lifecycle itself; the type is saved as
        // the int index of the clicked row, here 2, and read with the non-string getter.
        ActivityController<VideoConnTypeActivity> type = tapAndClose(R.id.video_connect_type, VideoConnTypeActivity.class);
        ((ListView) type.get().findViewById(R.id.lv_sel)).getChildAt(2).performClick();
        type.pause().stop().destroy();
        assertEquals(2, host.app.getLocalConifgItem("config.video_connect_type"));
    }

    @Test
    public void streamServersAreShownTestedAndChosen() {
        ActivityController<StreamConnTypeActivity> controller = tapAndClose(R.id.stream_connect_type, StreamConnTypeActivity.class);
        StreamConnTypeActivity stream = controller.get();
        String address = "127.0.0.1:" + host.server.getHttpPort();
        TextView outer = stream.findViewById(R.id.tv_outer_address);
        // The addresses are built from the test server's HTTP port and filled in after the screen
        // loads, hence the wait before reading them.
        assertTrue(waitFor(() -> address.equals(outer.getText().toString())));
        assertEquals(address, ((TextView) stream.findViewById(R.id.tv_inner_address)).getText().toString());

        stream.findViewById(R.id.btn_outer_test).performClick();
        ImageView result = stream.findViewById(R.id.img_outer_result);
        // The shown image is told apart by the resource id the drawable was created from.
        assertTrue(waitFor(() -> result.getDrawable() != null
                && shadowOf(result.getDrawable()).getCreatedFromResId() == R.mipmap.stream_connect_ok));

        ((ListView) stream.findViewById(R.id.lv_sel)).getChildAt(1).performClick();
        // Ending the screen is where the choice of row 1 is expected to be saved.
        controller.pause().stop().destroy();
        assertEquals(1, host.app.getLocalConifgItem("config.stream_connect_type"));
    }

    @Test
    public void streamServerTestWithoutTheAddressesFails() throws Exception {
        // With the server stopped before the screen opens, no addresses arrive, so the outer test
        // shows the error image.
        host.server.stop();
        StreamConnTypeActivity stream = tap(R.id.stream_connect_type, StreamConnTypeActivity.class).get();
        stream.findViewById(R.id.btn_outer_test).performClick();
        ImageView result = stream.findViewById(R.id.img_outer_result);
        assertTrue(waitFor(() -> result.getDrawable() != null
                && shadowOf(result.getDrawable()).getCreatedFromResId() == R.mipmap.stream_connect_error));
    }

    @Test
    public void cacheIsCleared() {
        page.getView().findViewById(R.id.clear_cache).performClick();
        // Clearing the cache reports itself only through a toast, so the test waits for that text.
        assertTrue(waitFor(() -> "缓存已清理".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void versionCheckOffersANewerVersion() throws Exception {
        // the check asks a fixed host; the shared HTTP client's proxy setting sends it to a
        // version server on this machine, so that host is neither resolved nor contacted
        BlockingQueue<String> asked = new ArrayBlockingQueue<String>(1);
        // Port 0 lets the system pick a free loopback port; the handler records the Host header
        // plus the path so the test can check which host and path the check asked for.
        HttpServer versions = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        versions.createContext("/api/get-last-version", exchange -> {
            asked.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
            // Integer.MAX_VALUE as version_code is above any installed version code, so the check
            // must offer an update.
            byte[] body = ("{\"result\":0,\"data\":{\"version_code\":" + Integer.MAX_VALUE
                    + ",\"durl\":\"http://127.0.0.1/cisalarm.apk\",\"description\":\"修复若干问题\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        versions.start();
        AsyncHttpClientHelper.client.setProxy("127.0.0.1", versions.getAddress().getPort());
        try {
            AboutWelnonorActivity about = tap(R.id.about_welnonor, AboutWelnonorActivity.class).get();
            // The about screen shows the versionName of the installed package.
            assertEquals(host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName,
                    ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
            about.findViewById(R.id.check_version).performClick();
            assertTrue(waitFor(() -> shadowOf(host.app).getLatestPopupWindow() != null
                    && shadowOf(host.app).getLatestPopupWindow().isShowing()));
            PopupWindow window = shadowOf(host.app).getLatestPopupWindow();
            assertEquals("发现新版本", ((TextView) window.getContentView().findViewById(R.id.tv_title)).getText().toString());
            // A one-second limit is enough: the request has been answered before the popup shows,
            // so its entry should already be queued.
            assertEquals("download.vendor.example/api/get-last-version", asked.poll(1, TimeUnit.SECONDS));
            window.dismiss();
        } finally {
            // Removing DEFAULT_PROXY from the shared client's params undoes setProxy; otherwise
            // later tests in the same JVM would still be routed to this port.
            AsyncHttpClientHelper.client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            versions.stop(0);
        }
    }

    @Test
    public void versionCheckWithoutAnswerSaysSo() throws Exception {
        // the proxy setting sends the check to a loopback port nobody listens on
        int closed;
        // Binds a free port and closes it at once, so nothing listens on that port number during
        // the test.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        AsyncHttpClientHelper.client.setProxy("127.0.0.1", closed);
        try {
            AboutWelnonorActivity about = tap(R.id.about_welnonor, AboutWelnonorActivity.class).get();
            about.findViewById(R.id.check_version).performClick();
            // The waiting dialog must show while the request is in flight and be gone once the
            // failure toast appears.
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            assertTrue(waitFor(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(waiting.isShowing());
        } finally {
            AsyncHttpClientHelper.client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }
}
