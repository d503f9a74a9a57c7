/*
 * Hosts one work-order screen whose kind is set by the home activity's current menu index. That
 * index picks the title, which of four tabs are visible, which rights are checked and the type
 * string each list receives. Each tab (survey, main list, test, request) gets a child fragment
 * that changeFragment creates lazily, adds once to the container and afterwards only hides or
 * shows, driven by mCurrentTabIndex and mFormerTabIndex. A search dialog passes filter fields to
 * the current tab's fragment, and one shared date popup fills its date fields. initView runs
 * before initData because switchLayout, called from changeFragment, styles the labels that
 * initView binds.
 */
package com.welnonor.cisalarm.install;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;

import java.util.Calendar;

public class InstallFragment extends CisBaseFragment implements View.OnClickListener {
    /**
     * Tab shown now, 0 to 3: survey, main list, test, request. It indexes mFragmentList and
     * decides which label switchLayout highlights and which fields the search dialog shows.
     */
    private int mCurrentTabIndex = 0;
    /**
     * Tab shown before the last switch, so changeFragment knows which fragment to hide. It starts
     * at 0, matching mCurrentTabIndex.
     */
    private int mFormerTabIndex = 0;
    /**
     * One slot per tab, filled lazily by changeFragment. A null slot means that tab's fragment has
     * never been created, either because it was never opened or because the right check refused
     * it.
     */
    private Fragment[] mFragmentList;
    private TextView mInstallTv, mTestTv, mSurveyTv, mRequestTv;
    private AlertDialog mAlertDialog;
    private LinearLayout mTaskIdLayout, mStatusLayout, mReqTimeLayout, mReqIdLayout;
    private LinearLayout mNameLayout, mAddressLayout, mContactLayout, mSurveyorLayout, mAssignTimeLayout;
    private EditText mTaskIdEdit, mAddressEdit, mNameEdit, mContactEdit, mSurveyorEdit, mAssignTimeEdit;
    private EditText mReqIdEdit, mUserIdEdit, mStatusEdit, mReqTimeEdit;
    private PopupWindow mDateWindow;
    /**
     * Defaults to 6 but is overwritten from CisHomeActivity.mCurrentMenu in onCreateView before
     * initView reads it.
     */
    private int mMenuIndex = 6;
    private String mTitle;
    /**
     * Request code for the request activity. onActivityResult matches it and reacts only to
     * RESULT_OK.
     */
    private static final int REQ_APPLICATION = 0x00;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install, container, false);
        // The menu index is read before initView and initData, since both branch on it.
        mMenuIndex = CisHomeActivity.mCurrentMenu;
        // Must come first: initData ends in changeFragment, and switchLayout then styles the tab
        // labels bound here.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The two toolbar icons, search and new request, are built in code and placed in the
        // right_layout area, aligned right and centred vertically.
        RelativeLayout searchLayout = (RelativeLayout) view.findViewById(R.id.right_layout);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        searchLayout.setPadding(0, 0, 10, 0);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        ImageView searchButton = new ImageView(getContext());
        searchButton.setImageResource(R.mipmap.icon_query);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setPadding(0, 0, 15, 0);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so the EditText fields are rebound each time
                // and any earlier input is not kept.
                initSearchDialog();
            }
        });
        layout.addView(searchButton);
        ImageView reqButton = new ImageView(getContext());
        reqButton.setImageResource(R.mipmap.icon_request);
        reqButton.setVisibility(View.VISIBLE);
        reqButton.setPadding(0, 0, 15, 0);
        reqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request right checked depends on the menu. A menu index outside this list
                // passes the check and opens the request screen directly.
                if ((mMenuIndex == 6 && !CisHomeActivity.mSvrBinder.checkRight("装机申请")) ||
                        (mMenuIndex == 7 && !CisHomeActivity.mSvrBinder.checkRight("移机申请")) ||
                        (mMenuIndex == 8 && !CisHomeActivity.mSvrBinder.checkRight("停机申请")) ||
                        (mMenuIndex == 9 && !CisHomeActivity.mSvrBinder.checkRight("复机申请")) ||
                        (mMenuIndex == 10 && !CisHomeActivity.mSvrBinder.checkRight("维修申请")) ||
                        (mMenuIndex == 17 && !CisHomeActivity.mSvrBinder.checkRight("巡检申请"))) {
                    Toast.makeText(getActivity(), getString(R.string.not_the_right_info),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Started for a result so that onActivityResult can re-run changeFragment when the
                // request screen returns RESULT_OK.
                startActivityForResult(new Intent(getContext(), InstallReqActivity.class), REQ_APPLICATION);
            }
        });
        layout.addView(reqButton);
        searchLayout.addView(layout);
        mRequestTv = (TextView) view.findViewById(R.id.tv_request);
        mRequestTv.setOnClickListener(this);
        mSurveyTv = (TextView) view.findViewById(R.id.tv_survey);
        mSurveyTv.setOnClickListener(this);
        mInstallTv = (TextView) view.findViewById(R.id.tv_install);
        mInstallTv.setOnClickListener(this);
        mTestTv = (TextView) view.findViewById(R.id.tv_test);
        mTestTv.setOnClickListener(this);
        // Default title. It remains in place when the menu index matches none of the cases below,
        // and in that case both optional tabs keep their layout visibility.
        mTitle = getString(R.string.main_menu_install);
        // Menus 6 and 7 show all four tabs, menu 9 hides only the survey tab, and menus 8, 10 and
        // 17 keep just the main and request tabs. These visibilities line up with the menus that
        // the tab 0 and tab 2 right checks in changeFragment name.
        switch (mMenuIndex) {
            case 6:
                mTitle = getString(R.string.main_menu_install);
                mSurveyTv.setVisibility(View.VISIBLE);
                mTestTv.setVisibility(View.VISIBLE);
                break;
            case 7:
                mTitle = getString(R.string.main_menu_uninstall);
                mSurveyTv.setVisibility(View.VISIBLE);
                mTestTv.setVisibility(View.VISIBLE);
                break;
            case 8:
                mTitle = getString(R.string.main_menu_stop_machine);
                mSurveyTv.setVisibility(View.GONE);
                mTestTv.setVisibility(View.GONE);
                break;
            case 9:
                mTitle = getString(R.string.main_menu_start_machine);
                mSurveyTv.setVisibility(View.GONE);
                mTestTv.setVisibility(View.VISIBLE);
                break;
            case 10:
                mTitle = getString(R.string.main_menu_fix);
                mSurveyTv.setVisibility(View.GONE);
                mTestTv.setVisibility(View.GONE);
                break;
            case 17:
                mTitle = getString(R.string.inspection);
                mSurveyTv.setVisibility(View.GONE);
                mTestTv.setVisibility(View.GONE);
                break;
        }
        mTitleView.setText(mTitle);
        // The main tab label carries the menu title. setTabCount reuses mTitle to rebuild this
        // label with or without a count.
        mInstallTv.setText(mTitle);
        // The date popup is built once per view and shared by both date fields of every search
        // dialog opened later.
        initPopupWindow();
    }

    @Override
    protected void initData() {
        mFragmentList = new Fragment[4];
        // Picks the first tab, in the order survey, main list, test, request, for which this
        // menu's list right is granted. If no right matches, the index keeps its current value,
        // which is 0 on a fresh instance.
        if ((mMenuIndex == 6 && CisHomeActivity.mSvrBinder.checkRight("装机勘查现场列表")) || (mMenuIndex == 7 && CisHomeActivity.mSvrBinder.checkRight("移机勘查现场列表"))) {
            mCurrentTabIndex = 0;
        } else if ((mMenuIndex == 6 && CisHomeActivity.mSvrBinder.checkRight("装机列表")) || (mMenuIndex == 7 && CisHomeActivity.mSvrBinder.checkRight("移机列表")) || (mMenuIndex == 8 && CisHomeActivity.mSvrBinder.checkRight("停机列表")) || (mMenuIndex == 9 && CisHomeActivity.mSvrBinder.checkRight("复机列表")) || (mMenuIndex == 10 && CisHomeActivity.mSvrBinder.checkRight("维修列表")) || (mMenuIndex == 17 && CisHomeActivity.mSvrBinder.checkRight("巡检列表"))) {
            mCurrentTabIndex = 1;
        } else if ((mMenuIndex == 6 && CisHomeActivity.mSvrBinder.checkRight("装机测试列表")) || (mMenuIndex == 7 && CisHomeActivity.mSvrBinder.checkRight("移机测试列表")) || (mMenuIndex == 9 && CisHomeActivity.mSvrBinder.checkRight("复机测试列表"))) {
            mCurrentTabIndex = 2;
        } else if ((mMenuIndex == 6 && CisHomeActivity.mSvrBinder.checkRight("装机申请列表")) || (mMenuIndex == 7 && CisHomeActivity.mSvrBinder.checkRight("移机申请列表")) || (mMenuIndex == 8 && CisHomeActivity.mSvrBinder.checkRight("停机申请列表")) || (mMenuIndex == 9 && CisHomeActivity.mSvrBinder.checkRight("复机申请列表")) || (mMenuIndex == 10 && CisHomeActivity.mSvrBinder.checkRight("维修申请列表")) || (mMenuIndex == 17 && CisHomeActivity.mSvrBinder.checkRight("巡检申请列表"))) {
            mCurrentTabIndex = 3;
        }

        // A "currentTab" argument overrides the rights-based choice. Bundle.getInt returns 0 when
        // the key is absent, so arguments lacking that key select the survey tab.
        if (getArguments() != null) {
            mCurrentTabIndex = this.getArguments().getInt("currentTab");
        }
        // Menus 8, 9, 10 and 17 have no survey tab, and changeFragment's tab 0 right check covers
        // only menus 6 and 7, so this guard stops a survey list from being created for them. The
        // fragment then shows no list until a tab is tapped.
        if (mCurrentTabIndex == 0 && (mMenuIndex == 8 || mMenuIndex == 9 || mMenuIndex == 10 || mMenuIndex == 17)) {
            Toast.makeText(getActivity(), getString(R.string.not_the_right_info),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        changeFragment();
    }

    @Override
    public void onClick(View v) {
        // Each tab label sets the target index and calls changeFragment, which performs the right
        // check and may refuse. The left_img case hands navigation back to the home activity.
        switch (v.getId()) {
            case R.id.left_img:
                ((CisHomeActivity) getActivity()).changeMenuItem(16);
                break;
            case R.id.tv_request:
                mCurrentTabIndex = 3;
                changeFragment();
                break;
            case R.id.tv_survey:
                mCurrentTabIndex = 0;
                changeFragment();
                break;
            case R.id.tv_install:
                mCurrentTabIndex = 1;
                changeFragment();
                break;
            case R.id.tv_test:
                mCurrentTabIndex = 2;
                changeFragment();
                break;
        }
    }

    private void initSearchDialog() {
        // Non-cancelable, so the dialog closes only through its ok or cancel buttons.
        mAlertDialog = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert).create();
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_install_dialog_search, null);
        // Zero spacing makes the inflated layout fill the dialog without the default padding.
        mAlertDialog.setView(view, 0, 0, 0, 0);
        mAlertDialog.show();
        // Cleared after show(), because an AlertDialog sets this flag by default and it keeps the
        // soft keyboard from opening for the EditText fields.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        mUserIdEdit = (EditText) view.findViewById(R.id.edt_user_id);
        mTaskIdLayout = (LinearLayout) view.findViewById(R.id.ll_task_id);
        mTaskIdEdit = (EditText) view.findViewById(R.id.edt_task_id);
        mReqIdLayout = (LinearLayout) view.findViewById(R.id.ll_req_id);
        mReqIdEdit = (EditText) view.findViewById(R.id.edt_req_id);
        mReqTimeLayout = (LinearLayout) view.findViewById(R.id.ll_req_time);
        mReqTimeEdit = (EditText) view.findViewById(R.id.edt_req_time);
        mReqTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored below the dialog title rather than below the tapped field.
                // The tab index, not the field, decides where the picked date goes.
                mDateWindow.showAsDropDown(titleTv, 0, 0);
            }
        });
        mStatusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
        mStatusEdit = (EditText) view.findViewById(R.id.edt_status);
        mNameLayout = (LinearLayout) view.findViewById(R.id.ll_name);
        mNameEdit = (EditText) view.findViewById(R.id.edt_name);
        mAddressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
        mAddressEdit = (EditText) view.findViewById(R.id.edt_address);
        mContactLayout = (LinearLayout) view.findViewById(R.id.ll_contact);
        mContactEdit = (EditText) view.findViewById(R.id.edt_contact);
        mSurveyorLayout = (LinearLayout) view.findViewById(R.id.ll_surveyor);
        mSurveyorEdit = (EditText) view.findViewById(R.id.edt_surveyor);
        mAssignTimeLayout = (LinearLayout) view.findViewById(R.id.ll_assign_time);
        mAssignTimeEdit = (EditText) view.findViewById(R.id.edt_assign_time);
        mAssignTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDateWindow.showAsDropDown(titleTv, 0, 0);
            }
        });
        // The request tab (3) filters by request time and status, the task tabs by task id,
        // surveyor and assign time. Name, address and contact are shown in both cases.
        if (mCurrentTabIndex == 3) {
            mTaskIdLayout.setVisibility(View.GONE);
            mReqTimeLayout.setVisibility(View.VISIBLE);
            mStatusLayout.setVisibility(View.VISIBLE);
            mNameLayout.setVisibility(View.VISIBLE);
            mAddressLayout.setVisibility(View.VISIBLE);
            mContactLayout.setVisibility(View.VISIBLE);
            mSurveyorLayout.setVisibility(View.GONE);
            mAssignTimeLayout.setVisibility(View.GONE);
        } else {
            mTaskIdLayout.setVisibility(View.VISIBLE);
            mReqTimeLayout.setVisibility(View.GONE);
            mStatusLayout.setVisibility(View.GONE);
            mNameLayout.setVisibility(View.VISIBLE);
            mAddressLayout.setVisibility(View.VISIBLE);
            mContactLayout.setVisibility(View.VISIBLE);
            mSurveyorLayout.setVisibility(View.VISIBLE);
            mAssignTimeLayout.setVisibility(View.VISIBLE);
        }
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        // The filter goes to whichever tab is current when ok is pressed. The field set shown was
        // chosen when the dialog opened, and both depend on the same index.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the filter is applied, so it also closes when no
                // fragment exists to receive the filter.
                mAlertDialog.dismiss();
                // The filter is sent to the current tab's fragment, if changeFragment has created
                // it. Tab 3 holds an InstallRequestListFragment and the
                // others hold a SurveyListFragment, so the cast follows the index.
                if (mFragmentList[mCurrentTabIndex] == null) {
                    return;
                }
                if (mCurrentTabIndex == 3) {
                    // Each value is trimmed, so a field holding only spaces arrives as an empty
                    // string.
                    String reqId = mReqIdEdit.getText().toString().trim();
                    String userId = mUserIdEdit.getText().toString().trim();
                    String reqTime = mReqTimeEdit.getText().toString().trim();
                    String status = mStatusEdit.getText().toString().trim();
                    String name = mNameEdit.getText().toString().trim();
                    String address = mAddressEdit.getText().toString().trim();
                    String contact = mContactEdit.getText().toString().trim();
                    ((InstallRequestListFragment) mFragmentList[mCurrentTabIndex]).setFilterData(userId, reqId, reqTime, status, name, address, contact);
                } else {
                    String taskId = mTaskIdEdit.getText().toString().trim();
                    String userId = mUserIdEdit.getText().toString().trim();
                    String name = mNameEdit.getText().toString().trim();
                    String address = mAddressEdit.getText().toString().trim();
                    String contact = mContactEdit.getText().toString().trim();
                    // The request id field is read on this branch as well. Its layout visibility
                    // is never changed here, so it shows as the dialog layout defines it.
                    String reqId = mReqIdEdit.getText().toString().trim();
                    String surveyor = mSurveyorEdit.getText().toString().trim();
                    String assignTime = mAssignTimeEdit.getText().toString().trim();
                    ((SurveyListFragment) mFragmentList[mCurrentTabIndex]).setFilterData(reqId, userId, name, address, contact, taskId, surveyor, assignTime);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
    }

    private void initPopupWindow() {
        View popupWindowView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_date_dialog, null, true);
        // The fourth argument makes the popup focusable, so it takes input away from the dialog
        // while it is open.
        mDateWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        DatePicker picker = (DatePicker) popupWindowView.findViewById(R.id.dataPicker);
        // The picker starts at today's date taken from the device calendar.
        Calendar calendar = Calendar.getInstance();
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The popup closes as soon as the picked date changes.
                        mDateWindow.dismiss();
                        // Month is zero-based in DatePicker, so 1 is added. Month and day are
                        // padded to two digits as yyyy-MM-dd: monthOfYear 0 becomes "01", day 9
                        // becomes "09" and day 12 stays "12".
                        String time = "" + year + "-" + ((monthOfYear + 1) >= 10 ? "" + (monthOfYear + 1) : "0" + (monthOfYear + 1)) + "-" + ((dayOfMonth >= 10) ? "" + dayOfMonth : "0" + dayOfMonth);
                        // Both date fields share this one popup. The target is chosen by the
                        // current tab at pick time, not by which field was tapped. This matches
                        // the dialog, which shows only req time on tab 3 and only assign time
                        // otherwise.
                        if (mCurrentTabIndex == 3) {
                            mReqTimeEdit.setText(time);
                        } else {
                            mAssignTimeEdit.setText(time);
                        }
                    }
                });

        // A transparent background is set. Together with touchable true and outside touches off,
        // this governs how touches reach the popup.
        mDateWindow.setBackgroundDrawable(new ColorDrawable(0x00));
        mDateWindow.setOutsideTouchable(false);
        mDateWindow.setTouchable(true);
        // The picker's header is stripped after init so the popup shows only the calendar part.
        hideDatePickerHeader(picker);
    }

    private void changeFragment() {
        // A child fragment manager is used, so the tab fragments belong to this fragment and live
        // in its R.id.container.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // Creation happens only the first time a tab is opened. Later calls reuse the same
        // instance, keeping its state and any filter already applied.
        if (mFragmentList[mCurrentTabIndex] == null) {
            switch (mCurrentTabIndex) {
                case 0:
                    // If the right is missing, the method returns before committing. The previous
                    // fragment stays visible and the labels are not restyled, while
                    // mCurrentTabIndex already holds the refused index.
                    if ((mMenuIndex == 6 && !CisHomeActivity.mSvrBinder.checkRight("装机勘查现场列表")) || (mMenuIndex == 7 && !CisHomeActivity.mSvrBinder.checkRight("移机勘查现场列表"))) {
                        Toast.makeText(getActivity(), getString(R.string.not_the_right_info),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Tabs 0 to 2 share SurveyListFragment and differ only in the "type" string
                    // put in the bundle. The else branch covers every menu other than 6.
                    mFragmentList[0] = new SurveyListFragment();
                    if(mMenuIndex == 6) {
                        bundle.putString("type", "surs-ld");
                    } else {
                        bundle.putString("type", "surs-rm");
                    }
                    break;
                case 1:
                    if ((mMenuIndex == 6 && !CisHomeActivity.mSvrBinder.checkRight("装机列表")) || (mMenuIndex == 7 && !CisHomeActivity.mSvrBinder.checkRight("移机列表")) || (mMenuIndex == 8 && !CisHomeActivity.mSvrBinder.checkRight("停机列表")) || (mMenuIndex == 9 && !CisHomeActivity.mSvrBinder.checkRight("复机列表")) || (mMenuIndex == 10 && !CisHomeActivity.mSvrBinder.checkRight("维修列表")) || (mMenuIndex == 17 && !CisHomeActivity.mSvrBinder.checkRight("巡检列表"))) {
                        Toast.makeText(getActivity(), getString(R.string.not_the_right_info),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each supported menu gets its own type string. The final else serves menu 17
                    // and any other index that passes the check.
                    mFragmentList[1] = new SurveyListFragment();
                    if(mMenuIndex == 6) {
                        bundle.putString("type", "install");
                    } else if(mMenuIndex == 7) {
                        bundle.putString("type", "shifting");
                    } else if(mMenuIndex == 8) {
                        bundle.putString("type", "stop");
                    } else if(mMenuIndex == 9) {
                        bundle.putString("type", "run");
                    } else if(mMenuIndex == 10) {
                        bundle.putString("type", "trouble");
                    } else {
                        bundle.putString("type", "inspect");
                    }
                    break;
                case 2:
                    if ((mMenuIndex == 6 && !CisHomeActivity.mSvrBinder.checkRight("装机测试列表")) || (mMenuIndex == 7 && !CisHomeActivity.mSvrBinder.checkRight("移机测试列表")) || (mMenuIndex == 9 && !CisHomeActivity.mSvrBinder.checkRight("复机测试列表"))) {
                        Toast.makeText(getActivity(), getString(R.string.not_the_right_info),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Menu 9 and any index other than 6 or 7 fall to the last type string.
                    mFragmentList[2] = new SurveyListFragment();
                    if(mMenuIndex == 6) {
                        bundle.putString("type", "test-ld");
                    } else if(mMenuIndex == 7){
                        bundle.putString("type", "test-rm");
                    }else {
                        bundle.putString("type", "test-rn");
                    }
                    break;
                case 3:
                    if ((mMenuIndex == 6 && !CisHomeActivity.mSvrBinder.checkRight("装机申请列表")) || (mMenuIndex == 7 && !CisHomeActivity.mSvrBinder.checkRight("移机申请列表")) || (mMenuIndex == 8 && !CisHomeActivity.mSvrBinder.checkRight("停机申请列表")) || (mMenuIndex == 9 && !CisHomeActivity.mSvrBinder.checkRight("复机申请列表")) || (mMenuIndex == 10 && !CisHomeActivity.mSvrBinder.checkRight("维修申请列表")) || (mMenuIndex == 17 && !CisHomeActivity.mSvrBinder.checkRight("巡检申请列表"))) {
                        Toast.makeText(getActivity(), getString(R.string.not_the_right_info),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The request list gets an empty bundle, since no type is put for tab 3.
                    mFragmentList[3] = new InstallRequestListFragment();
                    break;
            }
            // Arguments are set before the fragment is added, as Fragment requires before it is
            // attached.
            mFragmentList[mCurrentTabIndex].setArguments(bundle);
            transaction.add(R.id.container, mFragmentList[mCurrentTabIndex]);
        }

        // On the very first switch the former slot can still be null (for example when startup
        // lands on tab 1 and slot 0 was never filled), so there is nothing to hide.
        if (mFragmentList[mFormerTabIndex] == null) {
            transaction.show(mFragmentList[mCurrentTabIndex]).commit();
        } else {
            transaction.hide(mFragmentList[mFormerTabIndex]).show(mFragmentList[mCurrentTabIndex]).commit();
        }
        // The former index is updated only after a successful commit, so the next switch hides the
        // fragment that is actually shown.
        mFormerTabIndex = mCurrentTabIndex;
        switchLayout();
    }

    /**
     * Only the current tab's label gets a count in brackets, and the other labels are reset to
     * plain text. Which of the four counts is shown therefore depends on the tab selected when this is
     * called.
     */
    public void setTabCount(int surveyCount, int installCount, int testCount, int requestCount) {
        // Example: with tab 2 current, a call with counts 5, 8, 3 and 1 gives the test label
        // "测试[3]" and resets the other three labels to plain text. The survey, install and request
        // counts are ignored.
        switch (mCurrentTabIndex) {
            case 0:
                mSurveyTv.setText("勘查现场" + "[" + surveyCount + "]");
                mInstallTv.setText(mTitle);
                mTestTv.setText("测试");
                mRequestTv.setText("申请");
                break;
            case 1:
                mSurveyTv.setText("勘查现场");
                mInstallTv.setText(mTitle + "[" + installCount + "]");
                mTestTv.setText("测试");
                mRequestTv.setText("申请");
                break;
            case 2:
                mSurveyTv.setText("勘查现场");
                mInstallTv.setText(mTitle);
                mTestTv.setText("测试" + "[" + testCount + "]");
                mRequestTv.setText("申请");
                break;
            case 3:
                mSurveyTv.setText("勘查现场");
                mInstallTv.setText(mTitle);
                mTestTv.setText("测试");
                mRequestTv.setText("申请" + "[" + requestCount + "]");
                break;
        }
    }

    private void switchLayout() {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first, or the indicator would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.tab_indictor);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The current tab gets the title-bar colour and the indicator under its text. The other
        // labels get the light black colour and lose the indicator. One drawable instance is
        // shared because only one label receives it.
        mSurveyTv.setTextColor(mCurrentTabIndex == 0 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mSurveyTv.setCompoundDrawables(null, null, null, mCurrentTabIndex == 0 ? drawable : null);
        mInstallTv.setTextColor(mCurrentTabIndex == 1 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mInstallTv.setCompoundDrawables(null, null, null, mCurrentTabIndex == 1 ? drawable : null);
        mTestTv.setTextColor(mCurrentTabIndex == 2 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mTestTv.setCompoundDrawables(null, null, null, mCurrentTabIndex == 2 ? drawable : null);
        mRequestTv.setTextColor(mCurrentTabIndex == 3 ? getResources().getColor(R.color.color_titlebar_bg) : getResources().getColor(R.color.color_black_light));
        mRequestTv.setCompoundDrawables(null, null, null, mCurrentTabIndex == 3 ? drawable : null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request screen triggers anything. Cancelled returns
        // and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_APPLICATION:
                    // The current tab's fragment already exists, so it is re-shown rather than
                    // recreated. After a refused switch it can be null, in which case the right
                    // check runs again.
                    changeFragment();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Walks into the DatePicker's own view tree by position and by framework id names looked up at
     * runtime, and hides the header view when one of those names matches.
     */
    private void hideDatePickerHeader(DatePicker picker) {
        // The first child is taken as the root container. If it is missing, nothing is changed.
        ViewGroup rootView = (ViewGroup) picker.getChildAt(0);
        if (rootView == null)
            return;
        View headerView = rootView.getChildAt(0);
        if (headerView == null)
            return;

        // getIdentifier returns 0 when the name does not exist in the framework resources. That
        // cannot equal the header's id, so the branch is skipped and the next name is tried.
        int headerId = getContext().getResources().getIdentifier("day_picker_selector_layout", "id", "android");

        if (headerId == headerView.getId()) {
            headerView.setVisibility(View.GONE);

            // shrink the root to its content
            {
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                rootView.setLayoutParams(params);
            }

            // shrink the pager and its first child to their content
            {
                // The second child of the root is cast to ViewGroup and its first child is read.
                // These are used without null or type checks, so this block relies on the
                // framework layout matching the looked-up header id.
                ViewGroup yearViewPager = (ViewGroup) rootView.getChildAt(1);
                ViewGroup.LayoutParams params = yearViewPager.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                yearViewPager.setLayoutParams(params);

                View dayPickerView = yearViewPager.getChildAt(0);
                params = dayPickerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                dayPickerView.setLayoutParams(params);
            }
        } else {
            // Fallback for a layout where the header carries a different framework id. Here the
            // header is only hidden, and no widths are changed.
            headerId = getContext().getResources().getIdentifier("date_picker_header", "id", "android");
            if (headerId == headerView.getId()) {
                headerView.setVisibility(View.GONE);
            }
        }
    }
}
