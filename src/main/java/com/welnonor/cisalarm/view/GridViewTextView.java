package com.welnonor.cisalarm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line title that scrolls (marquee) when its text is too long. It reports itself as
 * focused, so the text keeps scrolling in grid cells and title bars where it never gets the
 * focus.
 */
public class GridViewTextView extends TextView {

    public GridViewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
