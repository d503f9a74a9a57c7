/*
 * Replacement for SlidingMenu of the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib),
 * which no registry reached here serves. Own small view, written from the app's calls: it opens
 * only through showMenu(), there is no swiping.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a menu layout beside an activity's content. attachToActivity wraps the content view;
 * setMenu inflates the menu into the same hierarchy, hidden, so its views are found with
 * Activity.findViewById. showMenu moves the content aside by the menu width and shows the menu;
 * a tap on the visible part of the content closes it again.
 */
public class SlidingMenu extends FrameLayout {

    /** attachToActivity: wrap the activity's content view (below the title/action bar). */
    public static final int SLIDING_CONTENT = 1;

    /** setMode: the menu lies at the left or the right edge. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** setTouchModeAbove: which touches on the content may open the menu by swiping. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private int mMode = LEFT;
    private int mBehindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private View mContent;
    private final View mShade;
    private final FrameLayout mMenuFrame;

    public SlidingMenu(Context context) {
        super(context);
        mShade = new View(context);
        mShade.setVisibility(View.GONE);
        mShade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(mShade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMenuFrame = new FrameLayout(context);
        mMenuFrame.setVisibility(View.GONE);
        addView(mMenuFrame, menuLayoutParams());
    }

    /**
     * LEFT or RIGHT: the edge the menu lies at.
     */
    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalArgumentException("mode must be LEFT or RIGHT");
        }
        mMode = mode;
        mMenuFrame.setLayoutParams(menuLayoutParams());
    }

    /**
     * TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE: where a swipe on the content may
     * open the menu. This view has no swiping, so every mode acts as TOUCHMODE_NONE (the mode the
     * app ends with): the menu opens only through showMenu. Unknown modes are refused.
     */
    public void setTouchModeAbove(int touchMode) {
        if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN
                && touchMode != TOUCHMODE_NONE) {
            throw new IllegalArgumentException("unknown touch mode " + touchMode);
        }
    }

    /**
     * Width of the menu in pixels.
     */
    public void setBehindWidth(int width) {
        mBehindWidth = width;
        mMenuFrame.setLayoutParams(menuLayoutParams());
    }

    /**
     * How dark the visible part of the content gets while the menu is open, 0 (not at all) to 1.
     */
    public void setFadeDegree(float degree) {
        if (degree < 0 || degree > 1) {
            throw new IllegalArgumentException("fade degree must be between 0 and 1");
        }
        mShade.setBackgroundColor(Color.argb(Math.round(degree * 255), 0, 0, 0));
    }

    /**
     * Wraps the activity's content view: SLIDING_CONTENT is the only kind supported. Call after
     * setContentView.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("only SLIDING_CONTENT is supported");
        }
        if (getParent() != null) {
            throw new IllegalStateException("already attached");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        mContent = contentParent.getChildAt(0);
        contentParent.removeView(mContent);
        addView(mContent, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the layout as the menu, replacing any earlier one. It stays hidden until
     * showMenu.
     */
    public void setMenu(int layoutResId) {
        mMenuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, true);
    }

    /**
     * Opens the menu: the content moves aside by the menu width and the menu shows at its edge.
     */
    public void showMenu() {
        mMenuFrame.setVisibility(View.VISIBLE);
        mShade.setVisibility(View.VISIBLE);
        if (mContent != null) {
            int width = mBehindWidth >= 0 ? mBehindWidth : getWidth();
            mContent.setTranslationX(mMode == RIGHT ? -width : width);
        }
    }

    private void showContent() {
        mMenuFrame.setVisibility(View.GONE);
        mShade.setVisibility(View.GONE);
        if (mContent != null) {
            mContent.setTranslationX(0);
        }
    }

    private LayoutParams menuLayoutParams() {
        return new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT,
                (mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
    }
}
