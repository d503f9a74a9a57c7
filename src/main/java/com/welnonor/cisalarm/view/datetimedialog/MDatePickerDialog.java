/*
 * Shows a bottom-anchored dialog whose picker wheels edit one shared Calendar that starts at the
 * Builder's default moment or at now. The constructor fills the wheels from that calendar. Every
 * wheel selection then runs readWheels, which writes all wheels back into the calendar, and
 * updateDays, which refits the day wheel and the title. Confirm reports the calendar's millis;
 * cancel only dismisses. Options must be set on the Builder before build(), because the
 * constructor reads them once.
 */
package com.welnonor.cisalarm.view.datetimedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date (and optionally time) picker at the bottom of the screen, on dialog_date_picker: wheels
 * for year, month, day, hour and minute. Confirm hands the picked moment in milliseconds to the
 * OnDateResultListener; without time wheels the hour, minute and second of the default are kept.
 */
public class MDatePickerDialog extends Dialog implements View.OnClickListener {

    public interface OnDateResultListener {
        void onDateResult(long millseconds);
    }

    /**
     * Wheel position maps to year by offset from FIRST_YEAR: position 54 is 1970 + 54 = 2024, and
     * readWheels reverses this.
     */
    private static final int FIRST_YEAR = 1970;
    private static final int LAST_YEAR = 2099;

