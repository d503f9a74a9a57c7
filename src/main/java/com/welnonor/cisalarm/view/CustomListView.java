package com.welnonor.cisalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * ListView with pull-down refresh (the header of PullHeaderListView, calling onRefresh), load-more
 * at the end (listfooter_more, added once an OnLoadMoreListener is set) and a report whether its
 * last row is in view.
 * <p>
 * Coming to rest at the end of the list, or tapping the footer, calls onLoadMore once until
 * onLoadMoreComplete.
 */
public class CustomListView extends PullHeaderListView implements AbsListView.OnScrollListener {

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

    private View mFootView;
    private TextView mFootText;
    private ProgressBar mFootProgress;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnBottomListener mBottomListener;

    private boolean mLoadingMore;
    private boolean mMoveToFirstItemAfterRefresh = true;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        if (mMoveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    /** Ends a load-more; the next one can start. */
    public void onLoadMoreComplete() {
        setLoadingMore(false);
    }

    @Override
    boolean hasRefreshListener() {
        return mRefreshListener != null;
    }

    @Override
    void notifyRefresh() {
        mRefreshListener.onRefresh();
    }

    private void loadMore() {
        if (mLoadMoreListener == null || mLoadingMore || isRefreshing()) {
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
