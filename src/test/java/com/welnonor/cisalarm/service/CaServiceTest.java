package com.welnonor.cisalarm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.jnodesdk.ThingsSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event of a followed panel while the user is on the home menu. */
@RunWith(RobolectricTestRunner.class)
public class CaServiceTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void panelEventCountsAsUnreadAndShowsTheBanner() {
        int unread = CisHomeActivity.mSvrBinder.getThingsItem("p2001").mUnReadCount;
        // arming the panel, which reports it as an event
        ThingsSDK.PushMessage("p2001,,cmd,away,1234", "im");
        View banner = host.page().getView().findViewById(R.id.panel_tmsg);
        TextView text = (TextView) banner.findViewById(R.id.tv_things_msg);
        // the command's echo shows first, then the panel's report replaces it
        assertTrue(AppHost.waitFor(() -> "幸福小区3栋101: 远程布防".equals(text.getText().toString())));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // the command's own echo and the panel's report
        assertEquals(unread + 2, CisHomeActivity.mSvrBinder.getThingsItem("p2001").mUnReadCount);
    }
}
