/*
 * Plays back one recorded file from a video device. initData reads the terminal id and the file
 * from the intent, resolves the address, port and login from ThingsSDK sync variables, and starts
 * the player on the surface. PlayBack then logs in, directly or by P2P, and starts file playback.
 * The network layer feeds stream data to the player and reports positions through the two inner
 * callback classes; these and the login callbacks post messages to MsgHandler, which updates the
 * dialog, toasts and seek bar. m_nVideoStatus, nSpeedCur and m_bPause are shared by the buttons,
 * StopPlayBack and the callbacks.
 */
package com.welnonor.cisalarm.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.jnodesdk.ThingsSDK;

public class RecordPlayerActivity extends CisBaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private SurfaceView m_PlayView;
	/**
	 * Set to 1 only when startPlayBackByFile returns true; while it is 0, fast, slow and stop do
	 * nothing and pause starts PlayBack again.
	 */
	private int m_nVideoStatus; // 0：未播放，1：正在播放

	private DhNetSdk mDhNetSDK;
	private DhPlayerSdk mDhPlayerSDK;
	private Handler mMsgHandler;
	/**
	 * Codes posted to MsgHandler; the handler also switches on the literal codes 4, 6 and 7.
	 */
	private final static int CONNECT_DEV_FAILURE = 10;
	private final static int PLAY_VIDEO_FAILURE = 11;
	private final static int PLAY_VIDEO_SUCCESS = 12;
	private final static int PLAY_POS = 13;

	private NET_RECORDFILE_INFO gFocusFile;

	private ImageView mBtnCapturePic, mBtnFast, mBtnSlow, mBtnPause, mBtnStop;

	private SeekBar mSbSpeed;
	private String mDevIp;
	private int mPort;
	private String mUser;
	private String mPass;
	private String mTid;
	private boolean mWaitting;
	/**
	 * Labels indexed by nSpeedCur, so the index runs 0 to 12 and index 6 is 1X; each fast or slow
	 * press moves one step.
	 */
	private String[] strSpeed = { "1/64X", "1/32X", "1/16X", "1/8X", "1/4X",
			"1/2X", "1X", "2X", "4X", "8X", "16X", "32X", "64X" };
	private int nSpeedCur = 6;
	private String mP2PServer;
	private int mP2PServerPort = 8800;
	/**
	 * 0 logs in directly, 1 logs in through the P2P server, and any other value is reported as a
	 * connection failure.
	 */
	private int mConnectType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_player);

		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mTitleView.setText(R.string.video_record);
		mBtnCapturePic = (ImageView) findViewById(R.id.btn_capture);
		mBtnCapturePic.setVisibility(View.GONE);
		mBtnFast = (ImageView) findViewById(R.id.btn_fast);
		mBtnFast.setOnClickListener(this);
		mBtnSlow = (ImageView) findViewById(R.id.btn_slow);
		mBtnSlow.setOnClickListener(this);
		mBtnPause = (ImageView) findViewById(R.id.btn_pause);
		mBtnPause.setOnClickListener(this);
		mBtnStop = (ImageView) findViewById(R.id.btn_stop);
		mBtnStop.setOnClickListener(this);

		mSbSpeed = (SeekBar) findViewById(R.id.sb_speed);
		mSbSpeed.setVisibility(View.VISIBLE);
		mSbSpeed.setOnSeekBarChangeListener(this);
		m_PlayView = (SurfaceView) findViewById(R.id.view_PlayWindow);
	}

	@Override
	protected void initData() {
		mDhNetSDK = new DhNetSdk();
		mDhPlayerSDK = new DhPlayerSdk();
		mMsgHandler = new MsgHandler();
		mWaitting = false;
		m_nVideoStatus = 0;

		// The intent must carry extras with "tid" and "file", as bundle is used without a null
		// check.
		Bundle bundle = getIntent().getExtras();
		mTid = bundle.getString("tid");
		NET_RECORDFILE_INFO file = (NET_RECORDFILE_INFO) bundle
				.getSerializable("file");

		gFocusFile = file;

		mConnectType = ((CisApplication) getApplication())
				.getLocalConifgItem("config.video_connect_type");

		// Must run before PlayBack, which logs in with mDevIp, mPort, mUser, mPass and mP2PServer.
		initDevConfig();

		mDhPlayerSDK.initPlayer(false, 2);
		// The player runs on the surface before playback starts, so data from
		// fileDownloadDataCallBack has a target.
		mDhPlayerSDK.startPlayer(m_PlayView);

		PlayBack();
	}

	/**
	 * Shows the dialog, then either logs in (no handle yet) and starts playback inside the login
	 * callback, or reuses the handle at once. The result reaches the user only through a
	 * MsgHandler message; the return value is false on every path.
	 */
	public boolean PlayBack() {
		showDialog("");
		if (mDhNetSDK.mLoginHandle == 0L) {
			if (mConnectType == 0) {
				mDhNetSDK.login(mDevIp, mPort, mUser, mPass, new DhNetSdk.LoginResultCallBack() {
							@Override
							public void OnLoginResult(long lHandle) {
								Message msg = Message.obtain();
								// A nonzero handle means the login succeeded.
								if (lHandle != 0) {
									boolean ret = mDhNetSDK.startPlayBackByFile(
											gFocusFile,
											new fileDownLoadPosCallBack(),
											new fileDownloadDataCallBack());
									if (ret) {
										m_nVideoStatus = 1;
										msg.what = PLAY_VIDEO_SUCCESS;
									} else {
										m_nVideoStatus = 0;
										msg.what = PLAY_VIDEO_FAILURE;
									}
								} else {
									msg.what = CONNECT_DEV_FAILURE;
								}
								mMsgHandler.sendMessage(msg);
							}
						});
			} else if (mConnectType == 1) {
				// The P2P login also passes the terminal id, along with the server and its port.
				mDhNetSDK.loginByP2P(mP2PServer, mP2PServerPort, mTid, mPort, mUser,
						mPass, new DhNetSdk.LoginResultCallBack() {
							@Override
							public void OnLoginResult(long lHandle) {
								Message msg = Message.obtain();
								if (lHandle != 0) {
									boolean ret = mDhNetSDK.startPlayBackByFile(
											gFocusFile,
											new fileDownLoadPosCallBack(),
											new fileDownloadDataCallBack());
									if (ret) {
										m_nVideoStatus = 1;
										msg.what = PLAY_VIDEO_SUCCESS;
									} else {
										m_nVideoStatus = 0;
										msg.what = PLAY_VIDEO_FAILURE;
									}
								} else {
									msg.what = CONNECT_DEV_FAILURE;
								}

								mMsgHandler.sendMessage(msg);
							}
						});
			} else {
				Message msg = Message.obtain();
				msg.what = CONNECT_DEV_FAILURE;
				mMsgHandler.sendMessage(msg);
			}
		} else {
			// The status is cleared first and set to 1 only if the new playback starts.
			m_nVideoStatus = 0;
			boolean ret = mDhNetSDK.startPlayBackByFile(gFocusFile,
					new fileDownLoadPosCallBack(),
					new fileDownloadDataCallBack());
			if (ret)
				m_nVideoStatus = 1;
			Message msg = Message.obtain();
			if (m_nVideoStatus == 1)
				msg.what = PLAY_VIDEO_SUCCESS;
			else
				msg.what = PLAY_VIDEO_FAILURE;
			mMsgHandler.sendMessage(msg);
		}
		return false;
	}

	/**
	 * Clears playback state, undoes speed steps one at a time, resumes the player, resets the bar
	 * and pause icon, then stops the network playback last. Example: after two fast presses
	 * nSpeedCur is 8, so the first loop calls playBackSlow twice to reach 6.
	 */
	public void StopPlayBack() {
		m_nVideoStatus = 0;
		// The play port keeps its speed and pause state, so it is set back to 1X and playing too.
		while (nSpeedCur > 6 && mDhPlayerSDK.playBackSlow())
			nSpeedCur--;
		while (nSpeedCur < 6 && mDhPlayerSDK.playBackFast())
			nSpeedCur++;
		// Forced to 6 even if a loop stopped early because the player refused a step, so labels
		// restart at 1X.
		nSpeedCur = 6;
		// Resumes the player and restores m_bPause to its start value, so the next pause press
		// passes true again.
		mDhPlayerSDK.playBackPause(false);
		m_bPause = true;
		mSbSpeed.setProgress(0);
		mBtnPause.setImageResource(R.mipmap.video_play);
		mDhNetSDK.stopPlayBack();
	}

	@Override
	protected void onDestroy() {
		// Stops only a running playback, then releases the network layer before stopping and
		// uninitializing the player.
		if (m_nVideoStatus == 1) {
			StopPlayBack();
		}

		mDhNetSDK.release();
		mDhPlayerSDK.stopPlayer();
		mDhPlayerSDK.unInitPlayer();

		hideDialog();

		super.onDestroy();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// 只处理返回键按下，getRepeatCount() == 0 防止一次按键触发两次事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			StopPlayBack();
			m_nVideoStatus = 0;
			StopPlayBack();
			finish();
		}
		// The back event still reaches the base class after finish.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		int progress = seekbar.getProgress();
		// Seeks only while playing; the bar's maximum is totalPos from fileDownLoadPosCallBack, so
		// progress is in the same units.
		if (m_nVideoStatus == 1) {
			// Seeks to the bar's position at the moment the touch ends. The buffer reset drops
			// frames queued from the old position.
			mDhNetSDK.playBackSeek(-1, progress);
			mDhPlayerSDK.resetBuffer(); // 清除缓冲，防止有数帧残影突兀
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

	}

	/**
	 * Sets the bar's maximum to totalPos and posts currentPos as arg1 of PLAY_POS; the handler
	 * treats -1 as the end of playback.
	 */
	public class fileDownLoadPosCallBack implements DhNetSdk.DownLoadPosCallBack {
		@Override
		public void invoke(long userdata, int totalPos, int currentPos) {
			mSbSpeed.setMax(totalPos);
			Message msg = Message.obtain();
			msg.what = PLAY_POS;
			msg.arg1 = currentPos;
			mMsgHandler.sendMessage(msg);
		}
	}

	/**
	 * Passes data of type 0 to the player and returns the player's result; other types are dropped
	 * and return 0.
	 */
	public class fileDownloadDataCallBack implements
			DhNetSdk.DownLoadDataCallBack {
		@Override
		public int invoke(long lPlayHandle, int dwDataType, byte[] buffer,
				int dwBufSize) {
			if (dwDataType == 0x00) {
				return mDhPlayerSDK.inputData(buffer, buffer.length);
			}
			return 0;
		}
	}

	/**
	 * Created in initData, so it handles messages on the thread that ran onCreate.
	 */
	class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_VIDEO_FAILURE:
				hideDialog();
				// 播放视频失败
				if (msg.arg1 <= 0) {
					showToast(getString(R.string.play_video_failure_code)
							+ msg.arg2);
					showMoreConnectType(false);
				}
				break;
			case PLAY_VIDEO_SUCCESS:
				hideDialog();
				break;
			case CONNECT_DEV_FAILURE:
				hideDialog();
				// 连接设备失败
				showToast(getString(R.string.connect_device_failure));
				break;
			case PLAY_POS:
				// Non-negative positions move the bar, -1 stops playback, and other negative
				// values are ignored.
				if (msg.arg1 >= 0)
					mSbSpeed.setProgress(msg.arg1);
				else if (msg.arg1 == -1)
					StopPlayBack();
				break;
			case 4: {
				hideDialog();
				if (msg.arg1 <= 0) {
					showToast(getString(R.string.play_video_failure_code)
							+ msg.arg2);
					showMoreConnectType(false);
				}
			}
				break;
			case 6: {
				// Stores connection details from the message bundle; they are used by the next
				// login in PlayBack.
				Bundle data = msg.getData();
				String ip = data.getString("ip");
				String user = data.getString("user");
				String pwd = data.getString("pwd");
				int port = data.getInt("port");
				mDevIp = ip;
				mPort = port;
				mUser = user;
				mPass = pwd;
				showMoreConnectType(false);
			}
				break;
			case 7:
				hideDialog();
				// 连接设备失败
				showToast(getString(R.string.connect_device_failure));
				showMoreConnectType(false);
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Every call in this file passes false, which hides the view.
	 */
	void showMoreConnectType(boolean show) {
		View more_connect_type = findViewById(R.id.more_connect_type);
		if (show)
			more_connect_type.setVisibility(View.VISIBLE);
		else
			more_connect_type.setVisibility(View.GONE);
	}

	void initDevConfig() {
		// Three private ranges as pairs of numbers from CisHelper.ipToLong; the comparisons below
		// are strict, so a range's two ends fall outside it.
		long[][] lan_ip = new long[3][2];
		lan_ip[0][0] = CisHelper.ipToLong("10.0.0.1");
		lan_ip[0][1] = CisHelper.ipToLong("10.255.255.255");
		lan_ip[1][0] = CisHelper.ipToLong("172.16.0.0");
		lan_ip[1][1] = CisHelper.ipToLong("172.31.255.255");
		lan_ip[2][0] = CisHelper.ipToLong("192.168.0.0");
		lan_ip[2][1] = CisHelper.ipToLong("192.168.255.255");

		String raddr = ThingsSDK.GetSyncVar(mTid, "sessions.1.raddr");
		String ip = ThingsSDK.GetSyncVar(mTid,
				"sessions.1.runtime.devs.videos.default.access.ip");
		// An empty or "localhost" raddr, or one inside a range, selects the access.ip value; any
		// other raddr is used itself.
		if (raddr.length() > 0 && !raddr.equals("localhost")) {
			if ((CisHelper.ipToLong(raddr) > lan_ip[0][0]
					&& CisHelper.ipToLong(raddr) < lan_ip[0][1])
					|| (CisHelper.ipToLong(raddr) > lan_ip[1][0]
							&& CisHelper.ipToLong(raddr) < lan_ip[1][1])
					|| (CisHelper.ipToLong(raddr) > lan_ip[2][0]
							&& CisHelper.ipToLong(raddr) < lan_ip[2][1]))
				mDevIp = ip;
			else
				mDevIp = raddr;
		} else
			mDevIp = ip;
		String upnp_port = ThingsSDK
				.GetSyncVar(mTid,
						"sessions.1.runtime.devs.videos.default.access.upnp-port");
		// The UPnP port wins unless it is empty or "0"; if the plain port is empty as well, mPort
		// stays 0. A non-numeric value makes parseInt throw.
		if (upnp_port.length() > 0 && !upnp_port.equals("0")) {
			mPort = Integer.parseInt(upnp_port);
		} else {
			String port = ThingsSDK.GetSyncVar(mTid,
					"sessions.1.runtime.devs.videos.default.access.port");
			if (port.length() > 0)
				mPort = Integer.parseInt(port);
		}
		mUser = ThingsSDK.GetSyncVar(mTid,
				"sessions.1.runtime.devs.videos.default.access.user");
		mPass = ThingsSDK.GetSyncVar(mTid,
				"sessions.1.runtime.devs.videos.default.access.pass");
		// parseBoolean is true only for "true" in any case; otherwise mP2PServer stays unset.
		boolean usep2p = Boolean
				.parseBoolean(ThingsSDK
						.GetSyncVar(mTid,
								"sessions.1.runtime.devs.videos.default.access.p2p.enabled"));
		if (usep2p) {
			mP2PServer = ThingsSDK
					.GetSyncVar(mTid,
							"sessions.1.runtime.devs.videos.default.access.p2p.server");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		boolean ret;
		switch(v.getId()) {
            case R.id.btn_back:
				// Waits at most 30 × 100 ms = 3 s while mWaitting is true, and sleeps on the
				// thread handling the click.
				int timeout = 30;
				while (mWaitting && (timeout > 0)) {
					timeout--;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				StopPlayBack();

				m_nVideoStatus = 0;
				finish();
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
				break;
            case R.id.btn_fast:
				if (m_nVideoStatus == 0)
					break;
				// The network layer is asked to speed up only after the player accepts. Example:
				// from index 6 (1X) one press shows "2X"; at index 12 the label stays at 64X.
				ret = mDhPlayerSDK.playBackFast();
				if (ret) {
					if (nSpeedCur < strSpeed.length - 1) {
						nSpeedCur++;
						Toast.makeText(v.getContext(), strSpeed[nSpeedCur],
								Toast.LENGTH_SHORT).show();
					}
					mDhNetSDK.playBackFast();
				}
				break;
            case R.id.btn_slow:
				if (m_nVideoStatus == 0)
					break;
				ret = mDhPlayerSDK.playBackSlow();
				if (ret) {
					if (nSpeedCur > 0) {
						nSpeedCur--;
						Toast.makeText(v.getContext(), strSpeed[nSpeedCur],
								Toast.LENGTH_SHORT).show();
					}
					mDhNetSDK.playBackSlow();
				}
				break;
            case R.id.btn_pause:
				if (m_nVideoStatus == 0) {
					PlayBack();
					return;
				}
				// Both layers receive m_bPause, but only the network result flips it and changes
				// the icon.
				mDhPlayerSDK.playBackPause(m_bPause);
				ret = mDhNetSDK.playBackPause(m_bPause);
				if (ret) {
					m_bPause = !m_bPause;
					if (m_bPause) {
						mBtnPause.setImageResource(R.mipmap.video_play);
					} else {
						mBtnPause.setImageResource(R.mipmap.video_pause);
					}
				}
				break;
            case R.id.btn_stop:
				if (m_nVideoStatus == 0) {
					break;
				}
				StopPlayBack();
				break;
                default:
				break;
		}
	}

	/**
	 * The value passed to playBackPause on the next pause press.
	 */
	private boolean m_bPause = true;

}
