/*
 * A GridView that reports the full height of all its rows instead of scrolling, so it can sit
 * inside a scrolling list row.
 */
package com.synebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 列表行里的图片网格，按全部内容定高
 */
public class ItemGridView extends GridView {
    public ItemGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height of Integer.MAX_VALUE >> 2 is effectively unbounded. The shift keeps it
        // within the 30 bits a MeasureSpec keeps for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
