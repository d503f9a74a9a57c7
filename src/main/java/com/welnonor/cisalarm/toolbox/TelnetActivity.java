/*
 * Tests whether a TCP connection to a user-entered host and port opens, using the Apache Commons
 * Net telnet client. A click reads both fields, returns silently if either is empty, shows a
 * blocking dialog and connects on a new background thread. The thread reports to a main-thread
 * Handler with what=0 on success, or what=1 with the exception message on failure. The handler
 * dismisses the dialog and writes the result to the log view. One TelnetClient, created in
 * initView, is reused for every attempt.
 */
package com.welnonor.cisalarm.toolbox;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;

import java.io.BufferedReader;

import org.apache.commons.net.telnet.TelnetClient;

public class TelnetActivity extends CisBaseActivity implements View.OnClickListener {

    private final static String TAG = "TelnetActivity";

    private EditText mEdtHost;
    private EditText mEdtPort;
    private Button mBtnStart;

    private TextView mTvLog;

    private ProgressDialog progressBar;
    /**
     * Set on the UI thread before the worker thread starts, and read by that thread.
     */
    private String hostAddr;
    private String port;

    private TelnetClient telnet;
    private BufferedReader reader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telnet);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText("TELNET");

        mEdtHost = (EditText) findViewById(R.id.edt_host);
        mEdtPort = (EditText) findViewById(R.id.edt_port);
        mBtnStart = (Button) findViewById(R.id.btn_start);
        mTvLog = (TextView) findViewById(R.id.tv_log);

        mBtnStart.setOnClickListener(this);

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

        telnet = new TelnetClient();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start:
                mTvLog.setText("");
                hostAddr = mEdtHost.getText().toString();
                port = mEdtPort.getText().toString();
                if (TextUtils.isEmpty(hostAddr) || TextUtils.isEmpty(port)) {
                    return;
                }

                progressBar.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // An attempt gives up after 5000 ms and then lands in the failure
                            // branch below.
                            telnet.setConnectTimeout(5000);
                            // A non-numeric port makes parseInt throw NumberFormatException, which
                            // the catch below shows as a failure with its message.
                            telnet.connect(hostAddr, Integer.parseInt(port));

                            // Success is reported as soon as the connection opens, and the
                            // connection is closed right after.
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);

                            // 关闭
                            if (telnet != null) {
                                telnet.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = e.getMessage();
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, the main
     * thread, where the views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    long time06 = System.currentTimeMillis();
                    System.out.println("time06:" + time06);
                    progressBar.dismiss();
                    mTvLog.setText(getString(R.string.connect_success));
                    break;
                case 1:
                    long time07 = System.currentTimeMillis();
                    System.out.println("time07:" + time07);
                    progressBar.dismiss();
                    // On failure msg.obj holds the exception message; if that message is null, the
                    // concatenation shows the text "null".
                    String str = (String) msg.obj;
                    mTvLog.setText(str + "\n" + getString(R.string.connect_fail));
                    break;
                default:
                    break;
            }
        }
    };
}
