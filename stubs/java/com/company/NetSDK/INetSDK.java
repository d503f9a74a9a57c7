/*
 * Stand-in for the Dahua NetSDK (com.company.NetSDK), which is not rebuilt here: no Dahua device
 * exists, so INetSDK answers like a reachable device would, computed from its inputs. Only what
 * the app calls.
 */
package com.company.NetSDK;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The device API as a device that is always reachable would answer it, without any network:
 * logins, live streams and talks get handles (streams carry no frames), PTZ commands are taken,
 * a recording search finds one file per clock hour of the asked range up to now (64 KB per
 * second), and a playback reports its position from 0 to the file size in 20 steps of 250 ms at
 * normal speed, then -1. Handles are non-zero; 0 or false means failure, GetLastError tells why.
 */
public final class INetSDK {

    /** GetLastError codes of this stand-in. */
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_INVALID_HANDLE = 2;
    private static final int ERROR_ILLEGAL_PARAM = 3;
    private static final int ERROR_NOT_SUPPORTED = 4;
    private static final int ERROR_NO_RECORD = 5;

    /** SetDeviceMode modes: talk as client, talk through the server, talk encoding. */
    private static final int MODE_TALK_CLIENT = 0;
    private static final int MODE_TALK_SERVER = 1;
    private static final int MODE_TALK_ENCODE = 2;
    /** QuerySystemInfo type asking for the device's functions. */
    private static final int ABILITY_DEVALL_INFO = 26;

    private static final int CHANNEL_COUNT = 32;
    private static final int RECORD_KB_PER_SECOND = 64;
    private static final int PLAYBACK_STEPS = 20;
    private static final long PLAYBACK_STEP_MS = 250;
    /** Playback speeds from 1/64 to 64 times. */
    private static final int MAX_SPEED_LEVEL = 6;

    private static final Object LOCK = new Object();
    private static boolean sInitialized;
    private static CB_fDisConnect sDisConnect;
    private static CB_fHaveReConnect sHaveReConnect;
    private static CB_fSubDisConnect sSubDisConnect;
    private static int sConnectWaitMs;
    private static int sConnectTries;
    private static int sWaitMs;
    private static int sSearchRecordMs;
    private static int sLastError;
    private static long sLastHandle;
    /** Login handles with their device address ("ip:port"). */
    private static final Map<Long, String> sLogins = new HashMap<Long, String>();
    /** Live-stream and talk handles with their login handle. */
    private static final Map<Long, Long> sRealPlays = new HashMap<Long, Long>();
    private static final Map<Long, Long> sTalks = new HashMap<Long, Long>();
    private static final Map<Long, Playback> sPlaybacks = new HashMap<Long, Playback>();

    private INetSDK() {
    }

    /**
     * Starts the SDK; disConnect would be told of lost connections (none are lost here).
     */
    public static boolean Init(CB_fDisConnect disConnect) {
        synchronized (LOCK) {
            sDisConnect = disConnect;
            sInitialized = true;
            return true;
        }
    }

    /** Connect timeout and tries; kept, although nothing waits for a network here. */
    public static void SetConnectTime(int waitMs, int tries) {
        synchronized (LOCK) {
            sConnectWaitMs = waitMs;
            sConnectTries = tries;
        }
    }

    /** Answer and search timeouts; kept, although nothing waits for a network here. */
    public static void SetNetworkParam(NET_PARAM param) {
        synchronized (LOCK) {
            sWaitMs = param.nWaittime;
            sSearchRecordMs = param.nSearchRecordTime;
        }
    }

    /** Would be told of reconnections; no connection is lost here. */
    public static void SetAutoReconnect(CB_fHaveReConnect haveReConnect) {
        synchronized (LOCK) {
            sHaveReConnect = haveReConnect;
        }
    }

    /** Would be told of sub-connection changes; there are none here. */
    public static void SetSubconnCallBack(CB_fSubDisConnect subDisConnect) {
        synchronized (LOCK) {
            sSubDisConnect = subDisConnect;
        }
    }

    /**
     * Logs in to the device at ip:port (directly, or at a local P2P port); a login handle, or 0
     * if the SDK is not started or the address or user is missing. The error code also goes to
     * errorOut.
     */
    public static long LoginEx(String ip, int port, String user, String password, int specCap,
                               Object reserved, NET_DEVICEINFO deviceInfo, Integer errorOut) {
        synchronized (LOCK) {
            int error = 0;
            if (!sInitialized) {
                error = ERROR_NOT_INITIALIZED;
            } else if (ip == null || ip.length() == 0 || port <= 0 || port > 65535
                    || user == null || user.length() == 0 || password == null) {
                error = ERROR_ILLEGAL_PARAM;
            }
            IntegerOut.set(errorOut, error);
            if (error != 0) {
                sLastError = error;
                return 0;
            }
            long handle = ++sLastHandle;
            sLogins.put(handle, ip + ":" + port);
            return handle;
        }
    }

