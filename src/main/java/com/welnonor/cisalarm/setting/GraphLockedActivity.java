/*
 * Shows a lock screen that is passed only by drawing the gesture pattern stored under
 * config.lock_pwd. A matched gesture clears the error count, sets mRight, finishes and clears
 * CisHomeActivity.gInBackground. Each miss raises the count and shows how many of the MAX_ERR_CNT
 * attempts remain. With no stored pattern the activity finishes at once, and Back is swallowed, so
 * the screen cannot be left that way.
 */
package com.welnonor.cisalarm.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.view.GestureLockViewGroup;

public class GraphLockedActivity extends Activity {
    private final int MAX_ERR_CNT = 5;
    private int mErrorCount;
    boolean mRight = false;
    TextView mNotifyMsg;
    private GestureLockViewGroup mGestureLockViewGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_graph_locked);
        Log.i("lock", "locked create : true");
        mNotifyMsg = (TextView) findViewById(R.id.notify_msg);
        mErrorCount = 0;

        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.lock_pnl);

        String pwd = ((CisApplication) getApplication()).getLocalConifgStringItem("config.lock_pwd");
        // Each character of the stored string is one block id, so "1253" gives {1,2,5,3}; an empty
        // string gives an empty array and skips the loop, so the length check below is reached.
        int[] passwd = new int[pwd.length()];
        for (int i = 0; i < pwd.length(); i++) {
            passwd[i] = Integer.parseInt(pwd.substring(i, i + 1));
        }
        // Returning here skips installing an answer and a listener when no pattern is stored.
        if(pwd.length() < 1){
            this.finish();
            return;
        }

        mGestureLockViewGroup.setAnswer(passwd);
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {

            }

            @Override
            public void onGestureEvent(boolean matched) {
                mGestureLockViewGroup.reset();
                if (matched) {
                    mErrorCount = 0;
                    mRight = true;
                    finish();
                    CisHomeActivity.gInBackground = false;
                } else {
                    mErrorCount++;
                    // The extra hint appears from the third miss onward.
                    if (mErrorCount > 2) {
                        findViewById(R.id.notify_msg1).setVisibility(View.VISIBLE);
                    }
                    // Shows the attempts left; after 2 misses it is 5 - 2 = 3.
                    mNotifyMsg.setText(String.format(getString(R.string.wrong_pwd), (MAX_ERR_CNT - mErrorCount)));
                    // At five misses it opens CisHomeActivity and posts what = 16 to that
                    // activity's static handler; the count is not reset, so each later miss does
                    // this again.
                    if (mErrorCount >= MAX_ERR_CNT) {
                        startActivity(new Intent(GraphLockedActivity.this, CisHomeActivity.class));
                        Message msg = Message.obtain();
                        msg.what = 16;
                        CisHomeActivity.mMsgHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
