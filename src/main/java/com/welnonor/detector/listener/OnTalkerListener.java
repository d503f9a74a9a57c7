package com.welnonor.detector.listener;

import com.welnonor.detector.entity.Error;

/**
 * <p>Description: 对讲回调</p>
 */
public interface OnTalkerListener {

    /**
     * true once the talk upload is connected, false when it is closed.
     */
    void onConnect(boolean isTalk);

    void onTalkError(Error error);
}
