/*
 * Feeds CMSParser byte slices built with CmsStream and records every ParserListener callback as a
 * string, so whole callback sequences can be compared. The tests check that the callbacks do not
 * depend on where the input is cut. They check that clearCache lets a stream resume at a part
 * boundary with the header already parsed kept. They also check that each malformed input gives a
 * single error as the last event and no block.
 */
package com.welnonor.detector.parser;

import static org.junit.Assert.assertEquals;

import com.welnonor.detector.CmsStream;
import com.welnonor.detector.entity.Error;
import com.welnonor.detector.listener.ParserListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMSParserTest {

    /**
     * Three tracks: h264 at 64x48 and rate 25, alaw at rate 8000, jpg at 32x24 and rate 2; the
     * expected detect callbacks repeat these numbers.
     */
    private static final String TRACKS = "id=1,codec=h264,width=64,height=48,rate=25;id=2,codec=alaw,rate=8000;id=3,codec=jpg,width=32,height=24,rate=2";

    /**
     * One byte per char, matching how CmsStream writes text.
     */
    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Stream position of the last byte of the payload. */
    private static int end(byte[] stream, String payload) {
        // The ISO-8859-1 view keeps string index equal to byte offset; a 6-char payload found at
        // 100 gives 105.
        return new String(stream, StandardCharsets.ISO_8859_1).indexOf(payload) + payload.length() - 1;
    }

    @Test
    public void slicesCutAnywhereGiveTheCallbacksOfTheWholeStream() {
        // The header's Timestamp field is capitalised and index-start is zero-padded; the expected
        // header line reads them as 1700000000000 and 321, and the text after the closing boundary
        // adds no event.
        byte[] stream = new CmsStream("b0undary")
                .part(new byte[0], "track: " + TRACKS, "Timestamp: 1700000000000", "duration: 90000",
                        "index-start: 0000000321", "index-size: 19")
                .media("h264", 0, "i", text("IFRAME"))
                .media("h264", 40, "p", text("PFRAME"))
                .media("alaw", 40, null, text("ALAW"))
                .media("jpg", -500, null, text("JPEG"))
                .part(text("count: 1\r\n\r\ni0:0,80,100\n"), "type: index")
                .end().text("epilogue, ignored").bytes();

        // Media parts without a format show an empty field, hence the double space; each block
        // offset is the stream position of its payload's last byte.
        List<String> expected = Arrays.asList("h264 25 64 48", "alaw 8000", "jpg 2 32 24",
                "header h264,alaw,jpg 1700000000000 90000 321 19",
                "block h264 0 i IFRAME @" + end(stream, "IFRAME"),
                "block h264 40 p PFRAME @" + end(stream, "PFRAME"),
                "block alaw 40  ALAW @" + end(stream, "ALAW"),
                "block jpg -500  JPEG @" + end(stream, "JPEG"),
                "index count: 1\r\n\r\ni0:0,80,100\n", "end");
        assertEquals(expected, parse(stream));
        // Every two-slice split, from a first slice of 1 byte up to all but the last byte, must
        // give the same events, so partial lines and bodies carry over between calls.
        for (int cut = 1; cut < stream.length; cut++) {
            assertEquals("cut at " + cut, expected,
                    parse(Arrays.copyOf(stream, cut), Arrays.copyOfRange(stream, cut, stream.length)));
        }
        // Then the same stream fed one byte per call.
        byte[][] bytes = new byte[stream.length][];
        for (int i = 0; i < stream.length; i++) {
            bytes[i] = new byte[]{stream[i]};
        }
        assertEquals(expected, parse(bytes));
    }

    @Test
    public void afterClearCacheTheStreamGoesOnFromAPartWithItsHeaderKept() {
        CmsStream cms = new CmsStream("b").header(TRACKS, 1000L).media("h264", 0, "i", text("IFRAME"));
        // Offset at which the PFRAME part begins.
        int partStart = cms.size();
        byte[] stream = cms.media("h264", 40, "p", text("PFRAME")).end().bytes();
        Recorder recorder = new Recorder();
        CMSParser parser = new CMSParser();
        parser.setParserListener(recorder);

        // After stopParser the second slice yields no new event, so the last event is still the
        // IFRAME block.
        parser.parser(Arrays.copyOf(stream, partStart));
        parser.stopParser();
        parser.parser(Arrays.copyOfRange(stream, partStart, stream.length));
        assertEquals("block h264 0 i IFRAME @" + end(stream, "IFRAME"), recorder.events.get(recorder.events.size() - 1));

        recorder.events.clear();
        // After clearCache the parser takes a slice starting at a part; the PFRAME offset then
        // counts from that slice, its stream position minus partStart.
        parser.clearCache();
        parser.parser(Arrays.copyOfRange(stream, partStart, stream.length));
        assertEquals(Arrays.asList("block h264 40 p PFRAME @" + (end(stream, "PFRAME") - partStart), "end"), recorder.events);

        // a seek to byte 0 meets the header part again: skipped
        recorder.events.clear();
        parser.clearCache();
        parser.parser(stream);
        assertEquals(Arrays.asList("block h264 0 i IFRAME @" + end(stream, "IFRAME"),
                "block h264 40 p PFRAME @" + end(stream, "PFRAME"), "end"), recorder.events);
    }

    @Test
    public void aMalformedStreamIsReportedOnceAndTheRestIgnored() {
        String header = new String(new CmsStream("b").header("id=1,codec=jpg,width=2,height=2,rate=1", 1L).bytes(),
                StandardCharsets.ISO_8859_1);
        // A valid jpg part sent after each bad input; the test expects it to produce no block.
        String goodPart = "--b\r\ntype: jpg\r\ntimestamp: 0\r\nlength: 1\r\n\r\nz\r\n";
        // Bad input and expected code: 701 for garbage, a body longer than its length, or a wrong
        // boundary; 702 for a 5000-char field; 105 for a non-numeric length, or a missing
        // timestamp or type; 106 for a type not in the tracks, or a media part with no header
        // before it.
        String[][] cases = {
                {"garbage\r\n", "701"},
                {header + "--b\r\ntype: jpg\r\ntimestamp: 0\r\nlength: 1\r\n\r\nxy\r\n", "701"},
                {header + "--c\r\n", "701"},
                {"--b\r\nx: " + String.join("", Collections.nCopies(5000, "y")), "702"},
                {header + "--b\r\ntype: jpg\r\ntimestamp: 0\r\nlength: ten\r\n\r\n", "105"},
                {header + "--b\r\ntype: jpg\r\nlength: 1\r\n\r\nx\r\n", "105"},
                {"--b\r\ntimestamp: 1\r\n\r\n\r\n", "105"},
                {header + "--b\r\ntype: h264\r\ntimestamp: 0\r\nformat: i\r\nlength: 1\r\n\r\nx\r\n", "106"},
                {"--b\r\ntype: jpg\r\ntimestamp: 0\r\nlength: 1\r\n\r\nx\r\n", "106"},
        };
        for (String[] c : cases) {
            List<String> events = parse(text(c[0]), text(goodPart));
            // The error must be the last event, must occur exactly once, and no block may be
            // reported at all.
            assertEquals(c[0], "error " + c[1], events.get(events.size() - 1));
            assertEquals(c[0], 1, Collections.frequency(events, "error " + c[1]));
            assertEquals(c[0], 0, events.stream().filter(e -> e.startsWith("block")).count());
        }
    }

    private static List<String> parse(byte[]... slices) {
        Recorder recorder = new Recorder();
        CMSParser parser = new CMSParser();
        parser.setParserListener(recorder);
        for (byte[] slice : slices) {
            parser.parser(slice);
        }
        return recorder.events;
    }

    /**
     * Records callbacks as text; for blocks it also asserts that length equals the array's length,
     * so data holds exactly the payload.
     */
    private static class Recorder implements ParserListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void detectAlaw(int rate) {
            events.add("alaw " + rate);
        }

        @Override
        public void detectH264(int rate, int width, int height) {
            events.add("h264 " + rate + " " + width + " " + height);
        }

        @Override
        public void detectH265(int rate, int width, int height) {
            events.add("h265 " + rate + " " + width + " " + height);
        }

        @Override
        public void detectJpg(int rate, int width, int height) {
            events.add("jpg " + rate + " " + width + " " + height);
        }

        @Override
        public void onAfterParserHeader(String codecType, String timestamp, long duration, long indexStart, long indexSize) {
            events.add("header " + codecType + " " + timestamp + " " + duration + " " + indexStart + " " + indexSize);
        }

        @Override
        public void onParserBlockData(String type, String timestamp, String format, int length, byte[] data, int offset) {
            assertEquals(length, data.length);
            events.add("block " + type + " " + timestamp + " " + format + " " + new String(data, StandardCharsets.ISO_8859_1) + " @" + offset);
        }

        @Override
        public void onParserIndex(int length, byte[] data) {
            // Only the first length bytes are taken as the index text.
            events.add("index " + new String(data, 0, length, StandardCharsets.ISO_8859_1));
        }

        @Override
        public void onEndOfParserStream() {
            events.add("end");
        }

        @Override
        public void onParserError(Error error) {
            events.add("error " + error.getCode());
        }
    }
}
