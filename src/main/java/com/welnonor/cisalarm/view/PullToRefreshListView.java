package com.welnonor.cisalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * ListView with pull-down refresh (the header of PullHeaderListView, calling onRefreshing) and
 * paging at the end (footer_view).
 * <p>
 * Coming to rest at the end of the list shows the footer and calls onLoadMore once until
 * onLoadmoreComplete.
 */
public class PullToRefreshListView extends PullHeaderListView implements AbsListView.OnScrollListener {

    public interface OnRefreshingListener {
        void onRefreshing();

        void onLoadMore();
    }

    private final View mFootView;
    private final int mFootHeight;

    private OnRefreshingListener mListener;

    private boolean mLoadingMore;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFootView = LayoutInflater.from(context).inflate(R.layout.footer_view, this, false);
        ((TextView) mFootView.findViewById(R.id.tv_state)).setText("正在加载...");
        mFootHeight = measureHeight(mFootView);
        addFooterView(mFootView, null, false);
        setLoadingMore(false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshingListener(OnRefreshingListener listener) {
        mListener = listener;
    }

    /** Hides the footer again after onLoadMore; the next page can be asked for. */
    public void onLoadmoreComplete() {
        setLoadingMore(false);
    }

    @Override
    boolean hasRefreshListener() {
        return mListener != null;
    }

    @Override
    void notifyRefresh() {
        mListener.onRefreshing();
    }

    private void setLoadingMore(boolean loading) {
        mLoadingMore = loading;
        mFootView.setPadding(0, loading ? 0 : -mFootHeight, 0, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mListener != null && !mLoadingMore
                && !isRefreshing() && getLastVisiblePosition() == getCount() - 1) {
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
