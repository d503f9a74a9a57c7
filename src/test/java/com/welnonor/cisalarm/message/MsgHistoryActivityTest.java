/*
 * Opens a thing's message page through the app host after logging in, and reads its state back
 * through its views. open builds the activity with a tid extra and runs the looper 500 ms so the
 * history request goes out. messages unwraps the list adapter, text and lastRowIs read the row
 * texts, and tapPart, answer and manage drive the commands and the dialogs and popups they raise.
 * Each test logs in before open and asserts on AppHost.waitFor for the results that come back from
 * the server.
 */
package com.welnonor.cisalarm.message;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.object.MsgObject;
import com.welnonor.cisalarm.object.StreamPushInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A thing's message page against the stand-in centre: its history, the panel commands (arm,
 * disarm, bypass, outputs), video linkage, and text to a user or a group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class MsgHistoryActivityTest {
    /**
     * Holds the app and its server (host.server). A new one is built for each test and closed in
     * tearDown.
     */
    private AppHost host;
    /**
     * Set only by open, so every helper that reads views needs open to have run first.
     */
    private MsgHistoryActivity page;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * The order matters: the account is saved before the home screen starts, and login runs only
     * once home is up.
     */
    private void login(String user, String password) throws Exception {
        host.saveAccount(user, password);
        host.startHome();
        host.login();
    }

    /** The page as the device grid, a contact or a notification opens it. */
    private void open(String tid) {
        // The tid picks the thing whose history is shown. As the tests use them, p2001 is a panel,
        // g3001 a group and v4001 a video device.
        Intent intent = new Intent(host.app, MsgHistoryActivity.class).putExtra("tid", tid);
        // setup drives the activity through create, start and resume. The controller then goes
        // through host.open before get returns the activity.
        page = host.open(Robolectric.buildActivity(MsgHistoryActivity.class, intent).setup()).get();
        // the history is asked for half a second after the start
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private ListAdapter messages() {
        // With header or footer views, getAdapter returns a HeaderViewListAdapter around the real
        // one. Unwrapping it makes positions match the messages without a header offset.
        ListAdapter adapter = ((ListView) page.findViewById(R.id.histroy_msg_list)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private MsgObject message(int position) {
        // Position 0 is the oldest message loaded, as the paging test shows.
        return (MsgObject) messages().getItem(position);
    }

    /** The texts of a history row. */
    private String text(int position) {
        // With no convertView, a new row is inflated from the current item. The panel's TextView
        // children are joined in order, and other children such as images are skipped.
        ViewGroup panel = (ViewGroup) messages().getView(position, null, null).findViewById(R.id.msg_pannel);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof TextView) {
                text.append(((TextView) panel.getChildAt(i)).getText());
            }
        }
        return text.toString();
    }

    private boolean lastRowIs(String text) {
        // The empty list is checked first, because text(getCount() - 1) would otherwise ask for
        // position -1.
        return messages().getCount() > 0 && text(messages().getCount() - 1).equals(text);
    }

    private String status() {
        return ((TextView) page.findViewById(R.id.tv_status)).getText().toString();
    }

    /** Taps a command button (布防, 撤防, ...) below the history. */
    private void tapPart(String title) {
        // A button is matched by the exact text of its part_title child. An unknown title fails
        // the test instead of doing nothing.
        LinearLayout parts = (LinearLayout) page.findViewById(R.id.subpart_panel);
        for (int i = 0; i < parts.getChildCount(); i++) {
            View part = parts.getChildAt(i);
            if (((TextView) part.findViewById(R.id.part_title)).getText().toString().equals(title)) {
                part.performClick();
                return;
            }
        }
        throw new AssertionError("no command " + title);
    }

    /** Types into the latest dialog's input field and confirms. */
    private void answer(String input) {
        // This relies on the latest AlertDialog being the one raised by the click just before.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // null confirms the dialog without typing anything, for dialogs whose input is left as
        // shown.
        if (input != null) {
            // The text goes into the first EditText found in a depth-first walk of the dialog
            // window. A dialog without an EditText would give null here.
            find(dialog.getWindow().getDecorView(), EditText.class).setText(input);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, and the first match in child order wins.
        // The result is null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 管理 (the info button), then an entry of its menu. */
    private void manage(int entry) {
        // The info button shows a popup menu, and the latest popup window on the application
        // shadow is taken to be it. entry is a view id inside that menu: the tests use R.id.tv2
        // for zones and bypass, tv4 for video linkage and tv5 for outputs.
        page.findViewById(R.id.btn_info).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private String row(int listId, int position, int textId) {
        ListView list = (ListView) page.findViewById(listId);
        // Unlike text, this passes the real ListView as parent. The row is inflated fresh on every
        // call, so a waitFor that polls it sees a state change once the adapter holds it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void historyShowsTheNewestPageAndPagesBackOnPull() throws Exception {
        login("zhangsan", "123456");
        open("p2003");
        // The first page holds ten messages, ids 13 to 22. Waiting on the count covers the time
        // between open and the reply.
        assertTrue(AppHost.waitFor(() -> messages().getCount() == 10));
        // oldest first, the newest at the bottom
        assertEquals("13", message(0).mMsgId);
        assertEquals("22", message(9).mMsgId);
        assertEquals("定时布防", text(9));

        // onRefresh is the pull handler and loads older messages at the top, so positions shift.
        // Two more arrive, taking the count from 10 to 12, and the oldest, id 11, becomes position
        // 0.
        page.onRefresh();
        assertTrue(AppHost.waitFor(() -> messages().getCount() == 12));
        assertEquals("11", message(0).mMsgId);
        assertEquals("定时撤防", text(0));
    }

    @Test
    public void alarmsGetTheLinkedVideoOfTheirClientAndEvent() throws Exception {
        login("zhangsan", "123456");
        open("p2001");
        // The linkage is waited for together with the count, so it is never read before it has
        // been set on the alarm message.
        assertTrue(AppHost.waitFor(() -> messages().getCount() == 2 && message(1).mStreamPushInfo != null));
        // the burglary alarm of client 0000A001 has one linkage rule: 10 s before to 20 s after, 2 s delay
        StreamPushInfo linked = message(1).mStreamPushInfo.get(0);
        assertEquals(1, message(1).mStreamPushInfo.size());
        assertEquals("v4001", linked.getTid());
        assertEquals(1, linked.getCh());
        assertEquals("e-A001181130010022", linked.getEid());
        // These match the rule above: the duration of 30 is the 10 s before plus the 20 s after,
        // and the start of 8 is the 10 s before less the 2 s delay.
        assertEquals(8, linked.getStart());
        assertEquals(30, linked.getDuration());
        // the disarm report has none
        assertNull(message(0).mStreamPushInfo);
        // the alarm row offers the replay icon below its text, and the preview of the video
        // linked to its zone 002
        ViewGroup panel = (ViewGroup) messages().getView(1, null, null).findViewById(R.id.msg_pannel);
        // The alarm row's panel has three children. The third is a group whose second child must
        // be visible.
        assertEquals(3, panel.getChildCount());
        assertEquals(View.VISIBLE, ((ViewGroup) panel.getChildAt(2)).getChildAt(1).getVisibility());
    }

    @Test
    public void armingSendsTheCodeAndShowsThePanelsReport() throws Exception {
        login("zhangsan", "123456");
        open("p2001");
        // disarmed, with an alarm in zone 002
        assertEquals("撤防报警", status());

        // A wrong code goes first: the panel answers with an error row and the status stays as it
        // was. 1234 is then the code the panel accepts.
        tapPart("布防");
        answer("0000");
        assertTrue(AppHost.waitFor(() -> lastRowIs("密码错误，命令未执行")));
        assertEquals("撤防报警", status());

        tapPart("布防");
        answer("1234");
        // Both conditions must hold in the same check, so neither a stale status nor a stale row
        // lets the wait pass.
        assertTrue(AppHost.waitFor(() -> status().equals("布防") && lastRowIs("远程布防")));

        tapPart("撤防");
        answer("1234");
        assertTrue(AppHost.waitFor(() -> status().equals("撤防") && lastRowIs("远程撤防")));
    }

    @Test
    public void bypassTogglesTheSelectedZone() throws Exception {
        login("zhangsan", "123456");
        open("p2001");
        manage(R.id.tv2);
        ListView zones = (ListView) page.findViewById(R.id.subparts_list);
        // Each zone row shows the zone number and its state, and zone 001 starts disarmed.
        assertEquals("001", row(R.id.subparts_list, 0, R.id.zone_title));
        assertEquals("撤防", row(R.id.subparts_list, 0, R.id.zone_status));

        // Selecting a zone is a click on its row layout. The bypass button's label then follows
        // that zone: 旁路 before it is bypassed and 撤销旁路 after.
        zones.getAdapter().getView(0, null, zones).findViewById(R.id.zone_layout).performClick();
        TextView bypass = (TextView) page.findViewById(R.id.btn_bypass);
        assertEquals("旁路", bypass.getText().toString());
        bypass.performClick();
        answer("1234");
        // row inflates afresh on each poll, so the new zone state is seen as soon as the reply is
        // applied.
        assertTrue(AppHost.waitFor(() -> row(R.id.subparts_list, 0, R.id.zone_status).equals("旁路")));
        assertEquals("撤销旁路", bypass.getText().toString());

        bypass.performClick();
        answer("1234");
        assertTrue(AppHost.waitFor(() -> row(R.id.subparts_list, 0, R.id.zone_status).equals("撤防")));
    }

    @Test
    public void outputsAreSwitchedAndReset() throws Exception {
        login("zhangsan", "123456");
        open("p2001");
        manage(R.id.tv5);
        // Each output name carries its state in brackets, 关闭 or 打开, and both outputs start as 关闭.
        assertEquals("输出1(关闭)", row(R.id.control_list, 0, R.id.tv_name));
        assertEquals("输出2(关闭)", row(R.id.control_list, 1, R.id.tv_name));

        ListView outputs = (ListView) page.findViewById(R.id.control_list);
        outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.tv_control).performClick();
        // Switching an output on opens a dialog, and 0 is typed into it. The second tap on the
        // same output is confirmed without input and switches it back, and output 2 stays
        // untouched.
        answer("0");
        assertTrue(AppHost.waitFor(() -> row(R.id.control_list, 0, R.id.tv_name).equals("输出1(打开)")));

        outputs.getAdapter().getView(0, null, outputs).findViewById(R.id.tv_control).performClick();
        answer(null);
        assertTrue(AppHost.waitFor(() -> row(R.id.control_list, 0, R.id.tv_name).equals("输出1(关闭)")));
        assertEquals("输出2(关闭)", row(R.id.control_list, 1, R.id.tv_name));
    }

    @Test
    public void textGoesToTheGroupAndMembersAreNamed() throws Exception {
        login("zhangsan", "123456");
        open("g3001");
        // The group starts with two messages, and row 1 comes from another member whose author
        // field reads 王五.
        assertTrue(AppHost.waitFor(() -> messages().getCount() == 2));
        View fromOther = messages().getView(1, null, null);
        assertEquals("东方商铺故障已登记", text(1));
        assertEquals("王五", ((TextView) fromOther.findViewById(R.id.tv_author)).getText().toString());

        ((EditText) page.findViewById(R.id.edt_send_msg)).setText("收到");
        // A sent text must show up as the last row, and the input field must be emptied.
        page.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(AppHost.waitFor(() -> lastRowIs("收到")));
        assertEquals("", ((EditText) page.findViewById(R.id.edt_send_msg)).getText().toString());

        // A second operator on its own socket to the same server port pushes a text to g3001. The
        // app must show that text with the author 李四. The socket is closed when the try block
        // ends.
        try (OtherOperator lisi = new OtherOperator(host.server.getPort(), "lisi", "lisi2020")) {
            lisi.push("g3001,,text,我在二号岗");
            assertTrue(AppHost.waitFor(() -> lastRowIs("我在二号岗")));
        }
        View last = messages().getView(messages().getCount() - 1, null, null);
        assertEquals("李四", ((TextView) last.findViewById(R.id.tv_author)).getText().toString());
    }

    @Test
    public void groupButtonListsTheMembersWithTheirState() throws Exception {
        login("zhangsan", "123456");
        try (OtherOperator lisi = new OtherOperator(host.server.getPort(), "lisi", "lisi2020")) {
            // The wait holds until the binder reports u1002 with net status 1. Only then is the
            // group page opened, so the member list is built with that state.
            assertTrue(AppHost.waitFor(() -> CisHomeActivity.mSvrBinder.getFollowedNetStatus("u1002") == 1));
            open("g3001");
            page.findViewById(R.id.btn_group).performClick();
            // The group button starts the member list by intent, and the shadow hands the intent
            // back so the test can build that activity itself.
            Intent intent = shadowOf(page).getNextStartedActivity();
            GroupMembersListActivity members = host.open(
                    Robolectric.buildActivity(GroupMembersListActivity.class, intent).setup()).get();
            ListView list = (ListView) members.findViewById(R.id.lv_members);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + ":"
                        + ((TextView) row.findViewById(R.id.tv_status)).getText());
            }
            // Each row reads name:status, and only 李四 is 在线 while the second operator's connection
            // is open.
            assertEquals(List.of("张三:离线", "李四:在线", "王五:离线"), rows);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void capturedPictureOpensFullScreenAndIsSaved() throws Exception {
        login("zhangsan", "123456");
        open("v4001");
        tapPart("抓图");
        // two channels: the dialog names them
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("通道1", shadowOf(channels).getItems()[0].toString());
        shadowOf(channels).clickOnItem(0);
        // The capture shows up as a new last message whose content list has two entries. The
        // second one carries the url read below.
        assertTrue(AppHost.waitFor(() -> messages().getCount() > 0 && message(messages().getCount() - 1).mContentList.size() == 2));
        ViewGroup panel = (ViewGroup) messages().getView(messages().getCount() - 1, null, null).findViewById(R.id.msg_pannel);
        assertEquals("抓图 ch1", ((TextView) panel.getChildAt(0)).getText().toString());

        panel.getChildAt(1).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        String fid = message(messages().getCount() - 1).mContentList.get(1).get("url").toString();
        // The app builds the download URL from the server's http port, the path /download/, the
        // file id from the message and the session id as sid. It is passed as a one-element list.
        assertEquals(List.of("http://127.0.0.1:" + host.server.getHttpPort() + "/download/" + fid + "?sid="
                + CisHomeActivity.mSvrBinder.getSid()), intent.getStringArrayListExtra("urlList"));
        ImageShowActivity pictures = host.open(Robolectric.buildActivity(ImageShowActivity.class, intent).setup()).get();
        assertEquals("1/1", ((TextView) pictures.findViewById(R.id.top_title)).getText().toString());

        // saved once it is downloaded
        assertTrue(AppHost.waitFor(() -> ImageShowActivity.IMAGE_SD_CACHE.getImagePath(intent.getStringArrayListExtra("urlList").get(0)) != null));
        pictures.findViewById(R.id.img_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("图片已保存到系统相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkedVideoChannelsAreTickedAndSavedToTheProfile() throws Exception {
        login("zhangsan", "123456");
        open("p2001");
        manage(R.id.tv4);
        // The popup opened by manage(R.id.tv4) is the channel selector. Device names appear as
        // rows without a check box, each followed by its channels with one.
        PopupWindow select = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView channels = (ListView) select.getContentView().findViewById(R.id.listview);
        // each online video device, then its channels; the saved link of the panel is ticked
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            View row = channels.getAdapter().getView(i, null, channels);
            CheckBox box = (CheckBox) row.findViewById(R.id.checkbox);
            rows.add(((TextView) row.findViewById(R.id.text)).getText()
                    + (box.getVisibility() != View.VISIBLE ? "" : box.isChecked() ? ":x" : ":o"));
        }
        assertEquals(List.of("仓库探测器", "通道1:x", "通道2:o", "停车场摄像机", "通道1:o", "通道2:o", "通道3:o"), rows);

        ((CheckBox) channels.getAdapter().getView(6, null, channels).findViewById(R.id.checkbox)).setChecked(true);
        select.getContentView().findViewById(R.id.save).performClick();
        answer(null);
        assertTrue(AppHost.waitFor(() -> "联动设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The profile JSON keeps links by panel tid, then by target: host for the panel itself and
        // a zone number such as 002. The zone's link to v4002 ch2 stays as it was.
        assertTrue(AppHost.waitFor(() -> CisHomeActivity.mSvrBinder.getLinkVideo().toString().equals(
                "{\"p2001\":{\"host\":[{\"tid\":\"v4001\",\"channel\":\"ch1\"},{\"tid\":\"v4002\",\"channel\":\"ch3\"}],"
                        + "\"002\":[{\"tid\":\"v4002\",\"channel\":\"ch2\"}]}}")));
    }

    @Test
    public void linkedVideoIsSavedToTheProfileEvenWithoutEarlierLinks() throws Exception {
        // lisi's profile has no link_video yet
        login("lisi", "lisi2020");
        open("p2001");
        manage(R.id.tv4);
        PopupWindow select = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(select.isShowing());
        select.getContentView().findViewById(R.id.save).performClick();
        answer(null);
        assertTrue(AppHost.waitFor(() -> "联动设置成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The save must leave a link_video object that is not null and is empty, since nothing was
        // ticked.
        assertTrue(AppHost.waitFor(() -> CisHomeActivity.mSvrBinder.getLinkVideo() != null
                && CisHomeActivity.mSvrBinder.getLinkVideo().length() == 0));
    }
}
