/*
 * Wraps a video surface and a loading overlay in one inflated layout, and resizes itself for the
 * screen orientation. Construction inflates the layout and caches its child views. Callers then
 * reach the surface through getSurfaceView and show or hide the overlay and its title. After a
 * rotation they call setScreenOrientation so the player and surface take portrait or full-screen
 * sizes.
 */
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
import com.welnonor.detector.view.ISurfaceView;

public class IVideoPlayer extends LinearLayout {
    ISurfaceView mSurfaceView;
    View mRootView;
    View mViewloadding;
    TextView mTvLoadTitle;
    View mViewCtrl;

    public IVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public IVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout and
        // returns this view itself, so the lookups below search the player's own hierarchy.
        mRootView = inflater.inflate(R.layout.ivideo_player, this, true);
        mSurfaceView = (ISurfaceView) mRootView.findViewById(R.id.sv_screen);
        mViewloadding = mRootView.findViewById(R.id.ll_loadding);
        mTvLoadTitle = (TextView) mRootView.findViewById(R.id.tv_load_title);
    }

    public ISurfaceView getSurfaceView(){
        return mSurfaceView;
    }

    public void setLoadingTitle(String title){
        mTvLoadTitle.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    public void showLoadding(boolean isShow){
        if(isShow){
            mViewloadding.setVisibility(View.VISIBLE);
        }else{
            mViewloadding.setVisibility(View.GONE);
        }
    }

    /**
     * The title is set even when hiding, so a later showLoadding(true) shows this text.
     */
    public void showLoadding(boolean isShow, String title){
        mTvLoadTitle.setText(title);
        if(isShow){
            mViewloadding.setVisibility(View.VISIBLE);
        }else{
            mViewloadding.setVisibility(GONE);
        }
    }

    /**
     * Expects a Configuration orientation constant; any other value leaves both parameter sets
     * unchanged but still reapplies them. The player must already have layout params, since they
     * are edited in place.
     */
    public void setScreenOrientation(int screenOrientation){
        ViewGroup.LayoutParams playerParams = this.getLayoutParams();
        ViewGroup.LayoutParams svParams = mSurfaceView.getLayoutParams();
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
            // In portrait the player takes the full screen width and a third of its height, e.g.
            // 1080x1920 pixels gives 1080x640, and the surface fills the width at its own height.
            playerParams.height = screenHeight / 3;
            playerParams.width = screenWidth;
            svParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            svParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }else if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
            // In landscape the player fills the whole display, and the surface fills its height at
            // its own width.
            playerParams.height = screenHeight;
            playerParams.width = screenWidth;
            svParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            svParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the edited params back makes each view lay out again with its new size.
        this.setLayoutParams(playerParams);
        mSurfaceView.setLayoutParams(svParams);
    }
}
