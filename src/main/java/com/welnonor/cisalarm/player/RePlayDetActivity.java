/*
 * Shows the recorded clips of one device channel over a day range, fetched from the device through
 * ThingsSDK, and opens a player when a clip is tapped. initData reads the device id and channel
 * from the intent and sets the range to today, and onResume runs the query. The Today and
 * Yesterday buttons reset mFrom and mTo and query again. The start and end buttons share one
 * picker dialog whose onResult stores the picked fields on the side chosen by mCurrentTimeType.
 * Search needs both sides picked, then turns them into yyyyMMdd strings and queries. Each response
 * replaces the contents of mRecordList on the UI thread.
 */
package com.welnonor.cisalarm.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.DetRecordAdapter;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.object.detector.DetRecord;
import com.welnonor.cisalarm.object.detector.DetRecordResult;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.welnonor.jnodesdk.ThingsSDKReq;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RePlayDetActivity extends CisBaseActivity implements View.OnClickListener,
        DataTimePickDialog.OnSelectListener {

    private TextView mSearchToadyTV, mSearchYesterdayTV, mStartTimeTV,
            mEndTimeTv;

    private ImageView mSearchView;

    /**
     * Start side from the picker; only year, month and day reach the query.
     */
    private int y1, mon1, d1, h1, min1, sec1;

    /**
     * End side from the picker, filled the same way as the start side.
     */
    private int y2, mon2, d2, h2, min2, sec2;

    /**
     * 1 means the picker feeds the start side, 2 the end side; onClick sets it before the dialog
     * opens.
     */
    private int mCurrentTimeType = 1;

    /**
     * Set in onResult; the search button refuses to query until both are true.
     */
    private boolean mStartDateInit = false;
    private boolean mEndDateInit = false;

    /**
     * Eight-digit yyyyMMdd strings sent as the from and to query parameters; equal for a single
     * day.
     */
    private String mFrom, mTo;

    /**
     * Device id from the intent; used to look up the device address and passed on to the player.
     */
    private String mTid;

    /**
     * Stays 0 if the channel extra is missing or empty, becomes 1 if it can't be parsed.
     */
    private int mChannel;

    private DataTimePickDialog mDialog;

    /**
     * The adapter is built on this same list, so it is changed in place and never replaced.
     */
    private ArrayList<DetRecord> mRecordList;

    private ListView mListView;

    private DetRecordAdapter mAdapter;

    private SimpleDateFormat mFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_replay_det);
        // initView must run first, because it creates mRecordList and the adapter that
        // loadVideoList fills.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, for example from the player, using the range that
        // is current then.
        loadVideoList();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(R.string.record_search);
        mRecordList = new ArrayList<DetRecord>();
        mSearchToadyTV = (TextView) findViewById(R.id.tv_today);
        mSearchToadyTV.setOnClickListener(this);
        mSearchYesterdayTV = (TextView) findViewById(R.id.tv_yesterday);
        mSearchYesterdayTV.setOnClickListener(this);
        mStartTimeTV = (TextView) findViewById(R.id.tv_start_time);
        mStartTimeTV.setOnClickListener(this);
        mEndTimeTv = (TextView) findViewById(R.id.tv_end_time);
        mEndTimeTv.setOnClickListener(this);
        mSearchView = (ImageView) findViewById(R.id.iv_search);
        mSearchView.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.record_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("tid", mTid);
                // Position indexes mRecordList directly, since the adapter shows that same list.
                bundle.putString("file", mRecordList.get(position).getFile());
                intent.putExtras(bundle);
                intent.setClass(RePlayDetActivity.this, RePlayDetPlayerActivity.class);
                startActivity(intent);
            }
        });

        mAdapter = new DetRecordAdapter(this, mRecordList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Gives eight digits, year, month and day, each zero-padded.
        mFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        mFrom = mTo = mFormat.format(new Date(System.currentTimeMillis()));

        // Assumes the caller put extras with "tid" and "channel" in the intent.
        Bundle bundle = getIntent().getExtras();
        mTid = bundle.getString("tid");
        String channel = bundle.getString("channel");
        if (!TextUtils.isEmpty(channel)) {
            try {
                // A value such as "ch3" parses to 3; text that is not a number after removing "ch"
                // falls back to channel 1.
                mChannel = Integer.parseInt(channel.replace("ch", ""));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mChannel = 1;
            }
        }
    }

    /**
     * 查询录像列表
     */
    private void loadVideoList() {
        // The callback hides this dialog first in every branch, success or failure.
        showDialog("");
        // The query sends dates only, as yyyyMMdd, for both ends of the range. If errorCode is not
        // 200, the progress dialog is hidden and the previous list is cleared.
        ThingsSDK.RequestEx(ThingsSDKReq.GetSyncVar(mTid, "sessions.1.addr"), "/record/query-by-time-range?ch=" + mChannel + "&from=" + mFrom + "&to=" + mTo, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int errorCode, int subCode, String body, String extra) {
                hideDialog();
                if (errorCode == 200) {
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            // A parse error or a null result list throws here and lands in the
                            // catch, which empties the list.
                            DetRecordResult result = new Gson().fromJson(body, DetRecordResult.class);
                            // The records are copied before leaving this callback thread; the
                            // shared list is only touched inside runOnUiThread.
                            final ArrayList<DetRecord> records = new ArrayList<DetRecord>(result.getResult());
                            // The adapter wraps mRecordList itself, so the list is changed and the
                            // change announced on the UI thread through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRecordList.clear();
                                    mRecordList.addAll(records);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            // A failed parse is treated like an empty reply: the old results are
                            // cleared.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRecordList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mRecordList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRecordList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_today:
                updateStyle(1);
                // Today queries a single day, from and to both today.
                mFrom = mTo = mFormat.format(new Date(System.currentTimeMillis()));
                loadVideoList();
                break;
            case R.id.tv_yesterday:
                updateStyle(2);
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, which still fits in an int, so the result
                // is the previous calendar day in the default zone.
                mFrom = mTo = mFormat.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
                loadVideoList();
                break;
            case R.id.tv_end_time:
                // The type is set before the dialog opens, so onResult knows which side to fill.
                mCurrentTimeType = 2;
                pick();
                break;
            case R.id.tv_start_time:
                mCurrentTimeType = 1;
                pick();
                break;
            case R.id.iv_search:
                // Both sides must have been picked at least once in this screen's life; the pick
                // order doesn't matter.
                if (!mStartDateInit) {
                    ToastUtils.show(this, "请选择开始时间");
                    return;
                }
                if (!mEndDateInit) {
                    ToastUtils.show(this, "请选择结束时间");
                    return;
                }
                searchVideo();
                break;
            default:
                break;
        }
    }

    private void pick() {
        // A single dialog is created on first use and reused for both sides, with this activity as
        // its listener.
        if (mDialog == null) {
            mDialog = new DataTimePickDialog(this);
            mDialog.setOnSelectListener(this);
        }
        mDialog.show();
    }

    private void updateStyle(int index) {
        // Index 1 highlights Today and index 2 Yesterday; the button that is not chosen is drawn
        // grey.
        mSearchToadyTV.setTextColor(index == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mSearchToadyTV.setBackgroundResource(index == 1 ? R.drawable.bg_record_blue_rect_btn
                : R.drawable.bg_edittext_normal);
        mSearchYesterdayTV.setTextColor(index == 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mSearchYesterdayTV.setBackgroundResource(index == 2 ? R.drawable.bg_record_blue_rect_btn
                : R.drawable.bg_edittext_normal);
    }

    @Override
    public void onResult(int y, int mo, int d, int h, int mi, int s) {
        String m = "" + mo;
        if (mo < 10) {
            m = "0" + mo;
        }
        String day = "" + d;
        if (d < 10) {
            day = "0" + d;
        }
        String hour = "" + h;
        if (h < 10) {
            hour = "0" + h;
        }
        String min = "" + mi;
        if (mi < 10) {
            min = "0" + mi;
        }
        // The month is shown without padding and the day with it, so month 3, day 7 shows as
        // year-3-07.
        String timeShow = y + "-" + Integer.valueOf(m) + "-" + day;

        // Any other type value stores nothing and leaves both flags unchanged.
        if (mCurrentTimeType == 1) {
            y1 = y;
            mon1 = mo;
            d1 = d;
            h1 = h;
            min1 = mi;
            sec1 = s;
            mStartTimeTV.setTextSize(12);
            mStartTimeTV.setText(timeShow);
            mStartDateInit = true;
        } else if (mCurrentTimeType == 2) {
            y2 = y;
            mon2 = mo;
            d2 = d;
            h2 = h;
            min2 = mi;
            sec2 = s;
            mEndTimeTv.setTextSize(12);
            mEndTimeTv.setText(timeShow);
            mEndDateInit = true;
        }
    }

    /**
     * Builds the query range from the picked start and end fields, zero-padding each to two
     * digits.
     */
    private void searchVideo() {
        String m1 = "" + mon1;
        if (mon1 < 10) {
            m1 = "0" + mon1;
        }
        String m2 = "" + mon2;
        if (mon2 < 10) {
            m2 = "0" + mon2;
        }
        String d1 = "" + this.d1;
        if (this.d1 < 10) {
            d1 = "0" + this.d1;
        }
        String d2 = "" + this.d2;
        if (this.d2 < 10) {
            d2 = "0" + this.d2;
        }
        String h1 = "" + this.h1;
        if (this.h1 < 10) {
            h1 = "0" + this.h1;
        }
        String h2 = "" + this.h2;
        if (this.h2 < 10) {
            h2 = "0" + this.h2;
        }
        String mi1 = "" + min1;
        if (min1 < 10) {
            mi1 = "0" + min1;
        }
        String mi2 = "" + min2;
        if (min2 < 10) {
            mi2 = "0" + min2;
        }
        // The int year joined to the strings gives text, for example month 4 and day 9 add "0409"
        // after the year; only the date reaches the query, so whole days are searched.
        mFrom = y1 + m1 + d1;
        mTo = y2 + m2 + d2;
        // Queries with the new range; the Today and Yesterday highlight is not changed here.
        loadVideoList();
    }
}
