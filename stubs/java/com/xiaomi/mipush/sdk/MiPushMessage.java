/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), which is not rebuilt here: there is
 * no MiPush service in this build, so no message ever arrives. Only what the app calls.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * A pushed message: its ID and content.
 */
public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mMessageId;
    private final String mContent;

    public MiPushMessage(String messageId, String content) {
        mMessageId = messageId;
        mContent = content;
    }

    @Override
    public String toString() {
        return "messageId={" + mMessageId + "}, content={" + mContent + "}";
    }
}
