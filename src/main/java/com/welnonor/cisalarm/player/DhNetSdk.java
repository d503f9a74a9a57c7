/*
 * Wraps the device network SDK and a P2P proxy client so one device can be logged into, streamed
 * live, talked to, searched and played back. Login runs on a worker thread: for P2P it first maps
 * a local loopback port through the proxy, then calls the SDK login and reports the handle through
 * LoginResultCallBack. The stored login handle is needed by streaming, talk and search calls. Live
 * view and file playback share one stream handle, so starting either stops the live stream first.
 * release() cancels waits, stops streams, drops the P2P mapping and logs out, in that order.
 */
package com.welnonor.cisalarm.player;

import android.util.Log;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.CB_fHaveReConnect;
import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.CB_fSubDisConnect;
import com.company.NetSDK.CB_pfAudioDataCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.NET_PARAM;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.SDKDEV_TALKDECODE_INFO;
import com.company.NetSDK.SDK_DEV_ENABLE_INFO;
import com.company.NetSDK.SDK_DEV_FUNC;
import com.mm.android.dhproxy.client.DHProxyClient;

public class DhNetSdk
{
    /**
     * Marker subinterfaces let callers supply SDK callbacks under this class's names; they add no
     * methods.
     */
    public interface RealStreamCalllBack extends CB_fRealDataCallBackEx
    {
    }

    public interface AudioStreamCallBack extends CB_pfAudioDataCallBack
    {
    }

    public interface LoginResultCallBack
    {
        void OnLoginResult(long loginID);
    }

    public interface DownLoadPosCallBack extends CB_fDownLoadPosCallBack
    {
    }

    public interface DownLoadDataCallBack extends CB_fDataCallBack
    {
    }

    public interface SearchRecordCallBack
    {
        void OnSearchResult(NET_RECORDFILE_INFO[] records, int nCount);
    }

    /**
     * Empty handlers for disconnect, reconnect and sub-connection events, registered with the SDK
     * in LoginRunnable.run() so those callbacks have a target.
     */
    class DeviceDisConnect implements CB_fDisConnect
    {
        @Override
        public void invoke(long arg0, String arg1, int arg2)
        {
        }
    }

    public class DeviceReConnect implements CB_fHaveReConnect
    {
        @Override
        public void invoke(long arg0, String arg1, int arg2)
        {
        }
    }

    public class DeviceSubDisConnect implements CB_fSubDisConnect
    {
        @Override
        public void invoke(int arg0, boolean arg1, long arg2, long arg3)
        {
        }
    }

    /**
     * connectByP2P() picks one of these two keys depending on the P2P server name.
     */
    static String mDHKey = "YOUR_DH_P2P_KEY";
    static String mWelnonorKey = "YOUR_WELNONOR_P2P_KEY";

    /**
     * Nonzero only after a successful login; logout() resets it to 0.
     */
    public long mLoginHandle = 0;
    /**
     * One handle shared by live view and file playback.
     */
    long mStreamHandle = 0;
    long mTalkHandle = 0;
    public boolean mLogining = false;
    /**
     * Volatile because cancelWait() or release() clears it from another thread to break the P2P
     * wait loops in connectByP2P().
     */
    volatile boolean mKeepWait = true;

    int mLoginType = 0;

    /**
     * realPlay stores the 0-based SDK channel here, while SearchRecords stores the value it is
     * given.
     */
    int mChannel = 1;

    String mDevIp;
    int mDevPort;
    String mP2PServer = "p2p.vendor.example";
    int mP2PPort = 8800;
    String mTid = "";
    String mUser;
    String mPwd;

    /**
     * Loopback port handed out by the proxy for the device; greater than 0 only while a mapping is
     * held, which disconnectP2P() then deletes.
     */
    int mLocalP2PPort = 0;

    LoginResultCallBack mLoginResultCallBack;
    SearchRecordCallBack mSearchResultCallBack;

