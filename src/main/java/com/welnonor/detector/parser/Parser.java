package com.welnonor.detector.parser;

import com.welnonor.detector.listener.ParserListener;

/**
 * <p>Description: 数据流解析器</p>
 * Fed with the received bytes in slices of any size; calls its listener synchronously.
 */
public interface Parser {

    void setParserListener(ParserListener listener);

    /**
     * Parses the next slice of the stream.
     */
    void parser(byte[] data);

    /**
     * A new stream follows: it starts with its header part.
     */
    void reset();

    /**
     * The same stream goes on from another position (a seek): buffered bytes are dropped, the
     * header state is kept.
     */
    void clearCache();

    /**
     * Ignores input until clearCache() or reset().
     */
    void stopParser();

    /**
     * Ignores input until reset().
     */
    void stop();

    void release();
}
