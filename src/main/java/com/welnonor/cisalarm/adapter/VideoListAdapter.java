/*
 * Binds a list of channel maps to list rows, one row per map. Each row reuses a
 * VideoListItemBinding kept in the view's tag. The row's click listener captures that row's map,
 * so the tap uses the map's "tid". The adapter keeps the list it was given, not a copy, so the
 * owner's changes show after notifyDataSetChanged.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welnonor.cisalarm.databinding.VideoListItemBinding;
import com.welnonor.cisalarm.player.PlayerActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The video channels of a case's devices, one row per channel ("dev_name  ch_name"). A tap opens
 * the live player on the row's device (PlayerActivity, type 1), which lists that device's
 * channels itself.
 */
public class VideoListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each map is read by the keys "dev_name", "ch_name" and "tid".
     */
    private List<HashMap<String, Object>> mData;

    public VideoListAdapter(Context context, List<HashMap<String, Object>> data) {
        mContext = context;
        mData = data;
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
        VideoListItemBinding holder;
        // Only a new row is inflated. A recycled row already holds its binding in the tag, so no
        // lookup is repeated.
        if (convertView == null) {
            holder = VideoListItemBinding.inflate(LayoutInflater.from(mContext), parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (VideoListItemBinding) convertView.getTag();
        }
        final HashMap<String, Object> channel = mData.get(position);
        // For example, dev_name "Gate" and ch_name "CH1" give "Gate  CH1", with two spaces. A
        // missing key adds the text "null" by string concatenation.
        holder.channelName.setText(channel.get("dev_name") + "  " + channel.get("ch_name"));
        // The listener is set again on every bind, because a recycled row would otherwise still
        // open the channel it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // The "tid" value must be stored as a String for this cast to succeed.
                bundle.putString("tid", (String) channel.get("tid"));
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
