package com.welnonor.cisalarm.player;

import android.util.Log;
import android.view.SurfaceView;

import com.company.PlaySDK.IPlaySDK;
import com.company.PlaySDK.IPlaySDKCallBack;

/**
 * One play port of the Dahua play library: opened by initPlayer, drawn into a view by
 * startPlayer, fed with the stream data of DhNetSdk's callbacks by inputData, closed by
 * unInitPlayer. A talk player (initPlayer(true, ...)) plays the device's audio without a view and
 * records the microphone for the talk.
 */
public class DhPlayerSdk
{
    public interface AudioRecordCallBack extends IPlaySDKCallBack.pCallFunction
    {
    }

    private static final String TAG = "DhPlayerSdk";

    /** Stream buffer of a port: 1 MiB. */
    private static final int STREAM_BUFFER_SIZE = 1024 * 1024;
    /** PLAYSetStreamOpenMode: 1 = file stream (playback). */
    private static final int STREAM_MODE_FILE = 1;
    /** Talk recording: 16-bit PCM at 8000 Hz in 1280-byte frames (80 ms). */
    private static final int RECORD_BITS = 16;
    private static final int RECORD_SAMPLE_RATE = 8000;
    private static final int RECORD_FRAME_LENGTH = 1280;
    /** PLAYCatchPicEx picture type: 1 = JPEG. */
    private static final int PICTURE_JPEG = 1;
    /** PLAYResetBuffer kinds: 1 = source data, 3 = decoded video. */
    private static final int BUFFER_SOURCE = 1;
    private static final int BUFFER_VIDEO = 3;

    /** Display zoom: 1 to 4 times in steps of 0.5. */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float SCALE_STEP = 0.5f;

    /** The play port, 0 while none is open. */
    private volatile int mPort = 0;
    private SurfaceView mView;
    private boolean mRecording = false;
    private float mScale = MIN_SCALE;

    /**
     * Opens a port. talk: the port plays sound only (the device's talk audio); mode 1 real-time
     * stream, 2 file stream (playback).
     */
    public void initPlayer(boolean talk, int mode)
    {
        if (mPort != 0)
        {
            unInitPlayer();
        }
        int port = IPlaySDK.PLAYGetFreePort();
        if (port == 0 || IPlaySDK.PLAYOpenStream(port, null, 0, STREAM_BUFFER_SIZE) == 0)
        {
            Log.i(TAG, "open stream failed, port=" + port);
            if (port != 0)
            {
                IPlaySDK.PLAYReleasePort(port);
            }
            return;
        }
        mPort = port;
        if (mode == 2)
        {
            IPlaySDK.PLAYSetStreamOpenMode(mPort, STREAM_MODE_FILE);
        }
        if (talk)
        {
            IPlaySDK.PLAYPlay(mPort, null);
            IPlaySDK.PLAYPlaySoundShare(mPort);
        }
    }

    /**
     * Plays the port into the view. If playing fails the port is closed, as without a player.
     */
    public void startPlayer(SurfaceView view)
    {
        if (mPort == 0)
        {
            return;
        }
        mView = view;
        if (IPlaySDK.PLAYPlay(mPort, view) == 0)
        {
            Log.i(TAG, "play failed, port=" + mPort);
            IPlaySDK.PLAYCloseStream(mPort);
            IPlaySDK.PLAYReleasePort(mPort);
            mPort = 0;
        }
    }

    public void stopPlayer()
    {
        if (mPort != 0)
        {
            IPlaySDK.PLAYStop(mPort);
        }
    }

    /**
     * Stops the recording, the sound and the play, and closes the port.
     */
    public void unInitPlayer()
    {
        stopAudoRecord();
        if (mPort != 0)
        {
            IPlaySDK.PLAYStopSoundShare(mPort);
            IPlaySDK.PLAYStop(mPort);
            IPlaySDK.PLAYCloseStream(mPort);
            IPlaySDK.PLAYReleasePort(mPort);
            mPort = 0;
        }
        resetDisplay();
        mView = null;
    }

