/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Told that a sub-connection of a login went off- or online (type, online, operation handle, login
 * handle).
 */
public interface CB_fSubDisConnect {

    void invoke(int emInterfaceType, boolean bOnline, long lOperateHandle, long lLoginID);
}
