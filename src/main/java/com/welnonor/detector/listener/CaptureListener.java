package com.welnonor.detector.listener;

/**
 * <p>Description: 截图回调</p>
 */
public interface CaptureListener {

    /**
     * @param file the JPEG file that was written
     */
    void onCapture(boolean success, String file);
}
