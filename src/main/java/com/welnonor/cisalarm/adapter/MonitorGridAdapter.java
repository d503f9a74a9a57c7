/*
 * Fills a grid of device panels, one cell per things id, looking each id up among the service
 * binder's things objects on every bind. A cell shows the name, a type icon, a network dot for
 * parts 1000 to 1002, an armed-state label and icon from the soft status, a flashing background
 * while a zone alarm is active, the last status time split into date and time, an unread badge,
 * and for most device parts a strip of up to eight zone states drawn by CisDrawView. The global
 * CisHomeActivity.gNetStatus set to 0 puts the offline label on every cell.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.view.CisDrawView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：提供设备面板Adapter
 */
public class MonitorGridAdapter extends BaseAdapter {

    private Context mContext = null;
    private CaService.ServiceBinder mBinder = null;
    /**
     * Holds things ids only; the objects are fetched from mBinder at bind time so cells follow the
     * service's current state.
     */
    private ArrayList<String> mDataList;
    private LayoutInflater mInflater;

    /**
     * The binder has to be non-null before the first bind, since getView resolves every id through
     * it.
     */
    public MonitorGridAdapter(Context context, ArrayList<String> data, CaService.ServiceBinder binder){
        mContext = context;
        mDataList = data;
        mBinder = binder;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if(mDataList == null){
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int index) {
        if(mDataList == null){
            return null;
        }

        return mDataList.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.monitor_grid_item, null);
            holder = new ViewHolder();
            holder.panelBg = (FrameLayout)convertView.findViewById(R.id.fl_bg);
            holder.deviceIv = (ImageView)convertView.findViewById(R.id.iv_device);
            holder.tvName = (TextView)convertView.findViewById(R.id.name);
            holder.ivNetwork = (ImageView)convertView.findViewById(R.id.iv_network);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_status);
            holder.tvStatusDate = (TextView)convertView.findViewById(R.id.status_date);
            holder.tvStatusTime = (TextView)convertView.findViewById(R.id.status_time);
            holder.dvParts = (CisDrawView)convertView.findViewById(R.id.sub_part_pnl);
            holder.tvNotify = (TextView)convertView.findViewById(R.id.msg_notify);
            holder.llPnlDev = (RelativeLayout)convertView.findViewById(R.id.pnl_dev);
            // The shape is set once at inflation and kept when the cell is recycled.
            holder.dvParts.setShape(1);
            holder.ivStatus = (ImageView)convertView.findViewById(R.id.item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cleared first because cells whose zones are not drawn below (parts 1000 and 1001, user
        // and other types) would otherwise keep the zones of the row this view last showed.
        holder.dvParts.clearStatus();

        String id = mDataList.get(position);
        final ThingsObject item = mBinder.getThingsItem(id);
        // An id with no things object returns the cell with only the zone strip cleared, so its
        // other views keep what they last showed.
        if (item == null) {
            return convertView;
        }

        holder.tvName.setText(item.mName);
        // Reset to the default icon on each bind; only online device cells replace it below.
        holder.ivStatus.setImageResource(R.mipmap.area_default);

        // Parts 1000, 1001 and 1002 show the network dot: mNetState 1 is online, 0 offline and any
        // other value unknown.
        switch(item.mPartId){
            case "1000":
            case "1001":
            case "1002":
                holder.ivNetwork.setVisibility(View.VISIBLE);
                if(item.mNetState == 1){
                    holder.ivNetwork.setImageResource(R.drawable.icon_point_online);
                }else if(item.mNetState == 0){
                    holder.ivNetwork.setImageResource(R.drawable.icon_point_offline);
                }else{
                    holder.ivNetwork.setImageResource(R.drawable.icon_point_unknown);
                }
                holder.deviceIv.setImageResource(R.mipmap.device_alarm_type_icon);
                break;
            case "2000":
                holder.ivNetwork.setVisibility(View.GONE);
                holder.deviceIv.setImageResource(R.mipmap.device_video_type_icon);
                break;
            default:
                holder.ivNetwork.setVisibility(View.GONE);
                holder.deviceIv.setImageResource(R.mipmap.device_other_type_icon);
                break;
        }
        //面板背景及状态显示
        if(!item.mIsOnline ||
                CisHomeActivity.gNetStatus == 0){
            holder.tvStatus.setText("离线");
            holder.panelBg.setBackgroundResource(R.mipmap.device_panel_offline);
        }else{
            AnimationDrawable anim;
            // Soft status strings are matched exactly. Statuses
            // not listed show as unknown.
            switch(item.mType){
                case "device":
                    // The zone alarm flag picks both the warn panel and, for each status, a
                    // flashing animation in place of the static icon.
                    boolean isWarn = item.mZoneAlarm;
                    holder.panelBg.setBackgroundResource(isWarn ? R.mipmap.device_panel_warn : R.mipmap.device_panel_online);
                    switch(item.mSoftStatus){
                        case "nr":
                            holder.tvStatus.setText("未准备");
                            if(isWarn) {
                                anim = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.alarm_nr_flash);
                                holder.ivStatus.setImageDrawable(anim);
                                anim.start();
                            }else{
                                holder.ivStatus.setImageResource(R.mipmap.area_nr);
                            }
                            break;
                        case "na":
                            holder.tvStatus.setText("未知");
                            if(isWarn) {
                                anim = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.alarm_na_flash);
                                holder.ivStatus.setImageDrawable(anim);
                                anim.start();
                            }else{
                                holder.ivStatus.setImageResource(R.mipmap.area_na);
                            }
                            break;
                        // The stay and away groups each cover their plain, delay and enter delay
                        // variants with one label and icon, so stay delay looks the same as stay.
                        case "stay":
                        case "stay enter delay":
                        case "stay delay":
                            holder.tvStatus.setText("留守布防");
                            if(isWarn) {
                                anim = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.alarm_stay_flash);
                                holder.ivStatus.setImageDrawable(anim);
                                anim.start();
                            }else{
                                holder.ivStatus.setImageResource(R.mipmap.stay);
                            }
                            break;
                        case "open":
                            holder.tvStatus.setText("撤防");
                            if(isWarn) {
                                anim = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.alarm_open_flash);
                                holder.ivStatus.setImageDrawable(anim);
                                anim.start();
                            }else{
                                holder.ivStatus.setImageResource(R.mipmap.open_online);
                            }
                            break;
                        case "away":
                        case "away delay":
                        case "away enter delay":
                            holder.tvStatus.setText("布防");
                            if(isWarn) {
                                anim = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.alarm_away_flash);
                                holder.ivStatus.setImageDrawable(anim);
                                anim.start();
                            }else{
                                holder.ivStatus.setImageResource(R.mipmap.away_online);
                            }
                            break;
                        default:
                            holder.tvStatus.setText("未知");
                            if(isWarn) {
                                anim = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.alarm_na_flash);
                                holder.ivStatus.setImageDrawable(anim);
                                anim.start();
                            }else{
                                holder.ivStatus.setImageResource(R.mipmap.area_na);
                            }
                            break;
                    }
                    break;
                // User items set only the online panel; no status label is set for them.
                case "user":
                    holder.panelBg.setBackgroundResource(R.mipmap.device_panel_online);

                    break;
                default:
                    holder.panelBg.setBackgroundResource(R.mipmap.device_panel_offline);
                    break;
            }
        }

        //处理报警状态闪烁
        if(item.mZoneAlarm) {
            AnimationDrawable bgAnim = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.alarm_bg);
            holder.panelBg.setBackgroundDrawable(bgAnim);
            bgAnim.start();
        }

        //处理日期时间显示
        String[] datetime = CisHelper.convertTime2Text(item.mlastSoftStatTime).split(" ");
        String datest = "";
        String timest = "";
        if(datetime.length > 0 && !TextUtils.isEmpty(datetime[0])){
            datest = datetime[0];
        }
        if(datetime.length > 1 && !TextUtils.isEmpty(datetime[1])){
            timest = datetime[1];
        }
        holder.tvStatusDate.setText(datest);
        holder.tvStatusTime.setText(timest);

        //设置未读消息条数
        holder.tvNotify.setText(""+item.mUnReadCount);
        if(item.mUnReadCount > 0){
            if(item.mUnReadCount > 999){
                holder.tvNotify.setText("999+");
            }
            holder.tvNotify.setVisibility(View.VISIBLE);
        }else{
            holder.tvNotify.setVisibility(View.GONE);
        }

        switch(item.mType){
            case "device":
                // Part 1002 and any other device part draw zones; 1000 and 1001 skip this and keep
                // the strip cleared above.
                if(!item.mPartId.equals("1000") && !item.mPartId.equals("1001")){
                    int count = item.mZoneStatusList.size();
                    // At most eight zones are drawn, so a list of 10 shows its first 8.
                    count = count > 8 ? 8 : count;
                    int[] st = new int[count];
                    for (int i = 0; i < count; i++) {
                        HashMap<String, Object> currentZoneStatus = item.mZoneStatusList.get(i);
                        // Zone s values map to codes away 1, open 2, alarm 3, any other string 4,
                        // bypass 5, na 6 and nr 7, while a missing entry or s value gives 0.
                        if (null != currentZoneStatus && null != currentZoneStatus.get("s")) {
                            String zoneStStr = (String) currentZoneStatus.get("s");
                            if (zoneStStr.equals("bypass")) {
                                st[i] = 5;
                            } else if (zoneStStr.equals("alarm")) {
                                st[i] = 3;
                            } else if (zoneStStr.equals("away")) {
                                st[i] = 1;
                            } else if (zoneStStr.equals("open")) {
                                st[i] = 2;
                            } else if (zoneStStr.equals("na")) {
                                st[i] = 6;
                            } else if (zoneStStr.equals("nr")) {
                                st[i] = 7;
                            } else {
                                st[i] = 4;
                            }
                        } else {
                            st[i] = 0;
                        }
                    }
                    // The codes are drawn with numbering on; three zones alarm, open and away
                    // become {3, 2, 1}.
                    holder.dvParts.SetStatus(st, false);
                    holder.dvParts.showNumber(true);
                }
                // Only device cells show the panel area; user and other types use INVISIBLE, which
                // keeps its space in the layout.
                holder.llPnlDev.setVisibility(View.VISIBLE);
                break;
            case "user":

                holder.llPnlDev.setVisibility(View.INVISIBLE);
                break;
            default:

                holder.llPnlDev.setVisibility(View.INVISIBLE);
                break;
        }


        return convertView;
    }

    private class ViewHolder {
        private FrameLayout panelBg;
        private ImageView deviceIv;
        private TextView tvName;
        private TextView tvStatus;
        private TextView tvStatusDate;
        private TextView tvStatusTime;
        private CisDrawView dvParts;
        private TextView tvNotify;
        private RelativeLayout llPnlDev;
        private ImageView ivNetwork;
        private ImageView ivStatus;
    }
}
