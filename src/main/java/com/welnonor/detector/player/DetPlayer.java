/*
 * Plays a device stream fetched over HTTP, feeding the bytes to a CMSParser whose callbacks report
 * codecs and hand back audio, H.264/H.265 and JPEG blocks. Live blocks are decoded as they arrive.
 * History blocks are written to a cache file and indexed as Nodes, which interval timers read
 * back, loop or seek over. Record-file frames are queued for a timer paced at a measured frame
 * rate, and seeks use HTTP Range requests chosen from a downloaded index. Threads share state
 * through fields: a nanoTime request id abandons stale streams, mStopReceive and mStopParser end
 * loops, and mDisposable holds the active play timer.
 */
package com.welnonor.detector.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.welnonor.detector.entity.BufferQueue;
import com.welnonor.detector.entity.Error;
import com.welnonor.detector.entity.Frame;
import com.welnonor.detector.entity.Index;
import com.welnonor.detector.entity.Info;
import com.welnonor.detector.entity.Node;
import com.welnonor.detector.entity.Part;
import com.welnonor.detector.listener.CaptureCallback;
import com.welnonor.detector.listener.CaptureListener;
import com.welnonor.detector.listener.OnCleanListener;
import com.welnonor.detector.listener.OnPlayListener;
import com.welnonor.detector.listener.OnSpeedListener;
import com.welnonor.detector.listener.OnTalkerListener;
import com.welnonor.detector.listener.ParserListener;
import com.welnonor.detector.manager.ThreadPoolManager;
import com.welnonor.detector.parser.CMSParser;
import com.welnonor.detector.parser.Parser;
import com.welnonor.detector.utils.DetUtils;
import com.welnonor.detector.utils.G711Code;
import com.welnonor.detector.view.ISeekBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves three roles at once: the public Player API, the CaptureCallback that CaptureManager
 * reports to, and the ParserListener registered in initialize, so codec detections, blocks, end of
 * stream and parse errors all come back into this object.
 */
public class DetPlayer implements Player, CaptureCallback, ParserListener {

    private final static String TAG = "DetPlayer";
    // 对讲时播放音频所需超过的阈值
    private static int ZRC = 28;
    /**
     * Set from the header in onAfterParserHeader. It is added to each block's relative timestamp
     * before that sum is compared with mAlarmTimestamp, and it is stored in every Node. A header
     * without a timestamp leaves the previous stream's value in place.
     */
    private long mBaseTimestamp;
    private VideoCodec mVideoCodec;
    private AudioTrack mAudioTrack;
    /**
     * Holds decoded PCM parts from live audio blocks. They are added on the parser path in
     * onParserBlockData and taken by the schedulePlayAudio thread. The queue is cleared by
     * closeListen, seekToRecord and stop, and set to null by release.
     */
    private BufferQueue<Part> mAudioBufferQueue;
    /**
     * Created or cleared only by resetPlayer in record-file mode, so it stays null in the other
     * modes. The file-video timer pops one frame from it per tick, and its size sets how long
     * receiveStream sleeps between reads.
     */
    private BufferQueue<Frame> mVideoFrameQueue;
    private String mCacheVideoType;
    /**
     * True from resetPlayer until a frame rate has been measured between two I-frames in
     * onParserBlockData. Until then the parser path does not start the record-file video and audio
     * timers.
     */
    private boolean mNeedCorrect;
    /**
     * Absolute timestamp of the last I-frame seen while measuring the rate. It is 0 until the
     * first I-frame arrives.
     */
    private float mCorrectVideoTimestamp;
    /**
     * Number of frames seen since that I-frame, the I-frame itself included. It becomes the frame
     * count in the rate calculation when the next I-frame arrives.
     */
    private int mCorrectVideoFlag;
    /**
     * Set only by the single-argument playFile. It selects the tid/file URL form, the frame queue,
     * rate correction and Range-based seeking.
     */
    private boolean mIsPlayRecordFile;
    /**
     * Set by detectVideo and cleared by detectJpg and resetPlayer. It decides whether capture goes
     * through CaptureManager, and whether seek, resume and cycle use the video timers or the image
     * timers.
     */
    private boolean mVideoStream;
    /**
     * Gates both the queuing of live audio and the writing of history audio to mAudioTrack.
     * openListen and openTalk set it; closeListen, closeTalk and stop clear it.
     */
    private boolean mIsListen;
    private int mAudioRate;
    private SurfaceView mVideoSurfaceView;
    private FrameLayout mPlayWindow;
    private String mToken;
    /**
     * Checked by receiveStream before every read. stop, pause, seekToRecord, connection failures
     * and an image past mScopeTimestamp set it. resetPlayer and requestProgressStream clear it.
     */
    private boolean mStopReceive;
    private String mStreamId;
    private int mVideoRate;
    private Parser mParser;
    /**
     * Ends the schedulePlayAudio loop, and lets the play timers report completion once they have
     * used up every buffered node or frame. It is set when parsing ends or fails, and by stop,
     * pause and seekToRecord.
     */
    private boolean mStopParser;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * JPEG frame rate, capped at 4 in detectJpg. It also sets the step size of previous and next
     * while a timer runs.
     */
    private int mImageRate;
    private String mServer;
    private String mURL;
    private OnPlayListener mPlayListener;
    private OnSpeedListener mOnSpeedListener;
    private OnTalkerListener mOnTalkerListener;
    private String mCacheFilePath;
    private FileOutputStream mFileOutputStream;
    private FileInputStream mFileInputStream;
    private boolean mIsPlayBackStream;
    private String mTid;
    /**
     * Number of nodes buffered for history playback. For images it is one past the index of the
     * last cached file.
     */
    private int mTotalCount;
    /**
     * For history video and images this is an index into mNodeList. For record files it is a
     * position in seconds (frame timestamp / 1000), which seekToRecord multiplies back by 1000.
     */
    private int mCurrentPlayPosition;
    /**
     * Offset of the node read last, or -1 before any read. The skip distance node.getOffset() -
     * len - mPreOffset moves from byte mPreOffset + 1 to byte offset - len + 1, so a node's offset
     * works as the index of its last byte. Example: a first node with offset 99 and len 100 gives
     * skip 0 and reads bytes 0..99. A next node with offset 149 and len 40 gives skip 10 and reads
     * bytes 110..149.
     */
    private int mPreOffset;
    /**
     * One Node per history audio or video block, or per cached image. Nodes are appended on the
     * parser path and read by timer threads through the synchronized helpers below. The
     * schedulePlayBackVideo and initPicturePlayer methods replace the list with a new one.
     */
    private volatile List<Node> mNodeList;
    /**
     * Timer period in ms, 1000 / rate with integer division. Example: 25 fps gives 40 ms, and 4
     * images per second gives 250 ms.
     */
    private long mPeriod;
    private boolean mIsTalking;
    /**
     * Created on the first openIntercomTalk, using the server, token and talk listener set at that
     * moment.
     */
    private Talker mTalker;
    /**
     * Extra query parameters from addParam. Only the stream and file URL forms use them; the
     * record-file form does not.
     */
    private Map<String, String> mParamsMap;
    private int mDurationTime;
    /**
     * Start offset in seconds, sent as the start query parameter. Multiplied by 1000, it is also
     * subtracted from mAlarmTimestamp to give mScopeTimestamp.
     */
    private int mStartTime;
    /**
     * The play timer that is currently running. Each new timer's onSubscribe overwrites it, and
     * stopSchedulePlay disposes it and sets it to null.
     */
    private Disposable mDisposable;
    private SurfaceView mPictureSurfaceView;
    /**
     * Directory for history JPEGs, which are cached as <index>.jpeg and read back by the image
     * timers.
     */
    private String mCachePath;
    /**
     * Parsed record-file index. requestFileIndex fills it in place, and seekToRecord and markAlarm
     * read it.
     */
    private List<Index> mIndexList;
    /**
     * Initial delay in ms before the first tick of every play timer; later ticks follow every
     * mPeriod.
     */
    private long mTimerTaskDelay;
    /**
     * Stamp of the newest request, taken from System.nanoTime. A connection or receive loop that
     * holds an older stamp stops doing work once it notices the change.
     */
    private volatile long mRequestIdentification;
    private Disposable mCalculateBytesDisposable;
    /**
     * Bytes read since the last speed tick. receiveStream adds to it and the speed timer reads it
     * and resets it to zero.
     */
    private int mReceiveNumberOfBytes;
    private CaptureListener mCaptureListener;
    private boolean mEnableCapture;
    private String mCaptureFilePath;
    /**
     * Pending capture request. While it is set, live video frames are also fed to CaptureManager
     * and the next JPEG image is written to mCaptureFilePath. onCapture, onError and onQueueEnough
     * clear it.
     */
    private boolean mIsRequestCapturePicture;
    /**
     * Timestamp string of the video frame decoded last (live) or popped last (record file).
     * playAudio measures audio drift against it, and seekToRecord sets it to "0".
     */
    private volatile String mCurrentVideoFrameTimestamp;
    /**
     * Node position of the first block inside the alarm window, with 0 also meaning none found
     * yet. For video it is that node's index; for images it is the index plus one.
     */
    private int mAlarmPosition;
    /**
     * Count of blocks inside the alarm window. Together with mAlarmPosition it bounds the range
     * the cycle timers loop over.
     */
    private int mAlarmFrameCount;
    private long mAlarmTimestamp;
    /**
     * Window bound in ms relative to the stream. Example: alarm 50000 and start 10 give 40000.
     * dispatchBufferToAlarmPicture skips images below -40000 and stops receiving at images above
     * 40000.
     */
    private long mScopeTimestamp;

    @Override
    public List<Node> getNodeList() {
        return mNodeList;
    }

    /**
     * Synchronized together with addNode and getNode, so timer threads see a size that matches the
     * appends made on the parser thread. Returns 0 while no list exists.
     */
    synchronized private int getNodeListSize() {
        if (mNodeList != null) {
            return mNodeList.size();
        }
        return 0;
    }

