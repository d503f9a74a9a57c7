/*
 * Shows one alarm, trouble or inspection record in four tab fragments, fetching its JSON from the
 * server each time the screen resumes. onCreate binds the views and reads the intent extras.
 * onResume calls reloadCaseInfo, which stores the parsed response in the static mJsData and posts
 * a ThingsEvent carrying the result code. onEventMain receives that event on the main thread and,
 * on success, calls setTable for the current tab; setTable creates that tab's fragment on first
 * use and swaps which fragment is visible. Tab clicks also go through setTable, and a transfer
 * result in onActivityResult triggers a delayed reload.
 */
package com.welnonor.cisalarm.police;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.message.GroupMembersListActivity;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.utils.CisBaseUtils;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseInfoActivity extends CisBaseActivity implements View.OnClickListener{

    /**
     * Static, so every instance shares it. It is cleared when an instance is created, then holds
     * the last response that parsed; a failed request or a parse error leaves the previous value
     * in place.
     */
    public static JSONObject mJsData;

    /**
     * Key for /case/get and /case/transfer, read from the "case_id" extra; getInt yields 0 when
     * the extra is absent.
     */
    public int mCaseId;
    /**
     * Key for /task/get and /task/transfer, read from the "task_id" extra.
     */
    public int mTaskId;
    /**
     * From the "type" extra and dereferenced without a null check. reloadCaseInfo uses the case
     * endpoints for "alarm" and "trouble" and the task endpoints for anything else, while
     * onActivityResult picks the task transfer only for "inspect".
     */
    public String mCaseType;

    /**
     * The three tab arrays share one index: 0 is the CaseTextFragment tab, 1 group chat, 2 map and
     * 3 video, matching the slots of mFragmentList.
     */
    private LinearLayout mTabLinearLayout[] = new LinearLayout[4];
    private ImageView mTabHeaderView[] = new ImageView[4];
    private TextView mTabHeaderText[] = new TextView[4];

    private ImageView mImgRight;

    /**
     * Index of the visible tab; it starts at 0, so the first successful load shows slot 0.
     */
    private int mCurTab = 0;

    /**
     * Filled lazily by setTable and never replaced, so a fragment keeps the JSONObject it was
     * built with even after later reloads assign a new mJsData.
     */
    public Fragment mFragmentList[] = new Fragment[4];

    /**
     * Set only when the "status" extra is present; "finished" hides the group-members button.
     */
    public String mStatus;

    public MsgHandler mMsgHandler;

    /**
     * From the "handleable" extra, default true; when false, updateTabHeader draws the selected
     * group-chat and video tabs with the unable background.
     */
    public boolean mHandleable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_info);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mImgRight = (ImageView)findViewById(R.id.right_img);
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setImageResource(R.mipmap.qunzubai);
        mImgRight.setOnClickListener(this);
        //tab
        mTabLinearLayout[0] = (LinearLayout)findViewById(R.id.ll_anjian);
        mTabLinearLayout[0].setOnClickListener(this);
        mTabLinearLayout[1] = (LinearLayout)findViewById(R.id.ll_qunzu);
        mTabLinearLayout[1].setOnClickListener(this);
        mTabLinearLayout[2] = (LinearLayout)findViewById(R.id.ll_ditu);
        mTabLinearLayout[2].setOnClickListener(this);
        mTabLinearLayout[3] = (LinearLayout)findViewById(R.id.ll_shipin);
        mTabLinearLayout[3].setOnClickListener(this);

        mTabHeaderView[0] = (ImageView)findViewById(R.id.img_anjian);
        mTabHeaderView[1] = (ImageView)findViewById(R.id.img_qunzu);
        mTabHeaderView[2] = (ImageView)findViewById(R.id.img_ditu);
        mTabHeaderView[3] = (ImageView)findViewById(R.id.img_shipin);

        mTabHeaderText[0] = (TextView)findViewById(R.id.txt_anjian);
        mTabHeaderText[1] = (TextView)findViewById(R.id.txt_qunzu );
        mTabHeaderText[2] = (TextView)findViewById(R.id.txt_ditu );
        mTabHeaderText[3] = (TextView)findViewById(R.id.txt_shipin );
    }

    @Override
    protected void initData() {
        mMsgHandler = new MsgHandler();
        // Cleared before any request, so setTable and the members button see no data from an
        // earlier instance until this screen's own load succeeds.
        mJsData = null;
        // Paired with the unregister in onDestroy; onEventMain only receives events while
        // registered.
        EventBus.getDefault().register(CaseInfoActivity.this);
        Bundle bundle = getIntent().getExtras();
        mCaseId = bundle.getInt("case_id");
        mTaskId = bundle.getInt("task_id");
        mCaseType = bundle.getString("type");

        mHandleable = bundle.getBoolean("handleable", true);

        // The title and the first tab label follow the type: alarm keeps the default label,
        // trouble and every other type relabel tab 0, and only the final branch formats the task
        // id instead of the case id.
        if (mCaseType.equals("alarm")) {
            mTitleView.setText(String.format(getString(R.string.case_info),mCaseId));
        } else if (mCaseType.equals("trouble")) {
            mTitleView.setText(String.format(getString(R.string.fault_info),mCaseId));
            mTabHeaderText[0].setText(getString(R.string.main_menu_fix));
        } else {
            mTitleView.setText(String.format(getString(R.string.inspection_format),mTaskId));
            mTabHeaderText[0].setText(getString(R.string.inspection));
        }
        if (bundle.getString("status")!= null) {
            mStatus = bundle.getString("status");
            if (mStatus.equals("finished")) {
                mImgRight.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from another screen refetches the record.
        reloadCaseInfo();
        super.onResume();
    }

    public void  reloadCaseInfo() {
        String url;
        switch (mCaseType) {
            case "trouble":
            case "alarm":
                // For example, an alarm with case id 57 requests /case/get?key=57.
                url = "/case/get?key=" + mCaseId;
                break;
            default:
                url = "/task/get?key=" + mTaskId;
                break;
        }
        // The progress dialog is hidden by the response listener whatever the result.
        showDialog("");
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int i, int i1, String s, String s1) {
                hideDialog();
                // A parse failure rewrites i to -1, so the posted event reports failure even
                // though the server answered 200, and mJsData keeps its earlier value.
                if (i == 200) {
                    try {
                        mJsData = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        i = -1;
                    }
                } else {
                    Log.i("reload","req errror" + i);
                }
                // The result is relayed through EventBus; because onEventMain uses MAIN thread
                // mode, the tab update runs on the UI thread whichever thread calls this listener.
                ThingsEvent evt = new ThingsEvent();
                evt.mEventType = 34;
                evt.iArg1 = i;
                EventBus.getDefault().post(evt);

            }
        });
    }

    /**
     * Shows tab index, building its fragment on first use. With no fragment yet and no data loaded
     * it returns without switching, so clicks before the first successful load do nothing.
     */
    void setTable(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();

        if (mFragmentList[index] == null) {
            if (mJsData == null) {
                return;
            }
            String groupTid = null;
            try {
                // If basic or group_tid is missing, the exception is logged and groupTid stays
                // null, which GroupChatFragment then receives.
                groupTid = mJsData.getJSONObject("basic").getString("group_tid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (index) {
                case 0:
                default:
                    mFragmentList[0] = new CaseTextFragment();
                    break;
                case 1:
                    if (mJsData != null) {
                        mFragmentList[1] = new GroupChatFragment(mJsData,groupTid);
                        // Arguments are set only for tab 1 (status and task id) and tab 2 (case
                        // type); tabs 0 and 3 get an empty bundle.
                        bundle.putString("status",mStatus);
                        bundle.putInt("taskid",mTaskId);
                    }
                    break;
                case 2:
                    mFragmentList[2] = new MapFragment(mJsData);
                    bundle.putString("type",mCaseType);
                    break;
                case 3:
                    mFragmentList[3] = new CaseVideoFragment(mJsData);
                    break;

            }
            mFragmentList[index].setArguments(bundle);
            ft.add(R.id.container,mFragmentList[index]);
        }

        // When index equals mCurTab, the same fragment is hidden and shown in one transaction and
        // ends visible; on the first load slot 0 is added, hidden and shown this way.
        if (mFragmentList[mCurTab] != null) {
            ft.hide(mFragmentList[mCurTab]);
        }
        ft.show(mFragmentList[index]).commit();
        mCurTab = index;
        updateTabHeader();
    }

    /**
     * Restyles all four headers from mCurTab: the selected tab gets the white icon, white text and
     * a filled background, the others their normal icon, black text and no background.
     */
    void updateTabHeader() {
        mTabLinearLayout[0].setBackground((mCurTab == 0) ? getResources().getDrawable(R.drawable.case_btn_rect_style):null);
        mTabHeaderView[0].setImageResource((mCurTab == 0) ? R.mipmap.anjianbai: R.mipmap.anjian);
        mTabHeaderText[0].setTextColor((mCurTab == 0) ? getResources().getColor(R.color.color_white) :getResources().getColor(R.color.color_black));

        // mHandleable changes only the selected background of tabs 1 and 3; icons and text colours
        // are the same in both branches.
        if (mHandleable) {
            mTabLinearLayout[1].setBackground((mCurTab == 1) ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
            mTabHeaderView[1].setImageResource((mCurTab == 1) ? R.mipmap.qunzubai_case:R.mipmap.qunzu_case);
            mTabHeaderText[1].setTextColor((mCurTab == 1) ? getResources().getColor(R.color.color_white) :getResources().getColor(R.color.color_black));
        } else {
            mTabLinearLayout[1].setBackground((mCurTab == 1) ? getResources().getDrawable(R.drawable.case_btn_rect_unable_style) : null);
            mTabHeaderView[1].setImageResource((mCurTab == 1) ? R.mipmap.qunzubai_case : R.mipmap.qunzu_case);
            mTabHeaderText[1].setTextColor((mCurTab == 1) ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));
        }

        mTabLinearLayout[2].setBackground((mCurTab == 2) ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
        mTabHeaderView[2].setImageResource((mCurTab == 2) ? R.mipmap.ditubai: R.mipmap.ditu);
        mTabHeaderText[2].setTextColor((mCurTab == 2) ? getResources().getColor(R.color.color_white) :getResources().getColor(R.color.color_black));

        if (mHandleable) {
            mTabLinearLayout[3].setBackground((mCurTab == 3) ? getResources().getDrawable(R.drawable.case_btn_rect_style): null);
            mTabHeaderView[3].setImageResource((mCurTab == 3) ? R.mipmap.shipinbai_p: R.mipmap.shipin);
            mTabHeaderText[3].setTextColor((mCurTab == 3) ? getResources().getColor(R.color.color_white) :getResources().getColor(R.color.color_black));
        } else {
            mTabLinearLayout[3].setBackground((mCurTab == 3) ? getResources().getDrawable(R.drawable.case_btn_rect_unable_style): null);
            mTabHeaderView[3].setImageResource((mCurTab == 3) ? R.mipmap.shipinbai_p: R.mipmap.shipin);
            mTabHeaderText[3].setTextColor((mCurTab == 3) ? getResources().getColor(R.color.color_white) :getResources().getColor(R.color.color_black));

        }



    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_anjian:
                setTable(0);
                break;
            case R.id.ll_qunzu:
                setTable(1);
                break;
            case R.id.ll_ditu:
                // The map tab opens only when CisBaseUtils.isOPen passes; otherwise a dialog
                // offers the location settings and the current tab stays.
                if (CisBaseUtils.isOPen(this)) {
                    setTable(2);
                }else{
                    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert))
                            .setTitle(getString(R.string.dialog_title_info))
                            .setIcon(R.mipmap.dialog_warn)
                            .setMessage(getString(R.string.dialog_messaeg_location_not_open))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    CisBaseUtils.gotoLocServiceSettings(CaseInfoActivity.this);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
                break;
            case R.id.ll_shipin:
                setTable(3);
                break;
            case R.id.right_img:
                // Needs loaded data to find the group tid; a missing group_tid sends an empty tid
                // to GroupMembersListActivity.
                if (mJsData == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                String tid = "";
                try {
                    tid = mJsData.getJSONObject("basic").getString("group_tid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString("tid",tid);
                Intent intent = new Intent(this,GroupMembersListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 0 with RESULT_OK by reading the chosen "tid" and asking the server
        // to transfer this record to it. For example, an inspect with task id 8 requests
        // /task/transfer?key=8&to= followed by that tid; every other type uses /case/transfer with
        // the case id.
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            Bundle bundle = data.getExtras();
            String tid = bundle.getString("tid");
            String url;
            if(mCaseType.equals("inspect")) {
                url = "/task/transfer?key=" + mTaskId + "&to=" + tid;
            } else {
                url = "/case/transfer?key=" + mCaseId + "&to=" + tid;
            }
            // No listener is passed, so the transfer's outcome is not checked; the reload one
            // second later shows whatever state the server then reports.
            ThingsSDK.RequestEx(".",url,"",null);
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    reloadCaseInfo();
                }
            }, 1000);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created in initData on the UI thread, so its messages are handled there.
     */
    class MsgHandler extends Handler{
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // new group message: refresh the group chat tab
                case 9:
                    if (mFragmentList[1] != null) {
                        GroupChatFragment gcf = (GroupChatFragment)mFragmentList[1];
                        gcf.onRefush();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ThingsEvent evt) {
        // 34 is the event type posted by reloadCaseInfo; iArg1 is 200 on success and -1 or the
        // failing code otherwise.
        if (evt.mEventType == 34) {
            if (evt.iArg1 == 200) {

                // A fragment is built only if the current slot is still empty; an existing one is
                // just shown again with its original data.
                setTable(mCurTab);

            } else {
                showToast(getString(R.string.toast_refresh_fail));
            }
        }
    }

}
