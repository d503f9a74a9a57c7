/*
 * Runs a DetPlayer against a local JDK HttpServer bound to a free port. Player callbacks go into
 * mEvents and server requests into mRequests. The live test streams a jpg header, waits until a
 * capture is requested, then sends one JPEG frame and checks the saved file. The record test
 * serves a CMS record file, honouring Range requests, and checks the fetch order and the alarm
 * list read from the index. setUp sets the window, token and server before any play call, and
 * tearDown stops and releases the player before stopping the server.
 */
package com.welnonor.detector.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.welnonor.detector.CmsStream;
import com.welnonor.detector.entity.Error;
import com.welnonor.detector.entity.Index;
import com.welnonor.detector.entity.Info;
import com.welnonor.detector.entity.Node;
import com.welnonor.detector.listener.OnPlayListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetPlayerTest {

    private static final String PICTURE_TRACK = "id=1,codec=jpg,width=64,height=48,rate=2";
    /**
     * Begins with FF D8 and ends with FF D9, the JPEG start and end markers, with three filler
     * bytes between them.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer mServer;
    private Player mPlayer;
    // requests seen by the server, and what the player reported
    private final BlockingQueue<String> mRequests = new LinkedBlockingQueue<>();
    /**
     * Blocking queues let the test thread wait, with a timeout, for callbacks and handler calls
     * made on other threads.
     */
    private final BlockingQueue<Object> mEvents = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port; setServer below reads the one actually bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.start();
        mPlayer = DetPlayer.newInstance();
        mPlayer.setPlayWindow(new FrameLayout(RuntimeEnvironment.getApplication()));
        mPlayer.setToken("sid-1");
        mPlayer.setServer("http://127.0.0.1:" + mServer.getAddress().getPort());
        mPlayer.setOnPlayListener(new OnPlayListener() {
            @Override
            public void onPrepared(Info info) {
                mEvents.add(info);
            }

            @Override
            public void onProgress(int progress, Node node) {
            }

            @Override
            public void onBufferUpdate(int percent, Node node) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Error error) {
                mEvents.add("error " + error.getCode());
            }

            @Override
            public void onCacheComplete() {
                mEvents.add("cacheComplete");
            }
        });
    }

    @After
    public void tearDown() {
        mPlayer.stop();
        mPlayer.release();
        mServer.stop(0);
    }

    @Test
    public void liveJpegStreamIsPreparedAndItsPictureCaptured() throws Exception {
        final CountDownLatch captureRequested = new CountDownLatch(1);
        mServer.createContext("/stream/", exchange -> {
            mRequests.add(exchange.getRequestURI() + " token=" + exchange.getRequestHeaders().getFirst("token"));
            // A response length of 0 makes the JDK server send the body chunked, so the stream can
            // stay open while the handler waits.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // Only the header goes out first; the frame is held until the test has asked for a
                // capture, so the picture must come from a frame that arrives after the request.
                out.write(new CmsStream("cms").header(PICTURE_TRACK, 1700000000000L).bytes());
                out.flush();
                // The handler gives up waiting after 10 seconds and sends the frame anyway.
                captureRequested.await(10, TimeUnit.SECONDS);
                out.write(new CmsStream("cms").media("jpg", 500, null, JPEG).end().bytes());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // Capture is enabled before play starts.
        mPlayer.enableCapture(true);
        mPlayer.play("s1");

        Info info = (Info) mEvents.poll(10, TimeUnit.SECONDS);
        // A jpg-only track is expected to give a non-video Info carrying the track's width, height
        // and rate.
        assertFalse(info.video);
        assertEquals(Arrays.asList(64, 48, 2), Arrays.asList(info.width, info.height, info.imageRate));
        assertEquals("/stream/s1 token=sid-1", mRequests.poll());

        String path = new File(folder.getRoot(), "snapshot").getPath();
        BlockingQueue<String> captures = new LinkedBlockingQueue<>();
        // The callback records success and file name; the expected file is the given path with
        // .jpeg added.
        mPlayer.capture(path, (success, file) -> captures.add(success + " " + file));
        captureRequested.countDown();

        assertEquals("true " + path + ".jpeg", captures.poll(10, TimeUnit.SECONDS));
        assertArrayEquals(JPEG, Files.readAllBytes(new File(path + ".jpeg").toPath()));
        // No error or further event must have arrived.
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void recordFileIndexIsFetchedByRangeAndItsAlarmsListed() throws Exception {
        // A first build with zero index fields locates the index; the header numbers are
        // zero-padded to ten digits, so the real file has the same layout and these offsets stay
        // valid.
        byte[] probe = recordFile(0, 0);
        int indexStart = new String(probe, StandardCharsets.ISO_8859_1).indexOf("count:");
        // The index body ends just before its closing CRLF and the final boundary line, 11 bytes
        // in all.
        int indexEnd = probe.length - "\r\n--cms--\r\n".length();
        final byte[] file = recordFile(indexStart, indexEnd - indexStart);
        mServer.createContext("/cms/record/download", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            mRequests.add(exchange.getRequestURI() + " range=" + range);
            byte[] body = file;
            int status = 200;
            if (range != null) {
                // Range bytes=a-b is inclusive, so b+1 is the exclusive end; bytes=100-149 returns
                // 50 bytes with status 206.
                String[] bounds = range.substring("bytes=".length()).split("-");
                body = Arrays.copyOfRange(file, Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]) + 1);
                status = 206;
            }
            // A fixed length, unlike the chunked live stream.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mPlayer.setTid("t-7");
        mPlayer.playFile("ch1-20240101000000-20240101000130.cms");

        // The 90000 comes from the header's duration field.
        assertEquals(90000, ((Info) mEvents.poll(10, TimeUnit.SECONDS)).duration);
        assertEquals("cacheComplete", mEvents.poll(10, TimeUnit.SECONDS));
        String url = "/cms/record/download?tid=t-7&file=ch1-20240101000000-20240101000130.cms";
        // First the whole file with no Range, then only the index, from indexStart to indexEnd - 1
        // inclusive.
        assertEquals(url + " range=null", mRequests.poll());
        assertEquals(url + " range=bytes=" + indexStart + "-" + (indexEnd - 1), mRequests.poll());
        List<Index> indexes = mPlayer.getAlarmIndexList();
        // One entry per index line; the second is the alarm, whose getters return the tag fields
        // as strings and whose start matches the first entry's.
        assertEquals(2, indexes.size());
        Index alarm = indexes.get(1);
        assertTrue(alarm.isAlarmFrame());
        assertEquals(Arrays.asList("0", "1500", "1700000001500", "e-42"),
                Arrays.asList(alarm.getFrame(), alarm.getTimestamp(), alarm.getAlarmTimestamp(), alarm.getEid()));
        assertEquals(indexes.get(0).getStart(), alarm.getStart());
    }

    /**
     * A record file of one picture and an alarm 1.5 s in (numbers in the header zero-padded, so
     * its size does not depend on them).
     */
    private static byte[] recordFile(int indexStart, int indexSize) {
        // Index fields are zero-padded to ten digits, so the header size does not change with
        // their values.
        CmsStream cms = new CmsStream("cms").part(new byte[0], "track: " + PICTURE_TRACK, "timestamp: 1700000000000",
                "duration: 90000", String.format("index-start: %010d", indexStart), String.format("index-size: %010d", indexSize));
        // start is the offset of the jpg part, and size is its length including boundary line and
        // trailing CRLF.
        int start = cms.size();
        int size = cms.media("jpg", 0, null, JPEG).size() - start;
        // Two index lines: i0 with 0, start and size, and a tag line with 0, 1500, start, size,
        // the alarm time 1700000001500 and eid e-42; the header timestamp plus 1500 ms gives that
        // alarm time.
        String index = "count: 2\r\n\r\ni0:0," + start + "," + size + "\ntag:0,1500," + start + "," + size + ",1700000001500,eid,e-42\n";
        return cms.part(index.getBytes(StandardCharsets.ISO_8859_1), "type: index").end().bytes();
    }
}
