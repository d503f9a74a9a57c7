/*
 * Lays out a DirectionView at 300 x 300, feeds it one touch path and logs every press and release
 * report from its listener. The check is that each press report is followed by a release naming
 * the same direction before the next press, and that the move to the centre adds no new press.
 */
package com.welnonor.cisalarm.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnonor.cisalarm.object.Direction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DirectionViewTest {

    @Test
    public void everyDirectionPressedIsReleasedWithTheSameDirection() {
        DirectionView pad = new DirectionView(RuntimeEnvironment.getApplication(), null);
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 300);
        final List<String> events = new ArrayList<>();
        pad.setOnDirectionListener(new DirectionView.OnDirectionListener() {
            @Override
            public void OnDirectionChangeDown(Direction direction) {
                events.add("down " + direction);
            }

            @Override
            public void OnDirectionChangeUp(Direction direction) {
                events.add("up " + direction);
            }
        });

        long t = SystemClock.uptimeMillis();
        // Each point pairs with the action at the same index; the second top point is a move that
        // stays in the same direction and so must add no event.
        float[][] path = {{150, 20}, {150, 30}, {280, 150}, {150, 150}, {20, 150}, {20, 150}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All events share one timestamp; only the coordinates and actions matter to the view
            // here.
            MotionEvent event = MotionEvent.obtain(t, t, actions[i], path[i][0], path[i][1], 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }

        // Up, then right, then the dead centre, then left until lifted.
        assertEquals("[down up, up up, down rigth, up rigth, down left, up left]", events.toString());
    }
}
