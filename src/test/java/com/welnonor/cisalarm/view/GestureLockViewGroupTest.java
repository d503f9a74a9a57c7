/*
 * Lays out a GestureLockViewGroup at 300 x 300 and draws gestures with synthetic touches through
 * the centres of its nine points. It logs each point id the group reports, each match or miss
 * result, and the exceed signal. The listener resets the group after every result, so each draw
 * starts with an empty selection. The tests cover matching, ignoring a point passed a second time,
 * counting misses against the limit, and a touch that joins no point.
 */
package com.welnonor.cisalarm.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureLockViewGroupTest {

    private GestureLockViewGroup mLock;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mLock = new GestureLockViewGroup(RuntimeEnvironment.getApplication(), null);
        // 300 x 300: points 1-9 centred at 50, 150, 250 on each axis.
        mLock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        mLock.layout(0, 0, 300, 300);
        mLock.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {
                mEvents.add("" + cId);
            }

            @Override
            public void onGestureEvent(boolean matched) {
                mEvents.add(matched ? "match" : "miss");
                // Reset after every result, before the next draw in the test begins.
                mLock.reset();
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                mEvents.add("exceed");
            }
        });
    }

    /** Draws through the given points (digits 1-9) and lifts the finger. */
    private void draw(int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Digit to grid cell: column (d-1)%3 and row (d-1)/3; for 6 that is column 2 and row
            // 1, giving x 250 and y 150.
            float x = 50 + (points[i] - 1) % 3 * 100;
            float y = 50 + (points[i] - 1) / 3 * 100;
            touch(t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        // The lift is sent at 0,0; the expected events show the gesture judged on the points
        // joined before it.
        touch(t, MotionEvent.ACTION_UP, 0, 0);
    }

    private void touch(long downTime, int action, float x, float y) {
        // Every event of one gesture shares downTime, while the event time is read afresh for each
        // one.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        mLock.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void joinedPointsAreReportedAndMatchedAgainstTheAnswer() {
        mLock.setAnswer(new int[]{1, 2, 3, 6});
        draw(1, 2, 3, 6);
        // Passing a point again adds nothing.
        draw(1, 2, 1, 3);
        // The second draw becomes 1, 2, 3 once the repeated 1 is dropped, which is a miss against
        // the answer 1, 2, 3, 6.
        assertEquals("[1, 2, 3, 6, match, 1, 2, 3, miss]", mEvents.toString());
    }

    @Test
    public void mismatchesUseUpTheTriesAndTapsBesidePointsCountNothing() {
        mLock.setAnswer(new int[]{1, 2, 3});
        // With a limit of 2, the second miss (3, 2, 1 and then 1, 2) is followed by exceed, and a
        // correct draw after that still matches.
        mLock.setUnMatchExceedBoundary(2);
        draw(3, 2, 1);
        // A tap between the points joins none, so nothing is reported or counted.
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(t, MotionEvent.ACTION_UP, 100, 100);
        draw(1, 2);
        draw(1, 2, 3);
        assertEquals("[3, 2, 1, miss, 1, 2, miss, exceed, 1, 2, 3, match]", mEvents.toString());
    }
}
