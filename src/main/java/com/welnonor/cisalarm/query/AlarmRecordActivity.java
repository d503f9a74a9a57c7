/*
 * Lists a client's alarm records for today, yesterday or a picked date range, fetched page by page
 * from the server. getData builds the range and page into a query, and its callback posts the
 * status and body as message 100 to MsgHandler, which ends the loading state and hands 200 replies
 * to parseData. parseData appends each record as a map of string values, sorts the list
 * newest-first and refreshes the adapter and the title count. Paging state is shared through
 * currentPageLastIndex, isLoading and noMoreData: a range change resets the page to 0 and clears
 * the list, while a load-more keeps the list and asks for the next page.
 */
package com.welnonor.cisalarm.query;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.AlarmRecordAdapter;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.player.DataTimePickDialog;
import com.welnonor.cisalarm.view.PullToRefreshListView;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRecordActivity extends CisBaseActivity implements View.OnClickListener ,DataTimePickDialog.OnSelectListener{
    private PullToRefreshListView mRecordListView;
    private AlarmRecordAdapter mRecordAdapter;
    /**
     * Same list object the adapter holds; parseData appends to it and sortData sorts it in place,
     * so notifyDataSetChanged sees every change.
     */
    private List<HashMap<String, Object>> mRecordData;
    private TextView mSearchYesterdayTV;
    private TextView mSearchToadyTV;
    private String mClientId;
    private TextView mStartTimeTV;
    private TextView mEndTimeTv;
    private MsgHandler mMsgHandler;
    private ImageView mSearchView;
    private DataTimePickDialog mDialog;
    private String mTo;
    private String mFrom;
    /**
     * Hour, minute and second from the picker are stored, but only year, month and day reach the
     * query, because getData fixes the range to whole days.
     */
    private int h1;
    private int min1;
    private int sec1;
    private int h2;
    private int min2;
    private int sec2;
    /**
     * 1 routes the next picker result to the start fields and 2 to the end fields.
     */
    private int mCurrentTimeType = 1;
    private int d2;
    private int mon2;
    private int y2;
    private int d1;
    private int mon1;
    private int y1;
    /**
     * Range type of the last getData call, reused by loadMore so further pages stay in the same
     * range.
     */
    private int mDateType = 0;
    private boolean mStartDateInit = false;
    private boolean mEndDateInit = false;

    private int currentPageLastIndex = 0;
    /**
     * True while a load-more request is out: getData then keeps the list and skips the dialog, and
     * MsgHandler ends the footer instead of hiding the dialog.
     */
    private boolean isLoading = false;
    /**
     * Set when a page comes back empty; loadMore then stops advancing and asks for the same index
     * again.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        mTitleView.setText(getString(R.string.alarm_record));
        mRecordListView = (PullToRefreshListView) findViewById(R.id.lv_record);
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
    }

    @Override
    protected void initData() {
        // Created on the UI thread during onCreate, so the no-argument Handler is bound to the
        // main looper and handleMessage runs there.
        mMsgHandler = new MsgHandler();
        mRecordData = new ArrayList<>();
        mRecordAdapter = new AlarmRecordAdapter(this, mRecordData);
        mRecordListView.setAdapter(mRecordAdapter);
        mRecordListView.setOnRefreshingListener(new PullToRefreshListView.OnRefreshingListener() {
            @Override
            public void onRefreshing() {

            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // The starting intent must carry extras holding client_id.
        mClientId = getIntent().getExtras().getString("client_id");
        getData(0);
    }

    private void loadMore() {

        // After pages 0 and 1 have loaded, the next pull asks for 2; if page 2 came back empty,
        // later pulls keep asking for 2.
        if (!noMoreData) {
            currentPageLastIndex++;
        }
        isLoading = true;
        getData(mDateType);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_today:

                // Quick buttons reset paging before fetching; updateStyle's index is one above
                // getData's index for the same range.
                currentPageLastIndex = 0;
                noMoreData = false;
                updateStyle(1);
                getData(0);
                break;
            case R.id.tv_yesterday:

                currentPageLastIndex = 0;
                noMoreData = false;
                updateStyle(2);
                getData(1);
                break;
            case R.id.tv_start_time:
                mCurrentTimeType = 1;
                pick();
                break;
            case R.id.tv_end_time:

                mCurrentTimeType = 2;
                pick();

                break;
            case R.id.iv_search:

                if (!mStartDateInit) {
                    ToastUtils.show(this, "请选择开始时间");
                    return;
                }

                if (!mEndDateInit) {
                    ToastUtils.show(this, "请选择结束时间");
                    return;
                }

                // Paging is reset only once both dates are set.
                currentPageLastIndex = 0;
                noMoreData = false;

                // 3 matches neither quick button, so both go back to the grey style.
                updateStyle(3);

                searchVideo();

                break;
        }

    }

    private void pick() {

        // The dialog is built once and reused, and its choice comes back through onResult.
        if (mDialog == null) {
            mDialog = new DataTimePickDialog(this);
            mDialog.setOnSelectListener(this);
        }
        mDialog.show();

    }

    /**
     * 1=今天
     * 2=昨天
     * 3=自定义
     *
     * @param index
     */
    private void updateStyle(int index) {

        mSearchToadyTV.setTextColor(index == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mSearchToadyTV.setBackgroundResource(index == 1 ? R.drawable.bg_record_blue_rect_btn : R.drawable.bg_edittext_normal);

        mSearchYesterdayTV.setTextColor(index == 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mSearchYesterdayTV.setBackgroundResource(index == 2 ? R.drawable.bg_record_blue_rect_btn : R.drawable.bg_edittext_normal);
    }

    /**
     * 0=今天
     * 1=昨天
     * 2=自定义 (mFrom / mTo)
     *
     * @param index
     */
    void getData(int index) {
        mDateType = index;

        // A fresh query replaces the list; a load-more keeps it so parseData appends the new page.
        if(!isLoading){
            mRecordData.clear();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = "";
        String endDate = "";

        switch (index) {
            case 1:
                // Yesterday is now minus 24 hours formatted as a date; the end is made by swapping
                // the start's time part, so date D gives D 00:00:00 to D 23:59:59.
                long startTs = System.currentTimeMillis() - 86400000L;
                startDate = dateFormat.format(new Date(startTs));
                startDate = startDate + " 00:00:00";
                endDate = startDate.replace("00:00:00", "23:59:59");

                break;
            case 2:

                // mFrom and mTo come from searchVideo as yyyy-MM-dd, like the other branches.
                startDate = mFrom + " 00:00:00";
                endDate = mTo + " 23:59:59";
                break;
            default:

                startDate = dateFormat.format(new Date());
                startDate = startDate + " 00:00:00";
                endDate = startDate.replace("00:00:00", "23:59:59");
                break;
        }

        // Values are concatenated as they are, including the space inside each timestamp, and
        // desc=1 is sent along with the page index.
        String mUrl = "/acw/query?type=alarm&id=" + mClientId + "&starttime=" + startDate + "&endtime=" + endDate + "&pageIndex=" + currentPageLastIndex+"&desc=1";
        if (!isLoading) {
            showDialog("");
        }
        ThingsSDK.RequestEx(".", mUrl, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int status_code, int extended_code, String data, String reason) {

                // The reply is posted as a Message so parsing and list updates run on the
                // handler's looper rather than inside the SDK callback.
                Message msg = Message.obtain();
                msg.what = 100;
                Bundle b = new Bundle();
                b.putInt("status_code", status_code);
                b.putString("data", data);
                msg.setData(b);
                mMsgHandler.sendMessage(msg);

            }
        });

    }


    void parseData(String result) {
        try {
            JSONObject ret = new JSONObject(result);

            // JSONObject.get throws for a missing key, so a reply without err lands in the catch
            // and adds nothing; with err present, the result array is read.
            if (ret.get("err") != null) {
                JSONArray resultArray = ret.getJSONArray("result");
                // An empty page marks the end and shows a toast, while rows already loaded stay in
                // the list.
                if (resultArray.length() == 0) {//没有更多数据
                    noMoreData = true;
                    ToastUtils.show(this, "没有更多数据");
                }

                for (int i = 0; i < resultArray.length(); i++) {
                    HashMap<String, Object> itemData = new HashMap<>();
                    JSONObject jo = resultArray.getJSONObject(i);

                    Iterator iterator = jo.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();

                        // getString coerces any value to text, so every map value is a String.
                        String value = jo.getString(key);

                        itemData.put(key, value);
                    }
                    mRecordData.add(itemData);
                }

                // Collections.sort works in place and sortData returns its argument, so the field
                // still points at the adapter's list.
                mRecordData = sortData(mRecordData);

                mRecordAdapter.notifyDataSetChanged();

                // The count is the total of rows loaded so far across all pages, not just this
                // page.
                mTitleView.setText(String.format(getString(R.string.police_record), mRecordData.size()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private List<HashMap<String, Object>> sortData(List<HashMap<String, Object>> mRecordData) {

        final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // newest alarm first
        Collections.sort(mRecordData, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {

                // Each record is expected to carry this key in the yyyy-MM-dd HH:mm:ss form parsed
                // below.
                String time1 = o1.get("报警时间").toString();
                String time2 = o2.get("报警时间").toString();

                if(time1.equals(time2)){
                    return 0;
                }

                Date d1=null;
                Date d2=null;
                try {
                    d1  =mFormat.parse(time1);
                    d2 = mFormat.parse(time2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A later time sorts first: 08:00 against 09:00 returns 1, so the 09:00 record is
                // listed above it.
                if(d1.before(d2)){
                    return 1;
                }else{
                    return -1;
                }

            }


        });

        return mRecordData;
    }

    @Override
    public void onResult(int year, int month, int day, int h, int min, int sec) {

        // Month, day, hour and minute are padded to two digits, but below only the month and day
        // pads are used.
        String m = (month + "");
        if (month < 10)
            m = "0" + m;

        String d = (day + "");
        if (day < 10)
            d = "0" + d;

        String hm = (h + "");
        if (h < 10)
            hm = "0" + hm;

        String mm = (min + "");
        if (min < 10)
            mm = "0" + mm;

        // Integer.valueOf drops the month's pad again, so month 3 day 5 shows as year-3-05; this
        // text is for display only, and searchVideo builds the query date from the stored numbers.
        String diaOutput = year + "-" + Integer.valueOf(m) + "-" + d;

        // Any other mCurrentTimeType value ignores the result.
        if (mCurrentTimeType == 1) {
            y1 = year;
            mon1 = month;
            d1 = day;
            h1 = h;
            min1 = min;
            sec1 = sec;
            mStartTimeTV.setTextSize(12);
            mStartTimeTV.setText(diaOutput);
            mStartDateInit = true;
        } else if(mCurrentTimeType == 2){

            y2 = year;
            mon2 = month;
            d2 = day;
            h2 = h;
            min2 = min;
            sec2 = sec;
            mEndTimeTv.setTextSize(12);
            mEndTimeTv.setText(diaOutput);
            mEndDateInit = true;
        }

    }

    private void searchVideo() {

        // Month and day are padded to two digits so the value reads as yyyy-MM-dd. Month 3 gives
        // "03", month 11 stays "11".
        String sm = (mon1 + "");
        if (mon1 < 10)
            sm = "0" + sm;

        String em = (mon2 + "");
        if (mon2 < 10)
            em = "0" + em;

        String sd = (d1 + "");
        if (d1 < 10)
            sd = "0" + sd;

        String ed = (d2 + "");
        if (d2 < 10)
            ed = "0" + ed;

        mFrom = y1 + "-" + sm + "-" + sd;
        mTo = y2 + "-" + em + "-" + ed;
        // Runs the custom range with the paging reset that the search click already did.
        getData(2);
    }

    class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 100) {
                // A load-more ends the footer and clears isLoading before the status is checked,
                // so a failed page still allows further pulls.
                if (isLoading) {
                    mRecordListView.onLoadmoreComplete();
                    isLoading = false;
                } else {
                    hideDialog();
                }

                Bundle b = msg.getData();

                int status_code = b.getInt("status_code");
                String data = b.getString("data");
                // A non-200 response shows a message, and any list cleared by getData stays empty.
                if (status_code == 200) {
                    parseData(data);
                } else {
                    ToastUtils.show(AlarmRecordActivity.this, "查询失败");
                }
            }

            super.handleMessage(msg);
        }
    }
}
