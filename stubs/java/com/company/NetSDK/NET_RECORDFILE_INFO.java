/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * A recording file of a device: start and end time and size in KB.
 */
public class NET_RECORDFILE_INFO implements Serializable {

    private static final long serialVersionUID = 1L;

    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public int size;
}
