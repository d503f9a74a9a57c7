package com.welnonor.cisalarm.install;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnonor.cisalarm.R;

import java.util.ArrayList;

/**
 * Draws the transfer log as a time line: a strip on the left of every row with a vertical line
 * and a dot per record. The line starts at the first record's dot and ends at the last one's,
 * and the first (latest) record's dot is drawn in the title-bar colour, the others in grey.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private ArrayList<LogRecord> mData;
    private Paint mLinePaint;
    private Paint mDotPaint;
    private int mLeftSpace;
    private int mDividerHeight;
    private float mDotRadius;
    private int mFirstColor;
    private int mOtherColor;

    public DividerItemDecoration(Context context, ArrayList<LogRecord> data) {
        mData = data;
        float density = context.getResources().getDisplayMetrics().density;
        mLeftSpace = (int) (32 * density);
        mDividerHeight = (int) density;
        mDotRadius = 5 * density;
        mFirstColor = context.getResources().getColor(R.color.color_titlebar_bg);
        mOtherColor = context.getResources().getColor(R.color.color_gray);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(mOtherColor);
        mLinePaint.setStrokeWidth(2 * density);
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mLeftSpace, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            float x = child.getLeft() - mLeftSpace / 2f;
            float top = child.getTop();
            float bottom = child.getBottom() + mDividerHeight;
            float y = top + child.getHeight() / 2f;
            // No line above the first dot or below the last one.
            c.drawLine(x, position == 0 ? y : top, x, position == mData.size() - 1 ? y : bottom, mLinePaint);
            mDotPaint.setColor(position == 0 ? mFirstColor : mOtherColor);
            c.drawCircle(x, y, mDotRadius, mDotPaint);
        }
    }
}
