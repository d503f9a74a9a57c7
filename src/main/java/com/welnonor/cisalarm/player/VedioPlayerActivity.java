/*
 * Picks the live-view fragment for one device from the "tid" extra and the device's stream list in
 * ThingsSDK. It uses the framework fragment manager rather than the support one.
 */
package com.welnonor.cisalarm.player;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.jnodesdk.ThingsSDK;

/**
 * 摄像头
 */
public class VedioPlayerActivity extends FragmentActivity {

    private FragmentTransaction mTransaction;
    private Fragment mFragment;
    private String mTid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.layout_vedio_player);
        mTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = getIntent().getExtras();
        // Without extras mTid stays null and is still passed to GetSyncVar.
        if (bundle != null) {
            mTid = bundle.getString("tid");
        }
        String streams = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.streams");
        // 设备提供 streams 时使用 JY 播放器，否则使用大华播放器
        if (!TextUtils.isEmpty(streams)) {
            mFragment = new JYPlayerFragment();
        } else {
            mFragment = new DHPlayerFragment();
        }

        // replace swaps out any fragment already in the container; the transaction begun above is
        // committed only here.
        mTransaction.replace(R.id.fragment_content, mFragment).commit();
    }
}