    boolean mSpeedControlEnable = false;

    DHProxyClient mP2pClient = new DHProxyClient();

    int mBitStreamType = 2;

    public void cancelWait()
    {
        mKeepWait = false;
    }

    /**
     * Returns -1 if a login is in progress or a handle is already held, -2 for a null callback, 0
     * once the worker thread has started; the real outcome arrives later through OnLoginResult on
     * that thread.
     */
    public long login(String ip, int port, String username, String password, LoginResultCallBack callBack)
    {
        if (mLogining || mLoginHandle != 0)
        {
            return -1;
        }

        if (callBack == null)
        {
            return -2;
        }
        mLoginResultCallBack = callBack;
        // direct TCP login type
        mLoginType = 20;
        this.mDevIp = ip;
        this.mDevPort = port;
        this.mUser = username;
        this.mPwd = password;
        mLogining = true;
        new Thread(new LoginRunnable()).start();

        return 0;
    }

    /**
     * Same return codes as login(); an empty or null server is the one case where the callback
     * fires synchronously, with 0, before -2 is returned.
     */
    public long loginByP2P(String p2pserver, int p2pport, String tid, int port, String username, String password,
            LoginResultCallBack callBack)
    {
        if (mLogining || mLoginHandle != 0)
        {
            return -1;
        }

        if (callBack == null)
        {
            return -2;
        }

        // P2P login type
        mLoginType = 19;

        this.mP2PServer = p2pserver;
        this.mP2PPort = p2pport;
        this.mTid = tid;
        this.mDevPort = port;
        this.mUser = username;
        this.mPwd = password;

        // Stored before the server check so the early failure below can report through it.
        mLoginResultCallBack = callBack;

        if (null == p2pserver || 0 == p2pserver.length())
        {
            mLoginResultCallBack.OnLoginResult(0);
            return -2;
        }

        mLogining = true;
        new Thread(new LoginRunnable()).start();

        return 0;
    }

    class LoginRunnable implements Runnable
    {
        public void run()
        {
            // Reset here so a cancelWait() from an earlier attempt does not abort this one.
            mLogining = true;
            mKeepWait = true;
            if (mLoginType == 19)
            {
                // A result of 0 or below covers every failure code of connectByP2P() (0, -3, -4,
                // -5), all reported to the caller as handle 0.
                mLocalP2PPort = connectByP2P();
                if (mLocalP2PPort <= 0)
                {
                    LoginResultCallBack resultCallBack = mLoginResultCallBack;
                    if (resultCallBack != null)
                    {
                        resultCallBack.OnLoginResult(0);
                    }
                    mLogining = false;
                    return;
                }

                // The SDK then logs in through the proxy's local port instead of the device
                // address.
                mDevIp = "127.0.0.1";
                mDevPort = mLocalP2PPort;
            }

            // Catches a cancel that arrived while the P2P connection was being made.
            if (!mKeepWait)
            {
                LoginResultCallBack resultCallBack = mLoginResultCallBack;
                if (resultCallBack != null)
                {
                    resultCallBack.OnLoginResult(0);
                }
                mLogining = false;
                return;
            }

            // The SDK is initialised and configured on every login attempt, with 10 s connect time
            // and 20 s network and record-search waits.
            INetSDK.Init(new DeviceDisConnect());
            INetSDK.SetConnectTime(10000, 10);

            NET_PARAM param = new NET_PARAM();
            param.nWaittime = 20 * 1000;
            param.nSearchRecordTime = 20 * 1000;
            INetSDK.SetNetworkParam(param);

            NET_DEVICEINFO devInfo = new NET_DEVICEINFO();
            Integer err = new Integer(0);
            INetSDK.SetAutoReconnect(new DeviceReConnect());
            INetSDK.SetSubconnCallBack(new DeviceSubDisConnect());

            // The callback gets the raw handle, so 0 means failure; mLoginHandle only takes a
            // nonzero value.
            long loginHandle = INetSDK.LoginEx(mDevIp, mDevPort, mUser, mPwd, mLoginType, null, devInfo, err);
            if (loginHandle != 0)
            {
                mLoginHandle = loginHandle;
            }
            LoginResultCallBack resultCallBack = mLoginResultCallBack;
            if (resultCallBack != null)
            {
                resultCallBack.OnLoginResult(loginHandle);
            }

            mLogining = false;
        }
    }

