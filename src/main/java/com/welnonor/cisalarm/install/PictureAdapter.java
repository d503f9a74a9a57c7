/*
 * Shows a list of image file paths as 100 by 100 thumbnails, each with a remove icon that deletes
 * its entry from the list passed to the constructor and then refreshes the adapter.
 */
package com.welnonor.cisalarm.install;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welnonor.cisalarm.R;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mData;

    public PictureAdapter(Context context, ArrayList<String> data) {
        mContext = context;
        // The caller's list object is kept by reference, so removals made here are seen by the
        // caller.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pic_selected_item, null);
        }
        String url = mData.get(position);
        ImageView photoIV = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Each bind decodes the whole file and scales it down. Nothing is cached, so scrolling
        // back decodes the file again.
        photoIV.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(url), 100, 100));

        ImageView removeIV = (ImageView) convertView.findViewById(R.id.img_remove);
        // The position is stored on the icon at every bind, so a recycled view's click removes the
        // row it currently shows.
        removeIV.setTag(position);
        removeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                mData.remove(index);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
