/*
 * Renders a list of connection-type names as a single-choice list, marking the row at mCurSel with
 * a status image. Tapping a row moves mCurSel there and reports the position to the
 * ItemSelCallback. The adapter does not redraw itself, so the mark moves only when rows are bound
 * again.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.setting.ItemSelCallback;

import java.util.List;

public class StremConnTypeAdapter extends BaseAdapter {
    /**
     * Must be non-null; getCount reads its size with no check.
     */
    private List<String> mSelData;
    private LayoutInflater mInflater;
    /**
     * Index of the marked row; a value outside 0..size-1 leaves every row unmarked.
     */
    private int mCurSel;
    private ItemSelCallback mCallback;

    public StremConnTypeAdapter(Context context, List<String> data, int curSel, ItemSelCallback callback) {
        mSelData = data;
        mCurSel = curSel;
        mCallback = callback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mSelData.size();
    }

    @Override
    public Object getItem(int position) {
        return mSelData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.video_conn_type_sel_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.status = (ImageView) convertView.findViewById(R.id.img_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(mSelData.get(position));
        if (position == mCurSel) {
            holder.status.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so titles line up whether or not
            // the row is marked.
            holder.status.setVisibility(View.INVISIBLE);
        }

        // Set on every bind so a recycled row reports its current position, not the one it was
        // first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurSel = position;
                mCallback.itemSel(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView title;
        ImageView status;
    }
}
