/*
 * Shows each image node as a RecyclerView cell with its one-based index, its picture and its time
 * offset in seconds from a reference time. Frames within a second of that time are highlighted.
 * Clicks report the bound position to the listener given at construction. The list and the
 * reference time are fixed at construction.
 */
package com.welnonor.cisalarm.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.detector.entity.Node;

import java.io.File;
import java.util.ArrayList;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Node> mList;
    private OnItemClickListener mClickListener;
    /**
     * Reference time on the same millisecond scale as a node's base timestamp plus its timestamp.
     */
    private long mTime;

    public PhotoGalleryAdapter(Context context, ArrayList<Node> list, long time, OnItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mTime = time;
        this.mClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detector_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Node node = mList.get(position);
        // Offset in seconds is (base + timestamp - mTime) / 1000, e.g. base 1000000, timestamp 500
        // and mTime 1000000 give 0.5.
        double diff = (Long.valueOf(node.getBaseTimestamp() + node.getTimestamp()) - mTime) / (double) 1000;
        holder.mTimeTv.setText(diff + "s");
        holder.mPhotoIv.setImageURI(Uri.fromFile(new File(node.getPath())));
        holder.mIndexTv.setText(position + 1 + "");
        // Highlights offsets strictly between 0 and 1 second in either direction: 0.5 and -0.5
        // turn red, while 0.0 and 1.0 stay white.
        if (Math.abs(diff) > 0 && Math.abs(diff) < 1) {
            holder.mContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.sample_red));
            holder.mTimeTv.setTextColor(Color.WHITE);
        } else {
            holder.mContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.mTimeTv.setTextColor(Color.DKGRAY);
        }
        // The listener is set again on every bind and captures the position at bind time; the
        // listener given at construction must be non-null for clicks to work.
        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeTv;
        ImageView mPhotoIv;
        TextView mIndexTv;
        RelativeLayout mContentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mContentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            mTimeTv = (TextView) itemView.findViewById(R.id.tv_item_detector_image_time);
            mPhotoIv = (ImageView) itemView.findViewById(R.id.iv_item_detector_image);
            mIndexTv = (TextView) itemView.findViewById(R.id.tv_item_detector_image_position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
