package com.welnonor.cisalarm.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.welnonor.cisalarm.service.CaService;

/**
 * Base of the app's activities: the service binder and the toast and progress-dialog helpers.
 * Subclasses call initView and initData themselves after setContentView. The helpers may be
 * called from worker threads (SDK and HTTP callbacks), so they run on the UI thread.
 */
public class BaseActivity extends AppCompatActivity {

    protected CaService.ServiceBinder mBinder = null;
    protected ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinder = CisHomeActivity.mSvrBinder;
    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only one dialog at a time, as in CisBaseFragment.
     */
    protected void showDialog(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null && !isFinishing()) {
                    mDialog = new ProgressDialog(BaseActivity.this);
                    mDialog.setTitle(tip);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.show();
                }
            }
        });
    }

    protected void hideDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
    }
}
