/*
 * Plays back a recorded alarm clip, video or images, described by the StreamPushInfo in the host
 * activity's intent, and drives its on-screen controls. Each resume builds a fresh player bound to
 * the frame layout and starts playback; pause stops it and destroying the view releases it. Player
 * callbacks only pack their data into messages for mHandler, which updates the seek bar, times,
 * alarm marker and icons on the thread that created the fragment. The flags mIsPlaying,
 * mPauseStatus, mIsComplete and mIsListen together track the play state that the click handler
 * reads and flips.
 */
package com.welnonor.cisalarm.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.object.StreamPushInfo;
import com.welnonor.detector.entity.Error;
import com.welnonor.detector.entity.Info;
import com.welnonor.detector.entity.Node;
import com.welnonor.detector.listener.OnPlayListener;
import com.welnonor.detector.player.DetPlayer;
import com.welnonor.detector.player.Player;
import com.welnonor.detector.view.ISeekBar;

import java.util.ArrayList;

public class JYBackPlayerFragment extends CisBaseFragment implements View.OnClickListener, OnPlayListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Message codes that the player callbacks post to mHandler, one per callback kind.
     */
    private static final int onPrepared = 20;
    private static final int onBufferUpdate = 21;
    private static final int onProgress = 22;
    private static final int onComplete = 23;
    private static final int onCacheComplete = 24;
    private static final int onError = 25;

    private ImageView mAlarmWindow;
    private ImageView mFileImgView;
    private ImageView mBackImgView;
    private ImageView mPreImgView;
    private ImageView mPlayImgview;
    private ImageView mRecyclePlayImgView;
    private ISeekBar mSeekBar;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mCacheTv;
    /**
     * Start index and length of the alarm segment, taken from buffer updates; a position of 0
     * means no alarm is known, which keeps the alarm window hidden and blocks cycle play.
     */
    private int mAlarmCount;
    private int mAlarmPosition;
    private Player mPlayer;
    private StreamPushInfo mStreamObj;
    private boolean mIsPlaying;
    private boolean mIsListen;
    private boolean mIsVideo;
    private FrameLayout mFrameLayout;
    /**
     * True while the user has paused playback; onPause clears it along with mIsPlaying.
     */
    private boolean mPauseStatus;
    /**
     * Set when the player reports completion, so the next play press seeks to the start instead of
     * resuming.
     */
    private boolean mIsComplete;
    /**
     * Node list cached the first time images are browsed and reused on later visits.
     */
    private ArrayList<Node> mCurrentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MSGOBJ may be absent; then onResume builds a player but never starts playback.
        mStreamObj = (StreamPushInfo) getActivity().getIntent().getSerializableExtra("MSGOBJ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jybackplayer_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is rebuilt on every resume, after onPause stopped the previous one.
        initPlayer();
        if (mStreamObj != null) {
            mPlayer.setServer(mStreamObj.getServer());
            playBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPlaying = false;
        mPauseStatus = false;
        if (mPlayer != null) mPlayer.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlay();
        // Drops all pending player messages so none update views of a destroyed layout.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void releasePlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mFrameLayout = (FrameLayout) rootView.findViewById(R.id.fl_alarm_log);
        mCacheTv = (TextView) rootView.findViewById(R.id.tv_cache);
        mFileImgView = (ImageView) rootView.findViewById(R.id.iv_detector_play_control_file);
        mFileImgView.setOnClickListener(this);
        mPlayImgview = (ImageView) rootView.findViewById(R.id.iv_detector_play_control_play);
        mPlayImgview.setOnClickListener(this);
        mBackImgView = (ImageView) rootView.findViewById(R.id.iv_detector_play_control_previous);
        mBackImgView.setOnClickListener(this);
        mPreImgView = (ImageView) rootView.findViewById(R.id.iv_detector_play_control_next);
        mPreImgView.setOnClickListener(this);
        mAlarmWindow = (ImageView) rootView.findViewById(R.id.iv_alarm_log_window);
        mRecyclePlayImgView = (ImageView) rootView.findViewById(R.id.iv_detector_play_control_cycle);
        mRecyclePlayImgView.setOnClickListener(this);
        mSeekBar = (ISeekBar) rootView.findViewById(R.id.sb_detector_play_control);
        mSeekBar.setOnSeekBarChangeListener(this);
        mStartTimeTv = (TextView) rootView.findViewById(R.id.tv_detector_play_control_time_start);
        mEndTimeTv = (TextView) rootView.findViewById(R.id.tv_detector_play_control_time_end);
    }

    private void initPlayer() {
        // Any earlier player is released first, so only one is bound to the frame layout at a
        // time.
        releasePlay();
        mPlayer = DetPlayer.newInstance();
        mPlayer.setPlayWindow(mFrameLayout);
        mPlayer.setToken(mBinder.getSid());
        mPlayer.setOnPlayListener(this);
    }

    private void playBack() {
        // The dialog stays up until onPrepared or onError hides it.
        showDialog("");
        // Passes the stream, alarm time, start and duration from the pushed message straight to
        // the player.
        mPlayer.playFile(mStreamObj.getStream(), Long.valueOf(mStreamObj.getT_alarm()), mStreamObj.getStart(), mStreamObj.getDuration());
    }

    @Override
    public void onPrepared(Info info) {
        // mIsVideo is written on the callback's thread before the message is posted, so the
        // handler sees the new value.
        mIsVideo = info.video;
        Message msg = mHandler.obtainMessage();
        msg.what = onPrepared;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onBufferUpdate(int percent, Node node) {
        Message msg = mHandler.obtainMessage();
        msg.what = onBufferUpdate;
        msg.arg1 = percent;
        msg.obj = node;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onProgress(int percent, Node node) {
        Message msg = mHandler.obtainMessage();
        msg.what = onProgress;
        msg.arg1 = percent;
        msg.obj = node;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCacheComplete() {
        mHandler.sendEmptyMessage(onCacheComplete);
    }

    @Override
    public void onComplete() {
        mHandler.sendEmptyMessage(onComplete);
    }

    @Override
    public void onError(Error error) {
        Message msg = mHandler.obtainMessage();
        msg.what = onError;
        // The code travels in arg1, but the handler reads it back from the Error object in obj.
        msg.arg1 = error.getCode();
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking always counts as playing: the flags and icon switch to the playing state even if
        // playback had completed or been paused.
        final int pos = seekBar.getProgress();
        mPlayer.seekTo(pos);
        mIsPlaying = true;
        mPauseStatus = false;
        mIsComplete = false;
        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_pause));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                getActivity().finish();
                break;
            case R.id.iv_detector_play_control_file:
                // For video the file button toggles sound, only while playing; for images it opens
                // the image browser.
                if (mIsVideo) {
                    if (mIsPlaying) {
                        if (mIsListen) {
                            mIsListen = false;
                            mPlayer.closeListen();
                            mFileImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_voice_off));
                        } else {
                            mIsListen = true;
                            mPlayer.openListen();
                            mFileImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_voice_on));
                        }
                    }
                } else {
                    //当前是否在播放
                    if (mIsPlaying && mPauseStatus) {
                        mPauseStatus = false;
                        if (mPlayer != null) mPlayer.pause();
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_play));
                    }
                    // Browsing stops the player and replaces this fragment in the host activity.
                    openActivityToBrowseBackImages();
                }
                break;
            case R.id.iv_detector_play_control_play:
                // While playing, the button toggles pause and resume; a press after completion
                // rewinds to 0 instead of pausing.
                if (mIsPlaying) {
                    if (mPauseStatus) {
                        mPauseStatus = false;
                        if (mPlayer != null) mPlayer.resume();
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_pause));
                    } else {
                        mPauseStatus = true;
                        if (mPlayer != null) {
                            if (mIsComplete){
                                mIsComplete = false;
                                mPlayer.seekTo(0);
                            }else{
                                mPlayer.pause();
                            }
                        }
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_play));
                    }
                } else {
                    // When not playing, completion takes priority and rewinds to the start;
                    // otherwise mPauseStatus decides between resume and pause.
                    if(mIsComplete) {
                        mIsComplete = false;
                        mPlayer.seekTo(0);
                        mPauseStatus = false;
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_pause));
                    }else if (mPauseStatus) {
                        mPlayer.resume();
                        mPauseStatus = false;
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_pause));
                    } else {
                        mPlayer.pause();
                        mPauseStatus = true;
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_play));
                    }
                }
                break;
            case R.id.iv_detector_play_control_previous:
                // Previous and next are left to the player; nothing here changes the flags or
                // icons.
                if (mPlayer != null) mPlayer.previous();
                break;
            case R.id.iv_detector_play_control_next:
                if (mPlayer != null) mPlayer.next();
                break;
            case R.id.iv_detector_play_control_cycle:
                cyclePlay();
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case onPrepared:
                    hideDialog();
                    mCacheTv.setVisibility(View.VISIBLE);
                    mCacheTv.setText(getResources().getString(R.string.buffering));
                    if (mIsVideo) {
                        mTitleView.setText(getString(R.string.title_video_backplay));
                        mFileImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_voice_off));
                        mIsPlaying = true;
                        mIsListen = false;
                    } else {
                        mTitleView.setText(getString(R.string.title_image_backplay));
                        mFileImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_file));
                        mIsPlaying = true;
                    }
                    mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_pause));
                    break;
                case onBufferUpdate:
                    // The reported percent becomes both the seek bar maximum and its secondary
                    // progress, so the bar's scale follows the buffered amount.
                    int max = msg.arg1;
                    mSeekBar.setMax(max);
                    mSeekBar.setSecondaryProgress(max);
                    Node node = (Node) msg.obj;
                    // Alarm markers are scaled to percent of that maximum, e.g. position 30, count
                    // 10 and max 120 give 25 to 33 with integer division.
                    if (node.getAlarmPosition() != 0) {
                        mAlarmPosition = node.getAlarmPosition();
                        mAlarmCount = node.getAlarmCount();
                        mSeekBar.refreshAlarmProgress(mAlarmPosition * 100 / max, (mAlarmPosition + mAlarmCount) * 100 / max);
                    }
                    String time = getProgressTime(node.getTimestamp());
                    // The end time shows as /mm:ss after the start time.
                    mEndTimeTv.setText("/" + time);
                    break;
                case onProgress:
                    // Progress is shown one ahead of the reported index, and the alarm window
                    // shows while the index lies in [position-1, position-1+count), e.g. position
                    // 30 and count 10 show it for indexes 29 to 38.
                    mSeekBar.setProgress(msg.arg1 + 1);
                    if (msg.arg1 >= (mAlarmPosition - 1) && msg.arg1 < (mAlarmPosition - 1 + mAlarmCount) && mAlarmPosition != 0) {
                        mAlarmWindow.setVisibility(View.VISIBLE);
                    } else {
                        mAlarmWindow.setVisibility(View.GONE);
                    }
                    node = (Node) msg.obj;
                    time = getProgressTime(node.getTimestamp());
                    mStartTimeTv.setText(time);
                    break;
                case onComplete:
                    mCacheTv.setVisibility(View.VISIBLE);
                    mCacheTv.setText(getResources().getString(R.string.buffer_end));
                    // Completion clears the playing flag so the next play press rewinds; for
                    // video, sound is switched off and its icon reset.
                    mIsComplete = true;
                    if (mIsVideo) {
                        mIsPlaying = false;
                        mIsListen = false;
                        if (mPlayer != null) mPlayer.closeListen();
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_play));
                        mFileImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_voice_off));
                    } else {
                        mIsPlaying = false;
                        mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_play));
                    }
                    break;
                case onError:
                    hideDialog();
                    mIsPlaying = false;
                    mPlayImgview.setImageDrawable(getResources().getDrawable(R.drawable.ic_detector_play_control_play));
                    Error error = (Error) msg.obj;
                    // Every error hides the dialog and shows the play icon, but only code 404 also
                    // shows a toast.
                    if (error != null && error.getCode() == 404) {
                        ToastUtils.show(getContext(), getString(R.string.detector_alarm_log_time_out));
                    }
            }
        }
    };

    /**
     * Formats milliseconds as mm:ss with minutes uncapped and the part below a second dropped,
     * e.g. 125000 gives 02:05 and 3725000 gives 62:05.
     */
    private String getProgressTime(long timestamp) {
        int i_time = (int) (timestamp / 1000);
        int min = i_time / 60;
        int sec = i_time - min * 60;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(min < 10 ? "0" + min : "" + min);
        stringBuffer.append(":");
        stringBuffer.append(sec < 10 ? "0" + sec : "" + sec);
        return stringBuffer.toString();
    }

    private void openActivityToBrowseBackImages() {
        // The list is fetched from the player once and kept, so later browsing reuses it even
        // after the player is rebuilt.
        if (mCurrentList == null && mPlayer != null)
            mCurrentList = (ArrayList<Node>) mPlayer.getNodeList();
        // Without a list nothing happens and playback continues.
        if (mCurrentList == null) {
            return;
        }
        stopPlay();
        Bundle bundle = new Bundle();
        // The stream message and node list go to the image fragment as arguments; the host must be
        // a VedioPlayBackActivity for the cast below.
        bundle.putSerializable("MSGOBJECT", mStreamObj);
        bundle.putSerializable("LIST", mCurrentList);
        DetectorImageFragment mBackPlayerFragment = new DetectorImageFragment();
        mBackPlayerFragment.setArguments(bundle);
        ((VedioPlayBackActivity)getActivity()).switchFragment(mBackPlayerFragment);
    }

    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    private void cyclePlay() {
        // Cycle play needs a known alarm segment; without one only a tip toast is shown.
        if (mAlarmPosition == 0) {
            ToastUtils.show(getContext(), getString(R.string.detector_alarm_log_cycle_play_tip));
            return;
        }
        if (mPlayer != null) {
            mPlayer.cyclePlayKeyFrame();
        }
    }
}
