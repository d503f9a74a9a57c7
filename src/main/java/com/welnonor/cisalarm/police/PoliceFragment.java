/*
 * Shows alarm tasks fetched through ThingsSDK, split into four status tabs, with an optional
 * client-id search and two row layouts over one shared list. Tab clicks, onResume, the search
 * dialog, bus events of type 27 and finished task actions all go through reqUserTask. reqUserTask
 * clears mTaskList, sends a request stamped with a sequence number and hands the raw reply to
 * MsgHandler on the main thread. MsgHandler ignores any reply that is not the latest, refills and
 * sorts mTaskList, then refreshes whichever adapter is showing. The card adapter can also accept
 * or finish a task after a confirmation popup, and after an accept it notifies the reporter.
 */
package com.welnonor.cisalarm.police;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class PoliceFragment extends CisBaseFragment implements View.OnClickListener {

    /**
     * One-shot client-id filter: the search dialog sets it, zero-padded to 8 characters, and the
     * next request response clears it again.
     */
    private String mClientId;
    private EditText mUserIdEdt;
    private RelativeLayout mRightLayout;
    private TextView mRightText;
    private LinearLayout mLLayout_titile;

    /**
     * Cleared when a reply is handled; nothing in this class sets it to true.
     */
    boolean mLoading = false;
    /**
     * Incremented by each reqUserTask call. MsgHandler compares each reply's tag against this
     * value, so only the newest request's reply is applied.
     */
    private int mReqSeq = 0;
    /**
     * Sent as the limit query parameter, so each request asks for at most 100 tasks.
     */
    private static final int LIMIT_COUNT = 100;


    private static final String TAG = "PoliceFragment";
    View mContentView;
    /**
     * One of "all", "assigned", "accepted" or "finished", kept in step with mCurrentTab by
     * onClick. Any value other than "all" is sent as the status parameter.
     */
    String mStatusFilter = "all"; //过滤状态
    ListView mListView;
    TaskListAdapter mListAdapter;
    private SimpleTaskListAdapter mSimpleListAdapter;
    TextView mFilterAll;
    TextView mFilterAssigned;
    TextView mFilterAccepted;
    TextView mFilterFinished;
    private AlertDialog mAlertDialog;
    LayoutInflater mInflater;
    //当前页
    int mCurrentTab = 0; //0:全部，1：待出警，2：已出警，3：已结案
    ProgressDialog mLoadingDialog; //加载框
    MsgHandler mMsgHandler;
    /**
     * Request code that matches startActivityForResult for the scanner with the check in
     * onActivityResult.
     */
    private static int SCAN_QR = 1; //扫描二维码

    /**
     * Shared by both adapters and filled only on the main thread, either by reqUserTask clearing
     * it or by MsgHandler appending to it, so the adapters never see it change mid-layout.
     */
    ArrayList<JSONObject> mTaskList;
    /**
     * False means card rows from TaskListAdapter at full screen width; true means compact rows
     * from SimpleTaskListAdapter with the column title row shown.
     */
    private boolean simpleMode = false;
    /**
     * Pixel width of the display, read once in initView and applied to the list view whenever card
     * mode is active.
     */
    private int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_police,container,false);
        initView(mContentView);
        return mContentView;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // Created here on the main thread, so the no-argument Handler binds to the main looper and
        // every reply is processed on the UI thread.
        mMsgHandler = new MsgHandler();

        // The width is captured so that switching back from simple mode can restore an explicit
        // full width after the simple mode set WRAP_CONTENT.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        mTitleView.setText(getString(R.string.main_menu_police));
        mLLayout_titile = view.findViewById(R.id.llayout_title);
        mFilterAll = (TextView)view.findViewById(R.id.filter_all);
        mFilterAll.setOnClickListener(this);
        mFilterAssigned = (TextView)view.findViewById(R.id.filter_assigned);
        mFilterAssigned.setOnClickListener(this);
        mFilterAccepted = (TextView)view.findViewById(R.id.filter_accepted);
        mFilterAccepted.setOnClickListener(this);
        mFilterFinished = (TextView) view.findViewById(R.id.filter_finished);
        mFilterFinished.setOnClickListener(this);

        // The right side of the title bar holds a horizontal group with a search icon and a
        // layout-toggle icon, both built in code.
        mRightLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        mRightLayout.setVisibility(View.VISIBLE);
        mRightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(0,0,10,0);

        LinearLayout searchLayout = new LinearLayout(getContext());
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER);
        final ImageView searchIv = new ImageView(getContext());
        searchIv.setImageResource(R.mipmap.icon_query);
        searchIv.setVisibility(View.VISIBLE);
        searchIv.setPadding(0,0,15,0);
        searchIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchDialog();
            }
        });
        searchLayout.addView(searchIv);

        final ImageView listSwitchIv = new ImageView(getContext());
        listSwitchIv.setImageResource(R.mipmap.icon_list_mode);
        listSwitchIv.setVisibility(View.VISIBLE);
        listSwitchIv.setPadding(0,0,15,0);
        listSwitchIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling swaps the adapter on the same list view and mTaskList, so no reload is
                // needed; only the width, the icon and the header row change.
                if ( simpleMode == false ) {
                    simpleMode = true;
                    listSwitchIv.setImageResource(R.mipmap.icon_grid_mode);
                    mListView.setAdapter(mSimpleListAdapter);
                    ViewGroup.LayoutParams params = mListView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mListView.setLayoutParams(params);
                    mSimpleListAdapter.notifyDataSetChanged();
                    mLLayout_titile.setVisibility(View.VISIBLE);
                } else {
                    simpleMode = false;
                    listSwitchIv.setImageResource(R.mipmap.icon_list_mode);
                    mListView.setAdapter(mListAdapter);
                    ViewGroup.LayoutParams params = mListView.getLayoutParams();
                    params.width = screenWidth;
                    mListView.setLayoutParams(params);
                    mListAdapter.notifyDataSetChanged();
                    mLLayout_titile.setVisibility(View.GONE);
                }
            }
        });
        searchLayout.addView(listSwitchIv);
        mRightLayout.addView(searchLayout);


        mListView = (ListView) view.findViewById(R.id.lv_task);
        mSimpleListAdapter = new SimpleTaskListAdapter();
        mListAdapter = new TaskListAdapter();
        mTaskList = new ArrayList<JSONObject>();
        mListView.setAdapter(mListAdapter);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.width = screenWidth;
        mListView.setLayoutParams(params);

        // Above API 21 the dialog gets the AppCompat light dialog theme; older devices use the
        // default ProgressDialog look.
        if ( Build.VERSION.SDK_INT > 21) {
            mLoadingDialog = new ProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        } else {
            mLoadingDialog = new ProgressDialog(getActivity());
        }
        // Back can cancel the dialog but an outside touch cannot, so stray taps do not hide it
        // while a request is in flight.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setMessage(getString(R.string.loading_data));
        mLoadingDialog.setCanceledOnTouchOutside(false);

        // Registration is paired with the unregister in onDestroyView; onEventMain receives events
        // only between the two calls.
        EventBus.getDefault().register(this);

        // A currentTab argument of 1 preselects the assigned tab before the first load. No request
        // is made here, because onResume performs the initial reqUserTask with the chosen filter.
        if ( getArguments() != null && getArguments().getInt("currentTab") == 1 ) {
            mStatusFilter = "assigned";
            mCurrentTab = 1;
            updateTabHeader();
        }
    }

    /**
     * Builds the client-id search dialog. The user either types an id or fills it from a QR scan,
     * and OK runs reqUserTask filtered by that id under the current status tab.
     */
    private void setSearchDialog() {
        mAlertDialog = new AlertDialog.Builder(getContext()).create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // The custom layout is set after show() because the AlertDialog installs its own content
        // during the first show, which would replace anything set earlier.
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setContentView(R.layout.layout_dialog_search);
        // AlertDialog sets this flag when it has no focusable views of its own. Clearing it lets
        // the EditText in the custom layout bring up the soft keyboard.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mUserIdEdt = (EditText) window.findViewById(R.id.edt_id);
        ImageView scanBtn = (ImageView) window.findViewById(R.id.iv_scan);
        Button okBtn = (Button) window.findViewById(R.id.btn_ok);
        Button cancelBtn = (Button) window.findViewById(R.id.btn_cancel);

        scanBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                // The scan result comes back through the fragment's onActivityResult, which writes
                // the id into mUserIdEdt while this dialog stays open.
                startActivityForResult(intent, SCAN_QR);
            }
        });

        okBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and leaves the dialog open.
                if ( TextUtils.isEmpty(mUserIdEdt.getText().toString().trim()) ) {
                    Toast.makeText(getContext(),getContext().getText(R.string.query_tip2),Toast.LENGTH_SHORT).show();
                    return ;
                }

                mAlertDialog.dismiss();
                mClientId = mUserIdEdt.getText().toString().trim();
                // Left-pads the id with zeros to 8 characters. For example "123" becomes
                // "00000123", while an id of 8 or more characters is left as is.
                while ( mClientId.length() < 8 ) {
                    StringBuffer sb = new StringBuffer();
                    mClientId = sb.append("0").append(mClientId).toString();
                }
                reqUserTask(mStatusFilter);
            }
        });
        cancelBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }


    /**
     * Starts a fresh load for the given status. The list is emptied and the visible adapter is
     * refreshed first, so old rows disappear while the dialog shows. The callback only packages
     * the reply into a Message, because it may run off the main thread. With "assigned" and client
     * id 00000123, the URI is /task/list?type=alarm&status=assigned&limit=100&clientid=00000123.
     */
    private void reqUserTask(String statusFilter) {
        mTaskList.clear();
        if ( simpleMode ) {
            mSimpleListAdapter.notifyDataSetChanged();
        } else {
            mListAdapter.notifyDataSetChanged();
        }

        String uri = "/task/list?type=alarm";
        if ( !statusFilter.equals("all") ) {
            uri += "&status=" + statusFilter;
        }

        uri += "&limit=" + LIMIT_COUNT;

        if ( !TextUtils.isEmpty(mClientId) ) {
            uri += "&clientid=" + mClientId;
        }

        // The final local copies this call's number into the callback. For example, if requests 3
        // and 4 are both pending, the reply to 3 carries arg1 = 3, which no longer equals mReqSeq
        // = 4, so MsgHandler drops it.
        final int seq = ++mReqSeq;
        mLoadingDialog.show();
        ThingsSDK.RequestEx(".", uri, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int errCode, int errFrom, String resp,String custom) {
                // The client-id filter is reset by whichever reply comes back first, so later tab
                // switches or refreshes list all clients again.
                mClientId = "";
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = seq;
                Bundle bundle = new Bundle();
                bundle.putString("data", resp);
                bundle.putInt("status_code", errCode);
                msg.setData(bundle);
                mMsgHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in initView. Dismissing the dialog here keeps it from
        // outliving the view it belongs to.
        EventBus.getDefault().unregister(this);
        mLoadingDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * The active tab's label is built from a format string with the current list size, and the
     * other three labels are reset to plain text. For example, 7 loaded tasks on tab 2 fill only
     * the policed2 format.
     */
    void updateTaskCount() {
        switch ( mCurrentTab ) {
            case 0:
                mFilterAll.setText(String.format(getString(R.string.all2), mTaskList.size()));
                mFilterAssigned.setText(getString(R.string.wait_police));
                mFilterAccepted.setText(getString(R.string.policed));
                mFilterFinished.setText(getString(R.string.finished));
                break;
            case 1:
                mFilterAll.setText(getResources().getString(R.string.all));
                mFilterAssigned.setText(String.format(getString(R.string.wait_police2), mTaskList.size()));
                mFilterAccepted.setText(getResources().getString(R.string.policed));
                mFilterFinished.setText(getResources().getString(R.string.finished));
                break;
            case 2:
                mFilterAll.setText(getString(R.string.all));
                mFilterAssigned.setText(getString(R.string.wait_police));
                mFilterAccepted.setText(String.format(getString(R.string.policed2), mTaskList.size()));
                mFilterFinished.setText(getString(R.string.finished));
                break;
            case 3:
                mFilterAll.setText(getString(R.string.all));
                mFilterAssigned.setText(getString(R.string.wait_police));
                mFilterAccepted.setText(getString(R.string.policed));
                mFilterFinished.setText(String.format(getString(R.string.finished2), mTaskList.size()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            // The left title icon asks the hosting activity to switch its menu to item 16. This
            // cast assumes the host is a CisHomeActivity.
            case R.id.left_img:
                CisHomeActivity activity = (CisHomeActivity) getActivity();
                activity.changeMenuItem(16);
                break;
            // Each tab case sets the tab index and its server status string together, redraws the
            // tab highlight and reloads the list.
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
            default:
                break;
        }
        // The click is then passed to the base class after the tab handling above.
        super.onClick(v);
    }


    /**
     * Marks the tab matching mCurrentTab with the title-bar color and a bottom indicator, and
     * resets the other three tabs to the light black color with no indicator.
     */
    void updateTabHeader() {
        Drawable drawable= getResources().getDrawable(R.mipmap.tab_indictor);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the
        // intrinsic size here; without bounds the indicator would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        mFilterAll.setTextColor(mCurrentTab == 0 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAll.setCompoundDrawables(null,null,null, mCurrentTab == 0 ? drawable : null);

        mFilterAssigned.setTextColor(mCurrentTab == 1 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAssigned.setCompoundDrawables(null,null,null, mCurrentTab == 1 ? drawable : null);

        mFilterAccepted.setTextColor(mCurrentTab == 2 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterAccepted.setCompoundDrawables(null,null,null, mCurrentTab == 2 ? drawable : null);

        mFilterFinished.setTextColor(mCurrentTab == 3 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mFilterFinished.setCompoundDrawables(null,null,null, mCurrentTab == 3 ? drawable : null);
    }

    @Override
    public void onResume() {
        // Reloads whenever the fragment returns to the foreground, for example after
        // CaseInfoActivity closes, so any status change made there shows up.
        reqUserTask(mStatusFilter);
        super.onResume();
    }

    /***
     * 扫描二维码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ( requestCode == SCAN_QR && resultCode == Activity.RESULT_OK ) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");

            // The scanned text is split on commas and the second field is taken as the id. For
            // example "x,12345,y" puts 12345 in the field; a result with no comma changes nothing.
            String[] strs = scanResult.split(",");
            if ( strs.length > 1 && strs[1] != null ) {
                mUserIdEdt.setText(strs[1]);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the reporter a caseChange message naming the case, then reloads the list once the
     * server answers. The note parameter is the reporter's id, and a null value sends nothing.
     */
    private void sendMessageToReporter(int caseId, String note) {
        if ( note == null ) {
            return ;
        }

        // The JSON body is embedded unencoded in the query string. For case 42 it reads
        // {"case_id": "42", "type": "caseChange"}.
        String message = "{\"case_id\": \""+caseId+"\", \"type\": \"caseChange\"}";
        String uri = "/message/send?to="+note+"&body="+message;
        mLoadingDialog.show();
        ThingsSDK.RequestEx(".", uri, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int i, int i1, String s, String s1) {
                // The reply may arrive after the fragment has detached, in which case
                // getActivity() is null and the UI work is skipped.
                Activity activity = getActivity();
                if ( activity == null ) {
                    return ;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        reqUserTask(mStatusFilter);
                    }
                });
            }
        });
    }

    /**
     * Linear search for the first task whose case_id equals the given id, returning one named
     * field as a string. It returns "" when no task matches. A JSONException, such as a missing
     * field, is logged and the search moves on, so callers comparing against "assigned" or
     * "accepted" treat "" as neither.
     */
    String getTaskItem(int case_id, String strName) {
        for ( int i = 0; i < mTaskList.size(); i ++ ) {
            JSONObject obj = mTaskList.get(i);
            if ( obj != null ) {
                try {
                    if (obj.has("case_id") && (obj.getInt("case_id") == case_id) ) {
                        return obj.getString(strName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ThingsEvent event) {
        // Only event type 27 matters here, and it triggers a reload only on the all or assigned
        // tabs; the accepted and finished tabs ignore it.
        if (event.mEventType == 27) {
            if (mCurrentTab == 0) {
                mStatusFilter = "all";
                reqUserTask(mStatusFilter);
            } else if (mCurrentTab == 1) {
                mStatusFilter = "assigned";
                reqUserTask(mStatusFilter);
            }
        }
    }

    /**
     * Applies list replies on the main thread. Only message 1 is handled, and only when it carries
     * the latest sequence number.
     */
    class MsgHandler extends Handler {

        public MsgHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if ( msg.what == 1 ) {
                if ( msg.arg1 != mReqSeq ) {
                    return ;
                }
                // hide() rather than dismiss() keeps the dialog object reusable for the next
                // show() in reqUserTask.
                mLoadingDialog.hide();
                mLoading = false;
                Bundle data = msg.getData();
                int status_code = data.getInt("status_code");
                String strData = data.getString("data");
                try {
                    // A reply without a result array adds nothing, and unparsable text is logged.
                    // Either way the list stays as reqUserTask left it: empty.
                    JSONObject jsonObj = new JSONObject(strData);
                    if ( jsonObj.has("result") ) {
                        JSONArray jsonArray = jsonObj.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            mTaskList.add(obj);
                        }
                        // Orders tasks by numeric case_id, highest first. For example, ids 5, 12
                        // and 7 become 12, 7, 5, so the newest cases lead the list.
                        Collections.sort(mTaskList, new Comparator<JSONObject>() {
                            @Override
                            public int compare(JSONObject o1, JSONObject o2) {
                                Integer caseId1 = null;
                                Integer caseId2 = null;
                                try {
                                    caseId1 = Integer.parseInt(o1.getString("case_id"));
                                    caseId2 = Integer.parseInt(o2.getString("case_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return caseId2.compareTo(caseId1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "handleMessage: mTaskList=" + mTaskList );
                // Scrolls back to the top so a new filter or search result is seen from its first
                // row.
                mListView.setSelection(0);
                if ( simpleMode ) {
                    mSimpleListAdapter.notifyDataSetChanged();
                } else {
                    mListAdapter.notifyDataSetChanged();
                }
                // updateTaskCount uses getString, which needs the fragment attached; a reply
                // arriving after detachment still fills the list but skips the tab labels.
                if (isAdded()) {
                    updateTaskCount();
                }
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Compact row layout showing case id, status label, time and person in charge. The column
     * headers come from the title row that the toggle makes visible. Rows read mTaskList by
     * position, so getItem and getItemId are not used.
     */
    class SimpleTaskListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTaskList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // New rows get a ViewHolder stored as the tag. Recycled rows reuse theirs, and every
            // field is rebound below.
            if ( convertView == null ) {
                convertView = mInflater.inflate(R.layout.simple_task_list_item, null);
                holder = new ViewHolder();
                holder.tvCaseTitle = convertView.findViewById(R.id.case_title);
                holder.tvCaseTime = convertView.findViewById(R.id.case_time);
                holder.textStatus = convertView.findViewById(R.id.case_status);
                holder.textPerson = convertView.findViewById(R.id.case_person);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            JSONObject obj = mTaskList.get(position);
            try {
                String status = obj.getString("status");
                String caseId = obj.getString("case_id");
                String note = obj.getString("note");

                holder.tvCaseTitle.setText(caseId);
                holder.caseId = obj.getInt("case_id");
                holder.taskId = obj.getInt("task_id");

                // The status label is chosen as follows: assigned maps to wait_police and accepted
                // to policed. Any other status maps to transfered when the note contains the
                // transfer marker text, otherwise to finished.
                holder.textStatus.setText(status.equals("assigned") ? getString(R.string.wait_police) :
                        (status.equals("accepted") ? getString(R.string.policed) :
                                (note.indexOf("任务转移至") > -1 ? getString(R.string.transfered) : getString(R.string.finished))));

                // The time shown matches the stage: time_assign for assigned, time_accept for
                // accepted, and time_finish for anything else.
                String time = status.equals("assigned") ? obj.getString("time_assign") :
                        (status.equals("accepted") ? obj.getString("time_accept") : obj.getString("time_finish"));

                holder.tvCaseTime.setText(CisHelper.formatTime2Local(time));
                // incharge_name is optional; a missing or empty value clears the field so a
                // recycled row does not keep the previous person's name.
                if (obj.has("incharge_name")) {
                    String incharge_name = obj.getString("incharge_name");
                    if (!TextUtils.isEmpty(incharge_name)) {
                        holder.textPerson.setText(incharge_name);
                    } else {
                        holder.textPerson.setText("");
                    }
                } else {
                    holder.textPerson.setText("");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The ids come from the holder tag at click time, and the holder was refreshed for
            // this position above. The status is looked up fresh so CaseInfoActivity gets the
            // task's current state.
            convertView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int case_id = ((ViewHolder)(v.getTag())).caseId;
                    int task_id = ((ViewHolder)(v.getTag())).taskId;
                    String status = getTaskItem(case_id, "status");
                    Bundle bundle = new Bundle();
                    bundle.putInt("case_id", case_id);
                    bundle.putInt("task_id", task_id);
                    bundle.putString("status", status);
                    bundle.putString("type", "alarm");
                    Intent intent = new Intent(getActivity(), CaseInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder{
            TextView tvCaseTitle;
            TextView tvCaseTime;
            TextView textStatus;
            TextView textPerson;
            int caseId;
            int taskId;
        }
    }

    /**
     * Card row layout with content, time, a colored status badge and, for assigned tasks, an
     * accept button. The button leads to a confirmation popup and then a server call that changes
     * the task's state.
     */
    class TaskListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTaskList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Log.e(TAG, "getView: time1:" + System.currentTimeMillis() );
            if ( convertView == null ) {
                convertView = mInflater.inflate(R.layout.task_list_item, null);
                holder = new ViewHolder();
                holder.cardBg = convertView.findViewById(R.id.fl_bg);
                holder.tvCaseTitle = convertView.findViewById(R.id.case_title);
                holder.tvCaseTime = convertView.findViewById(R.id.case_time);
                holder.tvStatus = convertView.findViewById(R.id.tv_status);
                holder.tvContent = convertView.findViewById(R.id.tv_content);
                holder.btnCmd = convertView.findViewById(R.id.btn_cmd);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();

            Log.e(TAG, "getView: time2:" + System.currentTimeMillis() );
            JSONObject obj = mTaskList.get(position);
            try {
                // Visibility is reset on every bind because recycled rows may have had the button
                // hidden by an earlier status.
                holder.btnCmd.setVisibility(View.VISIBLE);
                holder.tvCaseTime.setText(CisHelper.formatTime2Local(obj.getString("case_time")));
                holder.tvContent.setText(obj.getString("case_content"));
                holder.tvContent.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());

                String status = obj.getString("status");
                String title = obj.getString("case_title");
                final String case_id = obj.getString("case_id");
                final String note = obj.getString("note");
                String report_tid = "";
                // report_tid is optional; an empty value later skips the reporter notification.
                if (obj.has("report_tid")) {
                    report_tid = obj.getString("report_tid");
                }

                holder.tvCaseTitle.setText(String.valueOf(case_id));

                // The transfer marker in the note is checked before the status, so a transferred
                // task always gets the gray card and hidden button, whatever its status.
                if (note.indexOf("任务转移至") > -1) {
                    /**
                     * 处理转单的警单：
                     */
                    holder.btnCmd.setVisibility(View.GONE);
                    holder.cardBg.setBackgroundResource(R.mipmap.icon_finish_card_bg);
                    holder.tvStatus.setText("已转单");
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_gray));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_transfer);
                } else if (status.equals("assigned")) {
                    holder.btnCmd.setText(getString(R.string.accept_task));
                    holder.tvStatus.setText("待接警");
                    holder.cardBg.setBackgroundResource(R.mipmap.icon_assign_card_bg);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_titlebar_bg));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_assign);
                } else if (status.equals("accepted")) {
                    holder.tvStatus.setText("已出警");
                    holder.cardBg.setBackgroundResource(R.mipmap.icon_accept_card_bg);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_task_card_accept));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_accept);
                    holder.btnCmd.setVisibility(View.GONE);
                } else if (status.equals("finished")) {
                    holder.tvStatus.setText("已结案");
                    holder.cardBg.setBackgroundResource(R.mipmap.icon_finish_card_bg);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.color_task_card_finish));
                    holder.tvStatus.setBackgroundResource(R.drawable.bg_rect_status_finish);
                    holder.btnCmd.setVisibility(View.GONE);
                }

                // The case id travels on the button's tag, so the click reads the id of the row
                // currently bound rather than one captured from an earlier bind.
                holder.btnCmd.setTag(case_id);
                final String finalReport_tid = report_tid;
                holder.btnCmd.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int case_id = Integer.parseInt(v.getTag().toString());
                        final String status = getTaskItem(case_id, "status");
                        final TaskRecvPopupWindow popupWindow = new TaskRecvPopupWindow(getActivity());

                        // These are two separate ifs, not an else-if. For a status other than
                        // assigned or accepted, no title is set.
                        if ( status.equals("assigned") ) {
                            popupWindow.setTitle(getString(R.string.confirm_accept));
                        } if ( status.equals("accepted") ) {
                            popupWindow.setTitle(getString(R.string.confirm_complete));
                        }

                        popupWindow.setUserTag(case_id);
                        popupWindow.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
                            @Override
                            public void OnNegative(TaskRecvPopupWindow pw) {
                                pw.dismiss();
                            }
                        });
                        // On confirm, the status and task_id are read again from mTaskList, since
                        // the list may have been reloaded while the popup was open. Assigned calls
                        // /task/accept, accepted calls /task/finish, and anything else does
                        // nothing.
                        popupWindow.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
                            @Override
                            public void OnPositive(TaskRecvPopupWindow pw) {
                                pw.dismiss();
                                int case_id = Integer.parseInt(pw.getUserTag().toString());
                                String status = getTaskItem(case_id, "status");
                                String task_id = getTaskItem(case_id, "task_id");
                                String uri = "";
                                if (status.equals("assigned")) {
                                    uri = "/task/accept?key=" + task_id;
                                } else if (status.equals("accepted")) {
                                    uri = "/task/finish?key=" + task_id;
                                } else {
                                    return ;
                                }
                                ThingsSDK.RequestEx(".", uri, "", new SDKDefine.CustomResponseListener() {
                                    @Override
                                    public void OnResponse(int i, int i1, String s, String s1) {
                                        Activity activity = getActivity();
                                        if ( activity == null ) {
                                            return ;
                                        }
                                        activity.runOnUiThread( new Runnable() {
                                            @Override
                                            public void run() {
                                                // status here is the state before the action. After
                                                // an accept, the alarm unread count on mBinder is
                                                // consumed and, if a reporter id exists,
                                                // sendMessageToReporter notifies the reporter and
                                                // reloads the list. After a finish, the list is
                                                // reloaded directly.
                                                if ( status.equals("assigned") ) {
                                                    mBinder.consumeUnreadCnt("alarm");
                                                    if ( !finalReport_tid.isEmpty() ) {
                                                        sendMessageToReporter(case_id, finalReport_tid);
                                                    }
                                                } else {
                                                    reqUserTask(mStatusFilter);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        popupWindow.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
                    }
                });
                // These are stored last. If a JSONException is thrown earlier in the bind, the
                // holder keeps whatever ids it already had.
                holder.caseId = obj.getInt("case_id");
                holder.taskId = obj.getInt("task_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "getView: time3:" + System.currentTimeMillis() );
            // Same navigation as the compact rows: opens CaseInfoActivity with the case id, task
            // id, current status and type "alarm".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int case_id = ((ViewHolder)(v.getTag())).caseId;
                    int task_id = ((ViewHolder)(v.getTag())).taskId;
                    String status = getTaskItem(case_id, "status");
                    Bundle bundle = new Bundle();
                    bundle.putInt("case_id", case_id);
                    bundle.putInt("task_id", task_id);
                    bundle.putString("status", status);
                    bundle.putString("type", "alarm");
                    Intent intent = new Intent(getActivity(), CaseInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            Log.e(TAG, "getView: time4:" + System.currentTimeMillis() );
            return convertView;
        }

        class ViewHolder{
            FrameLayout cardBg;
            TextView tvCaseTitle;
            TextView tvCaseTime;
            TextView tvStatus;
            TextView tvContent;
            Button btnCmd;
            int caseId;
            int taskId;
        }
    }
}
