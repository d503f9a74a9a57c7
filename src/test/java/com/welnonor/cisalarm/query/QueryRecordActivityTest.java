/*
 * Checks the day's inspection records of a centre before version 6 as wangwu, and the filter by
 * person in charge. The test first moves task 6003 to u1002 by a direct request, so that exactly
 * one record of today shows lisi in charge. It then opens the records, checks that the title and
 * filter button fit the 360dp-wide window, and unchecks lisi in the filter popup.
 */
package com.welnonor.cisalarm.query;

import static com.welnonor.cisalarm.base.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.jnodesdk.ThingsSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The day's task records of a centre before version 6, filtered by the person in charge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class QueryRecordActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("wangwu", "wangwu8");
        host.startHome();
        host.login();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void uncheckingThePersonInChargeHidesTheirRecords() throws Exception {
        // wangwu hands his inspection to lisi: a task of today, lisi in charge
        BlockingQueue<Integer> status = new ArrayBlockingQueue<Integer>(1);
        ThingsSDK.RequestEx(".", "/task/transfer?key=6003&to=u1002", "", (code, id, body, tag) -> status.add(code));
        // The transfer must succeed with status 200 before the records are read, or the list would
        // not hold the single record.
        assertEquals(200, (int) status.poll(10, TimeUnit.SECONDS));

        QueryRecordActivity records = host.open(Robolectric.buildActivity(QueryRecordActivity.class,
                new Intent().putExtra("casetype", QueryRecordActivity.INSPECT_RECORD)).setup()).get();
        ListView rows = records.findViewById(R.id.lv_alarm_record);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        TextView title = records.findViewById(R.id.top_title);
        assertEquals("巡检记录(1)", title.getText().toString());

        // the title bar shows the title and keeps the filter button inside the window
        View filterButton = records.findViewById(R.id.right_img);
        int[] at = new int[2];
        filterButton.getLocationInWindow(at);
        // The button's right edge, taken from its window position plus its width, must lie within
        // the window.
        assertTrue(title.getWidth() > 0 && at[0] + filterButton.getWidth() <= records.getWindow().getDecorView().getWidth());
        filterButton.performClick();
        PopupWindow filter = shadowOf(host.app).getLatestPopupWindow();
        ListView names = filter.getContentView().findViewById(R.id.lv_video_window);
        // The filter lists one name per person in charge; here only lisi.
        assertTrue(waitFor(() -> names.getChildCount() == 1));
        CheckBox lisi = names.getChildAt(0).findViewById(R.id.cb_item_video_filter);
        assertEquals("李四", lisi.getText().toString());
        lisi.performClick();
        // The title count changes as soon as the box is clicked, while the rows need a wait.
        assertEquals("巡检记录(0)", title.getText().toString());
        assertTrue(waitFor(() -> rows.getChildCount() == 0));
        filter.dismiss();
    }
}
