/*
 * Shows one field-service task next to its request record and moves the task through its states by
 * chaining server calls. The fragment arguments carry the request id, task id, task type, initial
 * status and optional task JSON; initView turns the type into labels and an ftype number, and
 * initData turns the task JSON into two levels of tabs before firing reqDetail and reqTaskDetail.
 * Both replies come back on the UI thread, store mData or mBaseData with a load flag, and call
 * showData, which picks a layout from mStatus. The accept, arrive, finish and transfer actions
 * each re-fetch the task or post a step, then report a status change to /acm, and end by reloading
 * both records so the screen follows the server. Finishing has to upload the pictures first,
 * because the file ids returned feed the /task/finish, /task/note and /acm/finish calls.
 */
package com.welnonor.cisalarm.install;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.RecyclerViewAdapter;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.databinding.FragmentSuveryBaseinfoBinding;
import com.welnonor.cisalarm.helpper.AliLocationHelper;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.helpper.ImageHelper;
import com.welnonor.cisalarm.helpper.LatLngTransformHelper;
import com.welnonor.cisalarm.message.GroupMembersListActivity;
import com.welnonor.cisalarm.query.AlarmUserInfoActivity;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.utils.CisInputFilter;
import com.welnonor.cisalarm.utils.FileWriterUtils;
import com.welnonor.cisalarm.view.popupwindow.TaskRecvPopupWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every action view and for the first-level tab strip, so all
 * user input goes through the one onClick switch and onItemClick.
 */
public class SurveyBaseInfoFragment extends CisBaseFragment implements View.OnClickListener, RecyclerViewAdapter.OnItemClickListener {

    /**
     * Request codes that onActivityResult uses to tell the image selector's result apart from the
     * group member picker's.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_TRANSFER = 2;

    /**
     * Inflated in onCreateView before initView and initData run, so every other method may assume
     * it is set.
     */
    private FragmentSuveryBaseinfoBinding mViewBinding;
    /**
     * Set once by getTypeName and sent as the type parameter of /acm/req-list-detail.
     */
    private String mTypeName;
    /**
     * Request record that reqDetail parses from /acm/req-list-detail. It stays null until that
     * reply arrives, so readers check it or rely on mIsDataLoad, and both callers of
     * getAcwReportCmd check it before calling.
     */
    private InstallDetail mData;
    /**
     * The "basic" object of /task/get, replaced on every re-fetch (reqTaskDetail and the accept,
     * arrive and finish paths). When the reply has no "basic" object, Gson is given an empty
     * string and this becomes null.
     */
    private InstallTaskDetail mBaseData;
    /**
     * Local image paths picked in the selector. onActivityResult replaces the whole list, and
     * mAdapter shows it in gvPics.
     */
    private ArrayList<String> mPicsData;
    private PictureAdapter mAdapter;
    private OkHttpClient mOkHttpClient;
    /**
     * Server file ids that ImageUpload's reply handler fills, in the order the server lists them.
     */
    private ArrayList<String> mFIdList;
    /**
     * Read from the fragment arguments in initView; mStatus, mTask and mArrivedTid are later
     * overwritten from the task record on each reload.
     */
    private String mLoadId;
    private String mTaskId;
    private String mTask;
    private String mType;
    private String mStatus;
    private String mArrivedTid;
    private String mGroupTid;
    /**
     * Adapters for the two task lists: the first shows mFirstTabArray's keys, the second is driven
     * by mTaskData and the current key.
     */
    private RecyclerViewAdapter mFirstTabAdapter;
    private TaskRecyclerViewAdapter mSecondTabAdapter;
    /**
     * Maps each first-level key of the task JSON to its flattened items. It is handed to
     * mSecondTabAdapter, and updateNote later reads the items back from the adapter to rebuild the
     * JSON.
     */
    private HashMap<String, ArrayList<TaskItem>> mTaskData;
    /**
     * Location source used only by the arrive button; the listener stops it on the first fix.
     */
    private AliLocationHelper localtinHelper;
    //按字段加载标志
    private boolean mIsDataLoad = false;
    /**
     * Set once the task record has been parsed; the show methods fill task fields only while it is
     * true.
     */
    private boolean mIsTaskDataLoad = false;
    //6.0版本支持标志
    private boolean mIsOperateVersion6 = true;
    //Service接口
    private CaService.ServiceBinder mBinder = null;

    /**
     * Copied from CisHomeActivity.mCurrentMenu in initView. It picks the tab title and the /acm
     * type name, and getTypeName uses it to decide whether the action buttons may appear.
     */
    private int mMenuIndex = 6;
    /**
     * Sent as ftype in the accept, arrive, transfer and finish calls; initView sets it from mType.
     */
    private int mFtype;
    /**
     * Label used to build the processname, note and status texts of the server calls. For type
     * "stop" it is 停机, so processname becomes 停机流程 and the accept status becomes 停机接收.
     */
    private String mProcessName;
    private String mSurveyPeopleLabel;
    private String mNoteLable;
    /**
     * Survey verdict taken from the rgResult radio group. It defaults to accept and only shapes
     * the surs-rm and surs-ld finish calls.
     */
    private boolean mIsAccept = true;
    /**
     * Holds the first-level keys in JSON iteration order; onItemClick maps a tapped position back
     * to its key through this list.
     */
    private ArrayList<String> mFirstTabArray = new ArrayList<>();
    private ArrayList<TaskItem> mSecondTabArray = new ArrayList<>();
    /**
     * Set after a successful transfer so the next task reply forces mStatus to finished instead of
     * taking the server status.
     */
    private boolean mCaseTransfer = false;
    /**
     * Cleared by getTypeName for menu indexes it does not list; the show methods then hide the
     * button bar, and reqTaskDetail then skips its close-on-taken check.
     */
    public boolean mHandleable = true;

    /**
     * Created on the first signature click and reused afterwards.
     */
    private SignDialogFragment mSignDialogFragment;
    /**
     * JPEG written from the latest signature. When set, ImageUpload appends it as the last img
     * part and getAcmFinishCmd adds a sign parameter.
     */
    private File mSignFile;
    /**
     * Directory for the signature images, resolved when the fragment object is constructed.
     */
    private String mSignPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welnonor/pro/signPic";


