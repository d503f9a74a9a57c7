/*
 * Shows the detail of one work-order task, chosen by the "LOADID" argument, in a fragment whose
 * labels and visible sections depend on the host's current menu index. onCreateView reads the
 * arguments and the menu index. initView then binds the views, picks the type string and layout
 * from the menu, and starts one request. The response callback parses the body with Gson into
 * mData and fills the text views on the UI thread. A separate "note" argument, itself JSON,
 * supplies the review content and a result suffix for the status. For "移机" two tabs switch between
 * the base-info block and the content text, and a progress dialog covers the request until its
 * response arrives.
 */
package com.welnonor.cisalarm.install;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallBaseInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts at 6 but is always overwritten in onCreateView from CisHomeActivity.mCurrentMenu
     * before initView reads it.
     */
    private int mMenuIndex = 6; //装机
    private String mTaskNote;
    private String mLoadId;
    /**
     * Default type. A menu index not matched in initView keeps this value, so the request asks for
     * "装机" details while the icon and section visibility stay as the layout defines them.
     */
    private String mType = "装机";

    private LinearLayout mReviewContentLayout, mNewUserIdLayout, mBaseInfoTabLayout, mBaseInfoLayout;
    private TextView mReqNoteText, mReqTimeText, mReqPeopleText, mUserIdText, mNewUserIdText,
            mReviewPeopleText, mReviewTimeText, mReviewNote,
            mStatusText, mTitleText, mDetailNameText, mAddressText, mContactText, mContactNumberText, mNoteLable;
    private ImageView mTaskStatusIV;
    //案件内容以及回访内容
    private TextView mContentText, mReviewContentText;
    /**
     * Null until the detail response parses; onClick falls back to empty content while it is null.
     */
    private InstallDetail mData;
    /**
     * At most one dialog is referenced here, because showDialog dismisses any previous one first.
     */
    private ProgressDialog mDialog;

    //基本信息与旧信息
    private TextView mBaseInfoText, mOldInfoText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_baseinfo, container, false);
        // getArguments() must be non-null. "LOADID" goes into the request URL, and "note" is
        // parsed later as JSON.
        mLoadId = getArguments().getString("LOADID");
        mTaskNote = getArguments().getString("note");
        mMenuIndex = CisHomeActivity.mCurrentMenu; //当前菜单
        initView(view);
        return view;
    }

    private void initView(View view) {
        mReviewContentLayout = view.findViewById(R.id.ll_review_content);
        mNewUserIdLayout = view.findViewById(R.id.ll_new_user_id);
        mReqPeopleText = view.findViewById(R.id.tv_req_people);
        mReqTimeText = view.findViewById(R.id.tv_req_time);
        mNoteLable = view.findViewById(R.id.tv_label_note);
        mReqNoteText = view.findViewById(R.id.tv_req_note);
        mUserIdText = view.findViewById(R.id.tv_user_id);
        mNewUserIdText = view.findViewById(R.id.tv_new_user_id);
        mReviewPeopleText = view.findViewById(R.id.tv_review_people);
        mReviewTimeText = view.findViewById(R.id.tv_review_time);
        mReviewNote = view.findViewById(R.id.tv_review_note);

        mStatusText = view.findViewById(R.id.tv_status);
        mTitleText = view.findViewById(R.id.tv_title);
        mDetailNameText = view.findViewById(R.id.tv_detail_name);
        mAddressText = view.findViewById(R.id.tv_address);
        mContactText = view.findViewById(R.id.tv_contact);
        mContactNumberText = view.findViewById(R.id.tv_contact_number);

        mBaseInfoTabLayout = view.findViewById(R.id.ll_tab);
        mBaseInfoLayout = view.findViewById(R.id.ll_base_info);
        mBaseInfoText = view.findViewById(R.id.tv_base_info);
        mBaseInfoText.setOnClickListener(this);
        mOldInfoText = view.findViewById(R.id.tv_old_info);
        // Default title, kept for menu 10, menu 17 and any other index not listed.
        String title = "维修资料";
        switch (mMenuIndex) {
            case 6:
                title = "装机资料";
                break;
            case 7:
                title = "移机资料";
                break;
            case 8:
                title = "停机资料";
                break;
            case 9:
                title = "复机资料";
                break;
        }
        mOldInfoText.setText(title);
        mOldInfoText.setOnClickListener(this);

        mContentText = view.findViewById(R.id.tv_content);
        mReviewContentText = view.findViewById(R.id.tv_review_content);
        mTaskStatusIV = view.findViewById(R.id.img_task_status);
        // Sets the type string sent to the server, the status icon, and which of the review and
        // new-user-id sections are shown; menu 7 is the only case that shows the new user ID.
        switch (mMenuIndex) {
            case 6:
                mType = "装机";
                mTaskStatusIV.setImageResource(R.mipmap.icon_install_task_item);
                //装机详情
                mReviewContentLayout.setVisibility(View.VISIBLE);
                mNewUserIdLayout.setVisibility(View.GONE);
                break;

            case 7:
                mType = "移机";
                mTaskStatusIV.setImageResource(R.mipmap.icon_uninstall_task_item);
                mReviewContentLayout.setVisibility(View.VISIBLE);
                mNewUserIdLayout.setVisibility(View.VISIBLE);
                break;
            case 8:
                mType = "停机";
                mTaskStatusIV.setImageResource(R.mipmap.icon_stop_task_item);
                mReviewContentLayout.setVisibility(View.GONE);
                mNewUserIdLayout.setVisibility(View.GONE);
                break;
            case 9:
                mType = "复机";
                mTaskStatusIV.setImageResource(R.mipmap.icon_run_task_item);
                mReviewContentLayout.setVisibility(View.GONE);
                mNewUserIdLayout.setVisibility(View.GONE);
                break;
            case 10:
                mType = "报修";
                // Only this type relabels the note field.
                mNoteLable.setText("故障详情");
                mTaskStatusIV.setImageResource(R.mipmap.icon_fix_task_item);
                mReviewContentLayout.setVisibility(View.GONE);
                mNewUserIdLayout.setVisibility(View.GONE);
                break;
            case 17:
                mType = "巡检";
                mTaskStatusIV.setImageResource(R.mipmap.icon_inspect_task_item);
                mReviewContentLayout.setVisibility(View.GONE);
                mNewUserIdLayout.setVisibility(View.GONE);
                break;
        }
        // The tab bar only appears for "移机". For other types the tabs can't be clicked, so the
        // base-info layout stays as inflated.
        if (mType.equals("移机")) {
            mBaseInfoTabLayout.setVisibility(View.VISIBLE);
        } else {
            mBaseInfoTabLayout.setVisibility(View.GONE);
        }
        // The request starts here, after every view above is bound, because the callback writes to
        // all of them.
        initData();
    }

    private void initData() {
        reqDetail();
    }

    private void reqDetail() {
        // Empty title; no dialog appears if the activity is already going away.
        showDialog("");
        // loadId and type are concatenated as-is into the query; for example, loadId "42" from
        // menu 8 gives "/acm/req-list-detail?loadId=42&type=停机".
        String url = "/acm/req-list-detail?loadId=" + mLoadId + "&type=" + mType;
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int i, int i1, String s, String s1) {
                // Dismissed before parsing, so the dialog closes even when the body fails the null
                // check below.
                hideDialog();
                // The raw body s becomes mData. If Gson yields null, or the fragment has no
                // activity, nothing on screen updates.
                mData = new Gson().fromJson(s, InstallDetail.class);
                final Activity activity = getActivity();
                if (mData != null && activity != null) {
                    // View updates are posted with runOnUiThread, so they run on the main thread
                    // whatever thread delivers the response.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //联络信息
                            mReqPeopleText.setText(mData.getReqPeople());
                            mReqTimeText.setText(mData.getReqTime());
                            mReqNoteText.setText(mData.getReqNote());

                            //回访内容
                            mReviewPeopleText.setText(mData.getReviewer());
                            mReviewTimeText.setText(mData.getReviewTime());
                            mReviewNote.setText(mData.getReviewNotes());
                            // For "报修", the task's own note field, when it is JSON containing
                            // "note", replaces the review note set just above. A malformed note
                            // only logs the exception and leaves the earlier text.
                            if (mType.equals("报修")) {
                                String taskNote = mData.getTaskNote();//备注信息
                                if (taskNote != null && !taskNote.isEmpty()) {
                                    try {
                                        JSONObject jsonNote = new JSONObject(taskNote);
                                        if (jsonNote.has("note")) {
                                            String note = jsonNote.getString("note");
                                            mReviewNote.setText(note);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            //业主ID
                            mUserIdText.setText(mData.getClientId());
                            mNewUserIdText.setText(mData.getNewClientId());

                            //回访内容
                            String result = "";
                            if (!TextUtils.isEmpty(mTaskNote)) {
                                try {
                                    // getString throws when a key is missing, and the order of
                                    // steps matters: a note without "type" still sets the review
                                    // content text but skips the visibility change and the result
                                    // suffix, leaving the section as initView set it.
                                    JSONObject jsonNote = new JSONObject(mTaskNote);
                                    String note = jsonNote.getString("note");
                                    String type = jsonNote.getString("type");
                                    mReviewContentText.setText(note);
                                    // Only type "survery" shows the review content section; any
                                    // other value hides it, overriding the menu-based choice made
                                    // in initView.
                                    if (!TextUtils.isEmpty(type) && type.equals("survery")) {
                                        mReviewContentLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mReviewContentLayout.setVisibility(View.GONE);
                                    }
                                    String jsonResult = jsonNote.getString("result");
                                    if (!TextUtils.isEmpty(jsonResult)) {
                                        // Example: result "passed" with status "done" gives
                                        // "done-(passed)" in the status line.
                                        result = "-(" + jsonResult + ")";
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no "note" argument the review content section is always
                                // hidden, whatever the menu.
                                mReviewContentLayout.setVisibility(View.GONE);
                            }

                            //任务
                            mStatusText.setText(mData.getStatus() + result);
                            mTitleText.setText(mData.getTitle());

                            //详情
                            mDetailNameText.setText(mData.getName());
                            mAddressText.setText(mData.getAddress());
                            mContactText.setText(mData.getOnDuty());
                            mContactNumberText.setText(mData.getOnDutyTel());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself and dims the other, then swaps which of the content text and
        // the base-info layout is visible.
        switch (v.getId()) {
            case R.id.tv_base_info:
                mBaseInfoText.setTextColor(getResources().getColor(R.color.white));
                mBaseInfoText.setBackgroundResource(R.drawable.case_btn_rect_style);
                mOldInfoText.setTextColor(getResources().getColor(R.color.color_black));
                mOldInfoText.setBackground(null);
                mContentText.setVisibility(View.GONE);
                mBaseInfoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_old_info:
                mBaseInfoText.setTextColor(getResources().getColor(R.color.color_black));
                mBaseInfoText.setBackground(null);
                mOldInfoText.setTextColor(getResources().getColor(R.color.white));
                mOldInfoText.setBackgroundResource(R.drawable.case_btn_rect_style);
                // Content is read at click time, so a click before the response arrives shows an
                // empty string.
                mContentText.setText(mData == null ? "" : mData.getContent());
                mContentText.setVisibility(View.VISIBLE);
                mBaseInfoLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void showDialog(String title) {
        // Returns without creating a dialog when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so this check is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity().isDestroyed()) {
                return;
            }
        }
        // Dismisses any earlier dialog so a repeated call doesn't leave one on screen with no
        // reference to it.
        this.hideDialog();
        mDialog = new ProgressDialog(getActivity(),
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        mDialog.setTitle(title);
        // The user can dismiss it by touching outside; mDialog still holds the reference until
        // hideDialog clears it.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public void hideDialog() {
        // A second call after dismissal does nothing, because the field is cleared to null.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
