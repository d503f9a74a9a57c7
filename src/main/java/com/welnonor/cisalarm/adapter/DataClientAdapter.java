/*
 * Binds key/value maps to editable rows, each with a checkbox that marks the row as modified.
 * Typed or date-picked text and checked states go into two IdentityHashMaps keyed by the row's own
 * map object, so they survive view recycling and are restored on the next getView. A row is
 * editable only if its key is not read-only and the bound service grants the modify right. Date
 * keys open a picker instead of the keyboard. A text watcher is attached only when the field gains
 * focus, and it writes through the checkbox tag, which holds the current row's map.
 */
package com.welnonor.cisalarm.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.utils.DatePickDialogUtil;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * 数据中心客户信息修改界面的列表适配器
 *
 */
public class DataClientAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> mClientData;
    private List<String> mReadonlyList;
    private List<String> mDateList;
    private CaService.ServiceBinder mBinder;
    private Activity mContext;
    private LayoutInflater mInflater;
    private boolean mIsSubmit;
    /**
     * Identity keys keep apart two rows whose maps have equal contents, and they do not depend on
     * the map's hashCode, which shifts when its contents change. Entries are only ever put here,
     * never removed.
     */
    private final IdentityHashMap<Object, String> mEditedValues = new IdentityHashMap<Object, String>();
    /**
     * A key being present means the row is checked; unchecking removes the key rather than storing
     * false.
     */
    private final IdentityHashMap<Object, Boolean> mCheckedRows = new IdentityHashMap<Object, Boolean>();

    public DataClientAdapter(Context context, List<HashMap<String, Object>> list, List<String> readonlyList, List<String> dateList, boolean isSubmit, Binder binder) {
        this.mContext = (Activity) context;
        this.mClientData = list;
        this.mReadonlyList = readonlyList;
        this.mDateList = dateList;
        this.mIsSubmit = isSubmit;
        this.mBinder = (CaService.ServiceBinder) binder;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mClientData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.alarm_user_info_item, null);
        }
        final HashMap<String, Object> item = mClientData.get(position);
        final TextView tvKey = (TextView) convertView.findViewById(R.id.tv_key);
        final EditText tvValue = (EditText) convertView.findViewById(R.id.tv_value);
        final CheckBox clientCheckBox = (CheckBox) convertView.findViewById(R.id.cb_modify);
        String key = item.get("key").toString();
        // A cached edit wins over the original value. For example, a row changed to "abc" and
        // scrolled out of sight shows "abc" again, not its stored value.
        String value = mEditedValues.containsKey(item) ? mEditedValues.get(item) : item.get("value").toString();
        tvKey.setText(key);
        // The watcher left from an earlier bind of this recycled EditText must be detached before
        // setText. Otherwise loading this row's text would tick the checkbox and record the text
        // against the previous row's map, since the checkbox tag still holds the old item at this
        // point.
        TextWatcher oldWatcher = (TextWatcher) tvValue.getTag(R.id.tv_value);
        if (oldWatcher != null) {
            tvValue.removeTextChangedListener(oldWatcher);
            tvValue.setTag(R.id.tv_value, null);
        }
        tvValue.setText(value);
        // Clearing the old listener first means that restoring this row's checked state does not
        // add or remove entries for the previous row's map.
        clientCheckBox.setOnCheckedChangeListener(null);
        clientCheckBox.setTag(item);
        clientCheckBox.setChecked(mCheckedRows.containsKey(item));
        clientCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCheckedRows.put(item, Boolean.TRUE);
                } else {
                    mCheckedRows.remove(item);
                }
            }
        });
        //非只读项且具有修改操作权限时才可编辑
        if (isReadonly(key) || !mBinder.checkRight("修改操作")) {
            // checkRight is queried on every bind. A read-only key or a denied right disables the
            // field and hides the checkbox with INVISIBLE, which keeps its space in the layout.
            tvValue.setEnabled(false);
            clientCheckBox.setVisibility(View.INVISIBLE);
        } else {
            tvValue.setEnabled(true);
            clientCheckBox.setVisibility(View.VISIBLE);
            // After a submit, every editable row is unchecked. Because the new listener is already
            // attached, this also removes the row from mCheckedRows.
            if (mIsSubmit) {
                clientCheckBox.setChecked(false);
            }
        }
        //判断用户是否修改了文本框中的内容,有修改勾选复选框
        setOnEditChange(tvValue, clientCheckBox);
        // Date rows store the displayed value as the view's plain tag, which the click handler
        // reads as the picker's starting date. Making the field non-focusable stops the keyboard,
        // so only the picker changes the text.
        if (isDate(key)) {
            //为日期文本监听
            tvValue.setTag(value);
            tvValue.setFocusable(false);
            tvValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date = v.getTag().toString();
                    DatePickDialogUtil dpd = new DatePickDialogUtil(mContext, date);
                    dpd.DatePicKDialog(tvValue);
                    dpd.setOnTextChangeListener(new DatePickDialogUtil.OnTextChangeListener() {
                        @Override
                        public void isChanged(boolean ischanage) {
                            // Only a real change from the picker is cached and ticks the checkbox.
                            if (ischanage) {
                                mEditedValues.put(item, tvValue.getText().toString());
                                clientCheckBox.setChecked(true);
                            }
                        }
                    });
                }
            });
        } else {
            // Makes a view last bound as a date row focusable again and removes its picker click
            // handler.
            tvValue.setFocusableInTouchMode(true);
            tvValue.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * 判断该项是否是只读的
     *
     * @param str 查询的字符串
     * @return true 只读
     */
    private boolean isReadonly(String str) {
        for (int i = 0; i < mReadonlyList.size(); i++) {
            if (mReadonlyList.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断该项是否是日期
     *
     * @param str 查询的字符串
     * @return true 日期
     */
    private boolean isDate(String str) {
        for (int i = 0; i < mDateList.size(); i++) {
            if (mDateList.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 文本修改的监听，checkbox判断该项是否修改过
     *
     * @param tvValue  文本
     * @param checkBox 复选框
     */
    private void setOnEditChange(final EditText tvValue, final CheckBox checkBox) {
        tvValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each focus gain drops the watcher stored under the R.id.tv_value tag and
                    // installs a fresh one, so only one watcher is attached at a time.
                    TextWatcher oldWatcher = (TextWatcher) tvValue.getTag(R.id.tv_value);
                    if (oldWatcher != null) {
                        tvValue.removeTextChangedListener(oldWatcher);
                    }
                    TextWatcher watcher = new TextWatcher() {
                        // Starts null, so the first text change after focus always ticks the
                        // checkbox. After that it holds the text as of the last change.
                        String temp;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (!s.toString().equals(temp)) {
                                checkBox.setChecked(true);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            temp = s.toString();
                            // Uses the checkbox tag, which getView sets to the current row's map,
                            // so the edit lands on whichever row the recycled view now shows.
                            mEditedValues.put(checkBox.getTag(), temp);
                        }
                    };
                    tvValue.addTextChangedListener(watcher);
                    tvValue.setTag(R.id.tv_value, watcher);
                }
            }
        });
    }

    /**
     * Only stores the flag; each row picks it up the next time getView binds it.
     */
    public void updateSubmitState(boolean isSubmit) {
        this.mIsSubmit = isSubmit;
    }
}
