/*
 * Checks that CrashHandler writes an uncaught exception to a file under files/crash, passes it on
 * to the handler installed before it, and on a later init posts the saved report to the given URL
 * and deletes the file. A loopback HTTP server collects each request's method and body into a
 * queue; the test installs its own default handler first to see the pass-on, and restores the
 * original afterwards.
 */
package com.welnonor.cisalarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsLoggedAndPostedOnNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<String> posted = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log/crash", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                // Reads the whole body; read returns -1 at the end, which the > 0 test also stops
                // on.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            posted.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            // A length of -1 sends the 200 with an empty body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log/crash";
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        // Installed before init so CrashHandler finds it as the handler to pass on to; the
        // one-element array lets the lambda store the exception.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            CrashHandler handler = CrashHandler.getInstance();
            handler.init(context, url);
            RuntimeException crash = new RuntimeException("boom in test");
            // Calls the installed handler directly instead of letting a thread die, which would
            // take the test thread with it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, passedOn[0]);
            File dir = new File(context.getFilesDir(), "crash");
            assertEquals(1, dir.listFiles().length);

            // The second init plays the next start: it finds the saved file and posts it.
            handler.init(context, url);
            String request = posted.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("POST ") && request.contains("boom in test"));
            // The file goes only after the post, so the loop waits up to 100 × 50 ms = 5 s for the
            // directory to empty.
            for (int i = 0; i < 100 && dir.listFiles().length > 0; i++) Thread.sleep(50);
            assertEquals(0, dir.listFiles().length);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            server.stop(0);
        }
    }
}