    /** Logs out and ends what the login still has open. */
    public static boolean Logout(long loginId) {
        synchronized (LOCK) {
            if (sLogins.remove(loginId) == null) {
                return fail(ERROR_INVALID_HANDLE);
            }
            sRealPlays.values().removeAll(Collections.singleton(loginId));
            sTalks.values().removeAll(Collections.singleton(loginId));
            for (Iterator<Playback> it = sPlaybacks.values().iterator(); it.hasNext(); ) {
                Playback playback = it.next();
                if (playback.mLoginId == loginId) {
                    playback.stop();
                    it.remove();
                }
            }
            return true;
        }
    }

    /** Opens a live stream of a channel (0-based) at a stream type; a handle or 0. */
    public static long RealPlayEx(long loginId, int channel, int streamType) {
        synchronized (LOCK) {
            if (!sLogins.containsKey(loginId)) {
                return failHandle(ERROR_INVALID_HANDLE);
            }
            if (channel < 0 || channel >= CHANNEL_COUNT || streamType < 0) {
                return failHandle(ERROR_ILLEGAL_PARAM);
            }
            long handle = ++sLastHandle;
            sRealPlays.put(handle, loginId);
            return handle;
        }
    }

    /** Sets the data receiver of a live stream; no frames come from the stand-in device. */
    public static boolean SetRealDataCallBackEx(long realHandle, CB_fRealDataCallBackEx callBack,
                                                int flag) {
        synchronized (LOCK) {
            return sRealPlays.containsKey(realHandle) || fail(ERROR_INVALID_HANDLE);
        }
    }

    public static boolean StopRealPlay(long realHandle) {
        synchronized (LOCK) {
            return sRealPlays.remove(realHandle) != null || fail(ERROR_INVALID_HANDLE);
        }
    }

    public static boolean StopRealPlayEx(long realHandle) {
        return StopRealPlay(realHandle);
    }

    /**
     * Sets a talk mode of the login: 0 client, 1 server, 2 encoding (with an
     * SDKDEV_TALKDECODE_INFO).
     */
    public static boolean SetDeviceMode(long loginId, int mode, Object value) {
        synchronized (LOCK) {
            if (!sLogins.containsKey(loginId)) {
                return fail(ERROR_INVALID_HANDLE);
            }
            if (mode == MODE_TALK_CLIENT || mode == MODE_TALK_SERVER
                    || (mode == MODE_TALK_ENCODE && value instanceof SDKDEV_TALKDECODE_INFO)) {
                return true;
            }
            return fail(ERROR_ILLEGAL_PARAM);
        }
    }

    /** Opens a talk with the device; a handle or 0. The device sends no audio back here. */
    public static long StartTalkEx(long loginId, CB_pfAudioDataCallBack callBack) {
        synchronized (LOCK) {
            if (!sLogins.containsKey(loginId)) {
                return failHandle(ERROR_INVALID_HANDLE);
            }
            long handle = ++sLastHandle;
            sTalks.put(handle, loginId);
            return handle;
        }
    }

    public static boolean StopTalkEx(long talkHandle) {
        synchronized (LOCK) {
            return sTalks.remove(talkHandle) != null || fail(ERROR_INVALID_HANDLE);
        }
    }

    /** Sends talk audio to the device; the number of bytes taken, 0 on failure. */
    public static long TalkSendData(long talkHandle, byte[] data) {
        synchronized (LOCK) {
            if (!sTalks.containsKey(talkHandle)) {
                return failHandle(ERROR_INVALID_HANDLE);
            }
            return data == null ? 0 : data.length;
        }
    }

    /** The code of the last failure. */
    public static int GetLastError() {
        synchronized (LOCK) {
            return sLastError;
        }
    }

