/*
 * Shows live video from a device's camera channels and lets the user switch channels, change
 * stream quality, take snapshots, listen, talk back and steer the camera. onCreate reads the
 * intent extras and the connection type. onCreateView builds the channel rows, either from
 * ThingsSDK variables or from a passed list, with each row filled by getDevConfig; InitPlayer then
 * starts the first row. RealPlay tears down any running session, creates a fresh DhNetSdk and logs
 * in directly or through a P2P server. The login callback starts the stream and posts the outcome
 * to MsgHandler, which clears the mWaiting flag that blocks buttons while login runs. Stream
 * callbacks feed video and device audio into two player instances, and recorded microphone frames
 * are encoded and sent back only while mTalkStatus is set; m_loginHandle, mChannel and
 * m_nStreamType are shared by playback, quality switching and PTZ commands.
 */
package com.welnonor.cisalarm.player;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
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
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.Direction;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.utils.OnMuiltiTouchListener;
import com.welnonor.cisalarm.view.DirectionView;
import com.welnonor.cisalarm.view.GridViewTextView;
import com.welnonor.cisalarm.view.ZoomView;
import com.welnonor.jnodesdk.ThingsSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the exit, full-screen, player and control buttons, while inner
 * classes handle list rows, touch gestures, the direction pad, zoom keys, handler messages and SDK
 * callbacks.
 */
public class DHPlayerFragment extends Fragment implements View.OnClickListener {
    /**
     * Message codes the login callback posts to MsgHandler; each one ends the waiting state on the
     * handler's thread.
     */
    private static final int LOGIN_FAILURE = 100;
    private static final int REALPLAY_FAILURE = 101;
    private static final int REALPLAY_SUCCESS = 102;
    private static final  int ON_CLICK_PLAYER = 103;
    /**
     * 1 means real-time preview; a tapped channel row only starts playback when this is 1.
     */
    private int mPlayType =1;
    /**
     * 0 builds the channel list from the device's own variables, 1 from the "channel_list" extra.
     */
    private int listMode;
    private ArrayList<String> channelList;
    /**
     * 0 logs in directly by IP, 1 through the P2P server; startPlay rejects any other value with a
     * toast.
     */
    private int mConnectType =0;
    private int mWidth;
    private int mHeight;
    private Handler mMsgHandler;
    /**
     * Index into mChListData, not a channel number; -1 means nothing is selected, and RealPlay
     * then returns at once.
     */
    private int mCurrentChannelPos =-1; //当前频道号
    /**
     * Time of the last "connecting" toast in RealPlay, used to show it at most once per second.
     */
    private long mLastToastTime =0;

    /**
     * 1-based channel number of the playing row, taken from its "ch" entry; PTZ calls subtract one
     * before sending.
     */
    private int mChannel =1 ;  //ch 号
    private GridViewTextView mTitleView; //标题名

    private boolean mTalkStatus =false;//对讲标志

    private boolean mListenStatus =false; //监听标志

    /**
     * True from the start of a login until MsgHandler or an early failure in startPlay clears it;
     * onClick refuses every button meanwhile.
     */
    private boolean mWaiting  =false;;//当前操作是否在进行中

    private String mTid; //设备识别号


    private RealStreamCallBack mRealStreamCallBack;

    private myAudioStreamCallBack mAudioStreamCallback;

    private myReocrdAudioCallback mRecordAudioCallback;

    private PlaybackStreamCallback mPlayBackStreamCallback;

    private PlaybackPosCallback mPlaybackPosCallback;

    private List<HashMap<String, Object>> mChListData; //通道列表数据
    private ChListAdapter mChListAdapter;
    private ListView mChListView;//通道列表
    /**
     * Fixed port passed with the P2P server address on every P2P login.
     */
    private int mP2PSvrPort =8800;
    private int m_nPlayPort = -1;
    /**
     * Two player instances: the first decodes video to the surface and plays listened audio, the
     * second records the microphone and plays the device's talk audio.
     */
    private DhPlayerSdk mDhPlayerSDK;
    private DhPlayerSdk mDhTalkPlayerSDK;

    private LinearLayout mUnPlayerRectView;
    private RelativeLayout mPlayerRectView;
    private LinearLayout mCenterBarView;
    private RelativeLayout mTopBarView;
    private RelativeLayout mCtrlBarView;//控制栏
    private LinearLayout mllBotttomCtrl;//底部控制栏
    private LinearLayout mllTopBar;//顶部标题栏
    private ImageView mLeftTitleView;//退出按钮
    private ImageView mQuanpinView;//全屏按钮
    private VideoPlayer mVideoPlayer;//视频播放器

    //控制栏信息
    private ImageView mBtnBofang;
    private ImageView mBtnYinLing;//音量
    private ImageView mBtnTalk;
    private ImageView mBtnListen;
    private ImageView mBtnCapture;
    private ImageView mBtnQuality;

    private TextView mTvSpeak;
    private TextView mTvListen;
    private TextView mTvCapture;
    private TextView mTvQuality;

