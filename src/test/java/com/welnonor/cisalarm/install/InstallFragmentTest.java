/*
 * Tests the install menu, index 6, and holds static helpers that the other install tests share.
 * onlyRow finds the single data row of one tab's list, openRequestTab switches to the request tab,
 * tapOnlyRow clicks that row through the list's item click, and text reads a TextView. Each test
 * builds its own FieldHost, as wangwu or zhangsan, so only tearDown is shared. Tab labels carry
 * counts, such as 申请[1], which are checked alongside the rows.
 */
package com.welnonor.cisalarm.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.police.FieldHost;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The install menu (装机): its survey task list and its request list. */
@RunWith(RobolectricTestRunner.class)
public class InstallFragmentTest {
    /**
     * Assigned inside each test because the tests log in as different users; tearDown closes
     * whichever one was made.
     */
    private FieldHost host;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** The list of the install page's tab fragment of the given class, once it shows one row. */
    static View onlyRow(FieldHost host, Class<? extends Fragment> tab) {
        // Returns null instead of throwing, so callers can poll it inside waitFor until the page
        // and its list are ready.
        if (!(host.page() instanceof InstallFragment)) return null;
        // Searches the install page's child fragments and uses the first instance of the tab class
        // whose view exists.
        for (Fragment fragment : host.page().getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
                // Leaves out the pull header and footer, so for example an adapter count of 3 with
                // one of each gives 1 data row.
                int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
                // Requires a laid-out child past the headers, so the returned view is the data row
                // and not the header.
                return rows == 1 && list.getChildCount() > list.getHeaderViewsCount()
                        ? list.getChildAt(list.getHeaderViewsCount()) : null;
            }
        }
        // No fragment of that class had a view yet.
        return null;
    }

    /** Shows the install page (menu 装机) on its request tab, once the tab lists one request. */
    static void openRequestTab(FieldHost host) {
        // Menu index 6 is the install page.
        host.home.changeMenuItem(6);
        assertTrue(AppHost.waitFor(() -> host.page() instanceof InstallFragment && host.page().getView() != null));
        // Clicking the tab label switches to the request list.
        host.page().getView().findViewById(R.id.tv_request).performClick();
        assertTrue(AppHost.waitFor(() -> onlyRow(host, InstallRequestListFragment.class) != null));
    }

    /** Taps the only row as a user would: an item click of its list. */
    static void tapOnlyRow(FieldHost host, Class<? extends Fragment> tab) {
        View row = onlyRow(host, tab);
        // The row's parent is its ListView. getPositionForView maps the child back to its adapter
        // position, headers included, so with one header the only row is position 1.
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Fires the list's item-click listener with the row, position and id, which a plain
        // performClick on the row would not.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theSurveyTabListsTheSurveyorsInstallSurveys() throws Exception {
        // Logs in as wangwu, whose survey tab holds one task.
        host = new FieldHost("wangwu", "wangwu8");
        host.home.changeMenuItem(6);
        assertTrue(AppHost.waitFor(() -> onlyRow(host, SurveyListFragment.class) != null));
        View row = onlyRow(host, SurveyListFragment.class);
        assertEquals("6004", text(row, R.id.tv_task));
        assertEquals("202404280001", text(row, R.id.tv_num));
        assertEquals("新开超市", text(row, R.id.tv_user_name));
        assertEquals("处理中", text(row, R.id.tv_status));
        // The tab label counts the listed surveys.
        assertEquals("勘查现场[1]", text(host.page().getView(), R.id.tv_survey));
    }

    @Test
    public void theRequestTabShowsEachRequestWithItsSurveyResult() throws Exception {
        host = new FieldHost("zhangsan", "123456");
        // Finishing the survey on the server with result 通过 before the tab opens makes the request
        // row show that survey result.
        assertNotNull(FieldHost.request("/acm/finish?key=202404280001&type=surs-ld"
                + "&result={\"result\":\"通过\",\"note\":\"可装\",\"type\":\"survery\"}&image=[]"));
        openRequestTab(host);
        View row = onlyRow(host, InstallRequestListFragment.class);
        assertEquals("202404280001", text(row, R.id.tv_num));
        assertEquals("新开超市", text(row, R.id.tv_name));
        assertEquals("待审核", text(row, R.id.tv_status));
        assertEquals("通过", text(row, R.id.tv_survey_status));
        assertEquals("申请[1]", text(host.page().getView(), R.id.tv_request));
    }

    @Test
    public void theRequestTabIsSearchedByRequestTimeAndStatus() throws Exception {
        host = new FieldHost("zhangsan", "123456");
        openRequestTab(host);

        ViewGroup titleRight = (ViewGroup) host.page().getView().findViewById(R.id.right_layout);
        ((ViewGroup) titleRight.getChildAt(titleRight.getChildCount() - 1)).getChildAt(0).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.findViewById(R.id.ll_status).isShown());
        assertTrue(search.findViewById(R.id.ll_req_time).isShown());
        // The request tab's search shows the status and request-time fields and hides the task-id
        // field.
        assertFalse(search.findViewById(R.id.ll_task_id).isShown());
        ((EditText) search.findViewById(R.id.edt_status)).setText("已审核");
        search.findViewById(R.id.btn_ok).performClick();
        // The only request is 待审核, so searching for 已审核 leaves the label at 申请[0].
        assertTrue(AppHost.waitFor(() -> text(host.page().getView(), R.id.tv_request).equals("申请[0]")));
    }

    @Test
    public void aRefusedRequestTabIsSearchedWithoutACrash() throws Exception {
        host = new FieldHost("wangwu", "wangwu8");
        host.home.changeMenuItem(6);
        assertTrue(AppHost.waitFor(() -> onlyRow(host, SurveyListFragment.class) != null));
        View page = host.page().getView();
        page.findViewById(R.id.tv_request).performClick();
        // wangwu may not open the request tab, so the click only shows the no-permission toast and
        // the survey tab stays current.
        assertEquals("您没有该操作的权限", ShadowToast.getTextOfLatestToast());

        ViewGroup titleRight = (ViewGroup) page.findViewById(R.id.right_layout);
        ((ViewGroup) titleRight.getChildAt(titleRight.getChildCount() - 1)).getChildAt(0).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        // Searching from the refused state still closes the dialog and leaves the survey list with
        // its one row, with no crash.
        search.findViewById(R.id.btn_ok).performClick();
        assertFalse(search.isShowing());
        assertTrue(AppHost.waitFor(() -> onlyRow(host, SurveyListFragment.class) != null));
    }

    @Test
    public void theSurveyListReloadsFromItsFirstPageAfterATaskWasOpened() throws Exception {
        host = new FieldHost("wangwu", "wangwu8");
        host.home.changeMenuItem(6);
        assertTrue(AppHost.waitFor(() -> onlyRow(host, SurveyListFragment.class) != null));
        AbsListView list = (AbsListView) onlyRow(host, SurveyListFragment.class).getParent();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppHost.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));

        // Opening a task after the list has run out of pages sets up the reload case.
        tapOnlyRow(host, SurveyListFragment.class);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the home activity stands for returning from the task, and the
        // resume starts a reload that shows a dialog.
        instrumentation.callActivityOnPause(host.home);
        instrumentation.callActivityOnResume(host.home);
        // The latest dialog is the reload's; the test waits until it closes.
        Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> !reload.isShowing()));
        // The row is back, so the reload began at the first page instead of continuing past the
        // exhausted last one.
        assertNotNull(onlyRow(host, SurveyListFragment.class));
    }
}
