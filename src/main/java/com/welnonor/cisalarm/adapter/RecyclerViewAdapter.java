/*
 * Shows a list of strings in which one tapped item is highlighted and the rest are grey. A Boolean
 * flag list running parallel to the data holds the selection. A tap clears every flag, sets the
 * tapped one, notifies the registered listener and redraws all rows, while setData swaps the data
 * and clears the selection.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>{

    /**
     * Holds only the most recently created holder; every onCreateViewHolder call overwrites it.
     */
    private ViewHolder viewHolder;

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private ArrayList<String> mDatas;
    private LayoutInflater mInflater;
    /**
     * One flag per data item at the same index; rebuilt as all false whenever the data is
     * replaced.
     */
    private List<Boolean> isClicks;

    public RecyclerViewAdapter(Context context, ArrayList<String> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            isClicks.add(false);
        }
    }

    public void setData(ArrayList<String> datas){
        mDatas = datas;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            isClicks.add(false);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTxt.setText( mDatas.get(position));
        if (isClicks.size() > 0) {
            if (isClicks.get(position)) {
                holder.mTxt.setTextColor(Color.parseColor("#00a0e9"));
            } else {
                holder.mTxt.setTextColor(Color.GRAY);
            }
        }

        // The position is the one captured when the row was bound, and a listener must be set
        // before the first tap because it is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < isClicks.size(); i++) {
                    isClicks.set(i,false);
                }
                isClicks.set(position,true);
                mOnItemClickListener.onItemClick(v,position);
                // A full refresh is what turns the previously selected row grey again.
                notifyDataSetChanged();
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView mTxt;

        private ViewHolder(View view) {
            super(view);
            mTxt = (TextView) view.findViewById(R.id.id_index_gallery_item_text);

        }

    }
}
