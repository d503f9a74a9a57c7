package com.welnonor.cisalarm.install;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welnonor.cisalarm.databinding.LayoutAdapterImageBinding;

import java.util.ArrayList;

/**
 * Grid cells for pictures on the file server, loaded by Fresco from their URLs. A tap calls the
 * given listener with the cell's position (Integer) as the view's tag.
 */
public class ImageGalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mUrls;
    private View.OnClickListener mListener;

    public ImageGalleryAdapter(Context context, ArrayList<String> urls, View.OnClickListener listener) {
        mContext = context;
        mUrls = urls;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutAdapterImageBinding holder;
        if (convertView == null) {
            holder = LayoutAdapterImageBinding.inflate(LayoutInflater.from(mContext), parent, false);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (LayoutAdapterImageBinding) convertView.getTag();
        }
        holder.myImageView.setImageURI(Uri.parse(mUrls.get(position)));
        // The picture, not the row, carries the position, since the row's tag holds the binding.
        holder.myImageView.setTag(position);
        holder.myImageView.setOnClickListener(mListener);
        return convertView;
    }
}
