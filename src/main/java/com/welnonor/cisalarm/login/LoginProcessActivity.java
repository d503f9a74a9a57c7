/*
 * Drives a login progress screen that either logs in straight to a given host and port, or first
 * resolves a domain over HTTPS on a worker thread and then logs in. Either way, it passes a
 * "host:...;port:..." string to mBinder.login. Progress arrives as ThingsEvent posts on the main
 * thread, and each one turns a finished status line white and the next ones yellow. Three sync
 * flags read back from mBinder must all be true before loginComplete hands off to
 * CisHomeActivity's handler. A timeout event, a failed domain lookup or the stop control ends the
 * activity, either through stopLogin or through MsgHandler.
 */
package com.welnonor.cisalarm.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.android_libcurl.CurlRequest;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.BaseActivity;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginProcessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that code outside this instance, such as the lookup thread, can post to it; each
     * initData call replaces it with a handler bound to the newest instance.
     */
    public static MsgHandler mMsgHandler;
    private TextView mTvLoginStatus;
    private TextView mTvFollowedStatus;
    private TextView mTvServerInfoStatus;
    private TextView mTvuserInfoStatus;
    private TextView mTvTaskStatus;
    private TextView mTvStop;
    private ProgressBar mProgress;
    private String mHost;
    private int mPort = 0;
    private String mUser;
    private String mPassword;
    private String mDomain;
    /**
     * The three flags start false and are set only from mBinder when their sync event arrives;
     * loginComplete requires all three.
     */
    private boolean isInitServer = false; // 是否同步防区信息
    private boolean isInitProfile = false; // 是否同步用户信息
    private boolean isInitUnreadTask = false; // 是否同步未读消息


    /******************************************************************************
     *****************************On Create Destroy********************************
     ******************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_login_process);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData, so EventBus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /******************************************************************************
     **********************************On Event************************************
     ******************************************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ThingsEvent thingsEvent) {
        // Cases 3, 37 and 39 each call loginComplete, so whichever of them arrives last triggers
        // the handoff.
        switch (thingsEvent.mEventType) {
            case 28: // 登录成功
                mTvLoginStatus.setText(getString(R.string.login_server_ok));
                mTvLoginStatus.setTextColor(Color.WHITE);
                // 显示正在加载关注列表
                mTvFollowedStatus.setText(getString(R.string.loading_list));
                mTvFollowedStatus.setTextColor(Color.YELLOW);
                break;
            case 18: // 关注列表加载完成
                mTvFollowedStatus.setText(getString(R.string.load_list_ok));
                mTvFollowedStatus.setTextColor(Color.WHITE);
                // 设置服务器信息状态
                mTvServerInfoStatus.setText(getString(R.string.loading_server_info));
                mTvServerInfoStatus.setTextColor(Color.YELLOW);
                // 设置用户信息状态
                mTvuserInfoStatus.setText(getString(R.string.loading_user_info));
                mTvuserInfoStatus.setTextColor(Color.YELLOW);
                // 设置任务信息状态
                mTvTaskStatus.setText(getString(R.string.loading_unread_task_info));
                mTvTaskStatus.setTextColor(Color.YELLOW);
                break;
            case 3: // 完成了同步用户信息
                mTvuserInfoStatus.setText(getString(R.string.load_user_info_ok));
                mTvuserInfoStatus.setTextColor(Color.WHITE);
                // The flag is read back from mBinder rather than set to true here, so the handoff
                // depends on what mBinder reports.
                isInitProfile = mBinder.isInitPorfile();
                loginComplete();
                break;
            case 37: // 完成了批量获取防区信息
                mTvServerInfoStatus.setText(getString(R.string.load_server_info_ok));
                mTvServerInfoStatus.setTextColor(Color.WHITE);
                isInitServer = mBinder.IsInitServer();
                loginComplete();
                break;
            case 39: // 完成了同步未读消息同步
                mTvTaskStatus.setText(getString(R.string.load_unread_task_info_ok));
                mTvTaskStatus.setTextColor(Color.WHITE);
                isInitUnreadTask = mBinder.isInitTaskUnread();
                loginComplete();
                break;
            case 29: // 登录超时
                Toast.makeText(this, thingsEvent.mTitle, Toast.LENGTH_SHORT).show();
                // resetInfo runs before stopLogin, which cancels and finishes; the stop control
                // uses the same order.
                mBinder.resetInfo();
                mTvLoginStatus.setText(getString(R.string.logining_server));
                mTvLoginStatus.setTextColor(Color.BLACK);
                stopLogin();
                break;
        }
    }

    // 完成所有初始数据获取后设置结果，并跳转
    private void loginComplete() {
        // 此处需要保证所有的信息都同步完成。
        if (isInitServer && isInitProfile && isInitUnreadTask) {
            // Message.obtain takes a pooled message; only what is set, to 32, before it goes to
            // CisHomeActivity's handler.
            Message msg = Message.obtain();
            msg.what = 32;
            CisHomeActivity.mMsgHandler.sendMessage(msg);
        }
    }

    /******************************************************************************
     ******************************Init View, Data********************************
     ******************************************************************************/

    @Override
    protected void initView() {
        mTvLoginStatus = (TextView) findViewById(R.id.tv_login_status);
        mTvFollowedStatus = (TextView) findViewById(R.id.tv_update_followed_status);
        mTvServerInfoStatus = (TextView) findViewById(R.id.tv_get_svrinfo_status);
        mTvuserInfoStatus = (TextView) findViewById(R.id.tv_get_usrinfo_status);
        mTvTaskStatus = (TextView) findViewById(R.id.tv_get_task_status);
        mProgress = (ProgressBar) findViewById(R.id.pb_login);
        mTvStop = (TextView) findViewById(R.id.stop_login);
        mTvStop.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created here on the main thread from onCreate, so its messages run on the main looper
        // even when posted from the lookup thread.
        mMsgHandler = new MsgHandler();
        EventBus.getDefault().register(this);
        // Expects "account" and "password", plus either a non-empty "domain" or "host" and "port";
        // an empty or absent domain takes the direct path.
        Bundle bundle = getIntent().getExtras();
        mUser = bundle.getString("account");
        mPassword = bundle.getString("password");
        String domain = bundle.getString("domain");
        if (TextUtils.isEmpty(domain)) {
            // 直接使用host和port
            mHost = bundle.getString("host");
            // getInt returns 0 when "port" is absent, so the server string then ends in "port:0".
            mPort = bundle.getInt("port");
            startLogin();
        } else {
            // 需要通过https去获得host和port
            mDomain = bundle.getString("domain");
            // The domain path sets up the same progress UI itself, because it does not go through
            // startLogin.
            mProgress.setVisibility(View.VISIBLE);
            mTvStop.setVisibility(View.VISIBLE);
            mTvLoginStatus.setText(getString(R.string.logining_server));
            mTvLoginStatus.setTextColor(Color.YELLOW);
            startDomainLogin(mDomain);
        }
    }

    /******************************************************************************
     ******************************Business Logic********************************
     ******************************************************************************/

    private void startDomainLogin(final String domain) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because the HTTPS call blocks; the domain passed in
                // becomes the opid query value.
                String httpsUrl = "https://api.alarm-service.example/opid2host?opid=" + domain;
                // Path of a file named cert in the app's private files directory, handed to
                // CurlRequest along with the URL.
                String certPath = getFilesDir().getAbsolutePath() + "/cert";
                String result = CurlRequest.GetHttps(httpsUrl,certPath);
                // The result is split into a status and a body at the first comma only; with limit
                // 2, "200,{"host":"h","port":"80"}" yields "200" and the whole JSON, keeping its
                // inner comma.
                String[] results = result.split(",", 2);
                if (results[0].equals("200")) {
                    String host = null;
                    String port = null;
                    try {
                        JSONObject jresult = new JSONObject(results[1]);
                        host = jresult.getString("host");
                        port = jresult.getString("port");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same "host:...;port:..." layout that startLogin builds from the extras.
                    String server = "host:" + host + ";port:" + port;
                    // A lookup that the user stopped meanwhile starts no login.
                    if (!isFinishing()) mBinder.login(mUser, mPassword, server);
                } else {
                    // Any status other than "200" posts what 2, so the toast and finish run on the
                    // main thread through MsgHandler.
                    Message message = Message.obtain();
                    message.what = 2;
                    mMsgHandler.sendMessage(message);
                }
            }
        }).start();
    }


    /**
     * Direct path: shows the progress bar and stop control, then logs in with the host and port
     * taken from the extras.
     */
    void startLogin() {
        mProgress.setVisibility(View.VISIBLE);
        mTvStop.setVisibility(View.VISIBLE);
        String server = "host:" + mHost + ";port:" + mPort;
        mBinder.login(mUser, mPassword, server);
        mTvLoginStatus.setText(getString(R.string.logining_server));
        mTvLoginStatus.setTextColor(Color.YELLOW);
    }

    /**
     * Shared exit for the stop control and event 29; finish leads to onDestroy, which unregisters
     * from EventBus.
     */
    void stopLogin() {
        mProgress.setVisibility(View.INVISIBLE);
        mTvStop.setVisibility(View.GONE);
        mBinder.cancelLogin();
        finish();
    }
    /******************************************************************************
     ******************************OnClick********************************
     ******************************************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stop_login:
                // Resets mBinder before cancelling, in the same order as the timeout event.
                mBinder.resetInfo();
                stopLogin();
                break;
        }
    }


    /******************************************************************************
     ******************************MsgHandler********************************
     ******************************************************************************/
    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 29 finish without a message, code 2 shows the domain error toast first,
            // and any other code is ignored.
            switch (msg.what) {
                case 1:
                    finish();
                    break;
                case 2: // 域名解析失败
                    Toast.makeText(LoginProcessActivity.this, getString(R.string.toast_error_domain), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 29:
                    finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
