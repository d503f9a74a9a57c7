/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Gets the position of a playback (playback handle, total size in KB, played size in KB; -1 when
 * it ends).
 */
public interface CB_fDownLoadPosCallBack {

    void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize);
}
