/*
 * Plays back one recorded file from a detector. It reads the "tid" and "file" extras, asks
 * ThingsSDK for the media server profile, and hands the chosen address to a Player before calling
 * play(). Player callbacks are turned into Messages and sent to mHandler, which updates the seek
 * bar, time labels, speed text, alarm marks and alarm list. Seeking, whether by dragging the bar
 * or tapping an alarm row, is refused until onCacheComplete sets mIsCacheIndex. onResume calls
 * play(), which does nothing while mServer is null; onPause stops the player and onDestroy
 * releases it.
 */
package com.welnonor.cisalarm.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.DetRecordPointAdapter;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.detector.entity.Index;
import com.welnonor.detector.entity.Info;
import com.welnonor.detector.entity.Node;
import com.welnonor.detector.listener.OnPlayListener;
import com.welnonor.detector.listener.OnSpeedListener;
import com.welnonor.detector.player.DetPlayer;
import com.welnonor.detector.player.Player;
import com.welnonor.detector.view.ISeekBar;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, seek bar, play-event and speed listener, so each callback below is driven
 * by the views or by mPlayer.
 */
public class RePlayDetPlayerActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, OnPlayListener, OnSpeedListener {

    /**
     * Message codes for mHandler. Only their distinctness matters; onOpenListen is also posted
     * with a delay to clear the audio tip.
     */
    private static final int onOpenListen = 10;
    private static final int onPrepared = 20;
    private static final int onBufferUpdate = 21;
    private static final int onProgress = 22;
    private static final int onComplete = 23;
    private static final int onCacheComplete = 24;
    private static final int onError = 25;
    private static final int onSpeed = 26;

    /**
     * Passed to the player in initData as the device id for playback.
     */
    private String mTid;
    /**
     * Stays null until the server request succeeds; play() returns early while it is null.
     */
    private String mServer;
    /**
     * Name of the recording handed to playFile().
     */
    private String mFile;

    private RelativeLayout mToolBar;
    private ImageView mBackIV;
    private RelativeLayout mRelativeLayout;
    private FrameLayout mFrameLayout;
    private TextView mTipTV;
    private RelativeLayout mSeekRelativeLayout;
    private ISeekBar mSeekBar;
    private TextView mSpeedTV;
    private TextView mStartTimeTV;
    private TextView mEndTimeTV;
    private ImageView mPlayIV;
    private ImageView mVoiceIV;
    private ImageView mFullIV;
    private ListView mListView;

    private ProgressDialog mDialog;

    private DetRecordPointAdapter mAdapter;
    private ArrayList<Index> mDatas;

    /**
     * Screen pixel size read once in initData; it sets the 16:9 video height and the swapped size
     * used in full screen.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Mirrors the play/pause icon; the play button toggles on it and onPrepared, onComplete and
     * onError reset it.
     */
    private boolean mIsPlaying;
    private boolean mIsListen;
    /**
     * Written by onCacheComplete; onStopTrackingTouch and jump() refuse to seek while it is false.
     */
    private boolean mIsCacheIndex;

