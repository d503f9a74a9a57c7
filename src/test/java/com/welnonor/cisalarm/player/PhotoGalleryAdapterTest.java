/*
 * Binds two pictures of a clip through the gallery adapter and checks each row's time label and
 * background colour. bind creates a holder inside a plain FrameLayout and binds the given
 * position. It then reports the background as red or white by comparing it with the sample_red
 * resource.
 */
package com.welnonor.cisalarm.player;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;

import com.welnonor.cisalarm.R;
import com.welnonor.detector.entity.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The clip gallery labels each picture with its offset from the alarm: picture times are
 * relative to the clip's base, the alarm time is absolute.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryAdapterTest {

    /**
     * The clip's base time in milliseconds. Each picture's time is an offset from it, and the
     * alarm time is BASE + 8000.
     */
    private static final long BASE = 1700000000000L;

    @Test
    public void picturesShowTheirOffsetFromTheAlarmAndThoseWithinASecondAreMarked() {
        ArrayList<Node> pictures = new ArrayList<Node>(Arrays.asList(
                new Node("/c/0.jpeg", "0", BASE, 6000, 0, 0),
                new Node("/c/1.jpeg", "1", BASE, 8500, 0, 0)));
        PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(RuntimeEnvironment.getApplication(), pictures,
                BASE + 8000, position -> { });

        // Picture 0 at 6000 ms against the alarm at 8000 ms gives -2.0s, more than a second away,
        // so its row is white. Picture 1 at 8500 ms gives 0.5s, within a second, so its row is
        // red.
        assertEquals(Arrays.asList("-2.0s", "white"), bind(adapter, 0));
        assertEquals(Arrays.asList("0.5s", "red"), bind(adapter, 1));
    }

    private static java.util.List<String> bind(PhotoGalleryAdapter adapter, int position) {
        PhotoGalleryAdapter.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        int colour = ((ColorDrawable) holder.mContentLayout.getBackground()).getColor();
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.sample_red);
        return Arrays.asList(holder.mTimeTv.getText().toString(), colour == red ? "red" : "white");
    }
}
