/*
 * Lists LogRecord entries, one row each, with the record's name as the title and its operator as
 * the text. The adapter keeps the caller's list itself. The owner updates rows by changing that
 * list and calling notifyDataSetChanged.
 */
package com.welnonor.cisalarm.install;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import java.util.ArrayList;

public class TransferLogAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    private ArrayList<LogRecord> mData;

    public TransferLogAdapter(Context context, ArrayList<LogRecord> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout parameters of the item layout's root are not
        // applied against the RecyclerView.
        View view1 = mInflater.inflate(R.layout.transfer_log_item, null);
        Viewholder ViewHolder = new Viewholder(view1);
        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only Viewholder instances.
        Viewholder viewholder = (Viewholder) holder;
        viewholder.getTitle().setText(mData.get(position).getName());
        viewholder.getText().setText(mData.get(position).getOperator());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        private TextView Title;
        private TextView Text;

        public Viewholder(View itemView) {
            super(itemView);
            Title = (TextView) itemView.findViewById(R.id.Itemtitle);
            Text = (TextView) itemView.findViewById(R.id.Itemtext);
        }

        public TextView getTitle() {
            return Title;
        }

        public TextView getText() {
            return Text;
        }
    }
}
