/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

import java.io.Serializable;

/**
 * A device time: year, month (1-12), day, hour, minute, second.
 */
public class NET_TIME implements Serializable {

    private static final long serialVersionUID = 1L;

    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;
}
