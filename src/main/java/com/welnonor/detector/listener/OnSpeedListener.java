package com.welnonor.detector.listener;

/**
 * <p>Description: 网速回调</p>
 */
public interface OnSpeedListener {

    /**
     * Receive speed in KB/s, every 2 s.
     */
    void onSpeed(int speed);
}
