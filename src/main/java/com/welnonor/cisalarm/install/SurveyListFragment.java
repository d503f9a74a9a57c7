/*
 * Shows one kind of work task as a paged list. The fragment's "type" argument picks the header
 * labels and is sent to the server, and a local config value picks which task statuses are
 * requested. reqUserTask builds a /task/list query through ThingsSDK and parses the JSON "result"
 * array into InstallTask rows, filling extra fields by regex from each row's content text. The new
 * rows either replace mData or are appended to it, depending on isLoading. The first load runs in
 * onResume, and page-0 reloads follow showing the fragment, setFilterData and certain EventBus
 * events, while loadMore fetches later pages.
 */
package com.welnonor.cisalarm.install;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.view.PullToRefreshListView;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private ProgressDialog mDialog;
    private LinearLayout mSurveyStatusLayout;
    private LinearLayout mSurveyLevelLayout;
    private ImageView mSurveyStatusSortIV;
    private ImageView mSurveyLevelSortIV;
    private TextView mStartPlanTimeTView;
    private TextView mEndPlanTimeTView;
    private TextView mPeopleTView;
    /**
     * List kind taken from the "type" argument. It picks the visible header columns and labels,
     * goes into every request and the detail screen's extras, and chooses which tab count the
     * parent InstallFragment updates.
     */
    private String mType;

    /**
     * Sort direction flags. True means the next tap sorts ascending and then flips the flag to
     * false, so taps alternate between ascending and descending.
     */
    private boolean mSurveyStatusOrderByAsc = true;
    private boolean mSurveyLevelOrderByAsc = true;

    private SurveyAdapter mAdapter;
    private ArrayList<InstallTask> mData;
    /**
     * Sent as isopeversion6 on every request. It stays true when CisHomeActivity.mSvrBinder is
     * null at view creation.
     */
    private boolean mIsOperateVersion6 = true;

    /**
     * Raw task_status_filter config value. mStatus is the comma-separated server status list that
     * initData builds from it.
     */
    private String mStatusFilter = "";
    private String mStatus = "";
    private int currentPageLastIndex = 0;//分页加载 当前页
    /**
     * True while a load-more request is pending. It suppresses the progress dialog and makes the
     * response append to mData instead of replacing it.
     */
    private boolean isLoading = false;// 是否滚到底部加载
    /**
     * Set when a page comes back empty. loadMore then stops advancing the page index, so further
     * pulls request the same page again.
     */
    private boolean noMoreData = false;//是否有更多数据
    /**
     * True until the first request in onResume. A row tap sets it again, so the next onResume
     * reloads.
     */
    private boolean mIsFirstInit = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_list, container, false);
        EventBus.getDefault().register(this);
        // Read once per view creation. If the binder is not set yet, the default true is kept.
        if (null != CisHomeActivity.mSvrBinder) {
            mIsOperateVersion6 = CisHomeActivity.mSvrBinder.isOperateVersion6();
        }
        // initView must run first, because initData sets text and visibility on the views that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mSurveyStatusLayout = (LinearLayout) view.findViewById(R.id.ll_survey_status);
        mSurveyStatusLayout.setOnClickListener(this);
        mSurveyLevelLayout = (LinearLayout) view.findViewById(R.id.ll_survey_level);
        mSurveyLevelLayout.setOnClickListener(this);
        mSurveyStatusSortIV = (ImageView) view.findViewById(R.id.iv_survey_status_sort);
        mSurveyLevelSortIV = (ImageView) view.findViewById(R.id.iv_survey_level);

        mStartPlanTimeTView = (TextView) view.findViewById(R.id.tv_start_plan_time);
        mEndPlanTimeTView = (TextView) view.findViewById(R.id.tv_end_plan_time);

        mPeopleTView = (TextView) view.findViewById(R.id.tv_people);

        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mData.size() are ignored, so only rows backed by a loaded
                // task open the detail screen.
                if (position < mData.size()) {
                    // Makes the next onResume request the list again from page 0, so changes from
                    // the detail screen show up.
                    mIsFirstInit = true;
                    // 安装详情
                    String taskId = mData.get(position).getTaskId();
                    String reqId = mData.get(position).getReqId();
                    String status = mData.get(position).getStatus();
                    String arrivedTid = mData.get(position).getArrivedTid();
                    String groupTid = mData.get(position).getGroupTid();
                    String task = mData.get(position).getTask();
                    // The row's identifiers, its status and the list type go to
                    // InstallDetailActivity under fixed string keys. Any change to these keys must
                    // match what that activity reads.
                    Intent it = new Intent(getActivity(), InstallDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", taskId);
                    bundle.putString("reqId", reqId);
                    bundle.putString("status", status);
                    bundle.putString("arrivedTid", arrivedTid);
                    bundle.putString("groupTid", groupTid);
                    bundle.putString("task", task);
                    bundle.putString("type", mType);
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }
        });
        mListView.setOnRefreshingListener(new PullToRefreshListView.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
            }

            // A pull at the list end asks for the next page. The response handler ends the loading
            // state through onLoadmoreComplete.
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void initData() {
        String status = ((CisApplication) getActivity().getApplication()).getLocalConifgStringItem("config.task_status_filter");
        mStatusFilter = status;
        if (status != null && !status.isEmpty()) {
            if (mStatusFilter.contains("todo")) {
                mStatus += "assigned,";
            }
            if (mStatusFilter.contains("doing")) {
                mStatus += "accepted,";
            }
            if (mStatusFilter.contains("done")) {
                mStatus += "finished,";
            }
            if (mStatus.endsWith(",")) {
                mStatus = mStatus.substring(0, mStatus.length() - 1);
            }
        } else {
            mStatus = "assigned,accepted";
        }

        // Without arguments, mType stays null and no adapter is created. The switch only sets the
        // people label and which of the status, level and plan time columns show. A type not
        // listed keeps the layout's defaults.
        if (getArguments() != null) {
            mType = getArguments().getString("type");
            switch (mType) {
                case "surs-ld":
                case "surs-rm":
                    mPeopleTView.setText("勘查人员");
                    mSurveyStatusLayout.setVisibility(View.VISIBLE);
                    mSurveyLevelLayout.setVisibility(View.GONE);
                    mStartPlanTimeTView.setVisibility(View.GONE);
                    mEndPlanTimeTView.setVisibility(View.GONE);
                    break;
                case "test-ld":
                case "test-rm":
                case "test-rn":
                    mPeopleTView.setText("测试人员");
                    mSurveyStatusLayout.setVisibility(View.GONE);
                    mSurveyLevelLayout.setVisibility(View.GONE);
                    mStartPlanTimeTView.setVisibility(View.GONE);
                    mEndPlanTimeTView.setVisibility(View.GONE);
                    break;
                case "trouble":
                    mPeopleTView.setText("维修人员");
                    mSurveyStatusLayout.setVisibility(View.GONE);
                    mSurveyLevelLayout.setVisibility(View.VISIBLE);
                    mStartPlanTimeTView.setVisibility(View.GONE);
                    mEndPlanTimeTView.setVisibility(View.GONE);
                    break;
                case "shifting":
                    mPeopleTView.setText("移机人员");
                    mSurveyStatusLayout.setVisibility(View.GONE);
                    mSurveyLevelLayout.setVisibility(View.GONE);
                    mStartPlanTimeTView.setVisibility(View.GONE);
                    mEndPlanTimeTView.setVisibility(View.GONE);
                    break;
                case "run":
                    mPeopleTView.setText("复机人员");
                    mSurveyStatusLayout.setVisibility(View.GONE);
                    mSurveyLevelLayout.setVisibility(View.GONE);
                    mStartPlanTimeTView.setVisibility(View.GONE);
                    mEndPlanTimeTView.setVisibility(View.GONE);
                    break;
                case "stop":
                    mPeopleTView.setText("停机人员");
                    mSurveyStatusLayout.setVisibility(View.GONE);
                    mSurveyLevelLayout.setVisibility(View.GONE);
                    mStartPlanTimeTView.setVisibility(View.GONE);
                    mEndPlanTimeTView.setVisibility(View.GONE);
                    break;
                case "inspect":
                    mPeopleTView.setText("巡检人员");
                    mSurveyStatusLayout.setVisibility(View.GONE);
                    mSurveyLevelLayout.setVisibility(View.GONE);
                    mStartPlanTimeTView.setVisibility(View.VISIBLE);
                    mEndPlanTimeTView.setVisibility(View.VISIBLE);
                    break;
                case "install":
                    mPeopleTView.setText("装机人员");
                    mSurveyStatusLayout.setVisibility(View.GONE);
                    mSurveyLevelLayout.setVisibility(View.GONE);
                    mStartPlanTimeTView.setVisibility(View.GONE);
                    mEndPlanTimeTView.setVisibility(View.GONE);
                    break;
            }
            // The same list object handed to the adapter is later cleared, appended to and sorted
            // in place, each time followed by notifyDataSetChanged.
            mData = new ArrayList<InstallTask>();
            mAdapter = new SurveyAdapter(getContext(), mData, mType);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens here, not in onCreateView. A reload restarts paging at page 0.
        if (mIsFirstInit) {
            currentPageLastIndex = 0;//分页加载 当前页
            noMoreData = false;//是否有更多数据
            // Empty strings for every filter, so each one encodes to an empty query value.
            reqUserTask("", "", "", "", "", "", "", "");
            mIsFirstInit = false;
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads page 0 with no filters. Clearing mIsFirstInit keeps a
        // later onResume from sending a second request.
        if (!hidden) {
            currentPageLastIndex = 0;//分页加载 当前页
            noMoreData = false;//是否有更多数据
            if (mIsFirstInit) {
                mIsFirstInit = false;
            }
            reqUserTask("", "", "", "", "", "", "", "");
        }
    }

    /**
     * Applies search filters from outside by resetting paging and sending them as a page-0
     * request. Only this request carries them, because later loadMore pages send empty filter
     * values.
     */
    public void setFilterData(String reqId, String userId, String name,
                              String address, String contact, String taskId, String surveyor, String assignTime) {
        currentPageLastIndex = 0;//分页加载 当前页
        noMoreData = false;//是否有更多数据
        reqUserTask(reqId, userId, name, address, contact, taskId, surveyor, assignTime);
    }

    /**
     * The page index advances only while more data is expected. Example: pages 0 and 1 are loaded,
     * page 2 comes back empty and sets noMoreData, so the next pull requests page 2 again.
     */
    private void loadMore() {
        if (!noMoreData) {
            currentPageLastIndex += 1;
        }
        isLoading = true;
        reqUserTask("", "", "", "", "", "", "", "");
    }

    private void reqUserTask(String reqId, String userId, String name, String address, String contact, String taskId, String surveyor, String assignTime) {
        // The progress dialog is shown only for full reloads. A load-more request relies on the
        // list's own loading state, which onLoadmoreComplete ends.
        if (!isLoading) {
            showDialog("");
        }
        // Page size is fixed at 100. mStatus is sent unencoded, commas included, while every
        // filter goes through encodeParam. For type install on page 0 with no filters, the query
        // starts
        // "/task/list?type=install&limit=100&pageIndex=0&status=assigned,accepted&reqId=&taskId=".
        String uri = "/task/list?type=" + mType + "&limit=100&pageIndex="  + currentPageLastIndex + "&status=" + mStatus + "&reqId=" + encodeParam(reqId) + "&taskId=" + encodeParam(taskId) +
                "&surveyor=" + encodeParam(surveyor) + "&assignTime=" + encodeParam(assignTime) + "&userId=" + encodeParam(userId) + "&name=" + encodeParam(name) + "&address=" + encodeParam(address) + "&contact=" + encodeParam(contact);
        if (mIsOperateVersion6) {
            uri = uri + "&isopeversion6=true";
        } else {
            uri = uri + "&isopeversion6=false";
        }
        // The handling is posted to the UI thread with runOnUiThread. It is skipped entirely when
        // getActivity is null, that is, when the fragment is no longer attached.
        ThingsSDK.RequestEx(".", uri, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int status_code, int subCode, final String data, String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status_code == 200) {
                                if (!TextUtils.isEmpty(data)) {
                                    String result = null;
                                    try {
                                        // The body must be a JSON object whose "result" string
                                        // holds the task array. On a parse error result stays
                                        // null, Gson returns null for it, and the list is left
                                        // unchanged.
                                        JSONObject jsonObject = new JSONObject(data);
                                        result = jsonObject.getString("result");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    List<InstallTask> usersNow = (new Gson()).fromJson(result, new TypeToken<List<InstallTask>>() {
                                    }.getType());
                                    if (usersNow != null) {
                                        // Each task's content text is scanned for fields written
                                        // as label, colon, space, value, semicolon, and a missing
                                        // field becomes an empty string. Example: content
                                        // "[2]用户编号: 1001;" gives userId "1001" and level "2".
                                        for (int k = 0; k < usersNow.size(); k++) {
                                            String content = usersNow.get(k).getContent();
                                            String userId = getSpecificString(content, "用户编号: (.*?);");
                                            usersNow.get(k).setUserId(userId);
                                            String userName = getSpecificString(content, "用户名称: (.*?);");
                                            usersNow.get(k).setUserName(userName);
                                            String userAddress = getSpecificString(content, "用户地址: (.*?);");
                                            usersNow.get(k).setUserAddress(userAddress);
                                            String duty = getSpecificString(content, "负责人: (.*?);");
                                            usersNow.get(k).setDuty(duty);
                                            String dutyTel = getSpecificString(content, "负责人电话: (.*?);");
                                            usersNow.get(k).setDutyTel(dutyTel);
                                            String startPlanTime = getSpecificString(content, "计划开始时间: (.*?);");
                                            usersNow.get(k).setStartPlanTime(startPlanTime);
                                            String endPlanTime = getSpecificString(content, "计划结束时间: (.*?);");
                                            usersNow.get(k).setEndPlanTime(endPlanTime);
                                            String level = getLevelString(content);
                                            usersNow.get(k).setLevel(level);
                                        }
                                        // A load-more response ends the list's loading state and
                                        // keeps the existing rows. A full reload clears the old
                                        // rows only at this point, after the new page has parsed,
                                        // so the list stays filled while the request runs.
                                        if (isLoading) {
                                            mListView.onLoadmoreComplete();
                                            isLoading = false;
                                        } else {
                                            mData.clear();
                                            hideDialog();
                                        }
                                        // An empty page marks the end of data. On a full reload it
                                        // also leaves the list empty, since the rows were just
                                        // cleared.
                                        if (usersNow.size() == 0) {
                                            noMoreData = true;
                                            mAdapter.notifyDataSetChanged();
                                            ToastUtils.show(getActivity(), "没有更多数据");
                                        } else {
                                            mData.addAll(usersNow);
                                            // count is the total of all loaded rows, not the size
                                            // of this page. After pages of 100 and 40 rows, the
                                            // badge gets 140.
                                            int count = mData.size();
                                            mAdapter.notifyDataSetChanged();

                                            // Survey types feed the first badge slot, the
                                            // install-like types the second, and every other type,
                                            // such as the test types, the third. The fourth slot
                                            // is passed as zero in all three calls.
                                            if (mType.equals("surs-ld") || mType.equals("surs-rm")) {
                                                // 更新勘查栏的角标
                                                ((InstallFragment) getParentFragment()).setTabCount(count, 0, 0, 0);
                                            } else if (mType.equals("install") || mType.equals("shifting")
                                                    || mType.equals("stop") || mType.equals("run")
                                                    || mType.equals("trouble") || mType.equals("inspect")) {
                                                // 更新装机栏的角标
                                                ((InstallFragment) getParentFragment()).setTabCount(0, count, 0, 0);
                                            } else {
                                                // 更新测试栏的角标
                                                ((InstallFragment) getParentFragment()).setTabCount(0, 0, count, 0);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // On a non-200 status the user sees a toast, and whichever busy
                                // state this request started is ended. mData is left as it was.
                                ToastUtils.show(getContext(), "网络请求错误");
                                if (isLoading) {
                                    mListView.onLoadmoreComplete();
                                    isLoading = false;
                                } else {
                                    hideDialog();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the text between a leading "[" and the first "]", so "[3]..." gives "3". Content
     * that is empty or does not start with "[" gives an empty string.
     */
    private String getLevelString(String src) {
        String dst = "";
        String spec = "[";
        if (!TextUtils.isEmpty(src) && src.startsWith(spec)) {
            return src.substring(1, src.indexOf("]"));
        }
        return dst;
    }

    /**
     * Compiles spec and returns capture group 1 of the first match. Empty input or no match gives
     * an empty string. The lazy (.*?) stops at the first semicolon after the label.
     */
    private String getSpecificString(String src, String spec) {
        String dst = "";
        Pattern pattern = Pattern.compile(spec);
        if (!TextUtils.isEmpty(src)) {
            Matcher matcher = pattern.matcher(src);
            if (matcher.find()) {
                dst = matcher.group(1);
            }
        }
        return dst;
    }

    /**
     * Percent-encodes as UTF-8 and turns URLEncoder's + for spaces into %20, so "a b" becomes
     * "a%20b". A literal plus is already %2B and is not touched. A null value goes through
     * String.valueOf and is sent as the text "null".
     */
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override // View.OnClickListener
    public void onClick(View v) {
        // Only the status and level header cells are wired to this listener, in initView.
        switch (v.getId()) {
            case R.id.ll_survey_status:
                reSurveySortStatus();
                break;
            case R.id.ll_survey_level:
                reSurveySortLevel();
                break;
        }
    }

    /**
     * Sorts the loaded rows in place by note, not by status. The ascending branch puts null notes
     * first and the descending branch puts them last. Example: notes "b", null, "a" become null,
     * "a", "b", then "b", "a", null on the next tap. The order lasts only until the next reload,
     * and load-more pages are appended unsorted.
     */
    private void reSurveySortStatus() {
        if (mSurveyStatusOrderByAsc) {
            mSurveyStatusSortIV.setImageResource(R.mipmap.down_triangle);
            mSurveyStatusOrderByAsc = false;
            Collections.sort(mData, new Comparator<InstallTask>() {
                @Override
                public int compare(InstallTask lhs, InstallTask rhs) {
                    String leftNote = lhs.getNote();
                    String rightNote = rhs.getNote();
                    if (leftNote != null) {
                        if (rightNote != null) {
                            return leftNote.compareTo(rightNote);
                        } else {
                            return 1;
                        }
                    } else {
                        return rightNote == null ? 0 : -1;
                    }
                }
            });
        } else {
            mSurveyStatusSortIV.setImageResource(R.mipmap.up_triangle);
            mSurveyStatusOrderByAsc = true;
            Collections.sort(mData, new Comparator<InstallTask>() {
                @Override
                public int compare(InstallTask lhs, InstallTask rhs) {
                    String leftNote = lhs.getNote();
                    String rightNote = rhs.getNote();
                    if (rightNote != null) {
                        if (leftNote != null) {
                            return rightNote.compareTo(leftNote);
                        } else {
                            return 1;
                        }
                    } else {
                        return leftNote == null ? 0 : -1;
                    }
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The same toggle for level, using the string from getLevelString, which is empty rather than
     * null when there is no bracket prefix. Levels compare as text, so ascending puts "" first and
     * orders "10" before "9".
     */
    private void reSurveySortLevel() {
        if (mSurveyLevelOrderByAsc) {
            mSurveyLevelSortIV.setImageResource(R.mipmap.down_triangle);
            mSurveyLevelOrderByAsc = false;
            Collections.sort(mData, new Comparator<InstallTask>() {
                @Override
                public int compare(InstallTask lhs, InstallTask rhs) {
                    String leftLevel = lhs.getLevel();
                    String rightLevel = rhs.getLevel();
                    if (leftLevel != null) {
                        if (rightLevel != null) {
                            return leftLevel.compareTo(rightLevel);
                        } else {
                            return 1;
                        }
                    } else {
                        return -1;
                    }
                }
            });
        } else {
            mSurveyLevelSortIV.setImageResource(R.mipmap.up_triangle);
            mSurveyLevelOrderByAsc = true;
            Collections.sort(mData, new Comparator<InstallTask>() {
                @Override
                public int compare(InstallTask lhs, InstallTask rhs) {
                    String leftLevel = lhs.getLevel();
                    String rightLevel = rhs.getLevel();
                    if (rightLevel != null) {
                        if (leftLevel != null) {
                            return rightLevel.compareTo(leftLevel);
                        } else {
                            return 1;
                        }
                    } else {
                        return -1;
                    }
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing once the host activity is finishing or destroyed; the destroyed check runs only
     * on API 17 and later, where isDestroyed exists. Any earlier dialog is dismissed first, so
     * mDialog holds at most one. Tapping outside can cancel the dialog, but only hideDialog clears
     * the reference.
     */
    public void showDialog(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (getActivity().isDestroyed()) {
                    return;
                }
            }
            hideDialog();
            mDialog = new ProgressDialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            mDialog.setTitle(message);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    // 主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ThingsEvent event) {
        // The listed event types trigger a page-0 reload with no filters, the same as showing the
        // fragment, and all other types are ignored. Events are delivered on the main thread, and
        // only between register in onCreateView and unregister in onDestroyView.
        if (event.mEventType == 40
                || event.mEventType == 41
                || event.mEventType == 42
                || event.mEventType == 43
                || event.mEventType == 44
                || event.mEventType == 45
                || event.mEventType == 46
                || event.mEventType == 47
                || event.mEventType == 48
                || event.mEventType == 31
                || event.mEventType == 39) {
            currentPageLastIndex = 0;//分页加载 当前页
            noMoreData = false;//是否有更多数据
            reqUserTask("", "", "", "", "", "", "", "");
        }
    }

    /**
     * Dismisses and forgets the current dialog. With none held it does nothing, so it can be
     * called more than once.
     */
    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
