/*
 * Plays live video from the video channels of one device entry. It builds a channel list from
 * variables read through ThingsSDK, logs in to the chosen channel either directly or through a P2P
 * server, and feeds the stream into a player drawn on the VideoPlayer surface. The login callback
 * reports back by posting LOGIN_FAILURE, REALPLAY_FAILURE or REALPLAY_SUCCESS to MsgHandler, which
 * hides the loading view and clears mWaiting; while mWaiting is set, clicks and the back key are
 * refused. Talk, listen, snapshot, quality switching and pan/tilt/zoom all act on the session held
 * in mDhNetSDK and m_loginHandle, so they depend on an earlier RealPlay. Talk and listen are kept
 * mutually exclusive, and starting a new channel first tears down whichever of them is active.
 */
package com.welnonor.cisalarm.player;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.Direction;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.utils.OnMuiltiTouchListener;
import com.welnonor.cisalarm.view.DirectionView;
import com.welnonor.cisalarm.view.GridViewTextView;
import com.welnonor.cisalarm.view.popupwindow.ProgressPopupWindow;
import com.welnonor.cisalarm.view.popupwindow.VideoLoadPopupWindow;
import com.welnonor.cisalarm.view.ZoomView;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the back image, the full-screen button, the player
 * view and the bottom control buttons, and onClick dispatches on the view id.
 */
@SuppressLint("ResourceAsColor")
public class PlayerActivity extends CisBaseActivity  implements View.OnClickListener {
	
	private static final String TAG = "PlayerActivity";
	VideoPlayer        mVideoPlayer;
    SurfaceHolder      holder;
    
    DhNetSdk		   mDhNetSDK; 
    DhPlayerSdk        mDhPlayerSDK;
    DhPlayerSdk        mDhTalkPlayerSDK;
    
    /**
     * Starts at -1 and is not assigned anywhere in this class; PlaybackStreamCallback forwards
     * data only when it is above 0.
     */
    int                m_nPlayPort = -1;
    int                m_nTalkPort = 99;
    VideoLoadPopupWindow mLoadWindow;
    ProgressPopupWindow mWaitDialog;
    
    /**
     * Reset to 0 before each login and set in OnLoginResult when login returns a non-zero handle;
     * SwitchVideoQuality treats 0 as not connected.
     */
    long               m_loginHandle = (long)0;
    long               m_streamHandle = (long)0;
    int				 mScreenWidth = 0;
    int				 mScreenHeight = 0;
    /**
     * 1-based channel number copied from the list entry's "ch" value; PTZ commands send
     * mChannel-1.
     */
    int				 mChannel = 1;
    int               mP2PSvrPort = 8800;
    /**
     * Time of the last "connecting" toast in RealPlay, used to show it at most once per second.
     */
    long			 mLastToastTime = 0;
    /**
     * Talk and listen flags: onClick refuses to turn either on while the other is on, so at most
     * one is true.
     */
    boolean           mTalkStatus = false; 
    boolean           mListenStatus = false;
    boolean         mQualityStatus=false;
    int FIXHEIGHT = 265;
    long             mLastPlayTicket = 0;
    
    /**
     * Message codes posted from the login callback and handled by MsgHandler.
     */
    static int LOGIN_FAILURE = 100;
    static int REALPLAY_FAILURE = 101;
    static int REALPLAY_SUCCESS = 102;
    static int ON_CLICK_PLAYER = 103;
    Handler mMsgHandler;
    
    //界面控件
    View mTitleBarView;
    ListView mChListView;
    ListView mChListViewRight;
    LinearLayout mPnlPlayType;
    View     mBtnRealPlay;
    View     mBtnPlayBack;
    ImageView mRealPlayImage;
    ImageView mPlayBackImage;
    TextView mRealPlayText;
    TextView mPlayBackText;
    EditText mEdtPlayBackTime;
    LinearLayout mllTopBar;
    LinearLayout mllBotttomCtrl;
    ImageView              mBtnBofang;
    ImageView              mBtnKuaiFang;
    ImageView              mBtnManFang;
    ImageView              mBtnYinLing;
    View mUnPlayerRectView, mCenterBarView;
    RelativeLayout mPlayerRectView, mTopBarView, mCtrlBarView;
    ImageView              mBtnTalk;
    ImageView              mBtnListen;
    ImageView              mBtnCapture;
    ImageView              mBtnQuality;
    TextView               mYuntaiText;

    TextView               mTvTitle;
    private GridViewTextView mTitleView;
    TextView               mTvSpeak;
    TextView               mTvListen;
    TextView               mTvCapture;
    TextView               mTvQuality;
    LayoutInflater mInflater;
    //进入该Activity时的类型
    int				mPlayType = 1;//1为实时播放,2为回放
    String mTid;
    //当前用户点击的通道
    int 				mCurrentChannelPos=-1;
    //通道列表
    List<HashMap<String, Object>> mChListData;
    ChListAdapter mChListAdapter;
    /**
     * Stream type passed to realPlay; the quality button toggles it between 2 and 3, and each
     * channel click in live mode sets it back to 3.
     */
    int m_nStreamType = 3;
    //当前处于全屏模式还是拉伸模式(0为全屏，1为拉伸)
    int				mScreenStatus = 1;
    /**
     * True from the start of a login until MsgHandler receives a result, or until RealPlay bails
     * out before logging in.
     */
    boolean           mWaiting = false;
    /**
     * Set in onCreate when the screen is wider than it is tall, which selects the desktop layout.
     */
    boolean mDisplayInDesktop = false;//是否用横屏布局
    //连接类型,0为直连,1为P2P
    private int mConnectType = 0;
    private int[] intArray = new int[2];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Orientation no longer follows the sensor; only the full-screen button changes it through
		// setRequestedOrientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		mScreenWidth = CisHelper.getScreenPix(this)[0];
		int screenHeight = CisHelper.getScreenPix(this)[1];
		System.out.println("screenWidth:"+mScreenWidth+"--screenHeight:"+screenHeight);
		// Example: a 1920x1080 screen gives true and the desktop layout, while 1080x1920 keeps the
		// phone layout.
		if(mScreenWidth>screenHeight)
			mDisplayInDesktop = true;
		
