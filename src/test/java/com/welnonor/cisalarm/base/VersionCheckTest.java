/*
 * Answers the app's last-version request from an HttpServer on loopback port 2000 with a fixed
 * newer version. The test starts the home screen with permissions granted and polls until the
 * update popup opens. tearDown stops this server before closing the host.
 */
package com.welnonor.cisalarm.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welnonor.cisalarm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The version check at the start offers the download of a newer version. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private AppHost host;
    private HttpServer versions;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // the version server the app names (updates.example:2000, src/test/hosts: this machine)
        versions = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 2000), 0);
        versions.createContext("/api/get_last_version", exchange -> {
            // The reply carries version name 9.9.9 and code 999; the popup check below relies only
            // on the name.
            byte[] body = ("{\"result\":0,\"data\":{\"code\":999,\"durl\":\"http://127.0.0.1:2000/cisalarm.apk\","
                    + "\"auto_update\":1,\"name\":\"9.9.9\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The body's byte length is sent before the body itself; the try block closes the body
            // stream, which ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        versions.start();
    }

    @After
    public void tearDown() throws Exception {
        versions.stop(0);
        host.close();
    }

    @Test
    public void newerVersionOffersItsDownload() {
        host.startHome();
        // The popup appears only after the app's request returns and its result reaches the main
        // looper, so it is polled for up to 10 s.
        assertTrue(AppHost.waitFor(() -> {
            PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }));
        // the title names the version the server sent
        TextView title = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_title);
        // The actual title is passed as the assertion message, so a failure shows what the popup
        // said.
        assertTrue(title.getText().toString(), title.getText().toString().contains("9.9.9"));
    }
}
