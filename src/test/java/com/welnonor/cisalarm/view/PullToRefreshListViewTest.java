/*
 * Checks that a PullToRefreshListView holding 40 rows in a Robolectric activity turns a pull at
 * the top into onRefreshing. It also checks that a drag up while resting on the last data row
 * gives a single onLoadMore until onLoadmoreComplete is called. Drags come from ListDrags, and
 * every callback is logged in mEvents.
 */
package com.welnonor.cisalarm.view;

import static com.welnonor.cisalarm.view.ListDrags.drag;
import static com.welnonor.cisalarm.view.ListDrags.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView mList;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new PullToRefreshListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        mList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // One listener receives both kinds of callback, logged as refresh and more.
        mList.setOnRefreshingListener(new PullToRefreshListView.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                mEvents.add("refresh");
            }

            @Override
            public void onLoadMore() {
                mEvents.add("more");
            }
        });
        activity.setContentView(mList);
        settle();
    }

    /** The pull rules themselves (PullHeaderListView) are tested in CustomListViewTest. */
    @Test
    public void pullDownCallsOnRefreshing() {
        drag(mList, 20, 400);
        assertEquals("[refresh]", mEvents.toString());
    }

    @Test
    public void restingAtTheEndLoadsMoreOnceUntilComplete() {
        // At the top of the list an upward drag must not load more.
        drag(mList, 300, 200);
        assertTrue(mEvents.isEmpty());

        // The last row of data (the footer after it cannot be selected).
        mList.setSelection(mList.getCount() - 2);
        settle();
        drag(mList, 300, 200);
        // This second drag comes while the load is pending and must add nothing.
        drag(mList, 300, 200);
        assertEquals("[more]", mEvents.toString());

        // Clears the loading state, so the next drag at the end loads again.
        mList.onLoadmoreComplete();
        drag(mList, 300, 200);
        assertEquals("[more, more]", mEvents.toString());
    }
}
