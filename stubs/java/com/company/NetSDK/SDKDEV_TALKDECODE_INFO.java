/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

/**
 * Audio format of a talk, for INetSDK.SetDeviceMode(login, 2, info): encoding type, bits per
 * sample, sample rate, packet period.
 */
public class SDKDEV_TALKDECODE_INFO {

    public int encodeType;
    public int nAudioBit;
    public int dwSampleRate;
    public int nPacketPeriod;
}
