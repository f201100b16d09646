/*
 * A fragment that builds a ViewPager with a row of indicator dots over it, shows caller-supplied
 * image views and maps each page back to its picture. The views exist only after onCreateView, so
 * setData and setIndicatorCenter must be called after it. setCycle must come before setData,
 * because the start page depends on it. In cycle mode the pager starts on page 1, and when a swipe
 * settles on either padding page it jumps without animation to the real page that padding mirrors.
 * Auto-advance is a Handler loop started by setWheel and removed in onDestroy.
 */
package com.synebex.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synebex.fragment.LifeCircleViewPagerAdapter;
import com.synebex.model.IndexPictrue;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播。循环时 views 为 [末张, 全部..., 首张]，点击位置含前面这一张
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<IndexPictrue> infos = new ArrayList<IndexPictrue>();
    private ImageCycleViewListener listener;
    private boolean isCycle;
    private boolean isWheel;
    /**
     * Auto-advance delay in milliseconds; setTime affects only posts made after it.
     */
    private int time = 5000;
    /**
     * Current page, kept in step by onPageSelected.
     */
    private int currentPosition;
    private final Handler handler = new Handler();
    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances only when wheeling is on, the fragment is attached and there is more than
            // one view; the loop reposts itself either way.
            if (isWheel && isAdded() && imageViews.size() > 1) {
                viewPager.setCurrentItem(currentPosition + 1);
            }
            handler.postDelayed(this, time);
        }
    };

    public interface ImageCycleViewListener {
        void onImageClick(IndexPictrue info, int position, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(getActivity());
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        // Margins are raw pixels, not dp.
        lp.setMargins(16, 16, 16, 16);
        root.addView(indicatorLayout, lp);
        return root;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Cleared first, so repeated calls never leave two loops running.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setIndicatorCenter() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(lp);
    }

    public void setData(List<ImageView> views, List<IndexPictrue> list, ImageCycleViewListener listener) {
        this.imageViews = views;
        this.infos = list;
        this.listener = listener;
        // Each click reports its view position and indexOf picks the picture; for example, with
        // cycle on and 3 pictures, position 0 maps to picture 2.
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CycleViewPager.this.listener != null) {
                        CycleViewPager.this.listener.onImageClick(infos.get(indexOf(position)), position, v);
                    }
                }
            });
        }
        indicatorLayout.removeAllViews();
        // One dot per picture, not per view, so padding views add no dots.
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
            lp.setMargins(6, 0, 6, 0);
            indicatorLayout.addView(dot, lp);
        }
        LifeCircleViewPagerAdapter adapter = new LifeCircleViewPagerAdapter();
        adapter.setData(getActivity(), views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // In cycle mode with more than one view, the first real picture sits on page 1; otherwise
        // the pager starts on page 0.
        currentPosition = isCycle && views.size() > 1 ? 1 : 0;
        // No animation, so the start page shows at once.
        viewPager.setCurrentItem(currentPosition, false);
        showIndicator();
    }

    private int indexOf(int position) {
        // Cycle mode shifts by one for the leading padding view; with 3 pictures in 5 views, page
        // 0 gives -1, which becomes 2, and page 4 gives 3, which becomes 0.
        int index = isCycle ? position - 1 : position;
        if (index < 0) {
            return infos.size() - 1;
        }
        // Out-of-range indexes wrap to the first picture.
        return index >= infos.size() ? 0 : index;
    }

    private void showIndicator() {
        int selected = indexOf(currentPosition);
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // A fresh drawable for each dot on every update, so no two dots share one.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.parseColor("#FE5D31") : Color.WHITE);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        showIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Index of the trailing padding view.
        int max = imageViews.size() - 1;
        // Acts only once a swipe has fully settled; max above 1 requires at least three views.
        if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && max > 1) {
            if (currentPosition == 0) {
                // The leading padding view shows the last picture, so the pager moves to its real
                // page; with 5 views, page 0 goes to 3.
                viewPager.setCurrentItem(max - 1, false);
            } else if (currentPosition == max) {
                // The trailing padding view mirrors the first picture, so page 4 goes to 1.
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onDestroy() {
        // Stops the loop so it no longer posts after the fragment is destroyed.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroy();
    }
}
