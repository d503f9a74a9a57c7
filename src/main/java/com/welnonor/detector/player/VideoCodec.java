package com.welnonor.detector.player;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * <p>Description: 视频解码器</p>
 * Decodes Annex-B H.264/H.265 frames with MediaCodec straight onto a Surface.
 */
public class VideoCodec {

    private final static String TAG = "VideoCodec";
    // 等待输入缓冲区的时间（微秒）
    private static final long TIMEOUT_US = 10000;

    private MediaCodec mMediaCodec;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mFrameRate;
    private long mFrameIndex;

    /**
     * 初始化解码器，可重复调用（先释放之前的解码器）
     *
     * @param mime MediaFormat.MIMETYPE_VIDEO_AVC or MIMETYPE_VIDEO_HEVC
     */
    public synchronized void initialize(Surface surface, int width, int height, int fps, String mime) {
        stop();
        mFrameRate = fps > 0 ? fps : 25;
        mFrameIndex = 0;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            mMediaCodec = MediaCodec.createDecoderByType(mime);
            mMediaCodec.configure(format, surface, null, 0);
            mMediaCodec.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "initialize " + mime + " " + width + "x" + height + " failed", e);
            stop();
        }
    }

    /**
     * 解码一帧并显示已解码的帧
     */
    public synchronized void decode(byte[] data, int length) {
        if (mMediaCodec == null) {
            return;
        }
        try {
            int inputIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_US);
            if (inputIndex >= 0) {
                ByteBuffer buffer = mMediaCodec.getInputBuffers()[inputIndex];
                buffer.clear();
                buffer.put(data, 0, length);
                mMediaCodec.queueInputBuffer(inputIndex, 0, length, mFrameIndex * 1000000L / mFrameRate, 0);
                mFrameIndex++;
            }
            int outputIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
            while (outputIndex >= 0 || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                    || outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                if (outputIndex >= 0) {
                    mMediaCodec.releaseOutputBuffer(outputIndex, true);
                }
                outputIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "decode failed", e);
        }
    }

    /**
     * 停止并释放 MediaCodec，initialize 之后可再次使用
     */
    public synchronized void stop() {
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }

    public synchronized void release() {
        stop();
    }
}
