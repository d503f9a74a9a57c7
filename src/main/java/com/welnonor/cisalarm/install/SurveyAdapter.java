/*
 * Binds InstallTask records into list rows, colouring and labelling each row from its task status.
 * Extra columns are shown or hidden according to the type string given at construction. Rows are
 * recycled through a ViewHolder stored as the view tag, and the row's fields are set again on each
 * bind. The review result column is filled from keywords found in the task note.
 */
package com.welnonor.cisalarm.install;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import java.util.ArrayList;

public class SurveyAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<InstallTask> mData;
    /**
     * Type key fixed for the adapter's lifetime. surs-ld and surs-rm show the review result,
     * trouble shows the level, and inspect shows the planned start and end times. Any other value
     * hides all three.
     */
    private String mType;

    public SurveyAdapter(Context context, ArrayList<InstallTask> data, String type) {
        mContext = context;
        mData = data;
        mType = type;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        if (position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        // The first bind of a row inflates the layout and looks up each child view once; later
        // binds reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_adapter_survey, null);
            holder = new ViewHolder();
            holder.content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.taskId = (TextView) convertView.findViewById(R.id.tv_task);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.reqId = (TextView) convertView.findViewById(R.id.tv_num);
            holder.surveyLevel = (TextView) convertView.findViewById(R.id.tv_survey_level);
            holder.surveyStatus = (TextView) convertView.findViewById(R.id.tv_survey_status);
            holder.people = (TextView) convertView.findViewById(R.id.tv_people);
            holder.userId = (TextView) convertView.findViewById(R.id.tv_user_id);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.userAddress = (TextView) convertView.findViewById(R.id.tv_user_address);
            holder.duty = (TextView) convertView.findViewById(R.id.tv_duty);
            holder.dutyTel = (TextView) convertView.findViewById(R.id.tv_duty_tel);
            holder.startPlanTime = (TextView) convertView.findViewById(R.id.tv_start_plan_time);
            holder.endPlanTime = (TextView) convertView.findViewById(R.id.tv_end_plan_time);
            holder.assignTime = (TextView) convertView.findViewById(R.id.tv_assign_time);
            holder.acceptTime = (TextView) convertView.findViewById(R.id.tv_accept_time);
            holder.arriveTime = (TextView) convertView.findViewById(R.id.tv_arrive_time);
            holder.finishTime = (TextView) convertView.findViewById(R.id.tv_finish_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 避免 position 越界
         */
        if (position < mData.size()) {
            InstallTask item = mData.get(position);
            String status = item.getStatus();

            // Three status values are handled, assigned, accepted and finished, each setting its
            // own row colour and fixed label.
            if (status.equals("assigned")) {
                holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.light_to_receive_item));
                holder.status.setText("待处理");
            } else if (status.equals("accepted")) {
                holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.light_handling_item));
                holder.status.setText("处理中");
            } else if (status.equals("finished")) {
                holder.content.setBackgroundColor(mContext.getResources().getColor(R.color.color_light_gray));
                holder.status.setText("已处理");
            }
            holder.taskId.setText(item.getTaskId());

            holder.surveyLevel.setText(item.getLevel());
            holder.reqId.setText(item.getReqId());
            holder.userId.setText(item.getUserId());
            holder.userName.setText(item.getUserName());
            holder.userAddress.setText(item.getUserAddress());
            holder.duty.setText(item.getDuty());
            holder.dutyTel.setText(item.getDutyTel());
            holder.people.setText(item.getName());

            // The note is checked for the first keyword before the second, so a note containing
            // both shows the first. An empty or null note, or one with neither keyword, gives an
            // empty label.
            String note = item.getNote();
            String result = "";
            if (!TextUtils.isEmpty(note) && note.contains("通过")) {
                result = "通过";
            } else if (!TextUtils.isEmpty(note) && note.contains("驳回")) {
                result = "驳回";
            }
            holder.surveyStatus.setText(result);

            // Both branches of each visibility rule set the state explicitly, so the result does
            // not depend on what the inflated layout declares.
            if (mType.equals("surs-ld") || mType.equals("surs-rm")) {
                holder.surveyStatus.setVisibility(View.VISIBLE);
            } else {
                holder.surveyStatus.setVisibility(View.GONE);
            }

            if (mType.equals("trouble")) {
                holder.surveyLevel.setVisibility(View.VISIBLE);
            } else {
                holder.surveyLevel.setVisibility(View.GONE);
            }

            if (mType.equals("inspect")) {
                holder.startPlanTime.setVisibility(View.VISIBLE);
                holder.endPlanTime.setVisibility(View.VISIBLE);
            } else {
                holder.startPlanTime.setVisibility(View.GONE);
                holder.endPlanTime.setVisibility(View.GONE);
            }
            holder.startPlanTime.setText(item.getStartPlanTime());
            holder.endPlanTime.setText(item.getEndPlanTime());

            holder.assignTime.setText(item.getAssignTime());
            holder.acceptTime.setText(item.getAcceptTime());
            holder.arriveTime.setText(item.getArriveTime());
            holder.finishTime.setText(item.getFinishTime());
        }
        return convertView;
    }

    /**
     * Holds the child views of one row. It is created once per inflated view and kept as that
     * view's tag.
     */
    class ViewHolder {
        LinearLayout content;
        TextView taskId;
        TextView status;
        TextView reqId;
        TextView surveyLevel;
        TextView surveyStatus;
        TextView people;
        TextView userId;
        TextView userName;
        TextView userAddress;
        TextView duty;
        TextView dutyTel;
        TextView startPlanTime;
        TextView endPlanTime;
        TextView assignTime;
        TextView acceptTime;
        TextView arriveTime;
        TextView finishTime;
    }
}
