package com.welnonor.cisalarm.toolbox;

import static com.welnonor.cisalarm.base.AppHost.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

/** The toolbox's ping and port test, on this machine's loopback address. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxJobsTest {

    /**
     * A null port leaves the port field untouched, as ping takes only a host.
     */
    private static String run(Class<? extends android.app.Activity> type, String host, String port) {
        android.app.Activity tool = Robolectric.buildActivity(type).setup().get();
        ((EditText) tool.findViewById(R.id.edt_host)).setText(host);
        if (port != null) {
            ((EditText) tool.findViewById(R.id.edt_port)).setText(port);
        }
        tool.findViewById(R.id.btn_start).performClick();
        // The cast expects the latest dialog to be the progress dialog the start button shows.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the dialog can't be cancelled: only the end of the test takes it away
        assertTrue(waitFor(() -> !dialog.isShowing()));
        return ((TextView) tool.findViewById(R.id.tv_log)).getText().toString();
    }

    @Test
    public void pingLogsFourReplies() {
        String log = run(PingActivity.class, "127.0.0.1", null);
        assertTrue(log, log.startsWith("正在 Ping 127.0.0.1 [127.0.0.1]:\n来自 127.0.0.1 的回复: 时间="));
        assertTrue(log, log.contains("已发送 = 4，已接收 = 4，丢失 = 0 (0% 丢失)"));
    }

    @Test
    public void pingWithoutAHostEnds() {
        String log = run(PingActivity.class, "", null);
        assertTrue(log, log.startsWith("Ping 请求找不到主机"));
        assertFalse(log, log.contains("已发送"));
    }

    @Test
    public void portTestConnectsToAnOpenPortOnly() throws Exception {
        int closed;
        // Port 0 opens a real listening socket on a free port; once the try block closes it, the
        // same port number has no listener, so the second run is refused.
        try (ServerSocket server = new ServerSocket(0)) {
            String log = run(TelnetActivity.class, "127.0.0.1", String.valueOf(server.getLocalPort()));
            assertTrue(log, log.equals("连接成功"));
            closed = server.getLocalPort();
        }
        String log = run(TelnetActivity.class, "127.0.0.1", String.valueOf(closed));
        assertTrue(log, log.endsWith("\n连接失败"));
    }
}