		if(mDisplayInDesktop){
			setContentView(R.layout.activity_player_desktop);
		}else{
			setContentView(R.layout.activity_player);
		}
		
		// Created here on the UI thread, so this Handler binds to the main looper and its
		// handleMessage runs there.
		mMsgHandler = new MsgHandler();
		
		// "type" selects live view (1, the default) or playback (2); "tid" names the device entry
		// whose channels are listed.
		final Bundle b = getIntent().getExtras();
		if (b != null){
			mPlayType = b.getInt("type");
			mTid = b.getString("tid");
		}
		// The callback objects are created once and reused by every session opened later.
		mRealStreamCallBack = new RealStreamCallBack();
		mAudioStreamCallback = new myAudioStreamCallBack();
		mRecordAudioCallback = new myReocrdAudioCallback();
		mPlayBackStreamCallback = new PlaybackStreamCallback();
		mPlaybackPosCallback = new PlaybackPosCallback();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		mLoadWindow = new VideoLoadPopupWindow(this);
		// Connect type 1 means P2P; it falls back to direct (0) when the device reports its P2P
		// flag as the string "false".
		mConnectType = (int)((CisApplication)getApplication()).getLocalConifgItem("config.video_connect_type");
		String selfDevs = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.p2p.enabled");
        Log.e(TAG, "onCreate: "+selfDevs );
        if (mConnectType == 1 && selfDevs.equals("false")){
			mConnectType = 0;
		}
		
		// One player instance renders the video stream; the other plays device audio during talk
		// and captures the microphone.
		mDhPlayerSDK = new DhPlayerSdk();
		mDhTalkPlayerSDK = new DhPlayerSdk();
		mListenner= new MyOnDirectionListenner();
		myOnClickListener = new MyOnClickListener();
		
