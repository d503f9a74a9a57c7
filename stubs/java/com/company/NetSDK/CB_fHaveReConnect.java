/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Told that a lost login was connected again (login handle, device address, port).
 */
public interface CB_fHaveReConnect {

    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
