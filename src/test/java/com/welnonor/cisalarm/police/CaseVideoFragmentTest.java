/*
 * Opens the first alarm case as lisi, switches to the video tab, and checks its channel list and
 * the intent that one row starts. The test waits for the sheet's first fragment slot before
 * clicking the tab, then waits until exactly two channel rows are laid out.
 */
package com.welnonor.cisalarm.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.player.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video tab of an alarm case: the channels of the group's devices, each opening the player. */
@RunWith(RobolectricTestRunner.class)
public class CaseVideoFragmentTest {
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("lisi", "lisi2020");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Fetched anew on each wait, because the tab's list may not exist yet when the test starts
     * waiting.
     */
    private ListView list(int id, android.app.Activity activity) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void theCaseGroupsCameraChannelsOpenTheLivePlayer() {
        CaseInfoActivity sheet = host.openFirstCase(3, PoliceFragment.class);
        assertTrue(AppHost.waitFor(() -> sheet.mFragmentList[0] != null));

        sheet.findViewById(R.id.ll_shipin).performClick();
        assertTrue(AppHost.waitFor(() -> list(R.id.lv_channel, sheet).getChildCount() == 2));
        ListView channels = list(R.id.lv_channel, sheet);
        // A row label joins the device name and the channel with two spaces.
        assertEquals("仓库探测器  ch1", ((TextView) channels.getChildAt(0).findViewById(R.id.channel_name)).getText().toString());

        channels.getChildAt(1).performClick();
        // The second row starts PlayerActivity for device v4001 with type 1; getIntExtra's default
        // of 0 would show that the extra was missing.
        Intent player = shadowOf(sheet).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v4001", player.getStringExtra("tid"));
        assertEquals(1, player.getIntExtra("type", 0));
    }
}
