/*
 * A vertical LinearLayout around one scrollable child. It turns an overscroll drag at the top into
 * pull-to-refresh and one at the bottom into push-to-load-more. onInterceptTouchEvent records the
 * down y and claims a move only when the child cannot scroll further in that direction and no
 * refresh or load is running. onTouchEvent then reports the distance to the matching listener and,
 * on a release past the trigger distance, shows the header or footer and fires the listener. Each
 * flag stays set until setRefreshing(false) or setLoadMore(false) is called.
 */
package com.synebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 包住一个可滚动的列表：顶部下拉刷新，底部上推加载更多
 */
public class SuperSwipeRefreshLayout extends LinearLayout {
    /**
     * Raw pixels, not dp. A drag must exceed it strictly to trigger.
     */
    private static final int TRIGGER_DISTANCE = 120;
    private View headerView;
    private View footerView;
    private View target;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private boolean refreshing;
    private boolean loadMore;
    private int headerColor;
    private float downY;
    private int distance;

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from the XML is the scroll target. It is read here, before setHeaderView
        // inserts at index 0. Height 0 with weight 1 lets it fill whatever space the header and
        // footer leave.
        target = getChildAt(0);
        LayoutParams lp = (LayoutParams) target.getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
    }

    public void setHeaderView(View view) {
        headerView = view;
        // headerColor is 0 (transparent) unless setHeaderViewBackgroundColor was called first; a
        // later call recolors the header directly.
        view.setBackgroundColor(headerColor);
        // Inserted above the target, while the footer is appended below it. Both start GONE and
        // become visible only through setRefreshing or setLoadMore.
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(GONE);
    }

    public void setFooterView(View view) {
        footerView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(GONE);
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerColor = color;
        if (headerView != null) {
            headerView.setBackgroundColor(color);
        }
    }

    public void setTargetScrollWithLayout(boolean scrollWithLayout) {
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (footerView != null) {
            footerView.setVisibility(loadMore ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Reset on every new gesture, so a distance from an earlier drag never carries over.
            distance = 0;
            return false;
        }
        // While a refresh or load is in progress, no move is intercepted, so the child keeps
        // scrolling normally.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !loadMore) {
            float dy = ev.getY() - downY;
            // Example: a downward drag (dy > 0) is taken only when the target is already at its
            // top and cannot scroll up; an upward drag only when it is at its bottom.
            return (dy > 0 && !target.canScrollVertically(-1)) || (dy < 0 && !target.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Recomputed for every event, including ACTION_UP, so the release decision uses the final
        // finger position.
        distance = (int) (ev.getY() - downY);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (distance > 0 && pullRefreshListener != null) {
                pullRefreshListener.onPullDistance(distance);
                // Tells the listener whether releasing now would refresh: at 150 px it is true, at
                // 100 px false.
                pullRefreshListener.onPullEnable(distance > TRIGGER_DISTANCE);
            } else if (distance < 0 && pushLoadMoreListener != null) {
                pushLoadMoreListener.onPushDistance(-distance);
                pushLoadMoreListener.onPushEnable(-distance > TRIGGER_DISTANCE);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: down at y = 200 and up at y = 350 give 150 > 120, so refreshing starts.
            // Releasing at y = 300 gives 100, so nothing happens and the header stays hidden.
            if (distance > TRIGGER_DISTANCE && pullRefreshListener != null) {
                setRefreshing(true);
                pullRefreshListener.onRefresh();
            } else if (-distance > TRIGGER_DISTANCE && pushLoadMoreListener != null) {
                setLoadMore(true);
                pushLoadMoreListener.onLoadMore();
            }
        }
        // Returning true keeps the rest of the gesture coming to this layout once it has taken it.
        return true;
    }
}
