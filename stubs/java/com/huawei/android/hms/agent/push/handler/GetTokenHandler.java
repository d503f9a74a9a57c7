/*
 * Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which is not rebuilt here:
 * there is no HMS push service in this build. Only what the app calls.
 */
package com.huawei.android.hms.agent.push.handler;

/**
 * Told whether the token request was accepted (0) or failed; the token itself arrives later at
 * the app's PushReceiver.
 */
public interface GetTokenHandler {

    void onResult(int rtnCode);
}
