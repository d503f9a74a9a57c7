/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Gets the device's audio of a talk (talk handle, buffer, audio flag).
 */
public interface CB_pfAudioDataCallBack {

    void invoke(long lTalkHandle, byte[] pDataBuf, byte byAudioFlag);
}
