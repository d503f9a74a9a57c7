/*
 * Drives the inspection page through FieldHost, logged in as zhangsan, whose data lists one
 * inspection task with key 6015. setUp switches the home screen to menu index 4 and waits until
 * the page is an InspectFragment showing exactly one card, which every test relies on. Actions go
 * through view clicks, with host.confirm answering the confirmation dialog. Results are read back
 * from the views or from the server through FieldHost.request. tearDown closes the host after each
 * test.
 */
package com.welnonor.cisalarm.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.police.CaseInfoActivity;
import com.welnonor.cisalarm.police.FieldHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Inspection (menu 巡检): the inspector's tasks, accepted from a card, shown on the map, and
 * finished with the checklist of the inspection sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectFragmentTest {
    /**
     * Built anew for each test in setUp and closed in tearDown.
     */
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("zhangsan", "123456");
        host.home.changeMenuItem(4);
        // waitFor returns false if the condition never holds, so the assert fails setUp instead of
        // letting tests run against an unloaded page.
        assertTrue(AppHost.waitFor(() -> host.page() instanceof InspectFragment && card() != null));
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private ListView tasks() {
        return (ListView) host.home.findViewById(R.id.lv_task);
    }

    /** The only task card, between the list's pull header and footer; null while not listed. */
    private View card() {
        ListView list = tasks();
        // The adapter count includes the pull header and footer. For example, a count of 3 with
        // one header and one footer leaves 1 task row.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        // Needing more than one laid-out child makes sure the task row exists behind the header;
        // the row's child index equals the header count.
        return rows == 1 && list.getChildCount() > 1 ? list.getChildAt(list.getHeaderViewsCount()) : null;
    }

    private String status() {
        // Throws if card() is null, so callers only use it once waitFor has seen a card.
        return ((TextView) card().findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void acceptingAnAssignedInspectionFromItsCardStartsIt() {
        assertEquals("待巡检", status());
        // The card's command button asks for confirmation, which host.confirm accepts before the
        // status changes.
        card().findViewById(R.id.btn_cmd).performClick();
        host.confirm();
        // card() is looked up again on each poll rather than kept from before the click, and the
        // status must move from 待巡检 to 巡检中.
        assertTrue(AppHost.waitFor(() -> card() != null && status().equals("巡检中")));
    }

    @Test
    public void theMapShowsTheListedTasksWhereTheirClientsAre() {
        // the title bar's icons added by the page: map, search, list mode
        ViewGroup titleRight = (ViewGroup) host.home.findViewById(R.id.right_layout);
        // The page's icons are the last child of the title bar's right layout; its first child
        // opens the map.
        ViewGroup icons = (ViewGroup) titleRight.getChildAt(titleRight.getChildCount() - 1);
        icons.getChildAt(0).performClick();
        assertTrue(AppHost.waitFor(() -> host.page() instanceof InspectMapFragment));

        MapView map = (MapView) host.page().getView().findViewById(R.id.map);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        // One marker for the one listed task, titled with the task key 6015.
        assertEquals(1, markers.size());
        assertEquals("6015", markers.get(0).getTitle());
        // 31.2304 N 121.4737 E (WGS-84) on the map's GCJ-02 grid
        assertEquals(31.228, markers.get(0).getPosition().latitude, 0.001);
        assertEquals(121.478, markers.get(0).getPosition().longitude, 0.001);
    }

    @Test
    public void finishingAnInspectionRecordsEachCheckedItem() throws Exception {
        // Accepting and arriving are done on the server before the card is opened, so the sheet
        // opens at the checklist stage without stepping through the UI.
        assertNotNull(FieldHost.request("/task/accept?key=6015&type=inspect"));
        assertNotNull(FieldHost.request("/task/arrive?key=6015&type=inspect"));
        card().performClick();
        // The card click starts CaseInfoActivity; openStarted takes that started activity for the
        // test to drive.
        CaseInfoActivity sheet = host.openStarted(host.home, CaseInfoActivity.class);
        assertTrue(AppHost.waitFor(() -> sheet.findViewById(R.id.ll_device_pannel) != null
                && sheet.findViewById(R.id.ll_device_pannel).isShown()));

        // first tab 主机: 报警主机/电源, 报警主机/通信; the power supply is found faulty
        RecyclerView items = (RecyclerView) sheet.findViewById(R.id.rv_second_level);
        // The first tab 主机 is expected to list exactly two second-level items.
        assertTrue(AppHost.waitFor(() -> items.getChildCount() == 2));
        CheckBox power = (CheckBox) items.getChildAt(0).findViewById(R.id.cb_status);
        // Items start checked as normal; one click flips the power item and its label to 不正常.
        assertTrue(power.isChecked());
        power.performClick();
        assertEquals("不正常", power.getText().toString());
        ((EditText) sheet.findViewById(R.id.edt_note)).setText("主机电源需更换");
        sheet.findViewById(R.id.btn_submit).performClick();
        // Submitting asks for confirmation, which host.confirm accepts.
        host.confirm();

        // The sheet's own status shows 已巡检 once the server has taken the result.
        assertTrue(AppHost.waitFor(() -> ((TextView) sheet.findViewById(R.id.tv_status)).getText().toString().equals("已巡检")));
        JSONObject basic = new JSONObject(FieldHost.request("/task/get?key=6015")).getJSONObject("basic");
        // basic.task is a JSON string nested by tab, device and item, so it is parsed again before
        // each level is read.
        JSONObject panel = new JSONObject(basic.getString("task")).getJSONObject("主机").getJSONObject("报警主机");
        assertEquals("不正常", panel.getJSONObject("电源").getString("status"));
        // The untouched communication item is still recorded as 正常, so every listed item is sent,
        // not just the changed one.
        assertEquals("正常", panel.getJSONObject("通信").getString("status"));
        assertEquals("主机电源需更换", basic.getString("result"));
    }
}
