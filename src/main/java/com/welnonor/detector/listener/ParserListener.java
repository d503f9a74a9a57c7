package com.welnonor.detector.listener;

import com.welnonor.detector.entity.Error;

/**
 * <p>Description: 数据流解析回调</p>
 * Called synchronously on the thread that feeds the parser. The stream format is described in
 * {@link com.welnonor.detector.parser.CMSParser}.
 */
public interface ParserListener {

    /**
     * An alaw track in the header.
     *
     * @param rate sample rate in Hz
     */
    void detectAlaw(int rate);

    /**
     * An h264 track in the header.
     *
     * @param rate frames per second
     */
    void detectH264(int rate, int width, int height);

    void detectH265(int rate, int width, int height);

    /**
     * A jpg track in the header.
     *
     * @param rate pictures per second
     */
    void detectJpg(int rate, int width, int height);

    /**
     * After the detect callbacks of the header part.
     *
     * @param codecType  the track codecs joined by ","
     * @param timestamp  base timestamp, epoch ms as decimal text
     * @param duration   length of the stream in ms (the header's duration), 0 for a live stream
     * @param indexStart byte offset of the index in a record file, else 0
     * @param indexSize  byte size of that index, else 0
     */
    void onAfterParserHeader(String codecType, String timestamp, long duration, long indexStart, long indexSize);

    /**
     * One media part.
     *
     * @param type      alaw, h264, h265 or jpg
     * @param timestamp ms relative to the base timestamp, decimal text
     * @param format    i or p for video, "" when the part gives none
     * @param length    payload size, data.length
     * @param offset    stream position of the payload's last byte (inclusive end), counted from
     *                  the first byte after the last reset or clearCache
     */
    void onParserBlockData(String type, String timestamp, String format, int length, byte[] data, int offset);

    /**
     * The index part of a record file.
     */
    void onParserIndex(int length, byte[] data);

    /**
     * The closing delimiter was read.
     */
    void onEndOfParserStream();

    void onParserError(Error error);
}
