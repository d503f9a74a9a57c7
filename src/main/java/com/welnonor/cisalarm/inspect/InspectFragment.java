/*
 * Shows inspection tasks fetched from the ThingsSDK "/task/list" endpoint in a pull-to-refresh
 * list. The list is filtered by one of four status tabs and, optionally, by a client ID typed in
 * or scanned from a QR code. Every fetch goes through requestTask, whose callback stores the raw
 * body in inspectData and relays it to MsgHandler; the handler parses the "result" array into
 * mTaskList, refreshes whichever adapter is attached and relabels the tabs. Two adapters share
 * mTaskList: a card view with an accept button and a compact row view, swapped by the mode icon in
 * the title bar. Paging depends on isRefreshing, isLoading, currentKey and currentPageLastIndex,
 * which must be set before requestTask runs because it and the handler read them.
 */
package com.welnonor.cisalarm.inspect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.police.CaseInfoActivity;
import com.welnonor.cisalarm.scanner.CaptureActivity;
import com.welnonor.cisalarm.view.PullToRefreshListView;
import com.welnonor.cisalarm.view.popupwindow.TaskRecvPopupWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the four filter tabs, which initView wires to this fragment.
 */
public class InspectFragment extends CisBaseFragment implements View.OnClickListener {
    private TextView mFilterAll;
    private TextView mFilterAssigned;
    private TextView mFilterAccepted;
    private TextView mFilterFinished;
    /**
     * Shared backing list: TaskListAdapter receives this same instance and SimpleTaskListAdapter
     * reads the field directly, so MsgHandler's clear and add calls feed both views.
     */
    private ArrayList<JSONObject> mTaskList;
    private PullToRefreshListView mListView;
    private TaskListAdapter mListAdapter;
    private MsgHandler mMsgHandler;
    private ProgressDialog mLoadingDialog;