    public boolean logout()
    {
        // Called even when no login is held; the handle is cleared whatever the SDK returns.
        boolean result = INetSDK.Logout(mLoginHandle);

        mLoginHandle = 0;

        return result;
    }

    /**
     * Channel is 1-based here: channel 1 becomes SDK channel 0. A running stream is stopped before
     * the new one opens, and the result is true only when a new handle was stored.
     */
    public boolean realPlay(int channel, int bitstream, RealStreamCalllBack callback)
    {
        if (mLoginHandle == 0)
        {
            return false;
        }

        if (mStreamHandle != 0)
        {
            stopRealPlay();
        }
        mChannel = channel - 1;
        long playHandle = INetSDK.RealPlayEx(mLoginHandle, mChannel, bitstream);
        if (playHandle != 0)
        {
            INetSDK.SetRealDataCallBackEx(playHandle, callback, 1);
            mBitStreamType = bitstream;
            mStreamHandle = playHandle;
        }

        if (mStreamHandle != 0)
            return true;

        return false;
    }

    public void stopRealPlay()
    {
        if (mStreamHandle != 0)
        {
            INetSDK.StopRealPlay(mStreamHandle);
        }
        mStreamHandle = 0;
    }

    /**
     * Requires both a login and an active stream. Returns -1 for a missing login or stream and for
     * StartTalkEx failure, -2 when either device-mode call fails, 0 on success.
     */
    public int startTalk(AudioStreamCallBack callBack)
    {
        if (mLoginHandle == 0 || mStreamHandle == 0)
        {
            return -1;
        }

        // talk server mode
        boolean result = INetSDK.SetDeviceMode(mLoginHandle, 0, null);
        if (!result)
        {
            Log.i("player", "startTalkEx SetDeviceMode SDK_TALK_SERVER_MODE error");
            return -2;
        }

        SDKDEV_TALKDECODE_INFO talkEncode = new SDKDEV_TALKDECODE_INFO();
        // 8000 Hz, 16-bit audio is configured before StartTalkEx so the device decodes what
        // sendTalkDataToDevice() sends.
        talkEncode.dwSampleRate = 8000;
        talkEncode.encodeType = 2;
        talkEncode.nAudioBit = 16;
        talkEncode.nPacketPeriod = 0;

        // talk encode type
        result = INetSDK.SetDeviceMode(mLoginHandle, 2, talkEncode);
        if (!result)
        {
            return -2;
        }

        // This handle is the one used later by sendTalkDataToDevice() and stopTalk().
        mTalkHandle = INetSDK.StartTalkEx(mLoginHandle, callBack);
        if (mTalkHandle == 0)
        {
            int error = INetSDK.GetLastError();
            Log.i("player", "INetSDK.RecordStart error,code=" + error);
            System.out.println();
            return -1;
        }

        return 0;
    }

    public void stopTalk()
    {
        INetSDK.StopTalkEx(mTalkHandle);
        mTalkHandle = 0;
    }

    public boolean sendTalkDataToDevice(byte[] data)
    {
        long result = INetSDK.TalkSendData(mTalkHandle, data);
        return (result != 0);

    }

    public boolean startPlayBackByTime()
    {

        return false;
    }

