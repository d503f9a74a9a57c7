/*
 * Connects to a device whose address is typed in, logs in, and feeds channel 1's real-time stream
 * into a player drawn on view_PlayWindow, with a snapshot button as the only control. onCreate
 * starts the player and then asks for the address. Each confirmed address goes to realPlay, which
 * replaces any earlier DhNetSdk session unless a login is still running. The SDK callbacks report
 * failures through MsgHandler, which shows a toast and asks for the address again. The player
 * object lives as long as the activity, while mDhNetSDK is replaced on each attempt and released
 * in onDestroy.
 */
package com.welnonor.cisalarm.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.helpper.CisHelper;

/**
 * 视频调试：实时视频 of a Dahua device whose address is typed in by hand (opened from the help
 * page's title, without extras), on the fragment_dh_video layout. The address is asked at once,
 * and again after a failure; the login and channel 1's standard stream run on DhNetSdk, the
 * picture on DhPlayerSdk; btn_capture saves a snapshot.
 */
public class VideoWorkActivity extends Activity {

    /**
     * Message codes sent from the SDK callbacks to MsgHandler; both lead back to the address
     * dialog.
     */
    private static final int LOGIN_FAILURE = 100;
    private static final int REALPLAY_FAILURE = 101;

    // 通道1，标清码流
    private static final int CHANNEL = 1;
    private static final int STREAM_TYPE = 3;

    /**
     * Null until the first confirmed address; a new instance replaces it on each later attempt,
     * after the old one is released.
     */
    private DhNetSdk mDhNetSDK;
    private DhPlayerSdk mDhPlayerSDK;
    /**
     * Created on the main thread in onCreate, so messages posted from SDK callbacks are handled
     * there, where toasts and dialogs may be shown.
     */
    private Handler mMsgHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dh_video);

        mMsgHandler = new MsgHandler();
        mDhPlayerSDK = new DhPlayerSdk();
        mDhPlayerSDK.initPlayer(false, 1);
        // The player is running before any stream exists; realPlay's data callback only feeds it.
        mDhPlayerSDK.startPlayer((SurfaceView) findViewById(R.id.view_PlayWindow));

        // 只有实时视频和抓图，没有回放控制
        int[] unused = {R.id.btn_slow, R.id.btn_pause, R.id.btn_fast, R.id.btn_stop};
        for (int id : unused) {
            findViewById(id).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        // The dialog opens right away, so the screen starts with an empty player until a login
        // succeeds.
        inputAddress();
    }

    @Override
    protected void onDestroy() {
        // 先停网络码流，再关播放端口
        if (mDhNetSDK != null) {
            mDhNetSDK.release();
        }
        // mDhPlayerSDK is always set in onCreate, so it needs no null check, unlike mDhNetSDK,
        // which exists only after a confirmed address.
        mDhPlayerSDK.unInitPlayer();
        super.onDestroy();
    }

    /**
     * 输入设备地址；确定后连接设备
     */
    private void inputAddress() {
        // Inflated anew each time, so every dialog starts with empty fields; Cancel just closes it
        // and leaves the activity without a connection.
        final View view = getLayoutInflater().inflate(R.layout.dialog_dhvideo_manual_input, null);
        new AlertDialog.Builder(this).setTitle("请输入设备地址信息")
                .setIcon(android.R.drawable.ic_dialog_info).setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Address and port are trimmed; user name and password are taken as typed.
                        String ip = ((EditText) view.findViewById(R.id.edt_ip)).getText().toString().trim();
                        String port = ((EditText) view.findViewById(R.id.edt_port)).getText().toString().trim();
                        String user = ((EditText) view.findViewById(R.id.edt_username)).getText().toString();
                        String pwd = ((EditText) view.findViewById(R.id.edt_password)).getText().toString();
                        // The port must be one to five digits, so parseInt below cannot throw; an
                        // empty address or a port such as "80a" gives a toast, and the dialog
                        // closes without asking again.
                        if (ip.length() == 0 || !port.matches("\\d{1,5}")) {
                            Toast.makeText(VideoWorkActivity.this, "请输入正确的地址和端口", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        realPlay(ip, Integer.parseInt(port), user, pwd);
                    }
                }).show();
    }

    /**
     * 登录设备并打开通道1的实时码流；结果通过 mMsgHandler 回到界面
     */
    private void realPlay(String ip, int port, String user, String pwd) {
        // A login still in progress blocks a new one; otherwise the old session is released and
        // the player buffer reset, so data buffered from the previous stream is dropped before the
        // new one arrives.
        if (mDhNetSDK != null) {
            if (mDhNetSDK.mLogining) {
                Toast.makeText(this, getString(R.string.operate_after_connect_device), Toast.LENGTH_SHORT).show();
                return;
            }
            mDhNetSDK.release();
            mDhPlayerSDK.resetBuffer();
        }
        mDhNetSDK = new DhNetSdk();
        Toast.makeText(this, getString(R.string.connecting_device), Toast.LENGTH_SHORT).show();
        // The callback captures this local rather than the field, so a login that finishes after
        // mDhNetSDK was replaced still plays on the session that logged in.
        final DhNetSdk netSdk = mDhNetSDK;
        netSdk.login(ip, port, user, pwd, new DhNetSdk.LoginResultCallBack() {
            @Override
            public void OnLoginResult(long loginID) {
                // A login ID of 0 is the failure case.
                if (loginID == 0) {
                    mMsgHandler.sendEmptyMessage(LOGIN_FAILURE);
                    return;
                }
                // Only data of type 0 reaches the player; every other data type the callback
                // receives is dropped.
                boolean play = netSdk.realPlay(CHANNEL, STREAM_TYPE, new DhNetSdk.RealStreamCalllBack() {
                    @Override
                    public void invoke(long realHandle, int dataType, byte[] buffer, int bufSize, int param) {
                        // 只送视频数据（类型0）
                        if (dataType == 0) {
                            mDhPlayerSDK.inputData(buffer, bufSize);
                        }
                    }
                });
                // A false result is reported as REALPLAY_FAILURE, which goes through the handler
                // like a failed login.
                if (!play) {
                    mMsgHandler.sendEmptyMessage(REALPLAY_FAILURE);
                }
            }
        });
    }

    /**
     * 图片抓拍，存到 CisHelper.getStorgePath()
     */
    private void capture() {
        // A snapshot needs a session with a nonzero login handle; before a connection, or after a
        // failed login, a toast is shown instead.
        if (mDhNetSDK == null || mDhNetSDK.mLoginHandle == 0) {
            Toast.makeText(this, getString(R.string.operate_after_connect_device), Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is the current date-time plus ".jpeg" under the storage path; nothing is
        // shown when capturePic returns false.
        String path = CisHelper.getStorgePath() + CisHelper.getCurrentDatatime() + ".jpeg";
        if (mDhPlayerSDK.capturePic(path)) {
            Toast.makeText(this, getString(R.string.picture_save_to) + path, Toast.LENGTH_SHORT).show();
        }
    }

    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Both failures show a toast and reopen the address dialog, so a failed attempt leads
            // straight into the next one.
            switch (msg.what) {
                case LOGIN_FAILURE:
                    Toast.makeText(VideoWorkActivity.this, getString(R.string.connect_device_failure), Toast.LENGTH_SHORT).show();
                    inputAddress();
                    break;
                case REALPLAY_FAILURE:
                    Toast.makeText(VideoWorkActivity.this, getString(R.string.play_video_failure), Toast.LENGTH_SHORT).show();
                    inputAddress();
                    break;
            }
        }
    }
}