    /**
     * Blocks that arrive while mNodeList is still null are dropped without notice.
     */
    synchronized private void addNode(Node node) {
        if (mNodeList != null) {
            mNodeList.add(node);
        }
    }

    /**
     * Returns null for an index at or past the end. The timers treat that as nothing to play on
     * that step.
     */
    synchronized private Node getNode(int index) {
        if (mNodeList != null && mNodeList.size() > index) {
            return mNodeList.get(index);
        }
        return null;
    }

    @Override
    public List<Index> getAlarmIndexList() {
        return mIndexList;
    }

    /**
     * The constructor is private, so instances come only from here. Each one owns its own parser,
     * codec and audio queue.
     */
    public static Player newInstance() {
        return new DetPlayer();
    }

    private DetPlayer() {
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // Every timer therefore first fires 100 ms after it is subscribed.
        mTimerTaskDelay = 100;
        mParamsMap = new HashMap<>();
        mAudioBufferQueue = new BufferQueue<>();
        // This first codec is replaced by initVideoPlayer only when the detected codec type
        // changes.
        mVideoCodec = new VideoCodec();
        mParser = new CMSParser();
        // Registers this object so that detect, block, end and error callbacks reach it. This has
        // to happen before any bytes are parsed.
        mParser.setParserListener(this);
    }

    /**
     * 设置播放窗口
     */
    @Override
    public void setPlayWindow(FrameLayout playWindow) {
        mPlayWindow = playWindow;
    }

    /**
     * 访问服务器的口令
     */
    @Override
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * 设置服务器URL
     */
    @Override
    public void setServer(String url) {
        mServer = url;
    }

    /**
     * 设置接收播放回调监听
     */
    @Override
    public void setOnPlayListener(OnPlayListener listener) {
        mPlayListener = listener;
    }

    /**
     * 设置接收速度回调监听
     */
    @Override
    public void setOnSpeedListener(OnSpeedListener listener) {
        mOnSpeedListener = listener;
    }

    /**
     * 设置TID
     */
    @Override
    public void setTid(String tid) {
        mTid = tid;
    }

    /**
     * 添加其他参数（非必须）
     */
    @Override
    public void addParam(String key, String value) {
        // A repeated key replaces the earlier value. Pairs are joined in HashMap order, with the
        // keys and values appended as given.
        mParamsMap.put(key, value);
    }

    /**
     * 是够开启截图功能
     */
    @Override
    public void enableCapture(boolean enable) {
        // Must be true before a video codec is detected, because initVideoPlayer sets up
        // CaptureManager only at that point. capture returns early while it is false.
        mEnableCapture = enable;
    }

    /**
     * 播放实时流
     *
     * @param streamIdentity 在url中标识推流设备的字段
     */
    @Override
    public void play(String streamIdentity) {
        // Builds the live URL mServer + "/stream/" + id. With both mode flags cleared, video
        // blocks are decoded directly.
        mURL = "/stream/";
        mIsPlayRecordFile = false;
        mIsPlayBackStream = false;
        mStreamId = streamIdentity;
        checkParamsIsValid();
    }

    /**
     * 播放历史流
     *
     * @param alarmTimestamp 事件触发毫秒时间（转为毫秒单位）
     * @param startTime      播放偏移量时间（单位 : 秒）
     * @param durationTime   播放时长
     */
    @Override
    public void play(String streamIdentity, long alarmTimestamp, int startTime, int durationTime) {
        mURL = "/stream/";
        mStreamId = streamIdentity;
        mAlarmTimestamp = alarmTimestamp;
        mStartTime = startTime;
        mDurationTime = durationTime;
        mIsPlayBackStream = true;
        // Example: alarmTimestamp 50000 with startTime 10 gives a scope of 40000 ms.
        mScopeTimestamp = alarmTimestamp - startTime * 1000;
        checkParamsIsValid();
    }

    /**
     * 播放cms_stream文件
     */
    @Override
    public void playFile(String streamIdentity, long alarmTimestamp, int startTime, int durationTime) {
        // Same as the history play, but the URL path is "/file/" instead of "/stream/".
        mURL = "/file/";
        mStreamId = streamIdentity;
        mAlarmTimestamp = alarmTimestamp;
        mStartTime = startTime;
        mDurationTime = durationTime;
        mIsPlayBackStream = true;
        mScopeTimestamp = alarmTimestamp - startTime * 1000;
        checkParamsIsValid();
    }

    /**
     * 播放CVR录制的文件
     *
     * @param streamIdentity 文件名
     */
    @Override
    public void playFile(String streamIdentity) {
        // Requests mServer + "/cms/record/download?tid=..&file=..". Index and seek requests reuse
        // the same form with a Range header.
        mURL = "/cms/record/download";
        mStreamId = streamIdentity;
        mIsPlayRecordFile = true;
        checkParamsIsValid();
    }

    /**
     * 检测传入的参数是否有效
     */
    private void checkParamsIsValid() {
        // The new id is stored before any check runs, so even a call that fails validation makes
        // an earlier in-flight request stale.
        final long requestId = mRequestIdentification = System.nanoTime();
        if (mPlayWindow == null) {
            if (mPlayListener != null) {
                mPlayListener.onError(new Error(Error.PARAMS_WINDOW_EMPTY));
            }
            return;
        }
        // Both surfaces are created once per instance and reused by later plays. The picture
        // surface is added first and the video surface after it, each filling the window.
        if (mPictureSurfaceView == null) {
            mPictureSurfaceView = new SurfaceView(mPlayWindow.getContext());
            mPictureSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mPlayWindow.addView(mPictureSurfaceView);
        }
        if (mVideoSurfaceView == null) {
            mVideoSurfaceView = new SurfaceView(mPlayWindow.getContext());
            mVideoSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mPlayWindow.addView(mVideoSurfaceView);
        }
        // Checks run in the order server, stream id, token. The first empty one reports its error
        // code and returns without a request.
        if (TextUtils.isEmpty(mServer)) {
            if (mPlayListener != null) {
                mPlayListener.onError(new Error(Error.PARAMS_SERVER_EMPTY));
            }
            return;
        }
        if (TextUtils.isEmpty(mStreamId)) {
            if (mPlayListener != null) {
                mPlayListener.onError(new Error(Error.PARAMS_STREAM_EMPTY));
            }
            return;
        }
        if (TextUtils.isEmpty(mToken)) {
            if (mPlayListener != null) {
                mPlayListener.onError(new Error(Error.PARAMS_TOKEN_EMPTY));
            }
            return;
        }
        parserRequest(requestId);
    }

    /**
     * 解析URL请求数据
     */
    private void parserRequest(final long requestId) {
        try {
            String spliceUrl;
            // The record-file URL carries no addParam values.
            if (mIsPlayRecordFile) {
                spliceUrl = mServer + mURL + "?tid=" + mTid + "&file=" + mStreamId;
            } else {
                spliceUrl = mServer + mURL + mStreamId;
                if (!mParamsMap.isEmpty()) {
                    StringBuilder paramsBuilder = new StringBuilder();
                    for (String key : mParamsMap.keySet()) {
                        paramsBuilder.append(key).append("=").append(mParamsMap.get(key)).append("&");
                    }
                    // Removes the trailing "&". Example: {a=1, b=2} gives "?a=1&b=2", with the
                    // pair order taken from the HashMap.
                    paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
                    spliceUrl = spliceUrl + "?" + paramsBuilder.toString();
                }
            }
            if (mIsPlayBackStream) {
                // Adds the window with "&" when a query exists, otherwise with "?". Example:
                // "S/stream/abc?a=1" becomes "S/stream/abc?a=1&start=10&duration=30".
                spliceUrl = spliceUrl + (spliceUrl.contains("?") ? "&" : "?") + "start=" + mStartTime + "&duration=" + mDurationTime;
            }
            Log.i(TAG, "Request stream url is : " + spliceUrl);

            requestStream(new URL(spliceUrl), requestId);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求数据流
     */
    private void requestStream(final URL url, final long requestId) {
        // Skips the network work when another play or seek has started since this id was taken.
        if (requestId != mRequestIdentification) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Connecting may take 14 s and each read may wait 10 s. A read timeout during
                    // streaming reaches receiveStream as READ_TIME_OUT.
                    urlConnection.setConnectTimeout(14000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setRequestProperty("token", mToken);
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    // HttpURLConnection.getInputStream throws for error statuses, so those arrive
                    // in the IOException branch, which reads the status for Error.httpError. The
                    // else branch sees the remaining non-200 codes.
                    InputStream inputStream = urlConnection.getInputStream();
                    if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                        Log.i(TAG, headerFields.toString());
                        // Checked again because a newer request may have started while this one
                        // was connecting.
                        if (requestId == mRequestIdentification) {
                            // Blocks this pool thread until the stream ends, stops or goes stale.
                            // The stream is closed and the connection dropped only after that.
                            readyToReceiveStream(inputStream, requestId);
                        }
                    } else if (mPlayListener != null) {
                        mPlayListener.onError(Error.httpError(urlConnection.getResponseCode()));
                    }
                    inputStream.close();
                    urlConnection.disconnect();
                } catch (ConnectException | NoRouteToHostException e) {
                    e.printStackTrace();
                    mStopReceive = true;
                    if (mPlayListener == null) return;
                    if (urlConnection != null) {
                        try {
                            mPlayListener.onError(Error.httpError(urlConnection.getResponseCode()));
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            mPlayListener.onError(new Error(Error.NO_ROUTE_TO_HOST));
                        }
                    } else {
                        mPlayListener.onError(new Error(Error.NO_ROUTE_TO_HOST));
                    }
                } catch (SocketTimeoutException e) {
                    if (mPlayListener == null) return;
                    try {
                        if (urlConnection != null) {
                            mPlayListener.onError(Error.httpError(urlConnection.getResponseCode()));
                        } else {
                            mPlayListener.onError(new Error(Error.CONNECT_IO_EXCEPTION));
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        mPlayListener.onError(new Error(Error.CONNECT_IO_EXCEPTION));
                    }
                } catch (IOException e) {
                    // Also catches error statuses thrown by getInputStream. Receiving stops and
                    // the status code is reported when available.
                    e.printStackTrace();
                    mStopReceive = true;
                    if (mPlayListener == null) return;
                    try {
                        if (urlConnection != null) {
                            mPlayListener.onError(Error.httpError(urlConnection.getResponseCode()));
                        } else {
                            mPlayListener.onError(new Error(Error.CONNECT_IO_EXCEPTION));
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        mPlayListener.onError(new Error(Error.CONNECT_IO_EXCEPTION));
                    }
                }
            }
        });
    }

