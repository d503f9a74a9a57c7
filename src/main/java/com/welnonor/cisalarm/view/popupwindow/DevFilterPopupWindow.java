/*
 * Shows a list of check boxes, one per supplied string and all checked at the start, together with
 * a title, a text field and an "all" box. The window and its adapter share mItemList, which holds
 * each item's checked state by position. The all box rewrites every entry and redraws the list,
 * while each row's box writes only its own entry. Every change is reported through
 * OnFilterListener: typed text, single item toggles, and selecting all or none. The listener must
 * be set before the user touches any box, because those callbacks call it directly.
 */
package com.welnonor.cisalarm.view.popupwindow;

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
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.CheckFilter;

import java.util.ArrayList;
import java.util.List;

public class DevFilterPopupWindow extends PopupWindow {
    private Context mContent;
    private View mRootView;
    private List<CheckFilter> mItemList;
    private ListView mListView;
    private EditText mEditText;
    private CheckBox mAllBox;
    private FliterAdapter mAdapter;
    private TextView mTitleTV;
    private OnFilterListener mFilterListener;

    /**
     * context must be an Activity, since it is cast to one to get the layout inflater and the
     * window manager.
     */
    public DevFilterPopupWindow(Context context, List<String> itemDatas) {
        super();
        mContent = context;

        mRootView = ((Activity) mContent).getLayoutInflater().inflate(R.layout.layout_video_filter, null);
        setContentView(mRootView);

        mItemList = new ArrayList<>();
        for (String s : itemDatas) {
            mItemList.add(new CheckFilter(s, true));
        }

        int width = ((Activity) mContent).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity) mContent).getWindowManager().getDefaultDisplay().getHeight();
        // The window is 30% of the screen width and 70% of its height, truncated: a 1920 by 1080
        // screen gives 576 by 756.
        setWidth((int) (width * 0.3));
        setHeight((int) (height * 0.7));
        setFocusable(true);
        setOutsideTouchable(false);
        // A fully transparent background, so only the inflated layout's own background is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();

        findView();

        mAdapter = new FliterAdapter(mItemList, mContent);
        mListView.setAdapter(mAdapter);
    }

    private void findView() {
        mTitleTV = (TextView) mRootView.findViewById(R.id.tv_video_window);
        mListView = (ListView) mRootView.findViewById(R.id.lv_video_window);
        mEditText = (EditText) mRootView.findViewById(R.id.ed_video_window);

        mAllBox = (CheckBox) mRootView.findViewById(R.id.cb_all);
        // The box is checked before its listener is attached, so construction fires no
        // onSelectedAll.
        mAllBox.setChecked(true);
        mAllBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every item, not only the visible rows, before notifying the listener;
                // notifyDataSetChanged then redraws the rows from the new states.
                for (int i = 0; i < mItemList.size(); i++) {
                    mItemList.get(i).setChecked(isChecked);
                }
                if (isChecked) {
                    mFilterListener.onSelectedAll();
                } else {
                    mFilterListener.onSelectedNone();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Only afterTextChanged acts; it passes the full current text after each edit, including
        // an empty string when the field is cleared.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mFilterListener != null) {
                    mFilterListener.onInputChangeListener(s.toString());
                }
            }
        });

    }

    public FliterAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns the live shared list, so changes made through it appear in the rows once the adapter
     * is notified.
     */
    public List<CheckFilter> getItemList() {
        return mItemList;
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setOnFilterListener(OnFilterListener l) {
        mFilterListener = l;
    }

    /**
     * Row count and titles come from the adapter's own list, but each row's checked state is read
     * from and written to the window's mItemList by position. The two lists must therefore keep
     * the same length and order.
     */
    public class FliterAdapter extends BaseAdapter {
        private List<CheckFilter> list;
        private Context context;

        public FliterAdapter(List<CheckFilter> list, Context context) {
            this.list = list;
            this.context = context;
        }

        /**
         * Replaces only the list used for count and titles; as with any BaseAdapter, rows are not
         * redrawn until notifyDataSetChanged is called.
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
            ViewHolder holder;
            // Reuses a recycled row and its holder when one is offered, and inflates a new row
            // only when convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_video_filter, parent, false);
                holder = new ViewHolder();
                holder.mSelectBox = (CheckBox) convertView.findViewById(R.id.cb_item_video_filter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mSelectBox.setText(list.get(position).getTitle());
            // A new listener replaces the one left over from the row's previous position, so a
            // toggle updates the entry at this position.
            holder.mSelectBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mItemList.get(position).setChecked(isChecked);

                    mFilterListener.onItemCheckChangeListener(position, isChecked);
                }
            });
            holder.mSelectBox.setChecked(mItemList.get(position).isChecked());

            return convertView;
        }
    }

    public interface OnFilterListener {
        void onInputChangeListener(String input);

        void onItemCheckChangeListener(int position, boolean isChecked);

        void onSelectedAll();

        void onSelectedNone();
    }

    /**
     * Keeps the row's check box so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        CheckBox mSelectBox;
    }
}
