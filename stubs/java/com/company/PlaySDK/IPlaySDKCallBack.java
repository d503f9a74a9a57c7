/*
 * Stand-in for the Dahua PlaySDK (com.company.PlaySDK), the device vendor's decoder and player,
 * which is not rebuilt here. Only what the app calls.
 */
package com.company.PlaySDK;

/**
 * Callbacks of IPlaySDK.
 */
public interface IPlaySDKCallBack {

    /**
     * Gets recorded audio from IPlaySDK.PLAYOpenAudioRecord: a buffer of PCM, its length and the
     * caller's user data.
     */
    interface pCallFunction {

        void invoke(byte[] pDataBuffer, int nBufferLen, long pUserData);
    }
}
