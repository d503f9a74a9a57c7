/*
 * Splits the view into two halves along its longer side and treats each half as a button, order 0
 * first. A down picks the half under the finger, reports it and redraws it highlighted. Up or
 * cancel reports that same order, even if the finger has slid onto the other half, then clears the
 * highlight. Each half draws a dark box with a white bar, plus a crossing bar on the first half.
 */
package com.welnonor.cisalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two zoom buttons in one view: "+" (order 0) in the first half, "-" (order 1) in the second,
 * side by side when the view is wider than high, else one above the other. A press reports down
 * with its order, the release reports up with the same order.
 */
public class ZoomView extends View {

    public interface OnClickListener {
        void OnClickDown(int order);

        void OnClickUp(int order);
    }

    private OnClickListener mListener;
    /** Order of the button held down, -1 for none. */
    private int mPressed = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Example: a 200×80 view is split side by side, so x 99 gives 0 and x 100 gives 1. A square
     * view is split top and bottom.
     */
    int orderAt(float x, float y) {
        if (getWidth() > getHeight()) {
            return x < getWidth() / 2f ? 0 : 1;
        }
        return y < getHeight() / 2f ? 0 : 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = orderAt(event.getX(), event.getY());
                if (mListener != null) {
                    mListener.OnClickDown(mPressed);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With no down before it, mPressed is -1 and no up is reported.
                if (mPressed >= 0 && mListener != null) {
                    mListener.OnClickUp(mPressed);
                }
                mPressed = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean horizontal = getWidth() > getHeight();
        float w = horizontal ? getWidth() / 2f : getWidth();
        float h = horizontal ? getHeight() : getHeight() / 2f;
        // The bar is half the sign's length. A 200×80 view gives halves of 100×80, a bar of about
        // 26.7 and a thickness of about 5.3, with 2 px as the thinnest.
        float bar = Math.min(w, h) / 3;
        float thick = Math.max(2, bar / 5);
        for (int order = 0; order < 2; order++) {
            float left = horizontal ? order * w : 0;
            float top = horizontal ? 0 : order * h;
            mPaint.setColor(order == mPressed ? Color.argb(0xA0, 0x33, 0x99, 0xFF)
                    : Color.argb(0x80, 0x30, 0x30, 0x30));
            canvas.drawRect(left + 2, top + 2, left + w - 2, top + h - 2, mPaint);

            float cx = left + w / 2;
            float cy = top + h / 2;
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(cx - bar, cy - thick / 2, cx + bar, cy + thick / 2, mPaint);
            // Only the first half gets the crossing vertical bar, which turns its minus into a
            // plus.
            if (order == 0) {
                canvas.drawRect(cx - thick / 2, cy - bar, cx + thick / 2, cy + bar, mPaint);
            }
        }
    }
}
