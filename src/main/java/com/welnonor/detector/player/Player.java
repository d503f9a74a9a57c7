package com.welnonor.detector.player;

import android.widget.FrameLayout;

import com.welnonor.detector.entity.Index;
import com.welnonor.detector.entity.Node;
import com.welnonor.detector.listener.CaptureListener;
import com.welnonor.detector.listener.OnCleanListener;
import com.welnonor.detector.listener.OnPlayListener;
import com.welnonor.detector.listener.OnSpeedListener;
import com.welnonor.detector.listener.OnTalkerListener;
import com.welnonor.detector.view.ISeekBar;

import java.util.List;

/**
 * <p>Description: 播放器接口</p>
 * Live streams, alarm clips (history) and CVR record files of the detector's file server. The
 * listeners are called on worker threads.
 */
public interface Player {

    /**
     * Nodes buffered by the current history playback, one per block or image.
     */
    List<Node> getNodeList();

    /**
     * Index entries of the current record file, null until the index is loaded.
     */
    List<Index> getAlarmIndexList();

    void setPlayWindow(FrameLayout playWindow);

    void setToken(String token);

    void setServer(String url);

    void setOnPlayListener(OnPlayListener listener);

    void setOnSpeedListener(OnSpeedListener listener);

    void setTid(String tid);

    void addParam(String key, String value);

    void enableCapture(boolean enable);

    /**
     * 播放实时流
     */
    void play(String streamIdentity);

    /**
     * 播放历史流
     */
    void play(String streamIdentity, long alarmTimestamp, int startTime, int durationTime);

    /**
     * 播放报警片段文件
     */
    void playFile(String streamIdentity, long alarmTimestamp, int startTime, int durationTime);

    /**
     * 播放CVR录制的文件
     */
    void playFile(String streamIdentity);

    void markAlarm(ISeekBar seekBar);

    void openListen();

    void closeListen();

    void setOnTalkerListener(OnTalkerListener listener);

    void openTalk();

    void openIntercomTalk();

    void closeTalk();

    void closeIntercomTalk();

    void capture(String file, CaptureListener listener);

    void cyclePlayKeyFrame();

    void seekTo(int position);

    void pause();

    void resume();

    void previous();

    void next();

    void restoration();

    void stop();

    void release();

    String getCacheTotalSize();

    void clean(OnCleanListener listener);
}
