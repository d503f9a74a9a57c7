/*
 * Shows one case or task from the hosting CaseInfoActivity and lets the user move it through its
 * steps: accept, report arrival, pass it on to another member, or finish it with a note and
 * photos. onCreateView wires the views and parses the inspection checklist into a two-level tab
 * list. onResume and event 34 call initView, which reads the activity's mJsData, works out
 * mTaskStatus and shows the buttons for that status. onClick sends requests through ThingsSDK;
 * their callbacks hop to the UI thread and usually end in the activity's reloadCaseInfo. initView
 * must run before any button is used, because mData, caseType and mTaskStatus are set there.
 */
package com.welnonor.cisalarm.police;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.RecyclerViewAdapter;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.AliLocationHelper;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.helpper.ImageHelper;
import com.welnonor.cisalarm.helpper.LatLngTransformHelper;
import com.welnonor.cisalarm.install.InspectRecyclerViewAdapter;
import com.welnonor.cisalarm.install.TaskItem;
import com.welnonor.cisalarm.message.GroupMembersListActivity;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.utils.CisInputFilter;
import com.welnonor.cisalarm.view.popupwindow.ProgressPopupWindow;
import com.welnonor.cisalarm.view.popupwindow.TaskRecvPopupWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled in onCreateView or initView and then read by the click handlers, the SDK
 * callbacks, CaseFinishAsyncTask and PicsAdapter, all of which share this fragment's state.
 */
public class CaseTextFragment extends Fragment implements View.OnClickListener {
    /**
     * SELECT_PIC_BY_TACK_PHOTO and SELECT_PIC_BY_PICK_PHOTO are request codes handled in
     * onActivityResult. The image picker started from this fragment uses REQUEST_IMAGE (3)
     * instead.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    private static final String TAG = "CaseTextFragment";
    TextView mBtnSubmit;
    TextView mBtnRelay;
    TextView mBtnArrive;
    ImageView mIvTaskStatus;
    View mContenView;
    EditText mEdtNote;
    ProgressDialog mLoadingDialog;
    LayoutInflater mInflater;
    /**
     * Stays "" until initView runs. The code compares it with "assigned", "accepted", "finished"
     * and "transfer"; any other value hides the button row.
     */
    String mTaskStatus = "";
    /**
     * Copied from the activity in initView. It is the key for the accept and finish requests and
     * for inspect arrivals.
     */
    int mTaskId = 0;
    private LinearLayout mInspectItemLayout, mButtonsLayout;
    private static final int REQUEST_IMAGE = 3;
    private FrameLayout mBgLayout;
    /**
     * reqWidth, reqHeight and reqQuality are set in onCreateView to 600, 600 and 70, and are
     * passed to ImageHelper for each photo the finish task uploads.
     */
    private int reqWidth;
    private int reqHeight;
    private int reqQuality;
    private CheckBox mLowerBox;
    /**
     * Maps each first-level checklist key to its TaskItem list. It is built in initInspectTtemView
     * and handed to the second-level adapter, which owns the edited copy that is read back on
     * finish.
     */
    private HashMap<String, ArrayList<TaskItem>> mTaskData;
    CaseFinishAsyncTask mFinishAsyncTask;
    ProgressPopupWindow mSendProgressWindow;
    private TextView mStatusTv;
    private String caseType;
    private AliLocationHelper localtinHelper;
    private JSONObject firstTabObj;

    /**
     * Set to true only at the end of onCreateView, after the views and the EventBus registration
     * are in place.
     */
    public boolean mCreated = false;
    private RecyclerView mFirstTabRecyclerView;
    private RecyclerView mSecondTabRecyclerView;
    private RecyclerViewAdapter mFirstTabAdapter;
    private InspectRecyclerViewAdapter mSecondTabAdapter;
    /**
     * mFirstTabArray holds the first-level keys in the order the task JSON iterates them.
     * mSecondTabArray is the list given to the second-level adapter, whose rows come from the map
     * set with setmTaskData.
     */
    private ArrayList<String> mFirstTabArray = new ArrayList<>();
    private ArrayList<TaskItem> mSecondTabArray = new ArrayList<TaskItem>();
    private ArrayList<HashMap<String, Object>> mDataArray = new ArrayList<HashMap<String, Object>>();
    private JSONObject taskObj;

    /**
     * Updated when a first-level tab is clicked.
     */
    private int firstSelectItemIndex = 0;
    private int secondSelectItemIndex = 0;
    PicsAdapter mPicsAdapter;
    /**
     * Taken from CisHomeActivity.mSvrBinder. onResume skips initView while it is null.
     */
    private CaService.ServiceBinder mBinder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the views are looked up, listeners and dialogs are built, EventBus is
        // registered, and only then is the checklist parsed, because parsing needs both adapters
        // to exist.
        mContenView = inflater.inflate(R.layout.fragment_case_text, container, false);
        // If there is no service binder yet, the field keeps its default of true. The flag adds an
        // isopeversion6 parameter to the accept request and to the inspect arrival request.
        if (CisHomeActivity.mSvrBinder != null)
            mIsOperateVersion6 = CisHomeActivity.mSvrBinder.isOperateVersion6();
        mBtnSubmit = (TextView) mContenView.findViewById(R.id.btn_submit);
        mBtnRelay = (TextView) mContenView.findViewById(R.id.btn_relay);
        mBtnArrive = (TextView) mContenView.findViewById(R.id.btn_arrive);
        mInspectItemLayout = (LinearLayout) mContenView.findViewById(R.id.ll_device_pannel);
        mIvTaskStatus = (ImageView) mContenView.findViewById(R.id.img_task_status);
        mStatusTv = (TextView) mContenView.findViewById(R.id.tv_status);
        mBgLayout = (FrameLayout) mContenView.findViewById(R.id.fl_bg);
        mBtnSubmit.setOnClickListener(this);
        mBtnRelay.setOnClickListener(this);
        mBtnArrive.setOnClickListener(this);

        mEdtNote = (EditText) mContenView.findViewById(R.id.edt_note);
        mLlFinishPanel = mContenView.findViewById(R.id.ll_finish_panel);
        mLlPicPanel = mContenView.findViewById(R.id.ll_panel_pic);