    /**
     * Takes over the shared stream handle, stopping live view first. Failing the capability query
     * or finding the feature off leaves speed control disabled but still returns true.
     */
    public boolean startPlayBackByFile(NET_RECORDFILE_INFO fileInfo, DownLoadPosCallBack posCallBack,
            DownLoadDataCallBack dataCallBack)
    {
        if (mStreamHandle != 0)
        {
            stopRealPlay();
        }
        long playHandle = INetSDK.PlayBackByRecordFileEx(mLoginHandle, fileInfo, posCallBack, dataCallBack);
        if (playHandle == 0)
        {
            return false;
        }
        mStreamHandle = playHandle;

        // query the device ability to find out whether playback speed can be controlled
        SDK_DEV_ENABLE_INFO enableInfos = new SDK_DEV_ENABLE_INFO();
        // The query has a 3000 ms timeout; a false result simply keeps speed control off.
        boolean result = INetSDK.QuerySystemInfo(mLoginHandle, 26, enableInfos, 3000);
        if (result && enableInfos.IsFucEnable[SDK_DEV_FUNC.EN_PLAYBACK_SPEED_CTRL] != 0)
        {
            mSpeedControlEnable = true;
        }

        return true;
    }

    public boolean stopPlayBack()
    {
        boolean result = INetSDK.StopPlayBack(mStreamHandle);
        // Speed control is cleared only here, so playBackFast/Slow stay available until playback
        // is stopped.
        mSpeedControlEnable = false;

        return result;
    }

    /**
     * Returns false without calling the SDK when the device did not report speed control.
     */
    public boolean playBackFast()
    {
        boolean result = false;
        if (mSpeedControlEnable)
        {
            result = INetSDK.FastPlayBack(mStreamHandle);
        }
        else
        {
            INetSDK.GetLastError();
        }
        return result;
    }

    public boolean playBackSlow()
    {
        boolean result = false;
        if (mSpeedControlEnable)
        {
            result = INetSDK.SlowPlayBack(mStreamHandle);
        }
        else
        {
            INetSDK.GetLastError();
        }
        return result;
    }

    public boolean playBackPause(boolean bPause)
    {
        return INetSDK.PausePlayBack(mStreamHandle, bPause);
    }

    /**
     * Both offsets go straight to the SDK on the current stream handle.
     */
    public boolean playBackSeek(int offsetL, int offsetH)
    {
        return INetSDK.SeekPlayBack(mStreamHandle, offsetL, offsetH);
    }

    public void PTZControl(long loginID, int channelID, int command, boolean stop)
    {
        /****
         * 
         * PTZControl为与设备间接口，主要控制设备转向、焦距等功能。
         * 
         ***/

        System.out.println("loginID:" + loginID + "--channelID:" + channelID);

        // Uses the caller's loginID rather than the stored handle.
        INetSDK.PTZControl(loginID, channelID, command, 5, stop);
    }

    /**
     * Returns at once; the search runs on a new thread and the callback fires on that thread.
     */
    public void SearchRecords(int channel, NET_TIME startTime, NET_TIME endTime,
            SearchRecordCallBack callback)
    {
        mChannel = channel;
        mSearchResultCallBack = callback;

        new Thread(new SearchRunnable(startTime, endTime)).start();
    }

    private class SearchRunnable implements Runnable
    {
        NET_TIME _startTime;
        NET_TIME _endTime;

        public SearchRunnable(NET_TIME startTime, NET_TIME endTime)
        {
            _startTime = startTime;
            _endTime = endTime;
        }

        public void run()
        {
            Integer nfileCount = new Integer(0);
            // The SDK fills a caller-allocated array, so up to 300 records are preallocated; the
            // callback always receives the whole array plus the count the SDK reports.
            final int filecount = 300;

            NET_RECORDFILE_INFO[] recordfile = new NET_RECORDFILE_INFO[filecount];
            for (int i = 0; i < filecount; i++)
            {
                recordfile[i] = new NET_RECORDFILE_INFO();
            }

            System.out.println();
            // Search timeout is 10000 ms; uses the login handle and channel current when the
            // thread runs.
            INetSDK.QueryRecordFile(mLoginHandle, mChannel, 0, _startTime, _endTime, "", recordfile, nfileCount, 10000,
                    false);

            if (mSearchResultCallBack != null)
            {
                mSearchResultCallBack.OnSearchResult(recordfile, nfileCount);
            }
        }
    }

