/*
 * Splash screen that shows the saved privacy-consent flag, copies bundled certificate files into
 * private storage, then opens CisHomeActivity after 2000 ms and closes itself. The back key is
 * swallowed meanwhile.
 */
package com.welnonor.cisalarm.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.databinding.ActivityWelcomeBinding;
import com.welnonor.cisalarm.utils.CisBaseUtils;
import com.gyf.immersionbar.ImmersionBar;

public class WelcomeActivity extends NBaseActivity<ActivityWelcomeBinding> {

    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .init();

        SharedPreferences sharedPrefs = getSharedPreferences("conwinalarm", Activity.MODE_PRIVATE);
        //获取用户同意隐私协议标志位
        boolean val = sharedPrefs.getBoolean("USER_PRIVACY_GRANTED", false);
        // The checkbox reflects USER_PRIVACY_GRANTED from the "conwinalarm" preferences, which is
        // false when the flag was never saved.
        mViewBinding.protocolCb.setChecked(val);

        // The copying runs on the main thread before the timer is scheduled.
        initCert();

        //2秒后切换主界面
        mHandler.postDelayed(new Runnable(){
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, CisHomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops the delayed Runnable from starting CisHomeActivity
        // after this screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //生成软件证书
    void initCert(){
        //软件证书文件存放到本地沙盒
        String cert_path = getFilesDir().getAbsolutePath() + "/cert";
        // Each asset is passed with the files/cert directory and the same file name.
        CisBaseUtils.copyAssets(this, "ANDROID.key", cert_path, "ANDROID.key");
        CisBaseUtils.copyAssets(this, "ANDROID.crt", cert_path, "ANDROID.crt");
        CisBaseUtils.copyAssets(this, "jingyun.root.pem", cert_path, "jingyun.root.pem");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes the back key, so the user cannot leave during the wait.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
