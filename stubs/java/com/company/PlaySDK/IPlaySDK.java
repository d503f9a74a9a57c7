/*
 * Stand-in for the Dahua PlaySDK (com.company.PlaySDK), the device vendor's decoder and player,
 * which is not rebuilt here: it keeps track of its play ports and takes their data without
 * decoding it. Audio recording uses the microphone for real. Only what the app calls.
 */
package com.company.PlaySDK;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Play ports: a port is reserved (PLAYGetFreePort), opened as a stream, played into a
 * SurfaceView, fed with data, closed and released again. Nothing is decoded here, so a snapshot
 * (PLAYCatchPicEx) is a black JPEG the size of the play window. Every call answers 0 for failure
 * (an unknown or closed port, a bad value) and non-zero for success.
 */
public final class IPlaySDK {

    private static final String TAG = "PlaySDK";
    private static final int PORT_COUNT = 512;
    private static final int STREAM_MODE_REALTIME = 0;
    private static final int STREAM_MODE_FILE = 1;
    private static final int PICTURE_JPEG = 1;
    private static final int MAX_VOLUME = 0xffff;
    /** Play speeds from 1/64 to 64 times. */
    private static final int MAX_SPEED_LEVEL = 6;
    /** Snapshot size when the play window has not been laid out: D1 (PAL). */
    private static final int DEFAULT_PICTURE_WIDTH = 704;
    private static final int DEFAULT_PICTURE_HEIGHT = 576;

    private static final Object LOCK = new Object();
    private static final Map<Integer, Port> sPorts = new HashMap<Integer, Port>();
    private static AudioRecorder sAudioRecorder;

    private IPlaySDK() {
    }

    /** The state of one play port. */
    private static final class Port {
        boolean mOpen;
        int mBufferSize;
        SurfaceView mView;
        boolean mPlaying;
        int mSpeedLevel;
    }

    /** Reserves the lowest free port from 1 on; 0 if all are taken. */
    public static int PLAYGetFreePort() {
        synchronized (LOCK) {
            for (int port = 1; port < PORT_COUNT; port++) {
                if (!sPorts.containsKey(port)) {
                    sPorts.put(port, new Port());
                    return port;
                }
            }
            return 0;
        }
    }

    /** Opens a stream on the port with a buffer of bufferSize bytes; the header may be null. */
    public static int PLAYOpenStream(int port, byte[] header, int headerLength, int bufferSize) {
        synchronized (LOCK) {
            if (port < 0 || port >= PORT_COUNT || bufferSize <= 0) {
                return 0;
            }
            Port state = sPorts.get(port);
            if (state == null) {
                state = new Port();
                sPorts.put(port, state);
            } else if (state.mOpen) {
                return 0;
            }
            state.mOpen = true;
            state.mBufferSize = bufferSize;
            return 1;
        }
    }

    /** 0 real-time stream, 1 file stream. */
    public static int PLAYSetStreamOpenMode(int port, int mode) {
        synchronized (LOCK) {
            return openPort(port) != null
                    && (mode == STREAM_MODE_REALTIME || mode == STREAM_MODE_FILE) ? 1 : 0;
        }
    }

    /** Starts playing the port into the view (null: sound only). */
    public static int PLAYPlay(int port, SurfaceView view) {
        synchronized (LOCK) {
            Port state = openPort(port);
            if (state == null) {
                return 0;
            }
            state.mView = view;
            state.mPlaying = true;
            return 1;
        }
    }

    /** Gives the port another view to draw into. */
    public static int InitSurface(int port, SurfaceView view) {
        synchronized (LOCK) {
            Port state = openPort(port);
            if (state == null) {
                return 0;
            }
            state.mView = view;
            return 1;
        }
    }

    public static int PLAYStop(int port) {
        synchronized (LOCK) {
            Port state = openPort(port);
            if (state == null) {
                return 0;
            }
            state.mPlaying = false;
            return 1;
        }
    }

    /** Closes the stream; the port stays reserved until PLAYReleasePort. */
    public static int PLAYCloseStream(int port) {
        synchronized (LOCK) {
            Port state = openPort(port);
            if (state == null) {
                return 0;
            }
            state.mOpen = false;
            state.mPlaying = false;
            return 1;
        }
    }

    /** Frees a reserved port whose stream is not open. */
    public static int PLAYReleasePort(int port) {
        synchronized (LOCK) {
            Port state = sPorts.get(port);
            return state != null && !state.mOpen && sPorts.remove(port) != null ? 1 : 0;
        }
    }

    /** Takes stream data for the port (at most its buffer size at once); it is not decoded. */
    public static int PLAYInputData(int port, byte[] data, int length) {
        synchronized (LOCK) {
            Port state = openPort(port);
            return state != null && data != null && length >= 0 && length <= data.length
                    && length <= state.mBufferSize ? 1 : 0;
        }
    }

    /** Drops buffered data of the given kind (1-4); nothing is buffered here. */
    public static int PLAYResetBuffer(int port, int bufferType) {
        synchronized (LOCK) {
            return openPort(port) != null && bufferType >= 1 && bufferType <= 4 ? 1 : 0;
        }
    }

    /** Drops the not yet decoded data; nothing is buffered here. */
    public static int PLAYResetSourceBuffer(int port) {
        synchronized (LOCK) {
            return openPort(port) != null ? 1 : 0;
        }
    }

