/*
 * Draws CisDrawView into a bitmap and reads single pixels to check each zone status code's colour
 * and position. A helper measures and lays the view out at 400 by 40, sets the codes and whether
 * numbers show, then draws it onto a fresh ARGB bitmap.
 */
package com.welnonor.cisalarm.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.welnonor.cisalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode is needed so drawing really writes pixels into the bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CisDrawViewTest {

    private static Bitmap draw(int[] status, boolean showNumber) {
        CisDrawView view = new CisDrawView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 40);
        view.SetStatus(status, false);
        view.showNumber(showNumber);

        // A new bitmap is fully transparent, so a pixel nothing draws on reads 0.
        Bitmap bitmap = Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void zoneCodesAreDrawnInTheirColoursFromLeftToRight() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = draw(new int[]{3, 1, 9}, true);

        // Diameter min(400 / 8, 40) = 40, r = 16: centres at x = 24, 64, 104 on y = 20. y = 7 is
        // inside each disc and above the white number.
        assertEquals(context.getResources().getColor(R.color.alarm_normal), bitmap.getPixel(24, 7));
        assertEquals(context.getResources().getColor(R.color.away_normal), bitmap.getPixel(64, 7));
        // Code 9 is expected in the plain grey 66, 66, 66 rather than a resource colour.
        assertEquals(Color.rgb(66, 66, 66), bitmap.getPixel(104, 7));
        // x = 144 is where a fourth disc would be centred, 40 past the third; with three codes it
        // stays empty.
        assertEquals(0, bitmap.getPixel(144, 7));
    }

    @Test
    public void withoutNumbersTheCodesStillStandSideBySide() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = draw(new int[]{3, 1}, false);
        // Without numbers the disc centres at y = 20 can be sampled directly.
        assertEquals(context.getResources().getColor(R.color.alarm_normal), bitmap.getPixel(24, 20));
        assertEquals(context.getResources().getColor(R.color.away_normal), bitmap.getPixel(64, 20));
    }
}
