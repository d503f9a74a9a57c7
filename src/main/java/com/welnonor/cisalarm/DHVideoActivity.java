/*
 * Shows live video (mode 1) or playback of a recorded file (mode 2) from one device channel.
 * initDevConfig builds the address, credentials and channel from ThingsSDK sync variables.
 * RealPlay or PlayBack then logs in without blocking through DhSdkPlugin, and the stream callbacks
 * push raw bytes into an IPlaySDK port that draws on the SurfaceView. Login results, download
 * progress and manually entered addresses reach the UI as MsgHandler messages with what set to 4,
 * 5 and 6. The UI thread and the SDK callbacks share m_loginHandle, m_lStreamlHandle, m_nPlayPort
 * and m_nVideoStatus. InitPlayer has to run before any stream starts, and UnInitPlayer runs on
 * every exit path.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.CB_fHaveReConnect;
import com.company.NetSDK.CB_fSubDisConnect;
import com.company.NetSDK.CB_pfAudioDataCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_TALKDECODE_INFO;
import com.company.NetSDK.SDK_DEV_ENABLE_INFO;
import com.company.NetSDK.SDK_DEV_FUNC;
import com.company.PlaySDK.IPlaySDK;
import com.company.PlaySDK.IPlaySDKCallBack;
import com.welnonor.common.WaitDialog;
import com.welnonor.jnodesdk.ThingsSDK;
import com.mm.android.dhproxy.client.DHProxyClient;

public class DHVideoActivity extends Activity {

	/**
	 * Holds the login that RealPlay makes and the live stream; onDestroy logs it out.
	 */
	DhSdkPlugin mDhPlugin;
	DhSdk mDhSdk;
	
	Handler mMsgHandler;
	boolean mWaitting;
	boolean mActivityExist;
	LayoutInflater mLayoutInFlater;
	
	SurfaceView m_PlayView;
	ImageView mBtnTalk,mBtnListen,mBtnCapturePic,mBtnVideoQuality,mBtnFast,mBtnSlow,mBtnPause,mBtnStop;
	SeekBar mSbSpeed;
	
	/**
	 * 0 means no stream is running and 1 means a live or playback stream is open; the fast, slow,
	 * pause, stop and seek controls test this flag.
	 */
	int m_nVideoStatus;
	
	// DH-SDK相关参数
	SurfaceHolder holder;
	
	String mTid,mDevIp,mUser,mPass,mSchannel;
	int mPort,mChannel;
	
	/**
	 * Stays 0 until a login callback reports a nonzero handle; RealPlay, PlayBack,
	 * SwitchVideoQuality, startSpeak and capture all check it.
	 */
	long m_loginHandle = 0;
	/**
	 * Holds either the live-play handle or the playback handle, depending on mPlayType; 0 means no
	 * stream.
	 */
	long m_lStreamlHandle = 0;
	
	/**
	 * -1 means no player port is open; InitPlayer assigns a free port and UnInitPlayer resets it
	 * to -1.
	 */
	int m_nPlayPort=-1;
	int m_nLocalPort=0;
	
	boolean m_bP2P = true;
	/**
	 * The quality button flips this between 2 and 3, and a new value is kept only when the switch
	 * succeeds.
	 */
	int m_nStreamType=3;
	
	int mRecordFileTotleSize = 0;
	
	String mP2PServer = "";
	int mP2PServerPort = 8800;
	int mConnectType = -1;//连接方式，手动输入地址时为0
	
	int mPlayType = 1;//1为预览，2为回放
	
	long m_aacHandle = 0;
	long m_SpeckHandle = 0;
	long m_ListenHandle = 0;// 侦听句柄
	long m_TalkHandle = 0L;// 可以理解为语音对讲句柄
	/**
	 * Fixed player port for device talk audio; StartAudioRecord and StopAudioRecord use the same
	 * number, 99.
	 */
	int m_nTalkPort=99;
	boolean m_bListen = false;
	boolean m_bSpeak = false;
	/**
	 * Starts true, so the first press of the pause button sends pause flag 1 to both the player
	 * and the SDK, and then flips the flag to false.
	 */
	boolean m_bPause = true;
	
	/**
	 * Set only after the device reports playback speed control; when it is false, fast and slow
	 * change only the local player rate.
	 */
	boolean m_speedCtrl = false;
	

	private DHProxyClient p2pClient = null;
	
	private Dialog mLoadDialog;
	
	//***********************************回调声明*******************************************//
	PlayBackPosCallBack m_PlaybackPoscallback = new PlayBackPosCallBack();
	PlayBackDataCallBack m_Playbackcallback = new PlayBackDataCallBack();
	RealStreamCallBack mRealStreamCallback;
	
	RealStreamCallBack mDhRealStreamCallback = new RealStreamCallBack();
	DhDeviceAudioCallback mDhDevAudioCallback = new DhDeviceAudioCallback();
	
	/**用于处理预览过程中的消息*/
	class MsgHandler extends Handler{     
        @Override 
        public void handleMessage(Message msg){     
            switch (msg.what){
                // Login result from RealPlay or PlayBack. The loading dialog hides in every case,
                // and arg1 carries the handle cut to an int.
                case 4:
                	mLoadDialog.hide();
                	// A zero handle is a failed login; the toast shows the error code and the
                	// panel of other connection types appears.
                	if(msg.arg1 == 0){
                		Toast.makeText(DHVideoActivity.this, "播放视频失败,错误码:"+msg.arg2, Toast.LENGTH_SHORT).show();
                		showMoreConnectType(true);
                	}
                	break;
                // Download position from PlayBackPosCallBack; the seek bar max was already set to
                // the total size, so progress is in the same units.
                case 5: 
                	mSbSpeed.setProgress(msg.arg1);
                	break;
                // Address entered by hand in the dialog; it replaces the stored connection fields
                // before the play is tried again.
                case 6:
                	Bundle b = msg.getData();
            		String ip = b.getString("ip");
            		String user = b.getString("user");
            		String pwd = b.getString("pwd");
            		int port = b.getInt("port");
            		
            		mDevIp = ip;
            		mPort = port;
            		mUser = user;
            		mPass = pwd;
            		
                	// m_loginHandle is still 0 after a failed login, so these calls log in again
                	// with the new address.
                	if(mPlayType == 2)
                		PlayBack(0);
                	else
                		RealPlay();
                	
                	showMoreConnectType(false);
                	break;
                default: 
                break;     
            } 
            // 此处可以更新UI 
            super.handleMessage(msg);     
        }     
    }   
	
    public class DhDeviceAudioCallback implements DhSdk.DeviceAudioCallback
   	{

   		@Override
   		public void onAudioData(long lTalkHandle, byte[] pDataBuf, byte byAudioFlag) {
   			// Plays the device audio on the talk port only when it comes on the current talk
   			// handle, has flag 1, and listening is on.
   			if (m_TalkHandle == lTalkHandle
   					&& 1 == byAudioFlag
   					&& m_bListen)
   			{
   				
   				int n = IPlaySDK.PLAYInputData(m_nTalkPort, pDataBuf, pDataBuf.length);
   				if(n == 0)
   				{
   					System.out.println();
   				}
   			}
   		}
    }
    
	/**回放时录像文件下载位置回调*/
	public class PlayBackPosCallBack implements CB_fDownLoadPosCallBack 
	{
		@Override
		public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {
			// Both values come from the SDK in the same units, so the seek bar spans the whole
			// file.
			mRecordFileTotleSize = dwTotalSize;
			mSbSpeed.setMax(dwTotalSize);
			
			// Progress goes through the handler; what 5 in MsgHandler applies it to the seek bar.
			Message msg = Message.obtain();
			msg.what = 5;  
			msg.arg1 = dwDownLoadSize;
            mMsgHandler.sendMessage(msg);
		}
		
	}

	/**实时视频回调数据*/
	public class RealStreamCallBack implements DhSdkPlugin.DhRealStreamListener 
	{
		@Override
		public void OnReadDataCallBack(long lRealHandle, int dwDataType,
				byte[] pBuffer, int dwBufSize, int param) {
			// Only data type 0 is fed to the player, and only while a valid play port (above 0)
			// exists.
			if (dwDataType == 0 && m_nPlayPort > 0) {
				IPlaySDK.PLAYInputData(m_nPlayPort, pBuffer, pBuffer.length);
				 System.out.println();
			} 
		}

	}
	
	/**
	 * 回放时录像数据回调
	 * 
	 */
	public class PlayBackDataCallBack implements CB_fDataCallBack
	{
		@Override
		public int invoke(long lPlaybackHandle, int dwDataType, byte[] buffer,
				int dwBufferSize) {
			int isSucced;
			// Other data types are not fed to the player, and 0 is returned for them.
			if (dwDataType == 0) {
				isSucced = IPlaySDK.PLAYInputData(m_nPlayPort, buffer,
						buffer.length);
			} else {
				isSucced = 0;
			}
			return isSucced;
		}
		

	}
	
	/**录音数据回调，编码后作为对讲数据发送*/
	public class ReocrdAudioCallback implements IPlaySDKCallBack.pCallFunction
	{
		@Override
		public void invoke(byte[] pDataBuffer, int nBufferLen, long pUserData) {
			try {
				// Frames recorded before startSpeak sets m_bSpeak, or after stopSpeak clears it,
				// are dropped; errors in encoding or sending are swallowed.
				if (m_bSpeak == true) {

					byte[] encode =  AudioRecord(pDataBuffer);
					long l = (long)INetSDK.TalkSendData(m_TalkHandle, encode);
					int length = encode.length;
				}
			} catch (Exception ex) {
			}
		};

	}
	
	/**连接断开回调*/
	public class DeviceDisConnect implements CB_fDisConnect
	{
		@Override
		public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
		}
	}
	
	/**重新连接回调*/
	public class DeviceReConnect implements
			CB_fHaveReConnect {
		@Override
		public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
		}
	}
	
	/**子连接断开回调*/
	public class DeviceSubDisConnect implements CB_fSubDisConnect {
		@Override
		public void invoke(int emInterfaceType, boolean bOnline, long lOperateHandle, long lLoginID) {
		}
	}
	
	public class AudioDataCallBack implements CB_pfAudioDataCallBack
	{
		@Override
		public void invoke(long lTalkHandle, byte[] pDataBuf, byte byAudioFlag) {
			if (m_TalkHandle == lTalkHandle
					&& 1 == byAudioFlag
					&& m_bListen)
			{
				
				int n = IPlaySDK.PLAYInputData(m_nTalkPort, pDataBuf, pDataBuf.length);
				if(n == 0)
				{
					System.out.println();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dh_video);
		mLayoutInFlater = getLayoutInflater();
		Intent intent = getIntent();
		
		// The order here matters: initDevConfig needs mTid, and InitPlayer needs mPlayType, both
		// read from the intent extras.
		mDhSdk = new DhSdk();
		mMsgHandler = new MsgHandler();
		mWaitting = false;
		mActivityExist = true;
		
		p2pClient = new DHProxyClient();
		
		mLoadDialog = WaitDialog.createLoadingDialog(DHVideoActivity.this, "正在连接设备...", false);
		
		// The extras must carry "tid", "type" and "channel"; without them the reads below fail
		// before any view is set up.
		Bundle b = intent.getExtras();
		mTid = b.getString("tid");
		mPlayType = b.getInt("type");
		mSchannel = b.getString("channel");
		mDhPlugin = new DhSdkPlugin();
		// Fills mChannel, mDevIp, mPort, mUser, mPass, mP2PServer and mConnectType before RealPlay
		// or PlayBack runs below.
		initDevConfig(mSchannel);
		
		mBtnTalk = (ImageView)this.findViewById(R.id.btn_talk);
		mBtnListen = (ImageView)this.findViewById(R.id.btn_listen);
		mBtnCapturePic = (ImageView)this.findViewById(R.id.btn_capture);
		mBtnVideoQuality = (ImageView)this.findViewById(R.id.btn_quality);
		mBtnFast = (ImageView)this.findViewById(R.id.btn_fast);
		mBtnSlow = (ImageView)this.findViewById(R.id.btn_slow);
		mBtnPause = (ImageView)this.findViewById(R.id.btn_pause);
		mBtnStop = (ImageView)this.findViewById(R.id.btn_stop);
		mSbSpeed = (SeekBar)this.findViewById(R.id.sb_speed);
		
		// 初始化播放部件
		m_nVideoStatus = 0;
		m_PlayView = (SurfaceView) findViewById(R.id.view_PlayWindow);
		// The player port is opened before the surface callback is added, so surfaceCreated always
		// gets the port InitPlayer chose.
		InitPlayer();

		holder = m_PlayView.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				// Binds the player port to the drawing surface once the surface exists; if
				// InitPlayer failed the port may be -1.
				IPlaySDK.InitSurface(m_nPlayPort, m_PlayView);
			}

			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {

			}
		});
		
		
		ImageView imgBack = (ImageView)this.findViewById(R.id.btn_back);
		imgBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Waits at most 30 × 100 ms = 3 s for mWaitting to clear, blocking the UI thread
				// during the wait.
				int count = 30;
				while(mWaitting && count > 0){
					count--;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Tears down in this order: stream, talk, listen, player ports, and then the
				// finish animation.
				mActivityExist = false;
				
				if (mPlayType == 1) {
					StopRealPlay();
				} else if(mPlayType == 2) {
					StopPlayBack();
				}
				
				m_nVideoStatus = 0;
				
				stopSpeak();
				stopListen();
				UnInitPlayer();
				DHVideoActivity.this.finish();
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}			
		});
		mBtnCapturePic.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				capture();
			}			
		});
		mBtnVideoQuality.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				if(m_loginHandle != 0 && mPlayType == 1){					
					boolean bRet = false;
					// Toggles between 2 and 3: with the default 3 the first press asks for 2, and
					// on success shows the biaoqing icon.
					int nextType = m_nStreamType == 2 ? 3 : 2;					
					bRet = SwitchVideoQuality(nextType);
					if (bRet) {
						m_nStreamType = nextType;					
						if (m_nStreamType == 2) {
							mBtnVideoQuality.setImageResource(R.drawable.biaoqing);
						} else {
							mBtnVideoQuality.setImageResource(R.drawable.gaoqing);
						}
					}
				}
			}			
		});
		mBtnFast.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Fast and slow work only while a stream is open, and they change the local player
				// rate in every case.
				if (m_nVideoStatus != 0) {
					IPlaySDK.PLAYFast(m_nPlayPort);	
					// The SDK rate changes only when PlayBack found the speed-control function on
					// the device.
					if(m_speedCtrl)
					{
						boolean bRet = INetSDK.FastPlayBack(m_lStreamlHandle);
						if (!bRet) {
							INetSDK.GetLastError();
							System.out.println();
						}
					}				
				}				
			}			
		});
		mBtnSlow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(m_nVideoStatus != 0){
					IPlaySDK.PLAYSlow(m_nPlayPort);	
					if(m_speedCtrl)
					{
						boolean bRet = INetSDK.SlowPlayBack(m_lStreamlHandle);
						if (!bRet) {
							INetSDK.GetLastError();
							System.out.println();
						}
					}
				}				
			}			
		});
		mBtnPause.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {				
				// With no stream open (at start, or after Stop), the pause button starts playback
				// again from the beginning.
				if (m_nVideoStatus == 0) {
					PlayBack(0);
				} else {
					// The player and the SDK get the same flag; the local flag flips only when the
					// SDK call succeeds, so a failed call keeps the icon as it was.
					IPlaySDK.PLAYPause(m_nPlayPort, (short) (m_bPause == true ? 1 : 0));
					boolean bRet = INetSDK.PausePlayBack(m_lStreamlHandle, m_bPause);
					if(bRet)
					{
						m_bPause = m_bPause == false ? true : false;
						if(m_bPause){
							mBtnPause.setImageResource(R.drawable.video_play);
						}else{
							mBtnPause.setImageResource(R.drawable.video_pause);
						}
					}
				}
			}			
		});
		mBtnStop.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (m_nVideoStatus != 0) {
					StopPlayBack();
				}				
			}			
		});
		mSbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {				
				// Seeks only on release and only while playback runs; the position goes to the SDK
				// as its last argument, with -1 as the middle one.
				int nPos = seekBar.getProgress();						
				if (m_lStreamlHandle > 0&& m_nVideoStatus == 1) {				
					INetSDK.SeekPlayBack(m_lStreamlHandle, -1, nPos);	
					int i = mRecordFileTotleSize * nPos / 100;
					// Both player buffers are cleared, so data from before the seek is not shown
					// after the jump.
					IPlaySDK.PLAYResetBuffer(m_nPlayPort, 1);				
					IPlaySDK.PLAYResetBuffer(m_nPlayPort, 3);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		
		final View btnManualInput = this.findViewById(R.id.manual_input);//手动输入设备地址
		btnManualInput.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 				
				AlertDialog.Builder builder = new AlertDialog.Builder(DHVideoActivity.this);
				
				// The dialog view is inflated here, so each press builds fresh, empty fields.
				final View view = mLayoutInFlater.inflate(R.layout.dialog_dhvideo_manual_input, null);
				builder.setTitle("请输入设备地址信息").setIcon(
						android.R.drawable.ic_dialog_info).setView(view)
				.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String ip = ((EditText)view.findViewById(R.id.edt_ip)).getText().toString();
						// A non-numeric or empty port ends the click here, before any connection
						// state changes.
						int port;
						try {
							port = Integer.parseInt(((EditText)view.findViewById(R.id.edt_port)).getText().toString());
						} catch (NumberFormatException e) {
							return;
						}
						String user = ((EditText)view.findViewById(R.id.edt_username)).getText().toString();
						String pwd = ((EditText)view.findViewById(R.id.edt_password)).getText().toString();
						
						// Type 0 marks a manually entered address for the next login.
						mConnectType = 0;
						// The new address is applied through the handler, which also hides the
						// panel of other connection types.
						Message msg=Message.obtain();
		                msg.what = 6;  
		                Bundle b = new Bundle();

		                b.putString("ip", ip);
		                b.putInt("port", port);
		                b.putString("user", user);
		                b.putString("pwd", pwd);
		                
		                msg.setData(b);
		                mMsgHandler.sendMessage(msg);
					}
				});
				builder.show();
			}
		});		
		
		// Live mode hides the playback controls, starts RealPlay, and wires talk and listen;
		// playback mode hides capture, talk, listen and quality instead.
		if(mPlayType == 1)
		{
			((TextView)findViewById(R.id.page_title)).setText("实时视频");
			mBtnFast.setVisibility(View.GONE);
			mBtnSlow.setVisibility(View.GONE);
			mBtnPause.setVisibility(View.GONE);
			mBtnStop.setVisibility(View.GONE);
			
			RealPlay();
			
			mBtnTalk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// The talk button icon changes only when startSpeak returns true, so a failed
					// start leaves the idle icon shown.
					if (m_bSpeak == false) {
						boolean bRet = startSpeak();
						if (!bRet) {
							Toast.makeText(DHVideoActivity.this, "开启喊话失败",
									Toast.LENGTH_SHORT).show();
						}
						else
						{
							mBtnTalk.setImageResource(R.drawable.shuohuadianji);
						}
					} else {
						stopSpeak();
						mBtnTalk.setImageResource(R.drawable.shuohua);
					}
				}
			});

			mBtnListen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Listening needs an open stream and a login; startListen returns false before
					// either exists.
					if (m_bListen == false) {
						boolean bRet = startListen();
						if (!bRet) {
							Toast.makeText(DHVideoActivity.this, "开启监听失败",
									Toast.LENGTH_SHORT).show();
						}
						else
						{
							mBtnListen.setImageResource(R.drawable.jiantingdianji);
						}
					} else {
						stopListen();
						mBtnListen.setImageResource(R.drawable.jianting);
					}
				}
			});
		}else if(mPlayType == 2)
		{
			mBtnCapturePic.setVisibility(View.GONE);
			mBtnTalk.setVisibility(View.GONE);
			mBtnListen.setVisibility(View.GONE);
			mBtnVideoQuality.setVisibility(View.GONE);
			mSbSpeed.setVisibility(View.VISIBLE);
			
			((TextView)findViewById(R.id.page_title)).setText("视频回放");
			PlayBack(0);
		}
	}

	/**
	 * 初始化播放库资源
	 */
	private boolean InitPlayer() {
		// Takes a free port, opens a stream on it with a 1024 × 1024 byte buffer, and starts play
		// on the SurfaceView.
		m_nPlayPort = IPlaySDK.PLAYGetFreePort();
		int nOpenRet = IPlaySDK.PLAYOpenStream(m_nPlayPort, null, 0,1024 * 1024);
		
		// Playback streams use stream open mode 1, and this must be set before any data arrives.
		if(mPlayType == 2)
			IPlaySDK.PLAYSetStreamOpenMode(m_nPlayPort, 1);
		// A nonzero result means the stream opened; if play then fails, the stream closes and the
		// port goes back to -1.
		if (nOpenRet != 0) {
			int nPlayRet = IPlaySDK.PLAYPlay(m_nPlayPort, m_PlayView);

			if (nPlayRet == 0) {
				IPlaySDK.PLAYCloseStream(m_nPlayPort);
				m_nPlayPort = -1;
			}
		}
		// The talk port 99 is opened for audio only, with no view, and its sound is switched on
		// now, so later talk data plays at once.
		IPlaySDK.PLAYOpenStream(m_nTalkPort, null, 0, 1024 * 1024);
		IPlaySDK.PLAYPlay(m_nTalkPort, null);
		IPlaySDK.PLAYPlaySoundShare(m_nTalkPort);

		return true;
	}

	/**
	 * 反初始化播放库资源
	 */
	private boolean UnInitPlayer() {
		// The video port is released only if InitPlayer left one open; the talk port 99 is stopped
		// in every case.
		if (m_nPlayPort != -1) {
			IPlaySDK.PLAYStop(m_nPlayPort);
			IPlaySDK.PLAYStopSoundShare(m_nPlayPort);
			IPlaySDK.PLAYCloseStream(m_nPlayPort);
			m_nPlayPort = -1;
		}
		IPlaySDK.PLAYStop(m_nTalkPort);
		IPlaySDK.PLAYStopSoundShare(m_nTalkPort);
		IPlaySDK.PLAYCloseStream(m_nTalkPort);
		// Returns false in every case, and no caller uses the result.
		return false;
	}
	
    public void DhLogin() {
    }
    
    public boolean RealPlay() {	
    	//开始播放
		if(m_loginHandle == 0l)
		{
			// The dialog stays up until the what 4 message from the login callback hides it.
			mLoadDialog.show();
			
			// Login finishes later through the callback; RealPlay returns before a handle or
			// stream exists.
			mDhPlugin.login(mDevIp,mPort,mUser,mPass,mTid,mP2PServer,mP2PServerPort,mConnectType,
				new DhSdkPlugin.DahuaLoginResultCallback(){

					@Override
					public void OnLoginResult(long handle, int errCode) {						
						Message msg=Message.obtain();
		                msg.what = 4;  
		                msg.arg1 = (int) handle;
		                msg.arg2 = errCode;
		                mMsgHandler.sendMessage(msg);
		                
		                // On success the handle is stored first, because realPlay and later
		                // controls depend on m_loginHandle.
		                if(handle != 0){
		                	m_loginHandle = handle;
		                	
	                		// The plugin takes a zero-based channel, so channel 3 from the config
	                		// is opened as 2.
	                		long lPlayHandler = mDhPlugin.realPlay(mChannel-1,m_nStreamType,mDhRealStreamCallback);
	                		if(lPlayHandler == 0)
	                			// Toast needs a Looper, so it is shown on the UI thread.
	                			runOnUiThread(new Runnable(){
	                				@Override
	                				public void run() {
	                					Toast.makeText(DHVideoActivity.this, "预览视频失败", Toast.LENGTH_SHORT).show();
	                				}
	                			});
	                		else{
	                			m_nVideoStatus = 1;
	                			m_lStreamlHandle = lPlayHandler;
	                		}
		                }
					}

				}
			);
		}
    	else
    	{
    		// A login is already open, for example after a quality switch or a second call, so
    		// play starts at once on the UI thread.
    		long lPlayHandler = mDhPlugin.realPlay(mChannel-1,m_nStreamType,mDhRealStreamCallback);
    		if(lPlayHandler == 0)
    			Toast.makeText(DHVideoActivity.this, "预览视频失败", Toast.LENGTH_SHORT).show();
    		else{
    			m_nVideoStatus = 1;
    			m_lStreamlHandle = lPlayHandler;
    		}
    	}
    	
    	// Returns true in every case; a failure shows up only as a toast or as m_nVideoStatus
    	// staying 0.
    	return true;
    }
    
    public boolean SwitchVideoQuality(int nextType){
    	boolean bRet = false;
    	
    	// A quality switch needs a login; the caller only allows it in live mode.
    	if(m_loginHandle == 0l)
		{
			Toast.makeText(DHVideoActivity.this, "切换视频清晰度失败", Toast.LENGTH_SHORT).show();
		}
    	else
    	{
    		// The old stream is closed and the player's source buffer is cleared, so frames from
    		// both stream types are never mixed.
    		mDhPlugin.stopRealPlay();	
    		m_lStreamlHandle = 0;
    		IPlaySDK.PLAYResetSourceBuffer(m_nPlayPort);
    		
    		// Example: with m_nStreamType 3 and nextType 2, a failed open reopens type 3 below,
    		// and the caller keeps 3.
    		long lPlayHandler = mDhPlugin.realPlay(mChannel-1,nextType,mDhRealStreamCallback);
    		
    		if(lPlayHandler != 0){
    			m_lStreamlHandle = lPlayHandler;
    			bRet = true;
    		}else{
    			// The previous stream type, which the caller keeps on failure, is reopened.
    			m_lStreamlHandle = mDhPlugin.realPlay(mChannel-1,m_nStreamType,mDhRealStreamCallback);
    			if(m_lStreamlHandle == 0)
    				m_nVideoStatus = 0;
    		}
    	}
		
		return bRet;
    }  

    public void StopRealPlay() {
		// The status is cleared first, so the controls stop acting even when no handle was open.
		m_nVideoStatus = 0;
		if (m_lStreamlHandle != 0) {
			mDhPlugin.stopRealPlay();		
			m_lStreamlHandle = 0;
		}
	}
    
    public boolean PlayBack(int nStreamType) {
    	// Clears the progress and the stored total, so a restarted file begins at 0 until the
    	// position callback reports its size.
    	mSbSpeed.setProgress(0);
    	mRecordFileTotleSize = 0;
    	
		if(m_loginHandle == 0l)
		{
			mLoadDialog.show();
			
			// This login uses a new plugin instance, not mDhPlugin, and its handle is released in
			// onDestroy through mDhSdk.
			DhSdkPlugin plugin = new DhSdkPlugin();
			plugin.login(mDevIp,mPort,mUser,mPass,mTid,mP2PServer,mP2PServerPort,mConnectType,
					new DhSdkPlugin.DahuaLoginResultCallback(){
	
						@Override
						public void OnLoginResult(long handler, int errCode) {
							Message msg=Message.obtain();
			                msg.what = 4;  
			                msg.arg1 = (int) handler;
			                msg.arg2 = errCode;
			                mMsgHandler.sendMessage(msg);
			                
			                if(handler != 0){
			                	m_loginHandle = handler;
			                	
			                	// Plays the file chosen in RePlaySetActivity.gFocusFile, using the
			                	// position and data callbacks defined above.
			                	long lPlayHandler = INetSDK.PlayBackByRecordFileEx(m_loginHandle, 
			            				RePlaySetActivity.gFocusFile, 
			            				m_PlaybackPoscallback, 
			            				m_Playbackcallback);
							
								if (lPlayHandler != 0) {
									m_lStreamlHandle = lPlayHandler;					
									
									SDK_DEV_ENABLE_INFO stEnableInfo = new SDK_DEV_ENABLE_INFO();
									// Asks the device which functions it has, with query type 26
									// and a 3000 wait, to decide whether SDK rate control can be
									// used.
									if (INetSDK.QuerySystemInfo(m_loginHandle,
											26, stEnableInfo, 3000)) {
										// A nonzero entry turns on SDK fast and slow; the flag is
										// never turned off here.
										if(stEnableInfo.IsFucEnable[SDK_DEV_FUNC.EN_PLAYBACK_SPEED_CTRL]!=0)
										{
											m_speedCtrl = true;
										}
									}
									
									m_nVideoStatus = 1;
								}
			                }
						}
	
					}
				);
		}else
		{	
	        long lPlayHandler = INetSDK.PlayBackByRecordFileEx(m_loginHandle, 
	        												RePlaySetActivity.gFocusFile, 
	        												m_PlaybackPoscallback, 
	        												m_Playbackcallback);
			
			// Same start as in the login callback, used when a login already exists, for example
			// when Pause restarts a stopped file.
			if (lPlayHandler != 0) {
				m_lStreamlHandle = lPlayHandler;
				
				m_nVideoStatus = 1;
				
				SDK_DEV_ENABLE_INFO stEnableInfo = new SDK_DEV_ENABLE_INFO();
				if (INetSDK.QuerySystemInfo(m_loginHandle,
						26, stEnableInfo, 3000)) {
					if(stEnableInfo.IsFucEnable[SDK_DEV_FUNC.EN_PLAYBACK_SPEED_CTRL]!=0)
					{
						m_speedCtrl = true;
					}
				}
					
			}
		}
		return true;
	}

	public void StopPlayBack() {
		// Resets the status, progress and pause icon before the handle check, so the UI shows
		// stopped even with no stream open.
		m_nVideoStatus = 0;
		mRecordFileTotleSize = 0;
		mSbSpeed.setProgress(0);
		mBtnPause.setImageResource(R.drawable.video_play);
		if (m_lStreamlHandle != 0) {
			// Exceptions from the SDK are caught, so the handle is cleared in every case.
			try {
				INetSDK.StopPlayBack(m_lStreamlHandle);
				IPlaySDK.PLAYResetSourceBuffer(m_nPlayPort);
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_lStreamlHandle = 0;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Streams, talk and player ports are also stopped here, for a destroy that skips both
		// back paths. Listening is stopped before talk so that stopSpeak releases the talk
		// handle too.
		if (mPlayType == 1) {
			StopRealPlay();
		} else if(mPlayType == 2) {
			StopPlayBack();
		}
		stopListen();
		stopSpeak();
		UnInitPlayer();
		
		// The plugin login is closed next. A handle from PlayBack's own plugin login is then
		// released through mDhSdk.
		mDhPlugin.logout();
		mDhSdk.Release();
		if(m_loginHandle!=0)
		{
			mDhSdk.Loginout(m_loginHandle);
			m_loginHandle=0;
		}
		
		// dismiss, not hide, releases the dialog's window before the activity goes away.
		mLoadDialog.dismiss();
		
		super.onDestroy();
	}
	
	boolean startSpeak() {
		boolean bRet = false;
		// Talk needs both a login and an open stream.
		if (m_lStreamlHandle != 0 && m_loginHandle != 0) {
			// An existing talk handle, for example one kept by stopSpeak while listening, is
			// reused rather than opened again.
			if (m_TalkHandle == 0L) {// 可以认为该值存在就为已经开始了

				// Device audio on this handle is passed to DhDeviceAudioCallback, which plays it
				// on port 99 only while listening.
				m_TalkHandle = mDhSdk.startAudio(m_loginHandle, mDhDevAudioCallback);
				if (m_TalkHandle == 0) {
					return false;
				}
			}

			int nFrameLength = 1280;

			ReocrdAudioCallback audiorecordcallback = new ReocrdAudioCallback();
			// Starts microphone capture; each frame goes to ReocrdAudioCallback, which sends it
			// only once m_bSpeak is true.
			int nRet = IPlaySDK.PLAYOpenAudioRecord(audiorecordcallback, 16,
					8000, nFrameLength, 0L);
			

			SDKDEV_TALKDECODE_INFO info = new SDKDEV_TALKDECODE_INFO();
			// Both device mode calls (modes 2 and 1) must succeed; if either fails, capture is
			// closed and the talk handle stays open.
			if (!INetSDK.SetDeviceMode(m_loginHandle,
					2,
					info)) {
				nRet = IPlaySDK.PLAYCloseAudioRecord();
				return false;
			}

			if (!INetSDK.SetDeviceMode(m_loginHandle,
					1, null)) {
				nRet = IPlaySDK.PLAYCloseAudioRecord();
				return false;
			}

			// m_bSpeak takes the result of this last step, so capture can be open while nothing is
			// sent.
			bRet = mDhSdk.startSpeak(m_loginHandle);
			m_bSpeak = bRet;
		}

		return bRet;
	}

	boolean stopSpeak() {
		// The talk handle is kept while listening, because DhDeviceAudioCallback matches incoming
		// audio against m_TalkHandle.
		if(!m_bListen){
			mDhSdk.stopAudio(m_TalkHandle);
			m_TalkHandle = 0;
		}
		// Capture is closed in every case, even when talk was never started.
		IPlaySDK.PLAYCloseAudioRecord();
		m_bSpeak = false;
		return true;
	}

	boolean startListen() {
		boolean bRet = false;
		if (m_loginHandle != 0 && m_lStreamlHandle != 0) {
			
			// Listening only turns on sound from the video port; device talk audio reaches port 99
			// only while m_bListen is true.
			IPlaySDK.PLAYPlaySoundShare(m_nPlayPort);
			
			m_bListen = true;
			bRet = true;
		}

		return bRet;
	}

	boolean stopListen() {
		boolean bRet = false;
		
		// Clearing the flag first stops DhDeviceAudioCallback from feeding port 99 at once.
		m_bListen = false;

		IPlaySDK.PLAYStopSoundShare(m_nPlayPort);
		
		return bRet;
	}
	
	boolean StartAudioRecord() {
		  boolean bRet = false;
		  
		  // 开启播放库
		  int nSessionID = 99;
		  // Opens port 99 on its own, with a 1 MiB buffer; each step that fails closes what the
		  // steps before it opened.
		  boolean bOpenRet = IPlaySDK.PLAYOpenStream(nSessionID, null, 0, 1024 * 1024) == 0 ? false : true;

		  if (bOpenRet) {
		   boolean bPlayRet = IPlaySDK.PLAYPlay(nSessionID, null) == 0 ? false : true;
		   if (bPlayRet) {
		    // 播放库播放音频
		    IPlaySDK.PLAYPlaySoundShare(nSessionID);

		    // 开启获取录音数据
		    boolean bSuccess = false;
		    int nFrameLength = 1280;
		    ReocrdAudioCallback m_audiorecordcallback = new ReocrdAudioCallback();
		    if (IPlaySDK.PLAYOpenAudioRecord(m_audiorecordcallback, 16, 8000, nFrameLength, 0L) != 0) {
		     bSuccess = true;
		    }
		    if (bSuccess) {
		     bRet = true;
		    } else {
		     IPlaySDK.PLAYStopSoundShare(nSessionID);
		     IPlaySDK.PLAYStop(nSessionID);
		     IPlaySDK.PLAYCloseStream(nSessionID);
		    }
		   } else {
		    IPlaySDK.PLAYCloseStream(nSessionID);
		   }	
		  }
		  	  
		  // The flag records whether capture was opened here, so StopAudioRecord closes only what
		  // this method started.
		  m_bOpenAudioRecord = bRet;

		  return m_bOpenAudioRecord;
		 }

		 boolean StopAudioRecord() {
		  if (m_bOpenAudioRecord) {
		   // Ports 99 and 100 are stopped and closed only if closing capture succeeds; otherwise
		   // the flag stays set.
		   boolean bRet = IPlaySDK.PLAYCloseAudioRecord() == 0 ? false : true;
		    
		   if (bRet) {
		    m_bOpenAudioRecord = false;
		    IPlaySDK.PLAYStop(100);
		    IPlaySDK.PLAYStop(99);
		    IPlaySDK.PLAYStopSoundShare(100);
		    IPlaySDK.PLAYStopSoundShare(99);
		    
		    IPlaySDK.PLAYCloseStream(100);			
		    IPlaySDK.PLAYCloseStream(99);
		   }
		  }
		  // Returns false in every case, whether or not capture was closed.
		  return false;
	}
	
	boolean m_bOpenAudioRecord;
	
	private void capture(){
		// Capture needs a login and an open player port.
		if(0 == m_loginHandle || m_nPlayPort < 0) return;
		
		// The file name is the storage path plus the current date-time text, ending in ".jpeg".
		String saveFilePath = CisHelper.getStorgePath() + CisHelper.getCurrentDatatime() + ".jpeg";
		int nRet = IPlaySDK.PLAYCatchPicEx(m_nPlayPort, saveFilePath, 1);
		
		// A zero result means no picture was saved, so no toast is shown.
		if(nRet == 0)
		{
			return;
		}
		
		Toast.makeText(this, "截图保存在:"+saveFilePath, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Acts only on the first down event, so a key held down does not tear down again; the
			// event still goes on to super.
			if (event.getRepeatCount() == 0
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (mPlayType == 1) {
					StopRealPlay();
				} else if(mPlayType == 2) {
					StopPlayBack();
				}
				// Same teardown as the back button, but with no wait for mWaitting and no custom
				// transition.
				m_nVideoStatus = 0;
				stopSpeak();
				stopListen();
				UnInitPlayer();

				finish();
			}
		}

		return super.dispatchKeyEvent(event);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    byte[] AudioRecord(byte[] pDataBuffer)
	{
		// Encodes one PCM frame with the SDK's g711aEncode into a 100 KiB scratch buffer, then
		// copies the result behind an 8-byte header.
		int DataLength = pDataBuffer.length;

		byte[] pbOut = new byte[1024 * 100];

		int iCbLen = INetSDK.g711aEncode(pDataBuffer, pbOut, DataLength);

		byte[] pCbData = new byte[iCbLen + 8];
		pCbData[0] = 0;
		pCbData[1] = 0;
		pCbData[2] = 1;
		pCbData[3] = (byte) 0xF0;
 
		pCbData[4] = 14;
		pCbData[5] = 2;
		// Bytes 6 and 7 hold the encoded length, low byte first: 640 gives 0x80 then 0x02. Lengths
		// above 65535 keep only their low 16 bits.
		pCbData[6] = (byte) (iCbLen & 0x000000ff);
		pCbData[7] = (byte) (iCbLen >> 8);
		System.arraycopy(pbOut, 0, pCbData, 8, iCbLen);

		return pCbData;

	}
    
	void showMoreConnectType(boolean enable){
		View v = this.findViewById(R.id.more_connect_type);
		if(enable)
			v.setVisibility(View.VISIBLE);
		else
			v.setVisibility(View.GONE);
	}
	
	//读取设备连接参数，公网地址属于内网网段时使用设备本地IP
	void initDevConfig(String chName){
		// The channel name has the form "<part>.ch<n>": "*.ch1" uses the top-level device keys,
		// and "abc.ch2" uses part "abc" and channel 2. A name without ".ch" throws here.
		String[] tmp = chName.split("\\.ch");
		mChannel = Integer.parseInt(tmp[1]);
		
		// Three private IPv4 ranges as numeric lower and upper bounds; the device's public address
		// is tested against them.
		long[][] localIp = new long[3][2];
		localIp[0][0] = CisHelper.ipToLong("10.0.0.1");
		localIp[0][1] = CisHelper.ipToLong("10.255.255.255");
		localIp[1][0] = CisHelper.ipToLong("172.16.0.0");
		localIp[1][1] = CisHelper.ipToLong("172.31.255.255");
		localIp[2][0] = CisHelper.ipToLong("192.168.0.0");
		localIp[2][1] = CisHelper.ipToLong("192.168.255.255");
		
		// "*" reads the device keys under sessions.1.runtime.devs; any other part name reads the
		// keys under sessions.1.runtime.parts.<name>.
		if(tmp[0].equals("*"))
		{
			String sInternetIp = ThingsSDK.GetSyncVar(mTid,"sessions.1.raddr");
			String sLocalIp = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.ip");
			if(sInternetIp.length() > 0 && !sInternetIp.equals("localhost")){
				// The bounds are exclusive: an address equal to a listed endpoint counts as
				// public. If the remote address is private, the device's own access IP is used.
				if(CisHelper.ipToLong(sInternetIp)>localIp[0][0] && 
						CisHelper.ipToLong(sInternetIp)<localIp[0][1] ||
						CisHelper.ipToLong(sInternetIp)>localIp[1][0] && 
						CisHelper.ipToLong(sInternetIp)<localIp[1][1] ||
						CisHelper.ipToLong(sInternetIp)>localIp[2][0] && 
						CisHelper.ipToLong(sInternetIp)<localIp[2][1])
					mDevIp = sLocalIp;
				else
					mDevIp = sInternetIp;
			}
			else{
				mDevIp = sLocalIp;
			}
			
			String upnpPort = ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.devs.videos.default.access.upnp-port");
			// A UPnP port other than empty or "0" wins; otherwise the plain access port is used,
			// and if that is empty mPort stays 0.
			if(upnpPort.length() > 0 && !upnpPort.equals("0")){
				mPort = Integer.parseInt(upnpPort);
			}
			else{
				String port = ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.devs.videos.default.access.port");
				if(port.length() > 0)
					mPort = Integer.parseInt(port);
			}
			
			mUser =ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.devs.videos.default.access.user");
			mPass = ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.devs.videos.default.access.pass");
			
			// P2P is on only when the variable parses as "true", ignoring case; otherwise
			// mP2PServer stays empty.
			boolean bEnableP2P = Boolean.parseBoolean(ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.devs.videos.default.access.p2p.enabled"));
			
			if(bEnableP2P)
				mP2PServer = ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.devs.videos.default.access.p2p.server");
		}
		else{
			String sInternetIp = ThingsSDK.GetSyncVar(mTid,"sessions.1.raddr");
			String sLocalIp = ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.parts."+tmp[0]+
					".devs.videos.default.access.ip");
			
			if(sInternetIp.length() > 0 && !sInternetIp.equals("localhost")){
				if(CisHelper.ipToLong(sInternetIp)>localIp[0][0] && 
						CisHelper.ipToLong(sInternetIp)<localIp[0][1] ||
						CisHelper.ipToLong(sInternetIp)>localIp[1][0] && 
						CisHelper.ipToLong(sInternetIp)<localIp[1][1] ||
						CisHelper.ipToLong(sInternetIp)>localIp[2][0] && 
						CisHelper.ipToLong(sInternetIp)<localIp[2][1])
					mDevIp = sLocalIp;
				else
					mDevIp = sInternetIp;
			}
			else{
				mDevIp = sLocalIp;
			}
			
			String port = ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.parts."+tmp[0]+
					".devs.videos.default.access.upnp-port");
			
			if(port.length() > 0 && !port.equals("0"))
				mPort = Integer.parseInt(port);
			else{
				port = ThingsSDK.GetSyncVar(mTid, 
						"sessions.1.runtime.parts."+tmp[0]+
						".devs.videos.default.access.port");

				if(port.length() > 0)
					mPort = Integer.parseInt(port);
			}
						
			mUser =ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.parts."+tmp[0]+
					".devs.videos.default.access.user");
			mPass = ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.parts."+tmp[0]+
					".devs.videos.default.access.pass");
					
			boolean bEnableP2P = Boolean.parseBoolean(ThingsSDK.GetSyncVar(mTid, 
					"sessions.1.runtime.parts."+tmp[0]+
					".devs.videos.default.access.p2p.enabled"));
			
			if(bEnableP2P)
				mP2PServer = ThingsSDK.GetSyncVar(mTid, 
						"sessions.1.runtime.parts."+tmp[0]+
						".devs.videos.default.access.p2p.server");		
			
			// After the reads, mTid becomes the part name, so "abc.ch2" logs in with tid "abc".
			mTid = tmp[0];
		}
		
		// A missing setting falls back to "0"; a setting that is not a number throws here.
		String value = MainActivity.getLocalCfg("video_connect_mode");
		if(value == null)
			value = "0";
		mConnectType = Integer.parseInt(value);
	}
}