    /** Turns the port's sound on (shared with other ports' sound); there is no output here. */
    public static int PLAYPlaySoundShare(int port) {
        synchronized (LOCK) {
            return openPort(port) != null ? 1 : 0;
        }
    }

    public static int PLAYStopSoundShare(int port) {
        synchronized (LOCK) {
            return openPort(port) != null ? 1 : 0;
        }
    }

    /** Volume 0 to 0xFFFF; there is no output here. */
    public static int PLAYSetVolume(int port, int volume) {
        synchronized (LOCK) {
            return openPort(port) != null && volume >= 0 && volume <= MAX_VOLUME ? 1 : 0;
        }
    }

    /** Doubles the play speed, up to 64 times. */
    public static int PLAYFast(int port) {
        return changeSpeed(port, 1);
    }

    /** Halves the play speed, down to 1/64. */
    public static int PLAYSlow(int port) {
        return changeSpeed(port, -1);
    }

    /** Pauses (1) or resumes (0) a playing port. */
    public static int PLAYPause(int port, short pause) {
        synchronized (LOCK) {
            Port state = openPort(port);
            return state != null && state.mPlaying ? 1 : 0;
        }
    }

    /**
     * Records the microphone (mono PCM of 8 or 16 bits at the sample rate) and hands it to the
     * callback in buffers of length bytes, on a thread of its own. One recording at a time.
     */
    public static int PLAYOpenAudioRecord(IPlaySDKCallBack.pCallFunction callBack,
                                          int bitsPerSample, int sampleRate, int length,
                                          long userData) {
        synchronized (LOCK) {
            if (sAudioRecorder != null || callBack == null || length <= 0 || sampleRate <= 0
                    || (bitsPerSample != 8 && bitsPerSample != 16)) {
                return 0;
            }
            int encoding = bitsPerSample == 16
                    ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
            int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    encoding);
            if (minBuffer <= 0) {
                return 0;
            }
            AudioRecord record;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, encoding, Math.max(minBuffer, length * 2));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "cannot record audio", e);
                return 0;
            }
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return 0;
            }
            record.startRecording();
            sAudioRecorder = new AudioRecorder(record, callBack, length, userData,
                    sampleRate * (bitsPerSample / 8));
            new Thread(sAudioRecorder, "PlaySDK-audio-record").start();
            return 1;
        }
    }

    public static int PLAYCloseAudioRecord() {
        synchronized (LOCK) {
            if (sAudioRecorder == null) {
                return 0;
            }
            sAudioRecorder.mStopped = true;
            sAudioRecorder = null;
            return 1;
        }
    }

    /**
     * Saves the port's current picture to the path (type 1 = JPEG, the only kind here). With no
     * decoder the picture is black, in the size of the play window.
     */
    public static int PLAYCatchPicEx(int port, String path, int type) {
        int width;
        int height;
        synchronized (LOCK) {
            Port state = openPort(port);
            if (state == null || path == null || type != PICTURE_JPEG) {
                return 0;
            }
            boolean laidOut = state.mView != null && state.mView.getWidth() > 0
                    && state.mView.getHeight() > 0;
            width = laidOut ? state.mView.getWidth() : DEFAULT_PICTURE_WIDTH;
            height = laidOut ? state.mView.getHeight() : DEFAULT_PICTURE_HEIGHT;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                return picture.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 1 : 0;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot save " + path, e);
            return 0;
        } finally {
            picture.recycle();
        }
    }

    private static Port openPort(int port) {
        Port state = sPorts.get(port);
        return state != null && state.mOpen ? state : null;
    }

    private static int changeSpeed(int port, int delta) {
        synchronized (LOCK) {
            Port state = openPort(port);
            if (state == null || Math.abs(state.mSpeedLevel + delta) > MAX_SPEED_LEVEL) {
                return 0;
            }
            state.mSpeedLevel += delta;
            return 1;
        }
    }

    /**
     * Reads the microphone in buffers and hands each full one to the callback, no faster than
     * real time.
     */
    private static final class AudioRecorder implements Runnable {

        final AudioRecord mRecord;
        final IPlaySDKCallBack.pCallFunction mCallBack;
        final int mLength;
        final long mUserData;
        final int mBytesPerSecond;
        volatile boolean mStopped;

        AudioRecorder(AudioRecord record, IPlaySDKCallBack.pCallFunction callBack, int length,
                      long userData, int bytesPerSecond) {
            mRecord = record;
            mCallBack = callBack;
            mLength = length;
            mUserData = userData;
            mBytesPerSecond = bytesPerSecond;
        }

        @Override
        public void run() {
            long start = System.nanoTime();
            long delivered = 0;
            try {
                while (!mStopped) {
                    byte[] buffer = new byte[mLength];
                    int read = 0;
                    while (read < mLength && !mStopped) {
                        int n = mRecord.read(buffer, read, mLength - read);
                        if (n < 0) {
                            Log.w(TAG, "audio record read failed: " + n);
                            return;
                        }
                        read += n;
                    }
                    if (mStopped) {
                        return;
                    }
                    mCallBack.invoke(buffer, mLength, mUserData);
                    delivered += mLength;
                    long ahead = delivered * 1000 / mBytesPerSecond
                            - (System.nanoTime() - start) / 1000000;
                    if (ahead > 0) {
                        Thread.sleep(ahead);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                mRecord.stop();
                mRecord.release();
            }
        }
    }
}
