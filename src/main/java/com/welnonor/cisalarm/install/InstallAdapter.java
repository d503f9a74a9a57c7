/*
 * Binds the request list to rows. Each row's LayoutAdapterInstallBinding is kept in the view's tag
 * and reused. The menu index, fixed when the adapter is built, decides once for all rows whether
 * the survey column is shown. The survey text comes from parsing the request's taskNote JSON. The
 * list is kept as given, so the owner's changes show after notifyDataSetChanged.
 */
package com.welnonor.cisalarm.install;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welnonor.cisalarm.databinding.LayoutAdapterInstallBinding;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Rows of the request list. The survey result column shows only for the install and move menus
 * (6 and 7), the only requests that have a survey.
 */
public class InstallAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<InstallReq> mData;
    /**
     * Compared only against 6 and 7 when binding rows.
     */
    private int mMenuIndex;

    public InstallAdapter(Context context, ArrayList<InstallReq> data, int menuIndex) {
        mContext = context;
        mData = data;
        mMenuIndex = menuIndex;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutAdapterInstallBinding holder;
        if (convertView == null) {
            holder = LayoutAdapterInstallBinding.inflate(LayoutInflater.from(mContext), parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (LayoutAdapterInstallBinding) convertView.getTag();
        }
        InstallReq item = mData.get(position);
        holder.tvNum.setText(item.getId());
        holder.tvUserId.setText(item.getClientId());
        holder.tvName.setText(item.getName());
        holder.tvAddress.setText(item.getAddress());
        holder.tvContact.setText(item.getContact());
        holder.tvContactPhone.setText(item.getContactNumber());
        holder.tvTime.setText(item.getReqTime());
        holder.tvStatus.setText(item.getStatus());
        if (mMenuIndex == 6 || mMenuIndex == 7) {
            holder.tvSurveyStatus.setVisibility(View.VISIBLE);
            holder.tvSurveyStatus.setText(getSurveyResult(item.getTaskNote()));
        } else {
            // GONE also removes the column's space from the row layout.
            holder.tvSurveyStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The "result" of the survey note ("通过" or "驳回"); "" while there is no survey result.
     */
    private String getSurveyResult(String taskNote) {
        // A null or empty note returns "" without parsing.
        if (TextUtils.isEmpty(taskNote)) {
            return "";
        }
        try {
            // optString gives "" when the key is absent. For example, {"note":"x","result":"驳回"}
            // returns "驳回".
            return new JSONObject(taskNote).optString("result");
        } catch (JSONException e) {
            // Text that is not a JSON object, such as "abc", lands here and shows as an empty
            // column.
            return "";
        }
    }
}
