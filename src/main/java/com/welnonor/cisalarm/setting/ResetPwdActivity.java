/*
 * Changes the account password through ThingsSDK. onClick checks that both new-password entries
 * match and are non-empty. It can append "@" and the SIM subscriber id to the old value, the new
 * value or both, then sends them URL-encoded as a set-password request tagged "112". The response
 * returns as a message with what = 112 and arg1 set to the return code, sent to the Msghandle
 * created in initData. That handler hides the progress dialog and reports success only for code
 * 200, clearing the fields in that case.
 */
package com.welnonor.cisalarm.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

public class ResetPwdActivity extends CisBaseActivity implements View.OnClickListener {
    /**
     * Set in initData; the SDK listener posts to whichever handler is stored here when the
     * response arrives.
     */
    private static Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(R.string.reset_pwd);
        Button bonc = (Button) findViewById(R.id.btn_ok);
        bonc.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mHandler = new Msghandle();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_ok) {
            String oldpwd = ((TextView) findViewById(R.id.edt_old_pwd)).getText().toString();
            String newpwd1 = ((TextView) findViewById(R.id.edt_new_pwd1)).getText().toString();
            String newpwd2 = ((TextView) findViewById(R.id.edt_new_pwd2)).getText().toString();
            
            boolean oldsim = ((CheckBox) findViewById(R.id.cb_bind_sim_old)).isChecked();
            boolean newsim = ((CheckBox) findViewById(R.id.cb_bind_sim)).isChecked();
            String imsi = "";
            String imsi1 = "";

            // The equality check runs first, so two empty fields pass it and are then stopped by
            // the length check.
            if (newpwd1.equals(newpwd2) == false) {
            	showToast(getString(R.string.pwd_not_same));
                return;
            }
            if (newpwd1.length() < 1) {
            	showToast(getString(R.string.pwd_length_less));
                return;
            }

            // The subscriber id is read once and shared by both suffixes, so it is read only when
            // at least one box is checked.
            if (oldsim || newsim) {
            	TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				// 动态权限
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					// Without the permission it only requests it and returns; nothing resumes the
					// submission, so the user has to press OK again after granting it.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
					return;
				}
                imsi = tm.getSubscriberId();
                if (imsi == null || imsi.length() == 0) {
                	showToast(getString(R.string.donot_find_sim));
                    return;
                }
                // With both boxes checked, the old value "abc" becomes "abc@" plus the subscriber
                // id, and the new value gets the same suffix.
                imsi1 = imsi;
            }
            if (oldsim) {
                oldpwd += "@" + imsi;
            }

            if (newsim) {
                newpwd1 += "@" + imsi1;
            }

            showDialog("");
            // Uri.encode escapes '@', '&' and '=', so the suffix and any such characters in a
            // password stay inside their own query parameter.
            ThingsSDK.RequestEx(".", "/user/set-password?old=" + Uri.encode(oldpwd) + "&new=" + Uri.encode(newpwd1), "112", new SDKDefine.CustomResponseListener() {
                @Override
                public void OnResponse(int ret, int id, String body, String tag) {
                    // Posting through mHandler runs the UI updates on the thread that created it
                    // in initData, which is the main thread.
                    Message msg = Message.obtain();
                    msg.what = 112;
                    msg.arg1 = ret;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    private class Msghandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 112) {
                hideDialog();
                // Only 200 counts as success; any other ret shows the failure toast and leaves the
                // entered text in place.
                if (msg.arg1 == 200) {
                    showToast(getString(R.string.pwd_change_success));
                    ((TextView) findViewById(R.id.edt_old_pwd)).setText("");
                    ((TextView) findViewById(R.id.edt_new_pwd1)).setText("");
                    ((TextView) findViewById(R.id.edt_new_pwd2)).setText("");
                } else {
                    showToast(getString(R.string.pwd_change_failure));
                }
            }
        }
    }
}
