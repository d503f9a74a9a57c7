/*
 * Wraps the app's adapter so that each row becomes a MenuLayout, which holds the row's content and
 * a strip of buttons to its right; a row opens by scrolling horizontally. onInterceptTouchEvent
 * records where the touch went down and which row it hit, and closes an open row that was touched
 * off its buttons. A sideways move beyond the touch slop starts a swipe, either while intercepting
 * or in onTouchEvent. After that, moves set the row's scroll offset, and the release snaps it
 * fully open or shut. mOpenedLayout, the one open row, is shared by the touch code, the adapter
 * and the buttons' click listeners.
 */
package com.welnonor.cisalarm.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.welnonor.cisalarm.object.SwipeMenu;
import com.welnonor.cisalarm.object.SwipeMenuCreator;
import com.welnonor.cisalarm.object.SwipeMenuItem;

/**
 * ListView whose rows slide to the left to show the buttons the SwipeMenuCreator puts in their
 * menu. Let go past half the menu's width, a row stays open; a touch anywhere else closes it. A
 * tap on a button calls OnMenuItemClickListener, and the row closes unless that returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Asked only when a new MenuLayout is built; layouts that already exist and are reused keep
     * the menu they were built with.
     */
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * The platform's scaled distance a finger must travel before it counts as a move; startSwipe
     * needs more than this sideways.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** The row under the finger. */
    private MenuLayout mTouchLayout;
    /**
     * Lets the drag continue from where the row stood. For an open row with a 200 px menu, the
     * start is 200, and moving the finger 50 px to the right gives 150.
     */
    private int mStartOffset;
    /** The gesture slides mTouchLayout. */
    private boolean mSwiping;
    /** The gesture only closed an open row and does nothing else. */
    private boolean mSwallow;
    /**
     * Set when a release leaves a row open. Cleared by closeOpened, and also when the adapter
     * reuses that layout for another position.
     */
    private MenuLayout mOpenedLayout;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each row view the app's adapter returns is wrapped in a MenuLayout; getWrappedAdapter
        // gives back the app's own adapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mSwallow = false;
                // When no row lies under the point, pointToPosition gives -1, getChildAt returns
                // null for the index, and mTouchLayout stays null. Header and footer rows are not
                // MenuLayouts either, so none of these can be swiped.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = getChildAt(position - getFirstVisiblePosition());
                mTouchLayout = child instanceof MenuLayout ? (MenuLayout) child : null;
                // Example: in a 480 px wide list with an open row at offset 200, the buttons cover
                // x 280 and up. A touch at x 100 on that row, or anywhere on another row, closes
                // it. Returning true hands the rest of the gesture to onTouchEvent with mSwallow
                // set.
                if (mOpenedLayout != null
                        && (mOpenedLayout != mTouchLayout || mDownX < getWidth() - mOpenedLayout.getOffset())) {
                    // Off the open row's buttons: the touch only closes it.
                    closeOpened();
                    mSwallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here takes the gesture away from a child of the row that got the
                // down, such as a button. The following events arrive in onTouchEvent with
                // mSwiping already set.
                if (startSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSwallow) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !mSwiping && startSwipe(ev)) {
            // The list saw the touch go down; it must not click or scroll on it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Until a swipe starts, the list scrolls and clicks as usual.
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset grows as the finger moves left. From 0, a finger 120 px left of the
                // down point gives 120; setOffset clamps the result to the menu's width.
                mTouchLayout.setOffset(mStartOffset - (int) (ev.getX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open past half the menu. With a 200 px menu, a release at 101 opens to
                // 200, and a release at 100 closes to 0.
                if (mTouchLayout.getOffset() > mTouchLayout.getMenuWidth() / 2) {
                    mTouchLayout.setOffset(mTouchLayout.getMenuWidth());
                    mOpenedLayout = mTouchLayout;
                } else {
                    mTouchLayout.setOffset(0);
                }
                mSwiping = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts sliding the touched row once the finger moved sideways more than up or down. */
    private boolean startSwipe(MotionEvent ev) {
        // Example with a slop of 16: 30 px sideways and 10 down starts a swipe, while 30 sideways
        // and 40 down leaves the scroll to the list.
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Once mSwiping is set, later calls in the gesture return true without checking the
        // distances again.
        if (!mSwiping && mTouchLayout != null && dx > mTouchSlop && dx > dy) {
            mSwiping = true;
            mStartOffset = mTouchLayout.getOffset();
        }
        return mSwiping;
    }

    private void closeOpened() {
        if (mOpenedLayout != null) {
            mOpenedLayout.setOffset(0);
            mOpenedLayout = null;
        }
    }

    /** Puts each row of the app's adapter in a MenuLayout with that row's menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a recycled MenuLayout is reused, and its first child, the content, is what the
            // app's adapter receives as convertView.
            MenuLayout layout = convertView instanceof MenuLayout ? (MenuLayout) convertView : null;
            View content = mAdapter.getView(position, layout == null ? null : layout.getChildAt(0), parent);
            // When the app's adapter returns a different content view, a new layout with a fresh
            // menu is built around it, and the old layout is not used.
            if (layout == null || layout.getChildAt(0) != content) {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new MenuLayout(getContext(), content, menu);
            }
            // A reused layout is scrolled back to 0 below, so it no longer counts as the open row.
            if (layout == mOpenedLayout) {
                mOpenedLayout = null;
            }
            // Set on every bind, so a button reports the row's current position even after the
            // layout has been recycled.
            layout.mPosition = position;
            layout.setOffset(0);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * A row: the app's view across the full width and the menu buttons right of it, brought
     * into view by scrolling the row to the left.
     */
    private class MenuLayout extends ViewGroup {
        private final View mContent;
        private final LinearLayout mMenuView;
        private int mMenuWidth;
        private int mPosition;

        MenuLayout(Context context, View content, final SwipeMenu menu) {
            super(context);
            mContent = content;
            mMenuView = new LinearLayout(context);
            // Each menu item becomes a button of that item's width in pixels. mMenuWidth is the
            // sum of the widths: items of 180 and 120 px give 300.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row stays open only when a listener is set and returns true.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index)) {
                            closeOpened();
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            addView(content);
            addView(mMenuView);
        }

        int getMenuWidth() {
            return mMenuWidth;
        }

        /**
         * The offset is the layout's horizontal scroll. Scrolling the content left by this much
         * brings as many pixels of the menu into view.
         */
        int getOffset() {
            return getScrollX();
        }

        /** Shows offset pixels of the menu, kept between 0 and the menu's width. */
        void setOffset(int offset) {
            // Example with a 300 px menu: -20 becomes 0 and 350 becomes 300.
            scrollTo(Math.max(0, Math.min(offset, mMenuWidth)), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mContent.measure(widthMeasureSpec, heightMeasureSpec);
            int height = mContent.getMeasuredHeight();
            // The menu gets exactly its summed width and the content's height, so the buttons are
            // as tall as the row. The row itself measures only as large as its content.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(mContent.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mContent.layout(0, 0, width, height);
            // Placed just past the right edge, so the menu is seen only while the layout is
            // scrolled.
            mMenuView.layout(width, 0, width + mMenuWidth, height);
        }
    }
}
