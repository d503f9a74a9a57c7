/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Gets the data of a playback (playback handle, data type, buffer, size); returns what the
 * consumer took.
 */
public interface CB_fDataCallBack {

    int invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize);
}