    /**
     * G.711 A-law: encodes inLen bytes of 16-bit little-endian PCM into one byte per sample;
     * returns the number of bytes written (inLen / 2, or what fits into out).
     */
    public static int g711aEncode(byte[] pcm, byte[] out, int inLen) {
        int samples = Math.min(Math.min(inLen, pcm.length) / 2, out.length);
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            out[i] = linearToALaw(sample);
        }
        return samples;
    }

    /** One sample as in ITU-T G.711: sign, 3-bit segment, 4-bit step, even bits inverted. */
    private static byte linearToALaw(int sample) {
        int value = sample >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xd5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }
        int segment = 0;
        while (segment < 8 && value > (0x20 << segment) - 1) {
            segment++;
        }
        if (segment >= 8) {
            return (byte) (0x7f ^ mask);
        }
        int step = segment < 2 ? (value >> 1) & 0x0f : (value >> segment) & 0x0f;
        return (byte) (((segment << 4) | step) ^ mask);
    }

    /**
     * Plays a recording file found by QueryRecordFile; a handle or 0. posCallBack gets
     * (handle, file size in KB, position in KB) every 250 ms and (handle, size, -1) at the end.
     * The stand-in device sends no media data to dataCallBack.
     */
    public static long PlayBackByRecordFileEx(long loginId, NET_RECORDFILE_INFO file,
                                              CB_fDownLoadPosCallBack posCallBack,
                                              CB_fDataCallBack dataCallBack) {
        synchronized (LOCK) {
            if (!sLogins.containsKey(loginId)) {
                return failHandle(ERROR_INVALID_HANDLE);
            }
            if (file == null || file.size <= 0) {
                return failHandle(ERROR_ILLEGAL_PARAM);
            }
            long handle = ++sLastHandle;
            Playback playback = new Playback(handle, loginId, file, posCallBack);
            sPlaybacks.put(handle, playback);
            new Thread(playback, "NetSDK-playback-" + handle).start();
            return handle;
        }
    }

    /**
     * Asks the device for information; only type 26 (its functions, into an
     * SDK_DEV_ENABLE_INFO) is known: it can change the playback speed.
     */
    public static boolean QuerySystemInfo(long loginId, int type, Object info, int waitMs) {
        synchronized (LOCK) {
            if (!sLogins.containsKey(loginId)) {
                return fail(ERROR_INVALID_HANDLE);
            }
            if (type != ABILITY_DEVALL_INFO || !(info instanceof SDK_DEV_ENABLE_INFO)) {
                return fail(ERROR_NOT_SUPPORTED);
            }
            ((SDK_DEV_ENABLE_INFO) info).IsFucEnable[SDK_DEV_FUNC.EN_PLAYBACK_SPEED_CTRL] = 1;
            return true;
        }
    }

    public static boolean StopPlayBack(long playHandle) {
        Playback playback;
        synchronized (LOCK) {
            playback = sPlaybacks.remove(playHandle);
        }
        if (playback == null) {
            return fail(ERROR_INVALID_HANDLE);
        }
        playback.stop();
        return true;
    }

    /** Doubles the playback speed, up to 64 times. */
    public static boolean FastPlayBack(long playHandle) {
        Playback playback = playback(playHandle);
        return playback != null && playback.changeSpeed(1);
    }

    /** Halves the playback speed, down to 1/64. */
    public static boolean SlowPlayBack(long playHandle) {
        Playback playback = playback(playHandle);
        return playback != null && playback.changeSpeed(-1);
    }

    public static boolean PausePlayBack(long playHandle, boolean pause) {
        Playback playback = playback(playHandle);
        if (playback == null) {
            return false;
        }
        playback.pause(pause);
        return true;
    }

    /**
     * Moves a playback to offsetTime seconds from the file start, or, with offsetTime -1, to
     * offsetByte KB.
     */
    public static boolean SeekPlayBack(long playHandle, int offsetTime, int offsetByte) {
        Playback playback = playback(playHandle);
        return playback != null
                && (playback.seek(offsetTime, offsetByte) || fail(ERROR_ILLEGAL_PARAM));
    }

    /**
     * Moves the camera of a channel (0-based): command 0 up, 1 down, 2 left, 3 right, 4 zoom in,
     * 5 zoom out, at a speed step of 1-8; stop ends the move.
     */
    public static boolean PTZControl(long loginId, int channel, int command, int step,
                                     boolean stop) {
        synchronized (LOCK) {
            if (!sLogins.containsKey(loginId)) {
                return fail(ERROR_INVALID_HANDLE);
            }
            if (channel < 0 || channel >= CHANNEL_COUNT || command < 0 || command > 5
                    || step < 1 || step > 8) {
                return fail(ERROR_ILLEGAL_PARAM);
            }
            return true;
        }
    }

    /**
     * Finds the recordings of a channel (0-based) between two times: the device records all the
     * time, one file per clock hour, so the files are the hours of the range, cut to the range
     * and to now, at 64 KB per second. Fills the given records in order (at most as many as
     * there are) and writes their number to countOut; false if none.
     */
    public static boolean QueryRecordFile(long loginId, int channel, int fileType, NET_TIME start,
                                          NET_TIME end, String cardId,
                                          NET_RECORDFILE_INFO[] records, Integer countOut,
                                          int waitMs, boolean byTime) {
        int count = 0;
        synchronized (LOCK) {
            if (!sLogins.containsKey(loginId)) {
                sLastError = ERROR_INVALID_HANDLE;
            } else if (channel < 0 || channel >= CHANNEL_COUNT || start == null || end == null
                    || records == null) {
                sLastError = ERROR_ILLEGAL_PARAM;
            } else {
                long from = toMillis(start);
                long to = Math.min(toMillis(end), System.currentTimeMillis());
                Calendar hour = Calendar.getInstance();
                hour.setTimeInMillis(from);
                hour.set(Calendar.MINUTE, 0);
                hour.set(Calendar.SECOND, 0);
                hour.set(Calendar.MILLISECOND, 0);
                while (count < records.length && hour.getTimeInMillis() < to) {
                    long fileStart = Math.max(from, hour.getTimeInMillis());
                    hour.add(Calendar.HOUR_OF_DAY, 1);
                    long fileEnd = Math.min(to, hour.getTimeInMillis() - 1000);
                    if (fileEnd <= fileStart) {
                        continue;
                    }
                    if (records[count] == null) {
                        records[count] = new NET_RECORDFILE_INFO();
                    }
                    NET_RECORDFILE_INFO record = records[count];
                    record.starttime = toNetTime(fileStart);
                    record.endtime = toNetTime(fileEnd);
                    record.size = (int) ((fileEnd - fileStart) / 1000 * RECORD_KB_PER_SECOND);
                    count++;
                }
                if (count == 0) {
                    sLastError = ERROR_NO_RECORD;
                }
            }
        }
        IntegerOut.set(countOut, count);
        return count > 0;
    }

    private static boolean fail(int error) {
        synchronized (LOCK) {
            sLastError = error;
        }
        return false;
    }

    private static long failHandle(int error) {
        fail(error);
        return 0;
    }

    private static Playback playback(long playHandle) {
        synchronized (LOCK) {
            Playback playback = sPlaybacks.get(playHandle);
            if (playback == null) {
                sLastError = ERROR_INVALID_HANDLE;
            }
            return playback;
        }
    }

    private static long toMillis(NET_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute,
                time.dwSecond);
        return calendar.getTimeInMillis();
    }

    private static NET_TIME toNetTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        NET_TIME time = new NET_TIME();
        time.dwYear = calendar.get(Calendar.YEAR);
        time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = calendar.get(Calendar.MINUTE);
        time.dwSecond = calendar.get(Calendar.SECOND);
        return time;
    }

    /**
     * A running playback: advances its position every step, faster or slower by the speed level,
     * and reports it outside the SDK lock.
     */
    private static final class Playback implements Runnable {

        final long mHandle;
        final long mLoginId;
        final int mTotalKb;
        final long mDurationSeconds;
        final CB_fDownLoadPosCallBack mPosCallBack;
        private int mPositionKb;
        private int mSpeedLevel;
        private boolean mPaused;
        private boolean mStopped;

        Playback(long handle, long loginId, NET_RECORDFILE_INFO file,
                 CB_fDownLoadPosCallBack posCallBack) {
            mHandle = handle;
            mLoginId = loginId;
            mTotalKb = file.size;
            mDurationSeconds = Math.max(1,
                    (toMillis(file.endtime) - toMillis(file.starttime)) / 1000);
            mPosCallBack = posCallBack;
        }

        @Override
        public void run() {
            while (true) {
                int position;
                synchronized (this) {
                    try {
                        wait(PLAYBACK_STEP_MS);
                        while (mPaused && !mStopped) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (mStopped) {
                        return;
                    }
                    int step = Math.max(1, mTotalKb / PLAYBACK_STEPS);
                    step = mSpeedLevel >= 0
                            ? step << mSpeedLevel : Math.max(1, step >> -mSpeedLevel);
                    mPositionKb = (int) Math.min(mTotalKb, (long) mPositionKb + step);
                    position = mPositionKb;
                }
                if (mPosCallBack != null) {
                    mPosCallBack.invoke(mHandle, mTotalKb, position);
                }
                if (position >= mTotalKb) {
                    if (mPosCallBack != null) {
                        mPosCallBack.invoke(mHandle, mTotalKb, -1);
                    }
                    return;
                }
            }
        }

        synchronized boolean changeSpeed(int delta) {
            int level = mSpeedLevel + delta;
            if (level < -MAX_SPEED_LEVEL || level > MAX_SPEED_LEVEL) {
                return false;
            }
            mSpeedLevel = level;
            return true;
        }

        synchronized void pause(boolean pause) {
            mPaused = pause;
            notifyAll();
        }

        synchronized boolean seek(int offsetSeconds, int offsetKb) {
            if (offsetSeconds >= 0) {
                offsetKb = (int) Math.min(mTotalKb,
                        offsetSeconds * (long) mTotalKb / mDurationSeconds);
            }
            if (offsetKb < 0 || offsetKb > mTotalKb) {
                return false;
            }
            mPositionKb = offsetKb;
            return true;
        }

        synchronized void stop() {
            mStopped = true;
            notifyAll();
        }
    }
}
