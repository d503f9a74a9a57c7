package com.welnonor.detector.player;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.welnonor.detector.entity.Constant;
import com.welnonor.detector.entity.Error;
import com.welnonor.detector.listener.OnTalkerListener;
import com.welnonor.detector.manager.ThreadPoolManager;
import com.welnonor.detector.utils.G711Code;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;

/**
 * <p>Description: 对讲实现</p>
 * Records 16-bit mono PCM at 8000 Hz in 960-byte reads, encodes it to A-law and uploads it as
 * described in {@link Talker}.
 */
public class DetTalker implements Talker {

    private final static String TAG = "DetTalker";

    private String mServer;
    private String mToken;
    private OnTalkerListener mListener;
    private volatile boolean mTalking;
    // 每次 open 加一，旧的上传线程随之结束
    private volatile int mSession;

    public static Talker newInstance() {
        return new DetTalker();
    }

    private DetTalker() {
    }

    @Override
    public void init(String server, String token, OnTalkerListener listener) {
        mServer = server;
        mToken = token;
        mListener = listener;
    }

    @Override
    public void open(final String streamId) {
        if (mTalking) {
            return;
        }
        mTalking = true;
        final int session = ++mSession;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                talk(streamId, session);
            }
        });
    }

    private void talk(String streamId, int session) {
        AudioRecord audioRecord = null;
        HttpURLConnection connection = null;
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(Constant.SAMPLE_RATE_IN_HZ, Constant.CHANNEL_CONFIG, Constant.AUDIO_FORMAT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, Constant.SAMPLE_RATE_IN_HZ, Constant.CHANNEL_CONFIG,
                    Constant.AUDIO_FORMAT, Math.max(minBufferSize, Constant.AUDIO_SIZE * 2));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                onTalkError(Error.audioRecordException());
                return;
            }
            audioRecord.startRecording();

            connection = (HttpURLConnection) new URL(mServer + "/talk/" + streamId).openConnection();
            connection.setConnectTimeout(Constant.CONNECT_TIMEOUT);
            connection.setReadTimeout(Constant.READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(0);
            connection.setRequestProperty("token", mToken);
            connection.setRequestProperty("Content-Type", "audio/x-alaw-basic");
            OutputStream outputStream = connection.getOutputStream();
            OnTalkerListener listener = mListener;
            if (listener != null) {
                listener.onConnect(mTalking);
            }

            byte[] pcm = new byte[Constant.AUDIO_SIZE];
            byte[] alaw = new byte[Constant.AUDIO_SIZE / 2];
            while (mTalking && session == mSession) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read < 0) {
                    outputStream.close();
                    onTalkError(Error.audioRecordException());
                    return;
                }
                int size = G711Code.encode(pcm, 0, read, alaw);
                outputStream.write(alaw, 0, size);
                outputStream.flush();
            }
            outputStream.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                onTalkError(Error.httpError(code));
            }
        } catch (ConnectException | NoRouteToHostException e) {
            e.printStackTrace();
            onTalkError(Error.connectException());
        } catch (IOException e) {
            Log.e(TAG, "talk failed", e);
            onTalkError(Error.readIOException());
        } finally {
            if (session == mSession) {
                mTalking = false;
            }
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                audioRecord.release();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onTalkError(Error error) {
        OnTalkerListener listener = mListener;
        if (listener != null) {
            listener.onTalkError(error);
        }
    }

    @Override
    public void close() {
        mTalking = false;
    }

    @Override
    public void release() {
        close();
        mListener = null;
    }
}
