package com.welnonor.cisalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * ListView with the pull-down refresh header (header_view) that CustomListView and
 * PullToRefreshListView share; each of them names its own listener.
 * <p>
 * Pulling the first row down shows the header; released once the header is fully out, it starts
 * the refresh and keeps spinning until onRefreshComplete.
 */
abstract class PullHeaderListView extends ListView {

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    /** The header follows the finger at a third of its travel. */
    private static final int RATIO = 3;

    private final View mHeadView;
    private final ImageView mArrowView;
    private final ProgressBar mHeadProgress;
    private final TextView mHeadState;
    private final int mHeadHeight;

    private int mState = DONE;
    /** A pull is being followed: the touch went down or came while the first row was at the top. */
    private boolean mRecording;
    private float mStartY;

    PullHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeadView = LayoutInflater.from(context).inflate(R.layout.header_view, this, false);
        mArrowView = (ImageView) mHeadView.findViewById(R.id.iv_arrow);
        mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.progress_bar);
        mHeadState = (TextView) mHeadView.findViewById(R.id.tv_state);
        mHeadHeight = measureHeight(mHeadView);
        addHeaderView(mHeadView, null, false);
        setState(DONE);
    }

    /** Height the view takes when nothing bounds it. */
    static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /** Whether a pull can start a refresh: someone listens for it. */
    abstract boolean hasRefreshListener();

    /** Tells the listener that a refresh has started. */
    abstract void notifyRefresh();

    /** Hides the header again after the refresh. */
    public void onRefreshComplete() {
        setState(DONE);
    }

    boolean isRefreshing() {
        return mState == REFRESHING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRecording = isAtTop();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRecording && isAtTop()) {
                    mRecording = true;
                    mStartY = ev.getY();
                }
                if (mRecording && hasRefreshListener() && mState != REFRESHING) {
                    int offset = (int) ((ev.getY() - mStartY) / RATIO);
                    if (offset <= 0) {
                        setState(DONE);
                    } else {
                        setState(offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                        mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    notifyRefresh();
                } else if (mState == PULL_TO_REFRESH) {
                    setState(DONE);
                }
                mRecording = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setState(int state) {
        mState = state;
        if (state == REFRESHING) {
            mArrowView.setVisibility(View.GONE);
            mHeadProgress.setVisibility(View.VISIBLE);
            mHeadState.setText("正在刷新...");
            mHeadView.setPadding(0, 0, 0, 0);
            return;
        }
        boolean release = state == RELEASE_TO_REFRESH;
        mArrowView.setVisibility(View.VISIBLE);
        mArrowView.setRotation(release ? 180 : 0);
        mHeadProgress.setVisibility(View.GONE);
        mHeadState.setText(release ? "松开刷新" : "下拉刷新");
        if (state == DONE) {
            mHeadView.setPadding(0, -mHeadHeight, 0, 0);
        }
    }
}
