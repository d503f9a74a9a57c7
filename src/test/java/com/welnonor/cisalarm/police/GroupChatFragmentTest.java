/*
 * Opens the first repair case's sheet as zhangsan, switches to its group tab and checks the chat
 * list through its adapter. Rows are counted and read by asking the adapter for each row's view
 * and searching it for text. Live messages are injected with ThingsSDK.PushMessage, and a
 * pull-down gesture starts a history refresh. Together these show that the list takes only group
 * g3001's messages and never repeats a history entry.
 */
package com.welnonor.cisalarm.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.fix.FixFragment;
import com.welnonor.jnodesdk.ThingsSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The case group's chat (群组 tab of a case): history, sending, and only this group's messages. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatFragmentTest {
    private FieldHost host;
    /**
     * Set in setUp to the opened sheet, already switched to its group tab.
     */
    private CaseInfoActivity sheet;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("zhangsan", "123456");
        // Same steps as FieldHost.openFirstCase, done inline; the tab is clicked only once the
        // first fragment slot is set.
        host.home.changeMenuItem(5);
        assertTrue(AppHost.waitFor(() -> host.page() instanceof FixFragment && tasks().getChildCount() > 0));
        tasks().getChildAt(0).performClick();
        sheet = host.openStarted(host.home, CaseInfoActivity.class);
        assertTrue(AppHost.waitFor(() -> sheet.mFragmentList[0] != null));
        sheet.findViewById(R.id.ll_qunzu).performClick();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private ListView tasks() {
        return (ListView) host.home.findViewById(R.id.lv_task);
    }

    private ListAdapter messages() {
        ListAdapter adapter = ((ListView) sheet.findViewById(R.id.chat_list)).getAdapter();
        // A ListView with header views wraps its adapter in a HeaderViewListAdapter; unwrapping
        // keeps the pull header out of the message count.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private boolean newestSays(String text) {
        ListView chat = (ListView) sheet.findViewById(R.id.chat_list);
        // Builds the last row with a null convertView, so the check reads what the adapter binds
        // rather than a laid-out child.
        return says(messages().getView(messages().getCount() - 1, null, chat), text);
    }

    /**
     * Walks the view tree depth first and matches any TextView containing the text; a view with no
     * TextView matches nothing.
     */
    private static boolean says(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (says(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Counts rows, not occurrences, so a message shown twice gives 2.
     */
    private int rowsSaying(String text) {
        ListView chat = (ListView) sheet.findViewById(R.id.chat_list);
        int rows = 0;
        for (int i = 0; i < messages().getCount(); i++) {
            if (says(messages().getView(i, null, chat), text)) rows++;
        }
        return rows;
    }

    /** Pulls the chat list down from its top slowly and lets go: the list's refresh starts. */
    private void pullDown() {
        // One touch stream at x 100: DOWN at y 20, MOVE from 30 to 390, UP at 400, 39 events in
        // all, each 100 ms after the one before.
        ListView chat = (ListView) sheet.findViewById(R.id.chat_list);
        long down = SystemClock.uptimeMillis();
        long time = down;
        for (float y = 20; y <= 400; y += 10) {
            int action = y == 20 ? MotionEvent.ACTION_DOWN : y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, time += 100, action, 100, y, 0);
            chat.dispatchTouchEvent(event);
            // Returns each event to the pool once it has been dispatched.
            event.recycle();
        }
    }

    private String refreshHeader() {
        // The refresh header's state label sits inside the list, so it is looked up under
        // chat_list.
        return ((TextView) sheet.findViewById(R.id.chat_list).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void theGroupsHistoryLoadsAndASentTextJoinsIt() {
        // The group's history holds two messages, the newest being the registered fault.
        assertTrue(AppHost.waitFor(() -> messages() != null && messages().getCount() == 2));
        assertTrue(newestSays("东方商铺故障已登记"));

        ((EditText) sheet.findViewById(R.id.edt_send_msg)).setText("已到现场");
        sheet.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(AppHost.waitFor(() -> messages().getCount() == 3 && newestSays("已到现场")));
    }

    @Test
    public void messagesOfOtherConversationsStayOut() {
        assertTrue(AppHost.waitFor(() -> messages() != null && messages().getCount() == 2));
        // The push for u1002 must be dropped, and only the g3001 push adds a row, so the count
        // ends at 3, not 4.
        ThingsSDK.PushMessage("u1002,,text,私聊一句", "im");
        ThingsSDK.PushMessage("g3001,,text,群里一句", "im");
        assertTrue(AppHost.waitFor(() -> messages().getCount() == 3));
        assertTrue(newestSays("群里一句"));
        assertEquals(3, messages().getCount());
    }

    @Test
    public void pullingAfterALiveMessageShowsNoHistoryTwice() {
        assertTrue(AppHost.waitFor(() -> messages() != null && messages().getCount() == 2));
        // A live message arrives before the refresh, so the reloaded history has to merge with it.
        ThingsSDK.PushMessage("g3001,,text,现场已处置", "im");
        assertTrue(AppHost.waitFor(() -> messages().getCount() == 3 && newestSays("现场已处置")));

        pullDown();
        // Right after the gesture the header shows the refreshing text; it changes once the
        // refresh has finished.
        assertEquals("正在刷新...", refreshHeader());
        assertTrue(AppHost.waitFor(() -> !refreshHeader().equals("正在刷新...")));
        // Each history message appears once, and the total stays 3: two from history plus the live
        // one.
        assertEquals(1, rowsSaying("今晚巡逻按计划进行"));
        assertEquals(1, rowsSaying("东方商铺故障已登记"));
        assertEquals(3, messages().getCount());
    }
}
