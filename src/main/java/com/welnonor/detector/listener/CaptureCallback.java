package com.welnonor.detector.listener;

/**
 * <p>Description: 视频截图解码器回调</p>
 */
public interface CaptureCallback {

    /**
     * The decoder takes no more input for now; frames need not be fed.
     */
    void onQueueEnough();

    /**
     * A decoded frame was written as JPEG (or writing failed).
     */
    void onCapture(boolean success);

    void onError();
}
