/*
 * Shows task items as rows with a name and a detail, plus a number field, a status checkbox or
 * both, chosen by the mType string given at construction. The list shown, mDatas, is the same list
 * object the constructor received. Each time setCurrentKey picks a key, that list is cleared and
 * refilled from the map set by setmTaskData, so setmTaskData must come first. Binding reads and
 * writes the item at the row's position in mTaskData under mCurrentKey. User edits therefore land
 * on the items held in that map. setStatusFinish rebinds every row, turning the editable controls
 * of the known types on or off.
 */
package com.welnonor.cisalarm.install;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskRecyclerViewAdapter extends RecyclerView.Adapter<TaskRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<TaskItem> mDatas;
    private String mCurrentKey;
    /**
     * Items grouped by key. A row's item is looked up here under mCurrentKey, so positions match
     * mDatas only while mDatas mirrors that same list.
     */
    private HashMap<String, ArrayList<TaskItem>> mTaskData;
    private String mType;
    /**
     * Holds only the most recently created holder. onBindViewHolder works on its own parameter of
     * the same name.
     */
    private ViewHolder viewHolder;
    /**
     * When true, binding disables the number field and the checkbox.
     */
    private boolean mIsFinish = false;

    public TaskRecyclerViewAdapter(Context context, ArrayList<TaskItem> data, String type){
        mInflater = LayoutInflater.from(context);
        mDatas = data;
        mType = type;
    }

    /**
     * Stores the key, then replaces the contents of mDatas with the items under that key and
     * rebinds every row. mTaskData must already be set and hold the key. With mDatas null, only
     * the key is stored.
     */
    public void setCurrentKey(String key) {
        this.mCurrentKey = key;
        if(mDatas == null) return;
        mDatas.clear();
        mDatas.addAll(mTaskData.get(mCurrentKey));
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so the enabled state of each number field and checkbox follows the new
     * flag.
     */
    public void setStatusFinish(boolean finish) {
        mIsFinish = finish;
        notifyDataSetChanged();
    }

    public HashMap<String, ArrayList<TaskItem>> getmTaskData() {
        return mTaskData;
    }

    public void setmTaskData(HashMap<String, ArrayList<TaskItem>> taskData) {
        this.mTaskData = taskData;
    }


    @Override
    public int getItemCount() {
        // Counts rows from mDatas, which setCurrentKey keeps equal to the list under the current
        // key.
        return mDatas.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout parameters but the view is not attached, since
        // RecyclerView attaches rows itself.
        View itemView = mInflater.inflate(R.layout.task_recyclerview_item, viewGroup, false);
        viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.name.setText(mDatas.get(position).getName());
        viewHolder.detail.setText(mDatas.get(position).getDetail());
        // Count-entry types: the number field is editable and the checkbox is hidden. A type
        // matching none of the three branches gets only its name and detail set.
        if(mType.equals("surs-ld") || mType.equals("surs-rm") || mType.equals("install") ||
                mType.equals("shifting") || mType.equals("trouble") ||mType.equals("run") || mType.equals("stop")) {
            viewHolder.number.setVisibility(View.VISIBLE);
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.number.setText(String.valueOf(mTaskData.get(mCurrentKey).get(position).getNumber()));
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable str) {

                    // Empty text is ignored. Non-digit text, or a value beyond int range, makes
                    // parseInt throw NumberFormatException, and that text is ignored too.
                    if (!TextUtils.isEmpty(str.toString())) {
                        int number;
                        try {
                            number = Integer.parseInt(str.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Only positive counts are saved, and saving also sets the status to 正常.
                        // For example, typing 12 stores 12, while typing 0 leaves both the number
                        // and the status untouched.
                        if(number > 0) {
                            mTaskData.get(mCurrentKey).get(position).setNumber(number);
                            mTaskData.get(mCurrentKey).get(position).setStatus("正常");
                        }
                    }
                }
            };
            // only track edits while the field has focus, so recycled views don't write to other items
            viewHolder.number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasfocus) {
                    // Each bind makes a new watcher tied to its own position. Setting a new focus
                    // listener replaces the one left on this view by an earlier bind.
                    if(hasfocus) {

                        viewHolder.number.addTextChangedListener(watcher);
                    }
                    else {
                        viewHolder.number.removeTextChangedListener(watcher);
                    }
                }
            });
            // The checkbox is hidden in this mode, but its enabled state is still kept in step
            // with the flag.
            if(mIsFinish) {
                viewHolder.number.setEnabled(false);
                viewHolder.status.setEnabled(false);
            }
            else {
                viewHolder.number.setEnabled(true);
                viewHolder.status.setEnabled(true);
            }
        }
        else if(mType.equals("test-ld") || mType.equals("test-rm") || mType.equals("test-rn")) {
            // Test types: the number is shown read-only, and the checkbox is shown only for items
            // whose number is above zero. INVISIBLE, unlike GONE, keeps the checkbox's space in
            // the row.
            viewHolder.number.setVisibility(View.VISIBLE);
            viewHolder.number.setEnabled(false);
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.number.setText(String.valueOf(mTaskData.get(mCurrentKey).get(position).getNumber()));
            if (mTaskData.get(mCurrentKey).get(position).getNumber() > 0) viewHolder.status.setVisibility(View.VISIBLE);
            else viewHolder.status.setVisibility(View.INVISIBLE);
            // The listener is replaced before setChecked below. The change that call fires is
            // therefore written to this position's item, not to the item the recycled view showed
            // before.
            viewHolder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        viewHolder.status.setText("正常");
                        mTaskData.get(mCurrentKey).get(position).setStatus("正常");
                    }
                    else
                    {
                        viewHolder.status.setText("不正常");
                        mTaskData.get(mCurrentKey).get(position).setStatus("不正常");
                    }
                }
            });
            viewHolder.status.setText(mTaskData.get(mCurrentKey).get(position).getStatus());
            // Any status other than 正常 shows as unchecked. If the recycled box was checked,
            // setChecked(false) fires the listener and the item's status is rewritten to 不正常. When
            // the checked state does not change, no listener call is made and the text set just
            // above stays.
            if(mTaskData.get(mCurrentKey).get(position).getStatus().equals("正常")) {
                viewHolder.status.setChecked(true);
            } else {
                viewHolder.status.setChecked(false);
            }
            // Unlike the count-entry watcher, this stores any non-empty text as the number, zero
            // included, and leaves the status as it is.
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable str) {

                        if (!TextUtils.isEmpty(str.toString())) {
                            int number = Integer.parseInt(str.toString());
                            mTaskData.get(mCurrentKey).get(position).setNumber(number);
                        }
                }
            };
            viewHolder.number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasfocus) {
                    if(hasfocus) {

                        viewHolder.number.addTextChangedListener(watcher);
                    }
                    else {
                        viewHolder.number.removeTextChangedListener(watcher);
                    }
                }
            });
            // Only the checkbox follows the flag here, since the number field is always disabled
            // in this mode.
            if(mIsFinish) {
                viewHolder.status.setEnabled(false);
            }
            else {
                viewHolder.status.setEnabled(true);
            }
        }
        else if(mType.equals("inspect")) {
            // Inspect type: only the checkbox is shown, bound in the same listener-then-setChecked
            // order as the test types.
            viewHolder.number.setVisibility(View.GONE);
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        viewHolder.status.setText("正常");
                        mTaskData.get(mCurrentKey).get(position).setStatus("正常");
                    }
                    else
                    {
                        viewHolder.status.setText("不正常");
                        mTaskData.get(mCurrentKey).get(position).setStatus("不正常");
                    }
                }
            });
            // Text comes from the stored status. setChecked just below may replace it through the
            // listener.
            viewHolder.status.setText(mTaskData.get(mCurrentKey).get(position).getStatus());
            if(mTaskData.get(mCurrentKey).get(position).getStatus().equals("正常")) {
                viewHolder.status.setChecked(true);
            } else {
                viewHolder.status.setChecked(false);
            }
            if(mIsFinish) {
                viewHolder.status.setEnabled(false);
            }
            else {
                viewHolder.status.setEnabled(true);
            }
        }

    }

    /**
     * Looks up the four row views once per inflated row, so binding needs no further searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView detail;
        protected EditText number;
        protected CheckBox status;

        private ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_name);
            detail = (TextView) view.findViewById(R.id.tv_detail);
            number = (EditText) view.findViewById(R.id.edt_number);
            status = (CheckBox) view.findViewById(R.id.cb_status);
        }
    }

}
