/*
 * Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which is not rebuilt here:
 * there is no HMS push service in this build. Only what the app calls.
 */
package com.huawei.android.hms.agent.common.handler;

/**
 * Told the result of HMSAgent.connect: 0 connected, anything else a failure code.
 */
public interface ConnectHandler {

    void onConnect(int rst);
}
