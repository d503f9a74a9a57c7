/*
 * Logs in as zhangsan, switches the home screen to the device page and waits until that fragment
 * is resumed. cells reads the grid back through its adapter as name:status strings. The tests
 * change what the grid shows through its tabs, a panel command pushed through the SDK, states set
 * directly on the service binder, and the filter popup, then check the cells that result.
 */
package com.welnonor.cisalarm.monitor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.message.MsgHistoryActivity;
import com.welnonor.jnodesdk.ThingsSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The device page (menu 1): the grid of followed devices, its tabs and filter, and a tap on a device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MonitorFragmentTest {
    private AppHost host;
    /**
     * The grid is looked up once in setUp. cells reads its adapter again on every call, so it
     * follows tab and filter changes.
     */
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
        host.home.findViewById(R.id.menu_device).performClick();
        assertTrue(AppHost.waitFor(() -> host.page() instanceof MonitorFragment && host.page().isResumed()));
        grid = (GridView) host.home.findViewById(R.id.monitor_grid);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** name: status of each cell, in grid order. */
    private List<String> cells() {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView inflates each cell fresh from the current data, so a read right after a
            // change shows the new state.
            View cell = grid.getAdapter().getView(i, null, grid);
            cells.add(text(cell, R.id.name) + ":" + text(cell, R.id.tv_status));
        }
        return cells;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void gridListsTheFollowedDevicesByTabAndFollowsTheirState() {
        // panels (part 1000-1002), then video devices (2000), then other devices
        assertEquals(List.of("东方商铺:布防", "幸福小区3栋101:撤防", "银行网点:离线", "仓库探测器:布防",
                "停车场摄像机:撤防", "第一中学:布防"), cells());
        assertEquals("撤防  3", text(host.home.getWindow().getDecorView(), R.id.tv_info));

        host.home.findViewById(R.id.tv_video).performClick();
        assertEquals(List.of("仓库探测器:布防", "停车场摄像机:撤防"), cells());

        // the panel is armed (the command as its message page sends it); its report brings the
        // new state into the grid
        host.home.findViewById(R.id.tv_alarm).performClick();
        // The command goes straight through the SDK in the form the message page uses: the target
        // tid, an empty field, the format cmd, then the mode and the code.
        ThingsSDK.PushMessage("p2001,,cmd,away,1234", "im");
        assertTrue(AppHost.waitFor(() -> cells().contains("幸福小区3栋101:布防")));
        // There are still three cells: the alarm tab keeps only panels, and the state change
        // updates an existing cell instead of adding one.
        assertEquals(3, cells().size());

        // Position 1 in the panel tab is 幸福小区3栋101, so the intent that is started must name tid
        // p2001.
        grid.performItemClick(null, 1, 1);
        Intent history = shadowOf(host.home).getNextStartedActivity();
        assertEquals(MsgHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("p2001", history.getStringExtra("tid"));
    }

    @Test
    public void panelsInEntryDelayShowTheirArmedState() {
        // as CaService takes it from the panel's pnl.s.s
        CisHomeActivity.mSvrBinder.getThingsItem("p2002").mSoftStatus = "away enter delay";
        CisHomeActivity.mSvrBinder.getThingsItem("p2001").mSoftStatus = "stay enter delay";
        host.home.findViewById(R.id.tv_alarm).performClick();
        assertEquals(List.of("东方商铺:布防", "幸福小区3栋101:留守布防", "银行网点:离线"), cells());
    }

    @Test
    public void filterKeepsTheCheckedStatesAndTheNameSearch() {
        host.home.findViewById(R.id.right_img).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        // Idling lets the popup's list create its rows, which getChildAt below relies on.
        shadowOf(getMainLooper()).idle();
        View content = filter.getContentView();
        ((CheckBox) content.findViewById(R.id.cb_all)).setChecked(false);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(), cells());

        // offline only
        ListView flags = (ListView) content.findViewById(R.id.lv_video_window);
        ((CheckBox) flags.getChildAt(6).findViewById(R.id.cb_item_video_filter)).setChecked(true);
        assertEquals(List.of("银行网点:离线"), cells());

        // or a name part
        ((EditText) content.findViewById(R.id.ed_video_window)).setText("商铺");
        assertEquals(List.of("东方商铺:布防", "银行网点:离线"), cells());
    }
}
