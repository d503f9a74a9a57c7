/*
 * Passes one StreamPushInfo to whoever handles the search.
 */
package com.welnonor.cisalarm.message;

import com.welnonor.cisalarm.object.StreamPushInfo;

public interface SearchDetMsgInterface {

    public void searchDetMsg(StreamPushInfo spi);
}
