/*
 * Lists user search results, one map per user, showing its user_id, name and address entries
 * behind fixed label prefixes. Tapping a row passes that row's user_id as a string to the
 * OnItemSelectedListener given at construction.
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

public class UserListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each map must hold non-null user_id, name and address values, since getView calls toString
     * on all three.
     */
    private List<HashMap<String, Object>> mListData;
    private LayoutInflater mInflater;
    private OnItemSelectedListener mListener;

    public UserListAdapter(Context context, List<HashMap<String, Object>> data, OnItemSelectedListener listener) {
        mContext = context;
        mListData = data;
        mListener = listener;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.alarm_user_search_item, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured as final so the click handler bound below reads from this row's map. Because
        // that handler is replaced on every bind, a recycled view reports the user it now shows
        // rather than the one it showed first.
        final HashMap<String, Object> hm = mListData.get(position);
        holder.id.setText("用户编号：" + hm.get("user_id").toString());
        holder.name.setText("用户名称：" + hm.get("name").toString());
        holder.address.setText("用户地址：" + hm.get("address").toString());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemSelect(hm.get("user_id").toString());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView id;
        TextView name;
        TextView address;
    }

    /**
     * Receives the tapped row's user_id as text, the same value shown in the row's id field.
     */
    public interface OnItemSelectedListener {
        public void onItemSelect(String userId);
    }
}