    //方向控制
    private TextView mYuntaiText;
    private DirectionView mDirectionView;
    private RelativeLayout yuntaiLayout; //云台控制界面的RelativeLayout布局
    private ZoomView mZoomView; //变焦，变倍
    private MyOnClickListener myOnClickListener;
    private MyTouchListener myTouchListener;
    /**
     * Stream type requested from the device; the quality button toggles it between 3 and 2,
     * labelled 标清 and 高清 respectively.
     */
    private int m_nStreamType = 3;
    private MyOnDirectionListenner mListenner;//点击控制方向监听
    private DhNetSdk mDhNetSDK; //sdk对象
    private long m_loginHandle = 0; //登录的句柄，失败为0
    /**
     * Binder shared through CisHomeActivity; getChListFromDev uses it for the device lookup and
     * the permission check.
     */
    private CaService.ServiceBinder mBinder = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come from the hosting activity's intent; without a bundle, listMode stays 0,
        // mPlayType stays 1 and mTid stays null.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            listMode = bundle.getInt("list_mode");
            mPlayType = bundle.getInt("type");
            mTid = bundle.getString("tid");
            if(1 == listMode) {
                channelList = bundle.getStringArrayList("channel_list");
            }
        }

           mBinder = CisHomeActivity.mSvrBinder;
        mConnectType = ((CisApplication) getActivity().getApplication())
                .getLocalConifgItem("config.video_connect_type");
        String val = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.p2p.enabled");
        // Even when P2P is configured, a device whose P2P flag reads "false" falls back to direct
        // login.
        if (mConnectType == 1 && val.equals("false"))
            mConnectType = 0;
        mChListData = new ArrayList<HashMap<String, Object>>();
        // Created on the thread running onCreate, so results posted from the login callback are
        // handled on that thread, where views may be touched.
        mMsgHandler = new MsgHandler();
        mDhPlayerSDK = new DhPlayerSdk();
        mDhTalkPlayerSDK = new DhPlayerSdk();
        mRealStreamCallBack = new RealStreamCallBack();
        mAudioStreamCallback = new myAudioStreamCallBack();
        mRecordAudioCallback = new myReocrdAudioCallback();
        mPlayBackStreamCallback = new PlaybackStreamCallback();
        mPlaybackPosCallback = new PlaybackPosCallback();
        mListenner = new MyOnDirectionListenner();
        myOnClickListener=new MyOnClickListener();
        myTouchListener=new MyTouchListener();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dhplayer_portrait_layout, container,
                false);

        // initView must run first because it fills mChListData, which InitPlayer checks before it
        // autoplays.
        initView(rootView);
        InitPlayer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The network session is released before both players are uninitialized.
        if (mDhNetSDK != null) {
            mDhNetSDK.release();
        }
        if (mDhPlayerSDK != null) {
            mDhPlayerSDK.unInitPlayer();
        }
        if (mDhTalkPlayerSDK != null) {
            mDhTalkPlayerSDK.unInitPlayer();
        }
        super.onDestroy();
    }
    /**
     * Binds the views, sizes the player area for portrait, builds the channel list and wires every
     * listener.
     */
    private void initView(View rootView) {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();

        // Screen size is captured once here; the portrait player height is always derived from
        // this mHeight, including after rotations.
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;


        mBtnTalk =  rootView
                .findViewById(R.id.btn_duijiang);
        mBtnListen =  rootView
                .findViewById(R.id.btn_jianting);
        mBtnCapture =  rootView
                .findViewById(R.id.btn_paizhao);
        mBtnQuality =   rootView
                .findViewById(R.id.btn_gaoqing);

        mTvSpeak = (TextView) rootView.findViewById(R.id.tv_duijiang);
        mTvListen = (TextView) rootView.findViewById(R.id.tv_jianting);
        mTvCapture = (TextView) rootView.findViewById(R.id.tv_paizhao);
        mTvQuality = (TextView) rootView.findViewById(R.id.tv_gaoqing);

        mllTopBar   = (LinearLayout)rootView.findViewById(R.id.title_bar);
        mllBotttomCtrl = (LinearLayout)rootView.findViewById(R.id.ctrl_bar_bottom);
        mBtnBofang   = (ImageView)rootView.findViewById(R.id.btn_bofang);
        mBtnYinLing =     (ImageView)rootView.findViewById(R.id.btn_yinliang);

        mUnPlayerRectView =  rootView
                .findViewById(R.id.ll_other_rect);
        mCenterBarView = (LinearLayout)rootView.findViewById(R.id.center_bar);
        mPlayerRectView = (RelativeLayout) rootView
                .findViewById(R.id.ll_player_rect);

        ViewGroup.LayoutParams layoutParams = mPlayerRectView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // In portrait the player takes two fifths of the screen height, e.g. a 1920 px screen
        // gives 768 px.
        layoutParams.height = mHeight * 2 / 5;
        mPlayerRectView.setLayoutParams(layoutParams);

        mTopBarView = rootView.findViewById(R.id.top_bar);
        mCtrlBarView = rootView.findViewById(R.id.ctrl_bar);
        mYuntaiText =  rootView.findViewById(R.id.yuntai);
        mDirectionView = (DirectionView)rootView.findViewById(R.id.directionview);
        yuntaiLayout= (RelativeLayout)rootView.findViewById(R.id.yuntaiLayout);
        mZoomView = (ZoomView)rootView.findViewById(R.id.zoomView);
        mTitleView = (GridViewTextView)rootView.findViewById(R.id.name);
        mLeftTitleView = (ImageView)rootView.findViewById(R.id.left_img);
        mQuanpinView = (ImageView)rootView.findViewById(R.id.quanpin);
        mVideoPlayer = (VideoPlayer)rootView.findViewById(R.id.video_player);
        mChListView = (ListView)rootView.findViewById(R.id.lv_channel);

        initListData();
        mChListAdapter = new ChListAdapter();
        mChListView.setAdapter(mChListAdapter);

        mLeftTitleView.setOnClickListener(this);
        mQuanpinView.setOnClickListener(this);
        mVideoPlayer.setOnClickListener(this);

        mBtnTalk.setOnClickListener(this);
        mBtnListen.setOnClickListener(this);
        mBtnCapture.setOnClickListener(this);
        mBtnQuality.setOnClickListener(this);
        mYuntaiText.setOnClickListener(this);
        mDirectionView.setOnDirectionListener(mListenner);
        mZoomView.setOnClickListener(myOnClickListener);
        // The multi-touch listener wraps mVideoPlayer, and the gestures it reports go to
        // MyTouchListener.
        OnMuiltiTouchListener ontouchListener=new OnMuiltiTouchListener(mVideoPlayer);
        ontouchListener.setListener(myTouchListener);

    }

    /**
     * Landscape hides the non-player area, switches the window to full screen and makes the player
     * and centre bar fill their parents. Portrait reverses each of these steps and restores the
     * 2/5 player height.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mUnPlayerRectView.setVisibility(View.GONE);
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // The full-screen bit is OR-ed into the current attributes, so the window's other
            // flags stay as they are.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams layoutParams = mPlayerRectView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerRectView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1= mCenterBarView.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mCenterBarView.setLayoutParams(layoutParams1);
            // The player is told the new orientation, 2 for landscape and 1 for portrait.
            mVideoPlayer.setScreenOrientation(2);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            mUnPlayerRectView.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // Clears only the full-screen bit and leaves the other window flags untouched.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams layoutParams = mPlayerRectView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = mHeight * 2 / 5;
            mPlayerRectView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = mCenterBarView.getLayoutParams();
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mCenterBarView.setLayoutParams(layoutParams2);
            mVideoPlayer.setScreenOrientation(1);
        }
    }
    /**
     * init player.
     */
    private void InitPlayer() {
        mDhPlayerSDK.initPlayer(false, 1);
        mDhPlayerSDK.startPlayer(mVideoPlayer.getSurfaceView());
        mDhTalkPlayerSDK.initPlayer(true, 1);
        if (mChListData.size() >= 1) {
            mCurrentChannelPos =0;
            RealPlay();
        }

    }

    private void initListData(){
        if(0 == listMode) {
            getChListFromDev(mTid);
        } else {
            getChListFromLink();
        }
    }

    /**
     * Each link entry must have the form "device,chN,tid"; an entry with fewer comma parts throws.
     * For "Gate,ch2,T1" the row gets dev_name Gate, a ch_name with "ch" replaced by the localized
     * channel word, and tid T1, and getDevConfig reads T1 with the key "*.ch2".
     */
    private void getChListFromLink() {

        mChListData.clear();
        for(String item : channelList) {
            HashMap<String, Object> tmp_item = new HashMap<String, Object>();
            tmp_item.put("dev_name", item.split(",")[0]);
            tmp_item.put("ch_name", item.split(",")[1].replace("ch", getString(R.string.channel)));
            tmp_item.put("tid", item.split(",")[2]);
            getDevConfig(item.split(",")[2],"*."+item.split(",")[1],tmp_item);
            mChListData.add(tmp_item);
        }
    }

    /**
     * Only users holding the right checked here get rows; otherwise the list stays empty and
     * nothing autoplays.
     */
    private void getChListFromDev(String tid){
        ThingsObject mThing = mBinder.getThingsItem(tid);
        if (mBinder.checkRight("视频操作")) {
            String allVideos = com.welnonor.jnodesdk.ThingsSDK.GetSyncVar(
                    mThing.mTid, "sessions.1.runtime.devs.videos");
            String profileVideos = com.welnonor.jnodesdk.ThingsSDK.GetSyncVar(
                    mThing.mTid, "sessions.1.runtime.profile.devs.videos");

            com.welnonor.jnodesdk.ThingsSDK.GetSyncVar(
                    mThing.mTid, "sessions.1.runtime.parts");

            // The runtime video list is preferred; the profile copy is used only when the runtime
            // one is empty, and if both are empty no rows are built.
            if (allVideos.length() == 0) {
                allVideos = profileVideos;
            }
            if (allVideos.length() > 0) {
                JSONObject json = null;
                try {
                    json = new JSONObject(allVideos);
                    json.keys();
                    mChListData.clear();
                    // Channels ch1 to ch32 are probed in order and absent keys are skipped, so row
                    // positions differ from channel numbers: with ch1 and ch3 present, positions 0
                    // and 1 hold channels 1 and 3.
                    for (int i = 1; i <= 32; i++) {
                        String key = "ch" + i;
                        if (json.has(key)) {
                            // Throws when the value is not a JSON object, which ends the loop;
                            // rows added before that point remain in the list.
                            json.getJSONObject(key);
                            HashMap<String, Object> tmp_item = new HashMap<String, Object>();
                            tmp_item.put("dev_name", mThing.mName);
                            tmp_item.put("ch_name", getResources().getString(R.string.channel) + i);
                            tmp_item.put("tid", mThing.mTid);

                            // Each row gets its address, port, credentials and P2P server from the
                            // same device id.
                            getDevConfig(mThing.mTid,"*."+key,tmp_item);
                            mChListData.add(tmp_item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Switches playback to row mCurrentChannelPos. An existing session is torn down first; a new
     * DhNetSdk is then created and login proceeds through startPlay, possibly after a password
     * prompt.
     */
    private void RealPlay(){
        if(mCurrentChannelPos <0){
            return ;
        }
        if(mDhNetSDK!=null){
            //当正在登陆时，操作被拒绝,并给出提示。
            if(mDhNetSDK.mLogining){
                long mCurrentTime = System.currentTimeMillis();
                // The toast is throttled to once per second: taps at 0 ms and 600 ms show one
                // toast, and a tap at 1200 ms shows another.
                if((mCurrentTime - mLastToastTime)>1000){
                    Toast.makeText(getActivity(), getResources().getString(R.string.operate_after_connect_device),
                            Toast.LENGTH_SHORT).show();
                    mLastToastTime = mCurrentTime;
                }
                return;
            }
            //释放之前的sdk实例并重置状态
            if (mTalkStatus) {
                // Talk recording and listening are stopped before the old session is released,
                // because the recording callback sends data through mDhNetSDK.
                mDhTalkPlayerSDK.stopAudoRecord();
            }
            if (mListenStatus) {
                mDhPlayerSDK.closeAudio();
            }
            mDhNetSDK.release();
            // Zero marks "not logged in", so SwitchVideoQuality refuses to run until the new login
            // stores a handle.
            m_loginHandle = 0;
            // The player buffer is reset before data from the new channel arrives.
            mDhPlayerSDK.resetBuffer();
            mTalkStatus = false;
            mListenStatus =false;
            // resetView shows 标清 again; the row tap that leads here has already set m_nStreamType
            // to 3.
            resetView();
        }

        //每次新建一个mDhNetSDK,用于登录通道
        mDhNetSDK = new DhNetSdk();
        final HashMap<String, Object> tmp_channel = mChListData.get(mCurrentChannelPos);
        if (tmp_channel == null){
            Toast.makeText(getActivity(), getResources().getString(R.string.invalid_channel), Toast.LENGTH_SHORT).show();
            return;
        }
        mYuntaiText.setVisibility(View.VISIBLE);
        String dev_name = (String)tmp_channel.get("dev_name");
        String ch_name = (String)tmp_channel.get("ch_name");
        mTitleView.setText(dev_name
                + " " + ch_name);
        String password ="";
        // A one-element array lets the OK listener store the password from inside the anonymous
        // class, since captured locals must be final.
        final String[] input={null};
        // The brand read for the row's device decides whether the password is typed in or taken
        // from the row's stored "pass".
        String brand= ThingsSDK.GetSyncVar((String)tmp_channel.get("tid"), "sessions.1.runtime.profile.brand");

        // For this brand the stored password is ignored. Playback starts only when OK is pressed,
        // using the trimmed input, so RealPlay returns before the login begins.
        if("dahua2".equals(brand)){
            final EditText inputServer = new EditText(getActivity());
            inputServer.setFocusable(true);

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                    getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert));
            builder.setTitle(getString(R.string.please_input_pwd)).setView(inputServer)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try{
                        Field field =dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog,true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    input[0] =inputServer.getText().toString().trim();
                    startPlay(tmp_channel,input[0]);


                }
            });
            builder.show();
        }else{
            password =(String)tmp_channel.get("pass");
            input[0]=password;
            startPlay(tmp_channel,input[0]);
        }

    }

    /**
     * Reads the row's connection values and starts the login; the result arrives in
     * myLoginResultCallback. A row without "port" logs in with port 0, and "ch" is always present
     * because getDevConfig stores it first for every row.
     */
    private void startPlay(HashMap<String, Object> tmp_channel,String password){

        int port =0;
        if(tmp_channel.containsKey("port"))
            port =  (Integer)tmp_channel.get("port");
        String ip = (String)tmp_channel.get("ip");
        String user= (String)tmp_channel.get("user");
        mChannel = (Integer)tmp_channel.get("ch");
        mVideoPlayer.showLoadding(true, getResources().getString(R.string.connecting_device));
        // Set before the login call; each branch that does not log in clears it again.
        mWaiting  =true;
        if(mConnectType ==0){
            mDhNetSDK.login(ip, port, user,password, new myLoginResultCallback());
        }else if(mConnectType ==1){
            String p2pSvr=(String)tmp_channel.get("p2pSvr");
            String p2pDevSn = (String) tmp_channel.get("tid");
            // P2P needs the server that getDevConfig stored. An empty value, which is stored
            // whenever the device's P2P flag is not true, stops here with a toast.
            if(p2pSvr ==null || p2pSvr.length()==0){
                mVideoPlayer.showLoadding(false);
                mWaiting = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.unenable_p2p_connect),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mDhNetSDK.loginByP2P(p2pSvr,mP2PSvrPort,p2pDevSn,port,user,password,new myLoginResultCallback());
        }else {
            mVideoPlayer.showLoadding(false);
            mWaiting  =false;
            Toast.makeText(getActivity(), getResources().getString(R.string.unsurport_connect_type), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills a row from device variables. ch_key has the form "*.chN", and splitting on the regular
     * expression ".ch" gives "*" and "N", e.g. "*.ch12" yields channel 12. Only the "*" prefix
     * fills the address, port, credentials and P2P server.
     */
    private void getDevConfig(String tid, String ch_key, HashMap<String, Object> tmp_item) {

        String[] strs = ch_key.split(".ch");
        tmp_item.put("ch", Integer.parseInt(strs[1]));
        // Holds the three private IPv4 ranges as numeric lower and upper bounds for comparison
        // with the remote address.
        long[][] local_ip_ranges = new long[3][2];
        local_ip_ranges[0][0] = CisHelper.ipToLong("10.0.0.1");
        local_ip_ranges[0][1] = CisHelper.ipToLong("10.255.255.255");
        local_ip_ranges[1][0] = CisHelper.ipToLong("172.16.0.0");
        local_ip_ranges[1][1] = CisHelper.ipToLong("172.31.255.255");
        local_ip_ranges[2][0] = CisHelper.ipToLong("192.168.0.0");
        local_ip_ranges[2][1] = CisHelper.ipToLong("192.168.255.255");
        if (strs[0].equals("*") ) {

            String raddr =
                    ThingsSDK.GetSyncVar(tid,"sessions.1.raddr");
            String addr =
                    ThingsSDK.GetSyncVar(tid,"sessions.1.runtime.devs.videos.default.access.ip");


            // A usable remote address is non-empty and is neither "localhost" nor "null";
            // otherwise the local access ip is stored.
            if(raddr.length() >0 && !raddr.equals("localhost") && !raddr.equals("null")) {

                // A remote address strictly between the bounds of one of the private ranges means
                // the device is on a local network, so the local access ip is stored; any other
                // remote address is stored as it is.
                if (((CisHelper.ipToLong(raddr) > local_ip_ranges[0][0]) && CisHelper.ipToLong(raddr) < local_ip_ranges[0][1])	//10.0.0.1 to 10.255.255.255
                        || (CisHelper.ipToLong(raddr) > local_ip_ranges[1][0]) && CisHelper.ipToLong(raddr) < local_ip_ranges[1][1]	//172.16.0.0 to 172.31.255.255
                        || (CisHelper.ipToLong(raddr) > local_ip_ranges[2][0]) && CisHelper.ipToLong(raddr) < local_ip_ranges[2][1])	//192.168.0.0 to 192.168.255.255
                    tmp_item.put("ip", addr);
                else
                    tmp_item.put("ip",raddr);

            }else {
                tmp_item.put("ip",addr);
            }

            String uport =
                    ThingsSDK.GetSyncVar(tid,"sessions.1.runtime.devs.videos.default.access.upnp-port");
            // The UPnP port wins when it is set and not "0"; otherwise the access port is used
            // when it is non-empty and not "null". With neither, no "port" key is stored. A
            // non-numeric value throws NumberFormatException.
            if (uport.length() > 0 && !uport.equals("0")) {
                tmp_item.put("port", Integer.parseInt(uport));
            }else{
                String port =
                        ThingsSDK.GetSyncVar(tid,"sessions.1.runtime.devs.videos.default.access.port");
                if (port.length() > 0 && !port.equals("null")) {
                    tmp_item.put("port", Integer.parseInt(port));
                }
            }

            String user =
                    ThingsSDK.GetSyncVar(tid,"sessions.1.runtime.devs.videos.default.access.user");
            String pass =
                    ThingsSDK.GetSyncVar(tid,"sessions.1.runtime.devs.videos.default.access.pass");
            tmp_item.put("user", user);
            tmp_item.put("pass", pass);
            // Boolean.parseBoolean gives false for anything other than "true" in any case, so the
            // P2P server is stored only when the flag reads true.
            boolean p2pEnabled = Boolean.parseBoolean(ThingsSDK.GetSyncVar(tid,"sessions.1.runtime.devs.videos.default.access.p2p.enabled"));
            if(p2pEnabled){
                String p2psvr =
                        ThingsSDK.GetSyncVar(tid,"sessions.1.runtime.devs.videos.default.access.p2p.server");
                tmp_item.put("p2pSvr", p2psvr);
            }else {
                tmp_item.put("p2pSvr", "");
            }
        }

    }


    private class ChListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mChListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep the old text, colour, tag and listener, so each bind below sets
            // all of them again.
            if (convertView == null)
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.channel_list_item, null);
            String ch_name = (String)mChListData.get(position).get("ch_name");
            TextView name = (TextView) convertView.findViewById(R.id.ch_name);
            ImageView img = (ImageView) convertView.findViewById(R.id.ch_img);
            name.setText(ch_name);
            // Highlights the row being played; notifyDataSetChanged after a tap redraws the
            // highlight.
            if(position==mCurrentChannelPos) {
                name.setTextColor(getResources().getColor(R.color.color_player_focus));
                img.setImageResource(R.mipmap.tongdaoyuanlan);
            } else {
                name.setTextColor(getResources().getColor(R.color.color_black_light));
                img.setImageResource(R.mipmap.tongdaoyuanhei);
            }
            // The row's position travels in its tag as a string and is parsed back in the click
            // handler.
            convertView.setTag(position+"");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mDhNetSDK) {
                        // Taps are refused while a login is running; unlike the check in RealPlay,
                        // this toast is not throttled.
                        if (mDhNetSDK.mLogining) {

                            Toast.makeText(getActivity(), getResources().getString(R.string.operate_after_connect_device), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    int pos = Integer.parseInt(v.getTag().toString());
                    // The selection changes even when mPlayType is not 1; nothing is played then,
                    // but the highlight still moves.
                    mCurrentChannelPos = pos;
                    if (mPlayType == 1) {//实时预览
                        // A newly chosen channel always starts with stream type 3.
                        m_nStreamType = 3;
                        RealPlay();
                        System.out.println("width:"+mVideoPlayer.getWidth()+"--height:"+mVideoPlayer.getHeight());
                    }
                    mChListAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
    /**
     * Two-finger drags scale the decoded picture, one-finger drags pan it, and a click toggles the
     * top and control bars.
     */
    private class MyTouchListener implements OnMuiltiTouchListener.OnCisTouchListener {


        @Override
        public void onCisTouchDoubleGrag(int direction) {
            mDhPlayerSDK.scaleDisplay(direction);

        }

        @Override
        public void onCisTouchSingleDrag(float x, float y) {
            Log.i("touch", "single drag,x=" + x + ";y=" + y);
            mDhPlayerSDK.translateDisplay(x, y);
        }

        @Override
        public void onCisClick() {
            // The top bar's visibility decides the direction for both bars. Visibility is changed
            // first, and the matching slide animation then plays.
            if (mTopBarView.getVisibility() == View.VISIBLE) {
                mTopBarView.setVisibility(View.GONE);
                mCtrlBarView.setVisibility(View.GONE);

                mTopBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.smooth_disappear_to_top));
                mCtrlBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.smooth_disappear_to_bottom));
            } else {

                mTopBarView.setVisibility(View.VISIBLE);
                mCtrlBarView.setVisibility(View.VISIBLE);

                mTopBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.smooth_appear_from_top));
                mCtrlBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.smooth_appear_from_bottom));
            }

        }

    }
    /**
     * Pressing a direction starts PTZ movement and releasing it stops the movement; up, down, left
     * and right map to codes 0 to 3.
     */
    private class MyOnDirectionListenner implements DirectionView.OnDirectionListener {

        @Override
        public void OnDirectionChangeDown(Direction direction) {
            switch (direction) {
                case up:
                    playDirectionControl(0, false);
                    break;
                case down:
                    playDirectionControl(1, false);
                    break;
                case left:
                    playDirectionControl(2, false);
                    break;
                case rigth:
                    playDirectionControl(3, false);
                    break;
            }
        }

        @Override
        public void OnDirectionChangeUp(Direction direction) {
            switch (direction) {
                case up:
                    playDirectionControl(0, true);
                    break;
                case down:
                    playDirectionControl(1, true);
                    break;
                case left:
                    playDirectionControl(2, true);
                    break;
                case rigth:
                    playDirectionControl(3, true);
                    break;
            }
        }
    }
    /**
     * Sends a PTZ command for the playing channel and converts the 1-based mChannel to 0-based,
     * e.g. channel 3 is sent as 2.
     */
    private void playDirectionControl(int Type, boolean stop) {
        //云台控制，stop为true时停止动作
        mDhNetSDK.PTZControl(m_loginHandle, mChannel-1, Type, stop);
    }


    /**
     * Zoom keys reuse the PTZ path: order 0 sends code 4 and any other order sends 5; pressing
     * starts the action and releasing stops it.
     */
    private class MyOnClickListener implements ZoomView.OnClickListener{
        /*
         * 按下变倍、变焦按钮
         */
        @Override
        public void OnClickDown(final int order) {
            if(order==0) {
                playDirectionControl(4, false);
            }else {
                playDirectionControl(5,false);
            }
        }
        /*
         * 松开变倍、变焦按钮
         */
        @Override
        public void OnClickUp(final int order) {
            if(order==0) {
                playDirectionControl(4,true);
            }else {
                playDirectionControl(5,true);
            }
        }
    }




    /**
     * Every button, including exit, is refused while mWaiting is set.
     */
    @Override
    public void onClick(View v) {
        if (mWaiting) {
            Toast.makeText(getActivity(), getResources().getString(R.string.operate_after_connect_device),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.left_img:
                getActivity().finish();
                break;
            case R.id.quanpin:
                // The full-screen button only requests the opposite orientation; the layout itself
                // changes in onConfigurationChanged.
                if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.btn_gaoqing: {
                int curtStreamType = m_nStreamType;
                // Toggles between 2 and 3. m_nStreamType is updated only after SwitchVideoQuality
                // succeeds, because on failure that method reopens the old type it reads from the
                // field.
                curtStreamType = curtStreamType == 2 ? 3 :2;

                if(SwitchVideoQuality(curtStreamType)){
                    m_nStreamType =  curtStreamType ;
                    if(m_nStreamType==3){
                        mBtnQuality.setImageResource(R.mipmap.biaoqingbai);
                        mTvQuality.setText("标清");
                        mTvQuality.setTextColor(getResources().getColor(R.color.color_black_light));

                    }else{
                        mBtnQuality.setImageResource(R.mipmap.gaoqingbai);
                        mTvQuality.setText("高清");
                        mTvQuality.setTextColor(getResources().getColor(R.color.color_black_light));
                    }
                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.switch_video_quality_failure), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_paizhao: {
                capture();
                break;
            }
            case R.id.btn_duijiang: { //对讲按钮按下事件
                // Talk and listen exclude each other: talk is refused while listening, and listen
                // is refused while talking.
                if (mListenStatus) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_close_listen_first), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mTalkStatus) { //关闭对讲
                    // Microphone recording stops first, then the device talk session is closed.
                    mDhTalkPlayerSDK.stopAudoRecord();
                    mDhNetSDK.stopTalk();
                    mTalkStatus ^= true;
                    mBtnTalk.setImageResource(R.mipmap.shuohuabai);
                    mTvSpeak.setTextColor(getResources().getColor(R.color.color_black_light));

                } else { // 打开对讲
                    // Only the opening branch checks for a session; the closing branch is reached
                    // only after talk was opened on one.
                    if (mDhNetSDK == null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.donot_connect_device), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Recording begins before startTalk. If startTalk returns nonzero, recording
                    // is stopped again and the talk state stays off.
                    mDhTalkPlayerSDK.startAudioRecord(mRecordAudioCallback);
                    int talkret = mDhNetSDK.startTalk(mAudioStreamCallback);
                    //对讲成功后更新按钮状态
                    if (talkret == 0) {
                        mTalkStatus ^= true;
                        mBtnTalk.setImageResource(R.mipmap.shuohuailan);
                        mTvSpeak.setTextColor(getResources().getColor(R.color.color_player_focus));
                    }else{
                        mDhTalkPlayerSDK.stopAudoRecord();
                        Toast.makeText(getActivity(), getResources().getString(R.string.open_talk_failure), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            case R.id.yuntai: {
                // Shows or hides the PTZ panel holding the direction pad and zoom keys.
                if (yuntaiLayout.getVisibility() == View.VISIBLE) {
                    yuntaiLayout.setVisibility(View.GONE);
                } else {
                    yuntaiLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.btn_jianting: {

                if (mTalkStatus) { //正在对讲时，不允许点击监听按钮
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_close_talk_first), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mListenStatus) { // 关闭监听
                    mDhPlayerSDK.closeAudio();
                    mListenStatus ^= true;
                    mBtnListen.setImageResource(R.mipmap.jiantingbai);
                    mTvListen.setTextColor(getResources().getColor(R.color.color_black_light));
                } else { // 开启监听
                    // openAudio returning 0 means success; only then is the volume set and the
                    // listen state flipped.
                    int ret = mDhPlayerSDK.openAudio();
                    if(ret ==0) {
                        IPlaySDK.PLAYSetVolume(m_nPlayPort,0XFFFF);
                        mListenStatus ^= true;
                        mBtnListen.setImageResource(R.mipmap.jiantinglan);
                        mTvListen.setTextColor(getResources().getColor(R.color.color_player_focus));
                    }else{
                        Toast.makeText(getActivity(), getResources().getString(R.string.open_listen_failure), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
    /**
     * 图片抓拍
     */
    private void capture() {
        // The file name is the storage path plus the current date-time and ".jpeg"; only success
        // is reported, and a failure shows nothing.
        if (mDhPlayerSDK != null) {
            String path = CisHelper.getStorgePath() + CisHelper.getCurrentDatatime()
                    + ".jpeg";
            boolean ret = mDhPlayerSDK.capturePic(path);
            if (ret == true) {
                Toast.makeText(getActivity(), getResources().getString(R.string.picture_save_to) + path, Toast.LENGTH_SHORT).show();
            }
        }
    }
    // 切换码流
    private boolean SwitchVideoQuality(int mNewType) {
        // Without a login handle it returns false and leaves the stream untouched. Otherwise it
        // stops the stream, resets the player buffer and requests the new type on the same
        // channel.
        if (m_loginHandle == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.donot_connect_device), Toast.LENGTH_SHORT).show();
            return false;
        }
        mDhNetSDK.stopRealPlay();
        mDhPlayerSDK.resetBuffer();
        if (mDhNetSDK.realPlay(mChannel, mNewType, mRealStreamCallBack)) {
            return true;
        }
        // The previous stream type, which the caller keeps on failure, is reopened.
        mDhNetSDK.realPlay(mChannel, m_nStreamType, mRealStreamCallBack);
        return false;

    }
    // 重置按钮界面
    void resetView() {
        // Puts all four buttons back to their idle images and the quality label back to 标清; the
        // caller clears the talk and listen flags.
        mBtnTalk.setImageResource(R.mipmap.shuohuabai);
        mBtnListen.setImageResource(R.mipmap.jiantingbai);
        mBtnCapture.setImageResource(R.mipmap.paizhaobai);
        mBtnQuality.setImageResource(R.mipmap.biaoqingbai);
        mTvQuality.setText("标清");
        mTvListen.setTextColor(getResources().getColor(R.color.color_black_light));
        mTvSpeak.setTextColor(getResources().getColor(R.color.color_black_light));
        mTvCapture.setTextColor(getResources().getColor(R.color.color_black_light));
        mTvQuality.setTextColor(getResources().getColor(R.color.color_black_light));
    }

    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each of the three outcomes hides the loading view and clears mWaiting; only the two
            // failures show a toast.
            if (msg.what==LOGIN_FAILURE) {
                mVideoPlayer.showLoadding(false);
                mWaiting = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.connect_device_failure),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what==REALPLAY_FAILURE) {
                mVideoPlayer.showLoadding(false);
                mWaiting = false;
                Toast.makeText(getActivity(), getResources().getString(R.string.play_video_failure),
                        Toast.LENGTH_SHORT).show();
            } else if(msg.what==REALPLAY_SUCCESS){
                mVideoPlayer.showLoadding(false);
                mWaiting =false;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * A nonzero handle means success. It is stored before realPlay so that later PTZ and quality
     * calls can use it. Outcomes are posted to mMsgHandler rather than touching views here.
     */
    private class myLoginResultCallback implements DhNetSdk.LoginResultCallBack{
        @Override
        public void OnLoginResult(long loginResultHandle) {
            if (loginResultHandle != 0) {
                Log.i("player"," login success ,start play");
                m_loginHandle = loginResultHandle;
                System.out.println("m_loginHandle:"+m_loginHandle);
                Looper.prepare();
                boolean startPlay = mDhNetSDK.realPlay(mChannel, m_nStreamType, mRealStreamCallBack);
                if (!startPlay) {
                    Log.i("player", "play failure");
                    Message realPlayFailMsg = Message.obtain();
                    realPlayFailMsg.what = REALPLAY_FAILURE;
                    mMsgHandler.sendMessage(realPlayFailMsg);
                } else {
                    Log.i("player","player success");
                    Message realPlaySuccessMsg = Message.obtain();
                    realPlaySuccessMsg.what = REALPLAY_SUCCESS;
                    mMsgHandler.sendMessage(realPlaySuccessMsg);
                }
            } else {
                Log.i("player"," login failure");
                Message logFailMsg = Message.obtain();
                logFailMsg.what = LOGIN_FAILURE;
                mMsgHandler.sendMessage(logFailMsg);
            }
        }
    }

    private  class myAudioStreamCallBack implements DhNetSdk.AudioStreamCallBack{
        @Override
        public void invoke(long lLoginID, byte[] pBuf, byte enFormatTag) {
            // Device audio is played only while talk is on; frames that arrive after talk stops
            // are dropped.
            if(mTalkStatus) {
                mDhTalkPlayerSDK.inputData(pBuf, pBuf.length);
            }
        }
    }
    /**
     * 大华的实时码流回调
     *
     */
    private class RealStreamCallBack implements DhNetSdk.RealStreamCalllBack {
        @Override
        public void invoke(long realHandle, int dataType, byte[] buffer,
                           int bufSize, int dataParam) {
            // Only data type 0 reaches the player; the input result is logged but not acted on.
            if (dataType == 0) {

                int ret = mDhPlayerSDK.inputData(buffer, bufSize);
                if (ret == 0) {
                    Log.i("dh stream", "PLAYInputData ret=" + ret);
                } else {
                    Log.i("dh stream", "PLAYInputData ret=" + ret);

                }

            }
        }
    }
    private class PlaybackPosCallback implements CB_fDownLoadPosCallBack{

        @Override
        public void invoke(long lDownloadPosHandle, int dwpos, int dwtotalsize) {

        }
    }
    private class PlaybackStreamCallback implements CB_fDataCallBack{

        @Override
        public int invoke(long handle, int datatype, byte[] data, int datalen) {
            // Forwards type 0 data only while m_nPlayPort is positive and returns the player's
            // result; every other case returns 0.
            if (datatype == 0) {
                if(m_nPlayPort>0) {
                    int ret = IPlaySDK.PLAYInputData(m_nPlayPort, data, data.length);
                    if (ret == 0) {
                        Log.i("dh stream", "onStop ret=" + ret);
                    } else {
                        Log.i("dh stream", "PLAYInputData ret=" + ret);
                    }
                    return ret;
                }
            }
            return 0;
        }
    }
    private class myReocrdAudioCallback implements DhPlayerSdk.AudioRecordCallBack{

        @Override
        public void invoke(byte[] data, int datalen, long samplerate) {
            // Microphone data is encoded and sent only while talk is on and a session exists; any
            // exception is ignored.
            try {
                if(mTalkStatus) {
                    byte[] newbuf = AudioRecord(data);
                    if(mDhNetSDK!=null)
                        mDhNetSDK.sendTalkDataToDevice(newbuf);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Encodes a recorded frame with INetSDK.g711aEncode into a 100 KiB scratch buffer and puts an
     * 8-byte header in front of it. The last two header bytes hold the encoded length, low byte
     * first: 320 bytes (0x0140) gives 0x40 then 0x01, and the returned array is 328 bytes long.
     */
    private byte[] AudioRecord(byte[] szbuffer) {

        int len = szbuffer.length;
        byte[] endata = new byte[1024 * 100];
        int encodelen = INetSDK.g711aEncode(szbuffer, endata, len);
        byte[] head = new byte[8];
        head[0] = 0;
        head[1] = 0;
        head[2] = 1;
        head[3] = (byte) 0xf0;
        head[4] = 14;
        head[5] = 2;
        head[6] = (byte) (encodelen & 0x00ff);
        head[7] = (byte) ((encodelen >> 8) & 0x00ff);

        byte[] buf = new byte[encodelen + 8];
        System.arraycopy(head, 0, buf, 0, 8);
        System.arraycopy(endata, 0, buf, 8, encodelen);
        return buf;
    }

}
