/*
 * Lets the user search one device channel's recorded video files over a time range, list them, and
 * open a chosen file in RecordPlayerActivity. onCreate builds the views, then initData reads the
 * device id, channel and type from the intent, resolves address, port and credentials through
 * initDevConfig, and runs a first search from today's midnight to now. StartSearchRecords reuses
 * an existing SDK login or logs in by IP or P2P first, then asks for records in
 * mStartTime..mEndTime. Results come back through MySearchRecordCallBack, which posts them to
 * MsgHandle; the handler refills mRecordList, which the adapter shares by reference. Date picks
 * from DataTimePickDialog fill the y/mon/d fields that the search button reads.
 */
package com.welnonor.cisalarm.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RePlaySetActivity extends CisBaseActivity implements
        View.OnClickListener, DataTimePickDialog.OnSelectListener {
    /**
     * Message codes for MsgHandle; SEARCH_RESULT matches the literal case 2 there, so the two must
     * change together.
     */
    private interface msg_def {
        int LOGIN_FAILURE = 4;
        int SEARCH_RESULT = 2;
    }

    

    /**
     * Backing list for the ListView; RecordListAdatpter keeps this same instance, so clearing or
     * filling it here is what the list shows after notifyDataSetChanged.
     */
    private ArrayList<NET_RECORDFILE_INFO> mRecordList = new ArrayList<NET_RECORDFILE_INFO>();
    private RecordListAdatpter mFileListAdapter;
    private NET_RECORDFILE_INFO gFocusFile;

    private MsgHandle mMsgHandle;
    private TextView mStartDateTimeView;
    private TextView mEndDateTimeView;
    private TextView mSearchToadyTV;
    private TextView mSearchYesterdayTV;

    private ImageView mSearchView;

    private DataTimePickDialog mDialog;

    /**
     * Range handed to every SearchRecords call; the today, yesterday and search-button paths
     * overwrite these fields in place before searching.
     */
    private NET_TIME mStartTime;
    private NET_TIME mEndTime;

    private DhNetSdk mNetSDK;
    private MySearchRecordCallBack mRecordCallback;

    private String mTid;
    private String mDevType;
    private int mChannel;
    private int mConnectType; // 0：IP 1：P2P

    private String mDevIp;
    private int mPort;
    private String mP2PServer;
    /**
     * Port for the P2P server, passed only to loginByP2P; no shown code changes it.
     */
    private int mP2PServerPort = 8800;
    private String mUser;
    private String mPass;

    private int mCurrentTimeType = 1; // 1、开始时间；2、结束时间；
    /**
     * Set by onResult once a start or end date has been picked; the search button refuses to run
     * until both are true.
     */
    private boolean mStartDateInit = false;
    private boolean mEndDateInit = false;
    /**
     * Last picked values, suffix 1 for start and 2 for end; only year, month and day reach the
     * search range.
     */
    private int y1, y2;
    private int mon1, mon2;
    private int d1, d2;
    private int h1, h2;
    private int min1, min2;
    private int sec1, sec2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_replay_det);
        initView();
        initData();
    }

    @Override
    protected void initView() {

        super.initView();
        mTitleView.setText(R.string.record_search);
        mStartDateTimeView = (TextView) findViewById(R.id.tv_start_time);
        mStartDateTimeView.setOnClickListener(this);
        mEndDateTimeView = (TextView) findViewById(R.id.tv_end_time);
        mEndDateTimeView.setOnClickListener(this);
        mSearchToadyTV = (TextView) findViewById(R.id.tv_today);
        mSearchToadyTV.setOnClickListener(this);
        mSearchYesterdayTV = (TextView) findViewById(R.id.tv_yesterday);
        mSearchYesterdayTV.setOnClickListener(this);

        mSearchView = (ImageView) findViewById(R.id.iv_search);
        mSearchView.setOnClickListener(this);

        ListView mListView = (ListView) findViewById(R.id.record_list);
        // The adapter gets mRecordList itself, not a copy, so later clears and adds in this
        // activity are visible to it.
        mFileListAdapter = new RecordListAdatpter(this, mRecordList);
        mListView.setAdapter(mFileListAdapter);

        // 设置Item点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes mRecordList directly, which holds because getItemId returns the
                // position and the adapter reads the same list.
                gFocusFile = mRecordList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                HashMap<String, Object> map = new HashMap<String, Object>();
                bundle.putInt("channel", mChannel);
                bundle.putString("tid", mTid);
                // The player also gets the device id, channel and device type, plus the record
                // entry as a Serializable extra, so it can replay that file.
                bundle.putInt("type", 2);
                bundle.putString("devType", mDevType);
                bundle.putSerializable("file", gFocusFile);
                intent.putExtras(bundle);
                intent.setClass(RePlaySetActivity.this,
                        RecordPlayerActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Chooses the login path in StartSearchRecords: 0 logs in by IP, 1 by P2P, and any other
        // value hides the progress dialog without searching.
        mConnectType = ((CisApplication) getApplication()).getLocalConifgItem("config.video_connect_type");
        mMsgHandle = new MsgHandle();
        mNetSDK = new DhNetSdk();
        mRecordCallback = new MySearchRecordCallBack();

        mStartTime = new NET_TIME();
        mEndTime = new NET_TIME();

        Bundle bundle = getIntent().getExtras();
        // Extras must carry tid, channel and devType; tid keys every ThingsSDK lookup in
        // initDevConfig, so device config has to be resolved after this.
        mTid = bundle.getString("tid");
        mChannel = bundle.getInt("channel");
        mDevType = bundle.getString("devType");
        initDevConfig("ch" + mChannel);

        Time time = new Time();
        time.setToNow();
        // android.text.format.Time counts months from 0, hence the +1; year is already the full
        // year.
        mStartTime.dwYear = time.year;
        mStartTime.dwMonth = time.month + 1;
        mStartTime.dwDay = time.monthDay;
        mStartTime.dwHour = 0;
        mStartTime.dwMinute = 0;
        mStartTime.dwSecond = 0;

        mEndTime.dwYear = time.year;
        mEndTime.dwMonth = time.month + 1;
        mEndTime.dwDay = time.monthDay;
        // The end time is the current moment, so the first search covers today from midnight up to
        // now.
        mEndTime.dwHour = time.hour;
        mEndTime.dwMinute = time.minute;
        mEndTime.dwSecond = time.second;

        // Runs at startup, so the list fills without the user choosing a range.
        StartSearchRecords();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // mCurrentTimeType tells onResult whether the picked date is the start or the end of
            // the range.
            case R.id.tv_start_time:
                mCurrentTimeType = 1;
                pick();
                break;
            case R.id.tv_end_time:
                mCurrentTimeType = 2;
                pick();
                break;
            case R.id.iv_search:
                // Both dates must have been picked first; otherwise a toast asks for the missing
                // one and no search runs.
                if (!mStartDateInit) {
                    ToastUtils.show(this, "请选择开始时间");
                    return;
                }
                if (!mEndDateInit) {
                    ToastUtils.show(this, "请选择结束时间");
                    return;
                }
                // Searches whole days: the start is set to 00:00:00 and the end to 23:59:59, and
                // the picked hour, minute and second are ignored.
                mStartTime.dwYear = y1;
                mStartTime.dwMonth = mon1;
                mStartTime.dwDay = d1;
                mStartTime.dwHour = 0;
                mStartTime.dwMinute = 0;
                mStartTime.dwSecond = 0;

                mEndTime.dwYear = y2;
                mEndTime.dwMonth = mon2;
                mEndTime.dwDay = d2;
                mEndTime.dwHour = 23;
                mEndTime.dwMinute = 59;
                mEndTime.dwSecond = 59;

                StartSearchRecords();
                break;
            case R.id.tv_today:
                updateStyle(1);
                // Today spans from 00:00:01 to the current time.
                Time time = new Time();
                time.setToNow();
                mStartTime.dwYear = time.year;
                mStartTime.dwMonth = time.month + 1;
                mStartTime.dwDay = time.monthDay;
                mStartTime.dwHour = 0;
                mStartTime.dwMinute = 0;
                mStartTime.dwSecond = 1;

                mEndTime.dwYear = time.year;
                mEndTime.dwMonth = time.month + 1;
                mEndTime.dwDay = time.monthDay;
                mEndTime.dwHour = time.hour;
                mEndTime.dwMinute = time.minute;
                mEndTime.dwSecond = time.second;
                StartSearchRecords();
                break;
            case R.id.tv_yesterday:
                updateStyle(2);
                // Subtracting a day through Calendar carries across month and year boundaries, so
                // on the first of a month this gives the last day of the previous month. Date's
                // getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 below.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                Date date = calendar.getTime();
                /* 开始时间 */
                mStartTime.dwYear = date.getYear() + 1900;
                mStartTime.dwMonth = date.getMonth() + 1;
                mStartTime.dwDay = date.getDate();
                mStartTime.dwHour = 0;
                mStartTime.dwMinute = 0;
                mStartTime.dwSecond = 0;
                /* 结束时间 */
                mEndTime.dwYear = date.getYear() + 1900;
                mEndTime.dwMonth = date.getMonth() + 1;
                mEndTime.dwDay = date.getDate();
                mEndTime.dwHour = 23;
                mEndTime.dwMinute = 59;
                mEndTime.dwSecond = 59;
                StartSearchRecords();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the quick-range button that was tapped: 1 marks Today, 2 marks Yesterday, and the
     * other one is reset to the gray normal look.
     */
    private void updateStyle(int viewType) {
        mSearchToadyTV.setTextColor(viewType == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mSearchToadyTV.setBackgroundResource(viewType == 1 ? R.drawable.bg_record_blue_rect_btn : R.drawable.bg_edittext_normal);
        mSearchYesterdayTV.setTextColor(viewType == 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mSearchYesterdayTV.setBackgroundResource(viewType == 2 ? R.drawable.bg_record_blue_rect_btn : R.drawable.bg_edittext_normal);
    }

    /**
     * Shows a progress dialog and empties the list first, so results from an earlier search never
     * show beside new ones. A nonzero mLoginHandle means a session already exists, and the search
     * goes straight out. Otherwise it logs in and searches from the login callback. The dialog is
     * hidden only by MsgHandle on a result or a login failure, or directly when the connect type
     * is unknown.
     */
    private void StartSearchRecords() {
        showDialog("");
        mRecordList.clear();
        mFileListAdapter.notifyDataSetChanged();
        if (0 != mNetSDK.mLoginHandle) {
            mNetSDK.SearchRecords(mChannel, mStartTime, mEndTime,
                    mRecordCallback);
        } else {
            if (mConnectType == 0) { // by ip
                mNetSDK.login(mDevIp, mPort, mUser, mPass,
                        new DhNetSdk.LoginResultCallBack() {

                            @Override
                            public void OnLoginResult(long mLoginHandle) {
                                // A zero handle means login failed; the failure is posted to
                                // MsgHandle rather than hiding the dialog here.
                                if (mLoginHandle != 0) {
                                    Log.i("replay", "login success");
                                    mNetSDK.SearchRecords(mChannel,
                                            mStartTime, mEndTime,
                                            mRecordCallback);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = msg_def.LOGIN_FAILURE;
                                    mMsgHandle.sendMessage(msg);
                                }
                            }
                        });
            } else if (mConnectType == 1) {
                // The P2P login uses the device id as its target along with the server from
                // initDevConfig, which stays null unless p2p.enabled was true.
                mNetSDK.loginByP2P(mP2PServer, mP2PServerPort, mTid, mPort, mUser,
                        mPass, new DhNetSdk.LoginResultCallBack() {

                            @Override
                            public void OnLoginResult(long mLoginHandle) {
                                if (mLoginHandle != 0) {
                                    mNetSDK.SearchRecords(
                                            mChannel,
                                            mStartTime, mEndTime,
                                            mRecordCallback);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = msg_def.LOGIN_FAILURE;
                                    mMsgHandle.sendMessage(msg);
                                }
                            }
                        });
            } else {
                hideDialog();
            }
        }
    }

    /**
     * Creates the picker once and reuses it; this activity is its listener, so every pick lands in
     * onResult.
     */
    private void pick() {
        if (mDialog == null) {
            mDialog = new DataTimePickDialog(this);
            mDialog.setOnSelectListener(this);
        }
        mDialog.show();
    }

    /**
     * Stores the pick as start or end depending on mCurrentTimeType and shows year-month-day on
     * the matching view. Integer.valueOf(mon) strips the padding again, so month 3 and day 7 show
     * as "3" and "07".
     */
    @Override
    public void onResult(int year, int month, int date, int hour, int minten,
                         int second) {
        String mon = month + "";
        if (month < 10) {
            mon = "0" + month;
        }
        String day = "" + date;
        if (date < 10) {
            day = "0" + date;
        }
        String h = "" + hour;
        if (hour < 10) {
            h = "0" + hour;
        }
        String min = "" + minten;
        if (minten < 10) {
            min = "0" + minten;
        }
        String currentTime = year + "-" + Integer.valueOf(mon) + "-" + day ;

        if (mCurrentTimeType == 1) {
            y1 = year;
            mon1 = month;
            d1 = date;
            h1 = hour;
            min1 = minten;
            sec1 = second;
            mStartDateTimeView.setTextSize(12);
            mStartDateTimeView.setText(currentTime);
            mStartDateInit = true;
        } else if (mCurrentTimeType == 2) {
            y2 = year;
            mon2 = month;
            d2 = date;
            h2 = hour;
            min2 = minten;
            sec2 = second;
            mEndDateTimeView.setTextSize(12);
            mEndDateTimeView.setText(currentTime);
            mEndDateInit = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is hidden first. mNetSDK.release is then called, and this runs even
        // if no login ever succeeded.
        hideDialog();
        mRecordCallback = null;
        gFocusFile = null;
        mNetSDK.release();
        super.onDestroy();
    }

    /**
     * Created in initData on the UI thread, so list changes and dialog calls made here run on that
     * thread.
     */
    protected class MsgHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    mFileListAdapter.notifyDataSetChanged();
                    break;

                case 2:
                    hideDialog();
                    // msg.obj carries the records array and arg1 the count from OnSearchResult;
                    // only the first arg1 entries are copied, so the array must hold at least that
                    // many.
                    NET_RECORDFILE_INFO[] result = (NET_RECORDFILE_INFO[]) msg.obj;
                    mRecordList.clear();
                    for (int i = 0; i < msg.arg1; i++) {
                        mRecordList.add(result[i]);
                    }
                    mFileListAdapter.notifyDataSetChanged();
                    break;

                case msg_def.LOGIN_FAILURE:
                    hideDialog();
                    break;

                default:
                    break;
            }
            // Default Handler handling still runs after every case.
            super.handleMessage(msg);
        }
    }

    /**
     * Posts each search result to MsgHandle as a SEARCH_RESULT message instead of touching the
     * list from this callback.
     */
    class MySearchRecordCallBack implements DhNetSdk.SearchRecordCallBack {

        @Override
        public void OnSearchResult(NET_RECORDFILE_INFO[] records, int infoCount) {
            Message msg = Message.obtain();
            msg.what = msg_def.SEARCH_RESULT;
            msg.obj = records;
            msg.arg1 = infoCount;
            mMsgHandle.sendMessage(msg);
        }
    }

    /**
     * Shows one row per record: its start and end time, its size, and an hour label that appears
     * only where a new hour begins.
     */
    public class RecordListAdatpter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<NET_RECORDFILE_INFO> mDataList;
        Context mContext;

        public RecordListAdatpter(Context context,
                                  ArrayList<NET_RECORDFILE_INFO> list) {
            mDataList = list;
            mContext = context;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, which the item click listener relies on to index
            // mRecordList.
            return position;
        }

        @Override
        public View getView(int position, View rowView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates a new row only
            // otherwise.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.record_item, null);
            }

            if (mDataList.size() == 0)
                return null;

            TextView fileName = (TextView) rowView
                    .findViewById(R.id.file_name);
            // Fields are joined without padding, so a start of 9 h 5 min 3 s reads "9:5:3".
            String startTime = mDataList.get(position).starttime.dwYear + "-"
                    + mDataList.get(position).starttime.dwMonth + "-"
                    + mDataList.get(position).starttime.dwDay + " "
                    + mDataList.get(position).starttime.dwHour + ":"
                    + mDataList.get(position).starttime.dwMinute + ":"
                    + mDataList.get(position).starttime.dwSecond;
            String endTime = mDataList.get(position).endtime.dwYear + "-"
                    + mDataList.get(position).endtime.dwMonth + "-"
                    + mDataList.get(position).endtime.dwDay + " "
                    + mDataList.get(position).endtime.dwHour + ":"
                    + mDataList.get(position).endtime.dwMinute + ":"
                    + mDataList.get(position).endtime.dwSecond;
            fileName.setText(startTime + "-" + endTime);

            TextView fileSize = (TextView) rowView
                    .findViewById(R.id.file_size);
            // Divides size by 1024 and prints two decimals with an MB suffix; a size of 2048 shows
            // as "2.00MB".
            fileSize.setText(String.format("%.02f",
                    (double) (mDataList.get(position).size / 1024.0)) + "MB");

            TextView fileTime = (TextView) rowView
                    .findViewById(R.id.file_time);
            if (position == 0) {
                fileTime.setText(mDataList.get(position).starttime.dwHour + ":00");
                fileTime.setVisibility(View.VISIBLE);
            } else {
                // Assumes the list is in ascending time order. The label shows only when this
                // row's start hour exceeds the previous row's, so hours 9, 9, 10 show "9:00",
                // nothing, then "10:00".
                if (mDataList.get(position).starttime.dwHour > mDataList
                        .get(position - 1).starttime.dwHour) {
                    fileTime.setText(mDataList.get(position).starttime.dwHour + ":00");
                    fileTime.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the label's space, so rows stay aligned whether or not a
                    // label is shown.
                    fileTime.setVisibility(View.INVISIBLE);
                }
            }
            return rowView;
        }
    }

    /**
     * Fills mDevIp, mPort, mUser, mPass and mP2PServer from ThingsSDK sync variables for mTid, and
     * must run before StartSearchRecords. When the device's remote address lies in a private
     * range, its configured local address is used instead.
     */
    void initDevConfig(String dev) {
        // 局域网IP地址的LONG值范围
        long[][] privateIP = new long[3][2];
        // Each row holds the bounds of one private IPv4 block as longs. The checks below compare
        // strictly, so an address exactly equal to a bound counts as public.
        privateIP[0][0] = CisHelper.ipToLong("10.0.0.1");
        privateIP[0][1] = CisHelper.ipToLong("10.255.255.255");
        privateIP[1][0] = CisHelper.ipToLong("172.16.0.0");
        privateIP[1][1] = CisHelper.ipToLong("172.31.255.255");
        privateIP[2][0] = CisHelper.ipToLong("192.168.0.0");
        privateIP[2][1] = CisHelper.ipToLong("192.168.255.255");

        // raddr is the session's remote address; laddr is the access IP configured for the
        // device's default video.
        String raddr = ThingsSDK.GetSyncVar(mTid, "sessions.1.raddr");
        String laddr = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.ip");
        if (raddr.length() > 0 && !raddr.equals("localhost")) {
            // A private remote address means the phone and the device share a local network, so
            // the configured local address is used. An empty remote address or "localhost" also
            // falls back to it.
            if ((CisHelper.ipToLong(raddr) > privateIP[0][0] && CisHelper
                    .ipToLong(raddr) < privateIP[0][1])
                    || (CisHelper.ipToLong(raddr) > privateIP[1][0] && CisHelper
                    .ipToLong(raddr) < privateIP[1][1])
                    || (CisHelper.ipToLong(raddr) > privateIP[2][0] && CisHelper
                    .ipToLong(raddr) < privateIP[2][1])) {
                mDevIp = laddr;
            } else {
                mDevIp = raddr;
            }
        } else {
            mDevIp = laddr;
        }

        // port
        String upnpPort = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.upnp-port");
        // A nonempty UPnP port other than "0" wins. Otherwise the plain access port is used, and
        // if both are empty mPort keeps its previous value. A non-numeric value makes parseInt
        // throw NumberFormatException.
        if (upnpPort.length() > 0 && !upnpPort.equals("0")) {
            mPort = Integer.parseInt(upnpPort);
        } else {
            String lport = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.port");
            if (lport.length() > 0) {
                mPort = Integer.parseInt(lport);
            }
        }
        mUser = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.user");
        mPass = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.pass");
        // Boolean.parseBoolean is true only for "true" in any case, so any other value leaves
        // mP2PServer unset.
        if (Boolean
                .parseBoolean(ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.p2p.enabled"))) {
            mP2PServer = ThingsSDK
                    .GetSyncVar(mTid, "sessions.1.runtime.devs.videos.default.access.p2p.server");
        }
    }
}
