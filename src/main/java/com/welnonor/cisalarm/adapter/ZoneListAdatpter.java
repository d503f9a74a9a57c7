/*
 * Shows the zones of one thing as rows with an icon, zone id, localized status text, update time
 * and a link button. Each zone map supplies zone_id, s for the status and t for the time. Taps on
 * a row or its link button are reported to two callbacks, and the tapped position is remembered in
 * mFocusZone or mFocusLink; getView paints the focused row gray and the focused link blue. The
 * thing found through the binder at construction decides, via getDeviceType, whether the link
 * button appears.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.message.ZoneLinkCallback;
import com.welnonor.cisalarm.message.ZoneSelectCallback;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.service.CaService;

import java.util.HashMap;
import java.util.List;

public class ZoneListAdatpter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private CaService.ServiceBinder mBinder;
    private ThingsObject mThings;
    private String mTid;
    private List<HashMap<String, Object>> mZoneData;
    private ZoneLinkCallback mZoneLinkCallback;
    private ZoneSelectCallback mZoneSelectCallback;
    /**
     * Position of the last tapped row, or -1 for none. It is stored as an index, so if zoneData is
     * reordered the highlight stays on the same position rather than on the same zone.
     */
    private int mFocusZone = -1;
    /**
     * Position whose link was tapped last, or -1 for none, with the same position-based meaning as
     * mFocusZone.
     */
    private int mFocusLink = -1;


    public ZoneListAdatpter(Context context, List<HashMap<String, Object>> zoneData, 
            String tid, CaService.ServiceBinder binder, ZoneLinkCallback zoneLinkCallback, ZoneSelectCallback zoneSelectCallback) {
        mContext = context;

        mTid = tid;
        mBinder = binder;
        // Looked up once; getDeviceType reads mType and mPartId from it on every bind without a
        // null check.
        mThings = binder.getThingsItem(mTid);

        mZoneData = zoneData;
        mZoneLinkCallback = zoneLinkCallback;
        mZoneSelectCallback = zoneSelectCallback;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mZoneData.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.zone_list_item, null);

            holder = new ViewHolder();
            holder.layoutZone = (LinearLayout) convertView.findViewById(R.id.zone_layout);
            holder.iv = (ImageView) convertView.findViewById(R.id.zone_img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.zone_title);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.zone_status);
            holder.tvTime = (TextView) convertView.findViewById(R.id.zone_update_time);
            holder.tvLink = (TextView) convertView.findViewById(R.id.zone_link);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HashMap<String, Object> zoneItem = mZoneData.get(position);
        // zone_id, s and t must all be present and non-null, since each is read through toString.
        final String zoneId =  zoneItem.get("zone_id").toString();
        String status = zoneItem.get("s").toString();
        String time = zoneItem.get("t").toString();

        // Only type 0 shows the link. For example, a device with part id 2000 gets type 1, so its
        // link is GONE and takes no space in the row.
        int deviceType = getDeviceType();
        if (deviceType == 0) {
            holder.tvLink.setVisibility(View.VISIBLE);
        } else {
            holder.tvLink.setVisibility(View.GONE);
        }
        // The text comes from getText, while the icon and color come from the switch below, and
        // the two cover different codes. For example, "unbypass" or "na" gets a label but the
        // default unknown icon, and a code that getText does not know leaves the status text
        // empty.
        holder.tvStatus.setText(getText(status));
        holder.tvTitle.setText(zoneId);
        holder.tvTime.setText(time);
        // Exact, case-sensitive matches; "normal" and "nm" are treated as the same state.
        switch (status) {
            case "normal":
            case "nm":
                holder.iv.setImageResource(R.mipmap.zhengchangsuo);
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.normal_normal));
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.normal_normal));

                break;
            case "nr":
                holder.iv.setImageResource(R.mipmap.weizhunbei);
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.unready_normal));
                break;
            case "bypass":
                holder.iv.setImageResource(R.mipmap.panglusuo);
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.unbypass_normal));
                break;
            case "alarm":
                holder.iv.setImageResource(R.mipmap.baojinsuo);
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.alarm_normal));
                break;
            default:
                holder.iv.setImageResource(R.mipmap.weizhisuo);
                holder.tvStatus.setTextColor(Color.rgb(66, 66, 66));
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.unknow_normal));
                break;
        }
        // Listeners are rebound on every call so a recycled row reports its current position and
        // zone id. A tap only records the focus and calls back, so the new colors appear once the
        // rows are bound again.
        holder.tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFocusLink = position;
                mZoneLinkCallback.zoneLink(zoneId);
            }
        });

        holder.layoutZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFocusZone = position;
                mZoneSelectCallback.zoneSelect(position);
            }
        });

        // Colors are set in both branches so a recycled view drops the highlight of the row it
        // showed before.
        if (mFocusLink == position) {
            holder.tvLink.setTextColor(Color.BLUE);
        } else {
            holder.tvLink.setTextColor(Color.BLACK);
        }

        if (mFocusZone == position) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout layoutZone;
        ImageView iv;
        TextView tvTitle;
        TextView tvStatus;
        TextView tvTime;
        TextView tvLink;
    }

    /**
     * Maps the thing to a category. An mType of "device" with part id 1000, 1001, 1002 or 1100
     * gives 0, part id 2000 gives 1, any other device gives 2, and anything that is not a device
     * gives -1. For example, mType "device" with mPartId "1100" returns 0, so the link button is
     * shown.
     */
    private int getDeviceType() {
        if (mThings.mType.equals("device")) {
            if (mThings.mPartId.equals("1000") || mThings.mPartId.equals("1001")
                    || mThings.mPartId.equals("1002") || mThings.mPartId.equals("1100")) {
                return 0;
            } else if (mThings.mPartId.equals("2000")) {
                return 1;
            }
            return 2;
        }

        return -1;
    }

    /**
     * Translates a status code to a localized label and returns an empty string for codes not
     * listed. Delay variants fold into their base mode; for example "away enter delay" yields the
     * away label. The status must be non-null, because switching on a null string throws.
     */
    private String getText(String status) {
        String text = "";
        switch (status) {
            case "normal":
            case "nm":
                text = mContext.getString(R.string.normal);
                break;
            case "bypass":
                text = mContext.getString(R.string.bypass);
                break;
            case "unbypass":
                text = mContext.getString(R.string.unbypass);
                break;
            case "alarm":
                text = mContext.getString(R.string.alarm);
                break;
            case "nr":
                text = mContext.getString(R.string.unready);
                break;
            case "unknow":
            case "na":
                text = mContext.getString(R.string.unknown);
                break;
            case "online":
                text = mContext.getString(R.string.online);
                break;
            case "offline":
                text = mContext.getString(R.string.offline);
                break;
            case "away":
            case "away delay":
            case "away enter delay":
                text = mContext.getString(R.string.away);
                break;
            case "stay":
            case "stay delay":
            case "stay enter delay":
                text = mContext.getString(R.string.stay_away);
                break;
            case "open":
                text = mContext.getString(R.string.open);
                break;
        }

        return text;
    }

}
