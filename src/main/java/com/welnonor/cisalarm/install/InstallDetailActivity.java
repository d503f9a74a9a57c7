/*
 * Shows the detail of one request or work order as a row of up to six tabs, each backed by a
 * fragment placed in R.id.container. onCreate binds the tab views, then initData reads the intent
 * extras to set the title, decide which extra tabs appear and show tab 0. Tab clicks set
 * mCurrentTabIndex and call changeFragment, which creates a tab's fragment on its first visit,
 * hides the previously shown one and shows the new one. For several task types reloadCaseInfo
 * fetches the task JSON into mJsData in the background; refreshCaseTabs then drops tabs 3 to 5 so
 * they are rebuilt with that data.
 */
package com.welnonor.cisalarm.install;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.police.CaseVideoFragment;
import com.welnonor.cisalarm.police.GroupChatFragment;
import com.welnonor.cisalarm.police.MapFragment;
import com.welnonor.cisalarm.utils.CisBaseUtils;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 装机详情
 * </pre>
 */
public class InstallDetailActivity extends CisBaseActivity implements View.OnClickListener {

    /**
     * Argument keys for the fragment bundles built in changeFragment; LOADID is also the extra
     * read for a reqInstall screen, while other types supply the same value under "reqId".
     */
    public final static String TASKID = "TASKID";
    public final static String STATUS = "STATUS";
    public final static String TASK = "TASK";
    public final static String ARRIVETID = "ARRIVETID";
    public final static String GROUPTID = "GROUPTID";
    public final static String TYPE = "TYPE";
    public final static String LOADID = "LOADID";

    private LinearLayout mInstallReqLayout;
    private LinearLayout mPictureLayout;
    private LinearLayout mLogLayout;
    private LinearLayout mGroupLayout;
    private LinearLayout mMapLayout;
    private LinearLayout mVideoLayout;

    private ImageView mInstallReqImage;
    private ImageView mPictureImage;
    private ImageView mLogImage;
    private ImageView mGroupImage;
    private ImageView mMapImage;
    private ImageView mVideoImage;
    private ImageView mMoreIv;

    private TextView mInstallReqText;
    private TextView mPictureText;
    private TextView mLogText;
    private TextView mGroupText;
    private TextView mMapText;
    private TextView mVideoText;

    private String mTaskId;
    private String mStatus;
    private String mTask;
    private String mArrivedTid;
    private String mGroupTid;
    private String mLoadId;
    /**
     * Replaced in initData by the "type" extra, which must be present because equals is called on
     * it.
     */
    private String mType = "survey";
    private String mNote;

    /**
     * One slot per tab, index 0 to 5, in the same order as the ids in onClick. A fragment is
     * created on its first visit and is afterwards only hidden and shown; tabs 3 to 5 are
     * recreated once when the case data arrives.
     */
    private Fragment[] mFragmentList;
    /**
     * Tab that changeFragment is about to show; mFormerTabIndex is the tab now on screen and is
     * hidden on the next switch. Both start at 0, so the first call hides and shows the same new
     * fragment.
     */
    private int mCurrentTabIndex = 0;
    private int mFormerTabIndex = 0;
    /**
     * Overwritten in initData from CisHomeActivity.mCurrentMenu; only the reqInstall title uses
     * it.
     */
    private int mMenuIndex = 6;
    /**
     * Taken from the "handleable" extra, defaulting to true; in this class it only changes the
     * selected background of tabs 3 and 5 in switchLayout.
     */
    public boolean mHandleable = true;

    //当前实例返回jsonobject
    public JSONObject mJsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches it.
        setContentView(R.layout.activity_install_detail);

        // initData sets titles and visibility on views and calls changeFragment, which touches the
        // tab views, so the views must be bound first.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        super.initView();
        mInstallReqLayout = findViewById(R.id.ll_install_req);
        mInstallReqLayout.setOnClickListener(this);

        mPictureLayout = findViewById(R.id.ll_image);
        mPictureLayout.setOnClickListener(this);

        mLogLayout = findViewById(R.id.ll_trans_log);
        // Made visible by initData only for the types that also show the group, map and video
        // tabs.
        mMoreIv = findViewById(R.id.iv_more);
        mLogLayout.setOnClickListener(this);

        mGroupLayout = findViewById(R.id.ll_qunzu);
        mGroupLayout.setOnClickListener(this);
        mGroupImage = findViewById(R.id.img_qunzu);
        mGroupText = findViewById(R.id.txt_qunzu);

        mMapLayout = findViewById(R.id.ll_ditu);
        mMapLayout.setOnClickListener(this);
        mMapImage = findViewById(R.id.img_ditu);
        mMapText = findViewById(R.id.txt_ditu);

