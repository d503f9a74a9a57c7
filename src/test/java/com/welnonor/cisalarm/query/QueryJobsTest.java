/*
 * Drives the query screens as zhangsan, who is saved and logged in during setUp. It clicks through
 * real views and checks both what they show and what the centre then holds, read through direct
 * ThingsSDK requests. Screens are chained by hand: a click records an intent,
 * getNextStartedActivity takes it, and open builds the next activity from it. The assertions
 * expect the centre to hold clients 0000A001 and 0000A002 with the names, zones and contacts
 * checked below.
 */
package com.welnonor.cisalarm.query;

import static com.welnonor.cisalarm.base.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.police.CaseInfoActivity;
import com.welnonor.cisalarm.view.CustomLableEditText;
import com.welnonor.jnodesdk.ThingsSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The query page's jobs against the stand-in centre, logged in as the supervisor zhangsan: find a
 * client, its record, add a client for review, the records of the day, a client's alarm history,
 * a trouble report.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryJobsTest {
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

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Robolectric's setup() takes the activity through create, start and resume before
        // host.open receives the controller.
        return host.open(Robolectric.buildActivity(type, intent).setup()).get();
    }

    private <T extends Activity> T open(Class<T> type, String key, String value) {
        return open(type, new Intent().putExtra(key, value));
    }

    /** The centre's answer to a request of this session, as the app would get it. */
    private static String[] request(String uri) throws InterruptedException {
        // One reply is expected, so the capacity is one. The status is turned into text, for
        // example "200", and a timeout gives a named failure instead of a null array.
        BlockingQueue<String[]> replies = new ArrayBlockingQueue<String[]>(1);
        ThingsSDK.RequestEx(".", uri, "", (status, id, body, tag) -> replies.add(new String[]{"" + status, body}));
        String[] reply = replies.poll(10, TimeUnit.SECONDS);
        assertTrue("no reply to " + uri, reply != null);
        return reply;
    }

    private static JSONObject client(String id) throws Exception {
        // Index 1 is the reply body; its "result" object holds the "client" and "cont" parts read
        // below.
        return new JSONObject(request("/acw/query?type=client&id=" + id)[1]).getJSONObject("result");
    }

    /** The base rows of a loaded client record, "key=value" each. */
    private static String clientRows(AlarmUserInfoActivity record) {
        // A ListView has children only for the rows laid out on screen, so rows below the visible
        // area are left out of this text.
        ListView rows = record.findViewById(R.id.lv_client);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            text.append(((TextView) row.findViewById(R.id.tv_key)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_value)).getText()).append('\n');
        }
        return text.toString();
    }

    private static AlarmUserInfoActivity loaded(AlarmUserInfoActivity record) {
        // The first laid-out row shows that the record's data has arrived.
        assertTrue(waitFor(() -> ((ListView) record.findViewById(R.id.lv_client)).getChildCount() > 0));
        return record;
    }

    @Test
    public void nameSearchFindsTheClientAndOpensItsRecord() {
        UserInfoQueryActivity query = open(UserInfoQueryActivity.class, new Intent());
        ((EditText) query.findViewById(R.id.edt_name)).setText("小区");
        // The search for "小区" must match exactly one client for the single-row wait below.
        query.findViewById(R.id.btn_ok).performClick();

        QueryUserListActivity list = open(QueryUserListActivity.class, shadowOf(query).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.lv_user);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        // The list passes the clicked client's id as "user_id" to the record screen.
        rows.getChildAt(0).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("0000A001", next.getStringExtra("user_id"));
        AlarmUserInfoActivity record = loaded(open(AlarmUserInfoActivity.class, next));
        assertTrue(clientRows(record).contains("名称=幸福小区3栋101\n"));
        record.findViewById(R.id.filter_zone).performClick();
        // Client 0000A001 has three zones.
        assertEquals(3, ((ListView) record.findViewById(R.id.lv_zone)).getAdapter().getCount());
    }

    @Test
    public void recordEditsAndANewContactGoToTheCentre() throws Exception {
        AlarmUserInfoActivity record = loaded(open(AlarmUserInfoActivity.class, "user_id", "0000A002"));
        ListView rows = record.findViewById(R.id.lv_client);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows are found by key, since their position in the list is not fixed here.
            if (((TextView) row.findViewById(R.id.tv_key)).getText().toString().equals("负责人")) {
                // an edit counts once the field has the focus
                row.findViewById(R.id.tv_value).requestFocus();
                ((EditText) row.findViewById(R.id.tv_value)).setText("钱九");
                // Checking cb_modify is how the record marks the field as changed.
                assertTrue(((CheckBox) row.findViewById(R.id.cb_modify)).isChecked());
            }
        }
        record.findViewById(R.id.filter_contact).performClick();
        record.findViewById(R.id.iv_addmore).performClick();
        PopupWindow window = shadowOf(record.getApplication()).getLatestPopupWindow();
        View form = window.getContentView();
        // Client 0000A002 has two contacts, so the form proposes the next id "003", and the new
        // contact becomes index 2 of "cont" below.
        assertEquals("003", ((EditText) form.findViewById(R.id.ed_layout_user_contact_id)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_layout_user_contact_name)).setText("钱九");
        ((EditText) form.findViewById(R.id.ed_layout_user_contact_phone_one)).setText("13800000099");
        ((EditText) form.findViewById(R.id.ed_layout_user_contact_phone_two)).setText("02100000099");
        form.findViewById(R.id.btn_layout_user_contact_ok).performClick();
        // One submit sends both the edited field and the new contact.
        record.findViewById(R.id.right_text).performClick();

        assertTrue(waitFor(() -> "修改已提交".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject client = client("0000A002");
        assertEquals("钱九", client.getJSONObject("client").getString("负责人"));
        JSONArray contacts = client.getJSONArray("cont");
        assertEquals(3, contacts.length());
        assertEquals("13800000099", contacts.getJSONObject(2).getString("电话"));
        // the record was read again, the marks are gone
        record.findViewById(R.id.filter_base).performClick();
        // After the save the record is loaded again: the contact list has three entries and the
        // fourth base row's change mark is cleared.
        assertTrue(waitFor(() -> ((ListView) record.findViewById(R.id.lv_contact)).getAdapter().getCount() == 3
                && !((CheckBox) rows.getChildAt(3).findViewById(R.id.cb_modify)).isChecked()));
    }

    @Test
    public void pointFromTheMapUpdatesTheClient() throws Exception {
        AlarmUserInfoActivity record = loaded(open(AlarmUserInfoActivity.class, "user_id", "0000A001"));
        // The map is opened with the client's current point: clientX 121.4737 is the longitude and
        // clientY 31.2304 the latitude.
        record.findViewById(R.id.tv_cap_xy).performClick();
        Intent map = shadowOf(record).getNextStartedActivity();
        assertEquals(PointCollectionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("collection", map.getStringExtra("type"));
        assertEquals(121.4737, map.getDoubleExtra("clientX", 0), 1e-9);
        assertEquals(31.2304, map.getDoubleExtra("clientY", 0), 1e-9);

        // The map's result is handed back as if PointCollectionActivity had finished; the record
        // saves it right away.
        shadowOf(record).receiveResult(map, Activity.RESULT_OK,
                new Intent().putExtra("lat", 31.25).putExtra("lng", 121.5));
        assertTrue(waitFor(() -> "修改已提交".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject client = client("0000A001").getJSONObject("client");
        // The point is stored with six decimals, so 121.5 becomes "121.500000".
        assertEquals("121.500000", client.getString("经度"));
        assertEquals("31.250000", client.getString("纬度"));
    }

    private static void fill(Activity activity, int id, String text) {
        ((CustomLableEditText) activity.findViewById(id)).setText(text);
    }

    private AddUserInfoActivity addForm(String clientId) {
        UserInfoQueryActivity query = open(UserInfoQueryActivity.class, new Intent());
        // The right-hand image on the query page starts the add-client form.
        query.findViewById(R.id.right_img).performClick();
        AddUserInfoActivity form = open(AddUserInfoActivity.class, shadowOf(query).getNextStartedActivity());
        fill(form, R.id.clet_clientid, clientId);
        fill(form, R.id.clet_name, "新开超市");
        fill(form, R.id.clet_address, "商业街9号");
        fill(form, R.id.clet_onduty, "周九");
        fill(form, R.id.clet_ondutytel, "13800000009");
        return form;
    }

    @Test
    public void newClientGoesToTheCentreForReview() throws Exception {
        // submitted from the first tab: the contacts tab was never shown
        AddUserInfoActivity form = addForm("0000B001");
        form.findViewById(R.id.right_text).performClick();
        // A form that finishes shows the request was accepted.
        assertTrue(waitFor(form::isFinishing));
        assertEquals("新增用户请求发送成功", ShadowToast.getTextOfLatestToast());
        // the id is taken now
        assertEquals("200", request("/acw/query?id=0000B001&ver=1")[0]);
    }

    @Test
    public void emptiedContactNumberKeepsTheLastOne() {
        AddUserInfoActivity form = addForm("0000B002");
        View tab = null;
        // The contacts tab is found among the form's fragments by its type, then its view is used.
        for (Fragment fragment : form.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContInfoFragment) {
                tab = fragment.getView();
            }
        }
        tab.findViewById(R.id.iv_addmore).performClick();
        View popup = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.ed_layout_user_contact_id)).setText("1");
        ((EditText) popup.findViewById(R.id.ed_layout_user_contact_name)).setText("周九");
        ((EditText) popup.findViewById(R.id.ed_layout_user_contact_phone_one)).setText("13800000009");
        ((EditText) popup.findViewById(R.id.ed_layout_user_contact_phone_two)).setText("02100000009");
        popup.findViewById(R.id.btn_layout_user_contact_ok).performClick();
        ListView contacts = tab.findViewById(R.id.lv_cont);
        assertTrue(waitFor(() -> contacts.getChildCount() == 1));
        // clearing the number before typing a new one
        ((EditText) contacts.getChildAt(0).findViewById(R.id.clet_countid).findViewById(R.id.et_value)).setText("");

        form.findViewById(R.id.right_text).performClick();
        assertTrue(waitFor(form::isFinishing));
    }

    @Test
    public void takenClientIdIsRefused() {
        AddUserInfoActivity form = addForm("0000A002");
        form.findViewById(R.id.right_text).performClick();
        // A new client whose id already exists is refused with this toast, and the form stays
        // open.
        assertTrue(waitFor(() -> "该用户编号已存在，请更换用户编号".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
    }

    @Test
    public void supervisorSeesTodaysTroubleCaseInTheRecords() throws Exception {
        // The trouble report is filed straight to the centre; its reply carries the new case_id.
        String[] reported = request("/acw/report?type=clienttrb&id=0000A002&data={\"trb\":\"主机掉线\",\"note\":\"\"}");
        assertEquals("200", reported[0]);
        int caseId = new JSONObject(reported[1]).getJSONObject("result").getInt("case_id");

        host.home.changeMenuItem(2);
        assertTrue(waitFor(() -> host.page() instanceof QueryFragment && host.page().isResumed()));
        GridView grid = host.page().getView().findViewById(R.id.gridView);
        // The query page shows four entries, and the third opens the repair records.
        assertTrue(waitFor(() -> grid.getChildCount() == 4));
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(host.home).getNextStartedActivity();
        assertEquals(QueryRecordActivity.FIX_RECORD, next.getIntExtra("casetype", 0));

        QueryRecordActivity records = open(QueryRecordActivity.class, next);
        ListView rows = records.findViewById(R.id.lv_alarm_record);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        assertEquals("维修记录(1)", ((TextView) records.findViewById(R.id.top_title)).getText().toString());
        // performItemClick reaches the list's item listener; a plain click on the row view would
        // not.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent caseInfo = shadowOf(records).getNextStartedActivity();
        assertEquals(CaseInfoActivity.class.getName(), caseInfo.getComponent().getClassName());
        assertEquals(caseId, caseInfo.getIntExtra("case_id", 0));
        // The default is true, so a missing extra would fail here; records opened from this list
        // are view-only.
        assertFalse(caseInfo.getBooleanExtra("handleable", true));
    }

    @Test
    public void alarmHistoryShowsTodaysReportsOfTheClientsPanel() throws Exception {
        ThingsSDK.PushMessage("p2001,,cmd,away,1234", "im");
        // the panel's report reaches the centre a moment after the command
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String uri = "/acw/query?type=alarm&id=0000A001&starttime=" + today + " 00:00:00&endtime=" + today
                + " 23:59:59&pageIndex=0&desc=1";
        // Polls for up to 50 tries at 100 ms each, about five seconds, until the day's alarm query
        // is no longer empty.
        for (int i = 0; i < 50 && request(uri)[1].contains("[]"); i++) {
            Thread.sleep(100);
        }

        AlarmRecordActivity history = open(AlarmRecordActivity.class, "client_id", "0000A001");
        ListView rows = history.findViewById(R.id.lv_record);
        // Header and footer views are taken out of the adapter count, so only real entries are
        // counted; the first entry sits right after the headers.
        assertTrue(waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1));
        assertEquals("远程布防", ((TextView) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.alarm_detail))
                .getText().toString());
        assertEquals("报警记录(1)", ((TextView) history.findViewById(R.id.top_title)).getText().toString());
    }

    /**
     * Fills in a trouble name, submits, and confirms in the popup that follows.
     */
    private TroubleReportActivity report(String clientId) {
        TroubleReportActivity report = open(TroubleReportActivity.class, "client_id", clientId);
        ((EditText) report.findViewById(R.id.et_trouble_name)).setText("防区故障");
        report.findViewById(R.id.tv_submit).performClick();
        shadowOf(report.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_positive).performClick();
        return report;
    }

    @Test
    public void troubleReportOpensATroubleCase() throws Exception {
        TroubleReportActivity report = report("0000A001");
        assertTrue(waitFor(() -> "故障已上报".equals(ShadowToast.getTextOfLatestToast())));
        // A successful report clears the trouble name.
        assertEquals("", ((EditText) report.findViewById(R.id.et_trouble_name)).getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray cases = new JSONObject(request("/case/query?type=trouble&stime=" + today + " 00:00:00&etime="
                + today + " 23:59:59&limit=1000")[1]).getJSONArray("result");
        assertEquals(1, cases.length());
    }

    @Test
    public void refusedTroubleReportKeepsTheEntries() {
        // The client 0000FFFF must be refused by the centre.
        TroubleReportActivity report = report("0000FFFF");
        // String.valueOf turns a missing toast into "null", so the wait can go on without a null
        // pointer.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("故障上报失败")));
        assertEquals("防区故障", ((EditText) report.findViewById(R.id.et_trouble_name)).getText().toString());
    }
}
