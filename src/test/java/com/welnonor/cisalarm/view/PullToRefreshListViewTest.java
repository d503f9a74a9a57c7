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
    public void restingAtTheEndLoadsMoreOnceUntilComplete() {
        drag(300, 200);
        assertTrue(mEvents.isEmpty());

        // The last row of data (the footer after it cannot be selected).
        mList.setSelection(mList.getCount() - 2);
        settle();
        drag(300, 200);
        drag(300, 200);
        assertEquals("[more]", mEvents.toString());

        mList.onLoadmoreComplete();
        drag(300, 200);
        assertEquals("[more, more]", mEvents.toString());
    }
}
