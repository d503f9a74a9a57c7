package com.welnonor.cisalarm.view.datetimedialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel for one field of MDatePickerDialog: five entries in view, the selected one in
 * the middle. Dragging moves the wheel an entry at a time, stopping at the first and last entry;
 * when the finger is lifted on another entry than before, OnSelectListener gets its position.
 */
public class MPickerView extends View {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private List<String> mData = new ArrayList<>();
    private int mSelected;
    /** How far the wheel is dragged off the selected entry, in pixels (down is positive). */
    private float mMoveLen;
    private float mLastY;
    private int mSelectedAtDown;
    private OnSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data;
        if (mSelected >= data.size()) {
            mSelected = Math.max(0, data.size() - 1);
        }
        invalidate();
    }

    public void setSelected(int position) {
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mMoveLen = 0;
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mSelectedAtDown = mSelected;
                if (getParent() != null) {
                    // A scrolling parent must not take the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getY() - mLastY);
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mSelected != mSelectedAtDown && mListener != null) {
                    mListener.onSelect(mSelected);
                }
                return true;
            default:
                return true;
        }
    }

    private void drag(float dy) {
        float item = itemHeight();
        mMoveLen += dy;
        // Dragging down brings the entries above into the middle, dragging up those below.
        while (mMoveLen > item / 2 && mSelected > 0) {
            mSelected--;
            mMoveLen -= item;
        }
        while (mMoveLen < -item / 2 && mSelected < mData.size() - 1) {
            mSelected++;
            mMoveLen += item;
        }
        mMoveLen = Math.max(-item / 2, Math.min(item / 2, mMoveLen));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float centerY = getHeight() / 2f + mMoveLen;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mSelected) * item;
            float distance = Math.abs(y - getHeight() / 2f) / item;
            if (distance > VISIBLE_ITEMS / 2f) {
                continue;
            }
            // Entries shrink and fade with their distance from the middle.
            float scale = 1 - distance / VISIBLE_ITEMS;
            mPaint.setTextSize(item * 0.6f * scale);
            mPaint.setColor(i == mSelected ? Color.rgb(0x33, 0x33, 0x33)
                    : Color.argb((int) (0xFF * scale * 0.6f), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }
}
