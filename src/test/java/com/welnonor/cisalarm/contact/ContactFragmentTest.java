/*
 * Before each test the saved account logs in and the contacts page is opened; rows of its two
 * lists are then read by child position. The single test checks the users list first. It then
 * switches to the groups list through the tv_group tab and clicks a group to see which activity
 * and extra the page starts.
 */
package com.welnonor.cisalarm.contact;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.message.MsgHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts page: followed users and groups with state and unread count, opening a chat. */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
        // Clicking the menu item and then idling leaves the contacts fragment as host.page().
        host.home.findViewById(R.id.menu_contact).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * getChildAt counts only rows that have been laid out, so position must be a visible row; row
     * 0 is the first one shown.
     */
    private static String row(ListView list, int position, int text) {
        return ((TextView) list.getChildAt(position).findViewById(text)).getText().toString();
    }

    @Test
    public void listsUsersAndGroupsAndOpensTheirHistory() {
        View page = host.page().getView();
        ListView users = (ListView) page.findViewById(R.id.lv_contactor);
        ListView groups = (ListView) page.findViewById(R.id.lv_group);
        assertEquals(2, users.getCount());
        assertEquals("李四", row(users, 0, R.id.tv_name));
        // The offline text is read from the app's resources, so the check follows the app's own
        // string.
        assertEquals(host.app.getString(R.string.offline), row(users, 0, R.id.tv_status));
        assertEquals("2", row(users, 0, R.id.tv_count));
        assertFalse(groups.isShown());

        page.findViewById(R.id.tv_group).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(groups.isShown());
        assertEquals(2, groups.getCount());

        // performItemClick passes id 0. Only the started intent is checked, so MsgHistoryActivity
        // itself is never created.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        Intent history = shadowOf(host.home).getNextStartedActivity();
        assertEquals(MsgHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("g3001", history.getStringExtra("tid"));
    }
}