    /**
     * 开始推送数据流之前
     */
    private void readyToReceiveStream(InputStream inputStream, long requestId) {
        // Resets player state, then the parser, then opens the cache file. This order gives the
        // first parsed blocks a clean state and gives downloadStream a file to write.
        resetPlayer();
        if (mParser != null) {
            mParser.reset();
        }
        if (mIsPlayBackStream) {
            initDownloadManager();
        }
        receiveStream(inputStream, requestId);
    }

    /**
     * 重置状态
     */
    private void resetPlayer() {
        Log.w(TAG, "reset player");
        // Clearing this lets a stream without video detection use the image paths for capture,
        // seek and cycle.
        mVideoStream = false;
        mAlarmPosition = 0;
        mAlarmFrameCount = 0;
        mIsRequestCapturePicture = false;
        mStopReceive = false;
        mStopParser = false;
        // Record files measure the frame rate again for each stream and start with an empty frame
        // queue.
        if (mIsPlayRecordFile) {
            mNeedCorrect = true;
            mCorrectVideoTimestamp = 0F;
            mCorrectVideoFlag = 0;
            if (mVideoFrameQueue == null) {
                mVideoFrameQueue = new BufferQueue<>();
            } else {
                mVideoFrameQueue.clear();
            }
        }
    }

