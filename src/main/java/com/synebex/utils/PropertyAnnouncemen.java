/*
 * Steps through a list of notices with a self-reposting Runnable on this view's message queue.
 * setNoticeList cancels any pending step before replacing the list, and rolling starts only with
 * two or more notices, so the modulo never sees an empty list.
 */
package com.synebex.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.synebex.view.AutoVerticalScrollTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业公告滚动条：每 3 秒滚到下一条
 */
public class PropertyAnnouncemen extends AutoVerticalScrollTextView {
    private final List<String> notices = new ArrayList<String>();
    private int index;
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last notice back to the first; with 3 notices, index goes from 2 to
            // 0.
            index = (index + 1) % notices.size();
            next();
            setText(notices.get(index));
            postDelayed(this, 3000);
        }
    };

    public PropertyAnnouncemen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoticeList(List<String> list) {
        removeCallbacks(roll);
        notices.clear();
        notices.addAll(list);
        index = 0;
        if (!notices.isEmpty()) {
            setText(notices.get(0));
            if (notices.size() > 1) {
                postDelayed(roll, 3000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
