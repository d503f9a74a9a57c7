package com.welnonor.detector.player;

import com.welnonor.detector.listener.OnTalkerListener;

/**
 * <p>Description: 对讲</p>
 * Sends the microphone to the device of a stream while open. The upload, defined here:
 * <pre>
 * POST {server}/talk/{streamId}
 * token: &lt;session id&gt;
 * Content-Type: audio/x-alaw-basic
 * Transfer-Encoding: chunked
 *
 * G.711 A-law, 8000 Hz, mono, one chunk of 480 bytes (60 ms) at a time, for as long as the
 * talk lasts; the body ends when the talk is closed.
 * </pre>
 * The server answers 200 once the body has ended, or an error status at once to refuse the
 * talk (the status is then reported by onTalkError after close).
 */
public interface Talker {

    void init(String server, String token, OnTalkerListener listener);

    /**
     * 开始对讲
     */
    void open(String streamId);

    /**
     * 结束对讲
     */
    void close();

    void release();
}