    /**
     * Drops the buffered data, so that frames of an old stream are not shown after a switch.
     */
    public void resetBuffer()
    {
        if (mPort != 0)
        {
            IPlaySDK.PLAYResetBuffer(mPort, BUFFER_SOURCE);
            IPlaySDK.PLAYResetBuffer(mPort, BUFFER_VIDEO);
        }
    }

    /**
     * Feeds stream data to the port; 0 on failure (no port, data refused).
     */
    public int inputData(byte[] data, int length)
    {
        if (mPort == 0 || data == null)
        {
            return 0;
        }
        return IPlaySDK.PLAYInputData(mPort, data, length);
    }

    /**
     * Turns the port's sound on; 0 on success, -1 on failure.
     */
    public int openAudio()
    {
        if (mPort == 0 || IPlaySDK.PLAYPlaySoundShare(mPort) == 0)
        {
            return -1;
        }
        return 0;
    }

    public void closeAudio()
    {
        if (mPort != 0)
        {
            IPlaySDK.PLAYStopSoundShare(mPort);
        }
    }

    /**
     * Records the microphone for the talk; each frame goes to callBack.
     */
    public void startAudioRecord(AudioRecordCallBack callBack)
    {
        if (mRecording)
        {
            return;
        }
        mRecording = IPlaySDK.PLAYOpenAudioRecord(callBack, RECORD_BITS, RECORD_SAMPLE_RATE,
                RECORD_FRAME_LENGTH, 0L) != 0;
        if (!mRecording)
        {
            Log.i(TAG, "open audio record failed");
        }
    }

    public void stopAudoRecord()
    {
        if (mRecording)
        {
            IPlaySDK.PLAYCloseAudioRecord();
            mRecording = false;
        }
    }

    /**
     * Saves the current picture as a JPEG file at path.
     */
    public boolean capturePic(String path)
    {
        if (mPort == 0)
        {
            return false;
        }
        return IPlaySDK.PLAYCatchPicEx(mPort, path, PICTURE_JPEG) != 0;
    }

    /**
     * Zooms the picture in (1) or out (0) by one step, about the centre of the view.
     */
    public void scaleDisplay(int zoomIn)
    {
        if (mView == null)
        {
            return;
        }
        float scale = mScale + (zoomIn == 1 ? SCALE_STEP : -SCALE_STEP);
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        mView.setScaleX(mScale);
        mView.setScaleY(mScale);
        // keep the zoomed picture covering the view
        translateDisplay(0, 0);
    }

    /**
     * Moves the zoomed picture by (x, y) pixels; it cannot be moved past its edges, so at 1x it
     * stays put.
     */
    public void translateDisplay(float x, float y)
    {
        if (mView == null)
        {
            return;
        }
        float maxX = mView.getWidth() * (mScale - 1) / 2;
        float maxY = mView.getHeight() * (mScale - 1) / 2;
        mView.setTranslationX(Math.max(-maxX, Math.min(maxX, mView.getTranslationX() + x)));
        mView.setTranslationY(Math.max(-maxY, Math.min(maxY, mView.getTranslationY() + y)));
    }

    /**
     * Playback twice as fast; false if the port refused (already at the fastest).
     */
    public boolean playBackFast()
    {
        return mPort != 0 && IPlaySDK.PLAYFast(mPort) != 0;
    }

    /**
     * Playback half as fast; false if the port refused (already at the slowest).
     */
    public boolean playBackSlow()
    {
        return mPort != 0 && IPlaySDK.PLAYSlow(mPort) != 0;
    }

    public void playBackPause(boolean pause)
    {
        if (mPort != 0)
        {
            IPlaySDK.PLAYPause(mPort, (short) (pause ? 1 : 0));
        }
    }

    private void resetDisplay()
    {
        mScale = MIN_SCALE;
        if (mView != null)
        {
            mView.setScaleX(MIN_SCALE);
            mView.setScaleY(MIN_SCALE);
            mView.setTranslationX(0);
            mView.setTranslationY(0);
        }
    }
}
