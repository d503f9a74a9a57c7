package com.welnonor.cisalarm.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Alarm dispatch (menu 出警操作): the guard's alarm tasks from the centre, accepted from a card. */
@RunWith(RobolectricTestRunner.class)
public class PoliceFragmentTest {
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("lisi", "lisi2020");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void acceptingAnAssignedAlarmFromItsCardDispatchesTheGuard() {
        host.home.changeMenuItem(3);
        assertTrue(AppHost.waitFor(() -> host.page() instanceof PoliceFragment && host.tasks().getChildCount() == 1));
        View card = host.tasks().getChildAt(0);
        TextView number = card.findViewById(R.id.case_title);
        assertEquals("5001", number.getText().toString());
        // the card is as wide as the list: its 接单 button leaves the number whole on one line
        assertEquals(1, number.getLineCount());
        assertEquals("待接警", host.firstTaskStatus());

        card.findViewById(R.id.btn_cmd).performClick();
        host.confirm();
        assertTrue(AppHost.waitFor(() -> host.tasks().getChildCount() == 1 && host.firstTaskStatus().equals("已出警")));
    }
}
