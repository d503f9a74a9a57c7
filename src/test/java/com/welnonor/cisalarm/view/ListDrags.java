package com.welnonor.cisalarm.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.time.Duration;

/** Slow finger drags on a list under Robolectric, for the pull-down and load-more tests. */
final class ListDrags {

    private ListDrags() {
    }

    /** Runs the main looper for a while: layout passes and any fling come to an end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags slowly from y0 to y1 in 10 px steps and lets go. */
    static void drag(ListView list, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        long time = down;
        float step = y1 > y0 ? 10 : -10;
        send(list, down, time, MotionEvent.ACTION_DOWN, y0);
        for (float y = y0 + step; step > 0 ? y <= y1 : y >= y1; y += step) {
            time += 100;
            send(list, down, time, MotionEvent.ACTION_MOVE, y);
        }
        send(list, down, time + 100, MotionEvent.ACTION_UP, y1);
        settle();
    }

    private static void send(ListView list, long down, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
