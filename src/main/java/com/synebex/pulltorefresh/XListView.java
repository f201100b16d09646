/*
 * A ListView with a text header row that grows while the user pulls down at the top, triggering a
 * refresh on release past a threshold. It also has a text footer row that triggers load-more when
 * tapped or when scrolling stops with it in view. The refreshing and loading flags block any
 * further trigger until the caller clears them. The caller does this with stopRefresh after
 * onRefresh and with stopLoadMore or noneLoadMore after onLoadMore. setPullLoadEnable resets the
 * no-more state.
 */
package com.synebex.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。刷新头是第 0 行，调用者的行号从 1 开始
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Header height in pixels past which a release refreshes; because the height is half the
     * finger travel, the finger must move more than 240 pixels.
     */
    private static final int PULL_DISTANCE = 120;
    private final TextView headerView;
    private final TextView footerView;
    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noneMore;
    /**
     * Raw Y where the current gesture began; -1 means none is recorded.
     */
    private float lastY = -1;
    /**
     * One past the last visible position, updated by onScroll; it equals getCount when the footer
     * row is on screen.
     */
    private int lastItem;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        // Starts at height 1, the collapsed state that setHeaderHeight never goes below.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Added with no data and not selectable; it counts in getCount and shifts adapter rows by
        // one.
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setTextColor(Color.GRAY);
        footerView.setText("查看更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        // Registers itself through super, because the override below only stores a caller's
        // listener for forwarding.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Re-enabling clears the no-more state, so load-more can fire again.
        noneMore = false;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        footerView.setText("查看更多");
    }

    /** 没有更多数据 */
    public void noneLoadMore() {
        noneMore = true;
        // Also clears loading, so no stopLoadMore call is needed after it.
        loading = false;
        footerView.setText("没有更多了");
    }

    public void stopRefresh() {
        refreshing = false;
        // Flag is cleared first so the header text drops back to the pull prompt.
        setHeaderHeight(1);
    }

    public void stopLoadMore() {
        loading = false;
        if (!noneMore) {
            footerView.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // If any condition fails the call does nothing, which also drops footer taps while a load
        // is running.
        if (pullLoadEnable && !noneMore && !loading && listener != null) {
            loading = true;
            footerView.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Zero or negative requests collapse to height 1.
        lp.height = Math.max(1, height);
        headerView.setLayoutParams(lp);
        // Example: a 300 px pull gives height 150, above 120, so the release prompt shows.
        headerView.setText(refreshing ? "正在刷新..." : height > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // After a release lastY is -1; starting from this move avoids a delta measured
                // from -1.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float delta = ev.getRawY() - lastY;
                // The header grows only when its row is first visible and the finger has moved
                // down from the start point.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && delta > 0) {
                    // Halved, so the header grows at half the finger's speed.
                    setHeaderHeight((int) (delta / 2));
                }
                break;
            // Up, cancel and any other action end the gesture here.
            default:
                int height = headerView.getLayoutParams().height;
                lastY = -1;
                // Example: releasing with the header at 130 px refreshes and holds it at 120 until
                // stopRefresh.
                if (pullRefreshEnable && !refreshing && height > PULL_DISTANCE && listener != null) {
                    refreshing = true;
                    setHeaderHeight(PULL_DISTANCE);
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(1);
                }
                break;
        }
        // Events still reach the list, so it scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Keeps the caller's listener instead of installing it, so this view stays the real scroll
        // listener and forwards events.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more on stop only when the last visible position reaches the end, that is, the
        // footer row is showing.
        if (scrollState == SCROLL_STATE_IDLE && lastItem == getCount()) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItem = firstVisibleItem + visibleItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
