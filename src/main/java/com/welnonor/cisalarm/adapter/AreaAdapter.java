/*
 * Shows zones, held in a map keyed by zone number, as a numerically sorted list. Each row gives
 * the zone's status, an optional status time and a label built from the number and the name.
 * setData copies the map's entries into the adapter's own list and sorts them, and getCount,
 * getItem and getView read only that list. An adapter that never received setData shows no rows.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.Area;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * 防区列表适配器
 *
 */
public class AreaAdapter extends BaseAdapter {
    private ArrayList<Map.Entry<String,Area>> data = new ArrayList<>();
    private Context context;

    public AreaAdapter(Context context){
        this.context = context;
    }
    /**
     * Replaces the previous contents rather than merging with them. Keys are parsed with
     * Integer.valueOf, so a non-numeric key throws NumberFormatException. Sorting is numeric: keys
     * "10", "2", "3" end up ordered 2, 3, 10, not in the string order 10, 2, 3.
     */
    public void setData(Map<String,Area> data){
        this.data.clear();
        this.data.addAll(data.entrySet());
        Collections.sort(this.data, new Comparator<Map.Entry<String, Area>>() {
            @Override
            public int compare(Map.Entry<String, Area> o1, Map.Entry<String, Area> o2) {
                return Integer.valueOf(o1.getKey()) >= Integer.valueOf(o2.getKey()) ? 1 : -1;
            }
        });
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Map.Entry<String, Area> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.layout_area_item,null);
            holder.status =(TextView)v.findViewById(R.id.tv_status);
            holder.name = (TextView)v.findViewById(R.id.tv_name);
            holder.time = (TextView)v.findViewById(R.id.tv_time);
            v.setTag(holder);
        }else{
            v = convertView;
            holder = (ViewHolder)v.getTag();
        }
        Map.Entry<String,Area> item = getItem(position);
        // Status strings other than exactly "away" or "open" fall through to the unknown label.
        if(item.getValue().getStat().equals("away")){
            holder.status.setText(context.getString(R.string.away));
        }else if(item.getValue().getStat().equals("open")){
            holder.status.setText(context.getString(R.string.open));
        }else{
            holder.status.setText(context.getString(R.string.unknown));
        }
        // The time view is hidden with GONE when there is no status time and set back to VISIBLE
        // otherwise, because a recycled row may still carry the previous item's visibility.
        if(TextUtils.isEmpty(item.getValue().getT_stat())){
            holder.time.setVisibility(View.GONE);
        }else{
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(item.getValue().getT_stat());
        }
        // Example: key "3" with name "Door" shows "3 (Door)"; with a null or empty name it shows
        // just "3".
        if(TextUtils.isEmpty(item.getValue().getName())){
            holder.name.setText(item.getKey());
        }else{
            holder.name.setText(item.getKey()+" ("+item.getValue().getName()+")");
        }
        return v;
    }

    private class ViewHolder{
        TextView status;
        TextView name;
        TextView time;
    }
}
