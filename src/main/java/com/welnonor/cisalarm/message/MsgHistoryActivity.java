/*
 * Shows the message history and command panel for one thing (a group, device or user) chosen by
 * the "tid" intent extra, using the ThingsObject that mBinder holds for that tid. History comes
 * from mThings.mRealEventList: updateMessageData copies it into mMessageData for the list adapter,
 * and checkMessageIsLinkage asks the server for linkage rules so a message can carry
 * StreamPushInfo entries for clip playback. EventBus ThingsEvents, delivered on the main thread,
 * drive refreshes of messages, zones, status and outputs. Commands go out through
 * ThingsSDK.PushMessage on the "im" channel as comma-separated strings, optionally carrying an
 * operation password cached in mThings.mCmdPass. initView must run before initData, because
 * initData reads the intent, wires adapters into the found views and builds the sliding menus and
 * popups.
 */
package com.welnonor.cisalarm.message;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.AreaAdapter;
import com.welnonor.cisalarm.adapter.ControlListAdatpter;
import com.welnonor.cisalarm.adapter.MsgListAdatpter;
import com.welnonor.cisalarm.adapter.SelectAdapter;
import com.welnonor.cisalarm.adapter.ZoneGridAdapter;
import com.welnonor.cisalarm.adapter.ZoneListAdatpter;
import com.welnonor.cisalarm.base.BaseActivity;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.ImageHelper;
import com.welnonor.cisalarm.object.Area;
import com.welnonor.cisalarm.object.CheckFilter;
import com.welnonor.cisalarm.object.MsgObject;
import com.welnonor.cisalarm.object.OnCisSystemMsgListener;
import com.welnonor.cisalarm.object.Output;
import com.welnonor.cisalarm.object.StreamBody;
import com.welnonor.cisalarm.object.StreamPushInfo;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.object.detector.LinkageRule;
import com.welnonor.cisalarm.object.detector.LinkageRuleResult;
import com.welnonor.cisalarm.player.RePlayDetActivity;
import com.welnonor.cisalarm.player.RePlaySetActivity;
import com.welnonor.cisalarm.player.VedioPlayBackActivity;
import com.welnonor.cisalarm.player.VedioPlayerActivity;
import com.welnonor.cisalarm.query.AlarmUserInfoActivity;
import com.welnonor.cisalarm.utils.CisBaseUtils;
import com.welnonor.cisalarm.utils.TimeUtils;
import com.welnonor.cisalarm.view.CustomListView;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the page and as the callback target for its adapters and list: the
 * message adapter calls searchDetMsg, the zone list adapter calls zoneLink and zoneSelect, the
 * control adapter calls controlClick, and CustomListView reports pull-to-refresh and bottom
 * reached.
 */
