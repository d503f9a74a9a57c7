package com.welnonor.cisalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * ListView with pull-down refresh (header_view), load-more at the end (listfooter_more, added
 * once an OnLoadMoreListener is set) and a report whether its last row is in view.
 * <p>
 * Pulling the first row down shows the header; released once the header is fully out, it calls
 * onRefresh and keeps spinning until onRefreshComplete. Coming to rest at the end of the list, or
 * tapping the footer, calls onLoadMore once until onLoadMoreComplete.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnBottomListener {
        /** Called after each scroll or layout: true while the last row is in view. */
        void OnBottom(boolean bottom);
    }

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

    private View mFootView;
    private TextView mFootText;
    private ProgressBar mFootProgress;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnBottomListener mBottomListener;

    private int mState = DONE;
    private boolean mLoadingMore;
    private boolean mMoveToFirstItemAfterRefresh = true;
    /** A pull is being followed: the touch went down or came while the first row was at the top. */
    private boolean mRecording;
    private float mStartY;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeadView = LayoutInflater.from(context).inflate(R.layout.header_view, this, false);
        mArrowView = (ImageView) mHeadView.findViewById(R.id.iv_arrow);
        mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.progress_bar);
        mHeadState = (TextView) mHeadView.findViewById(R.id.tv_state);
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        addHeaderView(mHeadView, null, false);
        setState(DONE);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnBottomListener(OnBottomListener listener) {
        mBottomListener = listener;
    }

    /** Sets the load-more listener and adds the "more" footer. */
    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (mFootView == null) {
            mFootView = LayoutInflater.from(getContext()).inflate(R.layout.listfooter_more, this, false);
            mFootText = (TextView) mFootView.findViewById(R.id.load_more);
            mFootProgress = (ProgressBar) mFootView.findViewById(R.id.pull_to_refresh_progress);
            mFootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            addFooterView(mFootView, null, false);
            setLoadingMore(false);
        }
    }

    /** Whether the list jumps to its first row when a refresh completes (default true). */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        mMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /** Hides the header again after onRefresh. */
    public void onRefreshComplete() {
        setState(DONE);
        if (mMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    /** Ends a load-more; the next one can start. */
    public void onLoadMoreComplete() {
        setLoadingMore(false);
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
                if (mRecording && mRefreshListener != null && mState != REFRESHING) {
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
                    mRefreshListener.onRefresh();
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
        switch (state) {
            case PULL_TO_REFRESH:
                mArrowView.setVisibility(View.VISIBLE);
                mArrowView.setRotation(0);
                mHeadProgress.setVisibility(View.GONE);
                mHeadState.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                mArrowView.setVisibility(View.VISIBLE);
                mArrowView.setRotation(180);
                mHeadProgress.setVisibility(View.GONE);
                mHeadState.setText("松开刷新");
                break;
            case REFRESHING:
                mArrowView.setVisibility(View.GONE);
                mHeadProgress.setVisibility(View.VISIBLE);
                mHeadState.setText("正在刷新...");
                mHeadView.setPadding(0, 0, 0, 0);
                break;
            default:
                mArrowView.setVisibility(View.VISIBLE);
                mArrowView.setRotation(0);
                mHeadProgress.setVisibility(View.GONE);
                mHeadState.setText("下拉刷新");
                mHeadView.setPadding(0, -mHeadHeight, 0, 0);
                break;
        }
    }

    private void loadMore() {
        if (mLoadMoreListener == null || mLoadingMore || mState == REFRESHING) {
            return;
        }
        setLoadingMore(true);
        mLoadMoreListener.onLoadMore();
    }

    private void setLoadingMore(boolean loading) {
        mLoadingMore = loading;
        mFootProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFootText.setText(loading ? "正在加载..." : "加载更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mFootView != null
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mBottomListener != null) {
            mBottomListener.OnBottom(firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }
}