    /**
     * Inflates the binding first because initView and initData both write to its views; initData
     * also starts the two network loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = FragmentSuveryBaseinfoBinding.inflate(inflater, container, false);
        LinearLayout viewRoot = mViewBinding.getRoot();
        initView(viewRoot);
        initData();
        return viewRoot;
    }

    @Override
    protected void initView(View rootView) {
        // Read once, so a later menu change does not alter an already open fragment.
        mMenuIndex = CisHomeActivity.mCurrentMenu;
        // getArguments() must be non-null; any key that is missing leaves its field null.
        mLoadId = getArguments().getString("LOADID");// 申请编号
        mTaskId = getArguments().getString("TASKID");
        mTask = getArguments().getString("TASK");
        mType = getArguments().getString("TYPE");
        mStatus = getArguments().getString("STATUS");
        mArrivedTid = getArguments().getString("ARRIVETID");
        mGroupTid = getArguments().getString("GROUPTID");
        mNoteLable = "备注: ";

        // The new-user-id line is shown only for menu index 6.
        mViewBinding.tvNewUserId.setVisibility(mMenuIndex == 6 ? View.VISIBLE : View.GONE);

        mViewBinding.tvBaseInfo.setOnClickListener(this);
        // Any menu index other than 6, 7, 8, 9 or 17 keeps this default title.
        String titleName = "维修资料";
        switch (mMenuIndex) {
            case 6:
                titleName = "装机资料";
                break;
            case 7:
                titleName = "移机资料";
                break;
            case 8:
                titleName = "停机资料";
                break;
            case 9:
                titleName = "复机资料";
                break;
            case 17:
                titleName = "巡检资料";
                break;
        }
        mViewBinding.tvOldInfo.setText(titleName);
        mViewBinding.tvOldInfo.setOnClickListener(this);

        mViewBinding.tvUserInfo.setOnClickListener(this);

        mViewBinding.edtNote.setFilters(new InputFilter[]{new CisInputFilter(100)});

        mViewBinding.btnSelectPic.setOnClickListener(this);
        mViewBinding.btnAddSign.setOnClickListener(this);

        // 数据初始化
        LinearLayoutManager firstManager = new LinearLayoutManager(getActivity());
        firstManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewBinding.rvFirstLevel.setLayoutManager(firstManager);
        mFirstTabAdapter = new RecyclerViewAdapter(getActivity(), mFirstTabArray);
        mViewBinding.rvFirstLevel.setAdapter(mFirstTabAdapter);
        mFirstTabAdapter.setOnItemClickListener(this);
        LinearLayoutManager secondManager = new LinearLayoutManager(getActivity());
        secondManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewBinding.rvSecondLevel.setLayoutManager(secondManager);
        // The second list gets mType and later receives its data through setmTaskData and
        // setCurrentKey rather than mSecondTabArray's contents.
        mSecondTabAdapter = new TaskRecyclerViewAdapter(getActivity(), mSecondTabArray, mType);
        mViewBinding.rvSecondLevel.setAdapter(mSecondTabAdapter);

        // Keeps mIsAccept in step with the radio buttons; the finish builders read it when the
        // request is sent.
        mViewBinding.rgResult.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mViewBinding.rbAccept.getId()) {
                    mIsAccept = true;
                } else if (checkedId == mViewBinding.rbReject.getId()) {
                    mIsAccept = false;
                }
            }
        });

        mViewBinding.tvAccept.setOnClickListener(this);
        mViewBinding.tvArrive.setOnClickListener(this);
        mViewBinding.tvFinish.setOnClickListener(this);
        mViewBinding.tvTransfer.setOnClickListener(this);
        mViewBinding.tvReqId.setText("申请编号: " + mLoadId);
        // Defaults kept by types that set neither: "test-rn" and "run" keep the run icon, and
        // every type that does not set imgVisibility keeps the tab bar hidden.
        int currImageSource = R.mipmap.icon_run_task_item;
        int imgVisibility = View.GONE;
        // mType must be non-null, as switching on a null String throws. Each case sets mFtype, the
        // process label and the people label; only surs-rm, test-rm, trouble, shifting and inspect
        // show llTab. Unlisted types, surs-ld among them, take the default with ftype 0.
        switch (mType) {
            case "surs-rm":
                mFtype = 1;
                mProcessName = "勘查现场";
                currImageSource = R.mipmap.icon_uninstall_task_item;
                mSurveyPeopleLabel = "勘查人员: ";
                imgVisibility = View.VISIBLE;
                break;
            case "test-ld":
                mFtype = 0;
                mProcessName = "测试";
                currImageSource = R.mipmap.icon_install_task_item;
                mSurveyPeopleLabel = "测试人员: ";
                break;
            case "test-rm":
                mFtype = 1;
                mProcessName = "测试";
                currImageSource = R.mipmap.icon_uninstall_task_item;
                mSurveyPeopleLabel = "测试人员: ";
                imgVisibility = View.VISIBLE;
                break;
            case "test-rn":
                mFtype = 4;
                mProcessName = "测试";
                mSurveyPeopleLabel = "测试人员: ";
                break;
            case "trouble":
                mFtype = 5;
                mProcessName = "报修";
                currImageSource = R.mipmap.icon_fix_task_item;
                mSurveyPeopleLabel = "报修人员: ";
                // trouble and inspect also relabel the request note line.
                mNoteLable = "故障详情： ";
                imgVisibility = View.VISIBLE;
                break;
            case "shifting":
                mFtype = 1;
                mProcessName = "移机";
                currImageSource = R.mipmap.icon_uninstall_task_item;
                mSurveyPeopleLabel = "移机人员: ";
                imgVisibility = View.VISIBLE;
                break;
            case "stop":
                mFtype = 3;
                mProcessName = "停机";
                currImageSource = R.mipmap.icon_stop_task_item;
                mSurveyPeopleLabel = "停机人员: ";
                break;
            case "run":
                mFtype = 4;
                mProcessName = "复机";
                mSurveyPeopleLabel = "复机人员: ";
                break;
            case "inspect":
                mFtype = 2;
                mProcessName = "巡检";
                currImageSource = R.mipmap.icon_inspect_task_item;
                mSurveyPeopleLabel = "巡检人员: ";
                mNoteLable = "巡检详情： ";
                imgVisibility = View.VISIBLE;
                break;
            case "install":
                mFtype = 0;
                mProcessName = "装机";
                currImageSource = R.mipmap.icon_install_task_item;
                mSurveyPeopleLabel = "装机人员: ";
                break;
            default:
                mFtype = 0;
                mProcessName = "勘查现场";
                currImageSource = R.mipmap.icon_install_task_item;
                mSurveyPeopleLabel = "勘查人员: ";
                break;
        }
        mViewBinding.imgTaskStatus.setImageResource(currImageSource);
        mViewBinding.llTab.setVisibility(imgVisibility);
    }

    /**
     * Must run after initView, as it needs mTask, mType and mMenuIndex. CisHomeActivity.mSvrBinder
     * has to be set beforehand, since isOperateVersion6 is called on it directly.
     */
    @Override
    protected void initData() {
        mBinder = CisHomeActivity.mSvrBinder;
        mIsOperateVersion6 = CisHomeActivity.mSvrBinder.isOperateVersion6();
        mOkHttpClient = new OkHttpClient();
        localtinHelper = new AliLocationHelper(getActivity());
        // getTypeName may clear mHandleable, so it runs here before any show method is reached.
        mTypeName = getTypeName();
        mPicsData = new ArrayList<>();
        mFIdList = new ArrayList<>();
        mAdapter = new PictureAdapter(getActivity(), mPicsData);
        mViewBinding.gvPics.setAdapter(mAdapter);
        mTaskData = new HashMap<>();

        // The task JSON has three levels: first key, second key, detail key, then either an empty
        // string or an object with optional number and status. For
        // {"A":{"B":{"c":"","d":{"number":2}}}} tab A gets item (B,c) with number 0 and status 正常,
        // and item (B,d) with number 2 and no status set.
        if (mTask != null) {
            JSONObject taskData = null;
            try {
                taskData = new JSONObject(mTask);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (taskData != null) {
                Iterator<String> taskDataIt = taskData.keys();
                while (taskDataIt.hasNext()) {
                    String taskDataFirst = taskDataIt.next();
                    mFirstTabArray.add(taskDataFirst);
                    // Called once per key, so the adapter sees the list grow as the keys are read.
                    mFirstTabAdapter.setData(mFirstTabArray);
                    ArrayList<TaskItem> secondTabDataArray = new ArrayList<>();
                    JSONObject firstTabData = null;
                    try {
                        firstTabData = taskData.getJSONObject(taskDataFirst);
                        Iterator<String> firstTabDataIt = firstTabData.keys();
                        while (firstTabDataIt.hasNext()) {
                            String taskDataSecond = firstTabDataIt.next();
                            JSONObject taskSecondData = firstTabData.getJSONObject(taskDataSecond);
                            Iterator<String> secondTabDataIt = taskSecondData.keys();
                            while (secondTabDataIt.hasNext()) {
                                String secondTabDataStr = secondTabDataIt.next();
                                TaskItem item = new TaskItem();
                                item.setName(taskDataSecond);
                                item.setDetail(secondTabDataStr);
                                // getString on a nested object returns its JSON text, which is
                                // never empty, so only an empty string value reaches the else
                                // branch.
                                if (!taskSecondData.getString(secondTabDataStr).isEmpty()) {
                                    JSONObject secondTabData = taskSecondData.getJSONObject(secondTabDataStr);
                                    if (secondTabData.has("number")) {
                                        item.setNumber(secondTabData.getInt("number"));
                                    }
                                    if (secondTabData.has("status")) {
                                        item.setStatus(secondTabData.getString("status"));
                                    }
                                } else {
                                    item.setStatus("正常");
                                    item.setNumber(0);
                                }
                                secondTabDataArray.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mTaskData.put(taskDataFirst, secondTabDataArray);
                }
                mSecondTabAdapter.setmTaskData(mTaskData);
                // The first key is selected by default; with no keys the adapter gets no current
                // key.
                if (!mFirstTabArray.isEmpty()) {
                    mSecondTabAdapter.setCurrentKey(mFirstTabArray.get(0));
                }
            }
        }

        // Both requests run at once, and each reply calls showData by itself, so the layout is
        // drawn once per reply with whatever has arrived by then.
        reqDetail();
        reqTaskDetail();
    }

    /**
     * Maps the menu index to the type label sent to /acm/req-list-detail. Unlisted indexes fall
     * back to 巡检, or 报修 when mType is trouble, and make the screen read-only by clearing
     * mHandleable. Index 10 is listed here but not in initView's title switch, so it keeps the
     * 维修资料 title.
     */
    private String getTypeName() {
        String typeName = "巡检";
        switch (mMenuIndex) {
            case 6:
                typeName = "装机";
                break;
            case 7:
                typeName = "移机";
                break;
            case 8:
                typeName = "停机";
                break;
            case 9:
                typeName = "复机";
                break;
            case 10:
                typeName = "报修";
                break;
            case 17:
                typeName = "巡检";
                break;
            default:
                if (mType.equals("trouble")) {
                    typeName = "报修";
                }
                mHandleable = false;
                break;
        }

        return typeName;
    }

    /**
     * Loads the request record behind a progress dialog. A reply that arrives after the fragment
     * is detached is dropped. An empty reply hides the dialog and leaves mData unchanged;
     * otherwise the content is parsed with Gson and drawn through showData using the current
     * mStatus.
     */
    private void reqDetail() {
        String url = "/acm/req-list-detail?loadId=" + mLoadId + "&type=" + mTypeName;
        showDialog("");
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, final String content, final String guid) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!TextUtils.isEmpty(content)) {
                            // Json的解析类对象
                            mData = new Gson().fromJson(content, InstallDetail.class);
                            mIsDataLoad = true;
                            showData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the task record and decides whether this user may still see it, then stores mStatus,
     * mArrivedTid and mTask from it and redraws.
     */
    private void reqTaskDetail() {
        String url = "/task/get?key=" + mTaskId;
        showDialog("");
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, final String content, final String guid) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (!TextUtils.isEmpty(content)) {
                            // If the JSON has no "basic" object, data stays empty, Gson yields
                            // null and the method returns without redrawing; the dialog is already
                            // hidden by then.
                            String data = "";
                            try {
                                JSONObject contentJson = new JSONObject(content);
                                data = contentJson.getJSONObject("basic").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mBaseData = new Gson().fromJson(data, InstallTaskDetail.class);
                            if (mBaseData == null) {
                                return;
                            }
                            // A record that is still assigned, or whose tid is this device's
                            // things id, is shown; any other record closes the activity with a
                            // toast saying the case was already accepted, but only when
                            // mHandleable. getStatus() and getTid() must be non-null, as equals is
                            // called on them.
                            if (!mBaseData.getStatus().equals("assigned") && !mBaseData.getTid().equals(mBinder.getThingsId())) {
                                if (mHandleable) {
                                    ToastUtils.show(getContext(), "该案件已被接收");
                                    getActivity().finish();
                                }
                            } else {
                                mIsTaskDataLoad = true;
                                // After a transfer the server status is ignored and the finished
                                // layout is drawn.
                                if (!mCaseTransfer) {
                                    mStatus = mBaseData.getStatus();
                                } else {
                                    mStatus = "finished";
                                }
                                mArrivedTid = mBaseData.getArrive_tid();
                                // mTask is replaced from the server record, so getTaskNoteCmd
                                // builds on the server's latest task JSON; the tab lists built in
                                // initData are not rebuilt from it.
                                mTask = mBaseData.getTask();
                                showData();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Dispatches on mStatus, which must be non-null; any status other than the three listed leaves
     * the views unchanged.
     */
    private void showData() {
        switch (mStatus) {
            case "finished":
                showFinishedData();
                break;
            case "assigned":
                showAssignedData();
                break;
            case "accepted":
                showAcceptedData();
                break;
            default:
                break;
        }
    }

    /**
     * Handles every view wired in initView; each action either opens a screen or starts a chain of
     * server calls that ends in a reload.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two header tabs swap between llBaseInfo and tvContent; this one shows the base
            // info.
            case R.id.tv_base_info: {
                mViewBinding.tvBaseInfo.setTextColor(getResources().getColor(R.color.white));
                mViewBinding.tvBaseInfo.setBackgroundResource(R.drawable.case_btn_rect_style);
                mViewBinding.tvOldInfo.setTextColor(getResources().getColor(R.color.color_black));
                mViewBinding.tvOldInfo.setBackground(null);
                mViewBinding.tvContent.setVisibility(View.GONE);
                mViewBinding.llBaseInfo.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.tv_old_info: {
                mViewBinding.tvBaseInfo.setTextColor(getResources().getColor(R.color.color_black));
                mViewBinding.tvBaseInfo.setBackground(null);
                mViewBinding.tvOldInfo.setTextColor(getResources().getColor(R.color.white));
                mViewBinding.tvOldInfo.setBackgroundResource(R.drawable.case_btn_rect_style);
                // For these types the old info is the task record's content; other types show the
                // request record's content instead.
                if (mType.equals("trouble") || mType.equals("inspect") || mType.equals("shifting")
                        || mType.equals("surs-rm") || mType.equals("test-rm")) {
                    // When the task record is not loaded yet, tvContent keeps whatever text it had
                    // before.
                    if (mBaseData != null) {
                        String oldInfo = mBaseData.getContent();
                        if (!TextUtils.isEmpty(oldInfo)) {
                            SpannableString spannableString = new SpannableString(oldInfo);
                            // Only text that starts with '[' and has a later ']' gets styled: the
                            // bracketed prefix red at 17dp, the rest black. For "[A01]pump" start
                            // is 0 and end is 4, so indices 0 to 4 turn red and 5 to 8 black; text
                            // without ']' gives end -1 and stays plain.
                            int start = -1;
                            int end = -1;
                            if (oldInfo.startsWith("[")) {
                                start = 0;
                                end = oldInfo.indexOf("]");
                            }
                            if (start < end) {
                                ForegroundColorSpan colorTagNum = new ForegroundColorSpan(Color.RED);
                                spannableString.setSpan(colorTagNum, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //设置字体大小，true 表示单位为 dp
                                AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(17, true);
                                spannableString.setSpan(textSize, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan colorTagMessage = new ForegroundColorSpan(Color.BLACK);
                                spannableString.setSpan(colorTagMessage, end + 1, oldInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            mViewBinding.tvContent.setText(spannableString);
                        } else {
                            mViewBinding.tvContent.setText("");
                        }
                    }
                } else {
                    mViewBinding.tvContent.setText(mData != null ? mData.getContent() : "");
                }
                mViewBinding.tvContent.setVisibility(View.VISIBLE);
                mViewBinding.llBaseInfo.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_user_info: {
                // getClientId() must be non-null here; an empty id shows a toast instead of
                // opening the user page.
                if (mData == null || mData.getClientId().isEmpty()) {
                    ToastUtils.show(getActivity(), "暂无有效的用户编号");
                    break;
                }
                Intent intent = new Intent(getActivity(), AlarmUserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_id", mData.getClientId());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.btn_select_pic: {
                // A list longer than 6 entries is refused with a toast. Otherwise the selector
                // opens with the current picks preselected and a cap of 6, and its result replaces
                // the list in onActivityResult.
                if (mPicsData.size() > 6) {
                    Toast.makeText(getActivity(), R.string.max_pic_size, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 启动多图选择器
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                // 是否显示拍照
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 6);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mPicsData != null && mPicsData.size() > 0) {
                    intent.putExtra("default_list", mPicsData);
                }
                // 打开多图选择
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            }
            case R.id.btn_add_sign: {
                // The dialog is reused. Its listener shows the bitmap and writes it to a new
                // timestamped file on every signing, so mSignFile always points at the latest
                // signature.
                if (mSignDialogFragment == null) {
                    mSignDialogFragment = new SignDialogFragment();
                }
                mSignDialogFragment.show(getFragmentManager(), "SignDialogFragment");
                mSignDialogFragment.setOnSignListener(new SignDialogFragment.OnSignListener() {
                    @Override
                    public void onSign(Bitmap bitmap) {
                        mViewBinding.ivSign.setImageBitmap(bitmap);
                        mSignFile = FileWriterUtils.writeBitmapToFile(bitmap, mSignPicPath, "sign_" + new Date().getTime() + ".jpg");
                    }
                });
                break;
            }
            case R.id.tv_accept: {
                final TaskRecvPopupWindow taskRecvPopupWindow = new TaskRecvPopupWindow(getActivity());
                taskRecvPopupWindow.setTitle(getString(R.string.confirm_accept));
                taskRecvPopupWindow.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
                    @Override
                    public void OnNegative(TaskRecvPopupWindow taskRecvPopupWindow) {
                        taskRecvPopupWindow.dismiss();
                    }
                });
                // After confirmation the task is re-fetched first. If the server status differs
                // from mStatus the screen only reloads; if it matches, /task/accept is posted. On
                // 200 the unread count for the type is consumed and the accept goes to /acm; any
                // other code reloads.
                taskRecvPopupWindow.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
                    @Override
                    public void OnPositive(TaskRecvPopupWindow taskRecvPopupWindow) {
                        taskRecvPopupWindow.dismiss();
                        String url = "/task/get?key=" + mTaskId;

                        // 请求前重新拉取一下任务详情
                        showDialog("");
                        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
                            @Override
                            public void OnResponse(int code, int errCode, final String content, final String guid) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(content)) {
                                            String data = "";
                                            try {
                                                JSONObject contentJson = new JSONObject(content);
                                                data = contentJson.getJSONObject("basic").toString();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            mBaseData = new Gson().fromJson(data, InstallTaskDetail.class);
                                            mIsTaskDataLoad = true;

                                            // A null record also falls through to the accept call,
                                            // because only a non-null record with a different
                                            // status triggers the reload.
                                            if (mBaseData != null && !mStatus.equals(mBaseData.getStatus())) {
                                                mStatus = mBaseData.getStatus();
                                                reqDetail();
                                                reqTaskDetail();
                                            } else {
                                                // 状态未变化，调用任务接单接口
                                                String url = "/task/accept?key=" + mTaskId + "&type=" + mType
                                                        + "&fkey=" + mLoadId
                                                        + "&operator=" + mBinder.getUserName()
                                                        + "&ftype=" + mFtype + "&processname=" + mProcessName + "流程"
                                                        + "&note=[" + mBinder.getUserName() + "]接收" + mProcessName + "任务";
                                                // trouble and inspect calls also carry isopeversion6
                                                // from the service binder. The note for user u1 on a
                                                // stop task reads [u1]接收停机任务.
                                                if (mType.equals("trouble") || mType.equals("inspect")) {
                                                    url += "&isopeversion6=" + mIsOperateVersion6;
                                                }
                                                ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
                                                    @Override
                                                    public void OnResponse(final int code, int errCode, final String content, final String guid) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (code == 200) {
                                                                    mBinder.consumeUnreadCnt(mType);
                                                                    updateTaskAcceptStatusToAcm();
                                                                } else {
                                                                    reqDetail();
                                                                    reqTaskDetail();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                taskRecvPopupWindow.showAtLocation(mViewBinding.getRoot(), Gravity.CENTER, 0, 0);
                break;
            }
            case R.id.tv_arrive: {
                // 点击到达时需要定位，校验当前位置与任务地点的距离
                final double[] endLocationLon = {0};
                final double[] endLocationLat = {0};
                final double[] enableDistance = {0};
                final double[] currentLocationLon = {0};
                final double[] currentLocationLat = {0};
                if (mBaseData != null) {
                    boolean hasDistanceInfo = !TextUtils.isEmpty(String.valueOf(mBaseData.getDistance()));
                    endLocationLon[0] = mBaseData.getLocation_lon();
                    endLocationLat[0] = mBaseData.getLocation_lat();
                    if (hasDistanceInfo) {
                        enableDistance[0] = mBaseData.getDistance();
                    }
                }
                // A zero allowed distance skips the location check and goes straight to
                // UploadInfo; that is also the case when no task record is loaded. Otherwise the
                // first location fix is compared with the task position in calcuEnable.
                if (enableDistance[0] == 0) {
                    UploadInfo();
                } else {
                    showDialog("");
                    localtinHelper.setLocationChangedListener(new AliLocationHelper.OnLocationChangeListener() {
                        @Override
                        public void OnLocationChanged(AMapLocation amapLocation) {
                            // Stopped on the first fix, so calcuEnable runs once per click.
                            localtinHelper.stopAliLocation();
                            currentLocationLon[0] = amapLocation.getLongitude();
                            currentLocationLat[0] = amapLocation.getLatitude();
                            calcuEnable(currentLocationLon[0], currentLocationLat[0], endLocationLon[0], endLocationLat[0], enableDistance[0]);
                        }
                    });
                    localtinHelper.startAliLocation(10000L);
                }
                break;
            }
            case R.id.tv_finish: {
                TaskRecvPopupWindow taskFinishPopupWindow = new TaskRecvPopupWindow(getActivity());
                taskFinishPopupWindow.setTitle(getString(R.string.confirm_complete));
                taskFinishPopupWindow.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
                    @Override
                    public void OnNegative(TaskRecvPopupWindow taskRecvPopupWindow) {
                        taskRecvPopupWindow.dismiss();
                    }
                });
                // Finishing needs at least one picture and a non-blank note, checked after the
                // popup closes. The task is then re-fetched: a missing record or a changed status
                // only reloads, otherwise ImageUpload starts the upload, /task/finish, /acm
                // status, note and /acm finish chain.
                taskFinishPopupWindow.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
                    @Override
                    public void OnPositive(TaskRecvPopupWindow taskRecvPopupWindow) {
                        taskRecvPopupWindow.dismiss();
                        if (mPicsData.size() <= 0) {
                            ToastUtils.show(getActivity(), "请选择图片");
                            return;
                        }

                        if (TextUtils.isEmpty(mViewBinding.edtNote.getText().toString().trim())) {
                            ToastUtils.show(getActivity(), "请录入备注");
                            return;
                        }
                        String url = "/task/get?key=" + mTaskId;

                        // 请求前重新拉取一下任务详情
                        showDialog("");
                        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
                            @Override
                            public void OnResponse(int code, int errCode, final String content, final String guid) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(content)) {
                                            String data = "";
                                            try {
                                                JSONObject contentJson = new JSONObject(content);
                                                data = contentJson.getJSONObject("basic").toString();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            mBaseData = new Gson().fromJson(data, InstallTaskDetail.class);
                                            mIsTaskDataLoad = true;

                                            if (mBaseData == null || !mStatus.equals(mBaseData.getStatus())) {
                                                if (mBaseData != null) {
                                                    mStatus = mBaseData.getStatus();
                                                }
                                                reqDetail();
                                                reqTaskDetail();
                                            } else {
                                                ImageUpload();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                taskFinishPopupWindow.showAtLocation(mViewBinding.getRoot(), Gravity.CENTER, 0, 0);
                break;
            }
            case R.id.tv_transfer: {
                // Opens the member list for mGroupTid with use_for 2; the chosen member comes back
                // through onActivityResult under REQUEST_TRANSFER.
                Intent intent = new Intent(getActivity(), GroupMembersListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tid", mGroupTid);
                bundle.putInt("use_for", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_TRANSFER);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reports the accept to /acm/status-change and reloads both records whatever the reply code,
     * so the screen moves to the accepted layout once the server agrees.
     */
    private void updateTaskAcceptStatusToAcm() {
        ThingsSDK.RequestEx(".", getTaskStatusCmd("accept"), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reqDetail();
                        reqTaskDetail();
                    }
                });
            }
        });
    }

    /**
     * Decides whether the user is close enough to arrive. AMapUtils measures the straight-line
     * distance in metres between the fix and the converted task position, and the allowed distance
     * is compared against it.
     */
    private void calcuEnable(double currentLocationLon, double currentLocationLat, double endLocationLon, double endLocationLat, double enableDistance) {
        LatLng startLocation = new LatLng(currentLocationLat, currentLocationLon);
        // The fix is GCJ-02 (AMap), the task position WGS-84: the target is moved onto the fix's grid.
        LatLngTransformHelper.LatLonParam end = new LatLngTransformHelper.LatLonParam();
        LatLngTransformHelper.GPSToMars(endLocationLon, endLocationLat, end);
        LatLng endLocation = new LatLng(end.lat, end.lon);
        float distance = AMapUtils.calculateLineDistance(startLocation, endLocation);
        // 坐标无效
        if ((endLocationLat == 0 && endLocationLon != 0) || (endLocationLon == 0 && endLocationLat != 0) || (endLocationLon == 0 && endLocationLat == 0)) {
            hideDialog();
            Toast.makeText(getActivity(), getString(R.string.toast_error_location_info_1), Toast.LENGTH_SHORT).show();
            return;
        }
        // 当前定位无效
        if ((currentLocationLat == 0 && currentLocationLon != 0) || (currentLocationLon == 0 && currentLocationLat != 0) || (currentLocationLon == 0 && currentLocationLat == 0)) {
            hideDialog();
            Toast.makeText(getActivity(), getString(R.string.toast_error_location_info_2), Toast.LENGTH_SHORT).show();
            return;
        }
        // With an allowance of 500 and a fix 620 m away the too-far toast shows; at 480 m
        // UploadInfo runs and keeps the dialog open.
        if (distance > enableDistance) {
            hideDialog();
            Toast.makeText(getActivity(), getString(R.string.toast_error_location_info_3), Toast.LENGTH_SHORT).show();
        } else {
            UploadInfo();
        }
    }

    /**
     * Re-fetches the task and posts /task/arrive only when the server status still equals mStatus
     * and no arrive time is recorded; otherwise it adopts the server status and reloads. On 200
     * the arrive step goes on to /acm, and on failure a toast shows before the reload.
     */
    private void UploadInfo() {
        String url = "/task/get?key=" + mTaskId;

        // 请求前重新拉取一下任务详情
        showDialog("");
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, final String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(content)) {
                            String data = "";
                            try {
                                JSONObject contentJson = new JSONObject(content);
                                data = contentJson.getJSONObject("basic").toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mBaseData = new Gson().fromJson(data, InstallTaskDetail.class);
                            mIsTaskDataLoad = true;
                            if (mBaseData != null && mStatus.equals(mBaseData.getStatus()) && (mBaseData.getArrive_time() == null || mBaseData.getArrive_time().isEmpty())) {
                                // Read before the request so the reply handler stores the things
                                // id that made the call as mArrivedTid.
                                final String tid = mBinder.getThingsId();
                                String url = "/task/arrive?key=" + mTaskId + "&type=" + mType
                                        + "&fkey=" + mLoadId
                                        + "&operator=" + mBinder.getUserName()
                                        + "&ftype=" + mFtype + "&processname=" + mProcessName + "流程"
                                        + "&note=" + mProcessName + "流程任务到达";
                                if (mType.equals("trouble") || mType.equals("inspect")) {
                                    url += "&isopeversion6=" + mIsOperateVersion6;
                                }
                                ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
                                    @Override
                                    public void OnResponse(final int code, int errCode, String content, final String guid) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (code == 200) {
                                                    mArrivedTid = tid;
                                                    updateTaskArriveStatusToAcm();
                                                } else {
                                                    ToastUtils.show(getContext(), "案件到达失败！");
                                                    reqDetail();
                                                    reqTaskDetail();
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                if (mBaseData != null) {
                                    mStatus = mBaseData.getStatus();
                                }
                                reqDetail();
                                reqTaskDetail();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * After a 200 from /acm, trouble and inspect tasks with a loaded request record also send an
     * /acw/report "arrive" update; every other path just reloads both records.
     */
    private void updateTaskArriveStatusToAcm() {
        ThingsSDK.RequestEx(".", getTaskStatusCmd("arrive"), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            if (mType.equals("trouble") || mType.equals("inspect")) {
                                if (mData != null) {
                                    updateArriveStatusToAlarmCenter("arrive");
                                } else {
                                    reqDetail();
                                    reqTaskDetail();
                                }
                            } else {
                                reqDetail();
                                reqTaskDetail();
                            }
                        } else {
                            reqDetail();
                            reqTaskDetail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the client-state update built by getAcwReportCmd and reloads whatever the reply; the
     * arrive chain and the finish chain both end here.
     */
    private void updateArriveStatusToAlarmCenter(String state) {
        ThingsSDK.RequestEx(".", getAcwReportCmd(state), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reqDetail();
                        reqTaskDetail();
                    }
                });
            }
        });
    }

    // 在图片上传成功后的回调中调用，结束任务的json串中带有图片信息
    private void requestFinish() {
        // On 200 the chain goes on to the /acm status change; any other code shows a failure toast
        // and reloads.
        ThingsSDK.RequestEx(".", getTaskFinishCmd(), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            updateTaskFinishStatusToAcm();
                        } else {
                            ToastUtils.show(getContext(), "案件结束失败！");
                            reqDetail();
                            reqTaskDetail();
                        }
                    }
                });
            }
        });
    }

    /**
     * The reply code is not checked: the note is sent next in every case.
     */
    private void updateTaskFinishStatusToAcm() {
        ThingsSDK.RequestEx(".", getTaskStatusCmd("finish"), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateNote();
                    }
                });
            }
        });
    }

    /**
     * The typed note is encoded once; the same encoded text goes into /task/note and then into
     * /acm/finish, so getAcmFinishCmd receives it already encoded.
     */
    private void updateNote() {
        final String note = CisHelper.urlEncodeMatchJs(mViewBinding.edtNote.getText().toString());
        ThingsSDK.RequestEx(".", getTaskNoteCmd(note, mSecondTabAdapter.getmTaskData()), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSurDataToAcm(note);
                    }
                });
            }
        });
    }

    /**
     * Last step of the finish chain. On 200, trouble and inspect with mData loaded end with an
     * /acw/report "finish" update, which wraps the state with del true; everything else reloads.
     */
    private void updateSurDataToAcm(String note) {
        ThingsSDK.RequestEx(".", getAcmFinishCmd(note), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            if (mType.equals("trouble") || mType.equals("inspect")) {
                                if (mData != null) {
                                    updateArriveStatusToAlarmCenter("finish");
                                } else {
                                    reqDetail();
                                    reqTaskDetail();
                                }
                            } else {
                                reqDetail();
                                reqTaskDetail();
                            }
                        } else {
                            reqDetail();
                            reqTaskDetail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds one multipart form with an img part per selected picture and posts it to the file
     * server address from the service binder. The JSON array that comes back is turned into
     * mFIdList before requestFinish runs.
     */
    private void ImageUpload() {
        String url = mBinder.getFsAddress() + "/file/upload";

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // 是否上传高清图片
        boolean isOriginalImg = mViewBinding.picCb.isChecked();
        // Starts true when a signature exists, so a signature alone is enough to upload even if no
        // picture file can be produced.
        boolean hasPart = mSignFile != null;
        for (int i = 0; i < mPicsData.size(); i++) {
            String fileName = mPicsData.get(i);
            File imageFile = null;
            if (isOriginalImg) {
                // Pictures go through ImageHelper with 1200, 1200, 90 when picCb is checked and
                // 600, 600, 70 otherwise; a null result skips that picture.
                imageFile = ImageHelper.getCompressedLocalImageFile(fileName, 1200, 1200, 90);
            } else {
                imageFile = ImageHelper.getCompressedLocalImageFile(fileName, 600, 600, 70);
            }
            if (imageFile != null) {
                builder.addFormDataPart("img", imageFile.getName(), RequestBody.create(MediaType.parse("image/jpg"), imageFile));
                hasPart = true;
            }
        }

        // With neither picture files nor a signature, the dialog opened by the finish path is
        // closed here.
        if (!hasPart) {
            hideDialog();
            ToastUtils.show(getActivity(), "上传图片失败");
            return;
        }

        // 有签名则需要进行签名图片上传
        if (mSignFile != null) {
            // 签名同样以img字段上传，放在最后
            builder.addFormDataPart("img", mSignFile.getName(), RequestBody.create(MediaType.parse("image/jpg"), mSignFile));
        }

        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue runs the call asynchronously; both callbacks arrive on an OkHttp worker thread,
        // so UI work is posted to the activity and a detached fragment drops the result.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialog();
                            ToastUtils.show(getActivity(), "上传图片失败");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() != null) {
                    String content = null;
                    try {
                        content = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray resultJson = new JSONArray(content);
                        mFIdList.clear();
                        for (int i = 0; i < resultJson.length(); i++) {
                            JSONObject object = (JSONObject) resultJson.get(i);
                            String fid = object.getString("fid");
                            // The list is refilled here on each upload. Every fid it holds is sent
                            // as a PSId in both /task/finish and /acm/finish.
                            mFIdList.add(fid);
                        }
                        // requestFinish runs from the OkHttp thread. Its own SDK callback moves
                        // back to the UI thread. A reply that is not a JSON array of objects with
                        // "fid" stops here with a failure message and never finishes the task.
                        requestFinish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialog();
                                    ToastUtils.show(activity, "上传图片失败");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves both the picks and the task
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // The selector returns the whole selection, so the old list is replaced rather
                    // than appended to.
                    mPicsData.clear();
                    mPicsData.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_TRANSFER:
                    // 获取转单目标的tid和名称
                    Bundle extras = data.getExtras();
                    final String tid = extras.getString("tid");
                    final String name = extras.getString("name");
                    // The transfer note names both sides: user u1 handing a stop task to w2 gives
                    // [u1]的停机任务转给[w2].
                    String url = "/task/transfer?key=" + mTaskId + "&to=" + tid + "&type=" + mType
                            + "&fkey=" + mLoadId
                            + "&operator=" + mBinder.getUserName()
                            + "&ftype=" + mFtype + "&processname=" + mProcessName + "流程"
                            + "&note=[" + mBinder.getUserName() + "]的" + mProcessName + "任务转给[" + name + "]";
                    if (mType.equals("trouble") || mType.equals("inspect")) {
                        url += "&isopeversion6=" + mIsOperateVersion6;
                    }
                    showDialog("");
                    ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
                        @Override
                        public void OnResponse(final int code, int errCode, String content, final String guid) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the dialog closes here; on success it stays open
                                    // until the reload that follows the /acm update.
                                    if (code == 200) {
                                        updateTaskTransferStatusToAcm();
                                    } else {
                                        hideDialog();
                                        ToastUtils.show(getActivity(), "转单失败");
                                    }
                                }
                            });
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports the transfer to /acm; getTaskStatusCmd gives it the 派单 suffix. Whatever the reply, a
     * success toast shows, mCaseTransfer is set so the next task reply draws the finished layout,
     * and both records reload.
     */
    private void updateTaskTransferStatusToAcm() {
        ThingsSDK.RequestEx(".", getTaskStatusCmd("transfer"), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int errCode, String content, final String guid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getActivity(), "转单成功");
                        mCaseTransfer = true;
                        reqDetail();
                        reqTaskDetail();
                    }
                });
            }
        });
    }

    /**
     * position indexes mFirstTabArray, which holds the keys in the order the adapter shows them.
     */
    @Override
    public void onItemClick(View view, int position) {
        mSecondTabAdapter.setCurrentKey(mFirstTabArray.get(position));
    }

    /**
     * Read-only layout: actions, picture panel and signature area hidden, the note disabled and
     * filled from the task result. Survey types read their verdict from the task note's
     * resultdata.result and lock the radio buttons.
     */
    private void showFinishedData() {
        mSecondTabAdapter.setStatusFinish(true);
        mViewBinding.tvTaskId.setVisibility(View.GONE);
        mViewBinding.tvSurveyPeople.setVisibility(View.VISIBLE);
        mViewBinding.tvAssignTime.setVisibility(View.VISIBLE);
        mViewBinding.tvReceiveTime.setVisibility(View.VISIBLE);
        mViewBinding.tvArriveTime.setVisibility(View.VISIBLE);
        mViewBinding.tvFinishTime.setVisibility(View.VISIBLE);
        mViewBinding.llFinish.setVisibility(View.VISIBLE);
        mViewBinding.llPicPanel.setVisibility(View.GONE);
        mViewBinding.llNote.setVisibility(View.VISIBLE);
        mViewBinding.rgResult.setVisibility(View.GONE);
        mViewBinding.tvAccept.setVisibility(View.GONE);
        mViewBinding.tvArrive.setVisibility(View.GONE);
        mViewBinding.tvFinish.setVisibility(View.GONE);
        mViewBinding.tvTransfer.setVisibility(View.GONE);
        mViewBinding.llButton.setVisibility(View.GONE);
        mViewBinding.clSign.setVisibility(View.GONE);
        switch (mType) {
            case "surs-rm":
            case "surs-ld": {
                mViewBinding.rgResult.setVisibility(View.VISIBLE);
                if (mBaseData != null) {
                    String note = mBaseData.getNote();
                    if (note != null) {
                        try {
                            // The task note must be a JSON string with resultdata.result; any
                            // result other than 通过 checks reject, and a parse failure leaves the
                            // radio buttons as they were.
                            JSONObject noteJson = new JSONObject(note);
                            JSONObject resultData = noteJson.getJSONObject("resultdata");
                            String result = resultData.getString("result");
                            if (result.equals("通过")) {
                                mViewBinding.rbAccept.setChecked(true);
                            } else {
                                mViewBinding.rbReject.setChecked(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mViewBinding.rbAccept.setClickable(false);
                    mViewBinding.rbReject.setClickable(false);
                }
                mViewBinding.llDevicePannel.setVisibility(View.VISIBLE);
                mViewBinding.rgResult.setVisibility(View.VISIBLE);
                mViewBinding.tvNoteLabel.setText(getString(R.string.survey_note));
                break;
            }
            case "install":
            case "shifting":
            case "run":
            case "stop":
            case "test-rm":
            case "test-ld":
            case "test-rn":
            case "inspect": {
                mViewBinding.llDevicePannel.setVisibility(View.VISIBLE);
                mViewBinding.rgResult.setVisibility(View.GONE);
                mViewBinding.tvNoteLabel.setText("*处理结果");
                break;
            }
            case "trouble": {
                mViewBinding.llDevicePannel.setVisibility(View.GONE);
                mViewBinding.rgResult.setVisibility(View.GONE);
                mViewBinding.tvNoteLabel.setText("*处理结果");
                break;
            }
            default:
                break;
        }
        mViewBinding.edtNote.setEnabled(false);

        // Each block fills only once its load flag is set, so a first redraw with one record
        // loaded leaves the other record's views untouched.
        if (mIsTaskDataLoad && mBaseData != null) {
            mViewBinding.tvSurveyPeople.setText(mSurveyPeopleLabel + mBaseData.getAccept_name());
            mViewBinding.tvAssignTime.setText("指派时间: " + mBaseData.getAssign_time());
            mViewBinding.tvReceiveTime.setText("接单时间: " + mBaseData.getAccept_time());
            mViewBinding.tvArriveTime.setText("到达时间: " + mBaseData.getArrive_time());
            mViewBinding.tvFinishTime.setText("完成时间: " + mBaseData.getClose_time());
            mViewBinding.edtNote.setText(mBaseData.getResult());
        }

        if (mIsDataLoad && mData != null) {
            mViewBinding.tvTitle.setText("标题: " + mData.getTitle());
            mViewBinding.tvReqTime.setText("申请时间: " + mData.getReqTime());
            mViewBinding.tvDetailName.setText("用户名称: " + mData.getName());
            mViewBinding.tvAddress.setText("用户地址: " + mData.getAddress());
            mViewBinding.tvContact.setText("负责人: " + mData.getOnDuty());
            mViewBinding.tvContactNumber.setText("负责人电话: " + mData.getOnDutyTel());
            mViewBinding.tvNote.setText(mNoteLable + mData.getReqNote());
            mViewBinding.tvUserId.setText("用户编号: " + mData.getClientId());
            mViewBinding.tvNewUserId.setText("新用户编号: " + mData.getNewClientId());
        }
        mViewBinding.ivStatusBg.setBackgroundResource(R.mipmap.icon_finish_card_bg);
        mViewBinding.tvTransStatus.setText("已处理");
        mViewBinding.tvTransStatus.setTextColor(getResources().getColor(R.color.color_task_card_finish));
        mViewBinding.tvTransStatus.setBackgroundResource(R.drawable.bg_rect_status_finish);
    }

    /**
     * Picks one of two layouts from the arrive tid. With none recorded it shows the arrive and
     * transfer buttons; with one it shows the finish button with the picture, note and signature
     * panels.
     */
    private void showAcceptedData() {
        String arriveTid = mArrivedTid;
        // The literal text "null" counts as no arrive tid, the same as an empty one.
        if (TextUtils.isEmpty(arriveTid) || arriveTid.equals("null")) {
            mViewBinding.tvTaskId.setVisibility(View.GONE);
            mViewBinding.tvSurveyPeople.setVisibility(View.VISIBLE);
            mViewBinding.tvAssignTime.setVisibility(View.VISIBLE);
            mViewBinding.tvReceiveTime.setVisibility(View.VISIBLE);
            mViewBinding.tvArriveTime.setVisibility(View.GONE);
            mViewBinding.tvFinishTime.setVisibility(View.GONE);
            mViewBinding.llFinish.setVisibility(View.GONE);
            mViewBinding.tvAccept.setVisibility(View.GONE);
            mViewBinding.tvArrive.setVisibility(View.VISIBLE);
            mViewBinding.tvFinish.setVisibility(View.GONE);
            mViewBinding.tvTransfer.setVisibility(View.VISIBLE);
            // mHandleable gates the whole button bar in every state, so read-only menus see the
            // records but get no actions.
            if (mHandleable) {
                mViewBinding.llButton.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llButton.setVisibility(View.GONE);
            }
            if (mIsTaskDataLoad && mBaseData != null) {
                mViewBinding.tvSurveyPeople.setText(mSurveyPeopleLabel + mBaseData.getAccept_name());
                mViewBinding.tvAssignTime.setText("指派时间: " + mBaseData.getAssign_time());
                mViewBinding.tvReceiveTime.setText("接单时间: " + mBaseData.getAccept_time());
                mViewBinding.tvArriveTime.setText("到达时间: " + mBaseData.getArrive_time());
                mViewBinding.tvFinishTime.setText("完成时间: " + mBaseData.getClose_time());
            }

            if (mIsDataLoad && mData != null) {
                mViewBinding.tvTitle.setText("标题: " + mData.getTitle());
                mViewBinding.tvReqTime.setText("申请时间: " + mData.getReqTime());
                mViewBinding.tvDetailName.setText("用户名称: " + mData.getName());
                mViewBinding.tvAddress.setText("用户地址: " + mData.getAddress());
                mViewBinding.tvContact.setText("负责人: " + mData.getOnDuty());
                mViewBinding.tvContactNumber.setText("负责人电话: " + mData.getOnDutyTel());
                mViewBinding.tvNote.setText(mNoteLable + mData.getReqNote());
                mViewBinding.tvUserId.setText("用户编号: " + mData.getClientId());
                mViewBinding.tvNewUserId.setText("新用户编号: " + mData.getNewClientId());
            }
        } else {
            mViewBinding.llPicPanel.setVisibility(View.VISIBLE);
            mViewBinding.llNote.setVisibility(View.VISIBLE);
            mViewBinding.tvTaskId.setVisibility(View.GONE);
            mViewBinding.tvSurveyPeople.setVisibility(View.VISIBLE);
            mViewBinding.tvAssignTime.setVisibility(View.VISIBLE);
            mViewBinding.tvReceiveTime.setVisibility(View.VISIBLE);
            mViewBinding.tvArriveTime.setVisibility(View.VISIBLE);
            mViewBinding.tvFinishTime.setVisibility(View.GONE);
            mViewBinding.llFinish.setVisibility(View.VISIBLE);
            mViewBinding.tvAccept.setVisibility(View.GONE);
            mViewBinding.tvArrive.setVisibility(View.GONE);
            mViewBinding.tvFinish.setVisibility(View.VISIBLE);
            mViewBinding.tvTransfer.setVisibility(View.GONE);
            mViewBinding.clSign.setVisibility(View.VISIBLE);
            if (mHandleable) {
                mViewBinding.llButton.setVisibility(View.VISIBLE);
            } else {
                mViewBinding.llButton.setVisibility(View.GONE);
            }
            // The device panel shows only when the task has item JSON to edit.
            if (TextUtils.isEmpty(mTask)) {
                mViewBinding.llDevicePannel.setVisibility(View.GONE);
            } else {
                mViewBinding.llDevicePannel.setVisibility(View.VISIBLE);
            }
            switch (mType) {
                case "surs-rm":
                case "surs-ld":{
                    mViewBinding.rgResult.setVisibility(View.VISIBLE);
                    mViewBinding.tvNoteLabel.setText(getString(R.string.survey_note));
                    break;
                }
                case "install":
                case "shifting":
                case "run":
                case "stop":
                case "test-rm":
                case "test-ld":
                case "test-rn":
                case "trouble":
                case "inspect":{
                    mViewBinding.rgResult.setVisibility(View.GONE);
                    mViewBinding.tvNoteLabel.setText("*处理结果");
                    break;
                }
                default:
                    break;
            }
            if (mIsTaskDataLoad && mBaseData != null) {
                mViewBinding.tvSurveyPeople.setText(mSurveyPeopleLabel + mBaseData.getAccept_name());
                mViewBinding.tvAssignTime.setText("指派时间: " + mBaseData.getAssign_time());
                mViewBinding.tvReceiveTime.setText("接单时间: " + mBaseData.getAccept_time());
                mViewBinding.tvArriveTime.setText("到达时间: " + mBaseData.getArrive_time());
                mViewBinding.tvFinishTime.setText("完成时间: " + mBaseData.getClose_time());
            }

            if (mIsDataLoad && mData != null) {
                mViewBinding.tvTitle.setText("标题: " + mData.getTitle());
                mViewBinding.tvReqTime.setText("申请时间: " + mData.getReqTime());
                mViewBinding.tvDetailName.setText("用户名称: " + mData.getName());
                mViewBinding.tvAddress.setText("用户地址: " + mData.getAddress());
                mViewBinding.tvContact.setText("负责人: " + mData.getOnDuty());
                mViewBinding.tvContactNumber.setText("负责人电话: " + mData.getOnDutyTel());
                mViewBinding.tvNote.setText(mNoteLable + mData.getReqNote());
                mViewBinding.tvUserId.setText("用户编号: " + mData.getClientId());
                mViewBinding.tvNewUserId.setText("新用户编号: " + mData.getNewClientId());
            }
        }
        mViewBinding.ivStatusBg.setBackgroundResource(R.mipmap.icon_accept_card_bg);
        mViewBinding.tvTransStatus.setText("处理中");
        mViewBinding.tvTransStatus.setTextColor(getResources().getColor(R.color.color_task_card_accept));
        mViewBinding.tvTransStatus.setBackgroundResource(R.drawable.bg_rect_status_accept);
    }

    /**
     * Only the accept button is offered, and of the task record only the assign time is shown.
     */
    private void showAssignedData() {
        mViewBinding.tvTaskId.setVisibility(View.VISIBLE);
        mViewBinding.tvTaskId.setText("任务编号: " + mTaskId);
        mViewBinding.tvSurveyPeople.setVisibility(View.GONE);
        mViewBinding.tvAssignTime.setVisibility(View.VISIBLE);
        mViewBinding.tvReceiveTime.setVisibility(View.GONE);
        mViewBinding.tvArriveTime.setVisibility(View.GONE);
        mViewBinding.tvFinishTime.setVisibility(View.GONE);
        mViewBinding.llFinish.setVisibility(View.GONE);
        mViewBinding.tvAccept.setVisibility(View.VISIBLE);
        mViewBinding.tvArrive.setVisibility(View.GONE);
        mViewBinding.tvFinish.setVisibility(View.GONE);
        mViewBinding.tvTransfer.setVisibility(View.GONE);
        if (mHandleable) {
            mViewBinding.llButton.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.llButton.setVisibility(View.GONE);
        }
        mViewBinding.ivStatusBg.setBackgroundResource(R.mipmap.icon_assign_card_bg);
        mViewBinding.tvTransStatus.setText("待处理");
        mViewBinding.tvTransStatus.setTextColor(getResources().getColor(R.color.color_titlebar_bg));
        mViewBinding.tvTransStatus.setBackgroundResource(R.drawable.bg_rect_status_assign);
        if (mIsDataLoad && mData != null) {
            mViewBinding.tvReqTime.setText("申请时间: " + mData.getReqTime());
            mViewBinding.tvTitle.setText("标题: " + mData.getTitle());
            mViewBinding.tvDetailName.setText("用户名称: " + mData.getName());
            mViewBinding.tvAddress.setText("用户地址: " + mData.getAddress());
            mViewBinding.tvContact.setText("负责人: " + mData.getOnDuty());
            mViewBinding.tvContactNumber.setText("负责人电话: " + mData.getOnDutyTel());
            mViewBinding.tvNote.setText(mNoteLable + mData.getReqNote());
            mViewBinding.tvUserId.setText("用户编号: " + mData.getClientId());
            mViewBinding.tvNewUserId.setText("新用户编号: " + mData.getNewClientId());
        }
        if (mIsTaskDataLoad && mBaseData != null) {
            mViewBinding.tvAssignTime.setText("指派时间: " + mBaseData.getAssign_time());
        }
    }

    /**
     * Builds the /acw/report call that updates a client's data record, keyed by mData's client id.
     * For a trouble task arriving, client is {"状态":"故障"}; for finish it becomes
     * {"状态":{"del":true,"v":"故障"}}. inspect uses 巡检 instead, and any other type takes the 维修
     * branch. The JSON is encoded with CisHelper.urlEncodeMatchJs.
     */
    private String getAcwReportCmd(String state) {
        String cid = mData.getClientId();
        JSONObject contentJson = new JSONObject();
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("ReqNo", mLoadId);
            reqJson.put("ReqFrom", "APP");
            if (mType.equals("inspect")) {
                reqJson.put("BusinessName", "巡检");
                reqJson.put("ReqDesc", "巡检更新");
            } else {// default maintain
                reqJson.put("BusinessName", "维修");
                reqJson.put("ReqDesc", "维修更新");
            }
            reqJson.put("ReqType", "更新");
            contentJson.put("Req", reqJson);
            JSONObject clientJson = new JSONObject();
            if (mType.equals("inspect")) {
                if (state.equals("arrive")) {
                    clientJson.put("状态", "巡检");
                } else {
                    JSONObject stateJson = new JSONObject();
                    stateJson.put("del", true);
                    stateJson.put("v", "巡检");
                    clientJson.put("状态", stateJson);
                }
            } else {// default maintain
                if (state.equals("arrive")) {
                    clientJson.put("状态", "故障");
                } else {
                    JSONObject stateJson = new JSONObject();
                    stateJson.put("del", true);
                    stateJson.put("v", "故障");
                    clientJson.put("状态", stateJson);
                }
            }
            contentJson.put("client", clientJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "/acw/report?type=clientdata&id=" + cid + "&data=" + CisHelper.urlEncodeMatchJs(contentJson.toString());
        return url;
    }

    /**
     * Writes the adapter's items back into a fresh parse of mTask at task[first][second][detail].
     * For an install item with number 3 and status 正常 this gives {"number":3,"status":"正常"};
     * number 0 gives status "". Surveys store only number, inspect only status, and trouble or
     * other types change nothing.
     */
    private String getTaskNoteCmd(String note, HashMap<String, ArrayList<TaskItem>> taskData) {
        JSONObject taskDataJson = null;
        if (mTask != null) {
            try {
                taskDataJson = new JSONObject(mTask);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (taskDataJson != null) {
                Iterator<Map.Entry<String, ArrayList<TaskItem>>> entries = taskData.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, ArrayList<TaskItem>> entry = entries.next();
                    String keyFirst = entry.getKey();
                    Iterator<TaskItem> iterator = entry.getValue().iterator();
                    while (iterator.hasNext()) {
                        TaskItem itemTaskSecond = iterator.next();
                        String keySecond = itemTaskSecond.getName();
                        String keyThird = itemTaskSecond.getDetail();
                        int numberThird = itemTaskSecond.getNumber();
                        String statusThird = itemTaskSecond.getStatus();
                        try {
                            // A key missing from the parsed JSON throws, and the catch is per
                            // item, so that item is skipped while the rest are still written.
                            if (mType.equals("surs-rm") || mType.equals("surs-ld")) {
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("number", numberThird);
                                taskDataJson.getJSONObject(keyFirst).getJSONObject(keySecond).put(keyThird, dataJson);
                            } else if (mType.equals("install")
                                    || mType.equals("shifting")
                                    || mType.equals("run")
                                    || mType.equals("stop")
                                    || mType.equals("test-ld")
                                    || mType.equals("test-rm")
                                    || mType.equals("test-rn")) {
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("number", numberThird);
                                if (numberThird > 0) {
                                    dataJson.put("status", statusThird);
                                } else {
                                    dataJson.put("status", "");
                                }
                                taskDataJson.getJSONObject(keyFirst).getJSONObject(keySecond).put(keyThird, dataJson);
                            } else if (mType.equals("inspect")) {
                                JSONObject dataJson = new JSONObject();
                                dataJson.put("status", statusThird);
                                taskDataJson.getJSONObject(keyFirst).getJSONObject(keySecond).put(keyThird, dataJson);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // With mTask null or unparsable, task= is sent with an empty value.
        String noteData = "";
        if (taskDataJson != null) {
            noteData = taskDataJson.toString();
        }
        String url = "/task/note?key=" + mTaskId + "&note=" + note + "&task=" + noteData + "&type=" + mType;
        return url;
    }

    /**
     * Builds /acm/finish. result holds the verdict, note and type for surveys, only the note for
     * trouble and inspect, and {} otherwise. image lists each fid as an object: fids f1 and f2
     * give [{"PSId":"f1"},{"PSId":"f2"}].
     */
    private String getAcmFinishCmd(String note) {
        JSONObject contentJson = new JSONObject();
        try {
            if (mType.equals("surs-rm") || mType.equals("surs-ld")) {
                if (mIsAccept) {
                    contentJson.put("result", "通过");
                } else {
                    contentJson.put("result", "驳回");
                }
                contentJson.put("note", note);
                contentJson.put("type", "survery");
            } else if (mType.equals("trouble") || mType.equals("inspect")) {
                contentJson.put("note", note);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = contentJson.toString();
        JSONArray array = new JSONArray();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < mFIdList.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("PSId", mFIdList.get(i));
                array.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String image = array.toString();
        String url = "/acm/finish?key=" + mLoadId + "&type=" + mType + "&result=" + result + "&image=" + image;
        if (null != mSignFile) {
            // 签名图片最后上传，对应最后一个fid
            url += "&sign=" + mFIdList.get(mFIdList.size() - 1);
        }
        return url;
    }

    /**
     * Builds /acm/status-change for one step. The status text is the process label plus a step
     * suffix, so type stop with state arrive gives 停机到达; any state other than accept, arrive or
     * finish gets 派单.
     */
    private String getTaskStatusCmd(String state) {
        String url = "/acm/status-change?key=" + mLoadId + "&type=" + mType + "&state=" + state
                + "&taskid=" + mTaskId + "&user=" + mBinder.getUserName();
        if (state.equals("accept")) {
            url += "&status=" + mProcessName + "接收";
        } else if (state.equals("arrive")) {
            url += "&status=" + mProcessName + "到达";
        } else if (state.equals("finish")) {
            url += "&status=" + mProcessName + "完成";
        } else {
            url += "&status=" + mProcessName + "派单";
        }
        return url;
    }

    /**
     * Builds /task/finish. Putting null removes the result key, so only survey types carry a
     * verdict; others send {"resultdata":{"PSIDData":[{"PSId":...}]}} with one entry per uploaded
     * fid.
     */
    private String getTaskFinishCmd() {
        String operator = mBinder.getUserName();
        JSONObject resultJson = new JSONObject();
        JSONObject subJson = new JSONObject();
        JSONObject subData = null;
        JSONArray array = new JSONArray();
        try {
            //定义结束结果
            subJson.put("result", null);
            if (mType.equals("surs-rm") || mType.equals("surs-ld")) {
                if (mIsAccept) {
                    subJson.put("result", "通过");
                } else {
                    subJson.put("result", "驳回");
                }
            }
            for (int i = 0; i < mFIdList.size(); i++) {
                subData = new JSONObject();
                subData.put("PSId", mFIdList.get(i));
                array.put(subData);
            }
            subJson.put("PSIDData", array);
            resultJson.put("resultdata", subJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = resultJson.toString();
        String url = "/task/finish?key=" + mTaskId + "&type=" + mType + "&result=" + result + "&fkey=" + mLoadId
                + "&operator=" + operator
                + "&ftype=" + mFtype + "&processname=" + mProcessName + "流程";
        if (mType.equals("surs-rm") || mType.equals("surs-ld")) {
            // Survey notes append the verdict, for example 勘查现场流程任务完成[通过].
            url = url + "&note=" + mProcessName + "流程任务完成" + (mIsAccept ? "[通过]" : "[驳回]");
        } else {
            url = url + "&note=" + mProcessName + "流程任务完成";
        }
        if (mType.equals("trouble") || mType.equals("inspect")) {
            url += "&isopeversion6=" + mIsOperateVersion6;
        }
        return url;
    }
}
