/*
 * Shows a popup listing checkable titles, with a select-all checkbox and a text field, and reports
 * every change through OnFilterListener. The constructor makes one CheckFilter per title, all
 * checked, and sizes the window from the screen. It then wires the views in findView and binds
 * FliterAdapter to the same mItemList. The select-all box and every row checkbox read and write
 * that one list, so getItemList returns the live check state.
 */
package com.welnonor.cisalarm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.CheckFilter;

import java.util.ArrayList;
import java.util.List;

public class DevFilterPopupWindow extends PopupWindow {

    private View mRootView;
    private Context mContent;
    private ListView mListView;
    private TextView mTitleTV;
    private CheckBox mAllBox;
    private EditText mEditText;
    private OnFilterListener mFilterListener;
    private FliterAdapter mAdapter;
    /**
     * Items keep the order of the titles passed in, so index i here is the position that
     * onItemCheckChangeListener reports; duplicate titles become separate entries, and an empty
     * titles list gives an empty popup.
     */
    private List<CheckFilter> mItemList;

    public DevFilterPopupWindow(Context context, List<String> titles) {
        super();
        this.mContent = context;
        // The casts here and below require the context to be an Activity.
        this.mRootView = ((Activity)mContent).getLayoutInflater().inflate(R.layout.layout_video_filter, null);
        this.setContentView(mRootView);
        mItemList = new ArrayList<CheckFilter>();
        // Every item starts checked, matching the select-all box, which findView also sets to
        // checked.
        for (String title: titles) {
            mItemList.add(new CheckFilter(title, true));
        }
        int screenwidth = ((Activity)mContent).getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = ((Activity)mContent).getWindowManager().getDefaultDisplay().getHeight();//获取屏幕的宽度和高度
        // The window is 30% of the screen wide and 48% high; on a 1080x1920 screen that is 324 x
        // 921, because the int cast drops the .6 of 921.6.
        this.setWidth((int)(screenwidth*0.3));
        this.setHeight((int) (screenHeight * 0.48));
        //设置窗口背景及体验
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(0));// 背景透明
        this.update();

        // findView needs mRootView, which is inflated above, and it must run before setAdapter
        // because it is what assigns mListView.
        findView();

        mAdapter = new FliterAdapter(mItemList, mContent);
        mListView.setAdapter(mAdapter);

    }

    private void findView() {
        mTitleTV = (TextView) mRootView.findViewById(R.id.tv_video_window);
        mListView = (ListView) mRootView.findViewById(R.id.lv_video_window);
        mEditText = (EditText) mRootView.findViewById(R.id.ed_video_window);
        mAllBox = (CheckBox) mRootView.findViewById(R.id.cb_all);

        // The box is checked before its listener is attached, so this first state fires no
        // callback while mAdapter and mFilterListener are still null.
        mAllBox.setChecked(true);

        mAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling select-all overwrites every item's state, so any per-item choices are
                // replaced.
                for (int i = 0; i < mItemList.size(); i++) {
                    mItemList.get(i).setChecked(isChecked);
                }
                // mFilterListener is called here without a null test, so setOnFilterListener must
                // run before the user can touch this box.
                if (isChecked) {
                    mFilterListener.onSelectedAll();
                } else {
                    mFilterListener.onSelectedNone();
                }
                // Rows rebind from mItemList, so the visible checkboxes follow the new state.
                mAdapter.notifyDataSetChanged();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFilterListener != null) {
                    // Each edit reports the whole current text rather than the changed span; a
                    // cleared field reports an empty string.
                    mFilterListener.onInputChangeListener(s.toString());
                }
            }
        });
    }

    public FliterAdapter getAdapter() {
        return mAdapter;
    }

    public List<CheckFilter> getItemList() {
        return mItemList;
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        mFilterListener = listener;
    }

    static class ViewHolder{
        CheckBox mSelectBox;
    }

    public class FliterAdapter extends BaseAdapter {

        private List<CheckFilter> list;
        private Context context;

        public FliterAdapter(List<CheckFilter> list, Context context){
            this.list=list;
            this.context=context;
        }

        /**
         * Only the source of the count and titles is replaced; getView still reads and writes
         * check state by position through the outer mItemList.
         */
        public void setData(List<CheckFilter> list) {
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Rows are recycled: a row is inflated, and its checkbox cached in a ViewHolder tag,
            // only when no old view is offered.
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.item_video_filter,parent, false);
                viewHolder=new ViewHolder();
                viewHolder.mSelectBox=(CheckBox) convertView.findViewById(R.id.cb_item_video_filter);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            viewHolder.mSelectBox.setText(list.get(position).getTitle());
            // The listener is replaced on every bind so that it captures this row's position.
            // Because it is attached before setChecked, a recycled box whose state differs fires
            // it with the stored value, which writes the same value back and reports it to the
            // filter listener.
            viewHolder.mSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the item changes here; the select-all box is not updated, so it can
                    // stay checked while some items are unchecked.
                    mItemList.get(position).setChecked(isChecked);
                    if (mFilterListener != null) {
                        mFilterListener.onItemCheckChangeListener(position, isChecked);
                    }
                }
            });
            viewHolder.mSelectBox.setChecked(mItemList.get(position).isChecked());
            return convertView;
        }

    }

    /**
     * onSelectedAll and onSelectedNone fire after all items have been updated, item changes carry
     * the list position, and input changes carry the full text.
     */
    public interface OnFilterListener {
        void onSelectedAll();
        void onSelectedNone();
        void onItemCheckChangeListener(int position, boolean isChecked);
        void onInputChangeListener(String str);
    }
}