        mInflater = getActivity().getLayoutInflater();
        mBtnSelectPic = mContenView.findViewById(R.id.btn_select_pic);
        mButtonsLayout = (LinearLayout)mContenView.findViewById(R.id.ll_button);
        // Copied once per view. In the assigned and accepted states it decides whether the whole
        // button row is visible.
        mHandleable = ((CaseInfoActivity) getActivity()).mHandleable;
        // On API levels above 21 the loading dialog is built with an AppCompat light dialog theme;
        // otherwise the default ProgressDialog style is used.
        if (Build.VERSION.SDK_INT > 21)
            mLoadingDialog = new ProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        else
            mLoadingDialog = new ProgressDialog(getActivity());
        mBinder = CisHomeActivity.mSvrBinder;
        // The loading dialog can be cancelled by back or an outside touch. That only hides it; the
        // pending request still completes and its callback still runs.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
        mLoadingDialog.setMessage(getString(R.string.loading_data));

        // Photos are compressed towards 600 by 600 at JPEG quality 70 before they are base64-style
        // embedded in the finish upload.
        reqWidth = 600;
        reqHeight = 600;
        reqQuality = 70;
        localtinHelper = new AliLocationHelper(getActivity());
        mSendProgressWindow = new ProgressPopupWindow(getActivity());
        mBtnSelectPic.setOnClickListener(this);
        mPicsGridView = (GridView) mContenView.findViewById(R.id.gv_pics);
        mPicsData = new ArrayList<>();
        mPicsAdapter = new PicsAdapter();
        mPicsGridView.setAdapter(mPicsAdapter);
        // Registered here and unregistered in onDestroyView, so each created view has exactly one
        // registration for onEventMain.
        EventBus.getDefault().register(this);
        mCreated = true;

