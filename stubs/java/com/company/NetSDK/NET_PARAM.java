/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Network timeouts for INetSDK.SetNetworkParam, in milliseconds: waiting for an answer and for a
 * recording search.
 */
public class NET_PARAM {

    public int nWaittime;
    public int nSearchRecordTime;
}
