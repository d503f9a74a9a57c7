/*
 * Uses a FieldHost logged in with the test account to open menu 5, then waits for the repair list
 * to hold exactly one card. It checks that card's title and status, presses its command button,
 * confirms, and polls until the single card shows the new status.
 */
package com.welnonor.cisalarm.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.police.FieldHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Repair (menu 维修操作): the worker's repair tasks, accepted from a card. */
@RunWith(RobolectricTestRunner.class)
public class FixFragmentTest {
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void acceptingAnAssignedRepairFromItsCardStartsIt() {
        host.home.changeMenuItem(5);
        // The page and its list fill in asynchronously, so both the fragment type and the card
        // count are polled together.
        assertTrue(AppHost.waitFor(() -> host.page() instanceof FixFragment && host.tasks().getChildCount() == 1));
        View card = host.tasks().getChildAt(0);
        assertEquals("5003", ((TextView) card.findViewById(R.id.case_title)).getText().toString());
        assertEquals("待维修", host.firstTaskStatus());

        // The status changes only after the confirm step and a round trip, so it is polled rather
        // than read at once.
        card.findViewById(R.id.btn_cmd).performClick();
        host.confirm();
        assertTrue(AppHost.waitFor(() -> host.tasks().getChildCount() == 1 && host.firstTaskStatus().equals("维修中")));
    }
}
