/*
 * Clips every frame to a rounded rectangle the size of the view before the ImageView draws its
 * image, then restores the canvas. Any image drawn this way gets rounded corners.
 */
package com.welnonor.cisalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners (radius 6 dp), e.g. the head pictures in the chat rows.
 */
public class RoundAngleImageView extends ImageView {

    private final float mRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to pixels: at density 2 the radius is 12 px.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        // Cleared first because the size may have changed since the last frame; without the reset,
        // the path would collect one rectangle per frame.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Restoring to the saved count removes the clip again, so drawing after this view is not
        // cut to its corners.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
