/*
 * Drives the case sheet of the first repair case as zhangsan through Robolectric, and checks both
 * the screen and what the centre stores. Each test gets a new FieldHost in setUp and closes it in
 * tearDown. Some tests first send requests straight to the centre, such as accepting task 6014 or
 * marking client 0000A002 faulty, so the sheet opens in that stage. The sheet's data arrives
 * asynchronously, so screen changes are awaited with AppHost.waitFor. The results of the clicks
 * are then read back from the centre with request.
 */
package com.welnonor.cisalarm.police;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.fix.FixFragment;
import com.welnonor.cisalarm.message.GroupMembersListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Working a repair case from its sheet: accept, arrive (reported to the alarm centre as a fault
 * of the client), finish with a handling note, or hand it to another member of the case group.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseInfoActivityTest {
    /**
     * Built anew for every test; it holds the logged-in user and the home activity that cases are
     * opened from.
     */
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, including one whose assertion failed, so no test
        // inherits the previous host.
        host.close();
    }

    /** Opens case 5003 from the repair list (menu 维修操作). */
    private CaseInfoActivity openCase() {
        // Menu item 5 shows FixFragment; openFirstCase waits for its task list, clicks the first
        // row and builds the sheet from the started intent.
        CaseInfoActivity sheet = host.openFirstCase(5, FixFragment.class);
        // waitFor gives false if the submit button never appears, which fails here instead of with
        // a null view in a later click.
        assertTrue(AppHost.waitFor(() -> sheet.findViewById(R.id.btn_submit) != null));
        return sheet;
    }

    private static String status(CaseInfoActivity sheet) {
        return ((TextView) sheet.findViewById(R.id.tv_status)).getText().toString();
    }

    private static String clientState() throws Exception {
        // Asks the centre for client 0000A002 and returns result.client's "状态"; optString yields
        // "" when the field is absent, which is how a cleared state reads.
        return new JSONObject(FieldHost.request("/acw/query?type=client&id=0000A002")).getJSONObject("result")
                .getJSONObject("client").optString("状态");
    }

    @Test
    public void acceptingAndArrivingReportsTheClientFaultToTheCentre() throws Exception {
        CaseInfoActivity sheet = openCase();
        // A new case starts in "待维修", and its description names the fault.
        assertTrue(AppHost.waitFor(() -> status(sheet).equals("待维修")));
        assertTrue(((TextView) sheet.findViewById(R.id.textView1)).getText().toString().contains("仓库探测器故障"));

        // Submit opens a popup; only after confirm() presses its positive button do the status
        // change and the arrive button appear.
        sheet.findViewById(R.id.btn_submit).performClick();
        host.confirm();
        assertTrue(AppHost.waitFor(() -> status(sheet).equals("维修中") && FieldHost.shown(sheet.findViewById(R.id.btn_arrive))));
        // Accepting alone leaves the client's state empty; the fault is only reported on arrival,
        // as the next steps check.
        assertEquals("", clientState());

        sheet.findViewById(R.id.btn_arrive).performClick();
        assertTrue(AppHost.waitFor(() -> FieldHost.shown(sheet.findViewById(R.id.ll_finish_panel))));
        assertEquals("故障", clientState());
    }

    @Test
    public void finishingWithANoteClosesTheCaseAndClearsTheFault() throws Exception {
        // Accepts and arrives through direct requests and marks the client faulty, so the sheet
        // should open straight at the finish stage.
        assertNotNull(FieldHost.request("/task/accept?key=6014&type=trouble"));
        assertNotNull(FieldHost.request("/case/arrive?key=5003&type=trouble"));
        assertNotNull(FieldHost.request("/acw/report?type=clientdata&id=0000A002&data={\"client\":{\"状态\":\"故障\"}}"));
        CaseInfoActivity sheet = openCase();
        assertTrue(AppHost.waitFor(() -> FieldHost.shown(sheet.findViewById(R.id.ll_finish_panel))));

        ((EditText) sheet.findViewById(R.id.edt_note)).setText("更换探测器");
        sheet.findViewById(R.id.btn_submit).performClick();
        host.confirm();
        assertTrue(AppHost.waitFor(() -> status(sheet).equals("已维修")));
        // After closing, the note keeps its text but the field is disabled.
        EditText note = (EditText) sheet.findViewById(R.id.edt_note);
        assertEquals("更换探测器", note.getText().toString());
        assertFalse(note.isEnabled());
        JSONObject theCase = new JSONObject(FieldHost.request("/case/get?key=5003")).getJSONObject("basic");
        // The centre records u1001 as closer, and closing clears the client's "状态" back to "".
        assertEquals("u1001", theCase.getString("close_tid"));
        assertEquals("", clientState());
    }

    @Test
    public void transferringAnAcceptedCaseHandsItToTheChosenMember() throws Exception {
        // Only acceptance is done here; the relay button is expected once the case is accepted.
        assertNotNull(FieldHost.request("/task/accept?key=6014&type=trouble"));
        CaseInfoActivity sheet = openCase();
        assertTrue(AppHost.waitFor(() -> FieldHost.shown(sheet.findViewById(R.id.btn_relay))));

        sheet.findViewById(R.id.btn_relay).performClick();
        // Relay starts GroupMembersListActivity for group g3001 to pick a member.
        Intent members = shadowOf(sheet).getNextStartedActivity();
        assertEquals(GroupMembersListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("g3001", members.getStringExtra("tid"));
        // Returns the choice as that activity would, with the member's tid and name.
        shadowOf(sheet).receiveResult(members, Activity.RESULT_OK,
                new Intent().putExtra("tid", "u1002").putExtra("name", "李四"));
        // Running the main looper a second on lets the sheet handle the result and send the
        // transfer before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppHost.waitFor(() -> !FieldHost.shown(sheet.findViewById(R.id.ll_button))));

        JSONArray tasks = new JSONObject(FieldHost.request("/case/get?key=5003")).getJSONArray("tasks");
        // The case now has two tasks: the first carries the transfer note naming 李四, the second is
        // assigned to u1002.
        assertEquals(2, tasks.length());
        assertEquals("任务转移至李四", tasks.getJSONObject(0).getString("note"));
        assertEquals("u1002", tasks.getJSONObject(1).getString("tid"));
        assertEquals("assigned", tasks.getJSONObject(1).getString("status"));
    }

    @Test
    public void aCaseThatFailsToLoadOpensNoTabAndNoMemberList() {
        // Case 5999 is one the centre can't load, so the sheet is expected to show "刷新失败".
        Intent unknown = new Intent(host.app, CaseInfoActivity.class).putExtra("case_id", 5999).putExtra("type", "trouble");
        CaseInfoActivity sheet = host.open(Robolectric.buildActivity(CaseInfoActivity.class, unknown).setup()).get();
        assertTrue(AppHost.waitFor(() -> "刷新失败".equals(ShadowToast.getTextOfLatestToast())));

        // Clicks the group tab, the video tab and the header's right image, none of which may act
        // while no case is loaded.
        sheet.findViewById(R.id.ll_qunzu).performClick();
        sheet.findViewById(R.id.ll_shipin).performClick();
        sheet.findViewById(R.id.right_img).performClick();
        // Idling runs any posted fragment transaction or activity start before the checks below.
        shadowOf(getMainLooper()).idle();
        // Fragment slots 1 and 3 stay unset, the container stays empty, no activity starts and the
        // sheet stays open.
        assertNull(sheet.mFragmentList[1]);
        assertNull(sheet.mFragmentList[3]);
        assertEquals(0, ((ViewGroup) sheet.findViewById(R.id.container)).getChildCount());
        assertNull(shadowOf(sheet).getNextStartedActivity());
        assertFalse(sheet.isFinishing());
    }
}
