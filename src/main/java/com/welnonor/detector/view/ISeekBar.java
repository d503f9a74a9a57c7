/*
 * Draws alarm marks over a SeekBar. markAlarm turns alarm frames into positions in seconds, drawn
 * as ticks scaled to getMax(). refreshAlarmProgress sets a half-transparent band given in percent.
 * Both setters only store state and post a redraw. onDraw paints the band first and the ticks over
 * it, inside a strip one quarter of the view's height around its middle.
 */
package com.welnonor.detector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.welnonor.detector.entity.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 带报警标记的进度条</p>
 * Draws a tick at each alarm of a record file (the bar's max in seconds) and a band over the
 * alarm range of a history stream (in percent of the bar).
 */
public class ISeekBar extends SeekBar {

    private final Paint mAlarmPaint = new Paint();
    // 报警点（秒）
    private final List<Long> mAlarmSeconds = new ArrayList<>();
    // 报警区间（百分比），无报警时为 -1
    private int mAlarmStartPercent = -1;
    private int mAlarmEndPercent = -1;

    public ISeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAlarmPaint.setColor(Color.RED);
    }

    /**
     * 标记报警点：每个报警帧在 timestamp / 1000 秒处
     */
    public void markAlarm(List<Index> indexList) {
        mAlarmSeconds.clear();
        for (Index index : indexList) {
            if (index.isAlarmFrame() && index.getTimestamp() != null) {
                try {
                    // Milliseconds become whole seconds, so "125400" gives 125. A timestamp that
                    // does not parse is skipped.
                    mAlarmSeconds.add(Long.parseLong(index.getTimestamp()) / 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        postInvalidate();
    }

    /**
     * 刷新报警区间
     *
     * @param startPercent 起始位置（0 - 100）
     * @param endPercent   结束位置（0 - 100）
     */
    public void refreshAlarmProgress(int startPercent, int endPercent) {
        mAlarmStartPercent = startPercent;
        mAlarmEndPercent = endPercent;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float top = getHeight() / 2f - getHeight() / 8f;
        float bottom = getHeight() / 2f + getHeight() / 8f;
        // The band is drawn only when both ends are set and in order, so a start of -1 hides it.
        // Its end is clipped at 100 percent.
        if (mAlarmStartPercent >= 0 && mAlarmEndPercent >= mAlarmStartPercent) {
            mAlarmPaint.setAlpha(128);
            canvas.drawRect(left + width * mAlarmStartPercent / 100f, top, left + width * Math.min(mAlarmEndPercent, 100) / 100f, bottom, mAlarmPaint);
        }
        if (getMax() > 0) {
            mAlarmPaint.setAlpha(255);
            float tick = Math.max(2f, getHeight() / 16f);
            for (long second : mAlarmSeconds) {
                // A second past the max is pinned to the right end. For example, second 30 with a
                // max of 120 on a 400 px track sits 100 px right of the left padding.
                float x = left + width * Math.min(second, getMax()) / (float) getMax();
                canvas.drawRect(x - tick / 2, top, x + tick / 2, bottom, mAlarmPaint);
            }
        }
    }
}
