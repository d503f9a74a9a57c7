/*
 * Describes the look of one swipe button. Callers set each property, and the view that draws the
 * row reads them back through the getters. Only the background setter does any work: it resolves
 * the resource through the context passed to the constructor.
 */
package com.welnonor.cisalarm.object;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in pixels, title, title size in sp and colour.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable background;
    /**
     * Width, title size and title colour stay 0 until they are set.
     */
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    /** A drawable or colour resource. */
    public void setBackground(int resId) {
        // The resource is resolved now, not at draw time, and an unknown id throws
        // Resources.NotFoundException.
        this.background = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
