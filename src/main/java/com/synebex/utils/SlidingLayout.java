/*
 * Lays children out in a row and shows the menu by toggling the first child's visibility, not by
 * scrolling, so the content child takes whatever space the menu leaves. The menu starts hidden
 * once inflation ends. At least one child must exist, since every method reads getChildAt(0).
 */
package com.synebex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 侧滑菜单容器：第一个子视图是左侧菜单，第二个是内容；在 setScrollEvent 给的视图上右滑打开、左滑关闭
 */
public class SlidingLayout extends LinearLayout {
    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(GONE);
    }

    public void setScrollEvent(View view) {
        // A new detector for each call, and setting a touch listener replaces any earlier one, so
        // only the last call's handling applies to that view.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returns false for flings at least as fast vertically as horizontally, leaving
                // them unhandled.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // Positive velocity is a rightward swipe, which opens the menu; a leftward one
                // closes it.
                if (velocityX > 0) {
                    scrollToLeftLayout();
                } else {
                    scrollToRightLayout();
                }
                return true;
            }
        });
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    public boolean isLeftLayoutVisible() {
        return getChildAt(0).getVisibility() == VISIBLE;
    }

    /** 显示左侧菜单 */
    public void scrollToLeftLayout() {
        getChildAt(0).setVisibility(VISIBLE);
    }

    /** 收起左侧菜单，回到内容 */
    public void scrollToRightLayout() {
        getChildAt(0).setVisibility(GONE);
    }
}
