package com.welnonor.cisalarm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog for a date field of the client data ("yyyy-MM-dd HH:mm:ss"). It starts at
 * the given date (today when that does not parse); 确定 writes the picked day, with the time of
 * the start value, into the field and tells the listener whether the text changed.
 */
public class DatePickDialogUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Activity mActivity;
    private String mInitDate;
    private OnTextChangeListener mListener;

    public interface OnTextChangeListener {
        void isChanged(boolean isChanged);
    }

    public DatePickDialogUtil(Activity activity, String initDate) {
        mActivity = activity;
        mInitDate = initDate;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    /**
     * Shows the dialog for the field.
     */
    public void DatePicKDialog(final EditText editText) {
        final SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(mInitDate)) {
            try {
                calendar.setTime(format.parse(mInitDate));
            } catch (ParseException e) {
                // not a date: start at today
            }
        }
        final DatePicker datePicker = new DatePicker(mActivity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);

        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        String date = format.format(calendar.getTime());
                        boolean changed = !date.equals(editText.getText().toString());
                        editText.setText(date);
                        if (mListener != null) {
                            mListener.isChanged(changed);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }
}
