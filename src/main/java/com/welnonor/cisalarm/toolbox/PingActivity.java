/*
 * Pings a host typed by the user and shows the output in a log view. Pressing start clears the
 * log, shows a blocking progress dialog and executes a NetPingTask, passing it the host text, the
 * log view and the dialog. This activity never dismisses the dialog itself.
 */
package com.welnonor.cisalarm.toolbox;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;

public class PingActivity extends CisBaseActivity implements View.OnClickListener {

    private EditText mEdtHost;
    private Button mBtnStart;

    private TextView mTvLog;

    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText("PING");

        mEdtHost = (EditText) findViewById(R.id.edt_host);
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mTvLog = (TextView) findViewById(R.id.tv_log);

        mBtnStart.setOnClickListener(this);

        // Above API 21 the dialog uses the AppCompat light dialog theme; older versions use the
        // default style.
        if (Build.VERSION.SDK_INT > 21) {
            progressBar = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog);
        } else {
            progressBar = new ProgressDialog(this);
        }
        progressBar.setCancelable(true);
        progressBar.setMessage(getString(R.string.checking));
        //点击屏幕和按下后退按键,进度条不会消失
        progressBar.setCancelable(false);
        progressBar.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ping, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start:
                mTvLog.setText("");
                progressBar.show();

                // The host text is passed on as typed, even when it is empty.
                String hostAddr = mEdtHost.getText().toString();
                NetPingTask task = new NetPingTask(mTvLog, progressBar);
                task.execute(hostAddr);

                break;
            default:
                break;
        }
    }
}
