/*
 * Opens install request records with InstallDetailActivity as zhangsan. The first test reaches a
 * record the way a user would, through InstallFragmentTest's static helpers and the list's item
 * click. The second builds the activity straight from an Intent that carries type "reqInstall" and
 * a load id with no matching request, then opens its log and checks that the server still answers
 * afterwards.
 */
package com.welnonor.cisalarm.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.police.FieldHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An install request's record: its details and its operation log. */
@RunWith(RobolectricTestRunner.class)
public class InstallDetailActivityTest {
    /**
     * Made in setUp and closed in tearDown for each test.
     */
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
    public void aRequestOpensWithItsDetailsAndLog() throws Exception {
        InstallFragmentTest.openRequestTab(host);
        // The item click starts InstallDetailActivity, and openStarted takes it from the home
        // activity.
        InstallFragmentTest.tapOnlyRow(host, InstallRequestListFragment.class);
        InstallDetailActivity record = host.openStarted(host.home, InstallDetailActivity.class);

        View details = record.findViewById(R.id.container);
        // Details arrive asynchronously, so the first field is polled until it shows the client
        // name; the other fields are read once it has.
        assertTrue(AppHost.waitFor(() -> InstallFragmentTest.text(details, R.id.tv_detail_name).equals("新开超市")));
        assertEquals("王五", InstallFragmentTest.text(details, R.id.tv_req_people));
        assertEquals("待审核", InstallFragmentTest.text(details, R.id.tv_status));
        // The title shortens the request number 202404280001 to its last four digits, giving
        // 装机申请(...0001).
        assertEquals("装机申请(...0001)", InstallFragmentTest.text(record.getWindow().getDecorView(), R.id.top_title));

        // Opening the log tab fills my_recycler_view, which may not exist before this click, hence
        // the null check in the poll.
        record.findViewById(R.id.ll_trans_log).performClick();
        assertTrue(AppHost.waitFor(() -> {
            RecyclerView log = (RecyclerView) record.findViewById(R.id.my_recycler_view);
            return log != null && log.getChildCount() == 1;
        }));
        View entry = ((RecyclerView) record.findViewById(R.id.my_recycler_view)).getChildAt(0);
        assertEquals("提交装机申请", InstallFragmentTest.text(entry, R.id.Itemtitle));
        // The one log entry names the submitting step and the person who filed it.
        assertEquals("王五", InstallFragmentTest.text(entry, R.id.Itemtext));
    }

    @Test
    public void theLogOfAnUnknownRequestKeepsTheConnection() throws Exception {
        Intent intent = new Intent(host.app, InstallDetailActivity.class).putExtra("type", "reqInstall")
                .putExtra(InstallDetailActivity.LOADID, "202404289999");
        // Built with Robolectric.buildActivity and handed to host.open instead of going through
        // the home screen, so any load id can be passed.
        InstallDetailActivity record = host.open(Robolectric.buildActivity(InstallDetailActivity.class, intent).setup()).get();
        record.findViewById(R.id.ll_trans_log).performClick();
        assertTrue(AppHost.waitFor(() -> record.findViewById(R.id.my_recycler_view) != null));
        // A profile request that still gets an answer after the failed log lookup is the sign that
        // the connection was kept.
        assertNotNull(FieldHost.request("/sys/get-profile?keys=fs1"));
    }
}
