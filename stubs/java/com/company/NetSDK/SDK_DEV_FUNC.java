/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Indices of SDK_DEV_ENABLE_INFO.IsFucEnable.
 */
public final class SDK_DEV_FUNC {

    /** Playback speed can be changed. */
    public static final int EN_PLAYBACK_SPEED_CTRL = 33;

    private SDK_DEV_FUNC() {
    }
}