		// findView must run before initView, which attaches listeners to the views found here and
		// fills mChListData, which is read at the end of onCreate.
		findView();
        initView();
        // A single-finger drag pans the picture, a two-finger gesture scales it, and a tap toggles
        // the top and control bars.
        OnMuiltiTouchListener onMuiltiTouchListener = new OnMuiltiTouchListener(mVideoPlayer);
        onMuiltiTouchListener.setListener(new OnMuiltiTouchListener.OnCisTouchListener() {
			
			@Override
			public void onCisTouchSingleDrag(float x, float y) {
				Log.i("touch", "single drag,x=" + x + ";y=" + y);
				mDhPlayerSDK.translateDisplay(x, y);
			}
			@Override
			public void onCisTouchDoubleGrag(int direction) {
				Log.i("touch", "flg=" + direction);
				if (direction == 0) { 
				mDhPlayerSDK.scaleDisplay(direction);
				}else{
				    mDhPlayerSDK.scaleDisplay(direction);
				}
			}
			@Override
			public void onCisClick() {
		        // Both bars are toggled together, sliding out toward the top and bottom edges or
		        // sliding back in.
		        if(mTopBarView.getVisibility()==View.VISIBLE){
		            mTopBarView.setVisibility(View.GONE);
		            mCtrlBarView.setVisibility(View.GONE);
		    		mTopBarView.startAnimation(AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.smooth_disappear_to_top));
		    		mCtrlBarView.startAnimation(AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.smooth_disappear_to_bottom));
		        }else{
		            mTopBarView.setVisibility(View.VISIBLE);
		            mCtrlBarView.setVisibility(View.VISIBLE);
		    		mTopBarView.startAnimation(AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.smooth_appear_from_top));
		    		mCtrlBarView.startAnimation(AnimationUtils.loadAnimation(PlayerActivity.this, R.anim.smooth_appear_from_bottom));
		        }
		    	
			}
		});
        
		// InitPlayer needs the surface of mVideoPlayer, which initView looked up.
		InitPlayer();
		
		// With exactly one channel, that channel is selected and played at once without waiting
		// for a click.
		if (mChListData.size() == 1)
		{
			mCurrentChannelPos = 0;
			RealPlay();
		}
	}
	/**
	 * Mode 1 (live) hides the fast and slow buttons; any other mode shows them.
	 */
	void setPlayerControlView(int playType){
		if (playType == 1)
		{
			mBtnKuaiFang.setVisibility(View.GONE);
			mBtnManFang.setVisibility(View.GONE);
		}
		else{
			mBtnKuaiFang.setVisibility(View.VISIBLE);
			mBtnManFang.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Wires the views and builds the channel list; one adapter serves both list views, so a single
     * notifyDataSetChanged refreshes both.
     */
    protected void initView()
    {
    	mInflater = getLayoutInflater();
    	ImageView leftTitleBarImg = (ImageView)findViewById(R.id.left_img);
    	leftTitleBarImg.setImageResource(R.drawable.back);
    	
    	leftTitleBarImg.setVisibility(View.VISIBLE);
    	leftTitleBarImg.setOnClickListener(this);
    	
        View btnScreen = (View)findViewById(R.id.quanpin);
        btnScreen.setOnClickListener(this);
    	
    	mVideoPlayer = (VideoPlayer)findViewById(R.id.video_player);
    	//通道列表
    	mChListView = (ListView)findViewById(R.id.lv_channel);
    	mChListViewRight = (ListView)findViewById(R.id.lv_channel_right);
    	// The list must exist before initListData fills it and before the adapter counts its rows.
    	mChListData = new ArrayList<HashMap<String, Object>>();
    	initListData();
    	mChListAdapter = new ChListAdapter();
    	mChListView.setAdapter(mChListAdapter);
    	mChListViewRight.setAdapter(mChListAdapter);
    	
    	mVideoPlayer.setOnClickListener(this);
    	mBtnTalk.setOnClickListener(this);
        mBtnListen.setOnClickListener(this);
        mBtnCapture.setOnClickListener(this);
        mBtnQuality.setOnClickListener(this);
        mBtnRealPlay.setOnClickListener(this);
        mBtnPlayBack.setOnClickListener(this);
        // With no key listener, the time field cannot be edited from the keyboard.
        mEdtPlayBackTime.setKeyListener(null);
        mTopBarView.setOnClickListener(null);
        mCtrlBarView.setOnClickListener(null);
        mYuntaiText.setOnClickListener(this);
        mDirectionView.setOnDirectionListener(mListenner);
        mZoomView.setOnClickListener(myOnClickListener);
        // Highlights the button of the mode the activity was opened in; mode 2 marks playback, any
        // other value marks live view.
        if (mPlayType == 2)//回放
         {
         	mRealPlayImage.setImageResource(R.mipmap.shishishipinbai);
         	mPlayBackImage.setImageResource(R.mipmap.luxianghuikanlan);
         	mRealPlayText.setTextColor(getResources().getColor(R.color.color_white));
         	mPlayBackText.setTextColor(getResources().getColor(R.color.color_player_focus));
         }
         else//实时播放
         {
         	mRealPlayImage.setImageResource(R.mipmap.shishishipinlan);
         	mPlayBackImage.setImageResource(R.mipmap.luxianghuikanbai);
         	mRealPlayText.setTextColor(getResources().getColor(R.color.color_player_focus));
         	mPlayBackText.setTextColor(getResources().getColor(R.color.color_white));
         }
        
        setPlayerControlView(mPlayType);
    }
    /**
     * Looks up the controls from whichever layout onCreate inflated, so both layouts must contain
     * these ids.
     */
    void findView(){
    	 mBtnTalk = (ImageView)findViewById(R.id.btn_duijiang);
         mBtnListen = (ImageView)findViewById(R.id.btn_jianting);
         mBtnCapture = (ImageView)findViewById(R.id.btn_paizhao);
         mBtnQuality = (ImageView)findViewById(R.id.btn_gaoqing);
         mTvSpeak = (TextView)findViewById(R.id.tv_hanhua);
         mTvListen = (TextView)findViewById(R.id.tv_jianting);
         mTvCapture = (TextView)findViewById(R.id.tv_paizhao);
         mTvQuality = (TextView)findViewById(R.id.tv_gaoqing);
         mBtnRealPlay = findViewById(R.id.ll_realplay);
         mBtnPlayBack = findViewById(R.id.ll_playback);
         mRealPlayImage = (ImageView)findViewById(R.id.img_realplay_status);
         mPlayBackImage = (ImageView)findViewById(R.id.img_playback_status);
         mRealPlayText = (TextView)findViewById(R.id.text_realplay_status);
         mPlayBackText = (TextView)findViewById(R.id.text_playpack_status);
         mEdtPlayBackTime = (EditText)findViewById(R.id.edt_playback_time);
         mPnlPlayType = (LinearLayout)findViewById(R.id.pnl_play_type);
         mllTopBar = (LinearLayout)findViewById(R.id.title_bar);
         mllBotttomCtrl = (LinearLayout)findViewById(R.id.ctrl_bar_bottom);
         mBtnBofang = (ImageView)findViewById(R.id.btn_bofang);
         mBtnKuaiFang = (ImageView)findViewById(R.id.btn_kuaifang);
         mBtnManFang = (ImageView)findViewById(R.id.btn_manfang);
         mBtnYinLing = (ImageView)findViewById(R.id.btn_yinliang);
         
         mUnPlayerRectView = findViewById(R.id.ll_other_rect);
         mCenterBarView = findViewById(R.id.center_bar);
         mPlayerRectView = (RelativeLayout)findViewById(R.id.ll_player_rect);
         mTopBarView = (RelativeLayout)findViewById(R.id.top_bar);
         mCtrlBarView = (RelativeLayout)findViewById(R.id.ctrl_bar);
         mYuntaiText = (TextView)findViewById(R.id.yuntai);
         mDirectionView=(DirectionView)findViewById(R.id.directionview);//方向控制
  		 yuntaiLayout=(RelativeLayout)findViewById(R.id.yuntaiLayout);
  		 mZoomView = (ZoomView)findViewById(R.id.zoomView);
  		 
  		 mTitleView = (GridViewTextView)findViewById(R.id.name);
    }
    /**
     * Starts the video player on the surface; the talk player is only initialized here, and its
     * recording starts and stops with each talk. Always returns true.
     */
    private boolean InitPlayer()
    {
    	mDhPlayerSDK.initPlayer(false, 1);
    	mDhPlayerSDK.startPlayer(mVideoPlayer.getSurfaceView());
    	
    	mDhTalkPlayerSDK.initPlayer(true, 1);
    	
        return true;
    }
    private boolean UnInitPlayer()
    {
    	mDhPlayerSDK.unInitPlayer();
    	mDhTalkPlayerSDK.unInitPlayer();
        return false;
    }
    
    /**
     * Puts the talk, listen, snapshot and quality buttons back to their idle icons and white
     * labels after a session is torn down.
     */
    void resetView()
    {
    	 //先把当前所有播放按钮复位
        mBtnTalk.setImageResource(R.mipmap.shuohuabai);
        mBtnListen.setImageResource(R.mipmap.jiantingbai);
        mBtnCapture.setImageResource(R.mipmap.paizhaobai);
        mBtnQuality.setImageResource(R.mipmap.gaoqingbai);
        mTvListen.setTextColor( getResources().getColor(R.color.color_white));
        mTvSpeak.setTextColor( getResources().getColor(R.color.color_white));
        mTvCapture.setTextColor( getResources().getColor(R.color.color_white));
        mTvQuality.setTextColor( getResources().getColor(R.color.color_white));
    }
    
    /**
     * Starts live view of the channel at mCurrentChannelPos by tearing down any previous session
     * and logging in again; the login result continues in myLoginResultCallback.
     */
    void RealPlay()
    {
    	// Does nothing while no channel is selected (-1).
    	if (mCurrentChannelPos >= 0)
    	{
	    	if (mDhNetSDK != null){
	    		// A login still in progress blocks a new one; the toast is throttled to once per
	    		// 1000 ms, so taps at 0, 400 and 1200 ms show it at 0 and 1200.
	    		if (mDhNetSDK.mLogining){
	    			long curTick = System.currentTimeMillis();
	    			if (curTick - mLastToastTime > 1000){
				    	Toast.makeText(PlayerActivity.this, 
				    			getResources().getString(R.string.operate_after_connect_device), 
				    			Toast.LENGTH_SHORT).show();
				    	mLastToastTime = curTick;
	    			}
	    			return;
	    		}
				// Talk recording and audio output are stopped before the old session is released,
				// and the flags and icons are then reset.
				if (mTalkStatus){
					mDhTalkPlayerSDK.stopAudoRecord();
					mDhNetSDK.stopTalk();
				}
				if (mListenStatus)
					mDhPlayerSDK.closeAudio();
				mDhNetSDK.release();
				// Clears buffered data from the previous channel before the new stream arrives.
				mDhPlayerSDK.resetBuffer();
				mTalkStatus = false; 
			    mListenStatus = false;
			    resetView();
	    	}
	    	// Each login uses a fresh SDK object, and m_loginHandle stays 0 until the callback
	    	// reports success.
	    	mDhNetSDK = new DhNetSdk();
	    	m_loginHandle = (long)0;
	    	HashMap<String, Object> hm = mChListData.get(mCurrentChannelPos);
	    	if (hm == null){
		    	Toast.makeText(PlayerActivity.this, 
		    			getResources().getString(R.string.invalid_channel), 
		    			Toast.LENGTH_SHORT).show();
	    	}
	    	else{
	    		mYuntaiText.setVisibility(View.VISIBLE);
	    		
	    		String devName = (String) hm.get("dev_name");
	    		String chName = (String) hm.get("ch_name");
	    		mTitleView.setText(devName + " " + chName);
	    		
	        	String ip = (String)hm.get("ip");
	        	// No "port" key means getDevConfig found neither a upnp port nor a plain port, so
	        	// the channel cannot be reached.
	        	if (hm.get("port") == null){
	        		Toast.makeText(PlayerActivity.this, 
	        				getResources().getString(R.string.invalid_channel), 
	        				Toast.LENGTH_SHORT).show();
	        		return;
	        	}
	        	port = (Integer)hm.get("port");
	        	String user = (String)hm.get("user");
	        	String pass = (String)hm.get("pass");
	    		mChannel = (int)hm.get("ch");//注意通道从1开始
	        	
	    		// Shows the loading view and blocks input; MsgHandler clears this later, and the
	    		// early returns below clear it themselves.
	    		mVideoPlayer.showLoadding(true, getResources().getString(R.string.connecting_device));
				mWaiting = true;

    			Log.i("player", "start login");

	        	// Direct mode logs in to the stored ip and port.
	        	if (mConnectType == 0)
	        		mDhNetSDK.login(ip, port, user, pass, new myLoginResultCallback());
	        	else if (mConnectType == 1){
	        		// P2P needs a non-empty server from getDevConfig, which stores "" when the
	        		// device has P2P disabled; login then goes through that server on mP2PSvrPort
	        		// with the device tid.
	        		String p2pSvr = (String)hm.get("p2pSvr");
	        		String tid = (String)hm.get("tid");
	        		if (p2pSvr == null || p2pSvr.length() == 0){
		    			mVideoPlayer.showLoadding(false);
		    			mWaiting = false;
		    			Toast.makeText(PlayerActivity.this, 
		    					getResources().getString(R.string.unenable_p2p_connect),
				    			Toast.LENGTH_SHORT).show();
		    			return;
	        		}
		        	mDhNetSDK.loginByP2P(p2pSvr, mP2PSvrPort, tid, port, user, pass, new myLoginResultCallback());
	        	}
	        	else{
		    		mVideoPlayer.showLoadding(false);
		    		mWaiting = false;
		    		Toast.makeText(PlayerActivity.this, 
		    				getResources().getString(R.string.unsurport_connect_type), 
		    			Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    		
    	}
    }
    
    void StopRealPlay()
    {
    }
    
    
    //回调
    class MsgHandler extends Handler{
    	/**
    	 * Runs on the main thread for messages posted by the login callback.
    	 */
    	@Override
    	public void handleMessage(Message msg){
    		// Each of the three outcomes hides the loading view and clears mWaiting; the two
    		// failures also show a toast.
    		if (msg.what == LOGIN_FAILURE)
    		{
    			mVideoPlayer.showLoadding(false);
    			mWaiting = false;
    			Toast.makeText(PlayerActivity.this, 
    					getResources().getString(R.string.connect_device_failure), 
    					Toast.LENGTH_SHORT).show();
    		}
    		else if (msg.what == REALPLAY_FAILURE)
    		{
    			mVideoPlayer.showLoadding(false);
    			mWaiting = false;
    			Toast.makeText(PlayerActivity.this, 
    					getResources().getString(R.string.play_video_failure), 
    					Toast.LENGTH_SHORT).show();
    		}
    		else if(msg.what == REALPLAY_SUCCESS){
    			mVideoPlayer.showLoadding(false);
    			mWaiting = false;
    		}
    		else if(msg.what == ON_CLICK_PLAYER){
    		}
    		super.handleMessage(msg);
    	}
    }
    
    //登录回调
    public class myLoginResultCallback implements  DhNetSdk.LoginResultCallBack{
		/**
		 * A non-zero handle means success: it is stored, then realPlay opens mChannel at
		 * m_nStreamType with mRealStreamCallBack receiving frames, and the outcome is posted to
		 * MsgHandler so the UI is updated on its thread. A zero handle posts LOGIN_FAILURE.
		 */
		@Override
		public void OnLoginResult(long handle) {
		if (handle != 0){
			 Log.i("player", " login success ,start play");
		     m_loginHandle = handle;
		     System.out.println("m_loginHandle:"+m_loginHandle);
		     Looper.prepare();
			
			 boolean bRet = mDhNetSDK.realPlay(mChannel, m_nStreamType, mRealStreamCallBack);
			 if (!bRet) {
				 Log.i("player", "play failure");
				 Message msg = Message.obtain();
				 msg.what = REALPLAY_FAILURE;
				 mMsgHandler.sendMessage(msg);
			 } else {
				 Log.i("player", "player success");
				 Message msg = Message.obtain();
		    	 msg.what = REALPLAY_SUCCESS;
		    	 mMsgHandler.sendMessage(msg);
			 }
		}
		else{
			Log.i("player", " login failure");
			Message msg = Message.obtain();
	    	msg.what = LOGIN_FAILURE;
	    	mMsgHandler.sendMessage(msg);
		}
		}
    }
    
    /**
     * Plays audio coming from the device through the talk player, only while talk is on.
     */
    public class myAudioStreamCallBack implements DhNetSdk.AudioStreamCallBack {
		@Override
		public void invoke(long lTalkHandle, byte[] pDataBuf, byte byAudioFlag) {
			if (mTalkStatus)
				mDhTalkPlayerSDK.inputData(pDataBuf, pDataBuf.length);
		}
	}
    
    /**
     * Takes captured microphone buffers while talk is on, encodes them with AudioRecord and sends
     * the result to the device.
     */
    public class myReocrdAudioCallback implements DhPlayerSdk.AudioRecordCallBack{
		@Override
		public void invoke(byte[] pDataBuffer, int nBufferLen, long pUserData) {
			try{
				if (mTalkStatus)
				{
					byte[] encode = AudioRecord(pDataBuffer);
					if (mDhNetSDK != null)
						mDhNetSDK.sendTalkDataToDevice(encode);
				}
			}
			catch(Exception e){
			}
		}
    } 
    
    //实时码流回调
    public class RealStreamCallBack implements  DhNetSdk.RealStreamCalllBack{
		/**
		 * Only data of type 0 goes to the video player; all other types are dropped.
		 */
		@Override
		public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer,
				int dwBufSize, int param) {
			if (dwDataType == 0) {
				int nRet = mDhPlayerSDK.inputData(pBuffer, dwBufSize);
				if (nRet == 0) {
					Log.i("dh stream", "PLAYInputData ret=" + nRet);
				} else {
					Log.i("dh stream", "PLAYInputData ret=" + nRet);
				}
			}
		}
   }
    
    /**
     * Feeds type-0 data straight to IPlaySDK on m_nPlayPort, and only when that port is above 0;
     * the return value is the input result, or 0 when nothing was sent.
     */
    public class PlaybackStreamCallback implements CB_fDataCallBack{
		@Override
		public int invoke(long lRealHandle, int dwDataType, byte[] buffer,
				int dwBufferSize) {
			int nRet = 0;
			if (dwDataType == 0) {
				if (m_nPlayPort > 0) {
					nRet = IPlaySDK.PLAYInputData(m_nPlayPort, buffer, buffer.length);
					if (nRet == 0) {
						Log.i("dh stream", "onStop ret=" + nRet);
					} else {
						Log.i("dh stream", "PLAYInputData ret=" + nRet);
					}
				}
			}
			return nRet;
		}
	}
    
    public class PlaybackPosCallback implements CB_fDownLoadPosCallBack{

		@Override
		public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {
		}
    }
    
	/**
	 * Builds channel rows from mChListData by position; a row click reads its position back from
	 * the view tag.
	 */
	class ChListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mChListData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below is set again on each bind.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.channel_list_item, null);
			}
			HashMap<String, Object> hm = mChListData.get(position);
			String devName = (String) hm.get("dev_name");
			String chName = (String) hm.get("ch_name");
			TextView tvChName = (TextView)convertView.findViewById(R.id.ch_name);
			ImageView imgCh = (ImageView)convertView.findViewById(R.id.ch_img);
			tvChName.setText(devName + "  " + chName);
			// The selected channel is drawn in the focus color with the highlighted icon, and all
			// other rows in white.
			if (position == mCurrentChannelPos){
				tvChName.setTextColor(getResources().getColor(R.color.color_player_focus));
				imgCh.setImageResource(R.mipmap.tongdaoyuanlan);
			}
			else{
				tvChName.setTextColor(getResources().getColor(R.color.color_white));
				imgCh.setImageResource(R.mipmap.tongdaoyuanbai);
			}
			// The tag is reset on every bind because a recycled row may now show a different
			// position.
			convertView.setTag("" + position);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks are refused while a login is in progress, just as in RealPlay.
					if (mDhNetSDK != null && mDhNetSDK.mLogining ){
						Toast.makeText(PlayerActivity.this, 
								getResources().getString(R.string.operate_after_connect_device), 
								Toast.LENGTH_SHORT).show();
						return;
					}
				 	int pos = Integer.parseInt(v.getTag().toString());
				 	mCurrentChannelPos = pos;
				 	// Live mode resets the stream type to 3 and restarts playback on the new
				 	// channel; playback mode only moves the selection.
				 	if (mPlayType == 1 ){
				 		m_nStreamType = 3;//默认开启流畅模式
				 		RealPlay();
				 		System.out.println("width:" +mVideoPlayer.getWidth()+"--height:"+ mVideoPlayer.getHeight());
				 	}
				 	else if (mPlayType == 2){
				    	
				    }
				 	// Redraws both lists so the highlight follows mCurrentChannelPos.
				 	mChListAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Landscape hides the non-player area, goes full screen and lets the player and center bar
	 * fill the window; portrait reverses each of these steps.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mUnPlayerRectView.setVisibility(View.GONE);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			ViewGroup.LayoutParams lp=mPlayerRectView.getLayoutParams();
			lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
			mPlayerRectView.setLayoutParams(lp);
			
			lp=mCenterBarView.getLayoutParams();
			lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height=ViewGroup.LayoutParams.MATCH_PARENT;
			mCenterBarView.setLayoutParams(lp);
			
			mVideoPlayer.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
			
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {	
			mUnPlayerRectView.setVisibility(View.VISIBLE);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			ViewGroup.LayoutParams lp=mPlayerRectView.getLayoutParams();
			lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			mPlayerRectView.setLayoutParams(lp);
			
			lp=mCenterBarView.getLayoutParams();
			lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			mCenterBarView.setLayoutParams(lp);
			
			mVideoPlayer.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
	}
	
    /**
     * Channels always come from the device entry named by mTid.
     */
    void initListData(){
    	getChListFromDev(mTid);
    }
	/**
	 * Fills mChListData only when the user holds the right checked below; otherwise the list stays
	 * empty and nothing auto-plays.
	 */
	void getChListFromDev(String tid){
    	ThingsObject t = CisHomeActivity.mSvrBinder.getThingsItem(tid);
		if(CisHomeActivity.mSvrBinder.checkRight("视频操作") ){
    	
    	// The runtime device list is preferred, and the profile list is used when the runtime one
    	// is empty.
    	String selfDevs = ThingsSDK.GetSyncVar(t.mTid, "sessions.1.runtime.devs.videos");//优先自己设备
    	String selfDevs1 = ThingsSDK.GetSyncVar(t.mTid, "sessions.1.runtime.profile.devs.videos");//优先自己设备
		String selfParts = ThingsSDK.GetSyncVar(t.mTid, "sessions.1.runtime.parts");

		if(selfDevs.length() ==0){
			selfDevs = selfDevs1;
		}
    	if (selfDevs.length() > 0)//先获取自己设备通道列表
    	{
    		try
    		{
    			// Channels are probed by the fixed keys ch1..ch32 in order, so rows follow the
    			// channel number and other keys are skipped; for example {"ch2":{},"ch5":{}}
    			// yields two rows labelled with 2 and 5.
    			JSONObject jsChs = new JSONObject(selfDevs);
    			jsChs.keys();
			    mChListData.clear();
			    for (int i = 1;i <= 32; i++){
						String chId = "ch"+i;
    					if( jsChs.has(chId)){
							JSONObject item = jsChs.getJSONObject(chId);
    					
			    			HashMap<String, Object> hm = new HashMap<String, Object>();
			    			hm.put("dev_name", t.mName);
			    			hm.put("ch_name", getResources().getString(R.string.channel)+i);
			    			hm.put("tid", t.mTid);
			    			// The "*.chN" key makes getDevConfig store the channel number and fill
			    			// ip, port, user, pass and p2pSvr from the device's default access
			    			// settings.
			    			getDevConfig(t.mTid, "*."+chId, hm);
			    			mChListData.add(hm);
    					}
    				}
    		}
    		catch(JSONException e)
    		{
    			// The list was already cleared, so after bad JSON it holds only the rows added
    			// before the failure.
    			e.printStackTrace();
    		}
    	}
		}
    }
	
	@Override
	protected void onDestroy() {
		// Releases the network session first, then both players.
		if (mDhNetSDK != null)
			mDhNetSDK.release();
		if (mDhPlayerSDK != null)
			mDhPlayerSDK.unInitPlayer();
		if (mDhTalkPlayerSDK != null)
			mDhTalkPlayerSDK.unInitPlayer();
		super.onDestroy();
	}
	
	
	
    /**
     * Port of the channel most recently started by RealPlay.
     */
    private int port; 
    private DirectionView mDirectionView; 
    private MyOnDirectionListenner mListenner;
	private RelativeLayout yuntaiLayout;
	private ZoomView mZoomView;
	private MyOnClickListener myOnClickListener;
	@Override
	public void onClick(View v) {
		// While a login is in progress every click, the back image included, only shows a toast.
		if (mWaiting)
		{
			Toast.makeText(PlayerActivity.this, 
					getResources().getString(R.string.operate_after_connect_device), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch(v.getId())
    	{
			// Requests the opposite of the current orientation, e.g. portrait becomes landscape.
			case R.id.quanpin:
				//全屏控制  
				 int orientation = getResources().getConfiguration().orientation;
			        //如果当前是横屏  
			        if (orientation == Configuration.ORIENTATION_LANDSCAPE)           
			        {  
			            //把全屏窗口设置为竖屏  
			            PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
			        }  
			        else if(orientation == Configuration.ORIENTATION_PORTRAIT)//如果当前是竖屏  
			        {  
			            //把全屏窗口设置为横屏  
			            PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
			        }  
			        System.out.println("width:" +mVideoPlayer.getWidth()+"--height:"+ mVideoPlayer.getHeight());
		        	break;
		        	
			case R.id.left_img:
				finish();
				break;
			// Shows or hides the pan/tilt/zoom panel.
			case R.id.yuntai:
				if(yuntaiLayout.getVisibility()==View.VISIBLE){
					yuntaiLayout.setVisibility(View.GONE);
				}else{
					yuntaiLayout.setVisibility(View.VISIBLE);
				}
				break;	
			
			// Switching the mode only changes icons and control buttons; it neither starts nor
			// stops a stream.
			case R.id.ll_realplay:	
				if (mPlayType == 2)
				{
					mRealPlayImage.setImageResource(R.mipmap.shishishipinlan);
					mPlayBackImage.setImageResource(R.mipmap.luxianghuikanbai);
					mRealPlayText.setTextColor(getResources().getColor(R.color.color_player_focus));
					mPlayBackText.setTextColor(getResources().getColor(R.color.color_white));
					mPlayType = 1;
				}
				setPlayerControlView(1);
		     	break;
			case R.id.ll_playback:				
				if (mPlayType == 1)
				{
					StopRealPlay();
					mRealPlayImage.setImageResource(R.mipmap.shishishipinbai);
					mPlayBackImage.setImageResource(R.mipmap.luxianghuikanlan);
					mRealPlayText.setTextColor(getResources().getColor(R.color.color_white));
					mPlayBackText.setTextColor(getResources().getColor(R.color.color_player_focus));
					mPlayType = 2;
				}					
				setPlayerControlView(2);
		        break;			
			// Talk can only start while listen is off.
			case R.id.btn_duijiang:
	            if (mListenStatus){
	            	Toast.makeText(PlayerActivity.this, getResources().getString(R.string.please_close_listen_first), Toast.LENGTH_SHORT).show();
	            	return;
	            }
	            if (mTalkStatus){
	            	mDhTalkPlayerSDK.stopAudoRecord();
	            	mDhNetSDK.stopTalk();
	            	mTalkStatus = !mTalkStatus;
	                mBtnTalk.setImageResource(R.mipmap.shuohuabai);
	                mTvSpeak.setTextColor( getResources().getColor(R.color.color_white));
	            }
	            else{
	            	// Talk needs a session object, which exists only after a channel has been
	            	// started.
	            	if (mDhNetSDK == null){
	            		Toast.makeText(PlayerActivity.this, getResources().getString(R.string.donot_connect_device), Toast.LENGTH_SHORT).show();
	            		return;
	            	}
	            	// Microphone capture starts before startTalk; if startTalk returns non-zero
	            	// the capture is stopped again and talk stays off.
	            	mDhTalkPlayerSDK.startAudioRecord(mRecordAudioCallback);
	            	int nRet = mDhNetSDK.startTalk(mAudioStreamCallback);
	            	if (nRet == 0){
	            		mTalkStatus = !mTalkStatus;
	                    mBtnTalk.setImageResource(R.mipmap.shuohuailan);
	                    mTvSpeak.setTextColor( getResources().getColor(R.color.color_player_focus));
	            	}
	            	else{
	            		mDhTalkPlayerSDK.stopAudoRecord();
	            		Toast.makeText(PlayerActivity.this, getResources().getString(R.string.open_talk_failure), Toast.LENGTH_SHORT).show();
	            	}
	            }
			break;
			// Listen can only start while talk is off; a return of 0 from openAudio counts as
			// success.
			case R.id.btn_jianting:
	            if (mTalkStatus){
	            	Toast.makeText(PlayerActivity.this, getResources().getString(R.string.please_close_talk_first), Toast.LENGTH_SHORT).show();
	            	return;
	            }
	            if (mListenStatus){
	            	mDhPlayerSDK.closeAudio();
	            	mListenStatus = !mListenStatus;
	                mBtnListen.setImageResource(R.mipmap.jiantingbai);
	                mTvListen.setTextColor( getResources().getColor(R.color.color_white));
	            }
	            else{
	            	int nRet = mDhPlayerSDK.openAudio();
	            	if (nRet == 0){
	            		IPlaySDK.PLAYSetVolume(m_nPlayPort, 0xffff);
		            	mListenStatus = !mListenStatus;
		                mBtnListen.setImageResource(R.mipmap.jiantinglan);
		                mTvListen.setTextColor( getResources().getColor(R.color.color_player_focus));
	            	}
	            	else{
	            		Toast.makeText(PlayerActivity.this, getResources().getString(R.string.open_listen_failure), Toast.LENGTH_SHORT).show();
	            	}
	            }
			break;
			case R.id.btn_paizhao:
		        capture();
		       break;
			case R.id.btn_gaoqing:
				// Toggles the stream type: 2 gives 3, 3 gives 2, and any other value gives 2.
				int nextType = m_nStreamType==2?3:2;
				boolean bRet = SwitchVideoQuality(nextType);
				// The stored type and the icons change only if the switch succeeded; type 3 shows
				// the white icon.
				if(bRet)
				{
					m_nStreamType = nextType;//高清/流畅度切换
					if(m_nStreamType==3)
					{
						mBtnQuality.setImageResource(R.mipmap.biaoqing);
						mTvQuality.setTextColor( getResources().getColor(R.color.color_white));
					}
					else
					{
						mBtnQuality.setImageResource(R.mipmap.gaoqinglani);
						mTvQuality.setTextColor( getResources().getColor(R.color.color_player_focus));
					}
					
				}
				else
				{
					Toast.makeText(PlayerActivity.this, 
	    					getResources().getString(R.string.switch_video_quality_failure), 
	    					Toast.LENGTH_SHORT).show();
				}

				break;				

			default:
				break;
    	}
		super.onClick(v);
		
	}
	/**
	 * Without a login handle it only shows a toast and returns false; otherwise it stops the
	 * stream and empties the player buffer, then opens nextType.
	 */
	public boolean SwitchVideoQuality(int nextType)
	{
		boolean bRet;
		if(m_loginHandle == 0)
			{
			    Toast.makeText(PlayerActivity.this, 
    					getResources().getString(R.string.donot_connect_device), 
    					Toast.LENGTH_SHORT).show();
				bRet = false;
			}
			else
			{
				//重置码流数据缓冲区
				mDhNetSDK.stopRealPlay();
				mDhPlayerSDK.resetBuffer();
				
				bRet = mDhNetSDK.realPlay(mChannel, nextType, mRealStreamCallBack);
				// The previous stream type, which the caller keeps on failure, is reopened.
				if (!bRet)
					mDhNetSDK.realPlay(mChannel, m_nStreamType, mRealStreamCallBack);
			}
		return bRet;
		
	}
	
	/**
	 * Example: "*.ch5" is split by the regular expression ".ch" into "*" and "5", so "ch" becomes
	 * 5.
	 */
	void getDevConfig(String tid, String chName, HashMap<String, Object> hm){
		
		String[] tmp = chName.split(".ch");
		hm.put("ch", Integer.parseInt(tmp[1]));

		// Bounds of the three private IPv4 ranges, as numbers from CisHelper.ipToLong.
		long localIp[][] = new long[3][2];
	    localIp[0][0] = CisHelper.ipToLong("10.0.0.1");
	    localIp[0][1] = CisHelper.ipToLong("10.255.255.255");
	    
	    localIp[1][0] = CisHelper.ipToLong("172.16.0.0");
	    localIp[1][1] = CisHelper.ipToLong("172.31.255.255");
	    
	    localIp[2][0] = CisHelper.ipToLong("192.168.0.0");
	    localIp[2][1] = CisHelper.ipToLong("192.168.255.255");
	    
		// Only the "*" prefix fills the connection fields; any other prefix stores just the
		// channel number.
		if (tmp[0] .equals("*"))//中转方式
		{
			String sInternetIp = ThingsSDK.GetSyncVar(tid, "sessions.1.raddr");
			String sLocalIp = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.ip");
			// raddr is used unless it is empty or "localhost"; when it lies strictly between the
			// bounds of one of the private ranges, the device's local access ip is used instead,
			// so an raddr in the 192.168 range gives the local ip while one outside all three
			// ranges is kept.
			if (sInternetIp.length() > 0 && !sInternetIp.equals("localhost"))
			{
				if(((CisHelper.ipToLong(sInternetIp) > localIp[0][0]) && (CisHelper.ipToLong(sInternetIp) < localIp[0][1])) ||
						((CisHelper.ipToLong(sInternetIp) > localIp[1][0]) && (CisHelper.ipToLong(sInternetIp) < localIp[1][1])) ||
						((CisHelper.ipToLong(sInternetIp) > localIp[2][0]) && (CisHelper.ipToLong(sInternetIp) < localIp[2][1]))){
					hm.put("ip", sLocalIp);
				}else{
					hm.put("ip", sInternetIp);
				}
			}
			else{
				hm.put("ip", sLocalIp);
			}
			
			// The upnp port wins unless it is empty or "0"; else the plain port is used, and with
			// both empty no "port" key is stored, which RealPlay reports as an invalid channel.
			String upnpPort = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.upnp-port");
			if (upnpPort.length() > 0 && !upnpPort.equals("0")){
				hm.put("port", Integer.parseInt(upnpPort));
			}
			else{
				String port = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.port");
				if (port.length() > 0){
					hm.put("port", Integer.parseInt(port));
				}
			}
			String user = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.user");
			String pass = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.pass");
			hm.put("user", user);
			hm.put("pass", pass);
			// Boolean.parseBoolean gives true only for "true" in any letter case; otherwise an
			// empty server is stored, which RealPlay's P2P path refuses.
			boolean bEnableP2P = Boolean.parseBoolean(ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.p2p.enabled"));
			if (bEnableP2P){
				String p2pSvr = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.p2p.server");
				hm.put("p2pSvr", p2pSvr);
			}
			else{
				hm.put("p2pSvr", "");
			}
		}
	}
	
	/**
	 * Returns the encoded audio behind an 8-byte header, so the result is 8 bytes longer than the
	 * encoded length; the work buffer holds up to 102400 bytes.
	 */
	byte[] AudioRecord(byte[] pDataBuffer){
        int DataLength = pDataBuffer.length;
        byte[] pbOut = new byte[102400];
        //G711a编码算法
        int iCbLen = INetSDK.g711aEncode(pDataBuffer, pbOut, DataLength);
        //8字节头 + 编码后的数据
        byte[] pCbData= new byte[8 + iCbLen];
        pCbData[0] = 0;
        pCbData[1] = 0;
        pCbData[2] = 1;
        pCbData[3] = (byte)0xF0;
        pCbData[4] = 14;
        pCbData[5] = 2;
        //数据长度,低字节在前
        pCbData[6] = (byte)(iCbLen & 0xff);
        pCbData[7] = (byte)(iCbLen >> 8);
        
        System.arraycopy(pbOut, 0, pCbData, 8, iCbLen);
        return pCbData;
    }

	private void capture()
	{
		if(mDhPlayerSDK!=null)
		{
			 // File name is the storage path plus the current date-time plus ".jpeg"; a toast with
			 // the path appears only on success, and a failure is silent.
			 String saveFilePath = CisHelper.getStorgePath()+ CisHelper.getCurrentDatatime()+ ".jpeg";
			 boolean bRet = mDhPlayerSDK.capturePic(saveFilePath);
			 if(bRet==true)
				 {Toast.makeText(PlayerActivity.this, 
	    					getResources().getString(R.string.picture_save_to)+saveFilePath, 
	    					Toast.LENGTH_SHORT).show();
			 }
			 
		}
	}
	
	//按键事件拦截,连接过程中拦截back键并提示
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key is consumed while waiting; key repeats,
		// releases and all other keys reach the default handling.
		boolean bRet;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& mWaiting == true)
		{
			Toast.makeText(PlayerActivity.this, 
					getResources().getString(R.string.operate_after_connect_device), 
					Toast.LENGTH_SHORT).show();
			bRet = true;
		}
		else
		{
			bRet = super.dispatchKeyEvent(event);
		}
		
			return bRet;
		
	}
	/**
	 * Converts the 1-based channel to 0-based, e.g. channel 3 is sent as 2; isStop false starts
	 * the motion and true stops it.
	 */
	private void playDirectionControl(int direction, boolean isStop) {
		mDhNetSDK.PTZControl(m_loginHandle, mChannel-1, direction, isStop);
	}
	//云台方向控制: 0上, 1下, 2左, 3右
	private class MyOnDirectionListenner implements DirectionView.OnDirectionListener{
		/**
		 * Pressing a direction starts motion with its code; releasing sends the same code with
		 * stop set, so every start is paired with a stop.
		 */
		@Override
		public void OnDirectionChangeDown(Direction direction) {
			switch (direction) {
			case up:
				playDirectionControl( 0, false);
				break;
			case rigth:
				playDirectionControl( 3, false);
				break;
			case down:
				playDirectionControl( 1, false);
			    break;
			case left:
				playDirectionControl( 2, false);
			    break;
			default:
			    break;
			}
		}
		@Override
		public void OnDirectionChangeUp(Direction direction) {

			switch (direction) {
			case up:
				playDirectionControl( 0, true);
				break;
			case rigth:
				playDirectionControl( 3, true);
				break;
			case down:
				playDirectionControl( 1, true);
			    break;
			case left:
				playDirectionControl( 2, true);
			    break;
			default:
			    break;
			}
		}
		
	}
	
	//云台变倍控制: 4和5
	private class MyOnClickListener implements ZoomView.OnClickListener{

		/**
		 * Zoom value 0 maps to code 4 and any other value to 5, started on press and stopped on
		 * release.
		 */
		@Override
		public void OnClickDown( int zoom) {
			if(zoom==0){
				playDirectionControl( 4, false);
			}else{
				playDirectionControl(5, false);
			}
		}

		@Override
		public void OnClickUp(int zoom) {
			if(zoom==0){
				playDirectionControl( 4, true);
			}else{
				playDirectionControl(5, true);
			}
		}
		
		
	}
	/**
	 * Created once in onCreate and handed to the SDKs for every session.
	 */
	RealStreamCallBack mRealStreamCallBack;
	myAudioStreamCallBack mAudioStreamCallback;
	myReocrdAudioCallback mRecordAudioCallback;
	PlaybackStreamCallback mPlayBackStreamCallback;
	PlaybackPosCallback		mPlaybackPosCallback;
}
