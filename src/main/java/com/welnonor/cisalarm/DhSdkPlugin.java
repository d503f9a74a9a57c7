/*
 * Wraps a device network SDK for one device connection at a time. login starts a worker thread
 * that reaches the device in one of three ways: directly, through a local port forwarded by a P2P
 * client, or through a relay address fetched with ThingsSDK. The thread then reports the resulting
 * handle or a negative error code through DahuaLoginResultCallback. The instance keeps a single
 * login handle, stream handle and forwarded port, so realPlay, stopRealPlay and logout act on
 * whatever the latest login and stream stored. mIsLogining is the cancel flag shared between the
 * caller and the worker thread: cancelLogin clears it, which ends the P2P waits early and makes a
 * finished login be discarded.
 */
package com.welnonor.cisalarm;

import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.CB_fHaveReConnect;
import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.CB_fSubDisConnect;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.NET_PARAM;
import com.welnonor.jnodesdk.ThingsSDK;
import com.mm.android.dhproxy.client.DHProxyClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DhSdkPlugin {

    /**
     * Zero means no device is logged in; realPlay refuses to open a stream while it is zero.
     */
    long mLoginHandle = 0;
    /**
     * Only one stream handle is kept, so a second realPlay overwrites it and stopRealPlay then
     * stops only the latest stream.
     */
    long mStreamHandle = 0;

    /**
     * Each row holds a [start, end] pair of IPv4 addresses converted to numbers by
     * CisHelper.ipToLong.
     */
    long[][] mLocalIp = new long[3][2];
    /**
     * Local port that the P2P client forwards to the device; set after a successful P2P login and
     * released by UnInitP2P.
     */
    int m_nLocalP2pPort = 0;
    /**
     * Declared volatile because the caller thread writes it (login, cancelLogin) while the login
     * worker thread reads it in its loops.
     */
    volatile boolean mIsLogining = false;

    private DHProxyClient mP2pClient;

    /**
     * Static, so all instances share one map, and each constructor call replaces it with a new
     * empty map.
     */
    private static HashMap<String, Object> mLoginMap;

    public DhSdkPlugin() {

        mLoginMap = new HashMap<String, Object>();

        // 初始化本地IP地址段 10.0.0.0 ~ 10.255.255.255
        mLocalIp[0][0] = CisHelper.ipToLong("10.0.0.1");
        mLocalIp[0][1] = CisHelper.ipToLong("10.255.255.255");

        // 172.16.0.0 ~ 172.31.255.255
        mLocalIp[1][0] = CisHelper.ipToLong("172.16.0.0");
        mLocalIp[1][1] = CisHelper.ipToLong("172.31.255.255");

        // 192.168.0.0 ~ 192.168.255.255
        mLocalIp[2][0] = CisHelper.ipToLong("192.168.0.0");
        mLocalIp[2][1] = CisHelper.ipToLong("192.168.255.255");

        mP2pClient = new DHProxyClient();

    }

    public static interface DahuaLoginResultCallback {
        public void OnLoginResult(long loginHandler, int error);
    }

    private static class LoginManager {
        /**
         * The first call for a tid stores a record with "handle" set to the current time in
         * milliseconds and "count" set to 1. A repeat call for the same tid adds 1 to count. Both
         * paths report (0, 0) to the callback right away.
         */
        public static void getLoginHandler(String tid, String devType, int connectType, DahuaLoginResultCallback cb) {
            if (mLoginMap.get(tid) != null) {
                HashMap<String, Object> hm = (HashMap<String, Object>) mLoginMap.get(tid);
                Long.parseLong(hm.get("handle").toString());
                hm.put("count", Integer.parseInt(hm.get("count").toString()) + 1);
                cb.OnLoginResult(0, 0);
            } else {
                // login
                HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("handle", System.currentTimeMillis());
                hm.put("count", 1);

                mLoginMap.put(tid, hm);
                cb.OnLoginResult(0, 0);
            }
        }

        /**
         * The record is matched by comparing the text of its stored handle with handle. Example:
         * count 2 becomes 1 and the record is kept; count 1 becomes 0 and the record is removed.
         * The result is true whether or not any record matched.
         */
        public static boolean freeLoginHandler(long handle) {
            // 遍历找到对应的handle
            Iterator<?> iter = mLoginMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
                Object key = entry.getKey();
                HashMap<String, Object> hm = (HashMap<String, Object>) entry.getValue();
                if (hm.get("handle").toString().equals("" + handle)) {
                    int count = Integer.parseInt(hm.get("count").toString()) - 1;
                    if (count < 1) {
                        mLoginMap.remove(key);
                    } else {
                        hm.put("count", count);
                    }

                    // Breaking right after mLoginMap.remove means the iterator is not advanced
                    // again once the map has changed.
                    break;
                }
            }

            return true;
        }
    }

    /**
     * @param ip         IP或域名
     * @param port       端口
     * @param user       用户名
     * @param pwd        密码
     * @param tid        用于区分设备的句柄，P2P通道打开时，需要
     * @param p2pServer  p2p服务器ip或域名
     * @param p2pPort    p2p服务器端口
     * @param connectType 1-P2P, 2-relay, 其他-TCP
     * @param cb         用于录入登录结果的回调函数
     */
    public void login(String ip, int port, String user, String pwd, String tid, String p2pServer, int p2pPort, int connectType,
                      DahuaLoginResultCallback cb) {
        mLoginMap.get(tid);
        // The flag is set before the thread starts so that the worker's wait loops run. The method
        // returns at once, and the result arrives through cb on the worker thread.
        mIsLogining = true;
        new Thread(new LoginRunnable(ip, port, user, pwd, tid, p2pServer, p2pPort, connectType, cb)).start();
    }

    public boolean logout() {
        // The P2P port is released and the P2P client exited even when the last login did not use
        // P2P.
        INetSDK.Logout(mLoginHandle);
        mLoginHandle = 0;
        UnInitP2P();
        return true;
    }

    /**
     * 打开实时流
     *
     * @param channel    通道
     * @param streamType 码流类型 0 主码流 1子码流
     * @param listener   数据回调，用于返回该实时流的数据
     * @return 实时流句柄
     */
    public long realPlay(int channel, int streamType, final DhRealStreamListener listener) {
        long lRealHandle = -1;
        if (mLoginHandle == 0) {
            lRealHandle = -1;
        } else {
            // Example: with no login the method returns -1. If the SDK returns 0, that 0 is
            // returned and mStreamHandle keeps its old value.
            lRealHandle = INetSDK.RealPlayEx(mLoginHandle, channel, streamType);
            if (lRealHandle != 0) {
                CB_fRealDataCallBackEx fVideo = new RealDataCallBackEx(listener);
                INetSDK.SetRealDataCallBackEx(lRealHandle, fVideo, 1);
                mStreamHandle = lRealHandle;
            }
        }
        return lRealHandle;
    }

    public boolean stopRealPlay() {
        if (mStreamHandle != 0) {
            INetSDK.StopRealPlayEx(mStreamHandle);
            mStreamHandle = 0;
        }
        return true;
    }

    public long playBack() {
        return -1;
    }

    public boolean stopPlayBack() {
        return false;
    }

    public boolean searchReocords(long lHandler) {
        return false;
    }

    /**
     * 打开语音对讲
     *
     * @return 是否成功
     */
    public boolean openTalk() {
        return false;
    }

    public boolean closeTalk() {
        return false;
    }

    public boolean startListen() {
        return false;
    }

    public boolean stopListen() {
        return false;
    }

    public boolean startSpeak() {
        return false;
    }

    public boolean stopSpeak() {
        return false;
    }

    private void loginDev(String ip, int port, String user, String pwd, String tid, String p2pServer, int p2pPort, int connectType,
                          DahuaLoginResultCallback cb) {
    }

    private void logoutDev() {
    }

    /**
     * Works in three polled stages. First it waits up to 30 × 100 ms for status 3. Next it waits
     * up to 50 × 100 ms for query(tid) to return 1. Last it asks addPort for a local port and
     * polls portStatus every 300 ms, up to 100 times: 1 means ready, 2 means try addPort again.
     * The result is the forwarded port, or 0 on failure. When mIsLogining clears, each loop stops
     * early and the method returns the port value it holds at that moment, which is 0 if addPort
     * has not yet succeeded.
     */
    private int InitP2P(String p2pServer, int svrPort, String tid, int devPort) {

        int nLocalP2pPort = 0; // 本地p2p转发端口
        String key = "";

        // The key passed to init depends on whether the server host matches this exact string.
        if (p2pServer.equals("p2p.vendor.example")) {
            key = "YOUR_P2P_KEY";
        } else {
            key = "YOUR_TEST_P2P_KEY";
        }

        if (mP2pClient.init(p2pServer, svrPort, key)) {
            // 连接p2p服务器，并查询设备状态
            int nLoopCount = 30;
            while (true && mIsLogining) {
                if (3 == mP2pClient.status()) {
                    break;
                }
                nLoopCount--;
                if (0 == nLoopCount) {
                    System.out.println("err 2");
                    return 0;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            nLoopCount = 50;
            while (true && mIsLogining) {
                if (1 == mP2pClient.query(tid)) {
                    break;
                }
                nLoopCount--;
                if (0 == nLoopCount) {
                    System.out.println("err 3");
                    return 0;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 设备查询成功后，转发端口，等待端口响应
            boolean bAddPortSuccess = false;
            nLoopCount = 300;
            while (bAddPortSuccess == false && mP2pClient != null && mIsLogining) {
                // The previous port is passed back as the third argument; the first attempt passes
                // 0.
                nLocalP2pPort = mP2pClient.addPort(tid, devPort, nLocalP2pPort);
                if (nLocalP2pPort > 0) {
                    int nLoopCountInner = 100;
                    while (true && mIsLogining) {
                        int nStatus = mP2pClient.portStatus(nLocalP2pPort);
                        if (1 == nStatus) {
                            bAddPortSuccess = true;
                            break;
                        } else if (2 == nStatus) {
                            break;
                        }
                        nLoopCountInner--;
                        if (0 == nLoopCountInner) {
                            System.out.println("err 4");
                            // After about 30 s without a ready or retry status (100 polls at 300
                            // ms), the port is deleted before giving up.
                            mP2pClient.delPort(nLocalP2pPort);
                            return 0;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (bAddPortSuccess) {
                    break;
                }

                nLoopCount--;
                if (0 == nLoopCount) {
                    System.out.println("err 5");
                    // Only a positive port from addPort is deleted; a failed addPort leaves
                    // nothing to release.
                    if (nLocalP2pPort > 0) {
                        mP2pClient.delPort(nLocalP2pPort);
                    }
                    return 0;
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            System.out.println("err 1");
            return 0;
        }
        System.out.println("err 6");
        return nLocalP2pPort;
    }

    private boolean UnInitP2P() {
        // 关闭P2P转发端口
        if (m_nLocalP2pPort > 0 && null != mP2pClient) {
            mP2pClient.delPort(m_nLocalP2pPort);
            m_nLocalP2pPort = 0;
        }

        // 退出p2p服务器
        mP2pClient.exit();

        return true;
    }

    public class DeviceDisConnect implements CB_fDisConnect {
        public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {

        }

    }

    public class DeviceReConnect implements CB_fHaveReConnect {
        public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
        }
    }

    public class DeviceSubDisConnect implements CB_fSubDisConnect {
        @Override
        public void invoke(int emInterfaceType, boolean bOnline, long lOperateHandle, long lLoginID) {

        }
    }

    public class RealDataCallBackEx implements CB_fRealDataCallBackEx {

        DhSdkPlugin.DhRealStreamListener _listener;

        /**
         * Each SDK data callback is passed unchanged to this listener.
         */
        public RealDataCallBackEx(DhSdkPlugin.DhRealStreamListener streamListener) {
            _listener = streamListener;
        }

        public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param) {
            _listener.OnReadDataCallBack(lRealHandle, dwDataType, pBuffer, dwBufSize, param);
        }
    }

    public interface DhRealStreamListener {
        void OnReadDataCallBack(long realHandle, int dataType, byte[] buffer, int bufSize, int param);
    }

    public class LoginRunnable implements Runnable {

        String _ip;
        int _devPort;
        String _p2pServer;
        int _p2pSvrPort;
        String _user;
        String _pwd;
        String _tid;
        int _type;
        DahuaLoginResultCallback _callback;

        /**
         * Copies of the login parameters, read later by run on the worker thread.
         */
        LoginRunnable(String ip, int port, String user, String pwd, String tid, String p2pServer, int p2pSvrPort, int connectType, DahuaLoginResultCallback callback) {
            _ip = ip;
            _devPort = port;
            _p2pServer = p2pServer;
            _p2pSvrPort = p2pSvrPort;
            _user = user;
            _pwd = pwd;
            _callback = callback;
            _type = connectType;
            _tid = tid;
        }

        public void run() {
            String loginIp = _ip;
            int loginPort = _devPort;

            if (_type == 1) {
                // p2p型式
                int port = InitP2P(_p2pServer, _p2pSvrPort, _tid, _devPort);
                if (port <= 0) {
                    mP2pClient.exit();
                    _callback.OnLoginResult(0, -1);
                    return;
                }
                // Stored so that UnInitP2P can release the port on logout.
                m_nLocalP2pPort = port;
                loginIp = "127.0.0.1";
                loginPort = port;

            } else if (_type == 2) {
                // relay 型式
                String addr = ThingsSDK.GetSyncVar(_tid, "sessions.1.addr");
                ThingsSDK.GetSyncVar(_tid, "sessions.1.runtime");
                String reqUrl = "/relay?via=" + addr + "&ip=" + _ip + "&port=" + _devPort;

                int nId = ThingsSDK.Request(".", reqUrl, "114");
                // A null value marks the request as pending; the loop below treats any non-null
                // value under nId as the reply.
                MainActivity.gRelayReqList.put(nId, null);
                int timeoutcount = 10;
                String result = null;
                // Polls up to 10 times at 800 ms, about 8 s. A cleared cancel flag does not end
                // the wait early; it only stops the reply from being read, so result stays null
                // and the callback gets -5.
                for (int i = 0; i < timeoutcount; i++) {
                    if (mIsLogining && MainActivity.gRelayReqList != null && (result = MainActivity.gRelayReqList.get(nId)) != null)
                        break;
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }

                JSONObject data;
                // Error codes: -4 when the reply is not JSON or lacks relay-ip or relay-port, and
                // -5 when no reply arrived or the reply is empty.
                if (result != null && !result.isEmpty()) {
                    try {
                        data = new JSONObject(result);
                        if (data.has("relay-ip") && data.has("relay-port")) {
                            loginIp = data.getString("relay-ip");
                            loginPort = Integer.parseInt(data.getString("relay-port"));
                        } else {
                            _callback.OnLoginResult(0, -4);
                            return;
                        }
                    } catch (JSONException e) {
                        _callback.OnLoginResult(0, -4);
                        e.printStackTrace();
                        return;
                    }
                } else {
                    _callback.OnLoginResult(0, -5);
                    return;
                }
            }


            DeviceDisConnect disConnect = new DeviceDisConnect();
            // The SDK is initialized and its network parameters are set on every login, before
            // LoginEx.
            INetSDK.Init(disConnect);

            INetSDK.SetConnectTime(5000, 3);
            NET_PARAM stNetParam = new NET_PARAM();
            stNetParam.nWaittime = 20000;
            stNetParam.nSearchRecordTime = 30000;
            INetSDK.SetNetworkParam(stNetParam);

            NET_DEVICEINFO deviceInfo = new NET_DEVICEINFO();
            Integer error = new Integer(0);
            INetSDK.SetAutoReconnect(new DeviceReConnect());
            INetSDK.SetSubconnCallBack(new DeviceSubDisConnect());
            long handle = INetSDK.LoginEx(loginIp, loginPort, _user, _pwd, 0, null, deviceInfo, error);

            // A cancel wins even when the SDK returned a handle. That handle is then logged out,
            // not stored, and the callback gets -6.
            if (!mIsLogining || handle == 0) {
                if (handle != 0) {
                    INetSDK.Logout(handle);
                }
                _callback.OnLoginResult(-1, -6);
            } else {
                // On success the handle is stored for realPlay and logout, and the callback gets
                // error 0.
                mLoginHandle = handle;
                _callback.OnLoginResult(mLoginHandle, 0);
            }
        }
    }

    public void cancelLogin() {
        // Only clears the flag; a running login thread notices it at its next check of
        // mIsLogining.
        mIsLogining = false;
    }
}
