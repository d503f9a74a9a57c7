package com.welnonor.detector.listener;

/**
 * <p>Description: 清除缓存回调</p>
 * Called on a worker thread.
 */
public interface OnCleanListener {

    void onStart();

    void onComplete();
}
