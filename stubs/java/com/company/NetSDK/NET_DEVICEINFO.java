/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * What a device tells of itself at INetSDK.LoginEx. The app reads none of it, so it carries no
 * fields here.
 */
public class NET_DEVICEINFO {
}