    /**
     * Current status filter used by every fetch; "all" leaves the status parameter out of the
     * query. It persists across pull-to-refresh, load-more, onResume, accepting a task and the
     * type-39 event.
     */
    private String caseStatus = "all";
    private final static String STATUS_ALL = "all";
    private final static String STATUS_ASSIGNED = "assigned";
    private final static String STATUS_ACCEPTED = "accepted";
    private final static String STATUS_FINISHED = "finished";
    /**
     * Selected tab, 0 all, 1 assigned, 2 accepted, 3 finished; refreshTabView and updateTabHeader
     * read it to choose which label shows a count and which gets the highlight.
     */
    private int mCurrentTab = 0;
    private LayoutInflater mInflater;
    private View mContentView;
    private LinearLayout mLLayout_titile;
    /**
     * False shows the card adapter at full screen width; true shows the compact adapter at
     * wrap-content width with the column title row visible.
     */
    private boolean simpleMode = false;
    private SimpleTaskListAdapter mSimpleListAdapter;
    /**
     * Page size sent as the limit parameter, and also the step by which loadMore advances the
     * scroll target.
     */
    private final static int LIMIT_COUNT = 100;
    /**
     * isRefreshing and isLoading are raised by the pull-to-refresh callbacks and lowered by
     * MsgHandler after it makes the matching completion call; isLoading also switches requestTask
     * to the "before" query and stops MsgHandler from clearing the list.
     */
    private boolean isRefreshing = false;
    private boolean isLoading = false;
    /**
     * Row index MsgHandler scrolls to after a response: 0 for a fresh load, and the previous value
     * plus 100 after each loadMore, e.g. 200 after two load-mores.
     */
    private int currentPageLastIndex = 0;
    /**
     * task_id of the last row in the most recent non-empty page, sent as key when loading older
     * rows.
     */
    private String currentKey = "0";
    private AlertDialog mAlertDialog;
    private EditText mUserIdEdt;
    /**
     * Zero-padded client ID from the search dialog; it filters a single request, because the
     * response callback resets it to an empty string.
     */
    private String mClientId;
    /**
     * Display width in pixels; card mode sets the list width to this value.
     */
    private int screenWidth;
    /**
     * Request code that matches the QR scanner's result in onActivityResult.
     */
    private static int SCAN_QR = 1;
    private RelativeLayout mRightLayout;
    private TextView mRightText;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_inspect, container, false);
        // screenWidth must be read before initView, which applies it to the list's layout
        // parameters.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        initView(mContentView);
        return mContentView;
    }

    @Override
    public void onResume() {
        // Each resume refetches the first page with the current filter and resets the scroll
        // target to row 0.
        currentPageLastIndex = 0;
        requestTask(caseStatus);
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered here and unregistered in onDestroyView, so onEventMain receives events only
        // while the view exists.
        EventBus.getDefault().register(this);
        mTitleView.setText(getString(R.string.inspection));
        mRightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        mRightLayout.setVisibility(View.VISIBLE);
        // The title bar's right slot gets three icons built in code, placed side by side in a
        // horizontal container: map, search and list-mode toggle.
        mRightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(0, 0, 10, 0);
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setGravity(Gravity.CENTER);
        final ImageView mapIv = new ImageView(getContext());
        mapIv.setImageResource(R.mipmap.icon_map);
        mapIv.setVisibility(View.VISIBLE);
        mapIv.setPadding(0, 0, 15, 0);
        mapIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = new InspectMapFragment();
                Bundle b = new Bundle();
                // Passes the raw body of the last task-list response; it is null until the first
                // response arrives.
                b.putString("data", inspectData);
                fragment.setArguments(b);
                ft.replace(R.id.main_content, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        l.addView(mapIv);
        final ImageView queryIv = new ImageView(getContext());
        queryIv.setImageResource(R.mipmap.icon_query);
        queryIv.setVisibility(View.VISIBLE);
        queryIv.setPadding(0, 0, 15, 0);
        queryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchDialog();
            }
        });
        l.addView(queryIv);
        final ImageView modeIv = new ImageView(getContext());
        modeIv.setImageResource(R.mipmap.icon_list_mode);
        modeIv.setVisibility(View.VISIBLE);
        modeIv.setPadding(0, 0, 15, 0);
        modeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps adapters without refetching, since both read mTaskList; only the adapter
                // just attached is notified, because MsgHandler notifies only the active one.
                if (simpleMode) {
                    simpleMode = false;
                    modeIv.setImageResource(R.mipmap.icon_list_mode);
                    mListView.setAdapter(mListAdapter);
                    ViewGroup.LayoutParams p = mListView.getLayoutParams();
                    p.width = screenWidth;
                    mListView.setLayoutParams(p);
                    mListAdapter.notifyDataSetChanged();
                    mLLayout_titile.setVisibility(View.GONE);
                } else {
                    simpleMode = true;
                    modeIv.setImageResource(R.mipmap.icon_grid_mode);
                    mListView.setAdapter(mSimpleListAdapter);
                    ViewGroup.LayoutParams p = mListView.getLayoutParams();
                    p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mListView.setLayoutParams(p);
                    mSimpleListAdapter.notifyDataSetChanged();
                    mLLayout_titile.setVisibility(View.VISIBLE);
                }
            }
        });
        l.addView(modeIv);
        mRightLayout.addView(l);
        mFilterAll = (TextView) view.findViewById(R.id.filter_all);
        mFilterAll.setOnClickListener(this);
        mFilterAssigned = (TextView) view.findViewById(R.id.filter_assigned);
        mFilterAssigned.setOnClickListener(this);
        mFilterAccepted = (TextView) view.findViewById(R.id.filter_accepted);
        mFilterAccepted.setOnClickListener(this);
        mFilterFinished = (TextView) view.findViewById(R.id.filter_finished);
        mFilterFinished.setOnClickListener(this);
        // Created on the thread running initView, so messages sent from the SDK callback are
        // handled on that thread's looper.
        mMsgHandler = new MsgHandler();
        // Uses the themed dialog only on API level 22 and above; older versions use the default
        // constructor.
        if (Build.VERSION.SDK_INT > 21)
            mLoadingDialog = new ProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        else
            mLoadingDialog = new ProgressDialog(getActivity());
        // Back can cancel the loading dialog but a tap outside cannot; MsgHandler hides it when a
        // response arrives.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setMessage(getString(R.string.loading_data));
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLLayout_titile = (LinearLayout) view.findViewById(R.id.llayout_title);
        // The list is created before both adapters, because TaskListAdapter keeps this exact
        // instance.
        mTaskList = new ArrayList<>();
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_task);
        mListAdapter = new TaskListAdapter(getContext(), mTaskList);
        mListView.setAdapter(mListAdapter);
        ViewGroup.LayoutParams p = mListView.getLayoutParams();
        p.width = screenWidth;
        mListView.setLayoutParams(p);
        // Pull-down triggers reloadData and reaching the end triggers loadMore; both finish in
        // MsgHandler, which calls the matching completion method on the list.
        mListView.setOnRefreshingListener(new PullToRefreshListView.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                reloadData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mSimpleListAdapter = new SimpleTaskListAdapter();
    }

    /**
     * Builds the client-ID search dialog; back and outside taps cannot dismiss it, only its own OK
     * and cancel buttons.
     */
    private void setSearchDialog() {
        mAlertDialog = new AlertDialog.Builder(getContext()).create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // show() runs before setContentView on the window, so the custom layout replaces the
        // dialog's content once the dialog exists; the findViewById calls below depend on that
        // layout.
        mAlertDialog.show();
        @SuppressWarnings("ConstantConditions") Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setContentView(R.layout.layout_dialog_search);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own content has no text field, which
        // keeps the soft keyboard away; clearing it lets the EditText in the custom layout take
        // input.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mUserIdEdt = (EditText) window.findViewById(R.id.edt_id);
        ImageView scanIv = (ImageView) window.findViewById(R.id.iv_scan);
        Button okButton = (Button) window.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                // The scan result returns to onActivityResult, which fills mUserIdEdt while this
                // dialog stays open.
                startActivityForResult(intent, SCAN_QR);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = mUserIdEdt.getText().toString().trim();
                // Blank input only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(getContext(), getContext().getText(R.string.query_tip2), Toast.LENGTH_SHORT).show();
                } else {
                    mAlertDialog.dismiss();
                    mClientId = mUserIdEdt.getText().toString().trim();
                    // Left-pads with zeros to eight characters, e.g. "123" becomes "00000123";
                    // input of eight or more characters is kept unchanged.
                    while (mClientId.length() < 8) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("0").append(mClientId);
                        mClientId = sb.toString();
                    }
                    // Refetches with the current status filter plus the padded client ID; the
                    // scroll target is not reset here.
                    requestTask(caseStatus);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Pull-to-refresh restarts from the first page; the isRefreshing flag tells MsgHandler to call
     * onRefreshComplete.
     */
    private void reloadData() {
        currentPageLastIndex = 0;
        isRefreshing = true;
        requestTask(caseStatus);
    }

    /**
     * Loads an older page. isLoading makes requestTask add dir=before with currentKey and keeps
     * MsgHandler from clearing the list, so the new rows are appended, and the scroll target
     * advances by one page.
     */
    private void loadMore() {
        currentPageLastIndex += LIMIT_COUNT;
        isLoading = true;
        requestTask(caseStatus);
    }

    /**
     * Builds the list query and sends it through ThingsSDK. For example, filter "assigned", no
     * load-more and client ID "00000123" give
     * /task/list?type=inspect&status=assigned&limit=100&clientid=00000123. The parameter s sets
     * only the status; paging and the client ID come from fields.
     */
    private void requestTask(String s) {
        String url = "/task/list?type=inspect";
        if (!s.equals(STATUS_ALL)) {
            url += "&status=" + s;
        }
        url += "&limit=" + LIMIT_COUNT;
        if (isLoading) {
            url += "&dir=before&key=" + currentKey;
        }
        if (!TextUtils.isEmpty(mClientId)) {
            url += "&clientid=" + mClientId;
        }
        // Shown for every request, including pull-to-refresh and load-more.
        mLoadingDialog.show();
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int i, int i1, String s, String s1) {
                // Cleared on response so the client-ID filter applies to one request only.
                mClientId = "";
                // The status code and body are relayed as a Message to mMsgHandler, so list and
                // view changes happen on its looper rather than on the callback's thread.
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                // Stored raw for the map screen, whatever the status code.
                inspectData = s;
                b.putString("data", s);
                b.putInt("status_code", i);
                msg.setData(b);
                mMsgHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView; the loading dialog is dismissed along with the
        // view that shows it.
        EventBus.getDefault().unregister(this);
        mLoadingDialog.dismiss();
        super.onDestroyView();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View view) {
        // Tab clicks set the tab index and filter before requestTask, because MsgHandler reads
        // mCurrentTab when relabelling the tabs and later reloads reuse caseStatus.
        switch (view.getId()) {
            case R.id.left_img:
                // Hands navigation to the host activity, which must be a CisHomeActivity for this
                // cast to succeed.
                CisHomeActivity activity = (CisHomeActivity) getActivity();
                activity.changeMenuItem(16);
                break;
            case R.id.filter_all:
                mCurrentTab = 0;
                caseStatus = STATUS_ALL;
                currentPageLastIndex = 0;
                requestTask(STATUS_ALL);
                break;
            case R.id.filter_assigned:
                mCurrentTab = 1;
                caseStatus = STATUS_ASSIGNED;
                currentPageLastIndex = 0;
                requestTask(STATUS_ASSIGNED);
                break;
            case R.id.filter_accepted:
                mCurrentTab = 2;
                caseStatus = STATUS_ACCEPTED;
                currentPageLastIndex = 0;
                requestTask(STATUS_ACCEPTED);
                break;
            case R.id.filter_finished:
                mCurrentTab = 3;
                caseStatus = STATUS_FINISHED;
                currentPageLastIndex = 0;
                requestTask(STATUS_FINISHED);
                break;
            default:
                break;
        }
    }

    /**
     * Only the selected tab shows a count, the size of mTaskList including every appended page.
     * For example, on the finished tab, a first page of 100 rows followed by a load-more of 40
     * shows 140 in the finished2 format, while the other tabs show plain labels.
     */
    private void refreshTabView() {
        switch (mCurrentTab) {
            case 0:
                updateTabHeader();
                mFilterAll.setText(String.format(getString(R.string.all2), mTaskList.size()));
                mFilterAssigned.setText(getString(R.string.toInspection));
                mFilterAccepted.setText(getString(R.string.inspection_ing));
                mFilterFinished.setText(getString(R.string.finished));
                break;
            case 1:
                updateTabHeader();
                mFilterAll.setText(getResources().getString(R.string.all));
                mFilterAssigned.setText(String.format(getString(R.string.toInspection_format), mTaskList.size()));
                mFilterAccepted.setText(getString(R.string.inspection_ing));
                mFilterFinished.setText(getResources().getString(R.string.finished));
                break;
            case 2:
                updateTabHeader();
                mFilterAll.setText(getString(R.string.all));
                mFilterAssigned.setText(getString(R.string.toInspection));
                mFilterAccepted.setText(String.format(getString(R.string.inspection_ing_format), mTaskList.size()));
                mFilterFinished.setText(getString(R.string.finished));
                break;
            case 3:
                updateTabHeader();
                mFilterAll.setText(getString(R.string.all));
                mFilterAssigned.setText(getString(R.string.toInspection));
                mFilterAccepted.setText(getString(R.string.inspection_ing));
                mFilterFinished.setText(String.format(getString(R.string.finished2), mTaskList.size()));
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    void updateTabHeader() {
        Drawable checked = getResources().getDrawable(R.mipmap.tab_indictor);
        checked.setBounds(0, 0, checked.getIntrinsicWidth(), checked.getIntrinsicHeight());
        mFilterAll.setTextColor((mCurrentTab == 0) ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAll.setCompoundDrawables(null, null, null, (mCurrentTab == 0) ? checked : null);
        mFilterAssigned.setTextColor((mCurrentTab == 1) ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAssigned.setCompoundDrawables(null, null, null, (mCurrentTab == 1) ? checked : null);
        mFilterAccepted.setTextColor((mCurrentTab == 2) ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAccepted.setCompoundDrawables(null, null, null, (mCurrentTab == 2) ? checked : null);
        mFilterFinished.setTextColor((mCurrentTab == 3) ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterFinished.setCompoundDrawables(null, null, null, (mCurrentTab == 3) ? checked : null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner returns a comma-separated string in the "result" extra, and only the second
        // field is used, e.g. "x,00000123,y" puts "00000123" into the search field. A result
        // without a comma changes nothing, and the user still has to press OK to search.
        if (requestCode == SCAN_QR) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getExtras();
                String qrCode = b.getString("result");
                String str[] = qrCode.split(",");
                if (str.length > 1) {
                    if (str[1] != null) {
                        mUserIdEdt.setText(str[1]);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies one task-list response: it replaces or appends rows, refreshes the adapter in use,
     * finishes any refresh or load-more gesture and relabels the tabs.
     */
    class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // hide keeps the dialog object for reuse by the next request; onDestroyView dismisses
            // it.
            mLoadingDialog.hide();
            // A fresh load replaces the list and only load-more appends. The clear comes before
            // the status check, so a failed fresh load leaves the list empty.
            if (!isLoading) {
                mTaskList.clear();
            }
            mListView.clearFocus();
            // Posted so the selection is applied after the list has processed the adapter
            // notification below.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(currentPageLastIndex);
                }
            });
            Bundle b = msg.getData();
            int statusCode = b.getInt("status_code");
            String result = b.getString("data");
            if (statusCode == 200) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.has("result")) {
                        JSONArray ja = jo.getJSONArray("result");
                        for (int i = 0; i < ja.length(); i++) {
                            // The last row's task_id becomes the key for the next load-more; an
                            // empty array leaves currentKey unchanged.
                            if (i == (ja.length() - 1)) {
                                currentKey = ja.getJSONObject(i).getString("task_id");
                            }
                            mTaskList.add(ja.getJSONObject(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only the attached adapter is notified; the other is notified when the mode toggle
            // attaches it.
            if (simpleMode) {
                mSimpleListAdapter.notifyDataSetChanged();
            } else {
                mListAdapter.notifyDataSetChanged();
            }
            // The refresh and load-more flags are finished independently, after the data is in
            // place.
            if (isRefreshing) {
                mListView.onRefreshComplete();
                isRefreshing = false;
            }
            if (isLoading) {
                mListView.onLoadmoreComplete();
                isLoading = false;
            }
            // refreshTabView calls getString and getResources, which need the fragment attached,
            // so relabelling is skipped once it has been detached.
            if (isAdded()) {
                refreshTabView();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Card adapter over the list given to its constructor, which is mTaskList. Each card shows the
     * task id, the assign time, the content and a status badge, and assigned tasks also get an
     * accept button.
     */
    private class TaskListAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<JSONObject> dataList;

        public TaskListAdapter(Context context, ArrayList<JSONObject> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        /**
         * Replaces only the list reference; rows reflect the change after a notify call.
         */
        public void setData(ArrayList<JSONObject> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids do not follow a task across reloads.
            return i;
        }

        /**
         * Caches the card's child views in the row's tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            FrameLayout cardBg;
            TextView tvCaseTitle;
            TextView tvCaseTime;
            TextView tvStatus;
            TextView tvType;
            TextView tvContent;
            Button btnCmd;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.task_list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.cardBg = (FrameLayout) view.findViewById(R.id.fl_bg);
                holder.tvCaseTitle = (TextView) view.findViewById(R.id.case_title);
                holder.tvCaseTime = (TextView) view.findViewById(R.id.case_time);
                holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
                holder.tvType = (TextView) view.findViewById(R.id.tv_police_label);
                holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
                holder.btnCmd = (Button) view.findViewById(R.id.btn_cmd);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final JSONObject j = dataList.get(i);
            try {
                String taskId = j.getString("task_id");
                // The button is made visible first because a recycled row may have hidden it for
                // an accepted or finished task.
                holder.btnCmd.setVisibility(View.VISIBLE);
                holder.tvCaseTitle.setText(String.valueOf(taskId));
                holder.tvCaseTime.setText(j.get("time_assign").toString());
                String content = j.get("content").toString();
                // The type label is the same fixed string on every card.
                holder.tvType.setText("中心巡检");
                holder.tvContent.setText(content);
                String status = j.getString("status");
                // The status picks the badge text, its colours and the card background; only
                // "assigned" keeps the accept button.
                if (status.equals("assigned")) {
                    holder.btnCmd.setText(getString(R.string.accept_task));
                    holder.tvStatus.setText("待巡检");
                    holder.cardBg.setBackgroundResource(R.mipmap.icon_assign_card_bg);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_titlebar_bg));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_assign);
                } else if (status.equals("accepted")) {
                    holder.tvStatus.setText("巡检中");
                    holder.cardBg.setBackgroundResource(R.mipmap.icon_accept_card_bg);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_task_card_accept));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_accept);
                    holder.btnCmd.setVisibility(View.GONE);
                } else if (status.equals("finished")) {
                    holder.tvStatus.setText("已巡检");
                    holder.cardBg.setBackgroundResource(R.mipmap.icon_finish_card_bg);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_task_card_finish));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_finish);
                    holder.btnCmd.setVisibility(View.GONE);
                }
                // The task id travels in the button tag, so the click handler looks the task up
                // again in mTaskList instead of using this row's object.
                holder.btnCmd.setTag(taskId);
                holder.btnCmd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // task_id is parsed as an integer here; getTaskItem compares it with each
                        // row's integer task_id.
                        final int taskId = Integer.parseInt(view.getTag().toString());
                        String status = getTaskItem(taskId, "status");
                        final TaskRecvPopupWindow wnd = new TaskRecvPopupWindow(getActivity());
                        // Only an assigned task gets the confirm title. The popup opens for any
                        // status, but its positive action sends a request only for assigned tasks.
                        if (status.equals("assigned")) {
                            wnd.setTitle(getString(R.string.confirm_accept));
                        }
                        wnd.setUserTag(taskId);
                        wnd.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
                            @Override
                            public void OnNegative(TaskRecvPopupWindow window) {
                                window.dismiss();
                            }
                        });
                        wnd.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
                            @Override
                            public void OnPositive(final TaskRecvPopupWindow wnd) {
                                // The id is read back from the popup's user tag and the status is
                                // looked up again, so the list contents at confirm time decide
                                // whether the accept request is sent.
                                final String tag = wnd.getUserTag().toString();
                                final int taskId = Integer.parseInt(tag);
                                final String status = getTaskItem(taskId, "status");
                                String key = getTaskItem(taskId, "task_id");
                                if (status.equals("assigned")) {
                                    // Accepts the task by key, which is the task_id string from
                                    // mTaskList, with type inspect.
                                    ThingsSDK.RequestEx(".", "/task/accept?key=" + key + "&type=inspect", "", new SDKDefine.CustomResponseListener() {
                                        @Override
                                        public void OnResponse(int i, int i1, String s, String s1) {
                                            // The response may arrive after the fragment has left
                                            // its activity; in that case nothing is done,
                                            // including dismissing the popup.
                                            Activity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs on the UI thread because it touches the
                                                    // popup, the loading dialog and the list; mBinder
                                                    // comes from the base class.
                                                    wnd.dismiss();
                                                    mBinder.consumeUnreadCnt("inspect");
                                                    currentPageLastIndex = 0;
                                                    // Reloads from the top so the accepted task appears
                                                    // with its new status under the current filter.
                                                    requestTask(caseStatus);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                        // Centred over the fragment's root view.
                        wnd.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set on every bind so the listener captures this row's JSON object rather than the
            // one the recycled view showed first.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If task_id or status cannot be read, the detail screen still opens, with
                    // task_id 0 and an empty status.
                    int taskId = 0;
                    String status = "";
                    try {
                        taskId = Integer.parseInt(j.get("task_id").toString());
                        status = j.get("status").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    // case_id is always 0 here and type is fixed to "inspect"; only task_id and
                    // status come from the row.
                    bundle.putInt("case_id", 0);
                    bundle.putInt("task_id", taskId);
                    bundle.putString("status", status);
                    bundle.putString("type", "inspect");
                    Intent intent = new Intent(getActivity(), CaseInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Compact row adapter that reads mTaskList directly. getItem returns null and getItemId
     * returns 0, so rows cannot be looked up through the adapter.
     */
    private class SimpleTaskListAdapter extends BaseAdapter {

        SimpleTaskListAdapter() {

        }

        @Override
        public int getCount() {
            return mTaskList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holds the row's child views in its tag so a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView tvCaseTitle;
            TextView tvCaseTime;
            TextView textStatus;
            TextView textPerson;

            int caseId;
            int taskId;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // Inflated without a parent, so layout parameters on the root of the row layout
                // are not applied.
                view = mInflater.inflate(R.layout.simple_task_list_item, null);
                holder = new ViewHolder();
                holder.tvCaseTitle = (TextView) view.findViewById(R.id.case_title);
                holder.tvCaseTime = (TextView) view.findViewById(R.id.case_time);
                holder.textStatus = (TextView) view.findViewById(R.id.case_status);
                holder.textPerson = (TextView) view.findViewById(R.id.case_person);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final JSONObject j = mTaskList.get(i);
            try {
                // getString and getInt throw when a key is missing, and the catch below then skips
                // the remaining steps for this row; status, task_id and note are all read before
                // any text is set.
                String status = j.getString("status");
                String taskId = j.getString("task_id");
                String time = "";
                String note = j.getString("note");
                String person;
                holder.tvCaseTitle.setText(taskId);
                holder.caseId = j.getInt("case_id");
                holder.taskId = j.getInt("task_id");
                // assigned and accepted map straight to their labels; any other status shows
                // transfered when the note contains the fixed substring, and finished otherwise.
                holder.textStatus.setText(status.equals("assigned") ? getString(R.string.toInspection) : status.equals("accepted") ? getString(R.string.inspectioned) : note.indexOf("任务转移至") > -1 ? getString(R.string.transfered) : getString(R.string.finished));
                // Shows the time of the current stage: assign time for assigned, accept time for
                // accepted and finish time for every other status, then converts it with
                // CisHelper.formatTime2Local.
                if (status.equals("assigned")) {
                    time = j.getString("time_assign");
                } else if (status.equals("accepted")) {
                    time = j.getString("time_accept");
                } else {
                    time = j.getString("time_finish");
                }
                time = CisHelper.formatTime2Local(time);
                holder.tvCaseTime.setText(time);
                // The person text is cleared when the field is absent or empty, because the view
                // may be recycled from a row that had a name.
                if (j.has("incharge_name")) {
                    person = j.getString("incharge_name");
                    if (!TextUtils.isEmpty(person)) {
                        holder.textPerson.setText(person);
                    } else {
                        holder.textPerson.setText("");
                    }
                } else {
                    holder.textPerson.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int taskId = 0;
                    String status = "";
                    try {
                        taskId = Integer.parseInt(j.get("task_id").toString());
                        status = j.get("status").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("case_id", 0);
                    bundle.putInt("task_id", taskId);
                    bundle.putString("status", status);
                    bundle.putString("type", "inspect");
                    Intent intent = new Intent(getActivity(), CaseInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Linear search of mTaskList for the first row whose integer task_id equals taskId, returning
     * that row's field s as a string. It returns an empty string when no row matches or the field
     * is missing. A read error on one row is logged, and the search then continues with the next
     * row.
     */
    String getTaskItem(int taskId, String s) {
        String ret = "";
        JSONObject j;
        for (int i = 0; i < mTaskList.size(); i++) {
            j = mTaskList.get(i);
            if (j != null) {
                try {
                    if (j.has("task_id")) {
                        if (j.getInt("task_id") == taskId) {
                            ret = j.getString(s);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ThingsEvent evt) {
        if (evt.mEventType == 39) {
            currentPageLastIndex = 0;
            requestTask(caseStatus);
        }
    }

    /**
     * Raw body of the latest task-list response, written in requestTask's callback and passed to
     * InspectMapFragment by the map icon.
     */
    private String inspectData;
}
