/*
 * Checks as lisi that arriving at alarm case 5001 succeeds when the reported position is at the
 * client's door. The task is accepted and GPS is enabled before the sheet opens; then arrive is
 * clicked and positions are reported until the finish panel shows.
 */
package com.welnonor.cisalarm.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Arrival at an alarm case whose arrival is only accepted within 200 m of the client. */
@RunWith(RobolectricTestRunner.class)
public class CaseTextFragmentTest {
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
    public void aGuardAtTheClientsDoorArrives() throws Exception {
        // Accepting task 6001 first is what lets the arrive button show on the sheet.
        assertNotNull(FieldHost.request("/task/accept?key=6001"));
        host.enableGps();
        CaseInfoActivity sheet = host.openFirstCase(3, PoliceFragment.class);
        assertTrue(AppHost.waitFor(() -> sheet.findViewById(R.id.btn_arrive) != null
                && FieldHost.shown(sheet.findViewById(R.id.btn_arrive))));

        sheet.findViewById(R.id.btn_arrive).performClick();
        // at the client's door
        assertTrue(host.gpsFixUntil(31.2304, 121.4737, () -> FieldHost.shown(sheet.findViewById(R.id.ll_finish_panel))));
        JSONObject basic = new JSONObject(FieldHost.request("/case/get?key=5001")).getJSONObject("basic");
        // The centre records the arriving user as u1002.
        assertEquals("u1002", basic.getString("arrive_tid"));
    }
}
