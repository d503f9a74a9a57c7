/*
 * Shows one day's alarm, repair or inspection records from the server, and lets the user switch
 * record type and day, re-sort by status and filter by the person in charge. Each type or date
 * click builds a day range in loadData, and loadAlarmOrFixData sends the query through ThingsSDK.
 * The reply passes through MsgHandler into parseData, which fills resultList and originList,
 * collects the in-charge names and builds a new filter popup. The popup's callbacks rebuild the
 * adapter contents from originList in refreshDataList, while reSort reorders resultList in place.
 * caseType, mIsOperateVersion6 and clickCount are shared state that choose the query URL, the JSON
 * keys read, the status labels and the sort order.
 */
package com.welnonor.cisalarm.query;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.SimpleTaskListAdapter;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.install.InstallDetailActivity;
import com.welnonor.cisalarm.object.CaseObject;
import com.welnonor.cisalarm.object.CheckFilter;
import com.welnonor.cisalarm.police.CaseInfoActivity;
import com.welnonor.cisalarm.view.popupwindow.DevFilterPopupWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录查询  tab增加选择今天、昨天、前天
 */
public class QueryRecordActivity extends CisBaseActivity implements View.OnClickListener {

    //tab类型
    private static final int TODAY = 0;
    /**
     * Along with TODAY, these only go to updateStyle and loadData, choosing the highlighted date
     * button and whether the query day is 0, 1 or 2 periods of 24 hours before the current time.
     */
    private static final int YESTERDAY = 1;
    private static final int BEFORYESTERDAY = 2;

    /**
     * Record types held in caseType and compared against the "casetype" intent extra. They choose
     * the query URL, the JSON keys parsed, the status labels, the title string and the sort
     * sequence.
     */
    public static final int POLICE_RECORD = 3;//警情记录
    public static final int FIX_RECORD = 4;   //维修记录
    public static final int INSPECT_RECORD = 5;   //巡检记录

    private ListView mListView;
    /**
     * Built in initData over resultList. parseData and reSort notify it, and refreshDataList and
     * onSelectedNone clear and refill it through its clear and addAll methods.
     */
    private SimpleTaskListAdapter mAdapter;
    /**
     * Current record type, changed by the three type tabs. It is read again by the parse, click
     * and sort code, so a tab switch also changes how the next reply is parsed.
     */
    private int caseType;

    //警情、维修、巡检主页tab
    private TextView mPoliceTabTv, mFixTabTv, mInspectTabTv;
    //筛选的tab 今天 昨天 前天
    private TextView mTodayView, mYesterdayView, mBeforedayView;
    //列表表头：案件状态、时间、负责人
    private TextView mCaseStatusView, mCaseTimeView, mCasePeopleView;
    //案件状态排序按钮及箭头图片
    private LinearLayout mCaseStatusLayout;
    private ImageView mStatusImg;

    /**
     * Created in initData on the activity's thread, so replies posted to it are handled on that
     * thread, where the views may be changed.
     */
    private MsgHandler mMsgHandler;
    /**
     * reSort increments it once per status-header click. Its parity picks the arrow image and its
     * remainder mod 3 picks which status comes first in the next sort, so the two cycle with
     * periods 2 and 3.
     */
    private int clickCount = 0;//案件状态点击次数，决定排序方式和箭头方向


    /**
     * true shows all of originList, and false filters by the checked names. Select-all sets it;
     * select-none, unchecking a name and a search clear it.
     */
    private boolean mIsAll = true;

    /**
     * Read from CisHomeActivity.mSvrBinder in initData. When true, repair queries go to
     * /case/query, the version-6 JSON fields are read and item clicks open CaseInfoActivity for
     * every record type. When false, repair and inspection items open InstallDetailActivity.
     */
    private boolean mIsOperateVersion6 = true;


    /**
     * The list the adapter was built with, and the one item clicks and reSort read. parseData
     * clears and refills it for each reply with status 200.
     */
    private ArrayList<CaseObject> resultList = new ArrayList<>();

    private ArrayList<CaseObject> originList = new ArrayList<>();//该数据仅用于筛选数据时的数据源使用


