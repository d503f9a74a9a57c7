package com.welnonor.cisalarm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
        mList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(mList);
        settle();
    }

    /** Runs the main looper for a while: layout passes and any fling come to an end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags slowly from y0 to y1 in 10 px steps and lets go. */
    private void drag(float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        long time = down;
        float step = y1 > y0 ? 10 : -10;
        send(down, time, MotionEvent.ACTION_DOWN, y0);
        for (float y = y0 + step; step > 0 ? y <= y1 : y >= y1; y += step) {
            time += 100;
            send(down, time, MotionEvent.ACTION_MOVE, y);
        }
        send(down, time + 100, MotionEvent.ACTION_UP, y1);
        settle();
    }

    private void send(long down, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, 100, y, 0);
        mList.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullDownRefreshesOnceUntilComplete() {
        mList.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mEvents.add("refresh");
            }
        });
        // The header follows at a third of the drag: 60 px show only part of it.
        drag(20, 80);
        assertTrue(mEvents.isEmpty());
        drag(20, 400);
        drag(20, 400);
        assertEquals("[refresh]", mEvents.toString());

        mList.onRefreshComplete();
        drag(20, 400);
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
        assertEquals("bottom false", mEvents.get(mEvents.size() - 1));

        // The last row of data (the footer after it cannot be selected).
        mList.setSelection(mList.getCount() - 2);
        settle();
        mEvents.clear();
        drag(300, 200);
        drag(300, 200);
        assertEquals(1, count("more"));
        assertEquals("bottom true", mEvents.get(mEvents.size() - 1));

        mList.onLoadMoreComplete();
        drag(300, 200);
        assertEquals(2, count("more"));
    }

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
