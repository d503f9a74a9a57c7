/*
 * Builds an MDatePickerDialog on a 24-hour clock from a default moment, shows it, drags its wheels
 * with synthetic touches and presses confirm or cancel. Each reported result is stored as a
 * formatted string. One test checks that changing the month brings an out-of-range day back into
 * the month. The other checks that the hour wheel is gone in date-only mode, that the default time
 * is kept there, and that cancel closes the dialog and reports nothing.
 */
package com.welnonor.cisalarm.view.datetimedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnonor.cisalarm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MDatePickerDialogTest {

    private Activity mActivity;
    private final List<String> mResults = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MDatePickerDialog show(boolean supportTime, String defaultDateTime) {
        MDatePickerDialog dialog = new MDatePickerDialog.Builder(mActivity)
                .setSupportTime(supportTime)
                .setTwelveHour(false)
                .setDefaultDateTime(defaultDateTime)
                .setCanceledTouchOutside(false)
                .setOnDateResultListener(new MDatePickerDialog.OnDateResultListener() {
                    @Override
                    public void onDateResult(long millseconds) {
                        // The millisecond result is formatted in the JVM default time zone before
                        // it is compared with the expected strings.
                        mResults.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millseconds)));
                    }
                }).build();
        dialog.show();
        // Runs queued main-thread work so the dialog's views are laid out and have a height before
        // any drag.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Drags a wheel by dy pixels (negative: up, to the next entry). */
    private static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        // Down at the wheel's vertical middle, one move, then up, all with the same timestamp and
        // x.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, 10, y, 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
            // Only the step after ACTION_DOWN shifts y, so the move and the up both land at the
            // middle plus dy.
            y += action == MotionEvent.ACTION_DOWN ? dy : 0;
        }
    }

    @Test
    public void confirmReturnsThePickedMomentWithTheDayKeptInTheMonth() {
        MDatePickerDialog dialog = show(true, "2021-01-31 10:20:30");
        View month = dialog.findViewById(R.id.mpvDialogMonth);
        // Taken as the height of one wheel entry, assuming the wheel shows five; a non-zero value
        // shows that layout ran.
        int item = month.getHeight() / 5;
        assertTrue(item > 0);

        // Up one entry takes January to February; day 31 does not exist in February 2021, so the
        // expected result has day 28.
        drag(month, -item);
        // Down two entries takes hour 10 back to 8, while minutes and seconds stay at 20:30.
        drag(dialog.findViewById(R.id.mpvDialogHour), 2 * item);
        dialog.findViewById(R.id.tvDialogTopConfirm).performClick();

        assertEquals("[2021-02-28 08:20:30]", mResults.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dateOnlyKeepsTheDefaultTimeAndCancelReturnsNothing() {
        MDatePickerDialog dialog = show(false, "2021-03-15 08:00:00");
        assertEquals(View.GONE, dialog.findViewById(R.id.mpvDialogHour).getVisibility());
        View day = dialog.findViewById(R.id.mpvDialogDay);
        // Down one entry on the day wheel takes 15 to 14, and the time stays at the default
        // 08:00:00.
        drag(day, day.getHeight() / 5);
        dialog.findViewById(R.id.tvDialogTopConfirm).performClick();

        // A second dialog from the same default; its cancel must add no result, so mResults keeps
        // only the confirmed date.
        dialog = show(false, "2021-03-15 08:00:00");
        dialog.findViewById(R.id.tvDialogTopCancel).performClick();

        assertEquals("[2021-03-14 08:00:00]", mResults.toString());
        assertFalse(dialog.isShowing());
    }
}
