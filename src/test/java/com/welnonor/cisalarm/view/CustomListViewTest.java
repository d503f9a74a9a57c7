/*
 * Puts a CustomListView of 40 text rows into a Robolectric activity, drives it with the slow drags
 * of ListDrags and logs listener callbacks in mEvents. One test pulls down from the top to trigger
 * a refresh. The other scrolls to the last data row and drags up to trigger load-more and the
 * bottom report. Both check that a second trigger is held back until the matching complete call is
 * made.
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
public class CustomListViewTest {

    private CustomListView mList;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new CustomListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        // Forty rows, enough that the load-more test expects the first layout to report that the
        // list is not at its bottom.
        mList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(mList);
        // Lets the first layout passes finish so that the drags land on laid-out rows.
        settle();
    }

    /** The pull rules of PullHeaderListView, which PullToRefreshListView shares, are tested here. */
    @Test
    public void pullDownRefreshesOnceUntilComplete() {
        mList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mEvents.add("refresh");
            }
        });
        // The header follows at a third of the drag: 60 px show only part of it.
        drag(mList, 20, 80);
        assertTrue(mEvents.isEmpty());
        // A drag of 380 px pulls far enough to fire a refresh; the identical second drag must add
        // nothing while that refresh is still pending.
        drag(mList, 20, 400);
        drag(mList, 20, 400);
        assertEquals("[refresh]", mEvents.toString());

        // Ends the pending refresh, so the next full pull fires again.
        mList.onRefreshComplete();
        drag(mList, 20, 400);
        assertEquals("[refresh, refresh]", mEvents.toString());
    }

    @Test
    public void restingAtTheEndLoadsMoreOnceUntilCompleteAndReportsTheBottom() {
        mList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mEvents.add("more");
            }
        });
        mList.setOnBottomListener(new CustomListView.OnBottomListener() {
            @Override
            public void OnBottom(boolean bottom) {
                mEvents.add("bottom " + bottom);
            }
        });
        settle();
        // After the bottom listener is set and layout runs, the last report must say the list is
        // not at its bottom.
        assertEquals("bottom false", mEvents.get(mEvents.size() - 1));

        // The last row of data (the footer after it cannot be selected).
        mList.setSelection(mList.getCount() - 2);
        // Settling after setSelection lets the list lay out at its end before the drags start.
        settle();
        mEvents.clear();
        // A 100 px upward drag while resting on the last row asks for more; the repeat comes while
        // loading is pending and must not ask again.
        drag(mList, 300, 200);
        drag(mList, 300, 200);
        assertEquals(1, count("more"));
        assertEquals("bottom true", mEvents.get(mEvents.size() - 1));

        // Clears the loading state, so the next drag at the end loads again.
        mList.onLoadMoreComplete();
        drag(mList, 300, 200);
        assertEquals(2, count("more"));
    }

    /**
     * Number of entries in mEvents equal to event, exact match only.
     */
    private int count(String event) {
        int n = 0;
        for (String e : mEvents) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }
}
