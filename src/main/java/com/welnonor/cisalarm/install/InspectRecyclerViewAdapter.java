package com.welnonor.cisalarm.install;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The inspection checklist of one tab: each TaskItem row has a checkbox for "正常" or "不正常" and
 * no count. Ticks are written into the TaskItem objects in mTaskData under mCurrentKey, the same
 * objects mDatas holds.
 */
public class InspectRecyclerViewAdapter extends RecyclerView.Adapter<InspectRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<TaskItem> mDatas;
    private String mCurrentKey;
    private HashMap<String, ArrayList<TaskItem>> mTaskData;
    private boolean mIsFinish = false;

    public InspectRecyclerViewAdapter(Context context, ArrayList<TaskItem> data) {
        mInflater = LayoutInflater.from(context);
        mDatas = data;
    }

    /**
     * Shows the tab key of mTaskData, which must be set and hold the key.
     */
    public void setCurrentKey(String key) {
        mCurrentKey = key;
        mDatas.clear();
        mDatas.addAll(mTaskData.get(mCurrentKey));
        notifyDataSetChanged();
    }

    /**
     * true makes every checkbox read-only (a finished inspection).
     */
    public void setStatusFinish(boolean finish) {
        mIsFinish = finish;
        notifyDataSetChanged();
    }

    public HashMap<String, ArrayList<TaskItem>> getmTaskData() {
        return mTaskData;
    }

    public void setmTaskData(HashMap<String, ArrayList<TaskItem>> taskData) {
        mTaskData = taskData;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.task_recyclerview_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final TaskItem item = mDatas.get(position);
        viewHolder.name.setText(item.getName());
        viewHolder.detail.setText(item.getDetail());
        viewHolder.number.setVisibility(View.GONE);
        viewHolder.status.setVisibility(View.VISIBLE);
        // Dropped first, so restoring a recycled row's state does not write to the item it
        // showed before.
        viewHolder.status.setOnCheckedChangeListener(null);
        viewHolder.status.setText(item.getStatus());
        viewHolder.status.setChecked(item.getStatus().equals("正常"));
        viewHolder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String status = isChecked ? "正常" : "不正常";
                viewHolder.status.setText(status);
                item.setStatus(status);
            }
        });
        viewHolder.status.setEnabled(!mIsFinish);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView detail;
        protected EditText number;
        protected CheckBox status;

        private ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            detail = (TextView) view.findViewById(R.id.tv_detail);
            number = (EditText) view.findViewById(R.id.edt_number);
            status = (CheckBox) view.findViewById(R.id.cb_status);
        }
    }
}