    public void release()
    {
        // Cleared first so any login still waiting in connectByP2P() stops before the P2P client
        // is shut down.
        mKeepWait = false;

        stopPlayBack();
        stopRealPlay();

        disconnectP2P();

        logout();

        mLoginResultCallBack = null;
        mSearchResultCallBack = null;
    }

    /**
     * Returns a positive local port on success; 0 if init fails or the client status does not
     * reach 3 within about 3 s; -3 if the device query does not return 1 within about 5 s; -4 if a
     * port stays pending for about 30 s; -5 after 300 add-port attempts.
     */
    int connectByP2P()
    {
        String key = mDHKey;
        // The default server name selects mWelnonorKey; any other server uses mDHKey.
        if (mP2PServer.equals("p2p.vendor.example"))
        {
            key = mWelnonorKey;
        }

        if (!mP2pClient.init(mP2PServer, mP2PPort, key))
        {
            System.out.println("err 1");
            return 0;
        }

        // 30 polls at 100 ms give the roughly 3 s limit.
        int nCount = 30;// 3s
        while (mKeepWait && 3 != mP2pClient.status())
        {
            --nCount;
            if (nCount == 0)
            {
                System.out.println("err 2");
                return 0;
            }

            try
            {
                Thread.sleep(100);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        nCount = 50;// 5秒种
        while (mKeepWait && 1 != mP2pClient.query(mTid))
        {
            --nCount;
            if (nCount == 0)
            {
                System.out.println("err 3");
                return -3;
            }

            try
            {
                Thread.sleep(100);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        int nRet = 0;// 0：连接中，1：连接成功
        int nPort = 0;
        int nLastPort = 0;
        int nCount2 = 300;// 重试次数上限
        while (0 == nRet && mKeepWait)
        {
            // The previous port is passed back in, so after a status-2 failure the same port is
            // retried.
            nPort = mP2pClient.addPort(mTid, mDevPort, nPort);
            if (nPort > 0)
            {
                nLastPort = nPort;
                // 100 polls at 300 ms give the roughly 30 s limit.
                int delCount = 100;// 30seconds
                while (mKeepWait)
                {
                    int proxyStatus = mP2pClient.portStatus(nPort);
                    if (1 == proxyStatus)
                    {
                        nRet = 1;
                        break;
                    }
                    else if (2 == proxyStatus)
                    {// 连接失败
                        break;
                    }

                    --delCount;
                    if (delCount == 0)
                    {
                        System.out.println("err 4");
                        mP2pClient.delPort(nPort);
                        return -4;
                    }

                    try
                    {
                        Thread.sleep(300);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }// end get status while
            }

            if (1 == nRet)
            {
                break;
            }

            --nCount2;
            if (nCount2 == 0)
            {
                System.out.println("err 5");
                // Only a port the proxy actually handed out is deleted.
                if (nLastPort > 0)
                {
                    mP2pClient.delPort(nLastPort);
                }
                return -5;
            }

            try
            {
                Thread.sleep(100);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }// end addport while
        System.out.println("err 6");
        // Also reached when mKeepWait is cleared, in which case nPort may not be connected; the
        // caller checks mKeepWait next.
        return nPort;
    }// end connect p2p

    void disconnectP2P()
    {
        // The mapping is deleted only if one was made, but the client exits in every case.
        if (mLocalP2PPort > 0 && mP2pClient != null)
        {
            mP2pClient.delPort(mLocalP2PPort);
            mLocalP2PPort = 0;
        }
        mP2pClient.exit();
    }
}
