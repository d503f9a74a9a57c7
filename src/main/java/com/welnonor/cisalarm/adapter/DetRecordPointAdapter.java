/*
 * Binds a list of detector alarm points to list rows, one row per Index entry, reusing inflated
 * rows through a ViewHolder kept in the view tag. Each row shows the point's ordinal and its
 * offset in seconds, the wall-clock alarm time, and a jump control that passes clicks to the
 * caller's listener, tagged with the row position.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.detector.entity.Index;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DetRecordPointAdapter extends BaseAdapter{

    private Context mContext;

    private ArrayList<Index> mData;

    private View.OnClickListener mListener;

    public DetRecordPointAdapter(Context context, ArrayList<Index> data, View.OnClickListener listener){
        mContext = context;
        mData = data;
        mListener = listener;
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
        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detector_record_alarm_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_detector_record_alarm_list_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_detector_record_alarm_list_time);
            holder.jump = (TextView) convertView.findViewById(R.id.tv_item_detector_record_alarm_list_jump);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Index index = mData.get(position);
        // The timestamp string is parsed as milliseconds and divided by 1000 with integer
        // division, so "12345" shows as second 12, and the position is shifted by one so the first
        // row reads as point 1. A non-numeric timestamp throws NumberFormatException.
        holder.title.setText("第" + (position + 1) + "个报警点出现在第" + Integer.valueOf(index.getTimestamp()) / 1000 + "秒");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The alarm timestamp is read as epoch milliseconds and formatted in the device's default
        // time zone and locale.
        long time = Long.valueOf(Long.parseLong(index.getAlarmTimestamp()));
        String timeRes = sdf.format(new Date(time));
        holder.time.setText("报警时间：" + timeRes);
        holder.jump.setOnClickListener(mListener);
        // The position tag lets the single shared listener tell which row's jump was tapped.
        holder.jump.setTag(position);

        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView jump;
    }
}