        mVideoLayout = findViewById(R.id.ll_shipin);
        mVideoLayout.setOnClickListener(this);
        mVideoImage = findViewById(R.id.img_shipin);
        mVideoText = findViewById(R.id.txt_shipin);

        mInstallReqImage = findViewById(R.id.img_install_req);
        mPictureImage = findViewById(R.id.img_image);
        mLogImage = findViewById(R.id.img_trans_log);
        mInstallReqText = findViewById(R.id.tv_install_req);
        mPictureText = findViewById(R.id.tv_image);
        mLogText = findViewById(R.id.tv_trans_log);
    }

    @Override
    protected void initData() {
        mMenuIndex = CisHomeActivity.mCurrentMenu;

        // One slot per tab index 0 to 5; empty slots mean the fragment was never created or was
        // dropped by refreshCaseTabs.
        mFragmentList = new Fragment[6];

        Bundle bundle = getIntent().getExtras();
        mType = bundle.getString("type");
        mNote = bundle.getString("note");
        // When the extra is missing, true is used.
        mHandleable = bundle.getBoolean("handleable", true);

        // For a request, the title uses the menu index and the load id from its ninth character
        // on, e.g. "ABCDEFGH1234" gives "...1234"; the id needs at least 8 characters for
        // substring(8). A menu index not listed leaves the title unchanged.
        if (mType.equals("reqInstall")) {
            mLoadId = bundle.getString(LOADID);
            switch (mMenuIndex) {
                case 17:
                    mTitleView.setText("巡检申请(..." + mLoadId.substring(8) + ")");
                    break;
                case 6: // install
                    mTitleView.setText("装机申请(..." + mLoadId.substring(8) + ")");
                    break;
                case 7: // shift
                    mTitleView.setText("移机申请(..." + mLoadId.substring(8) + ")");
                    break;
                case 8: // stop
                    mTitleView.setText("停机申请(..." + mLoadId.substring(8) + ")");
                    break;
                case 9: // run
                    mTitleView.setText("复机申请(..." + mLoadId.substring(8) + ")");
                    break;
                case 10: // maintain
                    mTitleView.setText("维修申请(..." + mLoadId.substring(8) + ")");
                    break;
            }
            // mCurrentTabIndex is still 0 here, so this shows InstallBaseInfoFragment.
            changeFragment();
        } else {
            // 点击工单信息
            mTaskId = bundle.getString("taskId");
            mStatus = bundle.getString("status");

            // Every type that calls reloadCaseInfo also reveals the group, map and video tabs and
            // the more icon; the others only set the title. An unlisted type leaves the title
            // unchanged.
            switch (mType) {
                case "surs-ld":
                    mTitleView.setText("装机勘查(" + mTaskId + ")");
                    break;
                case "surs-rm":
                    mTitleView.setText("移机勘查(" + mTaskId + ")");
                    break;
                case "test-ld":
                    mTitleView.setText("测试(" + mTaskId + ")");
                    break;
                case "test-rm":
                case "test-rn":
                    mTitleView.setText("测试(" + mTaskId + ")");
                    reloadCaseInfo();

                    mGroupLayout.setVisibility(View.VISIBLE);
                    mMapLayout.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mMoreIv.setVisibility(View.VISIBLE);
                    break;
                case "trouble":
                    mTitleView.setText("报修(" + mTaskId + ")");

                    reloadCaseInfo();

                    mGroupLayout.setVisibility(View.VISIBLE);
                    mMapLayout.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mMoreIv.setVisibility(View.VISIBLE);
                    break;
                case "shifting":
                    mTitleView.setText("移机(" + mTaskId + ")");

                    reloadCaseInfo();

                    mGroupLayout.setVisibility(View.VISIBLE);
                    mMapLayout.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mMoreIv.setVisibility(View.VISIBLE);
                    break;
                case "run":
                    mTitleView.setText("复机(" + mTaskId + ")");

                    reloadCaseInfo();

                    mGroupLayout.setVisibility(View.VISIBLE);
                    mMapLayout.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mMoreIv.setVisibility(View.VISIBLE);
                    break;
                case "stop":
                    mTitleView.setText("停机(" + mTaskId + ")");
                    break;
                case "inspect":
                    mTitleView.setText("巡检(" + mTaskId + ")");

                    reloadCaseInfo();

                    mGroupLayout.setVisibility(View.VISIBLE);
                    mMapLayout.setVisibility(View.VISIBLE);
                    mVideoLayout.setVisibility(View.VISIBLE);
                    mMoreIv.setVisibility(View.VISIBLE);
                    break;
                case "install":
                    mTitleView.setText("装机(" + mTaskId + ")");
                    break;
            }

            // These are read after the switch but before changeFragment, so the first fragment's
            // bundle gets them even though the request started above may still be running.
            mTask = bundle.getString("task");
            mArrivedTid = bundle.getString("arrivedTid");
            mGroupTid = bundle.getString("groupTid");
            mLoadId = bundle.getString("reqId");
            // Tab 0 is shown at once; tabs 3 to 5 may later be rebuilt when the task data arrives.
            changeFragment();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab id maps to a fixed index; clicking the tab already shown hides and shows the
        // same fragment, leaving it visible.
        switch (v.getId()) {
            case R.id.ll_install_req:
                mCurrentTabIndex = 0;
                changeFragment();
                break;
            case R.id.ll_image:
                mCurrentTabIndex = 1;
                changeFragment();
                break;
            case R.id.ll_trans_log:
                mCurrentTabIndex = 2;
                changeFragment();
                break;
            case R.id.ll_qunzu:
                mCurrentTabIndex = 3;
                changeFragment();
                break;
            case R.id.ll_ditu:
                mCurrentTabIndex = 4;
                changeFragment();
                break;
            case R.id.ll_shipin:
                mCurrentTabIndex = 5;
                changeFragment();
                break;
        }
    }

    /**
     * The request is asynchronous, so mJsData is filled only when the response arrives. Tabs 3 to
     * 5 capture mJsData when first created, so any of them created before the response are
     * recreated when it arrives.
     */
    public void reloadCaseInfo() {
        // The task is looked up by its id.
        String url = "/task/get?key=" + mTaskId;
        // The progress dialog is hidden first thing in the response callback, whatever the
        // outcome.
        showDialog("");
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int requestId, String content, String tag) {
                hideDialog();
                // Only code 200 counts as success. On any other value, or on unparsable
                // content, mJsData keeps its previous value.
                if (code != 200) {
                    Log.i("reload", "req errror");
                    return;
                }

                try {
                    // Replaces mJsData only after a full parse, so a failed parse leaves the old
                    // object in place.
                    mJsData = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // refreshCaseTabs edits fragments and views, which belongs on the main thread;
                // runOnUiThread runs it directly if the callback already is there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshCaseTabs();
                    }
                });
            }
        });
    }

    /**
     * Runs once the task JSON has been parsed into mJsData.
     */
    private void refreshCaseTabs() {
        // Skipped while finishing or after state is saved; tabs 3 to 5 then keep the data they
        // were built with.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only tabs 3 to 5 receive mJsData in their constructors; tabs 0 to 2 are left alone. A
        // removed tab is rebuilt on its next visit.
        for (int i = 3; i <= 5; i++) {
            if (mFragmentList[i] != null) {
                transaction.remove(mFragmentList[i]);
                mFragmentList[i] = null;
            }
        }
        transaction.commitAllowingStateLoss();
        // If a removed tab is the selected one, it is rebuilt now so the container is not left
        // without a visible fragment; for other tabs the rebuild waits for a click.
        if (mCurrentTabIndex >= 3) {
            changeFragment();
        }
    }

    /**
     * Creates the selected tab's fragment if its slot is empty, then hides the former tab and
     * shows the selected one in one transaction.
     */
    private void changeFragment() {
        // The highlight moves before any early return, so on the map tab with location off the
        // highlight changes while the former fragment stays on screen.
        switchLayout();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is built once; later visits reuse it with the arguments it was created
        // with.
        if (mFragmentList[mCurrentTabIndex] == null) {
            Bundle bundle = new Bundle();

            switch (mCurrentTabIndex) {
                case 0:
                    if (mType.equals("reqInstall")) {
                        mFragmentList[0] = new InstallBaseInfoFragment();
                        bundle.putString("note", mNote);
                    } else {
                        mFragmentList[0] = new SurveyBaseInfoFragment();
                        bundle.putString(TASKID, mTaskId);
                        bundle.putString(STATUS, mStatus);
                        bundle.putString(TASK, mTask);
                        bundle.putString(TYPE, mType);
                        bundle.putString(ARRIVETID, mArrivedTid);
                        bundle.putString(GROUPTID, mGroupTid);
                    }
                    break;

                case 1:
                    mFragmentList[1] = new InstallImageFragment();
                    bundle.putString(TYPE, mType);
                    break;

                case 2:
                    mFragmentList[2] = new TransferLogFragment();
                    bundle.putString(TYPE, mType);
                    break;

                case 3:
                    mFragmentList[3] = new GroupChatFragment(mJsData, mGroupTid);
                    bundle.putString("status", mStatus);
                    // mTaskId must hold a decimal integer, since Integer.valueOf throws otherwise.
                    bundle.putInt("taskid", Integer.valueOf(mTaskId));
                    break;

                case 4:
                    // The map tab needs the location service. When it is off, the dialog offers
                    // the settings screen and the method returns without committing; the slot
                    // stays empty and mFormerTabIndex is unchanged, so the check repeats on the
                    // next visit.
                    if (!CisBaseUtils.isOPen(this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
                        builder.setTitle(getString(R.string.dialog_title_info))
                                .setIcon(R.mipmap.dialog_warn)
                                .setMessage(getString(R.string.dialog_messaeg_location_not_open))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        CisBaseUtils.gotoLocServiceSettings(InstallDetailActivity.this);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                        return;
                    }

                    mFragmentList[4] = new MapFragment(mJsData);
                    bundle.putString("type", mType);
                    break;

                case 5:
                    mFragmentList[5] = new CaseVideoFragment(mJsData);
                    break;
            }

            // Every tab receives the load id, whichever branch built it.
            bundle.putString(LOADID, mLoadId);
            if (mFragmentList[mCurrentTabIndex] != null) {
                mFragmentList[mCurrentTabIndex].setArguments(bundle);
                transaction.add(R.id.container, mFragmentList[mCurrentTabIndex]);
            }
        }

        // The former slot is empty when refreshCaseTabs removed that fragment, e.g. former tab 3
        // after a map-tab early return, so only the show is done.
        if (mFragmentList[mFormerTabIndex] == null) {
            transaction.show(mFragmentList[mCurrentTabIndex]).commit();
        } else {
            transaction.hide(mFragmentList[mFormerTabIndex]).show(mFragmentList[mCurrentTabIndex]).commit();
        }

        // Recorded only after a successful commit, so it always names the fragment currently
        // visible.
        mFormerTabIndex = mCurrentTabIndex;
    }

    /**
     * Marks the selected tab with the rectangle background, white icon and white text and resets
     * every other tab to no background and black text.
     */
    private void switchLayout() {
        mInstallReqLayout.setBackground(mCurrentTabIndex == 0 ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
        mInstallReqImage.setImageResource(mCurrentTabIndex == 0 ? R.mipmap.anjianbai : R.mipmap.anjian);
        mInstallReqText.setTextColor(mCurrentTabIndex == 0 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));

        mPictureLayout.setBackground(mCurrentTabIndex == 1 ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
        mPictureImage.setImageResource(mCurrentTabIndex == 1 ? R.mipmap.icon_image_white : R.mipmap.icon_image_blue);
        mPictureText.setTextColor(mCurrentTabIndex == 1 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));

        mLogLayout.setBackground(mCurrentTabIndex == 2 ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
        mLogImage.setImageResource(mCurrentTabIndex == 2 ? R.mipmap.icon_log_white : R.mipmap.icon_log_blue);
        mLogText.setTextColor(mCurrentTabIndex == 2 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));

        // When not handleable, the selected group tab gets the unable-style background; icon and
        // text colour are the same in both branches.
        if (mHandleable) {
            mGroupLayout.setBackground(mCurrentTabIndex == 3 ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
            // The group tab uses the same icons as tab 0, the map tab those of tab 1 and the video
            // tab those of tab 2.
            mGroupImage.setImageResource(mCurrentTabIndex == 3 ? R.mipmap.anjianbai : R.mipmap.anjian);
            mGroupText.setTextColor(mCurrentTabIndex == 3 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));
        } else {
            mGroupLayout.setBackground(mCurrentTabIndex == 3 ? getResources().getDrawable(R.drawable.case_btn_rect_unable_style) : null);
            mGroupImage.setImageResource(mCurrentTabIndex == 3 ? R.mipmap.anjianbai : R.mipmap.anjian);
            mGroupText.setTextColor(mCurrentTabIndex == 3 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));
        }

        mMapLayout.setBackground(mCurrentTabIndex == 4 ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
        mMapImage.setImageResource(mCurrentTabIndex == 4 ? R.mipmap.icon_image_white : R.mipmap.icon_image_blue);
        mMapText.setTextColor(mCurrentTabIndex == 4 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));

        // Same rule as the group tab: only the selected background differs when not handleable.
        if (mHandleable) {
            mVideoLayout.setBackground(mCurrentTabIndex == 5 ? getResources().getDrawable(R.drawable.case_btn_rect_style) : null);
            mVideoImage.setImageResource(mCurrentTabIndex == 5 ? R.mipmap.icon_log_white : R.mipmap.icon_log_blue);
            mVideoText.setTextColor(mCurrentTabIndex == 5 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));
        } else {
            mVideoLayout.setBackground(mCurrentTabIndex == 5 ? getResources().getDrawable(R.drawable.case_btn_rect_unable_style) : null);
            mVideoImage.setImageResource(mCurrentTabIndex == 5 ? R.mipmap.icon_log_white : R.mipmap.icon_log_blue);
            mVideoText.setTextColor(mCurrentTabIndex == 5 ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_black));
        }
    }
}