    private final Builder mBuilder;
    /**
     * The single picked moment, read by updateDays for the title and by onClick for the result.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private final MPickerView mYearView;
    private final MPickerView mMonthView;
    private final MPickerView mDayView;
    private final MPickerView mHourView;
    private final MPickerView mMinuteView;
    private final TextView mTitleView;

    private MDatePickerDialog(Builder builder) {
        super(builder.mContext);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        setCanceledOnTouchOutside(builder.mCanceledTouchOutside);

        mTitleView = (TextView) findViewById(R.id.tvDialogTitle);
        mYearView = (MPickerView) findViewById(R.id.mpvDialogYear);
        mMonthView = (MPickerView) findViewById(R.id.mpvDialogMonth);
        mDayView = (MPickerView) findViewById(R.id.mpvDialogDay);
        mHourView = (MPickerView) findViewById(R.id.mpvDialogHour);
        mMinuteView = (MPickerView) findViewById(R.id.mpvDialogMinute);
        findViewById(R.id.tvDialogTopCancel).setOnClickListener(this);
        findViewById(R.id.tvDialogTopConfirm).setOnClickListener(this);
        findViewById(R.id.tvDialogBottomCancel).setOnClickListener(this);
        findViewById(R.id.tvDialogBottomConfirm).setOnClickListener(this);
        // The dialog sits at the bottom with its buttons in the top bar.
        findViewById(R.id.llDialogBottom).setVisibility(View.GONE);

        if (builder.mDefaultDateTime != null) {
            try {
                mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        .parse(builder.mDefaultDateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Zeroed so the reported millis are whole seconds; seconds themselves come from the
        // default and are never changed by the wheels.
        mCalendar.set(Calendar.MILLISECOND, 0);

        mYearView.setData(numbers(FIRST_YEAR, LAST_YEAR, "%d年"));
        mMonthView.setData(numbers(1, 12, "%02d月"));
        List<String> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            // Position stays equal to HOUR_OF_DAY, so readWheels can use it directly: h = 0 gives
            // 上午12时, h = 13 gives 下午1时.
            hours.add(builder.mTwelveHour
                    ? (h < 12 ? "上午" : "下午") + (h % 12 == 0 ? 12 : h % 12) + "时"
                    : String.format(Locale.getDefault(), "%02d时", h));
        }
        mHourView.setData(hours);
        mMinuteView.setData(numbers(0, 59, "%02d分"));
        // Hidden wheels keep their selection, but readWheels ignores them when time is off, so the
        // default hour and minute survive.
        if (!builder.mSupportTime) {
            mHourView.setVisibility(View.GONE);
            mMinuteView.setVisibility(View.GONE);
        }

        mYearView.setSelected(mCalendar.get(Calendar.YEAR) - FIRST_YEAR);
        // Month positions 0 to 11 match Calendar.MONTH directly, with no offset.
        mMonthView.setSelected(mCalendar.get(Calendar.MONTH));
        mHourView.setSelected(mCalendar.get(Calendar.HOUR_OF_DAY));
        mMinuteView.setSelected(mCalendar.get(Calendar.MINUTE));
        // Must run after the calendar is set, because the day wheel's length depends on the month
        // in it.
        updateDays();

        // One listener serves all five wheels and rereads every wheel, so any change yields a
        // consistent moment.
        MPickerView.OnSelectListener listener = new MPickerView.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                readWheels();
            }
        };
        mYearView.setOnSelectListener(listener);
        mMonthView.setOnSelectListener(listener);
        mDayView.setOnSelectListener(listener);
        mHourView.setOnSelectListener(listener);
        mMinuteView.setOnSelectListener(listener);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both bounds are inclusive, for example numbers(1, 12, ...) gives 12 labels; if from is
     * greater than to, the list is empty.
     */
    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.getDefault(), format, i));
        }
        return list;
    }

    /** Takes the wheels into the calendar; the day is kept within the month picked. */
    private void readWheels() {
        // Read before the calendar changes, because updateDays later replaces the day wheel's
        // data.
        int day = mDayView.getSelected() + 1;
        // Day 1 first, so a 31st does not roll the new month over into the next one.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, FIRST_YEAR + mYearView.getSelected());
        mCalendar.set(Calendar.MONTH, mMonthView.getSelected());
        // Example: Jan 31 switched to February 2023 sets day 1, then month 1, whose maximum is 28,
        // so the day becomes min(31, 28) = 28.
        mCalendar.set(Calendar.DAY_OF_MONTH,
                Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mBuilder.mSupportTime) {
            mCalendar.set(Calendar.HOUR_OF_DAY, mHourView.getSelected());
            mCalendar.set(Calendar.MINUTE, mMinuteView.getSelected());
        }
        // The month or year may have changed, so the day wheel's length and selection are rebuilt
        // from the calendar.
        updateDays();
    }

    /** Fills the day wheel with the days of the month picked and shows the moment in the title. */
    private void updateDays() {
        // setData first trims the wheel's selection to the new length; setSelected then puts it on
        // the calendar's day.
        mDayView.setData(numbers(1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日"));
        mDayView.setSelected(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        mTitleView.setText(new SimpleDateFormat(mBuilder.mSupportTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd",
                Locale.getDefault()).format(mCalendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two confirm buttons report a result, and only when a listener was set; every
        // click dismisses the dialog.
        if ((id == R.id.tvDialogTopConfirm || id == R.id.tvDialogBottomConfirm)
                && mBuilder.mListener != null) {
            mBuilder.mListener.onDateResult(mCalendar.getTimeInMillis());
        }
        dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private boolean mSupportTime;
        private boolean mTwelveHour;
        private String mDefaultDateTime;
        /**
         * True by default, so a touch outside closes the dialog without a result.
         */
        private boolean mCanceledTouchOutside = true;
        private OnDateResultListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /** Also pick hour and minute (default: the date only). */
        public Builder setSupportTime(boolean supportTime) {
            mSupportTime = supportTime;
            return this;
        }

        /** Hours shown as 上午/下午 1-12 instead of 00-23. */
        public Builder setTwelveHour(boolean twelveHour) {
            mTwelveHour = twelveHour;
            return this;
        }

        /** The moment shown first, "yyyy-MM-dd HH:mm:ss" (default: now). */
        public Builder setDefaultDateTime(String defaultDateTime) {
            mDefaultDateTime = defaultDateTime;
            return this;
        }

        public Builder setCanceledTouchOutside(boolean canceledTouchOutside) {
            mCanceledTouchOutside = canceledTouchOutside;
            return this;
        }

        public Builder setOnDateResultListener(OnDateResultListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Returns a new, unshown dialog built from the Builder's settings; the caller still has to
         * call show().
         */
        public MDatePickerDialog build() {
            return new MDatePickerDialog(this);
        }
    }
}
