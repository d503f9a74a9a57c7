/*
 * Shows the repair tasks of type trouble, fetched from the server through ThingsSDK and narrowed
 * by one of four status tabs. A fetch can start from onResume, a tab click, the search dialog, a
 * completed accept action, or an EventBus event of type 31. Each fetch clears mTaskList, bumps
 * mReqSeq and passes the reply to MsgHandler. MsgHandler fills and sorts the list on the main
 * thread and refreshes whichever adapter is shown. Two adapters, a card list and a compact list,
 * read the same mTaskList and are swapped by the mode icon in the title bar. Row clicks open
 * CaseInfoActivity, and the card button asks to confirm an accept request.
 */
package com.welnonor.cisalarm.fix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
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
import android.widget.ListView;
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
import com.welnonor.cisalarm.view.popupwindow.TaskRecvPopupWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with EventBus in initData and unregisters in onDestroyView, so the subscription lasts
 * for the view's lifetime rather than the fragment's.
 */
public class FixFragment extends CisBaseFragment implements View.OnClickListener {

    /**
     * Sent as limit=100 on every list request.
     */
    private final static int LIMIT_COUNT = 100;

    /**
     * Bound to the main looper because it is built during onCreateView. Every list reply and every
     * follow-up after an accept goes through it.
     */
    private MsgHandler mMsgHandler;
    private View mRootView;
    private TaskListAdapter mListAdapter;
    private SimpleTaskListAdapter mSimpleListAdapter;
    /**
     * Shared backing list for both adapters and for getTaskItem. reqUserTask clears it and
     * MsgHandler refills it.
     */
    private ArrayList<JSONObject> mTaskList;
    private ListView mListView;
    private TextView mFilterAll, mFilterAssigned, mFilterAccepted, mFilterFinished;
    /**
     * Status sent with list requests: all, assigned, accepted or finished. onClick, initData and
     * onEventMain keep it in step with mCurrentTab.
     */
    private String mStatusFilter = "all";
    private LayoutInflater mInflater;
    /**
     * Index of the selected filter tab, 0 to 3 in the order all, assigned, accepted, finished.
     * Both updateTabHeader and updateTaskCount switch on it.
     */
    private int mCurrentTab = 0;
    /**
     * Read from the service binder in initData and appended as isopeversion6 to every list, accept
     * and finish URL.
     */
    private boolean mIsOperateVersion6 = true;
    /**
     * Counter of list requests. Each reply carries its request's value in arg1, and MsgHandler
     * drops replies whose value is no longer current, so a slow earlier reply cannot add rows to a
     * newer list.
     */
    private int mReqSeq;
    private AlertDialog mAlertDialog;
    private EditText mUserIdEdt;
    /**
     * Request code for the QR scan activity; onActivityResult matches it by the literal 1.
     */
    private static int SCAN_QR = 1;
    /**
     * Display width in pixels, used as the list width while in card mode.
     */
    private int screenWidth;
    private RelativeLayout mRightLayout;
    /**
     * Zero-padded id from the search dialog. It is sent as clientid on the next fetch and cleared
     * when a reply arrives, so later fetches are unfiltered again.
     */
    private String mClientId;
    /**
     * True while the compact adapter is shown. It decides which adapter is notified after the list
     * changes.
     */
    private boolean simpleMode = false;
    /**
     * Column header row, visible only in compact mode.
     */
    private LinearLayout mLLayout_titile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_fix, container, false);
        // initView must run before initData, because initData attaches the adapter to the
        // mListView that initView looks up.
        initView(mRootView);
        initData();
        return mRootView;
    }

    @Override
    public void onResume() {
        // Reloads the current filter on every resume, including the first one after onCreateView;
        // initData itself makes no request.
        reqUserTask(mStatusFilter);
        super.onResume();
    }

    @Override
    protected void initView(View rootview) {
        super.initView(rootview);
        mTitleView.setText(getString(R.string.main_menu_fix));

        mLLayout_titile = (LinearLayout)mRootView.findViewById(R.id.llayout_title);
        mFilterAll = (TextView) mRootView.findViewById(R.id.filter_all);
        mFilterAll.setOnClickListener(this);
        mFilterAssigned = (TextView) mRootView.findViewById(R.id.filter_assigned);
        mFilterAssigned.setOnClickListener(this);
        mFilterAccepted = (TextView) mRootView.findViewById(R.id.filter_accepted);
        mFilterAccepted.setOnClickListener(this);
        mFilterFinished = (TextView) mRootView.findViewById(R.id.filter_finished);
        mFilterFinished.setOnClickListener(this);
        mListView = (ListView) mRootView.findViewById(R.id.lv_task);

        // Builds the title-bar actions in code: a search icon and a list-mode toggle, placed side
        // by side in a horizontal row inside the right layout.
        mRightLayout = (RelativeLayout) mRootView.findViewById(R.id.right_layout);
        mRightLayout.setVisibility(View.VISIBLE);
        mRightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER);
        mRightLayout.setPadding(0, 0, 10, 0);
        LinearLayout llayout = new LinearLayout(getContext());
        llayout.setOrientation(LinearLayout.HORIZONTAL);
        llayout.setGravity(Gravity.CENTER);

        ImageView iv_query = new ImageView(getContext());
        iv_query.setImageResource(R.mipmap.icon_query);
        iv_query.setVisibility(View.VISIBLE);
        iv_query.setPadding(0, 0, 15, 0);
        iv_query.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSearchDialog();
            }
        });
        llayout.addView(iv_query);

        // Declared final so its own click listener can swap its icon.
        final ImageView iv_mode = new ImageView(getContext());
        iv_mode.setImageResource(R.mipmap.icon_list_mode);
        iv_mode.setVisibility(View.VISIBLE);
        iv_mode.setPadding(0, 0, 15, 0);
        iv_mode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back to cards: the card adapter is attached with a 5 px light divider and the
                // full screen width, and the compact column header is hidden.
                if (simpleMode) {
                    simpleMode = false;
                    iv_mode.setImageResource(R.mipmap.icon_list_mode);
                    mListView.setAdapter(mListAdapter);
                    mListView.setDivider(new ColorDrawable(0xffefeff4));
                    mListView.setDividerHeight(5);
                    ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                    layoutParams.width = screenWidth;
                    mListView.setLayoutParams(layoutParams);
                    mListAdapter.notifyDataSetChanged();
                    mLLayout_titile.setVisibility(View.GONE);
                } else {
                    // To the compact list: width -2 is LayoutParams.WRAP_CONTENT, the divider is 2
                    // px, and the column header row is shown.
                    simpleMode = true;
                    iv_mode.setImageResource(R.mipmap.icon_grid_mode);
                    mListView.setAdapter(mSimpleListAdapter);
                    mListView.setDivider(new ColorDrawable(0xffd4d5d6));
                    mListView.setDividerHeight(2);
                    ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
                    layoutParams.width = -2;
                    mListView.setLayoutParams(layoutParams);
                    mSimpleListAdapter.notifyDataSetChanged();
                    mLLayout_titile.setVisibility(View.VISIBLE);
                }
            }
        });
        llayout.addView(iv_mode);

        mRightLayout.addView(llayout);
    }

    @Override
    protected void initData() {
        // Registered here so onEventMain only receives events while the view exists; onDestroyView
        // undoes it.
        EventBus.getDefault().register(this);
        // Requires CisHomeActivity.mSvrBinder to be set already when the fragment builds its view.
        mIsOperateVersion6 = CisHomeActivity.mSvrBinder.isOperateVersion6();
        mInflater = getActivity().getLayoutInflater();
        mMsgHandler = new MsgHandler();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mTaskList = new ArrayList<>();

        mSimpleListAdapter = new SimpleTaskListAdapter();
        mListAdapter = new TaskListAdapter();
        // Starts in card mode, matching simpleMode being false.
        mListView.setAdapter(mListAdapter);
        ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
        layoutParams.width = screenWidth;
        mListView.setLayoutParams(layoutParams);

        // A caller can open the fragment on the assigned tab by passing currentTab 1; any other
        // value keeps the all tab. The chosen filter is fetched later, in onResume.
        if (getArguments() != null) {
            int currentTab = getArguments().getInt("currentTab");
            if (currentTab == 1) {
                this.mStatusFilter = "assigned";
                this.mCurrentTab = 1;
                updateTabHeader();
            }
        }
    }

    /**
     * Shows the search dialog, where the user types or scans a client id. setContentView runs
     * after show() and replaces the dialog's own layout with the search layout.
     */
    private void setSearchDialog() {
        mAlertDialog = (new AlertDialog.Builder(getContext())).create();
        // Not cancellable by back or an outside touch, so it closes only through OK or Cancel.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setContentView(R.layout.layout_dialog_search);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText in the
        // custom layout.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mUserIdEdt = (EditText) window.findViewById(R.id.edt_id);

        ImageView iv_scan = (ImageView) window.findViewById(R.id.iv_scan);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        // The scan result comes back through onActivityResult, which fills mUserIdEdt while the
        // dialog stays open.
        iv_scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivityForResult(intent, SCAN_QR);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(mUserIdEdt.getText().toString().trim())) {
                    Toast.makeText(getContext(), getContext().getText(R.string.query_tip2), Toast.LENGTH_SHORT).show();
                } else {
                    mAlertDialog.dismiss();
                    // For example, 1234 becomes 00001234; ids of eight or more characters are kept
                    // unchanged.
                    mClientId = mUserIdEdt.getText().toString().trim();

                    // Left-pad the client id with zeros to eight characters
                    while (mClientId.length() < 8) {
                        StringBuffer sb = new StringBuffer();
                        mClientId = sb.append("0").append(mClientId).toString();
                    }

                    // Reloads the current status filter, and this one request also carries
                    // clientid.
                    reqUserTask(mStatusFilter);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Each filter tab sets the tab index and status, restyles the headers and refetches. The
        // four indices must match the order used by updateTabHeader and updateTaskCount.
        switch (view.getId()) {
            case R.id.filter_all:
                mCurrentTab = 0;
                mStatusFilter = "all";
                updateTabHeader();
                reqUserTask(mStatusFilter);
                break;
            case R.id.filter_assigned:
                mCurrentTab = 1;
                mStatusFilter = "assigned";
                updateTabHeader();
                reqUserTask(mStatusFilter);
                break;
            case R.id.filter_accepted:
                mCurrentTab = 2;
                mStatusFilter = "accepted";
                updateTabHeader();
                reqUserTask(mStatusFilter);
                break;
            case R.id.filter_finished:
                mCurrentTab = 3;
                mStatusFilter = "finished";
                updateTabHeader();
                reqUserTask(mStatusFilter);
                break;
            // A click on left_img asks CisHomeActivity to change to menu item 16.
            case R.id.left_img:
                ((CisHomeActivity) getActivity()).changeMenuItem(16);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the loaded count only into the selected tab's label, using that tab's formatted string,
     * and gives the other three tabs plain labels. For example, with tab 2 selected and 7 tasks
     * loaded, only the accepted tab is formatted with 7. MsgHandler calls it only while the
     * fragment is attached, since getString needs a context.
     */
    void updateTaskCount() {
        switch (mCurrentTab) {
            case 0:
                mFilterAll.setText(String.format(getString(R.string.all2), mTaskList.size()));
                mFilterAssigned.setText(getString(R.string.wait_fix));
                mFilterAccepted.setText(getString(R.string.fix_completed));
                mFilterFinished.setText(getString(R.string.finished));
                break;
            case 1:
                mFilterAll.setText(getResources().getString(R.string.all));
                mFilterAssigned.setText(String.format(getString(R.string.wait_fix2), mTaskList.size()));
                mFilterAccepted.setText(getResources().getString(R.string.fix_completed));
                mFilterFinished.setText(getResources().getString(R.string.finished));
                break;
            case 2:
                mFilterAll.setText(getString(R.string.all));
                mFilterAssigned.setText(getString(R.string.wait_fix));
                mFilterAccepted.setText(String.format(getString(R.string.fix_completed2), mTaskList.size()));
                mFilterFinished.setText(getString(R.string.finished));
                break;
            case 3:
                mFilterAll.setText(getString(R.string.all));
                mFilterAssigned.setText(getString(R.string.wait_fix));
                mFilterAccepted.setText(getString(R.string.fix_completed));
                mFilterFinished.setText(String.format(getString(R.string.finished2), mTaskList.size()));
                break;
            default:
                break;
        }
    }

    /**
     * Marks the tab at mCurrentTab with the title-bar color and an indicator drawable under its
     * text; the other tabs get the light black color and no drawable. setBounds is required
     * because setCompoundDrawables draws with the bounds already on the drawable.
     */
    void updateTabHeader() {
        Drawable dr = getResources().getDrawable(R.mipmap.tab_indictor);
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        mFilterAll.setTextColor(mCurrentTab == 0 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAll.setCompoundDrawables(null, null, null, mCurrentTab == 0 ? dr : null);
        mFilterAssigned.setTextColor(mCurrentTab == 1 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAssigned.setCompoundDrawables(null, null, null, mCurrentTab == 1 ? dr : null);
        mFilterAccepted.setTextColor(mCurrentTab == 2 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAccepted.setCompoundDrawables(null, null, null, mCurrentTab == 2 ? dr : null);
        mFilterFinished.setTextColor(mCurrentTab == 3 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterFinished.setCompoundDrawables(null, null, null, mCurrentTab == 3 ? dr : null);
    }

    /**
     * Created in initData on the main thread, so handleMessage runs on the UI thread and may touch
     * views. Only what == 1 from the latest list request is acted on.
     */
    class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A stale reply is dropped without hiding the progress dialog, which the newer request
            // still shows.
            if (msg.what == 1 && msg.arg1 == mReqSeq) {
                hideDialog();

                Bundle bundle = msg.getData();
                int statusCode = bundle.getInt("status_code");
                String jsonContent = bundle.getString("data");

                try {
                    // A reply without a result key leaves the list empty. A parse error is logged,
                    // and any rows added before it stay in the list.
                    JSONObject jsonFirst = new JSONObject(jsonContent);
                    if (jsonFirst.has("result")) {
                        JSONArray resultJsonArray = jsonFirst.getJSONArray("result");
                        for (int i = 0; i < resultJsonArray.length(); i++) {
                            JSONObject jsonObject = resultJsonArray.getJSONObject(i);
                            // Rows are appended to the list that the matching reqUserTask call
                            // cleared.
                            mTaskList.add(jsonObject);
                        }

                        // Newest case (highest case id) first
                        Collections.sort(mTaskList, new Comparator<JSONObject>() {
                            @Override
                            public int compare(JSONObject o, JSONObject t1) {
                                Integer o1 = null;
                                Integer o2 = null;
                                try {
                                    o1 = Integer.parseInt(o.getString("case_id"));
                                    o2 = Integer.parseInt(t1.getString("case_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return o2 != null ? o2.compareTo(o1) : 0;
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Scrolls back to the first row of the new list.
                mListView.setSelection(0);
                if (simpleMode) {
                    mSimpleListAdapter.notifyDataSetChanged();
                } else {
                    mListAdapter.notifyDataSetChanged();
                }
                // The reply can arrive after the fragment is detached, when getString in
                // updateTaskCount would fail.
                if (FixFragment.this.isAdded()) {
                    updateTaskCount();
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Starts a list fetch for the given status. It bumps mReqSeq and clears the shared list at
     * once, notifying the shown adapter so old rows disappear before the reply. For status
     * accepted, a searched id and version 6, the URL is
     * /task/list?type=trouble&status=accepted&limit=100&clientid=00001234&isopeversion6=true.
     */
    private void reqUserTask(String status) {
        // This captured value is what the reply carries back in arg1.
        final int reqSeq = ++mReqSeq;
        mTaskList.clear();
        if (simpleMode) {
            mSimpleListAdapter.notifyDataSetChanged();
        } else {
            mListAdapter.notifyDataSetChanged();
        }
        String url = "/task/list?";
        // The all filter sends no status parameter, so trouble tasks of every status are asked
        // for.
        if (status.equals("all")) {
            url += "type=trouble";
        } else {
            url += "type=trouble&status=" + status;

        }
        url += "&limit=" + LIMIT_COUNT;
        if (!TextUtils.isEmpty(mClientId)) {
            url += "&clientid=" + mClientId;
        }
        if (mIsOperateVersion6) {
            url += "&isopeversion6=true";
        } else {
            url += "&isopeversion6=false";
        }
        // MsgHandler hides this progress dialog when the matching reply arrives.
        showDialog("");

        // The listener does no UI work itself; it packs the status code and body into a Message
        // for MsgHandler.
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int statuscode, int reqID, String jsoncontent, String tag) {
                // Cleared on every reply, even a stale one, so a search applies to a single fetch.
                mClientId = "";
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = reqSeq;
                Bundle bundle = new Bundle();
                bundle.putString("data", jsoncontent);
                bundle.putInt("status_code", statuscode);
                msg.setData(bundle);
                mMsgHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is SCAN_QR. The scan text is split on commas and its second field, if
        // present, fills the search box; for example, A,1234 puts 1234 there. The user still has
        // to press OK.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundles = data.getExtras();
                    String scanResult = bundles.getString("result");
                    String[] arraySplit = scanResult.split(",");
                    if (arraySplit.length > 1 && arraySplit[1] != null) {
                        mUserIdEdt.setText(arraySplit[1]);
                    }

                    break;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Scans mTaskList in order for tasks whose integer case_id equals caseId and returns the named
     * field of the first one that can be read. If no task matches, the list was cleared by a newer
     * fetch, or the field is missing, it returns an empty string. Callers compare that string
     * against assigned and accepted, so an empty result matches neither.
     */
    private String getTaskItem(final int caseId, String name) {
        for (int i = 0; i < mTaskList.size(); i++) {
            JSONObject obj = mTaskList.get(i);
            if (obj == null) {
                continue;
            }
            try {
                if (obj.has("case_id")) {
                    int cid = obj.getInt("case_id");
                    if (cid == caseId) {
                        return obj.getString(name);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Views of one card row plus its case and task ids. The row click listener reads the ids back
     * through the view tag.
     */
    class ViewHolder {
        FrameLayout cardBg;
        TextView tvCaseTitle;
        TextView tvCaseLabel;
        TextView tvCaseTime;
        TextView tvStatus;
        TextView tvContent;
        Button btnCmd;
        int caseId;
        int taskId;
    }

    /**
     * Card-style adapter: each row shows the case id, time, content and a status badge, plus a
     * button that starts the accept flow for assigned tasks.
     */
    class TaskListAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertview, ViewGroup viewGroup) {
            ViewHolder h;
            if (convertview == null) {
                convertview = mInflater.inflate(R.layout.task_list_item, null);
                h = new ViewHolder();
                h.cardBg = (FrameLayout) convertview.findViewById(R.id.fl_bg);
                h.tvCaseTitle = (TextView) convertview.findViewById(R.id.case_title);
                h.tvCaseLabel = (TextView) convertview.findViewById(R.id.tv_police_label);
                h.tvCaseTime = (TextView) convertview.findViewById(R.id.case_time);
                h.tvStatus = (TextView) convertview.findViewById(R.id.tv_status);
                h.tvContent = (TextView) convertview.findViewById(R.id.tv_content);
                h.btnCmd = (Button) convertview.findViewById(R.id.btn_cmd);
                convertview.setTag(h);
            } else {
                h = (ViewHolder) convertview.getTag();
            }

            JSONObject obj = mTaskList.get(position);
            try {
                h.btnCmd.setVisibility(View.VISIBLE);
                // case_time is converted by CisHelper.formatTime2Local. A missing key throws,
                // filling stops there, and the caught exception leaves the remaining views as they
                // were.
                String request_time = obj.getString("case_time");
                request_time = CisHelper.formatTime2Local(request_time);
                h.tvCaseTime.setText(request_time);
                String status = obj.getString("status");
                String case_title = obj.getString("case_title");
                String case_id = obj.getString("case_id");
                // The note is checked below for the transfer marker text.
                String task_sender = obj.getString("note");
                h.tvCaseTitle.setText(String.valueOf(case_id));
                h.tvCaseLabel.setText("中心维修");
                String content = obj.getString("case_content");
                // Highlight the bracketed prefix of the content
                if (content.length() > 0 && content.charAt(0) == '[' && content.indexOf(']') > 0) {
                    // For content "[Urgent] pump", ']' is at index 7, so the span covers indices 1
                    // to 6: the word is red at 18 dip and the brackets keep the normal style.
                    int index = content.indexOf(']');
                    SpannableStringBuilder fontStyle = new SpannableStringBuilder(content);
                    fontStyle.setSpan(new ForegroundColorSpan(Color.RED), 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fontStyle.setSpan(new AbsoluteSizeSpan(18, true), 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    h.tvContent.setText(fontStyle);
                } else {
                    h.tvContent.setText(content);
                }
                // Phone numbers in the content become links, and LinkMovementMethod makes them
                // tappable.
                h.tvContent.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                h.tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                // A note containing the marker text overrides the status: the card gets the
                // finished background, a gray transfer badge and no button.
                int pos = task_sender.indexOf("任务转移至");
                if (pos > -1) {
                    h.btnCmd.setVisibility(View.GONE);
                    h.cardBg.setBackgroundResource(R.mipmap.icon_finish_card_bg);
                    h.tvStatus.setText("已转单");
                    h.tvStatus.setTextColor(getResources().getColor(R.color.color_gray));
                    h.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_transfer);
                } else {
                    // Only assigned tasks keep the button, labelled accept; accepted and finished
                    // tasks hide it.
                    if (status.equals("assigned")) {
                        h.btnCmd.setText(getString(R.string.accept_task));
                        h.tvStatus.setText("待维修");
                        h.cardBg.setBackgroundResource(R.mipmap.icon_assign_card_bg);
                        h.tvStatus.setTextColor(getResources().getColor(R.color.color_titlebar_bg));
                        h.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_assign);
                    } else if (status.equals("accepted")) {
                        h.tvStatus.setText("维修中");
                        h.cardBg.setBackgroundResource(R.mipmap.icon_accept_card_bg);
                        h.tvStatus.setTextColor(getResources().getColor(R.color.color_task_card_accept));
                        h.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_accept);
                        h.btnCmd.setVisibility(View.GONE);
                    } else if (status.equals("finished")) {
                        h.tvStatus.setText("已结案");
                        h.cardBg.setBackgroundResource(R.mipmap.icon_finish_card_bg);
                        h.tvStatus.setTextColor(getResources().getColor(R.color.color_task_card_finish));
                        h.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_finish);
                        h.btnCmd.setVisibility(View.GONE);
                    }
                }
                // The case id goes on the button as a string tag and is parsed back on click, so
                // the listener needs no row position.
                h.btnCmd.setTag(case_id);
                h.btnCmd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int caseId = Integer.parseInt(v.getTag().toString());
                        // Status is looked up again at click time, so it reflects the most
                        // recently loaded list rather than the row's binding.
                        final String status = getTaskItem(caseId, "status");
                        TaskRecvPopupWindow popupWindow = new TaskRecvPopupWindow(getActivity());
                        if (status.equals("assigned")) {
                            popupWindow.setTitle(getString(R.string.confirm_accept));
                        }
                        if (status.equals("accepted")) {
                            popupWindow.setTitle(getString(R.string.confirm_complete));
                        }
                        // The case id travels on the popup as its user tag and is read back in
                        // OnPositive.
                        popupWindow.setUserTag(caseId);
                        popupWindow.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
                            @Override
                            public void OnNegative(final TaskRecvPopupWindow popupWindow) {
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
                            @Override
                            public void OnPositive(final TaskRecvPopupWindow popupWindow) {
                                popupWindow.dismiss();

                                int caseId = Integer.parseInt(popupWindow.getUserTag().toString());
                                final String status = getTaskItem(caseId, "status");

                                String taskId = getTaskItem(caseId, "task_id");

                                String url = "";
                                // Any other status, including the empty string from a failed
                                // lookup, sends nothing.
                                if (status.equals("assigned")) {
                                    // The key is the task_id found for the case, not the case id.
                                    url += "/task/accept?key=" + taskId;
                                } else if (status.equals("accepted")) {
                                    url += "/task/finish?key=" + taskId;

                                } else {
                                    return;
                                }
                                if (mIsOperateVersion6) {
                                    url += "&isopeversion6=true";
                                } else {
                                    url += "&isopeversion6=false";
                                }

                                // Only the arrival of the reply matters; the follow-up work is
                                // posted to the main thread through mMsgHandler.
                                ThingsSDK.RequestEx(".",url, "", new SDKDefine.CustomResponseListener() {
                                            @Override
                                            public void OnResponse(int statuscode, int reqID, String jsoncontent, String tag) {
                                                mMsgHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Accepting an assigned task calls consumeUnreadCnt
                                                        // for trouble; the list is then reloaded if the
                                                        // fragment is still attached.
                                                        if (status.equals("assigned")) {
                                                            mBinder.consumeUnreadCnt("trouble");
                                                        }

                                                        if (FixFragment.this.isAdded()) {
                                                            reqUserTask(mStatusFilter);
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                );
                            }
                        });
                        popupWindow.showAtLocation(mRootView,
                                Gravity.CENTER, 0, 0);
                    }
                });

                // case_id is read again as an int here; above it was read as a string for display.
                h.caseId = obj.getInt("case_id");
                h.taskId = obj.getInt("task_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Opens CaseInfoActivity for the row, passing the ids from the ViewHolder tag, the
            // status from mTaskList and type trouble, with a slide transition.
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int caseId = ((ViewHolder) view.getTag()).caseId;
                    int taskId = ((ViewHolder) view.getTag()).taskId;

                    String status = getTaskItem(caseId, "status");

                    Bundle bundle = new Bundle();
                    bundle.putInt("case_id", caseId);
                    bundle.putInt("task_id", taskId);
                    bundle.putString("status", status);
                    bundle.putString("type", "trouble");
                    Intent intent = new Intent(getActivity(), CaseInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                }
            });

            return convertview;
        }
    }

    /**
     * Compact adapter: one line per task with the case id, a status label, the time of the
     * status's latest step and the person in charge. It uses its own nested ViewHolder.
     */
    class SimpleTaskListAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertview, ViewGroup viewGroup) {
            ViewHolder h;
            if (convertview == null) {
                convertview = mInflater.inflate(R.layout.simple_task_list_item, null);
                h = new ViewHolder();
                h.tvCaseTitle = (TextView) convertview.findViewById(R.id.case_title);
                h.tvCaseTime = (TextView) convertview.findViewById(R.id.case_time);
                // These fields come from the nested ViewHolder below, not the card holder.
                h.textStatus = (TextView) convertview.findViewById(R.id.case_status);
                h.textPerson = (TextView) convertview.findViewById(R.id.case_person);
                convertview.setTag(h);
            } else {
                h = (ViewHolder) convertview.getTag();
            }

            JSONObject obj = mTaskList.get(position);
            try {
                String status = obj.getString("status");
                String case_id = obj.getString("case_id");
                String task_sender = obj.getString("note");
                h.tvCaseTitle.setText(case_id);
                h.caseId = obj.getInt("case_id");
                h.taskId = obj.getInt("task_id");


                // assigned and accepted map directly to labels. Any other status shows transferred
                // when the note has the marker text, otherwise finished. The card adapter, by
                // contrast, checks the marker first.
                if (status.equals("assigned")) {
                    h.textStatus.setText(getString(R.string.wait_fix));
                } else if (status.equals("accepted")) {
                    h.textStatus.setText(getString(R.string.fixed));
                } else {
                    int pos = task_sender.indexOf("任务转移至");
                    if (pos > -1) {
                        h.textStatus.setText(getString(R.string.transfered));
                    } else {
                        h.textStatus.setText(getString(R.string.finished));
                    }
                }
                // The time follows the status: time_assign for assigned, time_accept for accepted,
                // and time_finish for anything else. An accepted task, for example, shows its
                // time_accept converted to local time.
                String request_time = "";
                if (status.equals("assigned")) {
                    request_time = obj.getString("time_assign");
                } else if (status.equals("accepted")) {
                    request_time = obj.getString("time_accept");
                } else {
                    request_time = obj.getString("time_finish");
                }
                request_time = CisHelper.formatTime2Local(request_time);
                h.tvCaseTime.setText(request_time);
                // incharge_name is optional. When it is missing or empty, the person column is
                // left blank.
                h.textPerson.setText("");
                if (obj.has("incharge_name")) {
                    String inchargename = obj.getString("incharge_name");
                    if (!TextUtils.isEmpty(inchargename)) {
                        h.textPerson.setText(inchargename);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same destination and extras as the card row, but without the slide transition.
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int caseId = ((ViewHolder) view.getTag()).caseId;
                    int taskId = ((ViewHolder) view.getTag()).taskId;

                    String status = getTaskItem(caseId, "status");

                    Bundle bundle = new Bundle();
                    bundle.putInt("case_id", caseId);
                    bundle.putInt("task_id", taskId);
                    bundle.putString("status", status);
                    bundle.putString("type", "trouble");
                    Intent intent = new Intent(getActivity(), CaseInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertview;
        }

        /**
         * Shadows the outer ViewHolder inside this adapter, so the casts in getView refer to this
         * class.
         */
        class ViewHolder {

            TextView tvCaseTitle;
            TextView tvCaseTime;
            TextView textStatus;
            TextView textPerson;
            int caseId;
            int taskId;
        }
    }

    /**
     * Runs on the main thread through ThreadMode.MAIN, so it may call reqUserTask directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ThingsEvent e) {
        // Events of type 31 reload the list only while the all or assigned tab is selected; the
        // accepted and finished tabs are left untouched.
        if (e.mEventType == 31) {
            if (mCurrentTab == 0) {
                this.mStatusFilter = "all";
                reqUserTask("all");
            } else if (mCurrentTab == 1) {
                this.mStatusFilter = "assigned";
                reqUserTask("assigned");
            }
        }

    }
}
