package com.welnonor.jnodesdk;

/**
 * Stand-in for the request-side class of the vendor's things SDK (not obtainable); the app only
 * reads synced vars through it, which are those of ThingsSDK.
 */
public class ThingsSDKReq {

    /** Same as ThingsSDK.GetSyncVar. */
    public static String GetSyncVar(String tid, String path) {
        return ThingsSDK.GetSyncVar(tid, path);
    }
}