    /**筛选相关属性*/
    private ArrayList<String> mInChargeArray = new ArrayList<>();
    /**
     * Points at the popup's item list once initFilterView has run, and refreshDataList reads the
     * checked state from here.
     */
    private List<CheckFilter> dataList = new ArrayList<>();
    /**
     * Null until the first reply is parsed, and replaced by a new popup after each parsed reply,
     * so the filter icon does nothing before data has arrived.
     */
    private DevFilterPopupWindow mFilterWindow;
    /**
     * Scratch lists that refreshDataList clears and rebuilds on each call: the checked names, and
     * the records matching them.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    private List<CaseObject> newRecord = new ArrayList<>();
    private ImageView rightTitleBarImg;


    /**
     * The layout must be set before initView looks up views by id, and initView must run before
     * initData, which sets listeners and text on those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_maintain_layout);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The title bar's right image becomes the filter button. Its click only opens the popup
        // once a parsed reply has created one.
        rightTitleBarImg = (ImageView) findViewById(R.id.right_img);
        rightTitleBarImg.setImageResource(R.mipmap.icon_filter);
        rightTitleBarImg.setVisibility(View.VISIBLE);
        rightTitleBarImg.setOnClickListener(this);

        mPoliceTabTv = (TextView) findViewById(R.id.tv_police_record);
        mPoliceTabTv.setOnClickListener(this);
        mFixTabTv = (TextView) findViewById(R.id.tv_fix_record);
        mFixTabTv.setOnClickListener(this);
        mInspectTabTv = (TextView) findViewById(R.id.tv_inspect_record);
        mInspectTabTv.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.lv_alarm_record);
        mTodayView = (TextView) findViewById(R.id.tv_today);
        mTodayView.setOnClickListener(this);

        mYesterdayView = (TextView) findViewById(R.id.tv_yesterday);
        mYesterdayView.setOnClickListener(this);

        mBeforedayView = (TextView) findViewById(R.id.tv_beforeday);
        mBeforedayView.setOnClickListener(this);

        // Header labels whose text updateTitle sets per record type. The status header's parent
        // layout, not this text, takes the sort click.
        mCaseStatusView = (TextView) findViewById(R.id.tv_case_status);
        mStatusImg = (ImageView) findViewById(R.id.iv_status);
        mCaseTimeView = (TextView) findViewById(R.id.tv_case_time);
        mCasePeopleView = (TextView) findViewById(R.id.tv_case_people);

        mCaseStatusLayout = (LinearLayout) findViewById(R.id.ll_case_status);
        mCaseStatusLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // mSvrBinder is a static field of CisHomeActivity and is dereferenced here directly, so it
        // must already be set when this screen opens.
        mIsOperateVersion6 = CisHomeActivity.mSvrBinder.isOperateVersion6();
        mMsgHandler = new MsgHandler();
        // Without the "casetype" extra the screen starts on alarm records.
        caseType = getIntent().getIntExtra("casetype", POLICE_RECORD);
       // The query is sent before the adapter exists. This order works because the reply reaches
       // parseData only through mMsgHandler, whose queued messages run only after this method and
       // onCreate return on the same thread.
       loadData(TODAY);
        // The adapter is given resultList and the starting caseType, and parseData later passes
        // the current type through setCurrentCaseType.
        mAdapter = new SimpleTaskListAdapter(QueryRecordActivity.this, R.layout.alarm_fix_query_list_item, resultList, caseType);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CaseObject caseObj = resultList.get(position);
                // case_id must be a decimal integer string, or Integer.valueOf throws. For
                // inspection and legacy repair records, parseData copied task_id into it.
                int case_id = Integer.valueOf(caseObj.getCase_id());
                int task_id = 0;
                // A record without a task id sends 0 as task_id.
                if(caseObj.getTask_id() != null){
                    task_id = Integer.valueOf(caseObj.getTask_id());
                }
                String arrive_tid = "";
                String foreignkey = "";
                String task = "";
                String status = caseObj.getFstatus();
                String group_tid = "";
                // Maps the record type to the server's type word: 3 gives alarm, 4 gives trouble
                // and any other value gives inspect.
                String type = caseType == POLICE_RECORD ? "alarm" : caseType == FIX_RECORD ? "trouble" : "inspect";

                // With a legacy server, repair and inspection records open InstallDetailActivity
                // with string extras taken from the task fields. Alarm records, and all records
                // with a version-6 server, open CaseInfoActivity with integer ids.
                if (!mIsOperateVersion6 && caseType != POLICE_RECORD){
                    foreignkey = caseObj.getForeignkey();
                    arrive_tid = caseObj.getArrive_tid();
                    group_tid = caseObj.getGroup_tid();
                    task = caseObj.getTask();

                    Intent it = new Intent(QueryRecordActivity.this, InstallDetailActivity.class);
                    Bundle bd = new Bundle();

                    bd.putString("taskId", String.valueOf(task_id));
                    bd.putString("reqId", foreignkey);
                    bd.putString("status", status);
                    bd.putString("arrivedTid", arrive_tid);
                    bd.putString("groupTid", group_tid);
                    bd.putString("task", task);
                    bd.putString("type", type);
                    bd.putBoolean("handleable", false);
                    it.putExtras(bd);
                    startActivity(it);
                }else {
                    Bundle bd = new Bundle();

                    bd.putInt("case_id", case_id);
                    bd.putInt("task_id", task_id);
                    bd.putString("status", status);
                    bd.putString("type", type);
                    bd.putBoolean("handleable", false);
                    Intent it = new Intent(QueryRecordActivity.this, CaseInfoActivity.class);
                    it.putExtras(bd);
                    startActivity(it);
                }
            }
        });
        // Title and tab styles are set last, after the adapter exists. The title shows a count of
        // 0 until a reply arrives.
        updateTitle();
        updateTabStyle();

    }

    /**
     * Resets the title count to 0 and sets the status and person header labels for caseType.
     * INSPECT_RECORD and any other value share the last branch.
     */
    private void updateTitle(){
        if(caseType == POLICE_RECORD) {
            mTitleView.setText(String.format(getString(R.string.police_record1), 0));
            mCaseStatusView.setText(getString(R.string.police_status));
            mCasePeopleView.setText(getString(R.string.police_people));
        }else if(caseType == FIX_RECORD){
            mTitleView.setText(String.format(getString(R.string.maintain_record), 0));
            mCaseStatusView.setText(getString(R.string.maintain_status));
            mCasePeopleView.setText(getString(R.string.maintain_people));

        }else{
            mTitleView.setText(String.format(getString(R.string.inspect_record), 0));
            mCaseStatusView.setText(getString(R.string.inspect_status));
            mCasePeopleView.setText(getString(R.string.inspect_people));
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The status header re-sorts the loaded list in place and sends no new query.
            case R.id.ll_case_status:
                reSort();
                break;
            // Date buttons restyle first, then query that day for the current record type. The
            // status arrow and clickCount keep their values.
            case R.id.tv_today:
                updateStyle(TODAY);
                loadData(TODAY);
                break;
            case R.id.tv_yesterday:
                updateStyle(YESTERDAY);
                loadData(YESTERDAY);
                break;
            case R.id.tv_beforeday:
                updateStyle(BEFORYESTERDAY);
                loadData(BEFORYESTERDAY);
                break;
            case R.id.tv_police_record:
                // Switching record type always reloads today's data. clickCount is left as it
                // was and the date buttons return to today.
                caseType = POLICE_RECORD;
                updateTitle();
                updateTabStyle();
                updateStyle(TODAY);
                loadData(TODAY);
                break;
            case R.id.tv_fix_record:
                caseType = FIX_RECORD;
                updateTitle();
                updateTabStyle();
                updateStyle(TODAY);
                loadData(TODAY);
                break;
            case R.id.tv_inspect_record:
                caseType = INSPECT_RECORD;
                updateTitle();
                updateTabStyle();
                updateStyle(TODAY);
                loadData(TODAY);
                break;
            // The popup is anchored under the filter icon with zero offset.
            case R.id.right_img:
                if (mFilterWindow != null){
                    mFilterWindow.showAsDropDown(rightTitleBarImg, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Even counts, including 0 before any click, show the down arrow, and odd counts show the up
     * arrow.
     */
    private void updateStatusStyle(){
        if (clickCount % 2 == 0){
            mStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.down_triangle));
        }else {
            mStatusImg.setImageDrawable(getResources().getDrawable(R.mipmap.up_triangle));
        }

    }

    private void updateTabStyle(){
        // setCompoundDrawables draws with the drawable's own bounds, which start at zero size, so
        // the indicator gets its intrinsic size here first.
        Drawable topDraw = getResources().getDrawable(R.mipmap.tab_indictor);
        topDraw.setBounds(0, 0, topDraw.getIntrinsicWidth(), topDraw.getIntrinsicHeight());
        mPoliceTabTv.setTextColor(caseType == POLICE_RECORD ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        // The same drawable goes in the bottom slot of the selected tab only, which also gets the
        // title bar color on its text. The other two tabs get the light black color and no
        // drawable.
        mPoliceTabTv.setCompoundDrawables(null, null, null, caseType == POLICE_RECORD ? topDraw : null);

        mFixTabTv.setTextColor(caseType == FIX_RECORD ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFixTabTv.setCompoundDrawables(null, null, null, caseType == FIX_RECORD ? topDraw : null);

        mInspectTabTv.setTextColor(caseType == INSPECT_RECORD ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mInspectTabTv.setCompoundDrawables(null, null, null, caseType == INSPECT_RECORD ? topDraw : null);
    }

    /**
     * Highlights the button for type with white text on the blue background and resets the other
     * two. A value other than 0, 1 or 2 leaves all three unhighlighted.
     */
    private void updateStyle(int type) {
        mTodayView.setTextColor(type == TODAY ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mTodayView.setBackgroundResource(type == TODAY ? R.drawable.bg_record_blue_rect_btn : R.drawable.bg_edittext_normal);

        mYesterdayView.setTextColor(type == YESTERDAY ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mYesterdayView.setBackgroundResource(type == YESTERDAY ? R.drawable.bg_record_blue_rect_btn : R.drawable.bg_edittext_normal);

        mBeforedayView.setTextColor(type == BEFORYESTERDAY ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_gray));
        mBeforedayView.setBackgroundResource(type == BEFORYESTERDAY ? R.drawable.bg_record_blue_rect_btn : R.drawable.bg_edittext_normal);
    }

    /**
     * 点击案件排序重排date
     */
    private void reSort(){
        // The comparator reads clickCount before it is incremented. The first click therefore
        // sorts with remainder 0, then shows the up arrow because the count has become 1.
        // Collections.sort is stable, so records with the same status keep their order.
        Collections.sort(resultList, new SortByStatus());
        clickCount ++;
        updateStatusStyle();
        // Only resultList is sorted, and the adapter is then told that its data changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 加载不同时间段的date
     *
     * @param type
     */
    private void loadData(int type) {
        // A new formatter per call, using the device's default time zone, turns the chosen instant
        // into a yyyy-MM-dd day string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long  timeStampSec;
        String date = "";
        switch (type) {
            case TODAY:
                timeStampSec = System.currentTimeMillis();
                date = sdf.format(new Date(timeStampSec));
                break;
            case YESTERDAY:
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day back. The 48-hour case below is
                // 172,800,000 ms, which still fits in an int before it is widened for the
                // subtraction.
                timeStampSec  = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
                date = sdf.format(new Date(timeStampSec));
                break;
            case BEFORYESTERDAY:
                timeStampSec = System.currentTimeMillis() - 48 * 60 * 60 * 1000;
                date = sdf.format(new Date(timeStampSec));
                break;
        }

        // The day becomes an inclusive range from 00:00:00 to 23:59:59, queried for the current
        // caseType.
        loadAlarmOrFixData(date + " 00:00:00", date  + " 23:59:59", caseType);
    }

    /**
     * 查询指定时间段的警情、维修或巡检数据
     *
     * @param caseType
     */
    private void loadAlarmOrFixData(String startT, String endT, int caseType) {
        // The three record types map to query URLs capped at 1000 rows. Alarms use /case/query in
        // both branches, inspections /task/query, and repairs use /case/query only with a
        // version-6 server.
        String url = null;
        switch (caseType) {
            case POLICE_RECORD:
                url = "/case/query?type=alarm&stime=" + startT + "&etime=" + endT + "&limit=1000";
                break;
            case FIX_RECORD:

                if (mIsOperateVersion6){
                    url = "/case/query?type=trouble&stime=" + startT + "&etime=" + endT + "&limit=1000";
                }else {
                    url = "/task/query?type=trouble&stime=" + startT + "&etime=" + endT + "&limit=1000";
                }

                break;
            case INSPECT_RECORD:
                url = "/task/query?type=inspect&stime=" + startT + "&etime=" + endT + "&limit=1000";
                break;
        }

        // The progress dialog opened here is closed in MsgHandler whatever status code comes back.
        showDialog("");

        // The listener does no UI work. It forwards the reply to mMsgHandler, which handles it on
        // the thread that created the handler.
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int requestId, String result, String tag) {

                // Only code and result are copied into the message. requestId and tag are
                // dropped, and the "status_code" key carries code.
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putInt("status_code", code);

                // The raw reply text stored under "data" is what parseData receives.
                b.putString("data", result);
                msg.setData(b);
                mMsgHandler.sendMessage(msg);
            }
        });
    }


    /**
     * 更新列表信息
     *
     * @param data
     */
    private void parseData(String data) {
        // Both lists are emptied first. If a required key is missing, job.get throws and the loop
        // stops. resultList is then emptied as well, and the list is shown empty with a zero
        // count in the title.
        resultList.clear();
        originList.clear();
        try {
            // The reply must be a JSON object with a "result" array. Each element becomes one
            // CaseObject, added in reply order.
            JSONObject jobj = new JSONObject(data);
            JSONArray jArray = jobj.getJSONArray("result");
            for (int index = 0; index < jArray.length(); index++) {
                JSONObject job = jArray.getJSONObject(index);

                CaseObject caseObj = new CaseObject();
                // Inspection records are read the same way with both server versions: task_id
                // serves as both ids, assign_time is shown as the time, and all keys read here are
                // required.
                if (caseType == INSPECT_RECORD) {
                    caseObj.setCase_id(job.get("task_id").toString());
                    caseObj.setTask_id(job.get("task_id").toString());
                    caseObj.setArrive_tid(job.get("arrive_tid").toString());
                    caseObj.setForeignkey(job.get("foreignkey").toString());
                    caseObj.setGroup_tid(job.get("group_tid").toString());
                    caseObj.setTask(job.get("task").toString());
                    caseObj.setFstatus(job.get("status").toString());
                    caseObj.setAssign_time(job.get("assign_time").toString());
                    caseObj.setClose_time(job.get("close_time").toString());
                    caseObj.setAccept_time(job.get("accept_time").toString());

                    // "assigned" and "accepted" get their own labels. Any other status, including
                    // an unknown one, is labelled 已完成.
                    if (job.get("status").toString().equals("assigned")) {
                        caseObj.setStatus("待巡检");
                    } else if (job.get("status").toString().equals("accepted")) {
                        caseObj.setStatus("巡检中");
                    } else {
                        caseObj.setStatus("已完成");
                    }
                    caseObj.setTime(job.get("assign_time").toString());
                    caseObj.setIncharge_name(job.get("incharge_name").toString());

                }else {
                    // Version-6 alarm and repair records: case_id is required, the five task
                    // fields are copied only when present, and the displayed time comes from
                    // "time".
                    if (mIsOperateVersion6){

                        caseObj.setCase_id(job.get("case_id").toString());
                        if (job.has("task_id")){
                            caseObj.setTask_id(job.get("task_id").toString());
                        }
                        if (job.has("arrive_tid")){
                            caseObj.setArrive_tid(job.get("arrive_tid").toString());
                        }
                        if (job.has("foreignkey")){
                            caseObj.setForeignkey(job.get("foreignkey").toString());
                        }
                        if (job.has("group_tid")){
                            caseObj.setGroup_tid(job.get("group_tid").toString());
                        }
                        if (job.has("task")){
                            caseObj.setTask(job.get("task").toString());
                        }
                        caseObj.setAssign_time(job.get("assign_time").toString());
                        caseObj.setClose_time(job.get("close_time").toString());

                        // Alarm records carry their accept moment under incharge_time, repair
                        // records under accept_time.
                        if (caseType ==POLICE_RECORD){
                            caseObj.setAccept_time(job.get("incharge_time").toString());
                        }else {
                            caseObj.setAccept_time(job.get("accept_time").toString());
                        }

                        // Alarms map waiting and processing to their own labels, and repairs map
                        // assigned and accepted the same way. Any other status becomes the
                        // finished label. Inspection records never reach the last branch here,
                        // since they are handled above.
                        if (caseType ==POLICE_RECORD){
                            if (job.get("status").toString().equals("waiting")) {
                                caseObj.setStatus("待接警");
                            } else if (job.get("status").toString().equals("processing")) {
                                caseObj.setStatus("已接警");
                            } else {
                                caseObj.setStatus("已完成");
                            }
                        }else if (caseType == FIX_RECORD){
                            if (job.get("status").toString().equals("assigned")) {
                                caseObj.setStatus("待维修");
                            } else if (job.get("status").toString().equals("accepted")) {
                                caseObj.setStatus("维修中");
                            } else {
                                caseObj.setStatus("已完成");
                            }
                        }else {
                            if (job.get("status").toString().equals("assigned")) {
                                caseObj.setStatus("待巡检");
                            } else if (job.get("status").toString().equals("accepted")) {
                                caseObj.setStatus("巡检中");
                            } else {
                                caseObj.setStatus("已完成");
                            }
                        }

                        // Fstatus keeps the raw server status, which item clicks pass to the
                        // detail screens, while Status holds the label that the sort compares.
                        caseObj.setFstatus(job.get("status").toString());
                        caseObj.setTime(job.get("time").toString());
                        caseObj.setIncharge_name(job.get("incharge_name").toString());

                    }else {
                        // Legacy alarm records give case fields only and set no task fields. Every
                        // other type reaching here is read from the task-based fields with the
                        // repair labels.
                        if(caseType == POLICE_RECORD){
                            caseObj.setCase_id( job.get("case_id").toString());
                            caseObj.setFstatus(job.get("status").toString());

                            caseObj.setAssign_time(job.get("assign_time").toString());
                            caseObj.setClose_time(job.get("close_time").toString());
                            caseObj.setAccept_time(job.get("incharge_time").toString());


                            if (job.get("status").toString().equals("waiting")) {
                                caseObj.setStatus("待接警");
                            } else if (job.get("status").toString().equals("processing")) {
                                caseObj.setStatus("已接警");
                            }else {
                                caseObj.setStatus("已完成");
                            }
                        }else {
                            caseObj.setCase_id(job.get("task_id").toString());
                            caseObj.setTask_id(job.get("task_id").toString());
                            caseObj.setArrive_tid(job.get("arrive_tid").toString());
                            caseObj.setForeignkey(job.get("foreignkey").toString());
                            caseObj.setGroup_tid(job.get("group_tid").toString());
                            caseObj.setTask(job.get("task").toString());
                            caseObj.setFstatus(job.get("status").toString());
                            caseObj.setAssign_time(job.get("assign_time").toString());
                            caseObj.setClose_time(job.get("close_time").toString());
                            caseObj.setAccept_time(job.get("accept_time").toString());

                            if (job.get("status").toString().equals("assigned")) {
                                caseObj.setStatus("待维修");
                            } else if (job.get("status").toString().equals("accepted")) {
                                caseObj.setStatus("维修中");
                            } else {
                                caseObj.setStatus("已完成");
                            }
                        }
                        // In both legacy cases the displayed time is assign_time.
                        caseObj.setTime(job.get("assign_time").toString());
                        caseObj.setIncharge_name(job.get("incharge_name").toString());

                    }

                }
                resultList.add(caseObj);

            }
            // originList is filled only after every element has parsed, so a failed parse leaves
            // it empty.
            originList.addAll(resultList);
            // The title count is the full number of parsed records, before any filter.
            if(caseType == POLICE_RECORD) {
                mTitleView.setText(String.format(getString(R.string.police_record1), resultList.size()));
            }else if(caseType == FIX_RECORD){
                mTitleView.setText(String.format(getString(R.string.maintain_record), resultList.size()));
            }else{
                mTitleView.setText(String.format(getString(R.string.inspect_record), resultList.size()));
            }

            // Rebuilds the name list and a new filter popup from these records, so names from
            // earlier replies are dropped.
            getInChargePeople(resultList);


            // The adapter is given the type this reply was parsed for before it redraws.
            mAdapter.setCurrentCaseType(caseType);
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            resultList.clear();
            mAdapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that created it in
     * initData.
     */
    class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The dialog is hidden for every reply. Only status 200 goes on to parseData, and
            // other codes leave the current list and title as they were.
            hideDialog();
            Bundle b = msg.getData();
            int status = b.getInt("status_code");
            String body = b.getString("data");

            if (status == 200) {
                // update UI in here;
                parseData(body);
            }
        }
    }

    /**
     * 初始化筛选视图
     */
    private void initFilterView(){
        // The popup is built from the deduplicated in-charge names, and dataList then refers to
        // its item list, so checks made in the popup are what refreshDataList reads.
        mFilterWindow = new DevFilterPopupWindow(this, mInChargeArray);
        dataList = mFilterWindow.getItemList();

        mFilterWindow.setOnFilterListener(new DevFilterPopupWindow.OnFilterListener() {
            @Override
            public void onInputChangeListener(String matchStr) {
                // Search checks every name containing matchStr and unchecks the rest. An empty
                // matchStr checks every name, since String.contains of an empty string is true.
                // Example: names A1, A2 and B with matchStr A leave A1 and A2 checked.
                for (int i = 0; i < mFilterWindow.getItemList().size(); i++) {
                    if (mFilterWindow.getItemList().get(i).getTitle().contains(matchStr)){
                        mFilterWindow.getItemList().get(i).setChecked(true);
                    }else {
                        mFilterWindow.getItemList().get(i).setChecked(false);
                    }
                    mFilterWindow.getAdapter().notifyDataSetChanged();
                }
                // A search always switches to filtered mode, even when it leaves every name
                // checked.
                mIsAll = false;
                refreshDataList();
            }

            @Override
            public void onItemCheckChangeListener(int position, boolean isChecked) {
                // Unchecking a name leaves select-all mode. Checking a name does not return to it,
                // so while mIsAll is still true the full list keeps showing.
                if (!isChecked) mIsAll = false;
                refreshDataList();
            }

            @Override
            public void onSelectedAll() {
                // Select-all shows all of originList, including records with no in-charge name,
                // which filtered mode never shows.
                mIsAll = true;
                refreshDataList();
            }

            @Override
            public void onSelectedNone() {
                // Select-none empties the adapter and sets the count to 0 directly, without going
                // through refreshDataList.
                mIsAll = false;
                mAdapter.clear();
                //标题数量显示为0
                switch (caseType){
                    case POLICE_RECORD:
                        mTitleView.setText(String.format(getString(R.string.police_record1), 0));
                        break;
                    case FIX_RECORD:
                        mTitleView.setText(String.format(getString(R.string.maintain_record), 0));
                        break;
                    default:
                        mTitleView.setText(String.format(getString(R.string.inspect_record), 0));
                        break;
                }


            }
        });
    }

    /**
     * 获取到负责人，依次添加到吧list中用于筛选模块
     * @param resultList
     */
    private void getInChargePeople(ArrayList<CaseObject> resultList){
        //默认清空
        mInChargeArray.clear();

        // Names are kept once each, in the order first met. TextUtils.isEmpty skips both null and
        // empty names.
        for (CaseObject caseObject : resultList){
            if (!mInChargeArray.contains(caseObject.getIncharge_name()) && !TextUtils.isEmpty(caseObject.getIncharge_name()))
                mInChargeArray.add(caseObject.getIncharge_name());
        }
        // A new popup is built on every call and replaces the one the filter icon opens.
        initFilterView();
    }

    /**
     * Rebuilds the adapter contents from originList. In select-all mode it shows every record,
     * otherwise only records whose in-charge name equals a checked name, and it sets the title
     * count to the number shown.
     */
    private void refreshDataList(){
        selectList.clear();
        newRecord.clear();
        if (!mIsAll){
            //按照选中是否放入数组
            for (int i = 0; i < dataList.size(); i++) {
                // Checked names are collected in the popup's item order.
                if (dataList.get(i).isChecked()){
                    selectList.add(dataList.get(i).getTitle());
                }
            }

            //新的list按照条件筛选
            for (int i = 0; i < selectList.size(); i++) {
                // Matches are grouped by checked name in that order, not kept in their original
                // order. Example: with checked names B then A, records r1 (A), r2 (B) and r3 (A)
                // come out as r2, r1, r3.
                for (int j = 0; j < originList.size(); j++) {

                    // Records with a null in-charge name never match.
                    if (originList.get(j).getIncharge_name() != null
                            && originList.get(j).getIncharge_name().equals(selectList.get(i))){
                        newRecord.add(originList.get(j));
                    }
                }
            }

            mAdapter.clear();
            mAdapter.addAll(newRecord);
            switch (caseType){
                case POLICE_RECORD:
                    mTitleView.setText(String.format(getString(R.string.police_record1), newRecord.size()));
                    break;
                case FIX_RECORD:
                    mTitleView.setText(String.format(getString(R.string.maintain_record), newRecord.size()));

                    break;
                default:
                    mTitleView.setText(String.format(getString(R.string.inspect_record), newRecord.size()));

                    break;
            }
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter.clear();
            int size = 0;
            // The title count equals the number of original records put back into the adapter.
            if (originList != null){
                size = originList.size();
                mAdapter.addAll(originList);
            }

            switch (caseType){
                case POLICE_RECORD:
                    mTitleView.setText(String.format(getString(R.string.police_record1), size));
                    break;
                case FIX_RECORD:
                    mTitleView.setText(String.format(getString(R.string.maintain_record), size));
                    break;
                default:
                    mTitleView.setText(String.format(getString(R.string.inspect_record), size));
                    break;
            }


            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按案件状态排序
     */
    private class SortByStatus implements Comparator {
        /**
         * Casts both arguments to CaseObject and compares their Status labels by where each label
         * starts in a sequence string chosen by clickCount % 3. A label found earlier sorts first.
         */
        @Override
        public int compare(Object o1, Object o2) {
            CaseObject c1 = (CaseObject) o1;
            CaseObject c2 = (CaseObject) o2;
            String mStatus1 = c1.getStatus();
            String mStatus2 = c2.getStatus();

            //点击次数对3取余，决定状态的先后顺序
            int temp = clickCount % 3;
            // Example for alarms with remainder 1: in 已接警已完成待接警 the three labels start at 0, 3 and
            // 6, so 已接警 records come first, then 已完成, then 待接警.
            if(caseType == POLICE_RECORD)
            {
                String status_type = "待接警已接警已完成";
                switch (temp) {
                    case 0:
                        status_type = "待接警已接警已完成";
                        break;
                    case 1:
                        status_type = "已接警已完成待接警";
                        break;
                    case 2:
                        status_type = "已完成待接警已接警";
                        break;
                }
                // A label absent from the sequence gets indexOf -1 and sorts before the known
                // labels, and equal positions return 0.
                return status_type.indexOf(mStatus1) > status_type.indexOf(mStatus2) ? 1 : status_type.indexOf(mStatus1) < status_type.indexOf(mStatus2) ? -1 : 0;
            }else if (caseType == FIX_RECORD){
                //维修记录
                String status_type = "待维修维修中已完成";
                // Repair order rotates the same way: remainder 0 starts with 待维修, 1 with 维修中 and 2
                // with 已完成.
                switch (temp) {
                    case 0:
                        status_type = "待维修维修中已完成";
                        break;
                    case 1:
                        status_type = "维修中已完成待维修";
                        break;
                    case 2:
                        status_type = "已完成待维修维修中";
                        break;
                }
                return status_type.indexOf(mStatus1) > status_type.indexOf(mStatus2) ? 1 : status_type.indexOf(mStatus1) < status_type.indexOf(mStatus2) ? -1 : 0;

            }else {
                //巡检
                String status_type = "待巡检巡检中已完成";
                // This branch serves every type other than alarm and repair, rotating the
                // inspection labels in the same pattern.
                switch (temp) {
                    case 0:
                        status_type = "待巡检巡检中已完成";
                        break;
                    case 1:
                        status_type = "巡检中已完成待巡检";
                        break;
                    case 2:
                        status_type = "已完成待巡检巡检中";
                        break;
                }
                return status_type.indexOf(mStatus1) > status_type.indexOf(mStatus2) ? 1 : status_type.indexOf(mStatus1) < status_type.indexOf(mStatus2) ? -1 : 0;
            }

        }
    }
}
