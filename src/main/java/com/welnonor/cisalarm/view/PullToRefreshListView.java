package com.welnonor.cisalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * ListView with pull-down refresh (header_view) and paging at the end (footer_view).
 * <p>
 * Pulling the first row down shows the header; released once the header is fully out, it calls
 * onRefreshing and keeps spinning until onRefreshComplete. Coming to rest at the end of the list
 * shows the footer and calls onLoadMore once until onLoadmoreComplete.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshingListener {
        void onRefreshing();

        void onLoadMore();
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

    private final View mFootView;
    private final int mFootHeight;

    private OnRefreshingListener mListener;

    private int mState = DONE;
    private boolean mLoadingMore;
    /** A pull is being followed: the touch went down or came while the first row was at the top. */
    private boolean mRecording;
    private float mStartY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeadView = inflater.inflate(R.layout.header_view, this, false);
        mArrowView = (ImageView) mHeadView.findViewById(R.id.iv_arrow);
        mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.progress_bar);
        mHeadState = (TextView) mHeadView.findViewById(R.id.tv_state);
        mHeadHeight = measureHeight(mHeadView);
        addHeaderView(mHeadView, null, false);

        mFootView = inflater.inflate(R.layout.footer_view, this, false);
        ((TextView) mFootView.findViewById(R.id.tv_state)).setText("正在加载...");
        mFootHeight = measureHeight(mFootView);
        addFooterView(mFootView, null, false);

        setState(DONE);
        setLoadingMore(false);
        super.setOnScrollListener(this);
    }

    private static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void setOnRefreshingListener(OnRefreshingListener listener) {
        mListener = listener;
    }

    /** Hides the header again after onRefreshing. */
    public void onRefreshComplete() {
        setState(DONE);
    }

    /** Hides the footer again after onLoadMore; the next page can be asked for. */
    public void onLoadmoreComplete() {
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
                if (mRecording && mListener != null && mState != REFRESHING) {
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
                    mListener.onRefreshing();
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

    private void setLoadingMore(boolean loading) {
        mLoadingMore = loading;
        mFootView.setPadding(0, loading ? 0 : -mFootHeight, 0, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mListener != null && !mLoadingMore
                && mState != REFRESHING && getLastVisiblePosition() == getCount() - 1) {
            setLoadingMore(true);
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Callers index their data with the position, so the pull header's row is taken off it.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }
}
