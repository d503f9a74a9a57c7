/*
 * Hosts the playback screen: it locks orientation and keeps a base JYBackPlayerFragment under the
 * "playback" tag. switchFragment hides that base and adds another fragment on top, and
 * removeFragment drops the top one and shows the base again. mCurrentFragment tracks which one is
 * on top, and the back key uses it to close a DetectorImageFragment instead of the activity.
 */
package com.welnonor.cisalarm.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welnonor.cisalarm.R;

/**
 * 视频回放界面
 */
public class VedioPlayBackActivity extends FragmentActivity {

    private static final String TAG_PLAYBACK = "playback";

    private FragmentManager mManager;
    private Fragment mFragment;
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.layout_vedio_player);
        mManager = getSupportFragmentManager();
        // After recreation the manager has restored fragments, so the base is looked up by tag
        // rather than added twice.
        if (savedInstanceState != null) {
            mFragment = mManager.findFragmentByTag(TAG_PLAYBACK);
        }
        if (mFragment == null) {
            mFragment = new JYBackPlayerFragment();
            mManager.beginTransaction().add(R.id.fragment_content, mFragment, TAG_PLAYBACK).commit();
            mCurrentFragment = mFragment;
        } else {
            mCurrentFragment = mManager.findFragmentById(R.id.fragment_content);
        }
    }

    public void switchFragment(Fragment toFragment) {
        mManager.beginTransaction().hide(mFragment).add(R.id.fragment_content, toFragment).commit();
        mCurrentFragment = toFragment;

    }

    public void removeFragment(Fragment fragment) {
        mManager.beginTransaction().remove(fragment).show(mFragment).commit();
        mCurrentFragment = mFragment;
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof DetectorImageFragment) {
            removeFragment(mCurrentFragment);
        } else {
            super.onBackPressed();
        }
    }
}
