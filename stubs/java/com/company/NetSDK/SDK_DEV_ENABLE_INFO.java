/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * The device's functions for INetSDK.QuerySystemInfo: IsFucEnable[function] is non-zero when the
 * device has it (indices in SDK_DEV_FUNC).
 */
public class SDK_DEV_ENABLE_INFO {

    public int[] IsFucEnable = new int[512];
}
