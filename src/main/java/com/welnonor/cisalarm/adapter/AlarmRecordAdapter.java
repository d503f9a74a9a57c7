/*
 * Binds a list of alarm records, each a map from Chinese field labels to values, to the rows of a
 * list. getView inflates the row layout only for a fresh view and keeps its four TextViews in a
 * ViewHolder stored as the view's tag. It then walks the record's entries and sends each value to
 * the TextView whose label matches.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 报警记录列表适配器
 *
 */
public class AlarmRecordAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView read the caller's current list.
     */
    private List<HashMap<String,Object>> mRecordData;
    private LayoutInflater mInflater;
    private Context mContext;

    public AlarmRecordAdapter(Context context,List<HashMap<String,Object>> list) {
        this.mContext = context;
        this.mRecordData = list;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mRecordData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view is inflated and given a holder; a recycled convertView already carries
        // its holder as the tag, which the getTag call below relies on.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.alarm_record_list_item,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvAlarmTime = (TextView) convertView.findViewById(R.id.alarm_time);
            viewHolder.tvAlarmDetail = (TextView) convertView.findViewById(R.id.alarm_detail);
            viewHolder.tvAlarmZone = (TextView) convertView.findViewById(R.id.alarm_zone);
            viewHolder.tvAlarmTel = (TextView) convertView.findViewById(R.id.alarm_tel);
            convertView.setTag(viewHolder);
        }
        ViewHolder mHolder = (ViewHolder) convertView.getTag();
        HashMap<String,Object> item = mRecordData.get(position);
        Set<Map.Entry<String,Object>> entries = item.entrySet();
        // Entry order does not matter because each label picks its own TextView. Labels outside
        // the four cases are ignored, and a null value throws at toString.
        for (Map.Entry<String,Object> entry:entries){
            String key = entry.getKey();
            String value = entry.getValue().toString();
            switch (key) {
                case "报警时间":
                    mHolder.tvAlarmTime.setText(value);
                    break;
                case "报警详情":
                    mHolder.tvAlarmDetail.setText(value);
                    break;
                case "防区号/使用者号":
                    mHolder.tvAlarmZone.setText(value);
                    break;
                case "来电号码":
                    mHolder.tvAlarmTel.setText(value);
                    break;
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView tvAlarmTime;
        private TextView tvAlarmDetail;
        private TextView tvAlarmZone;
        private TextView tvAlarmTel;
    }
}