public class MsgHistoryActivity extends BaseActivity implements OnCisSystemMsgListener, View.OnClickListener,
        CustomListView.OnRefreshListener, CustomListView.OnBottomListener, SearchDetMsgInterface, ZoneLinkCallback,
        ZoneSelectCallback, ControlClickCallback {
    private CustomListView mMessageListView;
    private MsgListAdatpter mMyListAdapter;
    /**
     * The list that mMyListAdapter displays. It is refilled in place from mThings.mRealEventList
     * rather than replaced, so the adapter keeps seeing the same instance.
     */
    private ArrayList<MsgObject> mMessageData;
    private ListView listview;
    private String mTid;
    /**
     * Shared object taken from mBinder. This activity writes its unread count and cached command
     * password, and trims its event list in onDestroy, so those changes are visible to other
     * screens using the binder.
     */
    private ThingsObject mThings;
    private TextView mTitleTv;

    private Context mContext;

    /**
     * Starts with the default shown here and is replaced only for device type 0 in initData.
     * Command buttons refuse to send when it equals the type_disconnect string.
     */
    private String netStatus = "连接";
    /**
     * Trimmed foreign key of the thing. When empty, the user-info button and the video-link menu
     * entry stay hidden, and tv1 passes it as "user_id".
     */
    private String fkey;

    private ImageView mIvDevStatus;
    private TextView mTvDevStatus;
    private TextView tv_subtitle;

    private TextView mViewTip;
    /**
     * Number of messages that arrived for this tid while the list was not scrolled to the bottom.
     * It is shown in mViewTip and reset when the bottom is reached again.
     */
    private int mUnReadCount = 0;
    private GridView mGridZone;
    private ZoneGridAdapter mZoneAdapter;

    private Button btnExpand;

    private ListView mZoneListView;
    private ZoneListAdatpter mZoneListAdapter;
    private SlidingMenu mDevZoneMenu;
    private SelectAdapter mAdapter;
    private String currentType;
    /**
     * Copy of mThings.mZoneStatusList shared by both the zone grid adapter and the zone list
     * adapter, so one refill in updateZoneData updates both.
     */
    private List<HashMap<String, Object>> mZoneData;
    private LinearLayout mPickPicLayout, mTakePhotoLayout;
    private LinearLayout mInfoLayout;
    private TextView mInfoText;
    private ImageView mInfoClose;

    /**
     * Index into mThings.mZoneStatusList of the zone picked in the zone menu. A value of -1 means
     * none is picked, and sendZoneCmd refuses to run in that case.
     */
    private int mFocusZone = -1;
    private Button mBtnByPass, mBtnRefushStatus;
    /**
     * Last value reported by OnBottom. The unread tip is only raised while this is false.
     */
    private boolean mBottom = false;
    /**
     * Set when onRefresh asks for an older page and cleared by event type 4, so only a
     * user-started refresh stops the spinner.
     */
    private boolean mLoading = false;
    /**
     * Read from the "enable_pwd" flag in the application's local config. When false, every command
     * prompts for a password.
     */
    private boolean mEnablePwd = false;

    // 视频相关

    private boolean capture = true;

    /**
     * Video channels gathered by showVideoView. Each map holds "type" ("0" for the device's own
     * channels, "1" for a sub-part's), "name" (such as "*.ch1" or "<part>.ch1") and "key" (the raw
     * channel key such as "ch1").
     */
    private ArrayList<HashMap<String, Object>> mVideoList = new ArrayList<>();

    private LinearLayout mInputPnlLayout;
    private LinearLayout mPartsPanelLayout;

    private PopupWindow mDevBindPopup;
    private PopupWindow mAreaPopup;
    private PopupWindow mPopupWindow;
    private AreaAdapter mAreaAdapter;
    private ListView arealistview;
    private TextView mUserInfoText;

    private SlidingMenu mDevControlMenu;
    private ControlListAdatpter mControlListAdatpter;
    private Button mBtnControlRefushStatus;
    private ListView mControlListView;
    /**
     * Outputs shown in the control sliding menu. It is rebuilt by initControlData from the
     * device's relay or outputs variable.
     */
    private ArrayList<Output> mControlData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The immersion bar and content view must be set before initView, since initView only
        // looks up views from the inflated layout and initData relies on those lookups.
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_titlebar_bg)
                .init();
        setContentView(R.layout.activity_msg_history);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the page counts as reading it, so the unread count is cleared both on the shared
        // object and through the binder. The null check covers a resume before initData has loaded
        // mThings.
        if (mThings != null) {
            mThings.mUnReadCount = 0;
            mBinder.clearLocalunreadCnt(mThings.mTid);
        }
        // Registers this page in the global top-window slot so other code can tell that this
        // screen is in front.
        CisHomeActivity.gTopWindow = this;
    }

    @Override
    protected void onPause() {
        // Clears the unread count again on leaving, so messages counted while the page was visible
        // do not show as unread elsewhere.
        mThings.mUnReadCount = 0;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further ThingsEvents from reaching this destroyed page.
        EventBus.getDefault().unregister(this);
        // Clearing the handler makes a late link-video upload response find null in its callback
        // and return without posting.
        mMsghandle = null;
        // Drops the oldest events (index 0) until ten remain. For example, 25 cached events become
        // the newest 10, so a later visit starts from a short cache and pages older history again.
        while (mThings.mRealEventList.size() > 10) {
            mThings.mRealEventList.remove(0);
        }

        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Kept as a field because adapters and zoneSelect need a Context reference created here.
        mContext = this;
        mTitleTv = (TextView) findViewById(R.id.page_title);
        mGridZone = (GridView) findViewById(R.id.gv_zone);

        mTvDevStatus = (TextView) findViewById(R.id.tv_status);
        mIvDevStatus = (ImageView) findViewById(R.id.iv_dev_status);
        btnExpand = (Button) findViewById(R.id.expand_control);
        btnExpand.setOnClickListener(this);

        mPickPicLayout = (LinearLayout) findViewById(R.id.view_pick_pic);
        mPickPicLayout.setOnClickListener(this);
        mTakePhotoLayout = (LinearLayout) findViewById(R.id.view_take_photo);
        mTakePhotoLayout.setOnClickListener(this);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        mViewTip = (TextView) findViewById(R.id.unread_cnt_tip);
        mViewTip.setOnClickListener(this);

        // The history list reports both pull-to-refresh (onRefresh) and bottom-reached changes
        // (OnBottom) back to this activity.
        mMessageListView = (CustomListView) findViewById(R.id.histroy_msg_list);
        mMessageListView.setOnRefreshListener(this);
        mMessageListView.setOnBottomListener(this);
        mInputPnlLayout = (LinearLayout) findViewById(R.id.alarm_pannel);
        mPartsPanelLayout = (LinearLayout) findViewById(R.id.subpart_panel);

        final Button btnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        btnSendMsg.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mUserInfoText = (TextView) findViewById(R.id.btn_info);
        mUserInfoText.setOnClickListener(this);
        mInfoLayout = (LinearLayout) findViewById(R.id.info_layout);
        mInfoText = (TextView) findViewById(R.id.info_text);
        mInfoClose = (ImageView) findViewById(R.id.info_close);
    }

    @Override
    protected void initData() {
        // Registered before any request is issued so that the first history event (type 4) cannot
        // arrive unheard.
        EventBus.getDefault().register(this);
        mMessageData = new ArrayList<>();
        mZoneData = new ArrayList<>();
        mControlData = new ArrayList<>();
        mMsghandle = new Msghandle();

        final Bundle extras = getIntent().getExtras();
        // The "tid" extra is required. Everything below dereferences mThings, so the binder must
        // already know this tid.
        mTid = extras.getString("tid");
        mThings = mBinder.getThingsItem(mTid);
        mThings.mUnReadCount = 0;

        final String desc = mThings.mName;
        mTitleTv.setText(desc);
        // Trimmed once here; the user-info launch in onClick trims it again.
        fkey = mThings.foreignkey.trim();

        mZoneAdapter = new ZoneGridAdapter(mContext, mZoneData, mTid, mBinder);
        mGridZone.setAdapter(mZoneAdapter);

        // Only an explicit "enable_pwd" boolean under the "config" object changes mEnablePwd. A
        // missing key, missing object or JSON error leaves it false.
        final JSONObject config = ((CisApplication) getApplication()).getLocalConfig();
        if (config != null && config.has("config")) {
            try {
                final JSONObject config_item = config.getJSONObject("config");
                if (config_item != null) {
                    if (config_item.has("enable_pwd")) {
                        mEnablePwd = config_item.getBoolean("enable_pwd");
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // Without write-storage permission the info banner is shown. Tapping its text opens the
        // app settings page through onClick, and the close icon only hides the banner.
        final int permission = ContextCompat.checkSelfPermission(this
                , android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final boolean canRequest = permission == PackageManager.PERMISSION_GRANTED;

        if (!canRequest) {
            mInfoLayout.setVisibility(View.VISIBLE);
            mInfoText.setText(getString(R.string.warn_not_authorization));
            mInfoText.setOnClickListener(this);
            mInfoClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    mInfoLayout.setVisibility(View.GONE);
                }
            });

        } else {
            mInfoLayout.setVisibility(View.GONE);
        }

        // Chooses the panel by thing type. Groups and users get the text input panel, while
        // devices get command tiles from IniPartView instead.
        switch (mThings.mType) {
            case "group":
                mInputPnlLayout.setVisibility(View.VISIBLE);
                showGroup();
                break;
            case "device":
                mInputPnlLayout.setVisibility(View.GONE);

                IniPartView(mThings.mPartId, mPartsPanelLayout, null, mThings.mTid);
                // Only device type 0 (parts 1000, 1001, 1002, 1100) shows a connection subtitle.
                // mNetState 1 means connected, 0 disconnected, and anything else shows the unknown
                // string.
                if (getDeviceType() == 0) {
                    final String defaultStatus = getString(R.string.unknown);
                    if (mThings.mNetState == 1) {
                        netStatus = getString(R.string.type_connect);
                    } else if (mThings.mNetState == 0) {
                        netStatus = getString(R.string.type_disconnect);
                    } else {
                        netStatus = defaultStatus;
                    }
                    tv_subtitle.setText(getString(R.string.device_status) + netStatus);
                    tv_subtitle.setVisibility(View.VISIBLE);
                } else {
                    tv_subtitle.setVisibility(View.GONE);
                }

                // The user-info button needs both a non-empty foreign key and the query right from
                // the binder.
                if (!TextUtils.isEmpty(fkey) && mBinder.checkRight("查询操作")) {
                    mUserInfoText.setVisibility(View.VISIBLE);
                } else {
                    mUserInfoText.setVisibility(View.GONE);
                }

                break;
            case "user":
                mInputPnlLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mMyListAdapter = new MsgListAdatpter(this, mMessageData, mTid, mBinder, this);
        mMessageListView.setAdapter(mMyListAdapter);
        // Scrolls to the last row. With no data yet the adapter count is 0, so the position passed
        // is -1.
        mMessageListView.setSelection(mMyListAdapter.getCount() - 1);

        // 获取屏幕宽度
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Screen size sizes the UI: the sliding menus take two thirds of the width, and the popups
        // take 60% of the width and 70% of the height.
        final int width = wm.getDefaultDisplay().getWidth();
        final int height = wm.getDefaultDisplay().getHeight();
        // Order matters here: initDevZoneMenu creates mBtnRefushStatus and mZoneListAdapter, which
        // the interval check below and upDateWorkStatus both use.
        this.initDevZoneMenu(width);
        this.initControlMenu(width);
        this.initDevBindPopup(width, height);
        this.initAreaPopup(width, height);
        this.initManagePopup();

        upDateWorkStatus();
        initControlData();

        // For device type 1 an interval of "-1" selects the newer status command
        // ("get,status,all") and forces the refresh button visible. Any other value hides it,
        // overriding the visibility set in initDevZoneMenu.
        final String mValue = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.interval");
        if (getDeviceType() == 1) {

            if (!mValue.isEmpty() && mValue.equals("-1")) {
                mIsNewRefreshCmd = true;
                mBtnRefushStatus.setVisibility(View.VISIBLE);
            } else {
                mBtnRefushStatus.setVisibility(View.GONE);
            }
        }

        // After 500 ms, cached events are shown with every message checked for linkage.
        // With no cache, the last 10 messages are requested under tag "107", the same tag
        // onRefresh uses.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mThings.mRealEventList.size() > 0) {
                    updateMessageData(ALL);
                } else {
                    final String toTid = ".";
                    final String uri = "/message/last?of=" + mTid + "&limit=" + 10;
                    final String extra_info = "107";
                    ThingsSDK.Request(toTid, uri, extra_info);
                }
            }
        }, 500);
    }

    /**
     * Area popup filled later by the tv3 menu entry from the areas variable.
     */
    private void initAreaPopup(final int width, final int height) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View conentView = inflater.inflate(R.layout.layout_popup_area, null);
        mAreaPopup = new PopupWindow(conentView);
        mAreaPopup.setWidth((int) (width * 0.6));
        mAreaPopup.setHeight((int) (height * 0.7));

        // A background drawable together with setFocusable lets the popup close on an outside
        // touch or the back key.
        mAreaPopup.setBackgroundDrawable(new BitmapDrawable());
        mAreaPopup.setFocusable(true);
        arealistview = (ListView) conentView.findViewById(R.id.listview);
        mAreaAdapter = new AreaAdapter(this);
        arealistview.setAdapter(mAreaAdapter);
    }

    /**
     * Channel picker for video linkage. Its cancel and save buttons are routed to onClick, and its
     * adapter receives the CheckFilter list built by getLinkData.
     */
    private void initDevBindPopup(final int width, final int height) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View conentView = inflater.inflate(R.layout.select_popuplayout, null);
        mDevBindPopup = new PopupWindow(conentView);
        mDevBindPopup.setWidth((int) (width * 0.6));
        mDevBindPopup.setHeight((int) (height * 0.7));

        mDevBindPopup.setBackgroundDrawable(new BitmapDrawable());
        mDevBindPopup.setFocusable(true);
        listview = (ListView) conentView.findViewById(R.id.listview);
        mAdapter = new SelectAdapter(this);
        listview.setAdapter(mAdapter);

        final Button cancelBtn = (Button) conentView.findViewById(R.id.cancel);
        final Button saveBtn = (Button) conentView.findViewById(R.id.save);
        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * Builds the drop-down menu opened by the user-info button. Entries tv1 to tv5 lead to user
     * info, zones, areas, video linkage and output control, all routed to onClick.
     */
    private void initManagePopup() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View conentView = inflater.inflate(R.layout.popuplayout, null);
        mPopupWindow = new PopupWindow(conentView);
        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(w);
        mPopupWindow.setHeight(h);

        final TextView tvUserInfo = (TextView) conentView.findViewById(R.id.tv1);
        final TextView tvZone = (TextView) conentView.findViewById(R.id.tv2);
        final TextView tvArea = (TextView) conentView.findViewById(R.id.tv3);
        final TextView tvVideoLink = (TextView) conentView.findViewById(R.id.tv4);
        final TextView tvOutputControl = (TextView) conentView.findViewById(R.id.tv5);

        // The zone entry is shown for device types 0 and 1. Type 2 devices and non-devices (type
        // -1) hide it.
        if (getDeviceType() == 0 || getDeviceType() == 1) {
            tvZone.setVisibility(View.VISIBLE);
        } else {
            tvZone.setVisibility(View.GONE);
        }
        // The area entry is hidden for device types 1 and 2. For type 0 and for non-devices it
        // depends on the video right. For example, a part 2000 device (type 1) shows zones but
        // never areas.
        if (getDeviceType() == 1 || getDeviceType() == 2) {
            tvArea.setVisibility(View.GONE);
        } else {
            if (mBinder.checkRight("视频操作")) {
                tvArea.setVisibility(View.VISIBLE);
            } else {
                tvArea.setVisibility(View.GONE);
            }
        }

        // The video-link entry needs a device with a foreign key and the query right, the same
        // test that shows the user-info button.
        if (mThings.mType.equals("device") && !TextUtils.isEmpty(fkey) && mBinder.checkRight("查询操作")) {
            tvVideoLink.setVisibility(View.VISIBLE);
        } else {
            tvVideoLink.setVisibility(View.GONE);
        }

        tvUserInfo.setOnClickListener(this);
        tvZone.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvVideoLink.setOnClickListener(this);
        tvOutputControl.setOnClickListener(this);
    }

    /**
     * Right-side zone menu. Touch mode is first set to full screen and then to none, so the menu
     * never opens by swipe and is only shown through showMenu from the tv2 entry.
     */
    private void initDevZoneMenu(final int width) {
        mDevZoneMenu = new SlidingMenu(this);
        mDevZoneMenu.setMode(SlidingMenu.RIGHT);
        mDevZoneMenu.setTouchModeAbove(
                SlidingMenu.TOUCHMODE_FULLSCREEN
        );
        mDevZoneMenu.setBehindWidth(width * 2 / 3);
        mDevZoneMenu.setFadeDegree((float) 0);
        mDevZoneMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mDevZoneMenu.setMenu(R.layout.fragment_dev_zone);
        mDevZoneMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // These lookups succeed on the activity because setMenu has inflated the menu layout and
        // attachToActivity has placed it in the activity's window.
        mZoneListView = (ListView) findViewById(R.id.subparts_list);
        mZoneListAdapter = new ZoneListAdatpter(mContext, mZoneData, mTid, mBinder, this, this);
        mZoneListView.setAdapter(mZoneListAdapter);
        mZoneListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBtnByPass = (Button) findViewById(R.id.btn_bypass);
        mBtnByPass.setOnClickListener(this);
        mBtnRefushStatus = (Button) findViewById(R.id.btn_refush);
        mBtnRefushStatus.setOnClickListener(this);
        // Bypass and refresh buttons need the bypass right, and they are hidden for parts 1000 and
        // 1001 whatever the right.
        if (mBinder.checkRight("旁路操作") && !mThings.mPartId.equals("1000") && !mThings.mPartId.equals("1001")) {
            mBtnByPass.setVisibility(View.VISIBLE);
            mBtnRefushStatus.setVisibility(View.VISIBLE);
        } else {
            mBtnByPass.setVisibility(View.GONE);
            mBtnRefushStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Right-side output control menu, built like the zone menu and opened only from the tv5 entry.
     * Its refresh button calls refreshControl.
     */
    private void initControlMenu(final int width) {
        mDevControlMenu = new SlidingMenu(this);
        mDevControlMenu.setMode(SlidingMenu.RIGHT);
        mDevControlMenu.setTouchModeAbove(
                SlidingMenu.TOUCHMODE_FULLSCREEN
        );
        mDevControlMenu.setBehindWidth(width * 2 / 3);
        mDevControlMenu.setFadeDegree((float) 0);
        mDevControlMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mDevControlMenu.setMenu(R.layout.fragment_dev_control);
        mDevControlMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mControlListView = (ListView) findViewById(R.id.control_list);
        mControlListAdatpter = new ControlListAdatpter(mContext, mControlData, this);
        mControlListView.setAdapter(mControlListAdatpter);
        mControlListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mBtnControlRefushStatus = (Button) findViewById(R.id.btn_control_refush);
        mBtnControlRefushStatus.setOnClickListener(this);
    }

    /**
     * Maps the thing to a device class: -1 for anything that is not a "device", 0 for parts 1000,
     * 1001, 1002 and 1100, 1 for part 2000, and 2 for any other part. For example, mPartId "1100"
     * gives 0 and "3000" gives 2.
     */
    private int getDeviceType() {
        int type = -1;
        if (mThings.mType.equals("device")) {
            if (mThings.mPartId.equals("1000") || mThings.mPartId.equals("1001")
                    || mThings.mPartId.equals("1002") || mThings.mPartId.equals("1100")) {
                type = 0;
            } else if (mThings.mPartId.equals("2000")) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }

    public void IniPartView(final String partId, final LinearLayout mPartsPanelLayout,
                            final ViewGroup vgroup, final String tid) {
        // partId must parse as an integer, or Integer.parseInt throws NumberFormatException. Part
        // 1000 adds no tiles. Part 1001 checks its second right through the open2 string resource,
        // while 1002, 1100 and 2000 use the fixed right names. Unknown parts hide the tile panel
        // and show the expand button, whose view onClick toggles.
        switch (Integer.parseInt(partId)) {
            case 1000:
                break;
            case 1001:
                if (mBinder.checkRight("布防操作")) {
                    showAwayView(mPartsPanelLayout, vgroup, tid);
                }
                if (mBinder.checkRight(getString(R.string.open2))) {
                    showOpenView(mPartsPanelLayout, vgroup, tid);
                }
                break;
            case 1002:
            case 1100:
                if (mBinder.checkRight("布防操作")) {
                    showAwayView(mPartsPanelLayout, vgroup, tid);
                }
                if (mBinder.checkRight("撤防操作")) {
                    showOpenView(mPartsPanelLayout, vgroup, tid);
                }
                break;
            case 2000:
                if (mBinder.checkRight("布防操作")) {
                    showAwayView(mPartsPanelLayout, vgroup, tid);
                }

                if (mBinder.checkRight("撤防操作")) {
                    showOpenView(mPartsPanelLayout, vgroup, tid);
                }

                if (mBinder.checkRight("视频操作")) {
                    showVideoView(mPartsPanelLayout, tid);
                }

                break;
            default:
                findViewById(R.id.expand_control).setVisibility(View.VISIBLE);
                mPartsPanelLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The device's live video list is preferred, and the profile list is used only when the live
     * value is empty.
     */
    private void showVideoView(final LinearLayout dst, final String tid) {
        String result = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos");

        String default_result = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.profile.devs.videos");
        final String result_parts = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.parts");

        if (result.length() == 0) {
            result = default_result;
        }

        // Each key of the device's own video object except "default" becomes a type "0" entry
        // named "*." plus the key, so channel "ch1" becomes "*.ch1".
        if (result.length() > 0) {
            try {
                final JSONObject jsonObject = new JSONObject(result);
                final Iterator<?> it = jsonObject.keys();
                while (it.hasNext()) {
                    final String key = it.next().toString();
                    if (key.equals("default")) {
                        continue;
                    }

                    final HashMap<String, Object> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("name", "*." + key);
                    map.put("key", key);
                    mVideoList.add(map);

                }

            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // Sub-parts are read from the parts variable, skipping the "settings" key and the literal
        // "null" string. A part "p2" with video "ch3" becomes a type "1" entry named "p2.ch3" with
        // key "ch3".
        if (result_parts.length() > 0 && !result_parts.equals("null")) {
            try {
                final JSONObject jsonObject = new JSONObject(result_parts);
                final Iterator<?> it = jsonObject.keys();
                while (it.hasNext()) {
                    final String key = it.next().toString();
                    if (key.equals("settings")) {
                        continue;
                    }
                    final JSONObject jsonPart = jsonObject.getJSONObject(key);
                    if (jsonPart.has("devs")) {
                        final JSONObject jsonDevs = jsonPart.getJSONObject("devs");

                        if (jsonDevs.has("videos")) {
                            final JSONObject jsonVideos = jsonDevs.getJSONObject("videos");
                            final Iterator<?> tkeys = jsonVideos.keys();
                            while (tkeys.hasNext()) {
                                final String tkey = tkeys.next().toString();
                                if (tkey.equals("default")) {
                                    continue;
                                }
                                final HashMap<String, Object> map = new HashMap<>();
                                map.put("type", "1");
                                map.put("name", key + "." + tkey);
                                map.put("key", tkey);
                                mVideoList.add(map);
                            }
                        }
                    }
                }

            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // Sorts by the number after "ch" in each name, so every name must contain "ch" followed by
        // digits. For example "*.ch10" splits into "*." and "10" and sorts after "p2.ch3" (3).
        Collections.sort(mVideoList, new Comparator<HashMap<String, Object>>() {

            @Override
            public int compare(final HashMap<String, Object> lhs, final HashMap<String, Object> rhs) {
                return Integer.parseInt(lhs.get("name").toString().split("ch")[1])
                        - Integer.parseInt(rhs.get("name").toString().split("ch")[1]);
            }
        });

        // Up to three tiles are built only when at least one channel exists: preview (added at the
        // end), capture (inserted first when enabled) and replay (added at the end).
        if (mVideoList.size() > 0) {
            final LinearLayout mVideoLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.sub_part_item, null);
            ((TextView) mVideoLayout.findViewById(R.id.part_title)).setText(R.string.video);
            mVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent();
                    final Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("tid", mTid);
                    bundle.putInt("list_mode", 0);
                    intent.putExtras(bundle);
                    // 跳转到视频播放页面
                    intent.setClass(MsgHistoryActivity.this, VedioPlayerActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                }
            });
            ((ImageView) mVideoLayout.findViewById(R.id.part_image))
                    .setImageResource(R.drawable.cmd_preview_bg);

            dst.addView(mVideoLayout);

            final LinearLayout mCaptureLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.sub_part_item, null);
            ((TextView) mCaptureLayout.findViewById(R.id.part_title))
                    .setText(getString(R.string.cap_picture));
            mCaptureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // With one channel the capture command goes out directly, for example
                    // "T,,cmd,capture,0,*.ch1,0,1" for tid T. Otherwise a chooser lists the
                    // channels with "*.ch" or ".ch" replaced by the channel2 string, and the
                    // chosen index selects the entry in mVideoList.
                    if (mVideoList.size() == 1) {
                        ThingsSDK.PushMessage(tid + ",,cmd,capture,0,"
                                + mVideoList.get(0).get("name").toString() + ",0,1", "im");
                    } else {
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                new ContextThemeWrapper(MsgHistoryActivity.this,
                                        R.style.Theme_AppCompat_Light_Dialog_Alert));
                        final String[] cs = new String[mVideoList.size()];
                        for (int i = 0; i < mVideoList.size(); i++) {
                            cs[i] = mVideoList.get(i).get("name").toString();
                            cs[i] = cs[i].replace("*.ch", getString(R.string.channel2));
                            cs[i] = cs[i].replace(".ch", getString(R.string.channel2));
                        }
                        alertDialog.setItems(cs, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                ThingsSDK.PushMessage(tid + ",,cmd,capture,0,"
                                        + mVideoList.get(which).get("name").toString() + ",0,1", "im");
                            }
                        });
                        alertDialog.show();
                    }

                }
            });
            ((ImageView) mCaptureLayout.findViewById(R.id.part_image))
                    .setImageResource(R.drawable.cmd_capture_bg);

            // An empty variable keeps the default of true. A non-empty value enables capture only
            // when it is exactly "true".
            final String captureVar = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.capture");
            if (!TextUtils.isEmpty(captureVar)) {
                capture = captureVar.equals("true");
            }
            if (capture) {
                dst.addView(mCaptureLayout, 0);
            }

            final LinearLayout mRelayLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.sub_part_item, null);
            ((TextView) mRelayLayout.findViewById(R.id.part_title)).setText(R.string.video_record);
            mRelayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Replay for a single channel: a device with stream data (isDetVideo) opens
                    // RePlayDetActivity with the channel key as a string; otherwise
                    // RePlaySetActivity gets the entry's type and channel index 0.
                    if (mVideoList.size() == 1) {
                        final HashMap<String, Object> map = mVideoList.get(0);

                        if (isDetVideo()) {// 探测器设备

                            final Intent intent = new Intent();
                            final Bundle bundle = new Bundle();
                            bundle.putString("tid", mTid);
                            bundle.putString("channel", map.get("key").toString());
                            intent.putExtras(bundle);
                            intent.setClass(MsgHistoryActivity.this, RePlayDetActivity.class);
                            startActivity(intent);

                        } else {

                            final Intent intent = new Intent();
                            final Bundle bundle = new Bundle();
                            bundle.putString("tid", mTid);
                            bundle.putString("devType", map.get("type").toString());
                            bundle.putInt("channel", 0);
                            intent.putExtras(bundle);
                            intent.setClass(MsgHistoryActivity.this, RePlaySetActivity.class);
                            startActivity(intent);
                        }

                        overridePendingTransition(R.anim.enter_right, R.anim.out_left);

                        return;
                    } else {

                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                new ContextThemeWrapper(MsgHistoryActivity.this,
                                        R.style.Theme_AppCompat_Light_Dialog_Alert));
                        final String[] cs = new String[mVideoList.size()];
                        for (int i = 0; i < mVideoList.size(); i++) {
                            cs[i] = mVideoList.get(i).get("name").toString();
                            System.out.println("cs[i]:" + cs[i]);
                            cs[i] = cs[i].replace("*.ch", getString(R.string.channel2));
                            cs[i] = cs[i].replace(".ch", getString(R.string.channel2));

                        }

                        alertDialog.setItems(cs, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                                // The dialog index doubles as the channel index passed to
                                // RePlaySetActivity. This holds because the labels were built in
                                // mVideoList order after sorting.
                                final HashMap<String, Object> map = mVideoList.get(which);

                                final Intent intent = new Intent();
                                final Bundle bundle = new Bundle();
                                if (isDetVideo()) {// 探测器设备

                                    bundle.putString("tid", mTid);
                                    bundle.putString("channel", map.get("key").toString());
                                    intent.putExtras(bundle);
                                    intent.setClass(MsgHistoryActivity.this, RePlayDetActivity.class);
                                    startActivity(intent);

                                } else {

                                    bundle.putString("tid", mTid);
                                    bundle.putInt("channel", which);
                                    bundle.putString("devType", map.get("type").toString());
                                    intent.putExtras(bundle);
                                    intent.setClass(MsgHistoryActivity.this, RePlaySetActivity.class);
                                    startActivity(intent);
                                }
                                overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                            }
                        });
                        alertDialog.show();

                    }

                }
            });
            ((ImageView) mRelayLayout.findViewById(R.id.part_image))
                    .setImageResource(R.drawable.cmd_replay_bg);
            dst.addView(mRelayLayout);
        }

    }

    /**
     * Inflates against vgroup without attaching, so layout params come from the parent when one is
     * given, and vgroup may be null. The tile sends the "open" command through partClickMethod.
     */
    private void showOpenView(final LinearLayout dst, final ViewGroup vgroup, final String tid) {
        final LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.sub_part_item, vgroup, false);
        ((TextView) localLinearLayout.findViewById(R.id.part_title)).setText(getString(R.string.open));
        ((ImageView) localLinearLayout.findViewById(R.id.part_image))
                .setImageResource(R.mipmap.cmd_open_normal);
        dst.addView(localLinearLayout);
        partClickMethod(tid, ",,cmd,open,", localLinearLayout);
    }

    /**
     * Same tile as showOpenView but for the "away" command prefix.
     */
    private void showAwayView(final LinearLayout dst, final ViewGroup vgroup, final String tid) {
        final LinearLayout localLinearLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.sub_part_item, vgroup, false);
        ((TextView) localLinearLayout.findViewById(R.id.part_title)).setText(getString(R.string.away));
        ((ImageView) localLinearLayout.findViewById(R.id.part_image))
                .setImageResource(R.mipmap.cmd_away_normal);
        dst.addView(localLinearLayout);
        partClickMethod(tid, ",,cmd,away,", localLinearLayout);
    }

    /**
     * Group things get a members button that opens GroupMembersListActivity for this tid.
     */
    private void showGroup() {
        final View group = findViewById(R.id.btn_group);
        group.setVisibility(View.VISIBLE);
        group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Bundle bundle = new Bundle();
                bundle.putString("tid", mTid);
                final Intent i = new Intent(MsgHistoryActivity.this, GroupMembersListActivity.class);

                i.putExtras(bundle);
                startActivity(i);
                overridePendingTransition(R.anim.enter_right, R.anim.out_left);
            }
        });

    }

    /**
     * Any non-empty streams variable marks the device as a detector with recorded streams, which
     * changes the replay screen and the type of channel extra it receives.
     */
    private boolean isDetVideo() {
        final String result = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.streams");
        if (!TextUtils.isEmpty(result)) {
            return true;
        }
        return false;
    }

    /**
     * Wires a command tile. A click checks device connection, then network, then password
     * handling. With passwords enabled and one cached, a confirmation sends tid + command +
     * password, for example "T,,cmd,away,1234". With no cached password, or when passwords are
     * disabled, the prompt in inputDevPwdAndSendCmd is shown. A long click offers to clear the
     * cached password so the next command prompts again.
     */
    private void partClickMethod(final String tid, final String cmdString, final View partLab) {
        partLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Matches when netStatus holds the type_disconnect string resource, which initData
                // sets it from.
                if (netStatus.equals(getString(R.string.type_disconnect))) {
                    showToast(getString(R.string.toast_error_disconnect));
                    return;
                }

                if (!CisBaseUtils.isNetworkAvailable(MsgHistoryActivity.this)) {// 网络未连接，
                    showToast(getString(R.string.toast_error_network));
                    return;
                }

                if (mEnablePwd) {
                    if (mThings.mCmdPass.equals("")) {
                        inputDevPwdAndSendCmd(tid, cmdString, "");

                    } else {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(
                                new ContextThemeWrapper(MsgHistoryActivity.this,
                                        R.style.Theme_AppCompat_Light_Dialog_Alert));
                        dialog.setTitle(getString(R.string.title_info_continue))
                                .setNegativeButton(getString(R.string.no), null)
                                .setPositiveButton(getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                ThingsSDK.PushMessage(tid + cmdString + mThings.mCmdPass, "im");
                                            }
                                        }).show();
                    }
                } else {
                    inputDevPwdAndSendCmd(tid, cmdString, "");
                }
            }
        });
        partLab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                final AlertDialog.Builder dialog = new AlertDialog.Builder(
                        new ContextThemeWrapper(MsgHistoryActivity.this,
                                R.style.Theme_AppCompat_Light_Dialog_Alert));
                dialog.setTitle(getString(R.string.clear_device_pwd)).setNegativeButton(
                        getString(R.string.no), null);
                dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        mThings.mCmdPass = "";

                    }
                });
                dialog.show();
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Each success sends the image on a new thread
        // because PicSendRunnable compresses and encodes it before pushing.
        if (resultCode == RESULT_OK) {
            String sPhotoPath = "";
            switch (requestCode) {
                case SELECT_PIC_BY_TACK_PHOTO:
                    // Camera results return no path, so the path saved in mTakePhotoOutPath before
                    // launching the camera is used.
                    sPhotoPath = mTakePhotoOutPath;
                    new Thread(new PicSendRunnable(sPhotoPath)).start();
                    break;
                case SELECT_PIC_BY_PICK_PHOTO:
                    if (data == null) {
                        break;
                    }
                    // Gallery picks return a content URI, which is resolved to a file path through
                    // the MediaStore DATA column of the first row.
                    final Uri originalUri = data.getData();

                    final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    final Cursor cursor = getContentResolver().query(originalUri, filePathColumn, null,
                            null, null);
                    cursor.moveToFirst();
                    sPhotoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();

                    System.out.println(sPhotoPath);
                    showToast(sPhotoPath);
                    new Thread(new PicSendRunnable(sPhotoPath)).start();
                    break;
            }
        }
    }

    private void upDateWorkStatus() {

        final LinearLayout panel_warn = (LinearLayout) findViewById(R.id.panel_warn);
        // The warning panel follows the global network flag, where 0 means offline.
        if (CisHomeActivity.gNetStatus == 0) {
            panel_warn.setVisibility(View.VISIBLE);
        } else {
            panel_warn.setVisibility(View.GONE);
        }

        // When a zone is focused, the bypass button label is refreshed from its current status
        // after a status update.
        if (mFocusZone > -1) {
            final HashMap<String, Object> map = mThings.mZoneStatusList.get(mFocusZone);
            // The label shows "unbypass" only for the status "bypass", as zoneSelect and
            // sendZoneCmd do.
            if (!map.get("s").toString().equals("bypass")) {
                mBtnByPass.setText(getResources().getString(R.string.bypass));

            } else {
                mBtnByPass.setText(getResources().getString(R.string.unbypass));

            }
        }
        // Maps the soft status to label and icon. While a zone alarm is active, the open and all
        // away/stay variants show a flashing animation instead of the static icon. "alarm" only
        // changes the text, and any unknown status shows not-ready.
        switch (mThings.mSoftStatus) {
            case "alarm":
                mTvDevStatus.setText(getResources().getString(R.string.alarm));
                break;
            case "open":

                if (mThings.mZoneAlarm) {
                    final AnimationDrawable anim = (AnimationDrawable) getResources()
                            .getDrawable(R.drawable.alarm_open_flash);
                    mIvDevStatus.setImageDrawable(anim);
                    anim.start();
                    mTvDevStatus.setText(getResources().getString(R.string.open_alarm));
                } else {
                    mTvDevStatus.setText(getResources().getString(R.string.open));
                    mIvDevStatus.setImageResource(R.mipmap.open_online);

                }
                break;
            case "away":
            case "stay":
            case "away delay":
            case "away enter delay":
            case "stay enter delay":
            case "stay delay":

                if (mThings.mZoneAlarm) {
                    final AnimationDrawable anim = (AnimationDrawable) getResources()
                            .getDrawable(R.drawable.alarm_away_flash);
                    mIvDevStatus.setImageDrawable(anim);
                    anim.start();
                    mTvDevStatus.setText(getResources().getString(R.string.away_alarm));
                } else {
                    mTvDevStatus.setText(getResources().getString(R.string.away));
                    mIvDevStatus.setImageResource(R.mipmap.away_online);

                }
                break;
            default:
                mTvDevStatus.setText(getResources().getString(R.string.unready));
                mIvDevStatus.setImageResource(R.mipmap.area_nr);
                break;
        }

        // Zone data is refreshed on every status update, so zone grids track the same event that
        // updates the header.
        this.updateZoneData();

    }

    /**
     * Rebuilds the shown list from the shared event list, then runs linkage lookups on part of it:
     * SINGLE checks the last two messages, REFRESH the last ten and ALL every message. For
     * example, with 5 messages, SINGLE checks indices 4 and 3, and REFRESH stops at index 0
     * because of the index >= 0 bound.
     */
    void updateMessageData(final int mode) {
        mMessageData.clear();
        for (int i = 0; i < mThings.mRealEventList.size(); i++) {
            mMessageData.add(mThings.mRealEventList.get(i));
        }

        switch (mode) {
            case SINGLE:// 单条消息刷新
                for (int index = mMessageData.size() - 1; index >= mMessageData.size() - 2 && index >= 0; index--) {
                    checkMessageIsLinkage(mMessageData.get(index));
                }
                break;
            case REFRESH:
                for (int index = mMessageData.size() - 1; index >= mMessageData.size() - 10 && index >= 0; index--) {
                    checkMessageIsLinkage(mMessageData.get(index));
                }
                break;
            case ALL:
                for (final MsgObject object : mMessageData) {
                    checkMessageIsLinkage(object);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the output list by part. Parts 1001 and 1002 read the relay variable as a
     * name-to-state map, part 2000 reads outputs as a name-to-Output map and stamps each Output
     * with its key, and other parts end with an empty list. The list is swapped into mControlData
     * in place so the adapter keeps its reference.
     */
    private void initControlData() {
        List<Output> list = new ArrayList<>();
        if (mThings.mPartId.equals("1001") || mThings.mPartId.equals("1002")) {
            final String result = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.pnl.relay");
            if (!TextUtils.isEmpty(result)) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    Map<String, Integer> outputMap = gson.fromJson(result, new TypeToken<Map<String, Integer>>() {
                    }.getType());
                    if (outputMap != null) {
                        for (final String key: outputMap.keySet()) {
                            int stat = outputMap.get(key);
                            list.add(new Output(key, stat));
                        }
                    }
                }
            }
        } else if (mThings.mPartId.equals("2000")) {
            final String outputJson = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.outputs");
            if (!TextUtils.isEmpty(outputJson)) {
                Gson gson = new Gson();
                Map<String, Output> outputMap = gson.fromJson(outputJson, new TypeToken<Map<String, Output>>() {
                }.getType());
                if (outputMap != null) {
                    for (final String key : outputMap.keySet()) {
                        Output output = outputMap.get(key);
                        output.setOutput(key);
                        list.add(output);
                    }
                }
            }

        }
        mControlData.clear();
        mControlData.addAll(list);
        mControlListAdatpter.notifyDataSetChanged();

    }

    /**
     * Looks up linkage rules for one message and always ends by notifying the adapter. Code 8
     * messages that already carry push info, and messages without a client id or cid, skip the
     * network call.
     */
    private void checkMessageIsLinkage(MsgObject msg) {
        if (msg == null) {
            return;
        }
        if (msg.mCode == 8) {
            if (msg.mStreamPushInfo != null) {
                mMyListAdapter.notifyDataSetChanged();
                return;
            }
        }
        final String eid = msg.mEid;
        if (TextUtils.isEmpty(msg.mMsgUid) || TextUtils.isEmpty(msg.mMsgCid)) {
            mMyListAdapter.notifyDataSetChanged();
            return;
        }
        // An unparseable alarm time leaves 0, which is still sent as the clip's alarm time.
        long t_alarm = 0L;
        try {
            t_alarm = TimeUtils.datetimeToLong(msg.mAlarmTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long finalT_alarm = t_alarm;

        // The response arrives on an SDK callback and is moved to the UI thread before touching
        // the message and adapter.
        ThingsSDK.RequestEx(".", "/als/config/query?clientid=" + msg.mMsgUid + "&cid=" + msg.mMsgCid, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int status_code, final int packageID, final String body, final String appInfo) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (status_code == 200) {
                            try {
                                final LinkageRuleResult ret = new Gson().fromJson(body, LinkageRuleResult.class);
                                if (ret != null) {
                                    if (ret.getResult() != null) {
                                        // The result maps ids to rule lists. Each non-null rule
                                        // becomes one StreamPushInfo for this message's eid. For
                                        // example, beforesec 10, delay 2 and aftersec 20 give
                                        // start 8 and duration 30.
                                        final Map<String, List<LinkageRule>> resultMap = ret.getResult();
                                        if (resultMap != null && resultMap.size() > 0) {
                                            final ArrayList<StreamPushInfo> list = new ArrayList<>();
                                            final Set<String> uuidSet = resultMap.keySet();
                                            for (final String uuid : uuidSet) {
                                                final List<LinkageRule> rules = resultMap.get(uuid);
                                                if (rules != null && rules.size() > 0) {
                                                    for (final LinkageRule rule : rules) {
                                                        if (rule != null) {
                                                            final StreamPushInfo pushInfo = new StreamPushInfo();
                                                            pushInfo.setTid(rule.getVideotid());
                                                            pushInfo.setChannelName(rule.getChannelname());
                                                            pushInfo.setVideoName(rule.getVideoname());
                                                            pushInfo.setCh(rule.getChannel());
                                                            pushInfo.setEid(eid);
                                                            pushInfo.setStart(rule.getBeforesec() - rule.getDelay());
                                                            pushInfo.setDuration(rule.getBeforesec() + rule.getAftersec());
                                                            pushInfo.setT_alarm(String.valueOf(finalT_alarm));
                                                            list.add(pushInfo);
                                                        }
                                                    }
                                                }
                                            }
                                            // Replaces the message's push info only when the
                                            // result map is non-empty, so a failed or empty lookup
                                            // keeps any earlier list.
                                            msg.mStreamPushInfo = list;
                                        }
                                    }
                                }
                            } catch (final Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                        mMyListAdapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }

    /**
     * Refills the shared zone list and notifies both adapters that hold it.
     */
    void updateZoneData() {
        mZoneData.clear();
        for (int i = 0; i < mThings.mZoneStatusList.size(); i++) {
            mZoneData.add(mThings.mZoneStatusList.get(i));
        }
        mZoneAdapter.notifyDataSetChanged();
        mZoneListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        // History paging stops at 200 cached events. The first page asks for the last 10 messages,
        // and later pages ask for 10 before mLastGetHistoryMid. The reply arrives as event type 4,
        // which clears mLoading and stops the spinner.
        if (mThings.mRealEventList.size() < 200) {
            String url;
            if (mThings.mLastGetHistoryMid.equals("")) {
                url = "/message/last?of=" + mTid + "&limit=" + 10;
            } else {
                url = "/message/last?of=" + mTid + "&limit=" + 10 + "&dir=before&mid="
                        + mThings.mLastGetHistoryMid;
            }
            mLoading = true;
            String profileToTid = ".";
            ThingsSDK.Request(profileToTid, url, "107");
        } else {
            // At the cap no request is made, so the spinner is stopped at once.
            mMessageListView.onRefreshComplete();
        }

    }

    @Override
    public void OnBottom(final boolean bottom) {
        // Acts only when the bottom state changes. Leaving the bottom with unread messages shows
        // the tip, while reaching the bottom clears the count and hides the tip.
        if (mBottom != bottom) {
            mBottom = bottom;
            if (!bottom && mUnReadCount > 0) {
                mViewTip.setVisibility(View.VISIBLE);
            } else {
                mUnReadCount = 0;
                mViewTip.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void searchDetMsg(final StreamPushInfo info) {
        searchDetectorMessage(info);
    }

    /**
     * Shows a progress dialog at once. A null message hides it again and shows the not-found
     * toast.
     */
    private void searchDetectorMessage(final StreamPushInfo message) {
        showDialog("");
        if (message == null) {
            hideDialog();
            showToast(getString(R.string.device_detail_not_found_linkage));
            return;
        }
        requestDetectorServer(message);

    }

    /**
     * The file server address comes from the binder and is stored on the message, so
     * searchStreamId and the playback screen read it from there.
     */
    private void requestDetectorServer(StreamPushInfo message) {
        String server = mBinder.getFsAddress();
        message.setServer(server);
        searchStreamId(message);

    }

    /**
     * An empty server hides the dialog and stops without a toast.
     */
    private void searchStreamId(final StreamPushInfo message) {
        if (TextUtils.isEmpty(message.getServer())) {
            hideDialog();
            return;
        }
        String eid = message.getEid();
        try {
            // The eid is URL-encoded for the query string. If encoding throws, the raw eid is used
            // and the request still goes out.
            eid = URLEncoder.encode(eid, "UTF-8");
        } catch (final UnsupportedEncodingException e2) {
            hideDialog();
            e2.printStackTrace();
        }
        final int ch = message.getCh();
        final String url = message.getServer() + "/cms/query-clip-by-tag" + "?tag-name=eid"
                + "&tag-value=" + eid + "&token=" + mBinder.getSid();
        final Request request = new Request.Builder().url(url).method("GET", null).build();
        final OkHttpClient okHttpClient = new OkHttpClient();
        final Call call = okHttpClient.newCall(request);
        // OkHttp callbacks run off the main thread, which is why toasts and the activity launch
        // are posted or started from here via runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                hideDialog();
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                hideDialog();
                if (response.code() == 200) {

                    String streamKey = "";
                    StreamBody.ClipsBean clipsBean1 = null;
                    try {
                        final String json = response.body().string();
                        final StreamBody streamBody = new Gson().fromJson(json, StreamBody.class);
                        String tid;
                        // The stream's timeline and the clip's track are matched against the
                        // message's tid, or this page's tid when the message has none.
                        if (message.getTid() == null) {
                            tid = mTid;
                        } else {
                            tid = message.getTid();
                        }
                        if (streamBody != null) {
                            // Picks the stream whose video channel equals "ch" plus the message
                            // channel and whose timeline is the tid. For example, ch 3 matches
                            // videos "ch3". If no stream matches, streamKey stays empty.
                            final HashMap<String, StreamBody.StreamBean> streamBeans = streamBody.getStreams();
                            for (final String key : streamBeans.keySet()) {
                                final StreamBody.StreamBean bean = streamBeans.get(key);
                                if (bean.getMeta().getDev().getVideos().equals("ch" + ch)) {
                                    if (bean.getTimeline().equals(tid)) {
                                        streamKey = key;
                                        break;
                                    }
                                }
                            }

                            // Picks the first clip on the same track and matched stream. Its fid
                            // becomes the message's stream, and the whole message is passed to the
                            // playback screen under "MSGOBJ".
                            final List<StreamBody.ClipsBean> clipsBeans = streamBody.getClips();
                            if (clipsBeans != null && clipsBeans.size() > 0) {
                                for (final StreamBody.ClipsBean clipsBean : clipsBeans) {
                                    if (clipsBean != null && clipsBean.getTrack() != null
                                            && clipsBean.getStream() != null) {
                                        if (clipsBean.getTrack().equals(tid) && clipsBean.getStream().equals(streamKey)) {
                                            clipsBean1 = clipsBean;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (clipsBean1 != null) {
                                message.setStream(clipsBean1.getFid());
                                final Intent intent = new Intent(MsgHistoryActivity.this,
                                        VedioPlayBackActivity.class);
                                intent.putExtra("MSGOBJ", message);
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.device_detail_not_found_linkage));
                                    }
                                });
                            }

                        }
                    } catch (final Exception e) {
                        System.out.println(e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.device_detail_not_found_linkage));
                            }
                        });
                    }

                } else {
                    // A non-200 reply is closed and reported with its own toast text.
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("无法找到有效回放视频");
                        }
                    });
                }

            }
        });
    }

    @Override
    public void OnNetStatusChange() {
        // Same network warning update as in upDateWorkStatus, run when the global network status
        // changes.
        final LinearLayout panel_warn = (LinearLayout) findViewById(R.id.panel_warn);
        if (CisHomeActivity.gNetStatus == 0) {
            panel_warn.setVisibility(View.VISIBLE);
        } else {
            panel_warn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The permission banner text opens this app's system settings page in a new task.
            case R.id.info_text:
                final Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
                return;
            case R.id.btn_back:
                finish();
                MsgHistoryActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
                break;
            case R.id.btn_refush:
                if (netStatus.equals(getString(R.string.type_disconnect))) {
                    showToast(getString(R.string.toast_error_disconnect));
                    return;
                }
                if (!CisBaseUtils.isNetworkAvailable(this)) {// 网络未连接，
                    showToast(getString(R.string.toast_error_network));
                    return;
                }
                // The refresh command follows the interval check in initData:
                // "T,,cmd,get,status,all" when the interval was "-1", otherwise "T,,cmd,query".
                if (mIsNewRefreshCmd) {
                    ThingsSDK.PushMessage(mThings.mTid + ",,cmd,get,status,all", "im");
                } else {
                    ThingsSDK.PushMessage(mThings.mTid + ",,cmd,query", "im");
                }
                break;
            case R.id.btn_info:
                mPopupWindow.showAsDropDown(mUserInfoText);
                break;
            case R.id.tv1:
                mPopupWindow.dismiss();
                final Intent intent = new Intent(MsgHistoryActivity.this, AlarmUserInfoActivity.class);
                final Bundle bundle = new Bundle();
                bundle.putString("user_id", fkey.trim());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv2:
                mPopupWindow.dismiss();
                mDevZoneMenu.showMenu();
                break;
            case R.id.tv3:
                mPopupWindow.dismiss();
                // Areas are parsed into a name-to-Area map for the area popup. The popup is
                // dismissed before being shown so it reopens under the user-info button.
                final String result = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.areas");
                if (TextUtils.isEmpty(result)) {
                    showToast(getString(R.string.no_area_info));
                    return;
                }
                Gson gson = new Gson();
                Map<String, Area> areaMap = gson.fromJson(result, new TypeToken<Map<String, Area>>() {
                }.getType());

                mAreaAdapter.setData(areaMap);
                mAreaAdapter.notifyDataSetChanged();

                mAreaPopup.dismiss();
                mAreaPopup.showAsDropDown(mUserInfoText);
                break;
            case R.id.tv4:
                // The video-link entry edits the "host" link type. zoneLink uses the same popup
                // with a type given by the zone adapter.
                currentType = "host";
                final ArrayList<CheckFilter> data = getLinkData(currentType);
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();

                mPopupWindow.dismiss();
                mDevBindPopup.showAsDropDown(mUserInfoText);
                break;
            case R.id.tv5:
                mPopupWindow.dismiss();
                mDevControlMenu.showMenu();
                break;

            case R.id.btn_control_refush:
                this.refreshControl();
                return;
            case R.id.cancel:
                mDevBindPopup.dismiss();
                break;
            case R.id.expand_control:
                final View view = findViewById(R.id.view_expand);
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
            case R.id.save:
                mDevBindPopup.dismiss();

                // Only the channels ticked in the picker are kept, and they are saved after a
                // confirmation.
                final List<CheckFilter> data2 = mAdapter.getData();
                final ArrayList<CheckFilter> selectData = new ArrayList<>();
                for (final CheckFilter filter : data2) {
                    if (filter.isChecked()) {
                        selectData.add(filter);
                    }
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
                builder.setTitle(getString(R.string.title_info_update_link))
                        .setNegativeButton(getString(R.string.no), null)
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Builds the saved link map as localJso[mTid][currentType] =
                                // [{tid, channel}, ...]. For example:
                                // {"T":{"host":[{"tid":"D","channel":"ch1"}]}}. Other tids and
                                // types already stored are kept.
                                JSONObject localJso = mBinder.getLinkVideo() != null ? mBinder.getLinkVideo() : new JSONObject();
                                if (selectData.size() > 0) {
                                    try {
                                        if (localJso != null && localJso.length() > 0) {
                                            final JSONArray array = new JSONArray();
                                            for (int i = 0; i < selectData.size(); i++) {
                                                final JSONObject object = new JSONObject();
                                                object.put("tid", selectData.get(i).getFatherTid());
                                                object.put("channel", selectData.get(i).getTitle());
                                                array.put(object);
                                            }
                                            JSONObject finalObject = null;
                                            if (localJso.has(mTid)) {
                                                finalObject = localJso.getJSONObject(mTid);
                                                if (finalObject != null && finalObject.length() > 0) {
                                                    finalObject.put(currentType, array);
                                                } else {
                                                    finalObject = new JSONObject();
                                                    finalObject.put(currentType, array);
                                                }
                                            } else {
                                                finalObject = new JSONObject();
                                                finalObject.put(currentType, array);
                                            }
                                            localJso.put(mTid, finalObject);
                                        } else {
                                            localJso = new JSONObject();
                                            final JSONArray array = new JSONArray();
                                            for (int i = 0; i < selectData.size(); i++) {
                                                final JSONObject object = new JSONObject();
                                                object.put("tid", selectData.get(i).getFatherTid());
                                                object.put("channel", selectData.get(i).getTitle());
                                                array.put(object);
                                            }
                                            JSONObject finalObject = null;
                                            if (localJso.has(mTid)) {
                                                finalObject = localJso.getJSONObject(mTid);
                                                if (finalObject != null && finalObject.length() > 0) {
                                                    finalObject.put(currentType, array);
                                                } else {
                                                    finalObject = new JSONObject();
                                                    finalObject.put(currentType, array);
                                                }
                                            } else {
                                                finalObject = new JSONObject();
                                                finalObject.put(currentType, array);
                                            }
                                            localJso.put(mTid, finalObject);
                                        }
                                    } catch (final JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // With nothing ticked, this type is removed for mTid, and the
                                    // mTid entry itself is dropped once it is empty.
                                    if (localJso.has(mTid)) {
                                        try {
                                            final JSONObject finalObject = localJso.getJSONObject(mTid);
                                            if (finalObject.has(currentType)) {
                                                finalObject.remove(currentType);
                                            }
                                            if (finalObject == null || finalObject.length() <= 0) {
                                                localJso.remove(mTid);
                                            }
                                        } catch (final JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // 上传联动画面到服务器
                                String localStr = localJso.toString();
                                try {
                                    localStr = URLEncoder.encode(localStr, "utf-8");
                                } catch (final UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                                // Uploads the whole map, URL-encoded, as the user's private
                                // "link_video" profile value. The result is handed to mMsghandle:
                                // 0 for status 200 and 1 otherwise.
                                ThingsSDK.RequestEx(
                                        ".",
                                        "/user/set-profile?location=priv&type=object&key=link_video&value="
                                                + localStr, "", new SDKDefine.CustomResponseListener() {

                                            @Override
                                            public void OnResponse(final int status_code, final int packageID,
                                                                   final String body, final String appInfo) {
                                                final Handler handle = mMsghandle;
                                                if (handle == null) {
                                                    return;
                                                }
                                                if (status_code == 200) {
                                                    handle.sendEmptyMessage(0);
                                                } else {
                                                    handle.sendEmptyMessage(1);
                                                }
                                            }
                                        });
                            }
                        }).show();

                break;
            case R.id.unread_cnt_tip:
                // Jumps to the newest message. Reaching the bottom then clears the unread count
                // through OnBottom.
                mMessageListView.setSelection(mMyListAdapter.getCount() - 1);
                break;
            case R.id.btn_bypass:
                // Bypass uses the same connection and network checks as the command tiles before
                // sendZoneCmd.
                if (netStatus.equals(getString(R.string.type_disconnect))) {
                    showToast(getString(R.string.toast_error_disconnect));
                    return;
                }
                if (!CisBaseUtils.isNetworkAvailable(this)) {// 网络未连接，
                    showToast(getString(R.string.toast_error_network));
                    return;
                }
                sendZoneCmd();
                break;
            case R.id.view_take_photo:
                // External storage must be mounted. The photo is named from the current time in
                // yyyy_MM_dd_HH_mm_ss form under getStorgePath.
                if (!Environment.getExternalStorageState().equals("mounted")) {
                    return;
                }
                final Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                final ContentValues values = new ContentValues(1); //将要保存图片的路径
                takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                final SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                final String time = fmt.format(new Date(System.currentTimeMillis()));
                final String storagePath = getStorgePath();
                final String sPhotoPath = storagePath + time + ".jpg";
                final File photo = new File(sPhotoPath);
                values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
                // A MediaStore row is inserted with the target file path, and its URI is given to
                // the camera as the output. The path is kept in mTakePhotoOutPath because the
                // camera result does not return it.
                final Uri uri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mTakePhotoOutPath = sPhotoPath;
                startActivityForResult(takeIntent, SELECT_PIC_BY_TACK_PHOTO);
                overridePendingTransition(R.anim.enter_right, R.anim.out_left);

                break;
            case R.id.view_pick_pic:
                // 激活系统图库，选择一张图片
                final Intent localIntent2 = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(localIntent2, SELECT_PIC_BY_PICK_PHOTO);
                overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.btn_send_msg:
                // For device type 1, text starting with "#" is sent as a command with the "#"
                // removed, for example "#query" becomes "T,,cmd,query", and other text is sent as
                // text. Other things send plain text, except that a first word "#vars" sends the
                // binder's variable dump for this tid, after which the box is cleared.
                if (getDeviceType() == 1) {
                    final EditText edit = (EditText) findViewById(R.id.edt_send_msg);
                    final String text = edit.getText().toString();
                    if (text.length() < 1) {
                        return;
                    }
                    final char ch = text.charAt(0);
                    final String msg = text.startsWith("#") ? (mTid + ",,cmd," + text.substring(1)) : (mTid
                            + ",,text," + text);
                    ThingsSDK.PushMessage(msg, "im");
                } else {
                    final EditText edit = (EditText) findViewById(R.id.edt_send_msg);
                    final String text = edit.getText().toString();

                    if (text.length() < 1) {
                        return;
                    }

                    final String[] contents = text.split(" ");
                    final String content = contents[0];
                    if (content.equals("#vars")) {
                        final String vars = mBinder.getThingsVars(mTid);
                        ThingsSDK.PushMessage(mTid + ",,text," + vars, "im");
                    } else {
                        ThingsSDK.PushMessage(mTid + ",,text," + text, "im");
                    }

                    edit.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for fresh output states only when outputs are listed. Part 2000 uses "get,status,all"
     * and other parts use "query", and the answer is expected back as event type 10.
     */
    private void refreshControl() {
        if (mControlData.size() > 0) {
            if (mThings.mPartId.equals("2000")){
                ThingsSDK.PushMessage(mTid + ",,cmd,get,status,all", "im");
            } else {
                ThingsSDK.PushMessage(mTid + ",,cmd,query", "im");
            }
        }
    }

    /**
     * Returns "" when storage is not mounted. Otherwise it returns the app folder on external
     * storage with a trailing slash, creating it first if needed.
     */
    private String getStorgePath() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welnonor/pro/";
        final File destDir = new File(storagePath);
        destDir.mkdirs();
        return storagePath;
    }

    // 视频联动（查询）
    private ArrayList<CheckFilter> getLinkData(final String type) {
        // Builds the picker rows from every online thing returned for pid 1. Each non-"default"
        // video key becomes a row, ticked when the stored links for mTid and this type list the
        // same tid and channel.
        final ArrayList<String> tids = mBinder.getThingsListByPid(1);
        final ArrayList<CheckFilter> finalList = new ArrayList<CheckFilter>();
        final JSONObject localHistory = mBinder.getLinkVideo();
        JSONObject localJson = null;
        for (final String tid : tids) {
            final ThingsObject things = mBinder.getThingsItem(tid);
            final String desc = things.mName;
            final boolean isOnline = things.mIsOnline;
            if (!isOnline) {
                continue;
            }
            final String result = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos");
            int num = 0;
            if (result.length() > 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    final Iterator<?> it = jsonObject.keys();
                    while (it.hasNext()) {
                        final String key = it.next().toString();
                        if (key.equals("default")) {
                            continue;
                        }
                        num++;

                        boolean mChecked = false;
                        if (localHistory != null && localHistory.has(mTid)) {
                            localJson = localHistory.getJSONObject(mTid);

                            if (localJson != null && localJson.has(type)) {
                                final JSONArray array = localJson.getJSONArray(type);
                                for (int i = 0; i < array.length(); i++) {
                                    final JSONObject object = array.getJSONObject(i);
                                    final String fatherTid = object.get("tid").toString();
                                    final String channel = object.get("channel").toString();
                                    if (tid.equals(fatherTid) && key.equals(channel)) {
                                        mChecked = true;
                                    }
                                }
                            }
                        }
                        final CheckFilter filter = new CheckFilter(key, mChecked, tid);
                        finalList.add(filter);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            // Rearranges the rows of the thing just read: its last num rows are sorted, replaced,
            // and a header row with the thing's name and a null tid is inserted before them. For
            // example, 3 earlier rows plus "ch2" and "ch1" (num 2) become 3 rows, header, ch1,
            // ch2.
            if (num > 0) {
                final int size = finalList.size();
                final ArrayList<CheckFilter> sortList = sortChannel(finalList, size - num, size);
                for (int n = num; n > 0; n--) {
                    finalList.remove(finalList.size() - n);
                }
                finalList.addAll(sortList);
                finalList.add(finalList.size() - num, new CheckFilter(desc, false, null));
            }

        }
        return finalList;
    }

    /**
     * Copies the range before sorting, so the caller can remove the originals without changing the
     * sorted list. Titles must start with two characters followed by a number, so "ch10" gives 10
     * and sorts after "ch2".
     */
    private ArrayList<CheckFilter> sortChannel(final ArrayList<CheckFilter> finalList, final int begin,
                                               final int end) {
        final ArrayList<CheckFilter> sortList = new ArrayList<CheckFilter>(finalList.subList(begin, end));
        Collections.sort(sortList, new Comparator<CheckFilter>() {
            @Override
            public int compare(final CheckFilter lhs, final CheckFilter rhs) {
                final int preIndex = Integer.parseInt(lhs.getTitle().substring(2));
                final int nextIndex = Integer.parseInt(rhs.getTitle().substring(2));
                final int ret = preIndex - nextIndex;
                return ret > 0 ? 1 : ret == 0 ? 0 : -1;
            }
        });
        return sortList;
    }

    /**
     * Toggles bypass for the focused zone: a zone whose status is "bypass" gets "unbypass", and
     * any other status gets "bypass". The zone id follows the password, for example
     * "T,,cmd,bypass,1234,5", with the same password rules as partClickMethod.
     */
    void sendZoneCmd() {
        if (mFocusZone < 0) {
            showToast(getString(R.string.select_zone));
            return;
        }
        final HashMap<String, Object> map = mThings.mZoneStatusList.get(mFocusZone);
        final String zone = map.get("zone_id").toString();
        final String status = map.get("s").toString().equals("bypass") ? "unbypass" : "bypass";
        final String cmdString = ",,cmd," + status + ",";
        if (mEnablePwd) {

            if (mThings.mCmdPass.equals("")) {
                inputDevPwdAndSendCmd(mThings.mTid, cmdString, zone);

            } else {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
                dialog.setTitle(getString(R.string.title_info_continue))
                        .setNegativeButton(getString(R.string.no), null)
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                ThingsSDK.PushMessage(mThings.mTid + cmdString + mThings.mCmdPass + ","
                                        + zone, "im");
                            }
                        }).show();
            }
        } else {
            inputDevPwdAndSendCmd(mThings.mTid, cmdString, zone);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(final ThingsEvent event) {

        // Event types handled here: 4 after history arrives (stop spinner, recheck the last ten),
        // 10 and 11 only for this tid (outputs and status, or a new message), 15 for status, and
        // 38 to page older history with the get_msg_of endpoint, 15 messages at a time, under the
        // same 200 cap and "107" tag.
        switch (event.mEventType) {
            case 4:
                if (mLoading) {
                    mMessageListView.onRefreshComplete();
                    mLoading = false;

                }
                this.updateMessageData(REFRESH);
                break;
            case 10:
                if (mThings.mTid.equals(event.mToTid)) {
                    initControlData();
                    upDateWorkStatus();
                }
                break;
            case 11:
                if (mThings.mTid.equals(event.mToTid)) {
                    // Counts the message as unread only while the user is scrolled away from the
                    // bottom.
                    if (!mBottom && mViewTip != null) {
                        mUnReadCount++;
                        mViewTip.setText(mUnReadCount + "");
                        mViewTip.setVisibility(View.VISIBLE);
                    }
                    updateMessageData(SINGLE);
                }
                break;
            case 15:
                upDateWorkStatus();
                break;
            case 38:
                if (mThings.mRealEventList.size() < 200) {
                    String url;
                    if (mThings.mLastGetHistoryMid.equals("")) {
                        url = "/get_msg_of?tid=" + mTid + "&mode=last&cnt=15";
                    } else {
                        url = "/get_msg_of?tid=" + mTid + "&mode=before&mid=" + mThings.mLastGetHistoryMid
                                + "&cnt=15";
                    }
                    String profileToTid = ".";
                    ThingsSDK.Request(profileToTid, url, "107");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Left empty; this page reacts to SDK traffic through ThingsEvents in onEventMain instead.
     */
    @Override
    public void OnThingsMessage(final String action, final String topic, final String message) {
    }

    /**
     * Created on the main thread in initData, so the link-video upload result is handled on the
     * main looper. Code 0 reloads the binder's link data and shows success, and code 1 shows
     * failure.
     */
    protected class Msghandle extends Handler {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    mBinder.updateLinkVideo();
                    showToast(getString(R.string.toast_link_success));
                    break;
                case 1:
                    showToast(getString(R.string.toast_link_fail));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Compresses the image and sends it as a "cim" message whose body is
     * {"content":[{"format":"jpg","data":...}]}. Runs on its own thread, and a null path or a null
     * compression result sends nothing.
     */
    private class PicSendRunnable implements Runnable {
        String sPhotoPath;

        public PicSendRunnable(final String sPath) {
            sPhotoPath = sPath;
        }

        public void run() {
            if (sPhotoPath == null)
                return;
            final String strContent = ImageHelper.getCompressedLocalImage(sPhotoPath, 704, 576, 70);
            if (strContent == null)
                return;
            try {
                final JSONObject content = new JSONObject();
                content.put("format", "jpg");
                content.put("data", strContent);
                final JSONArray contentarry = new JSONArray();
                contentarry.put(content);
                final JSONObject msg = new JSONObject();
                msg.put("content", contentarry);
                final String strMsg = msg.toString();
                final String toSend = mTid + ",,cim," + strMsg;
                ThingsSDK.PushMessage(toSend, "im");
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by the zone list adapter with a link type. It rebuilds the channel picker for that
     * type and shows it under the user-info button.
     */
    @Override
    public void zoneLink(final String type) {
        mZoneListAdapter.notifyDataSetInvalidated();
        currentType = type;
        final ArrayList<CheckFilter> data = getLinkData(currentType);
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        mPopupWindow.dismiss();
        mDevBindPopup.showAsDropDown(mUserInfoText);
    }

    /**
     * Stores the picked zone index, redraws the list so the selection shows, and sets the bypass
     * button to the action the next press will send.
     */
    @Override
    public void zoneSelect(final int position) {
        mFocusZone = position;
        mZoneListAdapter.notifyDataSetInvalidated();
        final HashMap<String, Object> map = mThings.mZoneStatusList.get(mFocusZone);
        if (map.get("s").toString().equals("bypass")) {
            mBtnByPass.setText(mContext.getResources().getString(R.string.unbypass));
        } else {
            mBtnByPass.setText(mContext.getResources().getString(R.string.bypass));
        }
    }

    /**
     * An output with state 0 gets the open dialog with "output-action,<name>". Any other state
     * gets the close dialog with "output-reset,<name>".
     */
    @Override
    public void controlClick(Output output) {
        if (output.getStat() == 0) {
            showControlOpenDialog("output-action," + output.getOutput());
        } else {
            showControlCloseDialog("output-reset," + output.getOutput());
        }
    }

    /**
     * Sends the action with the typed duration appended, for example "T,,cmd,output-action,R1,30",
     * then asks for fresh states at once. An empty entry only shows a toast.
     */
    private void showControlOpenDialog(final String msg) {
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog).setTitle("请输入持续时间(0-999秒;0=不复位)").setView(inputServer)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        final String content = inputServer.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            showToast("请输入持续时间");
                        } else {
                            ThingsSDK.PushMessage(mTid + ",,cmd," + msg + "," + content, "im");
                            showToast("命令已发送");
                            refreshControl();
                        }

                    }
                }).create();
        dialog.show();

    }

    /**
     * After confirmation the reset is sent with an empty trailing field, and the states are
     * refreshed after one second.
     */
    private void showControlCloseDialog(final String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("确定要关闭控制输出吗？").setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        ThingsSDK.PushMessage(mTid + ",,cmd," + msg + ",", "im");
                        showToast("命令已发送");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshControl();
                            }
                        }, 1000);

                    }
                }).create();
        dialog.show();
    }

    // 输入设备操作码进行操作
    void inputDevPwdAndSendCmd(final String tid, final String cmdString, final String zonID) {

        // Password prompt for a command. It caches what was typed in mThings.mCmdPass and sends
        // tid + command + password, adding "," and the zone id when one is given.
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
        builder.setTitle(getString(R.string.please_input_pwd)).setView(inputServer)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Setting the dialog's private mShowing flag to true through reflection
                        // lets the standard dismiss after a button press go ahead.
                        try {
                            final Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true); // 允许对话框关闭
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                mThings.mCmdPass = inputServer.getText().toString();
                // An empty password sets mShowing to false, so the dismiss that follows the click
                // is skipped and the prompt stays open. Any non-empty entry is sent right away.
                if (mThings.mCmdPass.length() > 0) {
                    try {
                        final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true); // 允许对话框关闭
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    String msg;
                    if (zonID.isEmpty()) {
                        msg = tid + cmdString + mThings.mCmdPass;
                    } else {
                        msg = tid + cmdString + mThings.mCmdPass + "," + zonID;
                    }
                    ThingsSDK.PushMessage(msg, "im");
                } else {
                    try {
                        final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, false); // 未输入操作码时保持对话框不关闭
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        builder.show();
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    /**
     * Modes for updateMessageData that choose how many of the newest messages get a linkage
     * lookup.
     */
    private static final int SINGLE = 3;
    private static final int REFRESH = 4;
    private static final int ALL = 5;
    private String mTakePhotoOutPath;

    /**
     * Set in initData and cleared in onDestroy, so upload callbacks that finish after the page is
     * gone are dropped.
     */
    private Handler mMsghandle = null;
    /**
     * True when the device's interval variable is "-1", selecting the newer status-all refresh
     * command.
     */
    private boolean mIsNewRefreshCmd = false;
}
