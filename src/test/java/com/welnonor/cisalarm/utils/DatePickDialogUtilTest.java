/*
 * Checks the date dialog helper: confirming without changing the day keeps the field's text and
 * reports no change, while picking a new day replaces only the date part, keeps the time and
 * reports a change.
 */
package com.welnonor.cisalarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DatePickDialogUtilTest {

    @Test
    public void pickedDayKeepsTimeAndReportsChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setText("2020-01-02 08:30:00");
        final Boolean[] changed = new Boolean[1];

        DatePickDialogUtil util = new DatePickDialogUtil(activity, "2020-01-02 08:30:00");
        util.DatePicKDialog(field);
        // The listener is set after the dialog opens; it is only called when the positive button
        // is clicked.
        util.setOnTextChangeListener(isChanged -> changed[0] = isChanged);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the field and listener are updated before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("2020-01-02 08:30:00", field.getText().toString());
        assertFalse(changed[0]);

        util.DatePicKDialog(field);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(2021, 4, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2021-05-06 08:30:00", field.getText().toString());
        assertTrue(changed[0]);
    }
}
