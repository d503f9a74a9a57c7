/*
 * Builds a CMS byte stream in memory, one part at a time. Each part is a boundary line, header
 * fields, an optional length field, a blank line, the body and a closing CRLF. Every builder
 * method returns this so calls chain, and size gives the offset at which the next part will begin.
 */
package com.welnonor.detector;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a CMS stream (format in com.welnonor.detector.parser.CMSParser) for the tests.
 */
public class CmsStream {

    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private final String mBoundary;

    public CmsStream(String boundary) {
        mBoundary = boundary;
    }

    public CmsStream header(String track, long baseTimestamp) {
        // An empty body, so this part carries no length field.
        return part(new byte[0], "track: " + track, "timestamp: " + baseTimestamp);
    }

    /**
     * A media part; format may be null.
     */
    public CmsStream media(String type, long timestamp, String format, byte[] body) {
        return format == null
                ? part(body, "type: " + type, "timestamp: " + timestamp)
                : part(body, "type: " + type, "timestamp: " + timestamp, "format: " + format);
    }

    public CmsStream part(byte[] body, String... fields) {
        text("--" + mBoundary + "\r\n");
        for (String field : fields) {
            text(field + "\r\n");
        }
        // A length field is written only for a non-empty body; for a 6-byte body it reads length:
        // 6.
        if (body.length > 0) {
            text("length: " + body.length + "\r\n");
        }
        text("\r\n");
        mOut.write(body, 0, body.length);
        return text("\r\n");
    }

    public CmsStream end() {
        // The closing boundary ends with two dashes after the boundary text.
        return text("--" + mBoundary + "--\r\n");
    }

    public CmsStream text(String text) {
        // ISO-8859-1 maps each char below 256 to one byte, so string indexes equal byte offsets.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        mOut.write(bytes, 0, bytes.length);
        return this;
    }

    /**
     * Bytes written so far, which is also where the next part will start.
     */
    public int size() {
        return mOut.size();
    }

    public byte[] bytes() {
        return mOut.toByteArray();
    }
}
