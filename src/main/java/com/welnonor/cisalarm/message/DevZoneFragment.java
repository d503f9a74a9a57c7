/*
 * Shows the zones of one ThingsObject as a list, one row per map in its mZoneStatusList, each with
 * a title, a status text, and an icon and text color chosen by that status. The two-argument
 * constructor stores the context and object and builds the inflater and adapter. onCreateView then
 * binds that adapter to the layout's list, and the adapter reads mThings and mInflater each time
 * it draws a row.
 */
package com.welnonor.cisalarm.message;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.ThingsObject;

import java.util.HashMap;

/**
 * The annotation silences the lint check that flags fragments built through a constructor with
 * arguments rather than through a Bundle.
 */
@SuppressLint("ValidFragment")
public class DevZoneFragment extends Fragment implements View.OnClickListener {

    ZoneListAdatpter mZoneListAdapter;
    ListView mZoneListView;

    ThingsObject mThings;
    Context mContext;
    LayoutInflater mInflater;

    public DevZoneFragment() {

    }

    /**
     * This is the constructor that gives a working instance: the no-argument one leaves mThings,
     * mContext, mInflater and the adapter null, and the adapter depends on mThings and mInflater.
     */
    public DevZoneFragment(Context context, ThingsObject things) {
        mThings = things;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mZoneListAdapter = new ZoneListAdatpter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dev_zone, container, false);
        mZoneListView = (ListView) rootView.findViewById(R.id.subparts_list);
        mZoneListView.setAdapter(mZoneListAdapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public class ZoneListAdatpter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count equals the status list size. getItem returns only the position, so
            // rows are found by index into that list.
            return mThings.mZoneStatusList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is; every field below is overwritten, so no stale data
            // stays visible.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.subparts_list_item, null);
            }
            // Each map needs "zone_id", "s" and "t" keys: a missing one makes toString throw a
            // NullPointerException.
            HashMap<String, Object> hm = mThings.mZoneStatusList.get(position);
            String zoneId = hm.get("zone_id").toString();
            // The title is the zone string resource followed by the id, so zone_id 3 shows as that
            // text plus "3". getString requires the fragment to be attached.
            String zoneName = getString(R.string.zone)+ zoneId;
            String zoneStatus = hm.get("s").toString();
            String subPartId = hm.get("t").toString();

            ImageView iv = (ImageView) convertView.findViewById(R.id.zone_img);
            TextView tvStatus = (TextView) convertView.findViewById(R.id.part_status);
            ((TextView) convertView.findViewById(R.id.part_title)).setText(zoneName);
            tvStatus.setText(zoneStatus);
            Button button = (Button) convertView.findViewById(R.id.btn_passaway);

            // "normal" and "nm" share one look. Any value not matched here, including empty text,
            // falls through to the last branch.
            if (zoneStatus.equals("normal") || zoneStatus.equals("nm")) {
                iv.setImageResource(R.mipmap.zhengchangsuo);
                tvStatus.setTextColor(getResources().getColor(R.color.normal_normal));
            } else if (zoneStatus.equals("bypass")) {
                iv.setImageResource(R.mipmap.panglusuo);
                tvStatus.setTextColor(getResources().getColor(R.color.unbypass_normal));
            } else if (zoneStatus.equals("alarm")) {
                iv.setImageResource(R.mipmap.baojinsuo);
                tvStatus.setTextColor(getResources().getColor(R.color.alarm_normal));
            } else if (zoneStatus.equals("nr")) {
                iv.setImageResource(R.mipmap.weizhunbei);
                tvStatus.setTextColor(getResources().getColor(R.color.unready_normal));
            } else {
                iv.setImageResource(R.mipmap.weizhisuo);
                tvStatus.setTextColor(getResources().getColor(R.color.unknow_normal));
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

    }

}
