/*
 * Fetches the log records of one load through ThingsSDK.RequestEx and lists them with
 * TransferLogAdapter. onCreateView reads the LOADID argument and the current menu. initData then
 * reads TYPE, wires the list, adapter and layout manager, and sends the first request.
 * onHiddenChanged repeats the request each time the fragment is shown again. Each request shows a
 * progress dialog that the response hides, and a parsed response replaces the contents of the
 * shared mData on the UI thread. The fragment needs arguments holding LOADID and TYPE.
 */
package com.welnonor.cisalarm.install;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TransferLogFragment extends Fragment {
    private RecyclerView mLogList;
    private ArrayList<LogRecord> mData;
    private TransferLogAdapter mAdapter;

    private ProgressDialog mDialog;
    private String mLoadId;
    private String mType;
    /**
     * Overwritten from CisHomeActivity.mCurrentMenu in onCreateView before any request uses it.
     */
    private int mMenuIndex = 6;
    public TransferLogFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_transfer_log, container, false);
        mLoadId = this.getArguments().getString("LOADID");
        mMenuIndex = CisHomeActivity.mCurrentMenu;
        initView(root);
        initData();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) return;
        reqDetail();
    }

    private void initView(View root) {
        mLogList = (RecyclerView) root.findViewById(R.id.my_recycler_view);
    }

    private void initData() {
        mType = getArguments().getString("TYPE");
        // This list is shared with the adapter, so reqDetail changes it in place instead of
        // replacing it.
        mData = new ArrayList<>();//构建数据集合
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mLogList.setLayoutManager(layoutManager);//设置管理器
        // The RecyclerView's own size does not depend on how many logs arrive.
        mLogList.setHasFixedSize(true);
        mLogList.addItemDecoration(new DividerItemDecoration(
                getActivity(),mData));
        mAdapter = new TransferLogAdapter(getActivity(),mData);
        mLogList.setAdapter(mAdapter);
        reqDetail();
    }
    private void reqDetail() {
        showDialog("");

        // map the current menu to the log type of the query
        int type = 2;
        // For example, menu 8 asks for type 3. A menu outside 6 to 10 and 17, with TYPE trouble,
        // asks for 5, and any other menu asks for 2. TYPE is read only in that last case.
        if (mMenuIndex == 6) type = 0;
        else if (mMenuIndex == 7) type = 1;
        else if (mMenuIndex == 8) type = 3;
        else if (mMenuIndex == 9) type = 4;
        else if (mMenuIndex == 10) type = 5;
        else if (mMenuIndex == 17) type = 2;
        else if (mType.equals("trouble")) type = 5;

        // For loadId A1 and type 3 the path is /acm/log-query?loadId=A1&type=3.
        final String url = "/acm/log-query?loadId=" + mLoadId + "&type=" + type;
        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int status, int requestId, String resp, String tag) {
                // The dialog is dismissed on every response, an empty body included, before the
                // body is examined.
                hideDialog();
                if (!TextUtils.isEmpty(resp)) {
                    Gson gson = new Gson();
                    Type infoType = new TypeToken<List<LogRecord>>() {}.getType();
                    // A body that is not a JSON array of LogRecord objects (an error object, say)
                    // leaves the log as it is.
                    final ArrayList<LogRecord> logList;
                    try {
                        logList = gson.fromJson(resp, infoType);
                    } catch (JsonSyntaxException e) {
                        return;
                    }

                    // The list is changed and the adapter notified on the UI thread. Without an
                    // activity nothing changes.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mData.clear();
                                mData.addAll(logList);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    public void showDialog(String txt) {
        // No dialog is shown when there is no activity or it is finishing, nor on API 17 and later
        // when it is destroyed.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) return;
        // Any dialog still showing is dismissed first, so mDialog tracks only one.
        hideDialog();
        mDialog = new ProgressDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        mDialog.setTitle(txt);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared so a second call does nothing.
            mDialog = null;
        }
    }
}
