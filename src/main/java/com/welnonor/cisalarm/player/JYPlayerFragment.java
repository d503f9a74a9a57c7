/*
 * Plays live video from a device's streams inside a fragment, with talk, listen, snapshot and
 * stream-quality controls and a channel list. onCreate takes the device tid and list mode from the
 * activity's intent extras and gets the file-server address from a static service binder. Each
 * onResume builds a fresh player, rebuilds the channel list from JSON values read through
 * ThingsSDK, and starts the first stream of the first channel. Player and talker callbacks only
 * set flags and post message codes to mHandler, which updates the loading view, buttons and
 * toasts. mVideoChannel, mStream and mCurrentChannelIndex together say what is playing; play(),
 * the quality button and the list adapter all read them.
 */
package com.welnonor.cisalarm.player;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.ImageHelper;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.object.detector.Stream;
import com.welnonor.cisalarm.object.detector.VideoChannel;
import com.welnonor.cisalarm.object.detector.VideoDev;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.view.GridViewTextView;
import com.welnonor.detector.entity.Error;
import com.welnonor.detector.entity.Info;
import com.welnonor.detector.entity.Node;
import com.welnonor.detector.listener.OnPlayListener;
import com.welnonor.detector.listener.OnTalkerListener;
import com.welnonor.detector.player.DetPlayer;
import com.welnonor.detector.player.Player;
import com.welnonor.jnodesdk.ThingsSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JYPlayerFragment  extends Fragment implements View.OnClickListener, OnPlayListener, OnTalkerListener {

    // 是否处于播放中
    private boolean mIsPlaying;

    // 是否处于对讲、监听中
    private boolean mIsTalking;
    /**
     * Talk and listen are tracked separately; opening talk turns the listening flag and icon off,
     * and play() clears both whenever a stream starts.
     */
    private boolean mIsListening;

    /**
     * Device id used for ThingsSDK lookups, for the session lookup in onCreate and as the
     * preference key for the last snapshot path; selecting a channel or loading a linked list
     * replaces it.
     */
    private String mTid;

    // 播放链接地址
    private String mFSHost;
    private String mFSPort;
    private String mServer;

    // 播放器对象
    private Player mPlayer;
    private CaService.ServiceBinder mBinder = null;

    private ThingsObject mThingsObj;

    private ProgressDialog mDialog;

    /**
     * Message codes for mHandler; each listener callback posts one of them, so the matching view
     * changes run on the handler's thread.
     */
    private static final int capture = 101;
    private static final int onPrepared = 102;
    private static final int onConnect = 103;
    private static final int onDisconnect = 104;
    private static final int onError = 105;

    private RelativeLayout mPlayerRectView;

    // 共播放器屏幕宽度
    private int mWidth;
    // 播放器高度
    private int mHeight;

    private RelativeLayout mTopBarView;
    private RelativeLayout mCtrlBarView;
    private ImageView mLeftTitleView;
    private GridViewTextView mTitleView;
    private ImageView mQuanpinView;

    private List<VideoDev> mVideoDevList;
    private List<VideoChannel> mStreamList;
    /**
     * Index into mVideoChannel's stream list that the quality button cycles through; it is reset
     * to 0 whenever a channel is selected, matching the stream chosen at that point.
     */
    private int mCurrentChannelIndex = 0;
    private VideoChannel mVideoChannel;
    private Stream mStream;

    //channe list
    private String mDevName;
    /**
     * 1 means the intent carried a linked-device list in channelList; any other value builds a
     * single device from mTid.
     */
    private int listMode;
    /**
     * Each entry is a comma-separated "device name,channel,tid" triple, split in
     * loadLinkChannelList.
     */
    private ArrayList<String> channelList;

    private FrameLayout mPlayFrameLayout;

    private ImageView mBtnTalk;
    private ImageView mBtnListen;
    private ImageView mBtnCapture;
    private ImageView mBtnQuality;
    private TextView mTvSpeak;
    private TextView mTvListen;
    private TextView mTvCapture;
    private TextView mTvQuality;

    private ListView mChListView;
    private ChListAdapter mChListAdapter;

    private View mloaddingView;

    /**
     * Handler() without a Looper binds to the looper of the thread that creates the fragment.
     * Player callbacks post here instead of touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Reaching prepared means the first frame source is ready, so the spinner shown by
                // play() is hidden.
                case onPrepared:
                    mloaddingView.setVisibility(View.GONE);
                    break;

                case onConnect:
                    mBtnTalk.setImageResource(R.mipmap.shuohuailan);
                    mTvSpeak.setTextColor(getResources().getColor(R.color.color_player_focus));
                    break;

                case onDisconnect:
                    // Views and resources are only touched while the fragment is attached; a talk
                    // error that arrives after detach is dropped.
                    if (getActivity() != null){
                        mBtnTalk.setImageResource(R.mipmap.shuohuabai);
                        mTvSpeak.setTextColor(getResources().getColor(R.color.color_black_light));

                        Error error = (Error) msg.obj;
                        if (error != null)
                            ToastUtils.show(getActivity(), error.getCode() + " " + error.getError());
                    }
                    break;

                // A play error drops the player entirely. Until the next onResume creates a new
                // one, play() only shows the loading view and returns.
                case onError:
                    mloaddingView.setVisibility(View.GONE);
                    if (mPlayer != null){
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                    mIsPlaying = false;
                    mIsTalking = false;
                    mIsListening = false;

                    if (getActivity() != null){
                        mBtnTalk.setImageResource(R.mipmap.shuohuabai);
                        mTvSpeak.setTextColor(getResources().getColor(R.color.color_black_light));
                        mBtnListen.setImageResource(R.mipmap.jiantingbai);
                        mTvListen.setTextColor(getResources().getColor(R.color.color_black_light));
                    }

                    Error error = (Error) msg.obj;
                    if (error != null && getActivity() != null)
                        ToastUtils.show(getActivity(), error.getCode() + " " + error.getError());
                    break;

                // Delayed message queued by requestCapture; fromAsync=true saves the snapshot path
                // without a toast.
                case capture:
                    capture(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras come from the hosting activity's intent, not from fragment arguments, so the
        // fragment depends on how that activity was started.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            this.mTid = bundle.getString("tid");
            this.listMode = bundle.getInt("list_mode");

            if (listMode == 1) {
                channelList = bundle.getStringArrayList("channel_list");
            }
        }

        // Reads the binder from a static field; onCreate needs it set and the tid known to it,
        // since mThingsObj is dereferenced at once.
        mBinder = CisHomeActivity.mSvrBinder;
        mThingsObj = mBinder.getThingsItem(mTid);

        mDevName = mThingsObj.mName;
        mServer = mBinder.getFsAddress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_jyplayer_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the player must exist before getStreamList, because the load ends in
        // play(), which returns early on a null player.
        initPlayer();
        getStreamList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null){
            // Only stopped here; the player object stays alive until onResume replaces it or
            // onDestroy releases it.
            mPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void initView(View view) {
        // mHeight is the screen height at view creation and is reused by onConfigurationChanged to
        // restore the portrait size.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        // 关闭事件和全屏
        mLeftTitleView = (ImageView) view.findViewById(R.id.left_img);
        mTitleView = (GridViewTextView) view.findViewById(R.id.name);
        mQuanpinView = (ImageView) view.findViewById(R.id.quanpin);
        mTopBarView = (RelativeLayout) view.findViewById(R.id.top_bar);
        mCtrlBarView = (RelativeLayout) view.findViewById(R.id.ctrl_bar);

        mPlayerRectView = (RelativeLayout) view.findViewById(R.id.ll_player_rect);
        ViewGroup.LayoutParams params = mPlayerRectView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The player area takes two fifths of the screen height, e.g. 1920 px high gives 1920*2/5
        // = 768 px.
        params.height = mHeight * 2 / 5;
        mPlayerRectView.setLayoutParams(params);

        mPlayFrameLayout = (FrameLayout) view.findViewById(R.id.fl_play_stream);
        mloaddingView = view.findViewById(R.id.ll_loadding);
        mBtnTalk = (ImageView) view.findViewById(R.id.btn_duijiang);
        mBtnListen = (ImageView) view.findViewById(R.id.btn_jianting);
        mBtnCapture = (ImageView) view.findViewById(R.id.btn_paizhao);
        mBtnQuality = (ImageView) view.findViewById(R.id.btn_gaoqing);
        mTvSpeak = (TextView) view.findViewById(R.id.tv_duijiang);
        mTvListen = (TextView) view.findViewById(R.id.tv_jianting);
        mTvCapture = (TextView) view.findViewById(R.id.tv_paizhao);
        mTvQuality = (TextView) view.findViewById(R.id.tv_gaoqing);
        mChListView = (ListView) view.findViewById(R.id.lv_channel);

        mStreamList = new ArrayList<VideoChannel>();
        mVideoDevList = new ArrayList<VideoDev>();

        mChListAdapter = new ChListAdapter();
        mChListView.setAdapter(mChListAdapter);

        mChListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list always shows the first device's channels, so the row position indexes
                // that device's channel list.
                VideoDev videoDev = mVideoDevList.get(0);
                VideoChannel videoChannel = videoDev.getVideoChannel().get(position);
                mTid = videoDev.getTid();
                mDevName = videoDev.getDev_name();
                mIsPlaying = false;
                mVideoChannel = videoChannel;
                // Selecting a channel resets quality cycling and plays its first stream; a channel
                // without streams only moves the highlight, since mVideoChannel still changes.
                mCurrentChannelIndex = 0;

                List<Stream> streamList = videoChannel.getStreamList();
                if (streamList != null && streamList.size() > 0){
                    mStream = streamList.get(0);
                    play();
                }

                mChListAdapter.notifyDataSetChanged();
            }
        });

        mBtnTalk.setOnClickListener(this);
        mBtnListen.setOnClickListener(this);
        mBtnCapture.setOnClickListener(this);
        mBtnQuality.setOnClickListener(this);
        mLeftTitleView.setOnClickListener(this);
        mQuanpinView.setOnClickListener(this);
        // Each touch on the video toggles both the top and control bars together, animating them
        // out or in.
        mPlayFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mTopBarView.getVisibility() == View.VISIBLE) {
                    mTopBarView.setVisibility(View.GONE);
                    mCtrlBarView.setVisibility(View.GONE);
                    mTopBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.smooth_disappear_to_top));
                    mCtrlBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.smooth_disappear_to_bottom));
                } else {
                    mTopBarView.setVisibility(View.VISIBLE);
                    mCtrlBarView.setVisibility(View.VISIBLE);
                    mTopBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.smooth_appear_from_top));
                    mCtrlBarView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.smooth_appear_from_bottom));
                }

                // Returning false leaves the touch unconsumed, so views below still receive it.
                return false;
            }
        });
    }

    private void initPlayer() {
        // Each resume replaces the player; the old one is released first so only one instance
        // holds the play window.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = DetPlayer.newInstance();

        mPlayer.setPlayWindow(mPlayFrameLayout);
        // The session id from the service is passed as the player's token, and mServer is the
        // file-server address from onCreate.
        mPlayer.setToken(mBinder.getSid());
        mPlayer.setServer(mServer);
        mPlayer.setOnPlayListener(this);
        mPlayer.enableCapture(true);
    }

    private void getStreamList(){
        if (listMode == 1){
            loadLinkChannelList();
        } else {
            loadChannelList();
        }
    }

    // 联动视频设备跳转
    private void loadLinkChannelList(){
        // Rebuilt from scratch on every resume so entries do not pile up across pause and resume.
        mVideoDevList.clear();
        for (String devCh : this.channelList){
            VideoDev vd = new VideoDev();
            // Example: "a,ch2,b" gives device name "a", channel name "ch2" with "ch" replaced by
            // the localized channel word, and tid "b"; the channels are then read for tid "b".
            vd.setDev_name(devCh.split(",")[0]);
            vd.setCh_name(devCh.split(",")[1].replace("ch", getString(R.string.channel)));
            vd.setTid(devCh.split(",")[2]);
            vd.setVideoChannel(getStreamList(devCh.split(",")[2]));

            mVideoDevList.add(vd);
        }

        // Only the first linked device is played. If its channel list is null, empty or starts
        // with null, a message is shown and playback does not start.
        if (mVideoDevList.size() > 0) {
           // An empty channel list shows the unsupported-device message and returns without
           // starting playback.
           try {
               if (mVideoDevList.get(0) != null && mVideoDevList.get(0).getVideoChannel() != null && !mVideoDevList.get(0).getVideoChannel().isEmpty() && mVideoDevList.get(0).getVideoChannel().get(0) != null) {
                   mVideoChannel = mVideoDevList.get(0).getVideoChannel().get(0);

                   mTid = mVideoDevList.get(0).getTid();
                   mDevName = mVideoDevList.get(0).getDev_name();

                   if (mVideoChannel != null) {
                       List<Stream> streamList = mVideoChannel.getStreamList();
                       if (streamList != null && streamList.size() > 0) {
                           mStream = streamList.get(0);
                       }
                   }
               } else {
                   ToastUtils.show(getActivity(), "暂不支持星河警云视频设备与警云图片探测器设备同时联动！");
                   mChListAdapter.notifyDataSetChanged();
                   return;
               }

           } catch (Exception e){
               e.printStackTrace();
               return;
           }
        }

        mChListAdapter.notifyDataSetChanged();
        // mStream is not cleared at the start of loading, so after an earlier resume it may still
        // hold the previous stream and play() uses that.
        if(mStream == null){
            return;
        }

        play();
    }

    // 正常视频设备跳转
    private void loadChannelList() {
        mVideoDevList.clear();
        VideoDev vd = new VideoDev();
        vd.setDev_name(mDevName);
        // The normal path wraps the single device from mTid in one VideoDev so the adapter can
        // treat both modes alike.
        vd.setCh_name("ch1");
        vd.setTid(mTid);
        List<VideoChannel> videoChannelList = getStreamList(mTid);
        vd.setVideoChannel(videoChannelList);

        mVideoDevList.add(vd);
        mChListAdapter.notifyDataSetChanged();

        // The first channel after sorting becomes current, and its first stream is played.
        if (videoChannelList.size() > 0) {
            mVideoChannel = videoChannelList.get(0);
            if (mVideoChannel != null){
                List<Stream> sl = mVideoChannel.getStreamList();
                if (sl != null && sl.size() > 0){
                    mStream = sl.get(0);
                }
            }
        }

        if(mStream == null){
            return;
        }

        play();
    }

    //get stream
    public List<VideoChannel> getStreamList(String tid){
        List<VideoChannel> videoChannels = new ArrayList<>();

        //get channel List
        String videos = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos");
        Map<String, Object> devs = new Gson().fromJson(videos, new TypeToken<Map<String, Object>>(){}.getType());
        if (devs != null){
            for (String key : devs.keySet()){
                // Only keys beginning with "ch" become channels; the sort order comes from
                // VideoChannel's own comparison.
                if (key != null && key.startsWith("ch")){
                    videoChannels.add(new VideoChannel(key, new ArrayList<Stream>()));
                }
            }
        }
        Collections.sort(videoChannels);

        //get stream List
        String streamStr = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.streams");
        Map<String, Stream> streamMap = new Gson().fromJson(streamStr, new TypeToken<Map<String, Stream>>(){}.getType());
        if (streamMap == null){
            return videoChannels;
        }
        for (String key : streamMap.keySet()){
            Stream stream = streamMap.get(key);
            // Streams whose dev type is 0, that name no channel, or that name a channel not found
            // above are skipped.
            if(stream != null  && stream.getDev() != null && stream.getDev().getType() != 0){
                String streamVideos = stream.getDev().getVideos();
                if (streamVideos == null)
                    continue;
                VideoChannel vc = null;
                for (int i = 0; i < videoChannels.size(); i ++){
                    if (streamVideos.equals(videoChannels.get(i).getName())){
                        vc = videoChannels.get(i);
                        break;
                    }
                }

                if (vc == null)
                    continue;

                // Picture streams are appended as PICTURE. Video streams are ranked by width:
                // compare 0 marks the channel's first video.
                if (stream.isPicture()){
                    stream.setMode(Stream.PICTURE);
                    vc.addStreamChannel(stream);
                } else {
                    // Example: a 1280-wide stream arrives first and is SD at index 0 with compare
                    // 1280; a 640-wide one then goes to index 0 as SD, and the entry now at index
                    // 1 (the 1280 one) becomes HD.
                    int flagCompare = vc.getCompare();
                    int streamCompare = stream.getVideoWidth();
                    if (flagCompare == 0){
                        stream.setMode(Stream.SD);
                        vc.setCompare(streamCompare);
                        vc.addStreamChannel(0, stream);
                    } else if (streamCompare > flagCompare){
                        stream.setMode(Stream.HD);
                        vc.setCompare(streamCompare);
                        vc.addStreamChannel(1, stream);
                    } else if (streamCompare < flagCompare){
                        stream.setMode(Stream.SD);
                        vc.setCompare(streamCompare);
                        vc.addStreamChannel(0, stream);
                        // compare keeps the last width seen, not the widest, so with three or more
                        // video streams the result depends on the map's key order.
                        vc.getStreamList().get(1).setMode(Stream.HD);
                    }
                }
            }
        }

        return videoChannels;
    }


    private void play() {
        // The loading view stays up until onPrepared or onError posts a message that hides it.
        mloaddingView.setVisibility(View.VISIBLE);
        if (mPlayer == null) return;
        // Stopping first ends the current stream before a new id is played on the same player.
        mPlayer.stop();

        // 关闭对讲和监听
        if (mIsTalking) {
            mIsTalking = false;
            mBtnTalk.setImageResource(R.mipmap.shuohuabai);
            mTvSpeak.setTextColor(getResources().getColor(R.color.color_black_light));
        }
        if (mIsListening) {
            mIsListening = false;
            mBtnListen.setImageResource(R.mipmap.jiantingbai);
            mTvListen.setTextColor(getResources().getColor(R.color.color_black_light));
        }

        // The quality label follows the stream's mode as set in getStreamList; a mode outside the
        // three leaves the label unchanged.
        int mode = mStream.getMode();
        switch (mode){
            case Stream.SD :
                mBtnQuality.setImageResource(R.mipmap.biaoqingbai);
                mTvQuality.setText("标清");
                break;

            case Stream.HD :
                mBtnQuality.setImageResource(R.mipmap.gaoqingbai);
                mTvQuality.setText("高清");
                break;

            case Stream.PICTURE :
                mBtnQuality.setImageResource(R.mipmap.imagebai);
                mTvQuality.setText("图片");
                break;
        }

        mPlayer.play(mStream.getStreamId());
    }

    // 支持全屏播放和退出全屏
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the fullscreen and no-limits window flags and lets the player fill the
        // screen; portrait clears both and restores the two-fifths height.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attr);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            ViewGroup.LayoutParams params = mPlayerRectView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerRectView.setLayoutParams(params);

            params = mPlayFrameLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayFrameLayout.setLayoutParams(params);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attr);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            ViewGroup.LayoutParams params = mPlayerRectView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mHeight * 2 / 5;
            mPlayerRectView.setLayoutParams(params);

            params = mPlayFrameLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayFrameLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_duijiang:
                talk();
                break;

            case R.id.btn_jianting:
                sound();
                break;

            case R.id.btn_paizhao:
                capture(false);
                break;

            case R.id.btn_gaoqing:
                // 在高清、标清、图片之间循环切换
                if (mVideoChannel == null || mVideoChannel.getStreamList().isEmpty())
                    break;
                mCurrentChannelIndex = mCurrentChannelIndex + 1;
                mCurrentChannelIndex = mCurrentChannelIndex % mVideoChannel.getStreamList().size();

                mStream = mVideoChannel.getStreamList().get(mCurrentChannelIndex);
                int mode = mStream.getMode();
                switch (mode){
                    case Stream.SD :
                        mBtnQuality.setImageResource(R.mipmap.biaoqingbai);
                        mTvQuality.setText("标清");
                        break;

                    case Stream.HD :
                        mBtnQuality.setImageResource(R.mipmap.gaoqingbai);
                        mTvQuality.setText("高清");
                        break;

                    case Stream.PICTURE :
                        mBtnQuality.setImageResource(R.mipmap.imagebai);
                        mTvQuality.setText("图片");
                        break;
                }
                // The label is set here and again inside play(); play() also restarts the player
                // on the new stream.
                play();

                break;

            // Java matches case labels regardless of their order, so cases after default still
            // work.
            default:
                break;

            case R.id.quanpin:
                // Only requests the other orientation; the window and layout sizes change in
                // onConfigurationChanged.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.left_img:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onPrepared(Info info) {
        // Set on the callback's thread before posting, so capture, talk and listen can start as
        // soon as the stream is prepared.
        mIsPlaying = true;
        mHandler.sendEmptyMessage(onPrepared);

        // Each prepared callback queues one automatic snapshot four seconds later.
        requestCapture();
    }

    @Override
    public void onProgress(int progress, Node node) {

    }

    @Override
    public void onBufferUpdate(int percent, Node node) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Error error) {
        // Cleared before posting, so user actions are refused at once, before the handler drops
        // the player.
        mIsPlaying = false;

        Message msg = mHandler.obtainMessage();
        msg.what = onError;
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCacheComplete() {

    }

    private void requestCapture(){
        // 4000 ms after prepared; if playback fails in between, capture(true) finds mIsPlaying
        // false and shows the no-play tip instead.
        this.mHandler.sendEmptyMessageDelayed(capture, 4000);
    }

    // 截屏并将文件路径按设备保存
    private void capture(boolean fromAsync){

        if (!mIsPlaying) {
            ToastUtils.show(getActivity(), getString(R.string.detector_no_play_tip));
            return;
        }

        if (mPlayer == null) return;

        // The file name is the storage path plus the current date-time string from ImageHelper.
        String path = ImageHelper.getStorgePath() + ImageHelper.getCurrentDatatime();

        // 截屏拷贝到文件目录
        mPlayer.capture(path, null);

        if (!fromAsync){
            ToastUtils.show(getActivity(), getString(R.string.picture_save_to) + path);
        }

        // 保存截屏文件目录到缓存
        if (path != null)
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(mTid, path).apply();

    }

    private void talk(){
        if (!mIsPlaying) {
            ToastUtils.show(getActivity(), getString(R.string.detector_no_play_tip));
            return;
        }

        // Talk is allowed only when this device value parses as true; Boolean.parseBoolean accepts
        // "true" in any case and treats everything else as false.
        String talkStr = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.ai");
        boolean isEnableTalk = false;
        if (!TextUtils.isEmpty(talkStr)){
            isEnableTalk = Boolean.parseBoolean(talkStr);
        }
        if (!isEnableTalk){
            ToastUtils.show(getActivity(), getString(R.string.detector_play_enable_talk));
            return;
        }

        // Toggles: closing talk resets its icon, opening it marks the button focused. The flags
        // change here without waiting for onConnect.
        if (mIsTalking) {
            if (mPlayer != null)
                mPlayer.closeTalk();
            mIsTalking = false;
            mBtnTalk.setImageResource(R.mipmap.shuohuabai);
            mTvSpeak.setTextColor(getResources().getColor(R.color.color_black_light));
        } else {
            // 取消监听显示
            if (mIsListening) {
                mIsListening = false;
                mBtnListen.setImageResource(R.mipmap.jiantingbai);
                mTvListen.setTextColor(getResources().getColor(R.color.color_black_light));
            }

            if (mPlayer != null)
                mPlayer.openTalk();
            mIsTalking = true;
            mBtnTalk.setImageResource(R.mipmap.shuohuailan);
            mTvSpeak.setTextColor(getResources().getColor(R.color.color_player_focus));
        }

    }

    private void sound(){
        if (!mIsPlaying) {
            ToastUtils.show(getActivity(), getString(R.string.detector_no_play_tip));
            return;
        }

        // Listening is gated the same way on the "ao" value.
        String talkTid = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.ao");
        boolean isEnableListen = false;
        if (!TextUtils.isEmpty(talkTid)){
            isEnableListen = Boolean.parseBoolean(talkTid);
        }
        if (!isEnableListen){
            ToastUtils.show(getActivity(), getString(R.string.detector_play_enable_listen));
            return;
        }

        if (mIsListening) {
            if (mPlayer != null)
                mPlayer.closeListen();
            mIsListening = false;
            mBtnListen.setImageResource(R.mipmap.jiantingbai);
            mTvListen.setTextColor(getResources().getColor(R.color.color_black_light));
        } else {
            if (mPlayer != null)
                mPlayer.openListen();
            mIsListening = true;
            mBtnListen.setImageResource(R.mipmap.jiantinglan);
            mTvListen.setTextColor(getResources().getColor(R.color.color_player_focus));
        }
    }

    @Override
    public void onConnect(boolean isTalk) {
        // The flag follows the talker's report, and the handler then shows the talk button as
        // active.
        mIsTalking = isTalk;
        mHandler.sendEmptyMessage(onConnect);
    }

    @Override
    public void onTalkError(Error error) {
        // A talker failure ends talking and posts the error so the handler can reset the button
        // and show the code and message.
        mIsTalking = false;

        Message msg = mHandler.obtainMessage();
        msg.obj = error;
        msg.what = onDisconnect;
        mHandler.sendMessage(msg);
    }

    private void showDialog(String message){
        // Any open dialog is dismissed first, so at most one progress dialog is held in mDialog.
        hideDialog();

        mDialog = new ProgressDialog(getActivity());
        mDialog.setTitle(message);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public void hideDialog(){
        if (mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Lists only the first device's channels; with no devices it shows no rows.
     */
    private class ChListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mVideoDevList.size() == 0 ? 0 : mVideoDevList.get(0).getVideoChannel().size();
        }

        @Override
        public VideoChannel getItem(int position) {
            return mVideoDevList.size() == 0 ? null : mVideoDevList.get(0).getVideoChannel().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null){
                convertView = getActivity().getLayoutInflater().inflate(R.layout.channel_list_item, null);
            }

            if (mVideoDevList.size() > 0) {
                VideoDev videoDev = mVideoDevList.get(0);
                if (videoDev.getVideoChannel() != null) {
                    VideoChannel videoChannel = videoDev.getVideoChannel().get(position);
                    String chName = videoChannel.getName();

                    TextView tvChName = (TextView) convertView.findViewById(R.id.ch_name);
                    ImageView ivChImg = (ImageView) convertView.findViewById(R.id.ch_img);

                    // Row text is the device tid, a dash and the channel name with "ch" replaced,
                    // e.g. "ch2" becomes "通道2".
                    tvChName.setText(videoDev.getTid() + "-" + chName.replace("ch", "通道"));

                    // Compared by reference: only the channel object chosen in the click handler
                    // or loader is highlighted.
                    if (mVideoChannel == videoChannel) {
                        tvChName.setTextColor(getResources().getColor(R.color.color_player_focus));
                        ivChImg.setImageResource(R.mipmap.tongdaoyuanlan);
                    } else {
                        tvChName.setTextColor(getResources().getColor(R.color.color_black_light));
                        ivChImg.setImageResource(R.mipmap.tongdaoyuanhei);
                    }

                    // The title is set each time a row is bound, so it follows mDevName after a
                    // channel or linked device changes it.
                    mTitleView.setText(mDevName);
                }
            }

            return convertView;
        }
    }
}
