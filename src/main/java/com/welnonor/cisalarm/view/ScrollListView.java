package com.welnonor.cisalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it measures itself as tall as all its rows, so the outer
 * ScrollView does the scrolling.
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, allRowsHeightSpec());
    }

    /**
     * The largest height a MeasureSpec can carry, as AT_MOST: a list or grid measured with it
     * reports the height of all its rows.
     */
    static int allRowsHeightSpec() {
        return MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    }
}
