/*
 * Works the survey sheet of task 6004 as wangwu. openSheet opens menu 6, taps the only survey row
 * and takes the InstallDetailActivity it starts. Some tests move the task on the server first,
 * through /task/arrive or /task/note, so the sheet opens at that stage. Each step is then checked
 * on the sheet's views and on the install request 202404280001, read back through installRequest.
 */
package com.welnonor.cisalarm.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.police.FieldHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A survey sheet of the install menu (task 6004, accepted): arriving on site, then finishing with
 * a picture, a note and the pass verdict, each step also reported on the install request.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyBaseInfoFragmentTest {
    /**
     * Made in setUp and closed in tearDown for each test.
     */
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("wangwu", "wangwu8");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private InstallDetailActivity openSheet() {
        host.home.changeMenuItem(6);
        // Taps only once the survey list shows its single row.
        assertTrue(AppHost.waitFor(() -> InstallFragmentTest.onlyRow(host, SurveyListFragment.class) != null));
        InstallFragmentTest.tapOnlyRow(host, SurveyListFragment.class);
        return host.openStarted(host.home, InstallDetailActivity.class);
    }

    /**
     * isShown is false when the view or any of its ancestors is hidden.
     */
    private static boolean shown(Activity sheet, int id) {
        return sheet.findViewById(id).isShown();
    }

    private static JSONObject installRequest() throws Exception {
        // Reads the install request that survey 6004 belongs to, with type 装机.
        return new JSONObject(FieldHost.request("/acm/req-list-detail?loadId=202404280001&type=装机"));
    }

    @Test
    public void arrivingOnSiteOpensTheFinishPanelAndIsReported() throws Exception {
        InstallDetailActivity sheet = openSheet();
        assertTrue(AppHost.waitFor(() -> shown(sheet, R.id.tv_arrive)));
        // Before arrival only the arrive button shows; the finish button stays hidden.
        assertFalse(shown(sheet, R.id.tv_finish));

        sheet.findViewById(R.id.tv_arrive).performClick();
        assertTrue(AppHost.waitFor(() -> shown(sheet, R.id.tv_finish) && !shown(sheet, R.id.tv_arrive)));
        // Arrival is also written to the install request's status.
        assertEquals("勘查现场到达", installRequest().getString("status"));
    }

    @Test
    public void finishingWithAPictureAndNoteRecordsThePassedSurvey() throws Exception {
        // Arriving on the server first makes the sheet open with the finish button showing.
        assertNotNull(FieldHost.request("/task/arrive?key=6004&type=surs-ld"));
        InstallDetailActivity sheet = openSheet();
        assertTrue(AppHost.waitFor(() -> shown(sheet, R.id.tv_finish)));

        sheet.findViewById(R.id.btn_select_pic).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivity();
        ArrayList<String> pictures = new ArrayList<String>();
        pictures.add(host.photo("survey.jpg"));
        // The picked picture comes back through the picker's result Intent.
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", pictures));
        ((EditText) sheet.findViewById(R.id.edt_note)).setText("现场可安装");
        sheet.findViewById(R.id.tv_finish).performClick();
        // Finishing asks for confirmation, which host.confirm accepts.
        host.confirm();

        assertTrue(AppHost.waitFor(() -> InstallFragmentTest.text(sheet.findViewById(R.id.container), R.id.tv_trans_status).equals("已处理")));
        // After finishing, the sheet shows the pass verdict selected and keeps the note that was
        // typed.
        assertTrue(((RadioButton) sheet.findViewById(R.id.rb_accept)).isChecked());
        assertEquals("现场可安装", ((EditText) sheet.findViewById(R.id.edt_note)).getText().toString());
        // taskNote is a JSON string holding the survey's result and note.
        JSONObject survey = new JSONObject(installRequest().getString("taskNote"));
        assertEquals("通过", survey.getString("result"));
        assertEquals("现场可安装", survey.getString("note"));
        // The images field is itself a JSON string; one image is stored under the survey process
        // of the install request.
        JSONArray images = new JSONArray(new JSONObject(FieldHost.request(
                "/acm/image-query?loadId=202404280001&processName=勘查现场流程&businessName=装机")).getString("images"));
        assertEquals(1, images.length());
    }

    @Test
    public void aSheetWithAnEmptyChecklistIsBuilt() throws Exception {
        // Replaces the task's checklist with an empty object; the sheet still builds and opens at
        // the arrive stage.
        assertNotNull(FieldHost.request("/task/note?key=6004&type=surs-ld&task={}"));
        InstallDetailActivity sheet = openSheet();
        assertTrue(AppHost.waitFor(() -> shown(sheet, R.id.tv_arrive)));
        assertFalse(shown(sheet, R.id.tv_finish));
    }
}
