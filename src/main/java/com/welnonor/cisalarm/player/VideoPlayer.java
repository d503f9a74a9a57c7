package com.welnonor.cisalarm.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.VideoSurfaceView;

/**
 * Player area of the Dahua screens: the video surface plus a loading overlay with a title, both
 * inflated from video_player into this layout.
 */
public class VideoPlayer extends LinearLayout {
    private VideoSurfaceView mSurfaceView;
    private View mViewLoadding;
    private TextView mTvLoadTitle;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_player, this, true);
        mSurfaceView = (VideoSurfaceView) findViewById(R.id.sv_screen);
        mViewLoadding = findViewById(R.id.ll_loadding);
        mTvLoadTitle = (TextView) findViewById(R.id.tv_load_title);
    }

    public VideoSurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public void showLoadding(boolean isShow) {
        mViewLoadding.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The title is set even when hiding, so it is in place the next time the overlay shows.
     */
    public void showLoadding(boolean isShow, String title) {
        mTvLoadTitle.setText(title);
        showLoadding(isShow);
    }

    /**
     * Portrait (Configuration.ORIENTATION_PORTRAIT): full width and a third of the screen height;
     * landscape: the whole screen. Needs layout params already set by a parent.
     */
    public void setScreenOrientation(int screenOrientation) {
        ViewGroup.LayoutParams playerParams = getLayoutParams();
        ViewGroup.LayoutParams svParams = mSurfaceView.getLayoutParams();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            playerParams.height = metrics.heightPixels / 3;
            playerParams.width = metrics.widthPixels;
            svParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            svParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerParams.height = metrics.heightPixels;
            playerParams.width = metrics.widthPixels;
            svParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            svParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(playerParams);
        mSurfaceView.setLayoutParams(svParams);
    }
}
