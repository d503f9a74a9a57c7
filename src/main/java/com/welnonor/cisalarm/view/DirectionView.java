package com.welnonor.cisalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welnonor.cisalarm.object.Direction;

/**
 * Round pan/tilt pad with four arrows. Pressing a quarter reports its direction as down, lifting
 * the finger reports the same direction as up; sliding into another quarter reports up for the
 * old one and down for the new one, so every down has its up. The centre is dead.
 */
public class DirectionView extends View {

    public interface OnDirectionListener {
        void OnDirectionChangeDown(Direction direction);

        void OnDirectionChangeUp(Direction direction);
    }

    private OnDirectionListener mListener;
    private Direction mCurrent = Direction.none;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDirectionListener(OnDirectionListener listener) {
        mListener = listener;
    }

    /**
     * The quarter of (x, y) around the centre: up, rigth, down or left, or none inside the
     * inner third of the radius.
     */
    Direction directionAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (dx * dx + dy * dy < radius * radius / 9) {
            return Direction.none;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? Direction.rigth : Direction.left;
        }
        return dy > 0 ? Direction.down : Direction.up;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Direction direction = directionAt(event.getX(), event.getY());
                if (direction != mCurrent) {
                    release();
                    mCurrent = direction;
                    if (mCurrent != Direction.none && mListener != null) {
                        mListener.OnDirectionChangeDown(mCurrent);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (mCurrent != Direction.none && mListener != null) {
            mListener.OnDirectionChangeUp(mCurrent);
        }
        mCurrent = Direction.none;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0x80, 0x30, 0x30, 0x30));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.argb(0x80, 0x60, 0x60, 0x60));
        canvas.drawCircle(cx, cy, radius / 3, mPaint);

        Direction[] arrows = {Direction.up, Direction.rigth, Direction.down, Direction.left};
        float size = radius / 5;
        for (int i = 0; i < arrows.length; i++) {
            mPaint.setColor(arrows[i] == mCurrent ? Color.rgb(0x33, 0x99, 0xFF) : Color.WHITE);
            // The up arrow near the top edge, turned a quarter clockwise for each next one.
            mArrow.reset();
            mArrow.moveTo(cx, cy - radius * 0.85f);
            mArrow.lineTo(cx - size, cy - radius * 0.85f + size);
            mArrow.lineTo(cx + size, cy - radius * 0.85f + size);
            mArrow.close();
            canvas.save();
            canvas.rotate(90 * i, cx, cy);
            canvas.drawPath(mArrow, mPaint);
            canvas.restore();
        }
    }
}
