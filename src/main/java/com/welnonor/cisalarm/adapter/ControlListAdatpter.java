/*
 * Lists outputs, one row each, with a button that reports a click on that output to the
 * ControlClickCallback given at construction. getView reuses a ViewHolder stored as the view's
 * tag. It labels each row with the output number and its current state, and it sets the button
 * text to the opposite state.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.message.ControlClickCallback;
import com.welnonor.cisalarm.object.Output;

import java.util.ArrayList;

public class ControlListAdatpter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Output> mControlData;
    private ControlClickCallback mCallback;

    public ControlListAdatpter(Context context, ArrayList<Output> list,ControlClickCallback callback) {
        mContext = context;
        mControlData = list;
        mCallback = callback;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mControlData.size();
    }

    @Override
    public Object getItem(int position) {
        return mControlData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.control_list_item, null);
            mHolder = new ViewHolder();
            mHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.control = (TextView) convertView.findViewById(R.id.tv_control);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final Output item = mControlData.get(position);
        int stat = item.getStat();
        // A stat of 0 counts as closed and any other value as open. For example, output 2 with
        // stat 0 reads "输出2(关闭)", and its button offers "打开".
        String name = "输出"+item.getOutput()+"("+(stat==0?"关闭":"打开")+")";
        mHolder.name.setText(name);
        mHolder.control.setText(stat==0?"打开":"关闭");
        // Each bind replaces the button's listener, so a recycled button passes the Output at the
        // current position, held in the final local above.
        mHolder.control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.controlClick(item);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView control;
    }

}