        // The note field is limited by a CisInputFilter built with 200.
        mEdtNote.setFilters(new InputFilter[]{new CisInputFilter(200)});
        initInspectTtemView(mContenView);
        return mContenView;
    }

    /**
     * Builds a horizontal list of first-level keys and a vertical list of checklist items for the
     * selected key. Both are filled from basic.task in the activity's data.
     */
    private void initInspectTtemView(View mContenView) {
        mFirstTabRecyclerView = (RecyclerView) mContenView.findViewById(R.id.rv_first_level);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFirstTabRecyclerView.setLayoutManager(linearLayoutManager);
        mFirstTabAdapter = new RecyclerViewAdapter(getActivity(), mFirstTabArray);
        mFirstTabRecyclerView.setAdapter(mFirstTabAdapter);
        mFirstTabAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Switches the second-level adapter to the clicked key's item list, held inside
                // the adapter's task map.
                firstSelectItemIndex = position;
                mSecondTabAdapter.setCurrentKey(mFirstTabArray.get(position));
            }
        });

        mSecondTabRecyclerView = (RecyclerView) mContenView.findViewById(R.id.rv_second_level);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mSecondTabRecyclerView.setLayoutManager(linearLayoutManager2);
        mSecondTabAdapter = new InspectRecyclerViewAdapter(getContext(), mSecondTabArray);
        mSecondTabRecyclerView.setAdapter(mSecondTabAdapter);

        // This runs once per view creation, and the first-level list is refilled. The tab lists reflect
        // the task data as it was when the view was created.
        mData = ((CaseInfoActivity) getActivity()).mJsData;
        // basic.task must be a string that holds a JSON object shaped as firstKey → name → detail
        // → either "" or {"number", "status"}. Example: {"A":{"n":{"d":""}}} yields the first tab
        // "A" and one TaskItem with name n, detail d, the default status and number 0.
        if (mData != null) {
            try {
            // With org.json, JSONObject.NULL.equals(null) is true, so this skips a task key that
            // is absent or explicitly null.
            if (mData.getJSONObject("basic").has("task") && !mData.getJSONObject("basic").get("task").equals(null)) {
                mTask = mData.getJSONObject("basic").getString("task");

                mTaskData = new HashMap<String, ArrayList<TaskItem>>();
                if (mTask != null) {
                    taskObj = new JSONObject(mTask);
                    if (taskObj != null) {
                        Iterator<String> keys = taskObj.keys();
                        mFirstTabArray.clear();
                        while (keys.hasNext()){
                            String key = keys.next();
                            mFirstTabArray.add(key);
                            // The same list object is handed to the adapter on every key, so after
                            // the loop the adapter shows all keys.
                            mFirstTabAdapter.setData(mFirstTabArray);
                            ArrayList<TaskItem> inspectItemArrayList = new ArrayList<TaskItem>();
                            JSONObject mTaslItem = taskObj.getJSONObject(key);
                            Iterator<String> itemKeys = mTaslItem.keys();
                            while (itemKeys.hasNext()){
                                String itemKey = itemKeys.next();
                                JSONObject detailObj = mTaslItem.getJSONObject(itemKey);
                                Iterator<String> itemKeys2 = detailObj.keys();
                                while (itemKeys2.hasNext()) {
                                    String itemKey2 = itemKeys2.next();
                                    TaskItem mInspectItem = new TaskItem();
                                    mInspectItem.setName(itemKey);
                                    mInspectItem.setDetail(itemKey2);
                                    String value = detailObj.getString(itemKey2);
                                    // getString turns the entry into text. An empty string means
                                    // nothing was recorded yet. Anything else is read again as an
                                    // object; if it is not an object, getJSONObject throws and the
                                    // outer catch ends all parsing.
                                    if(!value.isEmpty()){
                                        JSONObject status = detailObj.getJSONObject(itemKey2);
                                        if (status.has("number")){
                                            mInspectItem.setNumber(status.getInt("number"));
                                        }
                                        if (status.has("status")){
                                            mInspectItem.setStatus(status.getString("status"));
                                        }
                                    }else {
                                        // An unrecorded entry gets a fixed default status string
                                        // and count 0.
                                        mInspectItem.setStatus("正常");
                                        mInspectItem.setNumber(0);
                                    }

                                    inspectItemArrayList.add(mInspectItem);
                                }
                            }
                            // A JSONObject cannot hold duplicate keys, so each first-level key
                            // maps to exactly one list.
                            mTaskData.put(key, inspectItemArrayList);
                        }
                        // The first key, if there is one, is selected by default. An empty task
                        // object leaves both lists empty and no key selected.
                        mSecondTabAdapter.setmTaskData(mTaskData);
                        if (!mFirstTabArray.isEmpty())
                            mSecondTabAdapter.setCurrentKey(mFirstTabArray.get(0));
                    }
                }
            }
            } catch (JSONException e) {
                // A JSONException stops the parse where it happened. Keys and items added before
                // that point stay in the lists.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // initView reads mBinder when it matches tasks, so it only runs once a service binder was
        // captured in onCreateView.
        if (mBinder != null)
            initView();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // This mirrors the register call in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    /**
     * Defaults to true and is overwritten in onCreateView when the service binder exists.
     */
    private boolean mIsOperateVersion6 = true;
    /**
     * Re-reads the activity's data and task id on every call, fills the five label rows, derives
     * mTaskStatus, and then sets the buttons, panels, icon and colours for that status. It runs
     * from onResume and from event 34.
     */
    void initView() {
        mData = ((CaseInfoActivity) getActivity()).mJsData;
        mTaskId = ((CaseInfoActivity) getActivity()).mTaskId;

        // Hidden first: only the accepted-after-arrival state and the finished state show the
        // finish panel again.
        mLlFinishPanel.setVisibility(View.GONE);
        if (mData != null) {
            TextView tvContent = (TextView) mContenView.findViewById(R.id.textView1);
            tvContent.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());     //开始响应点击事件
            try {
                // A missing "basic" or "content" throws here. The catch then leaves every later
                // view as it was.
                tvContent.setText(mData.getJSONObject("basic").getString("content"));

                mBtnSubmit.setVisibility(View.GONE);

                // getString returns the text "null" for a JSON null. The block further down resets
                // it to "", and the accepted branch checks both forms.
                String arrive_tid = mData.getJSONObject("basic").getString("arrive_tid");
                caseType = mData.getJSONObject("basic").getString("type");

                TextView tvInCharge = (TextView) mContenView.findViewById(R.id.textView11);
                TextView tvAssignTime = (TextView) mContenView.findViewById(R.id.textView12);
                TextView tvAcceptTime = (TextView) mContenView.findViewById(R.id.textView13);
                TextView tvArriveTime = (TextView) mContenView.findViewById(R.id.textView14);
                TextView tvCloseTime = (TextView) mContenView.findViewById(R.id.textView15);

                String inChargeText = "";
                String assignTimeText = "";
                String acceptTimeText = "";
                String arriveTimeText = "";
                String closeTimeText = "";
                // Each row is a label prefix from resources with the value appended. Types other
                // than alarm and trouble, such as inspect, get the inspector label plus the fix
                // labels.
                if("alarm".equals(caseType)) {
                    inChargeText = getString(R.string.case_text_label1);
                    assignTimeText = getString(R.string.case_text_label2);
                    acceptTimeText = getString(R.string.case_text_label3);
                    arriveTimeText = getString(R.string.case_text_label4);
                    closeTimeText = getString(R.string.case_text_label5);
                } else if("trouble".equals(caseType)) {
                    inChargeText = getString(R.string.fix_text_label1);
                    assignTimeText = getString(R.string.fix_text_label2);
                    acceptTimeText = getString(R.string.fix_text_label3);
                    arriveTimeText = getString(R.string.fix_text_label4);
                    closeTimeText = getString(R.string.fix_text_label5);
                }else {
                    inChargeText = getString(R.string.inspector);
                    assignTimeText = getString(R.string.fix_text_label2);
                    acceptTimeText = getString(R.string.fix_text_label3);
                    arriveTimeText = getString(R.string.fix_text_label4);
                    closeTimeText = getString(R.string.fix_text_label5);
                }

                // Inspect tasks take the person and accept time from accept_name and accept_time.
                // Other types use incharge_name and incharge_time.
                if("inspect".equals(caseType)) {
                    if (mData.getJSONObject("basic").has("accept_name") && !mData.getJSONObject("basic").get("accept_name").equals(null))
                        inChargeText += mData.getJSONObject("basic").getString("accept_name");
                } else {
                    if (mData.getJSONObject("basic").has("incharge_name") && !mData.getJSONObject("basic").get("incharge_name").equals(null))
                        inChargeText += mData.getJSONObject("basic").getString("incharge_name");
                }
                if (mData.getJSONObject("basic").has("assign_time") && !mData.getJSONObject("basic").get("assign_time").equals(null))
                    assignTimeText += mData.getJSONObject("basic").getString("assign_time");
                if("inspect".equals(caseType)){
                    if (mData.getJSONObject("basic").has("accept_time") && !mData.getJSONObject("basic").get("accept_time").equals(null))
                        acceptTimeText += mData.getJSONObject("basic").getString("accept_time");
                } else {
                    if (mData.getJSONObject("basic").has("incharge_time") && !mData.getJSONObject("basic").get("incharge_time").equals(null))
                        acceptTimeText += mData.getJSONObject("basic").getString("incharge_time");
                }
                if (mData.getJSONObject("basic").has("arrive_time") && !mData.getJSONObject("basic").get("arrive_time").equals(null))
                    arriveTimeText += mData.getJSONObject("basic").getString("arrive_time");
                if (mData.getJSONObject("basic").has("close_time") && !mData.getJSONObject("basic").get("close_time").equals(null))
                    closeTimeText += mData.getJSONObject("basic").getString("close_time");
                // A non-empty close_tid later forces the status to finished, whatever the task
                // list says.
                String close_tid = "";
                if (mData.getJSONObject("basic").has("close_tid") && !mData.getJSONObject("basic").get("close_tid").equals(null))
                    close_tid += mData.getJSONObject("basic").getString("close_tid");
                if (mData.getJSONObject("basic").has("arrive_tid")) {
                    if (mData.getJSONObject("basic").get("arrive_tid").equals(null))
                        arrive_tid = "";
                }
                String task_result = "";
                if (mData.getJSONObject("basic").has("result") && !mData.getJSONObject("basic").get("result").equals(null))
                    task_result = mData.getJSONObject("basic").getString("result");

                // This is the activity's status, used when the data has no "tasks" array or no
                // entry matches mTaskId.
                mTaskStatus = ((CaseInfoActivity) getActivity()).mStatus;

                // Tasks of the same type are kept in order, then the entry whose task_id equals
                // mTaskId decides the status. Example: the filtered list is [t1, t2]. A match on
                // t1 at index 0 is not the last entry, so the status is "transfer". A match on t2
                // uses its own status, unless the inspect rule below applies.
                if (mData.has("tasks")) {
                    JSONArray all_tasks = mData.getJSONArray("tasks");
                    JSONArray task_array = new JSONArray();
                    for(int i = 0; i < all_tasks.length(); i ++)
                        if (all_tasks.getJSONObject(i).getString("type").equals(caseType))
                            task_array.put(all_tasks.getJSONObject(i));
                    for(int i = 0; i < task_array.length(); i ++)
                    {
                        JSONObject tj = task_array.getJSONObject(i);
                        if (tj.getString("task_id").equals("" + mTaskId))
                        {
                            if (i < task_array.length() - 1) {
                                mTaskStatus = "transfer";
                                break;
                            }
                            String tjUserTid = tj.getString("tid");
                            // For inspect, a matching last entry that has a note other than the
                            // text "null" and was made by a tid other than the binder's things id
                            // also counts as transferred.
                            String lastTid = mBinder.getThingsId();
                            if (caseType.equals("inspect") && !tj.getString("note").equals("null") && !tjUserTid.equals(lastTid)) {
                                mTaskStatus = "transfer";
                                break;
                            } else
                                mTaskStatus = tj.getString("status");
                            break;
                        }
                    }
                }

                // This check comes after the task-list scan, so a closed case shows as finished
                // even when the scan set "transfer".
                if (close_tid.length() > 0)
                    mTaskStatus = "finished";

                tvInCharge.setText(inChargeText);
                tvAssignTime.setText(assignTimeText);
                tvAcceptTime.setText(acceptTimeText);
                tvArriveTime.setText(arriveTimeText);
                tvCloseTime.setText(closeTimeText);
                Log.i("reload", "data=" + mData.toString());
                Log.i("reload", "mTaskStatus=" + mTaskStatus);
                // Assigned: only the submit button shows, labelled as accept. The row is visible
                // only when mHandleable is set.
                if (mTaskStatus.equals("assigned")) {
                    if(mHandleable) {
                        mButtonsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mButtonsLayout.setVisibility(View.GONE);
                    }
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    mBtnArrive.setVisibility(View.GONE);
                    mBtnRelay.setVisibility(View.GONE);
                    mBtnSubmit.setText(R.string.accept_task);
                    if(caseType.equals("alarm")){
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_police_task_item));
                        mStatusTv.setText("待接警");
                    }else if(caseType.equals("trouble")){
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fix_task_item));
                        mStatusTv.setText("待维修");
                    }else {
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_inspect_task_item));
                        mStatusTv.setText("待巡检");
                    }
                    mBgLayout.setBackgroundResource(R.mipmap.icon_assign_card_bg);
                    mStatusTv.setTextColor(getResources().getColor(R.color.color_titlebar_bg));
                    mStatusTv.setBackgroundResource(R.drawable.bg_rect_status_assign);
                } else if(mTaskStatus.equals("accepted")) {
                    if(mHandleable) {
                        mButtonsLayout.setVisibility(View.VISIBLE);
                    } else {
                        mButtonsLayout.setVisibility(View.GONE);
                    }
                    if(caseType.equals("alarm")){
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_police_task_item));
                        mStatusTv.setText("出警中");
                    }else if(caseType.equals("trouble")){
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fix_task_item));
                        mStatusTv.setText("维修中");
                    }else {
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_inspect_task_item));
                        mStatusTv.setText("巡检中");
                    }
                    mBgLayout.setBackgroundResource(R.mipmap.icon_accept_card_bg);
                    mStatusTv.setTextColor(getResources().getColor(R.color.color_task_card_accept));
                    mStatusTv.setBackgroundResource(R.drawable.bg_rect_status_accept);
                    mBtnSubmit.setText(R.string.finish_task);
                    if (TextUtils.isEmpty(arrive_tid) || arrive_tid.equals("null")) {
                        mBtnArrive.setVisibility(View.VISIBLE);
                        mBtnSubmit.setVisibility(View.GONE);
                        mBtnRelay.setVisibility(View.VISIBLE);
                        mLlFinishPanel.setVisibility(View.GONE);
                    } else {
                        mBtnArrive.setVisibility(View.GONE);
                        mBtnSubmit.setVisibility(View.VISIBLE);
                        mBtnRelay.setVisibility(View.GONE);
                        mLlFinishPanel.setVisibility(View.VISIBLE);
                        if (caseType.equals("inspect"))
                            mInspectItemLayout.setVisibility(View.VISIBLE);
                        else
                            mInspectItemLayout.setVisibility(View.GONE);
                    }
                } else if(mTaskStatus.equals("finished")) {
                    // Finished makes the checklist read-only and shows the stored result in the
                    // disabled note field. An empty result is replaced by a single space before it
                    // is set.
                    mSecondTabAdapter.setStatusFinish(true);
                    mButtonsLayout.setVisibility(View.GONE);
                    if(caseType.equals("alarm")){
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_police_task_item));
                        mStatusTv.setText("已结案");
                    }else if(caseType.equals("trouble")){
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fix_task_item));
                        mStatusTv.setText("已维修");
                    }else {
                        mIvTaskStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_inspect_task_item));
                        mStatusTv.setText("已巡检");
                    }
                    mBgLayout.setBackgroundResource(R.mipmap.icon_finish_card_bg);
                    mStatusTv.setTextColor(getResources().getColor(R.color.color_task_card_finish));
                    mStatusTv.setBackgroundResource(R.drawable.bg_rect_status_finish);
                    mLlFinishPanel.setVisibility(View.VISIBLE);
                    if (caseType.equals("inspect"))
                        mInspectItemLayout.setVisibility(View.VISIBLE);
                    else
                        mInspectItemLayout.setVisibility(View.GONE);
                    mLlPicPanel.setVisibility(View.GONE);
                    if(task_result == null || task_result.length() == 0)
                        task_result = " ";
                    mEdtNote.setText(task_result);
                    mEdtNote.setEnabled(false);
                    mBtnSubmit.setVisibility(View.GONE);
                    mBtnRelay.setVisibility(View.GONE);
                    mBtnArrive.setVisibility(View.GONE);
                } else {
                    mButtonsLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without data only the submit button is hidden. Labels keep their layout defaults.
            mBtnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Copied from the activity in onCreateView. It gates the button row in the assigned and
     * accepted states.
     */
    public boolean mHandleable = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup's positive action checks mTaskStatus when it is pressed. It accepts while
            // assigned and finishes while accepted; any other status does nothing.
            case R.id.btn_submit:
                if(mData == null)
                    return;

                final TaskRecvPopupWindow popupWindow = new TaskRecvPopupWindow(getActivity());

                if (mTaskStatus.equals("assigned"))
                    popupWindow.setTitle(getString(R.string.confirm_accept));

                if (mTaskStatus.equals("accepted"))
                    popupWindow.setTitle(getString(R.string.confirm_complete));
                popupWindow.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
                    @Override
                    public void OnNegative(TaskRecvPopupWindow p) {
                        p.dismiss();
                    }
                });
                popupWindow.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
                    @Override
                    public void OnPositive(TaskRecvPopupWindow p) {
                        p.dismiss();
                        // The accept request's response is handled the same for every status code:
                        // the unread count for this type is consumed, and then the reporter is
                        // messaged or the case is reloaded.
                        if (mTaskStatus.equals("assigned")) {
                            String path = "/task/accept?key=" + mTaskId + "&type=" + caseType;
                            if(mIsOperateVersion6)
                                path += "&isopeversion6=true";
                            else
                                path += "&isopeversion6=false";
                            mLoadingDialog.show();
                            ThingsSDK.RequestEx(".", path, "", new SDKDefine.CustomResponseListener() {
                                @Override
                                public void OnResponse(int status_code, int requestId, String body, String tag) {
                                    // The SDK callback may arrive after the fragment has left its
                                    // activity, so it returns early, and otherwise moves the
                                    // dialog and binder work onto the UI thread.
                                    final Activity activity = getActivity();
                                    if (activity == null)
                                        return;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLoadingDialog.dismiss();
                                            // Checked again inside the runnable, because the
                                            // fragment can detach between posting and running.
                                            if (getActivity() == null)
                                                return;
                                            mBinder.consumeUnreadCnt(caseType);
                                            sendMessageToReporter();
                                        }
                                    });
                                }
                            });
                        } else if (mTaskStatus.equals("accepted")) {
                            // Finishing passes the group tid, the case id, the typed note and the
                            // current photo list to CaseFinishAsyncTask. If group_tid is missing,
                            // the task gets "".
                            String group_tid = "";
                            try {
                                group_tid = ((CaseInfoActivity) getActivity()).mJsData.getJSONObject("basic").getString("group_tid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            int case_id = ((CaseInfoActivity) getActivity()).mCaseId;
                            String msg = mEdtNote.getText().toString();
                            mFinishAsyncTask = new CaseFinishAsyncTask(msg,
                                    mPicsData, group_tid, mTaskId, case_id, mSendProgressWindow);
                            // doInBackground never reads these three parameters.
                            mFinishAsyncTask.execute("1", "2", "3");
                            // The cancel listener is set after execute. Cancelling stops the task
                            // between steps and lets onCancelled dismiss the window instead of
                            // reloading.
                            mSendProgressWindow.setCancelListener(new ProgressPopupWindow.OnCancelListener() {
                                @Override
                                public void OnCancel() {
                                    mFinishAsyncTask.cancel(true);
                                    mSendProgressWindow.dismiss();
                                }
                            });
                            mSendProgressWindow.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                    Gravity.CENTER, 0, 0);
                        }
                    }
                });
                popupWindow.showAtLocation(mContenView, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_select_pic:
                Log.i("debug_info", "data:" + mPicsData);
                // The picker caps the selection at 6, so this toast only appears if the list
                // somehow holds more than 6 paths.
                if (mPicsData.size() > 6) {
                    Toast.makeText(getActivity(), R.string.max_pic_size, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 6);
                // 设置模式：多选
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mPicsData != null && mPicsData.size() > 0) {
                    // The current selection is sent as default_list, and the picker's result
                    // replaces the whole list in onActivityResult.
                    intent.putExtra("default_list", mPicsData);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            // The three single-element arrays let the location listener below read values set in
            // this block.
            case R.id.btn_arrive:
                double[] end_longitude = {0};
                double[] end_latitude = {0};
                double[] maxArriveDistance = {0};
                boolean disableLocation = false;
                try {
                    // A "distance" key in basic enables the location check. If it is absent or 0,
                    // arrival is reported at once. Example: distance 0 calls UploadInfo directly;
                    // distance 200 starts location, and calcuEnable compares the fix's distance
                    // with 200.
                    disableLocation = mData.getJSONObject("basic").has("distance");
                    end_longitude[0] = mData.getJSONObject("basic").getDouble("location_lon");
                    end_latitude[0] = mData.getJSONObject("basic").getDouble("location_lat");

                } catch (JSONException e) {
                    // Missing target coordinates fall back to 0, which calcuEnable rejects with
                    // its first error toast.
                    end_longitude[0] = 0;
                    end_latitude[0] = 0;
                    mLoadingDialog.dismiss();
                    e.printStackTrace();
                }

                if (disableLocation) {
                    try {
                        maxArriveDistance[0] = mData.getJSONObject("basic").getDouble("distance");
                    } catch (JSONException e) {
                        maxArriveDistance[0] = 0;
                        e.printStackTrace();
                    }
                }
                if (maxArriveDistance[0] == 0) {
                    UploadInfo();
                    return;
                }
                final double[] cur_latotude = {0};
                final double[] cur_longitude = {0};
                localtinHelper.setLocationChangedListener(new AliLocationHelper.OnLocationChangeListener() {
                    @Override
                    public void OnLocationChanged(AMapLocation l) {
                        // Location is stopped on the first fix, so each arrive click checks at
                        // most one position.
                        localtinHelper.stopAliLocation();
                        Log.e(TAG, "OnLocationChanged: Longitude:" + l.getLongitude() + "  Latitude:" + l.getLatitude());
                        cur_longitude[0] = l.getLongitude();
                        cur_latotude[0] = l.getLatitude();
                        calcuEnable(cur_longitude[0], cur_latotude[0], end_longitude[0], end_latitude[0], maxArriveDistance[0]);
                    }
                });
                // Starts location with the listener set above. The listener performs the distance
                // check and, when it passes, the upload.
                localtinHelper.startAliLocation(10000);
                break;
            case R.id.btn_relay:
                // Transferring needs an accepted task. In the assigned state only a toast is
                // shown.
                if (mTaskStatus.equals("assigned")) {
                    Toast.makeText(getActivity(), R.string.plz_accept_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent transform_caseIntent = new Intent(getActivity(), GroupMembersListActivity.class);
                Bundle bundle = new Bundle();
                String friend_tid = "";

                try {
                    friend_tid = ((CaseInfoActivity) getActivity()).mJsData.getJSONObject("basic").getString("group_tid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString("tid", friend_tid);
                bundle.putInt("use_for", 2);
                transform_caseIntent.putExtras(bundle);
                // Started from the activity rather than the fragment, so the member picker's
                // result goes to the activity's onActivityResult with request code 0.
                getActivity().startActivityForResult(transform_caseIntent, 0);
                break;
        }
    }


    /**
     * For types other than alarm this only reloads the case. For alarm it sends a caseChange
     * message to the reporter's tid and reloads once the response arrives.
     */
    private void sendMessageToReporter() {
        if (!((CaseInfoActivity) getActivity()).mCaseType.equals("alarm")) {
            ((CaseInfoActivity) getActivity()).reloadCaseInfo();
            return;
        }
        String report_tid = null;
        try {
            // If report_tid is missing, the JSONException leaves it null and the method returns
            // without reloading.
            report_tid = mData.getJSONObject("basic").getString("report_tid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (report_tid == null)
            return;

        // Example: case id 42 gives the body {"case_id": "42", "type": "caseChange"}, which is
        // appended to the URL as it is.
        String json_str = "{\"case_id\": \"" + ((CaseInfoActivity) getActivity()).mCaseId + "\", \"type\": \"caseChange\"}";
        String url = "/message/send?to=" + report_tid + "&body=" + json_str;
        mLoadingDialog.show();
        ThingsSDK.RequestEx(".",
                url, "", new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(int status_code, int requestId, String body, String tag) {
                        final Activity activity = getActivity();
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.dismiss();
                                ((CaseInfoActivity) getActivity()).reloadCaseInfo();
                            }
                        });
                    }
                });
    }

    /**
     * Runs on the first location fix. It reports arrival only when the target and current
     * coordinates are both non-zero and the straight-line distance is within max_distance.
     */
    private void calcuEnable(double cur_lon, double cur_lat, double end_lon, double end_lat, double max_distance) {
        // The distance is computed first, but it is only used once both zero-coordinate checks
        // have passed.
        // The fix is GCJ-02 (AMap), the case position WGS-84: the target is moved onto the fix's grid.
        LatLngTransformHelper.LatLonParam end = new LatLngTransformHelper.LatLonParam();
        LatLngTransformHelper.GPSToMars(end_lon, end_lat, end);
        // AMapUtils.calculateLineDistance returns metres. The value is compared directly with the
        // case's distance field.
        float distanceBetween = AMapUtils.calculateLineDistance(new LatLng(cur_lat, cur_lon), new LatLng(end.lat, end.lon));
        // A zero latitude or longitude is treated as missing, whether it is the target's (first
        // toast) or the fix's (second toast).
        if (end_lat == 0 || end_lon == 0){
            Toast.makeText(getContext(), getString(R.string.toast_error_location_info_1), Toast.LENGTH_SHORT).show();
            return;
        }
        if (cur_lon == 0 || cur_lat == 0){
            Toast.makeText(getContext(), getString(R.string.toast_error_location_info_2), Toast.LENGTH_SHORT).show();
            return;
        }
        if (distanceBetween > max_distance){
            Toast.makeText(getContext(), getString(R.string.toast_error_location_info_3), Toast.LENGTH_SHORT).show();
            return;
        }
        UploadInfo();
    }

    /**
     * Reports arrival. Inspect tasks use /task/arrive with the task id and the version flag; other
     * types use /case/arrive with the case id. After a 200 response, a content with a user number
     * on an inspect or trouble case is reported to the alarm center, and every other case shows a
     * toast and messages the reporter.
     */
    private void UploadInfo() {
        String path = "";
        if(!"inspect".equals(caseType)) {
            path = "/case/arrive?key=" + ((CaseInfoActivity) getActivity()).mCaseId + "&type=" + caseType;
        } else {
            path = "/task/arrive?key=" + ((CaseInfoActivity) getActivity()).mTaskId + "&type=" + caseType;
            if(mIsOperateVersion6)
                path += "&isopeversion6=true";
            else
                path += "&isopeversion6=false";
        }
        mLoadingDialog.show();
        ThingsSDK.RequestEx(".",
                path, "", new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(final int status_code, int requestId, String body, String tag) {
                        final Activity activity = getActivity();
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.dismiss();
                                // A response other than 200 only dismisses the dialog; there is no
                                // toast and no reload.
                                if (status_code == 200) {
                                    JSONObject data = ((CaseInfoActivity) getActivity()).mJsData;
                                    String content = "";
                                    try {
                                        content = data.getJSONObject("basic").getString("content");
                                        if (content.contains("用户编号")) {
                                            // The pattern matches one character from the bracket
                                            // set, then eight characters from 0-9, A-F or a-f,
                                            // then ';'. The code that uses the match drops the
                                            // leading character and the trailing ';' and trims
                                            // spaces. Example: a 10-character match becomes its
                                            // middle 8 characters, trimmed.
                                            Pattern p = Pattern.compile("[用户编号： ][0-9A-Fa-f]{8}[;]");
                                            Matcher m = p.matcher(content);
                                            if (m.find() && (caseType.equals("inspect") || caseType.equals("trouble"))) {
                                                // The match minus its first character and ';' is
                                                // passed on as the id for the report request.
                                                updateArriveStatusToAlarmCenter(m.group(0).substring(1, m.group(0).length() - 1).trim(), "arrive");
                                            } else {
                                                Toast.makeText(getActivity(), R.string.submited_to_center, Toast.LENGTH_SHORT).show();
                                                sendMessageToReporter();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), R.string.submited_to_center, Toast.LENGTH_SHORT).show();
                                            sendMessageToReporter();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds {"Req": {...}, "client": {status key: value}} and sends it to /acw/report with the
     * extracted id. state "arrive" sets a plain status value. Any other state, as finishing
     * passes, sets {"del": true, "v": value} instead.
     */
    private void updateArriveStatusToAlarmCenter(String alarm_desc, String state) {
        JSONObject obj = new JSONObject();
        try {
            JSONObject task_obj = new JSONObject();
            // ReqNo carries this fragment's task id, and ReqFrom marks the request as coming from
            // the app.
            task_obj.put("ReqNo", mTaskId);
            task_obj.put("ReqFrom", "APP");
            if (caseType.equals("inspect")){
                task_obj.put("BusinessName", "巡检");
                task_obj.put("ReqDesc", "巡检更新");
            } else {
                task_obj.put("BusinessName", "维修");
                task_obj.put("ReqDesc", "维修更新");
            }
            task_obj.put("ReqType", "更新");

            obj.put("Req", task_obj);

            JSONObject status_obj = new JSONObject();
            if (caseType.equals("inspect")) {
                if (state.equals("arrive")) {
                    status_obj.put("状态", "巡检");
                } else {
                    JSONObject opt_obj = new JSONObject();
                    opt_obj.put("del", true);
                    opt_obj.put("v", "巡检");
                    status_obj.put("状态", opt_obj);
                }
            } else{
                if (state.equals("arrive")){
                    status_obj.put("状态", "故障");
                } else {
                    JSONObject opt_obj = new JSONObject();
                    opt_obj.put("del", true);
                    opt_obj.put("v", "故障");
                    status_obj.put("状态", opt_obj);
                }
            }
            obj.put("client", status_obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put threw, whatever obj holds so far is still sent. The data is encoded with
        // urlEncodeMatchJs, but the id is appended as it is.
        ThingsSDK.RequestEx(".",
                "/acw/report?type=clientdata&id=" + alarm_desc + "&data=" + CisHelper.urlEncodeMatchJs(obj.toString()), "", new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(final int status_code, int requestId, String body, String tag) {
                        final Activity activity = getActivity();
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success shows a toast and continues to the reporter message.
                                // Failure only reloads the case.
                                if (status_code == 200) {
                                    Toast.makeText(getActivity(), R.string.submited_to_center, Toast.LENGTH_SHORT).show();
                                    sendMessageToReporter();
                                } else {
                                    ((CaseInfoActivity) getActivity()).reloadCaseInfo();
                                }

                            }
                        });

                    }
                });
    }

    /**
     * Each handled case either breaks to refresh the photo grid and call super, or calls super at
     * once and returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A picked gallery photo's file path is looked up and printed; it is not added to
            // mPicsData.
            case SELECT_PIC_BY_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    System.out.println(picturePath);
                    break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            case SELECT_PIC_BY_TACK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            default:
                // Request code 100 with RESULT_OK closes the hosting activity.
                if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                    mLoadingDialog.dismiss();
                    getActivity().finish();
                    break;
                } else if (resultCode == Activity.RESULT_OK && REQUEST_IMAGE == requestCode) {

                    // Replaces the list reference. PicsAdapter reads the field on every call, so
                    // the grid shows the new selection after notifyDataSetChanged. A finish task
                    // already running keeps the list it was given.
                    mPicsData = data.getStringArrayListExtra("select_result");
                    break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
        mPicsAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the finish sequence off the UI thread. It uploads each photo and waits for its
     * response, then sends the note (with the checklist for inspect), then sends /task/finish.
     * Each wait polls every 10 ms for at most 1000 rounds, about 10 s, while the global net status
     * is 0 or the request is still outstanding.
     */
    class CaseFinishAsyncTask extends AsyncTask<String, Integer, Integer> {

        ArrayList<String> sPhotoPathList;
        String mGroupTid;
        String mNote;
        int mCaseId;
        int mTaskId;
        /**
         * These flags are set on the calling thread and cleared in SDK callbacks, then polled in
         * doInBackground, so they are volatile.
         */
        volatile boolean mWait = false;
        volatile boolean mReqNote = false;
        volatile boolean mReqEnd = false;
        ProgressPopupWindow mWindow;

        CaseFinishAsyncTask(String msg,
                            ArrayList<String> sPhotoPathList, String group_tid, int task_id,
                            int case_id, ProgressPopupWindow window) {
            this.sPhotoPathList = sPhotoPathList;
            mGroupTid = group_tid;
            mNote = msg;
            mCaseId = case_id;
            mTaskId = task_id;
            mWindow = window;
        }

        @Override
        protected Integer doInBackground(String... param) {
            // Cancellation is checked before each photo and during each wait; doInBackground
            // returns -1 as soon as it is seen.
            for (int i = 0; i < sPhotoPathList.size(); i++) {
                if (isCancelled())
                    return -1;
                String data = ImageHelper.getCompressedLocalImage(sPhotoPathList.get(i),
                        reqWidth, reqHeight, reqQuality);
                // A photo that fails to compress is skipped, but i still advances. Example: with 3
                // photos and the second failing, orders 0 and 2 are sent, each with img_cnt 3.
                if (data == null)
                    continue;
                try {
                    JSONObject image_obj = new JSONObject();
                    image_obj.put("format", "jpg");
                    image_obj.put("data", data);

                    JSONObject group_obj = new JSONObject();
                    if(!caseType.equals("inspect"))
                        group_obj.put("CaseImageIndex", "alarm");
                    else
                        group_obj.put("TaskImageIndex", "inspect");
                    group_obj.put("pic_time", CisHelper.GetCurrentTime(0));
                    group_obj.put("order", i);
                    group_obj.put("cmd", "");
                    group_obj.put("mode", "cmd");
                    group_obj.put("img_cnt", sPhotoPathList.size());

                    JSONArray contentArray = new JSONArray();
                    contentArray.put(image_obj);

                    JSONObject new_obj = new JSONObject();
                    new_obj.put("content", contentArray);
                    new_obj.put("user", group_obj);
                    new_obj.put("TaskId", "" + mTaskId);

                    // org.json escapes "/" as "\/"; this undoes it before the string is pushed and
                    // sent.
                    String json_str = new_obj.toString().replace("\\/", "/");
                    String jsona = "" + mGroupTid + ",,cim," + json_str;
                    ThingsSDK.PushMessage(jsona, "im");

                    String url = "/message/send?to=" + mGroupTid;
                    url += "&format=jpg";
                    url += "&body=" + CisHelper.urlEncodeMatchJs(json_str);
                    url += "&type=" + caseType;
                    mWait = true;
                    ThingsSDK.RequestEx(".",
                            url, "" + i, new SDKDefine.CustomResponseListener() {
                                @Override
                                public void OnResponse(int status_code, int requestId, String body, String tag) {
                                    mWait = false;
                                    publishProgress(status_code, Integer.parseInt(tag), sPhotoPathList.size());
                                    Log.e(TAG, "OnResponse: " + status_code + "--" + body + "--" + tag);
                                }
                            });
                    // If no response arrives within about 10 s, the loop gives up waiting and
                    // moves on to the next photo.
                    int wait_cnt = 1000;
                    while ((CisHomeActivity.gNetStatus == 0 || mWait) && wait_cnt > 0) {
                        if (isCancelled())
                            return -1;
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        wait_cnt--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (isCancelled())
                return -1;

            String url = "";
            // For inspect, the adapter's current item statuses are written into a fresh parse of
            // mTask, and each detail is replaced by {"status": result}. Example:
            // {"A":{"n":{"d":{"number":2,"status":"x"}}}} with an edited status y becomes
            // {"A":{"n":{"d":{"status":"y"}}}}.
            if (!caseType.equals("inspect")) {
                url = "/case/note?key=" + mCaseId;
                url += "&note=" + CisHelper.urlEncodeMatchJs(mNote);
                url += "&type=" + caseType;
            } else {
                HashMap<String, ArrayList<TaskItem>> mDataList = mSecondTabAdapter.getmTaskData();

                String note = mTask;
                JSONObject job = null;
                if (note != null) {
                    try {
                        job = new JSONObject(mTask);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (job != null) {
                        for (Map.Entry<String, ArrayList<TaskItem>> entry : mDataList.entrySet()) {
                            String key = entry.getKey();
                            ArrayList<TaskItem> m = entry.getValue();
                            for ( TaskItem item : m) {
                                String name = item.getName();
                                String detail = item.getDetail();
                                String result = item.getStatus();

                                try {
                                    JSONObject o = new JSONObject();
                                    o.put("status", result);
                                    job.getJSONObject(key).getJSONObject(name).put(detail, o);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Stays "" when mTask is null or fails to parse, and the empty string is still
                // sent.
                String task_json = "";
                if(job != null){
                    task_json = job.toString();
                }

                url = "/task/note?key=" + mTaskId;
                url += "&note=" + CisHelper.urlEncodeMatchJs(mNote);
                url += "&task=" + CisHelper.urlEncodeMatchJs(task_json);
                url += "&type=" + caseType;
            }
            // Cleared in the note callback. The wait after it also ends on cancellation or after
            // about 10 s.
            mReqNote = true;
            ThingsSDK.RequestEx(".",
                    url, "", new SDKDefine.CustomResponseListener() {
                        @Override
                        public void OnResponse(int status_code, int requestId, String body, String tag) {
                            Log.e(TAG, "OnResponse1: " + status_code + "--" + requestId);
                            mReqNote = false;
                            if (isCancelled())
                                return;
                        }
                    });
            int wait_cnt = 1000;
            while ((CisHomeActivity.gNetStatus == 0 || mReqNote) && wait_cnt > 0 && !isCancelled()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wait_cnt--;
            }
            // The finish request is sent once the note wait ends, whether or not the note response
            // arrived.
            url = "/task/finish?key=" + mTaskId + "&type=" + caseType;
            mReqEnd = true;
            ThingsSDK.RequestEx(".",
                    url, "", new SDKDefine.CustomResponseListener() {
                        @Override
                        public void OnResponse(final int status_code, int requestId, String body, String tag) {
                            Log.e(TAG, "OnResponse2: " + status_code + "--" + body);
                            final Activity activity = getActivity();
                            if (activity == null)
                                return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Follows the same branching as UploadInfo's response, but
                                    // reports the state "finish" to the alarm center.
                                    if (status_code == 200) {
                                        JSONObject data = ((CaseInfoActivity) getActivity()).mJsData;
                                        String content = "";
                                        try {
                                            content = data.getJSONObject("basic").getString("content");
                                            if (content.contains("用户编号")) {
                                                Pattern p = Pattern.compile("[用户编号： ][0-9A-Fa-f]{8}[;]");
                                                Matcher m = p.matcher(content);
                                                if (m.find() && (caseType.equals("inspect") || caseType.equals("trouble"))) {
                                                    updateArriveStatusToAlarmCenter(m.group(0).substring(1, m.group(0).length() - 1).trim(), "finish");
                                                } else {
                                                    Toast.makeText(getActivity(), R.string.submited_to_center, Toast.LENGTH_SHORT).show();
                                                    sendMessageToReporter();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), R.string.submited_to_center, Toast.LENGTH_SHORT).show();
                                                sendMessageToReporter();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Cleared inside the UI runnable, so the background wait ends
                                    // only after the response has been handled.
                                    mReqEnd = false;
                                }
                            });
                        }
                    });
            wait_cnt = 1000;
            while ((CisHomeActivity.gNetStatus == 0 || mReqEnd) && wait_cnt > 0 && !isCancelled()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wait_cnt--;
            }
            // Returns 0 whatever the three requests returned. onPostExecute then reloads the case
            // and shows the submit toast.
            return 0;
        }

        @Override
        protected void onCancelled() {
            if (isCancelled()) {

            }
            // Cancellation only closes the progress window; the case is not reloaded.
            mWindow.dismiss();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.e(TAG, "onPostExecute: reloadCaseInfo");
            // The fragment may have detached while the uploads ran. In that case the reload and
            // the toast are skipped, and the window stays open.
            if (getActivity() == null)
                return;
            ((CaseInfoActivity) getActivity()).reloadCaseInfo();
            Toast.makeText(getActivity(), getString(R.string.toast_result_submit), Toast.LENGTH_SHORT).show();
            mWindow.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            mWindow.setTitle(getString(R.string.is_submit));
            mWindow.setOkBtnVisible(View.GONE);
            mWindow.setProgressPos(0);
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (getActivity() == null)
                return;
            mWindow.setProgressPos((values[1] + 1) * 95 / values[2]);
            mWindow.setTitle(String.format(getString(R.string.handle_info), values[1] + 1, values[2]));
            // A photo whose response is not 200 gets a toast naming its 1-based number; the upload
            // goes on.
            if (values[0] != 200)
                Toast.makeText(getActivity(), String.format(getString(R.string.toast_upload_picture), values[1] + 1), Toast.LENGTH_SHORT).show();
            super.onProgressUpdate(values);
        }
    }

    GridView mPicsGridView;
    /**
     * Paths of the chosen photos. The picker result replaces the list, each grid cell's remove
     * button shrinks it, and it is handed to the finish task.
     */
    ArrayList<String> mPicsData;
    View mBtnSelectPic;
    View mLlFinishPanel;
    View mLlPicPanel;
    /**
     * The raw basic.task string. It is parsed for the tab lists and parsed again by the finish
     * task as the base for the updated checklist.
     */
    private String mTask;
    /**
     * The activity's case JSON, re-read on every initView. It is null until then, and the submit
     * click returns early while it is null.
     */
    private JSONObject mData;

    /**
     * The grid adapter reads mPicsData directly, so a replaced or shortened list appears after
     * notifyDataSetChanged.
     */
    class PicsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPicsData.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is just its own position; callers get no path from it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are rebound in full below, so the image, tag and listener always
            // match the current position.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.pic_selected_item, null);
            String path = mPicsData.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            // Each bind decodes the full file and then cuts a 100 by 100 thumbnail from it.
            imageView.setImageBitmap(
                    ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), 100, 100));
            ImageView img_remove = (ImageView) convertView.findViewById(R.id.img_remove);
            img_remove.setTag(position);
            img_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. The following notify rebinds
                    // the cells, so later positions shift down and get new tags.
                    int index = (int) v.getTag();
                    mPicsData.remove(index);
                    mPicsAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Opens the file, decodes it, closes the stream and returns the bitmap. A missing file returns
     * null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Delivered on the main thread. Only event type 34 re-runs initView; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ThingsEvent event) {
        if (event.mEventType == 34)
            initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
