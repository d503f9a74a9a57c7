package com.welnonor.cisalarm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * A label (tv_lable) and an edit field (et_value) from layout_custom_lable_edittext. The label is
 * the android:text of this view in the layout. Typing reports the new value to the
 * OnTextChangeListener; setText does not. With a click listener set, the field is not typed into
 * but opens whatever the listener shows (e.g. a date picker) when tapped.
 */
public class CustomLableEditText extends LinearLayout {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private TextView mTvLable;
    private EditText mEtValue;
    private OnTextChangeListener mOnTextChangeListener;
    /** True while setText writes the field, so that change is not reported as typed. */
    private boolean mSettingText;

    public CustomLableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_lable_edittext, this, true);
        mTvLable = (TextView) findViewById(R.id.tv_lable);
        mEtValue = (EditText) findViewById(R.id.et_value);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTvLable.setText(a.getText(0));
        a.recycle();

        mEtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mSettingText && mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public String getText() {
        return mEtValue.getText().toString();
    }

    /**
     * Writes the field without calling the OnTextChangeListener: adapters set a recycled row's
     * text before they bind that row's listener.
     */
    public void setText(String text) {
        mSettingText = true;
        mEtValue.setText(text);
        mSettingText = false;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The field keeps no focus, so no keyboard shows; a tap on it counts as a tap on this view.
        mEtValue.setFocusable(false);
        mEtValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    // Every instance holds an et_value with the same id; the value is saved under this view's own
    // id instead, or all fields would come back with the text of the last one.
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putString("value", getText());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setText(bundle.getString("value"));
    }
}