    private Player mPlayer;
    /**
     * Copied from CisHomeActivity's static binder, which must already be set because initData
     * calls getSid() on it.
     */
    protected CaService.ServiceBinder mBinder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detector_record_play);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mToolBar = (RelativeLayout) findViewById(R.id.toolbar);
        mBackIV = (ImageView)findViewById(R.id.btn_back);
        mBackIV.setOnClickListener(RePlayDetPlayerActivity.this);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_detector_record_play);
        mFrameLayout = (FrameLayout) findViewById(R.id.fl_detector_record_play);
        mTipTV = (TextView) findViewById(R.id.tv_detector_record_play_tip);
        mSeekRelativeLayout = (RelativeLayout) findViewById(R.id.rl_detector_record_play_seek);
        mSeekBar = (ISeekBar) findViewById(R.id.sb_detector_record_play);
        mSpeedTV = (TextView) findViewById(R.id.tv_detector_record_play_speed);
        mStartTimeTV = (TextView) findViewById(R.id.tv_detector_record_play_start);
        mEndTimeTV = (TextView) findViewById(R.id.tv_detector_record_play_end);
        mPlayIV = (ImageView) findViewById(R.id.iv_detector_record_play_play);
        mVoiceIV = (ImageView) findViewById(R.id.iv_detector_record_play_voice);
        mFullIV = (ImageView) findViewById(R.id.iv_detector_record_play_full);
        mListView = (ListView) findViewById(R.id.lv_detector_record_play);

        mPlayIV.setOnClickListener(RePlayDetPlayerActivity.this);
        mVoiceIV.setOnClickListener(RePlayDetPlayerActivity.this);
        mFullIV.setOnClickListener(RePlayDetPlayerActivity.this);

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mBinder = CisHomeActivity.mSvrBinder;
        // The starting intent must carry extras; getString on a null bundle would throw.
        Bundle bundle = getIntent().getExtras();
        mTid = bundle.getString("tid");
        mFile = bundle.getString("file");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // Integer division runs before the multiply, so a 1080-pixel width gives 1080/16 = 67,
        // then 67*9 = 603 pixels of height.
        mRelativeLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mWidth / 16 * 9));
        mSeekBar.setOnSeekBarChangeListener(this);
        // The player gets everything except the server here; setServer is called later, once the
        // profile response arrives.
        mPlayer = DetPlayer.newInstance();
        mPlayer.setToken(mBinder.getSid());
        mPlayer.setPlayWindow(mFrameLayout);
        mPlayer.setTid(mTid);
        mPlayer.setOnPlayListener(this); // 注册播放事件监听
        mPlayer.setOnSpeedListener(this); // 注册网速监听

        // 请求探测器媒体服务器地址
        requestDetectorServer();

        mDatas = new ArrayList<Index>();
        // Each row's view tag carries its position in mDatas, which the listener passes to jump().
        mAdapter = new DetRecordPointAdapter(this, mDatas,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag must be an Integer, or this cast throws.
                        int index = (Integer) view.getTag();
                        jump(index);
                    }
                });
        mListView.setAdapter(mAdapter);
    }

    /**
     * 请求探测器媒体服务器地址，成功后开始播放
     */
    private void requestDetectorServer() {
        // Asks for both the fs1 and fs2 entries; which one is used depends on a local config item.
        ThingsSDK.RequestEx(".", "/sys/get-profile?keys=fs1;fs2", "",
                new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(int code, int requestId, String body, String tag) {
                        if (code == 200) {
                            try {
                                JSONObject response = new JSONObject(body);
                                JSONObject result = null;
                                String host = null;
                                String port = null;
                                if (response.has("result")) {
                                    result = response.getJSONObject("result");
                                    // A stream_connect_type of 1 selects fs1; any other value
                                    // selects fs2.
                                    if (((CisApplication)getApplication())
                                            .getLocalConifgItem("config.stream_connect_type") == 1) {
                                        if (result != null && result.has("fs1")) {
                                            JSONObject fs1 = result.getJSONObject("fs1");
                                            host = fs1.getString("host");
                                            port = fs1.getString("port");
                                        }
                                    } else {
                                        if (result != null && result.has("fs2")) {
                                            JSONObject fs2 = result.getJSONObject("fs2");
                                            host = fs2.getString("host");
                                            port = fs2.getString("port");
                                        }
                                    }
                                }
                                // A missing result or a missing host or port is thrown here so it
                                // goes through the same catch and toast as malformed JSON.
                                if (host == null || port == null) {
                                    throw new JSONException("fs address missing");
                                }
                                mServer = "http://" + host + ":" + port;
                                mPlayer.setServer(mServer);
                                // play() shows a dialog, so it is posted to the UI thread instead
                                // of running on the response callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        play();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showServerError();
                            }
                        } else {
                            showServerError();
                        }
                    }
                });
    }

    /**
     * Also called from the response callback, so the toast is posted to the UI thread.
     */
    private void showServerError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(RePlayDetPlayerActivity.this, "获取媒体服务器地址失败");
            }
        });
    }

    /**
     * 开始播放
     */
    private void play(){
        // The first onResume runs before the server response arrives, so it returns here; the
        // response handler calls play() again later.
        if (mServer == null) {
            return;
        }

        // The empty-titled dialog is dismissed by the onPrepared or onError message.
        showDialog("");
        mPlayer.playFile(mFile);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back first leaves full screen and only finishes the activity from portrait.
                if (mFullScreen) {
                    switchScreen();
                } else {
                    finish();
                }
                break;
            case R.id.rl_detector_record_play:
                // Shows or hides the seek controls using INVISIBLE, so the layout keeps their
                // space.
                if (mSeekRelativeLayout.getVisibility() == View.VISIBLE) {
                    mSeekRelativeLayout.setVisibility(View.INVISIBLE);
                } else {
                    mSeekRelativeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_detector_record_play_play: // 播放按钮
                // Pause and resume go to the player, and the icon shows the action the next tap
                // will take.
                if (mIsPlaying) {
                    mIsPlaying = false;
                    mPlayer.pause();
                    mPlayIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_record_play_play));
                } else {
                    mIsPlaying = true;
                    mPlayer.resume();
                    mPlayIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_record_play_pause));
                }
                break;
            case R.id.iv_detector_record_play_voice: // 声音图标
                if (mIsListen) {
                    mIsListen = false;
                    mPlayer.closeListen();
                    mVoiceIV.setImageResource(R.drawable.ic_voice_close);
                } else {
                    mIsListen = true;
                    mPlayer.openListen();
                    mVoiceIV.setImageResource(R.drawable.ic_voice_open);
                    // While audio buffers a tip is shown, and the delayed onOpenListen message
                    // clears it 3 seconds later.
                    mTipTV.setText("音频正在缓冲");
                    mHandler.sendEmptyMessageDelayed(onOpenListen, 3000);
                }
                break;
            case R.id.iv_detector_record_play_full: // 横竖屏切换图标
                switchScreen();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only when the drag ends. The bar's max is set to the duration in seconds, so its
     * progress is a position in seconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!mIsCacheIndex) {
            ToastUtils.show(RePlayDetPlayerActivity.this, "请稍等，索引还未加载");
            return;
        }

        showDialog("跳转中");
        int progress = seekBar.getProgress();
        mPlayer.seekTo(progress);
    }

    /**
     * Each player callback only builds a Message, so all view and state changes happen in
     * mHandler.
     */
    @Override
    public void onPrepared(Info info) { // 播放准备
        Message message = mHandler.obtainMessage();
        message.what = onPrepared;
        message.obj = info;
        mHandler.sendMessage(message);
    }

    @Override
    public void onProgress(int time, Node node) { // 播放进度
        Message message = mHandler.obtainMessage();
        message.what = onProgress;
        message.arg1 = time;
        message.obj = node;
        mHandler.sendMessage(message);
    }

    @Override
    public void onBufferUpdate(int percent, Node node) {

    }

    @Override
    public void onCacheComplete() { // 缓存完成
        // The flag is set at once in the callback, before the message is handled, so seeks are
        // allowed right away.
        mIsCacheIndex = true;
        mHandler.sendEmptyMessage(onCacheComplete);
    }

    @Override
    public void onComplete() { // 播放完成
        mHandler.sendEmptyMessage(onComplete);
    }

    @Override
    public void onError(com.welnonor.detector.entity.Error error) { // 播放错误
        Message message = mHandler.obtainMessage();
        message.what = onError;
        message.obj = error;
        mHandler.sendMessage(message);
    }

    @Override
    public void onSpeed(int speed) { // 网速变化
        Message message = mHandler.obtainMessage();
        message.what = onSpeed;
        message.arg1 = speed;
        mHandler.sendMessage(message);
    }

    /**
     * Seeks to an alarm row's time. The timestamp string is in milliseconds and is turned into
     * seconds, then moved 5 seconds earlier.
     */
    private void jump(int position) {
        if (!mIsCacheIndex) {
            ToastUtils.show(RePlayDetPlayerActivity.this, "请稍等，索引还未加载");
            return;
        }

        // position comes from the row tag and is used as the index into mDatas.
        Index index = mDatas.get(position);
        if (index == null || index.getTimestamp() == null) {
            return;
        }

        showDialog("跳转中");
        try {
            // Worked example: "125000" gives 125, then 120. A value of 5 seconds or less, such as
            // "3000" giving 3, is used as is. A non-numeric string is logged and no seek is made.
            int time = Integer.valueOf(index.getTimestamp()) / 1000;
            if (time > 5) {
                time = time - 5;
            }
            mPlayer.seekTo(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新告警列表
     */
    private void updateAlarmIndex() {
        // Keeps only entries whose isAlarmFrame() is true. A null or empty list from the player
        // leaves the earlier rows as they were.
        if (mPlayer != null) {
            List<Index> indexes = mPlayer.getAlarmIndexList();
            if (indexes != null && indexes.size() > 0) {
                mDatas.clear();
                for (Index index : indexes) {
                    if (index.isAlarmFrame()) {
                        mDatas.add(index);
                    }
                }
            }
        }
        // Runs even when nothing changed, so the list always redraws after the cache completes.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 将时间转换成“分:秒”格式
     * @param millis 毫秒
     * @return 分:秒
     */
    private String getProgressTime(long millis){
        // Splits whole seconds into minutes and seconds, with no hours part. Example: 125000 ms
        // gives 125, then 2 min 5 s, shown as "02:05"; 6000 s shows as "100:00".
        int total = (int) (millis / 1000);
        int minute = total / 60;
        int sec = total - minute * 60;
        String minuteStr, secStr;
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }
        if (sec < 10) {
            secStr = "0" + sec;
        } else {
            secStr = "" + sec;
        }
        return minuteStr + ":" + secStr;
    }

    /**
     * Built with the no-argument constructor in a field initializer, so it uses the Looper of the
     * thread that creates the activity, and messages run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case onOpenListen:
                    mTipTV.setText(null);
                    break;
                case onBufferUpdate:
                    break;
                case onPrepared:
                    hideDialog();
                    mIsPlaying = true;
                    mPlayIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_record_play_pause));
                    Info info = (Info)msg.obj;
                    if (info != null) {
                        // The duration is in milliseconds. Example: 90500 sets the bar max to 90
                        // and the end label to "01:30".
                        int duration = (int)info.duration;
                        mSeekBar.setMax(duration / 1000);
                        mEndTimeTV.setText(getProgressTime(duration));
                    }
                    break;
                case onProgress:
                    // arg1 is taken as seconds: it sets the bar position directly and is
                    // multiplied by 1000 for the label.
                    mSeekBar.setProgress(msg.arg1);
                    mStartTimeTV.setText(getProgressTime(msg.arg1 * 1000));
                    break;
                case onSpeed:
                    // The speed value is shown as reported, with a "kb/s" suffix.
                    mSpeedTV.setText(msg.arg1 + "kb/s");
                    break;
                case onComplete:
                    mIsPlaying = false;
                    mPlayIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_record_play_play));
                    // Completion and errors both reset the icon to play and the speed to zero.
                    mSpeedTV.setText("0kb/s");
                    break;
                case onError:
                    hideDialog();
                    mIsPlaying = false;
                    mPlayIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_record_play_play));
                    mSpeedTV.setText("0kb/s");
                    com.welnonor.detector.entity.Error error = (com.welnonor.detector.entity.Error)msg.obj;
                    // The toast shows the code in brackets, then the message text.
                    if (error != null) {
                        ToastUtils.show(RePlayDetPlayerActivity.this, "[" + error.getCode() + "]" + error.getError());
                    }
                    break;
                case onCacheComplete:
                    if (mPlayer != null) {
                        // The alarm marks are drawn on the seek bar only after the index cache is
                        // complete.
                        mPlayer.markAlarm(mSeekBar); // 标记告警坐标
                    }
                    updateAlarmIndex(); // 更新告警列表
                    break;
            }
        }
    };

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Called from onPause; the player is kept so onResume can call play() on it again.
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * 释放播放
     */
    private void releasePlay() {
        if (mPlayer != null) {
            // Setting the field to null makes the null checks in stopPlay, updateAlarmIndex and
            // the cache handler skip the player after release.
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback through play(), which does nothing until the server address is known.
        play();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlay();
    }

    /**
     * Tracks the current mode for switchScreen and for the back button.
     */
    private boolean mFullScreen = false;

    /**
     * 横竖屏切换
     */
    private void switchScreen() {
        if (mFullScreen) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Clears only the fullscreen bit and keeps the other window flags.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mToolBar.setVisibility(View.VISIBLE);
            // Back in portrait the 16:9 height is rebuilt from the stored width.
            mRelativeLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mWidth / 16 * 9));
            mFullScreen = false;
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mToolBar.setVisibility(View.GONE);
            // In landscape the stored portrait sizes are swapped: the screen height becomes the
            // width and the screen width becomes the height.
            mRelativeLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(mHeight, mWidth));
            mFullScreen = true;
        }
    }

    /**
     * 显示等待对话框
     */
    protected void showDialog(String tip) {
        // Dismisses any open dialog first, so at most one is tracked in mDialog; a touch outside
        // cancels it.
        hideDialog();
        mDialog = new ProgressDialog(
                RePlayDetPlayerActivity.this, R.style.Theme_AppCompat_Light_Dialog);
        mDialog.setTitle(tip);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 隐藏等待对话框
     */
    protected void hideDialog() {
        // The null check lets hideDialog run again safely after the dialog is dismissed, and the
        // field is cleared afterward.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