    /**
     * 接收推送的数据流
     */
    private void receiveStream(final InputStream inputStream, final long requestId) {
        // Each stream subscribes one more 2-second speed timer. The field keeps only the latest
        // one.
        scheduleCalculateBytesTimerTask();
        try {
            int len;
            do {
                // When nothing is buffered a single byte is read, which blocks until data or the
                // end (-1). It leaves only on mStopReceive, a newer request id, a -1 read, or an
                // exception. Bytes read once a newer request has started are dropped: the parser
                // is shared, and the newer stream may already have reset it.
                int available = inputStream.available();
                if (available == -1 || mStopReceive) {
                    break;
                }
                byte[] bytes = new byte[available > 0 ? available : 1];
                len = inputStream.read(bytes);
                if (len > 0 && requestId == mRequestIdentification) {
                    if (len < bytes.length) {
                        // Trims the buffer so the parser and the cache file get only the bytes
                        // actually read.
                        bytes = Arrays.copyOf(bytes, len);
                    }
                    mReceiveNumberOfBytes += len;
                    if (mParser != null) {
                        mParser.parser(bytes);
                    }
                    // The raw chunk is written to the cache file after it has been parsed. The
                    // history timers later read it back at node offsets.
                    if (mIsPlayBackStream) {
                        downloadStream(bytes);
                    }
                    if (mIsPlayRecordFile) {
                        // Slows reading as the record-file queue grows, so the frame-paced timer
                        // can drain it. Example: 250 queued frames sleep 80 ms, 450 sleep 300 ms,
                        // 50 do not sleep.
                        int size = mVideoFrameQueue.size();
                        int sleep = 0;
                        if (size > 400) {
                            sleep = 300;
                        } else if (size > 300) {
                            sleep = 160;
                        } else if (size > 200) {
                            sleep = 80;
                        } else if (size > 70) {
                            sleep = 40;
                        }
                        try {
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } while (-1 != len && requestId == mRequestIdentification);
        } catch (SocketTimeoutException timeoutException) {
            timeoutException.printStackTrace();
            if (mPlayListener == null) return;
            mPlayListener.onError(new Error(Error.READ_TIME_OUT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测到音频数据流
     *
     * @param rate 音频采样率
     */
    @Override
    public void detectAlaw(int rate) {
        // For record files the audio loop starts later, together with the video timer, once the
        // frame rate has been measured.
        mAudioRate = rate;
        Log.i(TAG, "音频流的采样率：" + mAudioRate);
        // initAudioTrack builds a track only when none exists, so the first detected sample rate
        // stays for the life of this instance.
        initAudioTrack();
        if (!mIsPlayRecordFile) {
            schedulePlayAudio();
        }
    }

    /**
     * 检测到H264格式的视频数据流
     */
    @Override
    public void detectH264(int rate, int width, int height) {
        // H.264 and H.265 differ only in the MIME type passed to detectVideo.
        mVideoRate = rate;
        mVideoWidth = width;
        mVideoHeight = height;
        detectVideo(MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    /**
     * 检测到H265格式的视频数据流
     */
    @Override
    public void detectH265(int rate, int width, int height) {
        mVideoRate = rate;
        mVideoWidth = width;
        mVideoHeight = height;
        detectVideo(MediaFormat.MIMETYPE_VIDEO_HEVC);
    }

    /**
     * 检测视频数据流
     */
    private void detectVideo(String type) {
        mVideoStream = true;
        Log.i(TAG, "视频帧率：" + mVideoRate + "   宽高：" + mVideoWidth + " x " + mVideoHeight);
        if (mPictureSurfaceView != null) {
            // The visibility change is posted to the view's thread because this runs on the parser
            // path.
            mPictureSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    mPictureSurfaceView.setVisibility(View.INVISIBLE);
                }
            });
        }
        // The codec is initialized before the history timer starts, so the timer's first decode
        // goes to a configured codec.
        initVideoPlayer(type);
        if (mIsPlayBackStream) {
            // Only history video needs a timer here. Live video decodes on arrival, and the
            // record-file timer starts after rate correction.
            schedulePlayBackVideo();
        }
    }

    /**
     * 检测到JPEG图片流
     */
    @Override
    public void detectJpg(int rate, int width, int height) {
        mVideoStream = false;
        mImageRate = rate;
        // 限制图片帧率
        if (mImageRate > 4) {
            mImageRate = 4;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        Log.i(TAG, "图片流的帧率：" + mImageRate + "  宽高：" + mVideoWidth + " x " + mVideoHeight);
        if (mPictureSurfaceView != null) {
            mPictureSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    mPictureSurfaceView.setVisibility(View.VISIBLE);
                }
            });
        }
        // Only history image streams start a picture timer. Live JPEGs are drawn as they arrive.
        if (mIsPlayBackStream) {
            initPicturePlayer();
        }
    }

    /**
     * 头部解析之后
     *
     * @param codecType 数据流服务器编码格式
     * @param timestamp 数据流时间戳
     */
    @Override
    public void onAfterParserHeader(String codecType, String timestamp, long headerLength, long indexStart, long indexSize) {
        if (timestamp != null) {
            // Parsed as a long, so a non-numeric timestamp throws from this callback.
            this.mBaseTimestamp = Long.parseLong(timestamp);
        }
        if (mPlayListener != null) {
            // Info is a snapshot of whatever the detect callbacks have stored so far, plus the
            // header and index positions passed to this callback.
            Info info = new Info(mVideoStream, mVideoWidth, mVideoHeight, mVideoRate, mAudioRate, mImageRate, headerLength, indexStart, indexSize);
            mPlayListener.onPrepared(info);
        }
        // The index is fetched only for record files that report a nonzero header length and index
        // start and a positive index size.
        if (mIsPlayRecordFile && headerLength != 0 && indexStart != 0 && indexSize > 0) {
            requestFileIndex(indexStart, indexSize);
        }
    }

    /**
     * 请求标签索引列表
     *
     * @param indexStart 起始位置
     * @param indexSize  请求数量
     */
    private void requestFileIndex(final long indexStart, final long indexSize) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Same URL as the record stream itself. The Range header below limits the response
                // to the index bytes.
                String spliceUrl = mServer + mURL + "?tid=" + mTid + "&file=" + mStreamId;
                try {
                    URL url = new URL(spliceUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(14000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setRequestProperty("token", mToken);
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    // HTTP ranges include both ends. Example: start 1000 and size 200 ask for
                    // "bytes=1000-1199".
                    urlConnection.setRequestProperty("Range", "bytes=" + indexStart + "-" + (indexStart + indexSize - 1));
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    // Only a 200 or 206 response is parsed. Other statuses leave mIndexList unchanged.
                    if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode() || HttpURLConnection.HTTP_PARTIAL == urlConnection.getResponseCode()) {
                        int len;
                        ByteArrayOutputStream indexStream = new ByteArrayOutputStream();
                        // Ends on -1, or on a zero-length read once exactly indexSize bytes are
                        // kept. Bytes past indexSize are discarded.
                        do {
                            int available = inputStream.available();
                            if (available == -1) {
                                break;
                            }
                            byte[] bytes = new byte[available > 0 ? available : 1];
                            len = inputStream.read(bytes);
                            if (len > 0) {
                                long remaining = indexSize - indexStream.size();
                                if (remaining > 0) {
                                    indexStream.write(bytes, 0, (int) Math.min(len, remaining));
                                }
                            }
                        } while (-1 != len && !(0 == len && indexStream.size() == indexSize));
                        // Decoded with the platform default charset.
                        String indexString = new String(indexStream.toByteArray());
                        if (!TextUtils.isEmpty(indexString)) {
                            // Entries are taken from the text after the first "\r\n\r\n", and
                            // anything after a second blank line is ignored. Entry lines are split
                            // on "\n".
                            String[] indexArray = indexString.split("\r\n\r\n");
                            if (indexArray.length > 1) {
                                String indexBody = indexArray[1].trim();
                                String[] indexItem = indexBody.split("\n");
                                // The existing list is cleared and refilled in place.
                                if (mIndexList == null) {
                                    mIndexList = new ArrayList<>();
                                } else {
                                    mIndexList.clear();
                                }
                                for (String anIndexItem : indexItem) {
                                    if (!TextUtils.isEmpty(anIndexItem)) {
                                        convertIndex(anIndexItem);
                                    }
                                }
                                // onCacheComplete is sent only when at least one entry was parsed.
                                if (mIndexList.size() > 0 && mPlayListener != null) {
                                    mPlayListener.onCacheComplete();
                                }
                            }
                        }
                    }
                    inputStream.close();
                    urlConnection.disconnect();
                } catch (ConnectException | NoRouteToHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Two line forms are told apart by prefix. An "i" line keeps the text before ":" as the frame,
     * followed by timestamp, start and size. A "tag" line needs at least seven comma fields after
     * ":": frame, timestamp, start, size, alarm timestamp, a sixth that is not read, and eid. Any
     * line, even a short or unknown one, still adds an Index; a short line keeps defaults, and a
     * tag line is still flagged as an alarm.
     */
    private void convertIndex(String index) {
        Index indexItem = new Index();
        if (index.startsWith("i")) {
            String[] body = index.split(":");
            if (body.length >= 2) {
                indexItem.setFrame(body[0]);
                String[] bodyArr = body[1].split(",");
                if (bodyArr.length >= 3) {
                    indexItem.setTimestamp(bodyArr[0]);
                    indexItem.setStart(bodyArr[1]);
                    indexItem.setSize(bodyArr[2]);
                }
            }
        } else if (index.startsWith("tag")) {
            indexItem.setAlarmFrame(true);
            String[] body = index.split(":");
            if (body.length >= 2) {
                String[] bodyArr = body[1].split(",");
                if (bodyArr.length >= 7) {
                    indexItem.setFrame(bodyArr[0]);
                    indexItem.setTimestamp(bodyArr[1]);
                    indexItem.setStart(bodyArr[2]);
                    indexItem.setSize(bodyArr[3]);
                    indexItem.setAlarmTimestamp(bodyArr[4]);
                    indexItem.setEid(bodyArr[6]);
                }
            }
        }
        mIndexList.add(indexItem);
    }

    /**
     * 在SeekBar上标出为报警事件发生的位置
     */
    @Override
    public void markAlarm(ISeekBar seekBar) {
        // The seek bar is left unchanged until the index has been loaded.
        if (mIndexList != null) {
            seekBar.markAlarm(mIndexList);
        }
    }

    /**
     * 解析数据流的视频帧
     *
     * @param type      数据流的类型
     * @param timestamp 时间戳
     * @param data      数据内容
     */
    @Override
    public void onParserBlockData(String type, String timestamp, String format, int length, byte[] data, int offset) {
        // Live or record-file audio is decoded only while listening. Decoding G.711 to 16-bit PCM
        // doubles the byte count, so 160 input bytes need 320 output bytes. History audio is not
        // decoded here; it only becomes a Node.
        if (type.equalsIgnoreCase("alaw")) {
            if (!mIsPlayBackStream) {
                if (mIsListen) {
                    byte[] out = new byte[length * 2];
                    int size = G711Code.decode(data, 0, length, out);
                    mAudioBufferQueue.add(new Part(size, out, timestamp));
                }
            } else {
                dispatchBackVideoBlock(false, format, Long.valueOf(timestamp), length, offset);
            }
        } else if (type.equalsIgnoreCase("h264") || type.equalsIgnoreCase("h265")) {
            // Rate correction counts frames between two I-frames. Example: an I-frame at 1000 ms,
            // 49 P frames, then an I-frame at 3000 ms give a count of 50 and a delta of 2000, so
            // the rate is 50 * 1000 / 2000 + 1 = 26 fps. The timers start only at that second
            // I-frame.
            if (mNeedCorrect) {
                // I帧
                if (format != null && format.equalsIgnoreCase("i")) {
                    float nowTime = 0F;
                    try {
                        nowTime = Math.abs(Float.valueOf(timestamp));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Non-I frames that arrive before the first I-frame already raise the count,
                    // so in that case the first I-frame computes the rate against a reference time
                    // of 0.
                    if (mCorrectVideoFlag > 0) {
                        float deltaTime = nowTime - mCorrectVideoTimestamp;
                        int currentVideoRate = (int) ((mCorrectVideoFlag * 1000 / deltaTime) + 1);
                        Log.w(TAG, "[矫正视频帧率] " + deltaTime + "豪秒接收了" + mCorrectVideoFlag + "帧，重新计算帧率为：" + currentVideoRate + " FPS");
                        // A timestamp above 2^31 keeps the rate from the header instead of the
                        // measured one.
                        if (nowTime > Math.pow(2, 31)) {
                            currentVideoRate = mVideoRate;
                            Log.e(TAG, "时间戳出错! 重新调整帧率为默认值：" + currentVideoRate + " FPS");
                        }
                        mVideoRate = currentVideoRate;
                        mNeedCorrect = false;
                        // 录制文件的播放，需要开启播放定时器
                        schedulePlayFileVideo();
                        schedulePlayAudio();
                    }
                    mCorrectVideoFlag = 1;
                    mCorrectVideoTimestamp = nowTime;
                } else {
                    mCorrectVideoFlag += 1;
                }
            }
            if (mIsPlayRecordFile) {
                // 播放录制的视频不能丢帧，所以放到缓存队列中来
                if (mVideoFrameQueue != null) {
                    mVideoFrameQueue.add(new Frame(data, length, timestamp));
                }
            } else {
                if (!mIsPlayBackStream) {
                    // The timestamp is stored before decoding so that playAudio measures drift
                    // against the frame being shown.
                    mCurrentVideoFrameTimestamp = timestamp;
                    if (mVideoSurfaceView != null) {
                        mVideoCodec.decode(data, length);
                    }
                    // Frames reach CaptureManager only while a capture request is pending.
                    // onQueueEnough, onCapture or onError end the request.
                    if (mEnableCapture && mIsRequestCapturePicture && !mIsPlayBackStream && !mIsPlayRecordFile) {
                        CaptureManager.getInstance().decode(data, length);
                    }
                } else {
                    // History video is not decoded here. Only its place in the cache file is
                    // recorded, and the timers decode it later.
                    dispatchBackVideoBlock(true, format, Long.valueOf(timestamp), length, offset);
                }
            }
        } else if (type.equalsIgnoreCase("jpg")) {
            // For JPEG blocks the block timestamp travels in dispatchBufferToPicture's format
            // argument.
            dispatchBufferToPicture(timestamp, data);
        }
    }

    /**
     * 操作索引
     */
    @Override
    public void onParserIndex(int length, byte[] data) {

    }

    /**
     * 数据流解析结束
     */
    @Override
    public void onEndOfParserStream() {
        // Setting mStopParser ends the audio loop and lets the timers complete once they catch up.
        // In history mode the cache file is then closed, and the timers go on reading it through
        // their own stream.
        mStopParser = true;
        if (mIsPlayBackStream) {
            if (mPlayListener != null) {
                mPlayListener.onCacheComplete();
            }
            stopDownloadStream();
        }
    }

    /**
     * 数据流解析出错
     */
    @Override
    public void onParserError(Error error) {
        // A parse error also ends the audio loop and lets the timers finish, but it does not close
        // the history cache file.
        mStopParser = true;
        if (mPlayListener != null) {
            mPlayListener.onError(error);
        }
    }

    /**
     * 解析I帧
     */
    private void parserIFrame(int length, byte[] datas) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        int count = 0;
        int zeroCount = 0;
        for (byte data : datas) {
            // 保存数据
            byteBuffer.put(data);
            count += 1;
            // 判断NAL的头
            if (data == 0x00) {
                zeroCount++;
            } else if (data == 0x01) {
                if (zeroCount == 3 && count > 4) {
                    int pos = count - 4;
                    // 组装NAL包并尝试解码
                    byte[] video = new byte[pos];
                    byteBuffer.position(0);
                    byteBuffer.get(video, 0, video.length);
                    byteBuffer.position(4);
                    if (decodeFrame(video)) {
                        break;
                    }
                    count = 4;
                }
            } else {
                zeroCount = 0;
            }
        }
        // 清空缓存，以便回收
        byteBuffer.clear();
    }

    /**
     * 解码SPS和PPS
     */
    private boolean decodeFrame(byte[] data) {
        boolean isSuccess = false;
        // 获取数据的类型
        int nalType = data[4] & 0x1f;
        if (nalType == 2) {
            decodeSPS(data);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 播放录制文件的视频帧
     */
    private void schedulePlayFileVideo() {
        // Example: a measured 26 fps gives a 38 ms period, with one frame popped per tick.
        mPeriod = 1000 / mVideoRate;
        Observable.interval(mTimerTaskDelay, mPeriod, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mVideoFrameQueue != null) {
                            // Completion needs both the end of parsing and an empty queue. The
                            // timer then reports onComplete, stops the speed timer and disposes
                            // itself.
                            if (mStopParser && mVideoFrameQueue.size() == 0) {
                                if (mPlayListener != null) {
                                    mPlayListener.onComplete();
                                }
                                if (mCalculateBytesDisposable != null && !mCalculateBytesDisposable.isDisposed()) {
                                    mCalculateBytesDisposable.dispose();
                                    mCalculateBytesDisposable = null;
                                }
                                if (mDisposable != null && !mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                }
                                return;
                            }
                            // When pop yields null nothing is decoded on that tick, and the timer
                            // waits for the receive loop to queue more.
                            Frame pop = mVideoFrameQueue.pop();
                            if (pop != null) {
                                mCurrentVideoFrameTimestamp = pop.timestamp;
                                if (mVideoSurfaceView != null && mVideoCodec != null) {
                                    mVideoCodec.decode(pop.data, pop.length);
                                }
                                if (mPlayListener != null) {
                                    try {
                                        // Progress is in whole seconds. Example: timestamp "12500"
                                        // gives 12, which is stored for seekToRecord and resume.
                                        int index = Integer.valueOf(pop.timestamp) / 1000;
                                        mCurrentPlayPosition = index;
                                        mPlayListener.onProgress(index, null);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void initDownloadManager() {
        // Each history stream gets a new file named by the current time in ms. Any writer still
        // open is closed first. The playback timers and seeks open this path for reading.
        mCacheFilePath = DetUtils.getRootCacheVideoPath() + System.currentTimeMillis() + ".cms";
        Log.w(TAG, "Cache File Path: " + mCacheFilePath);
        try {
            // 恢复状态
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
                mFileOutputStream = null;
            }
            mFileOutputStream = new FileOutputStream(mCacheFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no file is open, as in the other modes or after stopDownloadStream. Write
     * errors are only logged.
     */
    private void downloadStream(byte[] bytes) {
        try {
            if (mFileOutputStream != null) {
                mFileOutputStream.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the writer is closed; the file stays on disk for later seeks and cycles.
     */
    private void stopDownloadStream() {
        Log.w(TAG, "stop download stream");
        try {
            // 恢复状态
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
                mFileOutputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发数据，有序的放到队列中缓存
     */
    private void dispatchBackVideoBlock(boolean isVideo, String format, long timestamp, int length, int offset) {
        // A block is in the alarm window when 0 < |alarm - (base + ts)| < 1000. Example: alarm
        // 50000, base 40000 and ts 9600 differ by 400 and count. An exact match, with difference
        // 0, does not count.
        if (Math.abs(mAlarmTimestamp - (mBaseTimestamp + timestamp)) > 0
                && Math.abs(mAlarmTimestamp - (mBaseTimestamp + timestamp)) < 1000) {
            // mTotalCount still holds the count from before this node, which is this node's index.
            // A first match at index 0 leaves the position at 0, so a later matching node then
            // sets it.
            if (mAlarmPosition == 0) {
                mAlarmPosition = mTotalCount;
            }
            mAlarmFrameCount++;
        }
        Node node = new Node(isVideo, format, mBaseTimestamp, timestamp, length, offset);
        addNode(node);
        mTotalCount = getNodeListSize();
        // Alarm data is attached to the node only when a listener exists. onBufferUpdate receives
        // the new count together with the node.
        if (mPlayListener != null) {
            node.setAlarmPosition(mAlarmPosition);
            node.setAlarmCount(mAlarmFrameCount);
            mPlayListener.onBufferUpdate(mTotalCount, node);
        }
    }

    /**
     * 定时器，播放历史流的视频帧
     */
    private void schedulePlayBackVideo() {
        // A new list replaces any earlier one, so nodes from an earlier stream are discarded. On
        // the first stream, blocks parsed before this point are dropped by addNode.
        mPeriod = 1000 / mVideoRate;
        mNodeList = new ArrayList<>();
        mCurrentPlayPosition = 0;
        mPreOffset = -1;
        mTotalCount = 0;
        try {
            // Opens a reader on the file that downloadStream is still appending to. If opening
            // fails, the error is only logged.
            mFileInputStream = new FileInputStream(mCacheFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Observable.interval(mTimerTaskDelay, mPeriod, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Playback is complete when every node has been used and parsing has
                        // ended. Until then the timer keeps waiting for new nodes.
                        if (mCurrentPlayPosition == getNodeListSize() && mStopParser) {
                            stopSchedulePlay();
                            if (mPlayListener != null) {
                                Log.v(TAG, "onComplete()");
                                mPlayListener.onComplete();
                            }
                            return;
                        }
                        // Each tick plays audio nodes in order up to and including the next video
                        // node, then stops. The loop variable and mCurrentPlayPosition advance
                        // together. Example: nodes A, A, V, A, V take two ticks, ending at
                        // positions 3 and 5.
                        for (int i = mCurrentPlayPosition; i < getNodeListSize(); i++) {
                            Node node = getNode(mCurrentPlayPosition);
                            mCurrentPlayPosition++;
                            if (node != null) {
                                int len = node.getLength();
                                byte[] validBytes = new byte[len];
                                try {
                                    if (mFileInputStream != null) {
                                        // Moves from the byte after the previous node to this
                                        // node's first byte, using the arithmetic described at
                                        // mPreOffset.
                                        mFileInputStream.skip(node.getOffset() - len - mPreOffset);
                                        mFileInputStream.read(validBytes);
                                        mPreOffset = node.getOffset();

                                        if (node.isVideo()) {
                                            if (mVideoSurfaceView != null) {
                                                mVideoCodec.decode(validBytes, len);
                                            }
                                            break;
                                        } else {
                                            if (mIsListen) {
                                                byte[] audioData = new byte[len * 2];
                                                G711Code.decode(validBytes, 0, validBytes.length, audioData);
                                                if (mAudioTrack != null) {
                                                    mAudioTrack.write(audioData, 0, audioData.length);
                                                    try {
                                                        // play is called after every write. An
                                                        // IllegalStateException from it is only logged.
                                                        mAudioTrack.play();
                                                    } catch (IllegalStateException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        if (mPlayListener != null) {
                                            mPlayListener.onProgress(mCurrentPlayPosition, node);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 定时器，播放历史流的视频帧
     */
    private void seekToVideo() {
        // mCurrentPlayPosition was set by seekTo or is kept by resume. The cache file is reopened
        // from byte 0 with mPreOffset -1, so any node can be reached by skipping forward.
        stopSchedulePlay();
        mPeriod = 1000 / mVideoRate;
        mPreOffset = -1;
        try {
            mFileInputStream = new FileInputStream(mCacheFilePath);
            // 此时点击的视频帧不是I帧，则往前找到I帧，在找到I帧之后不停的解码到当前帧
            if (mCurrentPlayPosition > 0) {
                // A target of 0, or a target that is already an I-frame, needs no preroll.
                Node node = getNode(mCurrentPlayPosition);
                // 如果不是I帧
                if (node != null && !node.getFormat().equalsIgnoreCase("i")) {
                    int iFrameIndex = -1;
                    for (int i = mCurrentPlayPosition - 1; i >= 0; i--) {
                        Node preNode = getNode(i);
                        if (preNode != null && preNode.getFormat().equalsIgnoreCase("i")) {
                            iFrameIndex = i;
                            break;
                        }
                    }
                    if (iFrameIndex >= 0) {
                        // Example: target 37 with the nearest I-frame at 30 decodes nodes 30..36
                        // without playing them. Audio nodes are passed over, and because
                        // mPreOffset follows the last read, the next skip covers their bytes.
                        for (int i = iFrameIndex; i < mCurrentPlayPosition; i++) {
                            Node preNode = getNode(i);
                            if (preNode != null && (preNode.getFormat().equalsIgnoreCase("i")
                                    || preNode.getFormat().equalsIgnoreCase("p"))) {
                                int len = preNode.getLength();
                                byte[] validBytes = new byte[len];
                                try {
                                    if (mFileInputStream != null) {
                                        mFileInputStream.skip(preNode.getOffset() - len - mPreOffset);
                                        mFileInputStream.read(validBytes);
                                        mPreOffset = preNode.getOffset();
                                        if (mVideoSurfaceView != null) {
                                            mVideoCodec.decode(validBytes, len);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            // Same tick logic as schedulePlayBackVideo, starting from the target node.
            Observable.interval(mTimerTaskDelay, mPeriod, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (mCurrentPlayPosition == getNodeListSize() && mStopParser) {
                                stopSchedulePlay();
                                if (mPlayListener != null) {
                                    Log.v(TAG, "onComplete()");
                                    mPlayListener.onComplete();
                                }
                                return;
                            }
                            for (int i = mCurrentPlayPosition; i < getNodeListSize(); i++) {
                                Node node = getNode(mCurrentPlayPosition);
                                mCurrentPlayPosition++;
                                if (node != null) {
                                    int len = node.getLength();
                                    byte[] validBytes = new byte[len];
                                    try {
                                        if (mFileInputStream != null) {
                                            mFileInputStream.skip(node.getOffset() - len - mPreOffset);
                                            mFileInputStream.read(validBytes);
                                            mPreOffset = node.getOffset();

                                            if (node.isVideo()) {
                                                if (mVideoSurfaceView != null) {
                                                    mVideoCodec.decode(validBytes, len);
                                                }
                                                break;
                                            } else {
                                                if (mIsListen) {
                                                    byte[] audioData = new byte[len * 2];
                                                    G711Code.decode(validBytes, 0, validBytes.length, audioData);
                                                    if (mAudioTrack != null) {
                                                        mAudioTrack.write(audioData, 0, audioData.length);
                                                        mAudioTrack.play();
                                                    }
                                                }
                                            }
                                            if (mPlayListener != null) {
                                                mPlayListener.onProgress(mCurrentPlayPosition, node);
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            stopSchedulePlay();
            if (mPlayListener != null) {
                mPlayListener.onError(new Error(Error.FILE_NOT_FOUND));
            }
        }
    }

    /**
     * 循环播放关键帧
     */
    private void scheduleCyclePlayVideoTimerTask() {
        // Starts at the alarm position and reopens the cache file from byte 0.
        mPeriod = 1000 / mVideoRate;
        mPreOffset = -1;
        mCurrentPlayPosition = mAlarmPosition;
        try {
            mFileInputStream = new FileInputStream(mCacheFilePath);
            Observable.interval(mTimerTaskDelay, mPeriod, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // 如果播放的是一段有I帧的历史流，则循环播放报警事件附近的关键帧
                            if (mCurrentPlayPosition >= mAlarmPosition + mAlarmFrameCount) {
                                Node lastNode = getNode(mCurrentPlayPosition - 1);
                                mCurrentPlayPosition = mAlarmPosition;
                                if (lastNode != null) {
                                    try {
                                        // 以负数skip回退文件的读取位置
                                        int offset = lastNode.getOffset() + 1;
                                        mFileInputStream.skip(-offset);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    mPreOffset = -1;
                                }
                            }

                            // 如果mCurrentPlayPosition是报警的位置，
                            // 则要解码至少一个I帧，这样循环播放才会正常
                            if (mCurrentPlayPosition == mAlarmPosition && mCurrentPlayPosition > 0) {
                                Node node = getNode(mCurrentPlayPosition);
                                // The preroll runs on every wrap, because each pass restarts at
                                // the alarm position.
                                if (node != null && !node.getFormat().equalsIgnoreCase("i")) {
                                    int iFrameIndex = -1;
                                    for (int i = mCurrentPlayPosition - 1; i >= 0; i--) {
                                        Node preNode = getNode(i);
                                        if (preNode != null && preNode.getFormat().equalsIgnoreCase("i")) {
                                            iFrameIndex = i;
                                            break;
                                        }
                                    }
                                    if (iFrameIndex >= 0) {
                                        for (int i = iFrameIndex; i < mCurrentPlayPosition; i++) {
                                            Node preNode = getNode(i);
                                            if (preNode != null && (preNode.getFormat().equalsIgnoreCase("i")
                                                    || preNode.getFormat().equalsIgnoreCase("p"))) {
                                                int len = preNode.getLength();
                                                byte[] validBytes = new byte[len];
                                                try {
                                                    if (mFileInputStream != null) {
                                                        mFileInputStream.skip(preNode.getOffset() - len - mPreOffset);
                                                        mFileInputStream.read(validBytes);
                                                        mPreOffset = preNode.getOffset();
                                                        if (mVideoSurfaceView != null) {
                                                            mVideoCodec.decode(validBytes, len);
                                                        }
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Same tick logic as schedulePlayBackVideo within the alarm range.
                            for (int i = mCurrentPlayPosition; i < getNodeListSize(); i++) {
                                Node node = getNode(mCurrentPlayPosition);
                                mCurrentPlayPosition++;
                                if (node != null) {
                                    int len = node.getLength();
                                    byte[] validBytes = new byte[len];
                                    try {
                                        if (mFileInputStream != null) {
                                            mFileInputStream.skip(node.getOffset() - len - mPreOffset);
                                            mFileInputStream.read(validBytes);
                                            mPreOffset = node.getOffset();

                                            if (node.isVideo()) {
                                                if (mVideoSurfaceView != null) {
                                                    mVideoCodec.decode(validBytes, len);
                                                }
                                                break;
                                            } else {
                                                if (mIsListen) {
                                                    byte[] audioData = new byte[len * 2];
                                                    G711Code.decode(validBytes, 0, validBytes.length, audioData);
                                                    if (mAudioTrack != null) {
                                                        mAudioTrack.write(audioData, 0, audioData.length);
                                                        mAudioTrack.play();
                                                    }
                                                }
                                            }
                                            if (mPlayListener != null) {
                                                mPlayListener.onProgress(mCurrentPlayPosition, node);
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            stopSchedulePlay();
            if (mPlayListener != null) {
                mPlayListener.onError(new Error(Error.FILE_NOT_FOUND));
            }
        }
    }

    /**
     * 定时器获取音频队列中的数据并播放
     */
    private void schedulePlayAudio() {
        // Runs on a pool thread and checks the queue continuously until parsing stops. Each part
        // goes through playAudio in arrival order.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (!mStopParser) {
                    if (mAudioBufferQueue != null && mAudioBufferQueue.size() > 0) {
                        Part part = mAudioBufferQueue.pop();
                        playAudio(part);
                    }
                    if (mStopParser) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * 播放
     */
    private void playAudio(Part part) {
        // A null part is ignored. Otherwise the audio timestamp is compared with the last video
        // frame's timestamp to decide whether to play the part.
        if (part == null) {
            return;
        }
        int realDelta = 0;
        // With no timestamps to compare, realDelta stays 0, so the part plays only through the
        // talk condition below.
        if (mIsPlayBackStream || TextUtils.isEmpty(mCurrentVideoFrameTimestamp) || TextUtils.isEmpty(part.timestamp)) {

        } else {
            try {
                int delta = Integer.valueOf(part.timestamp) - Integer.valueOf(mCurrentVideoFrameTimestamp);
                // At a video timestamp of "0", set by seekToRecord, the delta is forced to 0.
                // These sleeps hold the audio loop while the video timer moves ahead; the part is
                // still judged by the delta computed before sleeping.
                if (mIsPlayRecordFile) {
                    if (mCurrentVideoFrameTimestamp.equals("0")) {
                        delta = 0;
                    }
                    try {
                        if (delta > 3000) {
                            Log.w(TAG, "音频播放速度调整，延迟3秒执行");
                            Thread.sleep(3000);
                        } else if (delta > 2000) {
                            Log.w(TAG, "音频播放速度调整，延迟2秒执行");
                            Thread.sleep(2000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                realDelta = Math.abs(delta);
            } catch (NumberFormatException e) {
                realDelta = 0;
                e.printStackTrace();
            }
        }
        // A part plays while talking if its ZRC value is above 28, or whenever its drift is
        // between 1 and 799 ms. Example: audio "5400" against video "5000" gives 400 and plays;
        // equal timestamps give 0 and play only through the talk condition.
        if ((mIsTalking && part.ZRC > ZRC) || (realDelta > 0 && realDelta < 800)) {
            try {
                if (mAudioTrack != null) {
                    mAudioTrack.write(part.data, 0, part.data.length);
                    mAudioTrack.play();
                }
            } catch (IllegalStateException ile) {
                ile.printStackTrace();
                // initAudioTrack is called again after an IllegalStateException from write or
                // play.
                initAudioTrack();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer(String codecType) {
        // 播放历史流，需要延迟一段时间
        if (mIsPlayBackStream) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A change of codec type releases the old codec and resets CaptureManager's codec. The
        // same type reuses the existing codec.
        if (!TextUtils.isEmpty(mCacheVideoType) && !mCacheVideoType.equalsIgnoreCase(codecType)) {
            mVideoCodec.release();
            mVideoCodec = null;
            CaptureManager.getInstance().resetMediaCodec();
        }
        mCacheVideoType = codecType;

        // Needed after the release above, and after release() set the field to null.
        if (mVideoCodec == null) {
            mVideoCodec = new VideoCodec();
        }
        if (mVideoSurfaceView != null) {
            mVideoCodec.initialize(mVideoSurfaceView.getHolder().getSurface(), mVideoWidth, mVideoHeight, mVideoRate, mCacheVideoType);
        }
        // CaptureManager is prepared only for live and record-file video, since history frames
        // never reach it.
        if (mEnableCapture && !mIsPlayBackStream) {
            CaptureManager.getInstance().init(mVideoWidth, mVideoHeight, mVideoRate, this, mCacheVideoType);
        }
    }

    /**
     * 当MediaCodec内部队列存储已满足编码数据时，无需再将数据加入到队列中
     */
    @Override
    public void onQueueEnough() {
        // Stops feeding frames to CaptureManager once its queue has enough data.
        mIsRequestCapturePicture = false;
    }

    /**
     * 截图信息回调
     *
     * @param success 是否成功
     */
    @Override
    public void onCapture(boolean success) {
        Log.w(TAG, "onCapture() " + success);
        // Ends the pending request before the listener runs, so a new capture call from the
        // listener can set it again.
        mIsRequestCapturePicture = false;
        if (mCaptureListener != null) {
            mCaptureListener.onCapture(success, mCaptureFilePath);
        }
    }

    /**
     * 截图出错
     */
    @Override
    public void onError() {
        mIsRequestCapturePicture = false;
        if (mCaptureListener != null) {
            mCaptureListener.onCapture(false, mCaptureFilePath);
        }
    }

    /**
     * 初始化音频播放器
     */
    private void initAudioTrack() {
        if (mAudioTrack == null) {
            // Mono 16-bit PCM matches the G.711 decoder's output. The buffer uses AudioRecord's
            // minimum size for the same rate and format.
            int minBufferSize = AudioRecord.getMinBufferSize(mAudioRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        }
    }

    /**
     * 初始化图片播放器
     */
    private void initPicturePlayer() {
        // Example: 4 images per second give 250 ms. A new node list and position 0 are set up
        // before the timer starts.
        mPeriod = 1000 / mImageRate;
        mCachePath = DetUtils.getCurrentCachePath();
        mCurrentPlayPosition = 0;
        mTotalCount = 0;
        mNodeList = new ArrayList<>();
        seekToPicture();
    }

    /**
     * 分发数据，绘制到图片SurfaceView中
     */
    private void dispatchBufferToPicture(String format, byte[] datas) {
        if (mIsPlayBackStream) {
            dispatchBufferToAlarmPicture(format, datas);
        } else {
            dispatchBufferToLivePicture(datas);
        }
        // A pending capture on an image stream is served by the next JPEG, whose raw bytes are
        // written unchanged to mCaptureFilePath.
        if (mEnableCapture && mIsRequestCapturePicture) {
            mIsRequestCapturePicture = false;
            saveImage(mCaptureFilePath, datas);
            if (mCaptureListener != null) {
                mCaptureListener.onCapture(true, mCaptureFilePath);
            }
        }
    }

    /**
     * 分发数据，绘制到图片SurfaceView中
     */
    private void dispatchBufferToLivePicture(byte[] datas) {
        drawPicture(datas);
    }

    /**
     * 数据填充
     */
    private void drawPicture(byte[] datas) {
        if (mPictureSurfaceView != null) {
            // Drawing happens only while the surface exists and is valid; otherwise the frame is
            // skipped.
            if (mPictureSurfaceView.getHolder() != null && mPictureSurfaceView.getHolder().getSurface() != null && mPictureSurfaceView.getHolder().getSurface().isValid()) {
                Canvas canvas = mPictureSurfaceView.getHolder().lockCanvas();
                try {
                    if (datas != null) {
                        // The image is scaled to the view's measured size and recycled right after
                        // drawing.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                        Rect dst = new Rect(0, 0, mPictureSurfaceView.getMeasuredWidth(), mPictureSurfaceView.getMeasuredHeight());
                        canvas.drawBitmap(bitmap, null, dst, new Paint());
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The canvas is unlocked and posted in finally, so a failed decode still
                    // releases the surface.
                    mPictureSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * 数据填充
     */
    private void drawPicture(Bitmap bitmap) {
        if (mPictureSurfaceView != null) {
            if (mPictureSurfaceView.getHolder() != null && mPictureSurfaceView.getHolder().getSurface() != null && mPictureSurfaceView.getHolder().getSurface().isValid()) {
                Canvas canvas = mPictureSurfaceView.getHolder().lockCanvas();
                try {
                    if (bitmap != null) {
                        Rect dst = new Rect(0, 0, mPictureSurfaceView.getMeasuredWidth(), mPictureSurfaceView.getMeasuredHeight());
                        canvas.drawBitmap(bitmap, null, dst, new Paint());
                        // The bitmap is recycled here, so callers must not use it after this call.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mPictureSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * 分发数据，保存在指定的路径下
     */
    private void dispatchBufferToAlarmPicture(String format, byte[] datas) {
        // Only the first 19 characters are parsed, enough for any long value, so a 20-character
        // timestamp keeps its first 19 characters.
        long timestamp = Long.valueOf(format.length() > 19 ? format.substring(0, 19) : format);
        // Example with a scope of 40000: -45000 is skipped, 5000 is stored, and 45000 stops both
        // receiving and parsing.
        if (timestamp < -mScopeTimestamp) {
            return;
        }
        if (timestamp > mScopeTimestamp) {
            mStopReceive = true;
            mStopParser = true;
            return;
        }

        // The file name is the node's index, so the images are cached as 0.jpeg, 1.jpeg and so on.
        int index = getNodeListSize();
        cacheImage("" + index, datas);
        mTotalCount = index + 1;
        // mTotalCount already includes this image, so an image alarm position is one past its
        // index.
        if (Math.abs(mAlarmTimestamp - (mBaseTimestamp + timestamp)) > 0
                && Math.abs(mAlarmTimestamp - (mBaseTimestamp + timestamp)) < 1000) {
            if (mAlarmPosition == 0) {
                mAlarmPosition = mTotalCount;
            }
            mAlarmFrameCount++;
        }
        Node node = new Node(mCachePath + index + ".jpeg", "" + index, mBaseTimestamp, timestamp, mAlarmPosition, mAlarmFrameCount);
        addNode(node);
        if (mPlayListener != null) {
            mPlayListener.onBufferUpdate(mTotalCount, node);
        }
    }

    /**
     * 打开侦听
     */
    @Override
    public void openListen() {
        mIsListen = true;
        // AudioTrack.setVolume exists only from API 21 (Lollipop). On older devices only the flag
        // changes.
        if (mAudioTrack != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAudioTrack.setVolume(1F);
        }
    }

    /**
     * 关闭侦听
     */
    @Override
    public void closeListen() {
        mIsListen = false;
        if (mAudioTrack != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAudioTrack.setVolume(0F);
        }
        // Drops audio queued while listening, so reopening does not replay stale parts.
        if (mAudioBufferQueue != null) {
            mAudioBufferQueue.clear();
        }
    }

    /**
     * 设置接收对讲回调监听
     */
    @Override
    public void setOnTalkerListener(OnTalkerListener listener) {
        mOnTalkerListener = listener;
    }

    /**
     * 开启“讲话”和“侦听”功能
     */
    @Override
    public void openTalk() {
        mIsListen = true;
        openIntercomTalk();
    }

    /**
     * 仅开启“讲话”功能，“侦听”功能看初始化状态
     */
    @Override
    public void openIntercomTalk() {
        mIsTalking = true;
        // The Talker is created once. Changes to the server, token or talk listener made after
        // this are not passed to it.
        if (mTalker == null) {
            mTalker = DetTalker.newInstance();
            mTalker.init(mServer, mToken, mOnTalkerListener);
        }
        // Opens talk for the current stream id. mIsTalking lets playAudio pass louder parts
        // regardless of drift.
        mTalker.open(mStreamId);
    }

    /**
     * 关闭“讲话”和“侦听”功能
     */
    @Override
    public void closeTalk() {
        mIsListen = false;
        closeIntercomTalk();
    }

    /**
     * 仅关闭“讲话”功能，“侦听”功能看初始化状态
     */
    @Override
    public void closeIntercomTalk() {
        mIsTalking = false;
        if (mTalker != null) {
            // Closes talk but keeps the Talker for a later open; only release() frees it.
            mTalker.close();
        }
    }

    /**
     * 缓存图片到本地
     */
    private void cacheImage(String fileName, byte[] datas) {
        try {
            // Writes to mCachePath + name + ".jpeg", replacing any older file. Errors are only
            // logged.
            File file = new File(mCachePath + fileName + ".jpeg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(datas, 0, datas.length);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImage(String path, byte[] datas) {
        // Overwrites the target path. Errors are only logged.
        try {
            File file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(datas, 0, datas.length);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片截图
     *
     * @param file     截图文件路径（可以是视频截图、也可以是图片流）
     */
    @Override
    public void capture(String file, CaptureListener listener) {
        // An empty path, or capture left disabled, returns without a callback.
        if (TextUtils.isEmpty(file)) {
            return;
        }
        if (!mEnableCapture) {
            Log.w(TAG, "can't support capture function!");
            return;
        }
        mCaptureListener = listener;
        // ".jpeg" is appended to the path, so "shots/a" becomes "shots/a.jpeg".
        mCaptureFilePath = file + ".jpeg";
        // Video capture goes through CaptureManager. Setting the flag also makes the next live
        // frames flow to it, or makes the next JPEG be saved.
        if (mVideoStream) {
            CaptureManager.getInstance().capture(mCaptureFilePath);
        }
        mIsRequestCapturePicture = true;
    }

    /**
     * 定时器播放缓存的图片文件
     */
    private void seekToPicture() {
        // Draws one cached image per tick. It is started by initPicturePlayer, seekTo and resume,
        // using the current mPeriod and position.
        Observable.interval(mTimerTaskDelay, mPeriod, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Complete once the position reaches the cached count and parsing has
                        // ended.
                        if (mCurrentPlayPosition >= mTotalCount && mStopParser) {
                            stopSchedulePlay();
                            if (mPlayListener != null) {
                                mPlayListener.onComplete();
                            }
                            return;
                        }
                        // When ahead of the cache, the position is clamped to the last node and
                        // the timer waits. Example: 5 nodes and position 7 give 4.
                        if (mCurrentPlayPosition >= getNodeListSize()) {
                            mCurrentPlayPosition = getNodeListSize() - 1;
                            if (mCurrentPlayPosition < 0) {
                                mCurrentPlayPosition = 0;
                            }
                            return;
                        }
                        Node node = getNode(mCurrentPlayPosition);
                        if (mPlayListener != null) {
                            mPlayListener.onProgress(mCurrentPlayPosition, node);
                        }
                        if (node != null) {
                            String imagePath = mCachePath + node.getFileName() + ".jpeg";
                            // A missing or unreadable file gives a null bitmap, so nothing is
                            // drawn but the canvas is still unlocked.
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            drawPicture(bitmap);
                        }
                        mCurrentPlayPosition++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 循环播放关键帧
     */
    private void scheduleCyclePlayImageTimerTask() {
        // An image alarm position is one past the index of the first alarm image.
        mCurrentPlayPosition = Math.max(mAlarmPosition - 1, 0);
        // Loops over images (mAlarmPosition - 1) .. (mAlarmPosition + mAlarmFrameCount - 2).
        Observable.interval(mTimerTaskDelay, mPeriod, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // 如果播放的是一段有I帧的历史流，则循环播放报警事件附近的关键帧
                        if (mCurrentPlayPosition >= mAlarmPosition - 1 + mAlarmFrameCount) {
                            mCurrentPlayPosition = Math.max(mAlarmPosition - 1, 0);
                        }

                        Node node = getNode(mCurrentPlayPosition);
                        if (mPlayListener != null) {
                            mPlayListener.onProgress(mCurrentPlayPosition, node);
                        }
                        if (node != null) {
                            String imagePath = mCachePath + node.getFileName() + ".jpeg";
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            drawPicture(bitmap);
                        }
                        mCurrentPlayPosition++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取录制视频的关键帧
     */
    private void seekToRecord() {
        // Stops the current receive loop and parser and clears both queues, so no old frames or
        // audio play after the jump.
        mStopReceive = true;
        mStopParser = true;
        // With the video timestamp at "0", playAudio treats drift as 0 until the first new frame
        // updates it.
        mCurrentVideoFrameTimestamp = "0";

        if (mParser != null) {
            mParser.stopParser();
        }
        if (mAudioBufferQueue != null) {
            mAudioBufferQueue.clear();
        }
        if (mVideoFrameQueue != null) {
            mVideoFrameQueue.clear();
        }

        // A new id makes the old receive loop stale, so any bytes it reads afterwards are dropped.
        final long requestId = mRequestIdentification = System.nanoTime();
        long defaultIndexStart = 0L;
        int min = 2000;
        // The index entry whose millisecond timestamp is nearest to position * 1000 is chosen, and
        // only if it is within 2000 ms. Otherwise the download starts at byte 0. Example: position
        // 12, entry at 11500 gives diff 500 and that entry's start. mIndexList is set only by
        // requestFileIndex. Before it is loaded, the download starts at byte 0.
        for (Index item : mIndexList != null ? mIndexList : new ArrayList<Index>()) {
            try {
                int diff = Math.abs(Integer.valueOf(item.getTimestamp()) - mCurrentPlayPosition * 1000);
                if (diff < min) {
                    min = diff;
                    defaultIndexStart = Long.parseLong(item.getStart());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Fetches the file from the chosen byte onward on a pool thread.
        requestProgressStream(defaultIndexStart, requestId);
    }

    /**
     * 请求需要的文件流
     */
    private void requestProgressStream(final long range, final long requestId) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The stop flags set by seekToRecord stay set for this 500 ms before being
                    // cleared below.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mStopReceive = false;
                mStopParser = false;
                if (mParser != null) {
                    // The parser's cache is cleared before new bytes arrive.
                    mParser.clearCache();
                }
                String spliceUrl = mServer + mURL + "?tid=" + mTid + "&file=" + mStreamId;
                Log.w(TAG, "Range:bytes=" + range + "-");
                try {
                    URL url = new URL(spliceUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(14000);
                    urlConnection.setReadTimeout(10000);
                    urlConnection.setRequestProperty("token", mToken);
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    // An open-ended range asks for everything from the chosen byte to the end of
                    // the file.
                    urlConnection.setRequestProperty("Range", "bytes=" + range + "-");
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    InputStream inputStream = urlConnection.getInputStream();
                    if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode() || HttpURLConnection.HTTP_PARTIAL == urlConnection.getResponseCode()) {
                        if (mPlayListener != null) {
                            // onPrepared is called with null here, unlike the Info sent after a
                            // header.
                            mPlayListener.onPrepared(null);
                        }
                        // The timers start before the first read, and the video timer stays idle
                        // until frames are queued.
                        schedulePlayFileVideo();
                        schedulePlayAudio();
                        // Blocks this pool thread until the stream ends, stops or goes stale.
                        receiveStream(inputStream, requestId);
                    }
                    inputStream.close();
                    urlConnection.disconnect();
                } catch (ConnectException | NoRouteToHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void scheduleCalculateBytesTimerTask() {
        // Fires immediately and then every 2 s. Results are delivered on a new thread.
        Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCalculateBytesDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        int receiveNumberOfBytes = mReceiveNumberOfBytes;
                        mReceiveNumberOfBytes = 0;
                        // Integer KB/s over the 2-second window. Example: 409600 bytes give 400
                        // KB, reported as 200.
                        int speed = (receiveNumberOfBytes / 1024) / 2;
                        if (mOnSpeedListener != null) {
                            mOnSpeedListener.onSpeed(speed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 循环播放关键帧
     */
    @Override
    public void cyclePlayKeyFrame() {
        // Stops the current timer first. Video streams loop over nodes in the cache file, and
        // image streams loop over cached JPEGs.
        stopSchedulePlay();
        if (mVideoStream) {
            scheduleCyclePlayVideoTimerTask();
        } else {
            scheduleCyclePlayImageTimerTask();
        }
    }

    /**
     * 进度定位
     */
    @Override
    public void seekTo(int position) {
        // The unit of position depends on the mode: seconds for record files (matched against
        // index timestamps in ms) and a node index for history video and images.
        stopSchedulePlay();
        mCurrentPlayPosition = position;
        if (mIsPlayRecordFile) {
            seekToRecord();
        } else if (mVideoStream) {
            seekToVideo();
        } else {
            seekToPicture();
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        // Record files also stop receiving. resume then requests the file again from the index
        // entry for the current position.
        stopSchedulePlay();
        if (mIsPlayRecordFile) {
            mStopReceive = true;
            mStopParser = true;
        }
    }

    /**
     * 继续
     */
    @Override
    public void resume() {
        // Restarts from the current position. For video the cache file is reopened and the preroll
        // runs again.
        stopSchedulePlay();
        if (mIsPlayRecordFile) {
            seekToRecord();
        } else if (mVideoStream) {
            seekToVideo();
        } else {
            seekToPicture();
        }
    }

    /**
     * 上一帧
     */
    @Override
    public void previous() {
        // While a timer runs, the position moves back two seconds' worth of images (mImageRate *
        // 2). Example: at 4 fps it moves 8 positions, not below 0. mImageRate is set only by
        // detectJpg.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mCurrentPlayPosition -= mImageRate * 2;
            if (mCurrentPlayPosition < 0) {
                mCurrentPlayPosition = 0;
            }
        } else {
            showPreviousImage();
        }
    }

    /**
     * 下一帧
     */
    @Override
    public void next() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mCurrentPlayPosition += mImageRate * 2;
            // Example: with 20 nodes, position 15 plus 8 gives 23, which is clamped to 19. A
            // result equal to mTotalCount is kept.
            if (mCurrentPlayPosition > mTotalCount) {
                mCurrentPlayPosition = mTotalCount - 1;
            }
        } else {
            showNextImage();
        }
    }

    /**
     * 显示上一张图片
     */
    private void showPreviousImage() {
        // Without a running timer, the position steps by one and the image is drawn at once.
        mCurrentPlayPosition--;
        if (mCurrentPlayPosition < 0) {
            mCurrentPlayPosition = 0;
        }
        showSpecifiedImage();
    }

    /**
     * 显示下一张图片
     */
    private void showNextImage() {
        mCurrentPlayPosition++;
        // Clamped to the last cached image.
        if (mCurrentPlayPosition > mTotalCount - 1) {
            mCurrentPlayPosition = mTotalCount - 1;
        }
        showSpecifiedImage();
    }

    /**
     * 显示指定位置的图片
     */
    private void showSpecifiedImage() {
        // The progress callback also runs for a position without a node, in which case it gets
        // null.
        Node node = getNode(mCurrentPlayPosition);
        if (mPlayListener != null) {
            mPlayListener.onProgress(mCurrentPlayPosition, node);
        }
        if (node != null) {
            String imagePath = mCachePath + node.getFileName() + ".jpeg";
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            drawPicture(bitmap);
        }
    }

    /**
     * 停止定时器
     */
    private void stopSchedulePlay() {
        // Disposes the play timer and the speed timer, and closes the cache reader, so the next
        // timer starts from a fresh stream.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mCalculateBytesDisposable != null && !mCalculateBytesDisposable.isDisposed()) {
            mCalculateBytesDisposable.dispose();
            mCalculateBytesDisposable = null;
        }
        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileInputStream = null;
        }
    }

    /**
     * 重置播放位置
     */
    @Override
    public void restoration() {
        // Only the position is reset; timers and buffers keep running.
        mCurrentPlayPosition = 0;
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        Log.d(TAG, "stop()");
        // The flags end the receive loop, the audio loop and, once drained, the record-file timer.
        mStopReceive = true;
        mStopParser = true;
        mIsListen = false;
        if (mParser != null) {
            mParser.stop();
        }
        if (mAudioBufferQueue != null) {
            mAudioBufferQueue.clear();
        }
        if (mTalker != null) {
            mTalker.close();
        }
        if (mVideoCodec != null) {
            mVideoCodec.stop();
        }
        // Only history playback closes the cache file and play timers here. The record-file timer
        // ends itself once mStopParser is set and its queue drains.
        if (mIsPlayBackStream) {
            stopDownloadStream();
        }
        if (mIsPlayBackStream) {
            stopSchedulePlay();
        }
        if (mCalculateBytesDisposable != null && !mCalculateBytesDisposable.isDisposed()) {
            mCalculateBytesDisposable.dispose();
            mCalculateBytesDisposable = null;
        }
        // CaptureManager is stopped for every mode.
        CaptureManager.getInstance().stop();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        Log.d(TAG, "release()");

        // Frees the parser, audio, codec and talker and sets them to null, so bytes from a later
        // stream on this instance would reach no parser.
        if (mParser != null) {
            mParser.release();
            mParser = null;
        }
        if (mAudioBufferQueue != null) {
            mAudioBufferQueue.clear();
            mAudioBufferQueue = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mVideoCodec != null) {
            mVideoCodec.release();
            mVideoCodec = null;
        }
        if (mTalker != null) {
            mTalker.release();
            mTalker = null;
        }
        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileInputStream = null;
        }
        // Closes the cache writer if one is still open.
        stopDownloadStream();
        CaptureManager.getInstance().release();
    }

    /********************************************************************************************
     *************************************** 缓存管理工具 *****************************************
     ********************************************************************************************/

    /**
     * 获取根目录缓存
     */
    @Override
    public String getCacheTotalSize() {
        // A missing root reports "0kb"; an existing empty root reports "0 B" through formatSize.
        String rootPath = DetUtils.getRootCachePath();
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            return "0kb";
        } else {
            return formatSize(getFolderSize(rootFile));
        }
    }

    /**
     * 获取文件夹大小
     */
    private long getFolderSize(File f) {
        long size = 0L;
        try {
            // listFiles returns null for an unreadable folder. The exception that follows is
            // caught and the sum so far is returned.
            File flist[] = f.listFiles();
            for (File file : flist) {
                if (file.isDirectory()) {
                    size = size + getFolderSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private String formatSize(long size) {
        String strSize;
        DecimalFormat df = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        long GIGABYTE = 1024L * 1024L * 1024L;
        long MEGABYTE = 1024L * 1024L;
        long KILOBYTE = 1024L;
        // Picks the largest unit that fits at least once. Examples: 500 gives "500 B", 1536 gives
        // "1.50 KB", and 5 * 1024 * 1024 gives "5.00 MB".
        if (size / GIGABYTE >= 1) {
            strSize = df.format((float) size / (float) GIGABYTE) + " GB";
        } else if (size / MEGABYTE >= 1) {
            strSize = df.format((float) size / (float) MEGABYTE) + " MB";
        } else if (size / KILOBYTE >= 1) {
            strSize = df.format((float) size / (float) KILOBYTE) + " KB";
        } else {
            strSize = size + " B";
        }
        return strSize;
    }

    /**
     * 清空目录缓存
     */
    @Override
    public void clean(final OnCleanListener listener) {
        // Runs on a pool thread, so onStart and onComplete are called on that worker thread. The
        // root folder itself is kept; only its contents are deleted.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                String rootPath = DetUtils.getRootCachePath();
                File rootFile = new File(rootPath);
                if (!rootFile.exists()) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                    return;
                }
                deleteAllFiles(rootFile);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Deletes depth-first, so each folder is emptied before it is deleted. For a plain file,
     * listFiles returns null, so the recursive call on files does nothing.
     */
    private void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void decodeSPS(byte[] data) {

    }
}
