/*
 * Lays out the zones of one thing as a grid of zone-id cells colored by status. The constructor
 * looks up the ThingsObject for the tid through the service binder once. getCount then reports no
 * cells when that object's part id is 1000 or 1001, and otherwise one cell per zone map. Each cell
 * reads zone_id and the status under key s from its map.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.service.CaService;

import java.util.HashMap;
import java.util.List;

public class ZoneGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ThingsObject mThings;
    private CaService.ServiceBinder mBinder;
    private String mTid;
    private List<HashMap<String, Object>> mZoneData;

    public ZoneGridAdapter(Context context, List<HashMap<String, Object>> zoneData, String tid, CaService.ServiceBinder binder) {
        mContext = context;
        mTid = tid;
        mBinder = binder;
        // Looked up once here; getCount reads mPartId from it without a null check.
        mThings = binder.getThingsItem(mTid);
        
        mZoneData = zoneData;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Part ids 1000 and 1001 yield an empty grid even when zoneData has entries.
        if(mThings.mPartId.equals("1000") || mThings.mPartId.equals("1001")){
        	return 0;
        }else{
        	return mZoneData.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the zone map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view holder is kept, so the cell's TextView is looked up again on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zone_grid_item, null);
        }
        HashMap<String, Object> zoneItem = mZoneData.get(position);
        TextView tvZoneId = (TextView) convertView.findViewById(R.id.tv_zone_id);
        tvZoneId.setText((String) zoneItem.get("zone_id"));
        
        // The status must be non-null. The checks are exact and case-sensitive, so for example
        // "Alarm" or "normal" falls to the last branch and gets the main color. The codes nr and
        // na share one style.
        String status = (String) zoneItem.get("s");
        if (status.equals("alarm")) {
            tvZoneId.setTextColor(mContext.getResources().getColor(R.color.color_red));
            tvZoneId.setBackground(mContext.getResources().getDrawable(R.drawable.btn_style_flat_red));
        } else if (status.equals("bypass")) {
        	tvZoneId.setTextColor(mContext.getResources().getColor(R.color.bypass_normal));
            tvZoneId.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_gride_zone_bypass));
        } else if (status.equals("nr") || status.equals("na")) {  //未准备
        	tvZoneId.setTextColor(mContext.getResources().getColor(R.color.color_black));
            tvZoneId.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_gride_zone_nr));
        } else {
            tvZoneId.setTextColor(mContext.getResources().getColor(R.color.color_main));
            tvZoneId.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_gride_zone_normal));
        }

        return convertView;
    }

}
