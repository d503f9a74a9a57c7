package com.welnonor.detector.listener;

import com.welnonor.detector.entity.Error;
import com.welnonor.detector.entity.Info;
import com.welnonor.detector.entity.Node;

/**
 * <p>Description: 播放回调</p>
 * Called on worker threads.
 */
public interface OnPlayListener {

    /**
     * The stream header is parsed. info is null after a record-file seek.
     */
    void onPrepared(Info info);

    /**
     * Play position: a node index for history streams (node set), whole seconds for record files
     * (node null).
     */
    void onProgress(int progress, Node node);

    /**
     * A history block or image was buffered; percent is the number of buffered nodes.
     */
    void onBufferUpdate(int percent, Node node);

    void onComplete();

    void onError(Error error);

    /**
     * A history stream is fully buffered, or the index of a record file is loaded.
     */
    void onCacheComplete();
}
