/*
 * Lists detector recordings, showing each one's time span taken from its file name and its size in
 * readable units. getView reuses row views through a ViewHolder held in the view's tag.
 * convertFileNameToTime reads fixed character positions from the name after aligning it on a regex
 * match. formatSize picks the largest binary unit that the size reaches.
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
import com.welnonor.cisalarm.object.detector.DetRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows come straight from the given list; getCount and getItem index it directly.
 */
public class DetRecordAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<DetRecord> mData;

    public DetRecordAdapter(Context context, ArrayList<DetRecord> data) {
        mContext = context;
        mData = data;
    }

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
        ViewHolder holder;

        // Only new rows are inflated and looked up; recycled ones get their TextViews back from
        // the tag, avoiding repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detector_record_list, null);
            holder.time = (TextView) convertView.findViewById(R.id.tv_item_detector_view_list_title);
            holder.size = (TextView) convertView.findViewById(R.id.tv_item_detector_view_list_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DetRecord record = mData.get(position);
        holder.time.setText(convertFileNameToTime(record.getFile()));
        holder.size.setText(formatSize(record.getSize()));

        return convertView;
    }

    /**
     * Caches a row's two TextViews so recycling skips the lookups.
     */
    class ViewHolder {
        private TextView time;
        private TextView size;
    }

    // file names look like chN-yyyyMMddHHmmss-yyyyMMddHHmmss.cms
    private String convertFileNameToTime(String file) {
        // An empty or null name gives an empty label before any substring work.
        if(TextUtils.isEmpty(file)) return "";
        // The unescaped dot matches any single character before "cms".
        Pattern pattern = Pattern.compile("ch[\\d]+-[0-9]{14}-[0-9]{14}.cms");
        Matcher matcher = pattern.matcher(file);
        // find() only checks that the pattern occurs somewhere. The name is cut so that it keeps
        // four characters before the matched start stamp, so the start stamp is chars 4–17 and
        // the end stamp chars 19–32.
        if (matcher.find()) {
            // For a one-digit channel the match is 4 + 14 + 1 + 14 + 4 = 37 characters. Cutting at
            // end minus 37 keeps any text after the match and leaves the stamps at fixed positions
            // for longer channel numbers too.
            file = file.substring(matcher.end() - 37);
            // Characters 4–17 become "yyyy-MM-dd HH:mm:ss" by splitting the stamp into 4, 2, 2, 2,
            // 2 and 2 digits.
            String begin = file.substring(4, 8) + "-" + file.substring(8, 10) + "-" +
                    file.substring(10, 12) + " " + file.substring(12, 14) + ":" +
                    file.substring(14, 16) + ":" + file.substring(16, 18);
            String end = file.substring(19, 23) + "-" + file.substring(23, 25) + "-" +
                    file.substring(25, 27) + " " + file.substring(27, 29) + ":" +
                    file.substring(29, 31) + ":" + file.substring(31, 33);
            return begin + " - " + end;
        } else {
            // With no match the name is used unchanged, assuming the start stamp still sits at
            // 4–17; the end of the range is left blank.
            String begin = file.substring(4, 8) + "-" + file.substring(8, 10) + "-" +
                    file.substring(10, 12) + " " + file.substring(12, 14) + ":" +
                    file.substring(14, 16) + ":" + file.substring(16, 18);
            return begin + " - ";
        }
    }

    /**
     * Integer division picks the unit: 1572864 divided by 1024*1024 is 1, so it prints "1.50 MB",
     * while 1023 falls through to "1023 B".
     */
    private String formatSize(long size) {
        // Two decimals are always shown for KB, MB and GB; plain bytes are printed as a whole
        // number.
        DecimalFormat df = new DecimalFormat("0.00");
        if ((size / (1024 * 1024 * 1024)) >= 1) {
            return df.format((float) size / (1024 * 1024 * 1024)) + " GB";
        } else if ((size / (1024 * 1024)) >= 1) {
            return df.format((float) size / (1024 * 1024)) + " MB";
        } else if ((size / (1024)) >= 1) {
            return df.format((float) size / 1024) + " KB";
        } else {
            return size + " B";
        }
    }

}
