/*
 * Runs the gesture-pattern setup screen in a mode taken from the "use" int extra. Mode 1 sets a
 * new pattern, mode 2 changes the stored config.lock_pwd after checking it, and mode 3 goes to
 * checkPwd. GestureLockViewGroup reports each touched block to LockListener, which appends its id
 * to mAnser. It also reports each finished gesture as matched or not against the last array given
 * to setAnswer. mSetCount tracks progress through the current mode: at a step that needs a repeat,
 * the pattern just drawn becomes the answer, so the next gesture's matched flag shows whether the
 * two agree. On success the pattern string goes back in the "pwd" extra with RESULT_OK, and the
 * activity finishes.
 */
package com.welnonor.cisalarm.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.view.GestureLockViewGroup;

public class GraphLockSetActivity extends Activity {
    private GestureLockViewGroup mGestureLockViewGroup;
    int mUse;
    private TextView mNotifyInfo;
    private int mSetCount = 0;
    private String mAnser = "";
    private String mOldPwd = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_graph_lock_set);
        mNotifyInfo = (TextView) findViewById(R.id.notify_info);

        Bundle bundle = this.getIntent().getExtras();
        // getExtras is null when the launching intent carries no extras, so callers must pass
        // "use"; if extras exist but lack "use", getInt gives 0 and no mode branch below matches.
        mUse = bundle.getInt("use");

        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.lock_pnl);
        mGestureLockViewGroup.setOnGestureLockViewListener(new LockListener());
        if (mUse == 1) {
            mNotifyInfo.setText(getString(R.string.input_new_pwd));
            mSetCount = 0;
        } else if (mUse == 2) {
            // The stored pattern is a string of block ids with one digit each, such as "1253",
            // which String2IntA turns into the expected answer.
            mOldPwd = ((CisApplication) getApplication()).getLocalConifgStringItem("config.lock_pwd");
            mNotifyInfo.setText(getString(R.string.please_input_current_pwd));
            int[] ans = String2IntA(mOldPwd);
            mGestureLockViewGroup.setAnswer(ans);
            mSetCount = 0;
        }
    }

    /**
     * @param pwd 用来初始化ans的数字字符串
     * @return 返回ans  int类型数组
     */
    private int[] String2IntA(String pwd) {
        // Each character becomes one int, so "1253" gives {1,2,5,3}; a non-digit throws
        // NumberFormatException, and an empty string gives an empty array.
        int[] ans = new int[pwd.length()];
        for (int j = 0; j < pwd.length(); j++) {
            ans[j] = Integer.parseInt("" + pwd.charAt(j), 10);
        }
        return ans;
    }

    class LockListener implements GestureLockViewGroup.OnGestureLockViewListener {
        @Override
        public void onBlockSelected(int cId) {
            mGestureLockViewGroup.setUnMatchExceedBoundary(5);
            // Ids are joined as text, so only single-digit ids survive the round trip through
            // String2IntA: an id of 12 would come back as 1 and 2.
            mAnser += cId;
        }

        @Override
        public void onGestureEvent(boolean matched) {
            // The drawn path is reset before the mode handler runs; mAnser is cleared only
            // afterwards, because the handlers read it.
            mGestureLockViewGroup.reset();
            if (mUse == 1)
                setNewPwd(matched);
            else if (mUse == 2)
                checkAndSetPwd(matched);
            else if (mUse == 3)
                checkPwd(matched);
            // Every gesture is followed by an empty mAnser for the next one, whatever the handler
            // decided.
            mAnser = "";
        }

        @Override
        public void onUnmatchedExceedBoundary() {
        }
    }

    void setNewPwd(boolean matched) {
        // On the first gesture of mode 1, matched is ignored because no answer has been loaded
        // yet; the drawn pattern becomes the answer for the confirming gesture.
        if (mSetCount == 0) {
            mSetCount = 1;
            mNotifyInfo.setText(getString(R.string.please_input_new_pwd_again));
            int[] ans = String2IntA(mAnser);
            mGestureLockViewGroup.setAnswer(ans);
        } else if (matched) {
            mNotifyInfo.setText(getString(R.string.new_pwd_ok));
            Bundle bundle = new Bundle();
            bundle.putString("pwd", mAnser);
            Intent mIntent = new Intent();
            mIntent.putExtras(bundle);
            GraphLockSetActivity.this.setResult(RESULT_OK, mIntent);
            GraphLockSetActivity.this.finish();
            GraphLockSetActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
        } else {
            mSetCount = 0;
            mNotifyInfo.setText(getString(R.string.pwd_reconform_failure2));
        }
    }

    void checkAndSetPwd(boolean matched) {
        // Step 0 compares against the old pattern loaded in onCreate; a wrong gesture stays at
        // step 0 and can be retried with no limit.
        if (mSetCount == 0) {
            if (matched) {
                mNotifyInfo.setText(getString(R.string.please_input_new_pwd));
                mSetCount = 1;
            } else {
                mNotifyInfo.setText(getString(R.string.wrong_current_pwd));
            }
        } else if (mSetCount == 1) {
            mNotifyInfo.setText(getString(R.string.please_input_new_pwd_again));
            int[] ans = String2IntA(mAnser);
            mGestureLockViewGroup.setAnswer(ans);
            mSetCount = 2;
        } else if (mSetCount == 2) {
            if (matched) {
                mNotifyInfo.setText(getString(R.string.reset_pwd_success));
                Bundle bundle = new Bundle();
                bundle.putString("pwd", mAnser);
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                GraphLockSetActivity.this.setResult(RESULT_OK, mIntent);
                GraphLockSetActivity.this.finish();
                GraphLockSetActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
            } else {
                mNotifyInfo.setText(getString(R.string.pwd_reconform_failure));
                mSetCount = 1;
            }
        }
    }

    void checkPwd(boolean matched) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller receives the default canceled
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
