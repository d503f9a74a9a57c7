package com.welnonor.cisalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One of the nine points of a GestureLockViewGroup: a ring, filled with a dot once the finger
 * has passed it, blue while drawing and after a match, red after a mismatch.
 */
public class GestureLockView extends View {

    static final int STATUS_NO_FINGER = 0;
    static final int STATUS_FINGER_ON = 1;
    static final int STATUS_MATCHED = 2;
    static final int STATUS_UNMATCHED = 3;

    private static final int COLOR_NO_FINGER = Color.rgb(0xA0, 0xA0, 0xA0);
    private static final int COLOR_FINGER_ON = Color.rgb(0x33, 0x99, 0xFF);
    private static final int COLOR_UNMATCHED = Color.rgb(0xFF, 0x33, 0x33);

    /** The digit this point stands for in a pattern, 1 to 9. */
    private final int mNumber;
    private int mStatus = STATUS_NO_FINGER;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureLockView(Context context, int number) {
        super(context);
        mNumber = number;
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public int getNumber() {
        return mNumber;
    }

    int getStatus() {
        return mStatus;
    }

    void setStatus(int status) {
        mStatus = status;
        invalidate();
    }

    static int colorOf(int status) {
        switch (status) {
            case STATUS_FINGER_ON:
            case STATUS_MATCHED:
                return COLOR_FINGER_ON;
            case STATUS_UNMATCHED:
                return COLOR_UNMATCHED;
            default:
                return COLOR_NO_FINGER;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
        mPaint.setColor(colorOf(mStatus));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mStatus != STATUS_NO_FINGER) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius / 3, mPaint);
        }
    }
}
