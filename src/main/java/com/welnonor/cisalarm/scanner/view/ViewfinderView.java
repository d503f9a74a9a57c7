package com.welnonor.cisalarm.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the QR-code scanner (layout capture), laid over the camera preview: it darkens all
 * but a centred square, marks the square's corners and sweeps a laser line through it. The
 * square is where the code must be held; getFramingRect gives it for cutting that part out of a
 * preview frame of the same size as this view.
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = Color.argb(0x60, 0, 0, 0);
    private static final int FRAME_COLOR = Color.rgb(0x33, 0x99, 0xFF);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /** Height of the laser line within the frame, moving down and starting over at the top. */
    private int mLaserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /** The scan square: 5/8 of the shorter side, centred. Empty before layout. */
    public Rect getFramingRect() {
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        if (frame.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // Corner marks, 16 dp long and 3 dp thick.
        mPaint.setColor(FRAME_COLOR);
        int length = (int) (16 * mDensity);
        int thick = (int) (3 * mDensity);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, mPaint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, mPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, mPaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, mPaint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, mPaint);

        mLaserOffset = (mLaserOffset + (int) (2 * mDensity)) % frame.height();
        int laserY = frame.top + mLaserOffset;
        canvas.drawRect(frame.left + thick, laserY, frame.right - thick, laserY + mDensity * 2, mPaint);

        // Only the frame needs drawing again for the next step of the laser.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
