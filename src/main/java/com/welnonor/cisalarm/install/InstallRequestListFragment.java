/*
 * Shows a server-fetched list of requests for the current menu, lets the user sort it by status or
 * by task note, and opens a detail screen for a tapped row. onCreateView copies the menu index and
 * service binder from CisHomeActivity's static fields, builds the views and binds an adapter to
 * mData. onResume, re-showing the fragment and setFilterData all go through reqUserTask.
 * reqUserTask builds a query URL, shows a progress dialog, and on response refills mData and
 * reports the count to the parent InstallFragment. The isDataLoading flag and the single mDialog
 * field are shared between the request path and its response callback.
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
import android.widget.ListView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.view.CustomHorizontalScrollView;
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

public class InstallRequestListFragment extends Fragment implements View.OnClickListener {

    private LinearLayout mStatusLayout;
    private ImageView mStatusSortIV;
    private LinearLayout mSurveyStatusLayout;
    private ImageView mSurveyStatusSortIV;
    private ListView mListView;
    private CustomHorizontalScrollView customHorizontalScrollView;

    private ArrayList<InstallReq> mData;
    private InstallAdapter mAdapter;
    private ProgressDialog mDialog;
    /**
     * Menu index copied from CisHomeActivity in onCreateView. It picks the request type in
     * reqUserTask and the survey-status column visibility, and it is passed to the adapter.
     * Indices outside the switch cases add no type value.
     */
    private int mMenuIndex = 6;

    /**
     * Direction the next click on the matching header applies: true means the next click sorts
     * ascending and then flips the flag to false.
     */
    private boolean mStatusOrderByAsc = true;
    private boolean mSurveyStatusOrderByAsc = true;

    private CaService.ServiceBinder mBinder = null;
    /**
     * Set before a request is sent and cleared only in its response callback. While it is set,
     * further reqUserTask calls return at once, so a filter sent during a load is dropped rather
     * than queued.
     */
    private boolean isDataLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_request_list, container, false);
        // Both values are read once here from static fields of the host activity, since mMenuIndex
        // is assigned nowhere else. mBinder may be null, in which case reqUserTask sends an empty
        // username.
        mMenuIndex = CisHomeActivity.mCurrentMenu;
        mBinder = CisHomeActivity.mSvrBinder;
        // initView must run before initData, because initData sets the adapter on the mListView
        // found there.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mStatusLayout = (LinearLayout) view.findViewById(R.id.ll_status);
        mStatusSortIV = (ImageView) view.findViewById(R.id.iv_status_sort);
        mStatusLayout.setOnClickListener(this);

        mSurveyStatusLayout = (LinearLayout) view.findViewById(R.id.ll_survey_status);
        mSurveyStatusSortIV = (ImageView) view.findViewById(R.id.iv_survey_status_sort);
        mSurveyStatusLayout.setOnClickListener(this);
        customHorizontalScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.sv_horizontal);

        // The survey-status sort header is shown only for menu indices 6 and 7.
        if (mMenuIndex == 6 || mMenuIndex == 7) {
            mSurveyStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mSurveyStatusLayout.setVisibility(View.GONE);
        }

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes mData directly, which lines up because the adapter shows that
                // same list and no header views are added here.
                String reqId = mData.get(position).getId();
                Intent intent = new Intent(getActivity(), InstallDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the request id under the key LOADID, the task note,
                // and the fixed type reqInstall.
                bundle.putString("LOADID", reqId);
                bundle.putString("note", mData.get(position).getTaskNote());
                bundle.putString("type","reqInstall");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new InstallAdapter(getContext(), mData, mMenuIndex);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads with every filter empty. encodeParam returns an empty string
        // unchanged, so each filter parameter goes out with no value.
        reqUserTask("","","","","","","");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible reloads. Show and hide transactions do not call onResume, so
        // this covers returning to an already added fragment.
        if (hidden) return;

        reqUserTask("","","","","","","");
    }

    @Override
    public void onDestroyView() {
        // Dismisses any progress dialog before the view goes away, so a pending request's dialog
        // is not left showing.
        hideDialog();
        super.onDestroyView();
    }

    /**
     * URL-encodes a query value as UTF-8 and turns the form-style plus for spaces into %20; for
     * example a b+c becomes a+b%2Bc and then a%20b%2Bc. Null is returned as null, which the string
     * concatenation in reqUserTask renders as the text null. The catch branch falls back to the
     * raw value.
     */
    private static String encodeParam(String value) {
        if (value == null) return value;
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Public entry for the filter UI, subject to the same in-flight guard as the automatic
     * reloads.
     */
    public void setFilterData(String assignId, String taskId, String loadId, String status, String name, String addr, String phone) {
        reqUserTask(assignId, taskId, loadId, status, name, addr, phone);
    }

    private void reqUserTask(String assignId, String taskId,String loadId,String status,String name,String addr,String phone) {
        if (isDataLoading) return;
        isDataLoading = true;

        showDialog("");

        String reqUrl = "/acm/req-dev-list?type=";

        // Appends the request type chosen by the menu index; for example, index 7 gives the second
        // listed type. Any other index leaves the type parameter empty.
        switch (mMenuIndex) {
            case 6:
                reqUrl += "装机";
                break;
            case 7:
                reqUrl += "移机";
                break;
            case 8:
                reqUrl += "停机";
                break;
            case 9:
                reqUrl += "复机";
                break;
            case 10:
                reqUrl += "报修";
                break;
            case 17:
                reqUrl += "巡检";
                break;
        }

        String username = "";

        if (mBinder!=null){
            username = mBinder.getUserName();
        }

        // Filter arguments map to server parameters in order: assignId to userId, taskId to reqId,
        // loadId to reqTime, status to status, name to name, addr to address and phone to contact.
        reqUrl += "&username="+username;
        reqUrl += "&userId=" + encodeParam(assignId);
        reqUrl += "&reqId=" + encodeParam(taskId);
        reqUrl += "&reqTime=" + encodeParam(loadId);
        reqUrl += "&status=" + encodeParam(status);
        reqUrl += "&name=" + encodeParam(name);
        reqUrl += "&address=" + encodeParam(addr);
        reqUrl += "&contact=" + encodeParam(phone);


        ThingsSDK.RequestEx(".", reqUrl, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int requestId, final String content, String tag) {
                // The flag and dialog are reset before the content is checked. An empty or
                // unparsable response therefore still ends the loading state, and the previous
                // list stays on screen.
                isDataLoading = false;
                hideDialog();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        Gson gson = new Gson();
                        java.lang.reflect.Type listType = new TypeToken<List<InstallReq>>() {}.getType();
                        // The TypeToken lets Gson keep the element type of the generic list. A
                        // JSON array of request objects is expected.
                        final ArrayList<InstallReq> list = gson.fromJson(content, listType);
                        // The list is refilled in place because the adapter holds this same list
                        // object. Replacing it would leave the adapter showing the old data.
                        // The result count goes to the parent as the fourth tab count. The other
                        // three counts are sent as 0.
                        final int count = list.size();
                        // The list change and the adapter notification are posted to the UI
                        // thread, where the adapter expects its data to change.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mData.clear();
                                mData.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                ((InstallFragment) getParentFragment()).setTabCount(0, 0, 0, count);
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_status:
                reSortStatus();
                break;
            case R.id.ll_survey_status:
                reSurveySortStatus();
                break;
        }
    }

    /**
     * Toggles the status sort. When mStatusOrderByAsc is true, the list is sorted A to Z by status
     * string and shows the down triangle; the flag then flips, so the next click sorts Z to A with
     * the up triangle. The sort is in place on mData, so only a notify is needed, and the next
     * reload brings back the server order.
     */
    private void reSortStatus() {
        if (mStatusOrderByAsc) {
            mStatusSortIV.setImageResource(R.mipmap.down_triangle);
            mStatusOrderByAsc = false;
            Collections.sort(mData, new Comparator<InstallReq>() {
                @Override
                public int compare(InstallReq o1, InstallReq o2) {
                    String status1 = o1.getStatus();
                    String status2 = o2.getStatus();
                    return status1.compareTo(status2);
                }
            });
        } else {
            mStatusSortIV.setImageResource(R.mipmap.up_triangle);
            mStatusOrderByAsc = true;
            Collections.sort(mData, new Comparator<InstallReq>() {
                @Override
                public int compare(InstallReq o1, InstallReq o2) {
                    String status1 = o1.getStatus();
                    String status2 = o2.getStatus();
                    return status2.compareTo(status1);
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same toggle as reSortStatus, but keyed on the task note and using its own direction flag, so
     * the two columns keep independent directions.
     */
    private void reSurveySortStatus() {
        if (mSurveyStatusOrderByAsc) {
            mSurveyStatusSortIV.setImageResource(R.mipmap.down_triangle);
            mSurveyStatusOrderByAsc = false;
            Collections.sort(mData, new Comparator<InstallReq>() {
                @Override
                public int compare(InstallReq o1, InstallReq o2) {
                    String note1 = o1.getTaskNote();
                    String note2 = o2.getTaskNote();
                    return note1.compareTo(note2);
                }
            });
        } else {
            mSurveyStatusSortIV.setImageResource(R.mipmap.up_triangle);
            mSurveyStatusOrderByAsc = true;
            Collections.sort(mData, new Comparator<InstallReq>() {
                @Override
                public int compare(InstallReq o1, InstallReq o2) {
                    String note1 = o1.getTaskNote();
                    String note2 = o2.getTaskNote();
                    return note2.compareTo(note1);
                }
            });
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Skips showing when the fragment has no activity or the activity is finishing.
     */
    public void showDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // isDestroyed exists only from API 17, so the destroyed check is limited to those
        // versions.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(getActivity().isDestroyed()) return;
        }

        // Closes any earlier dialog first, so mDialog only ever refers to one showing dialog.
        hideDialog();
        mDialog = new ProgressDialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        mDialog.setTitle(msg);
        // Tapping outside closes the dialog but neither cancels the request nor clears
        // isDataLoading.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Does nothing when no dialog is held. Nulling the field makes a second call a no-op.
     */
    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
