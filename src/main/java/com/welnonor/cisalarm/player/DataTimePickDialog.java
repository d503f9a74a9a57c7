/*
 * Shows a date picker, and optionally a 24-hour time picker, in a dialog and reports the picked
 * values through OnSelectListener when the confirm view is clicked. The picker callbacks keep the
 * fields from year to second current as the user scrolls, and confirm passes them on as they
 * stand. Only the (Context, boolean) constructor can show the time picker; the other constructors
 * pass false.
 */
package com.welnonor.cisalarm.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.welnonor.cisalarm.R;

import java.util.Calendar;

@SuppressWarnings("WeakerAccess")
public class DataTimePickDialog extends Dialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private OnSelectListener mOnSelectListener;

    public DataTimePickDialog(Context context) {
        this(context, false);
    }

    public DataTimePickDialog(Context context, boolean hasTime) {
        super(context);
        init(context, hasTime);
    }

    public DataTimePickDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context, false);
    }

    protected DataTimePickDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context, false);
    }

    private void init(Context context, boolean hasTime) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_data_time_pick, null);
        setContentView(mView);
        DatePicker mDatePicker = (DatePicker) mView.findViewById(R.id.dialog_date_picker);
        TimePicker mTimePicker = (TimePicker) mView.findViewById(R.id.dialog_time_picker);
        // Without time the picker is hidden, so hour and minute stay at 0 below and the result is
        // midnight of the picked day.
        mTimePicker.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        mView.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        Calendar mCalendar = Calendar.getInstance();
        year = mCalendar.get(Calendar.YEAR);
        // month is kept 1-based, the picker works 0-based
        month = mCalendar.get(Calendar.MONTH) + 1;
        day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // The date picker starts on today and reports each change to onDateChanged.
        mDatePicker.init(year, month - 1, day, this);
        hour = hasTime ? mCalendar.get(Calendar.HOUR_OF_DAY) : 0;
        minute = hasTime ? mCalendar.get(Calendar.MINUTE) : 0;
        mTimePicker.setIs24HourView(true);
        mTimePicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        // The picker's month is 0-based, so picking March arrives as 2 and is stored as 3,
        // matching the 1-based value set in init.
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        this.hour = hourOfDay;
        this.minute = minute;
        // Seconds cannot be picked, so second is always 0 in the result.
        this.second = 0;
    }

    private void confirm() {
        // With no listener set, clicking confirm does nothing and the dialog stays open; with one,
        // the values go out and the dialog is hidden rather than dismissed, so its fields keep the
        // last picked values.
        if (mOnSelectListener != null) {
            mOnSelectListener.onResult(year, month, day, hour, minute, second);
            hide();
        }
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void onResult(int year, int month, int day, int hour, int minute, int second);
    }
}
