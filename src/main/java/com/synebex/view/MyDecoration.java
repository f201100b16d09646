/*
 * A DividerItemDecoration with no added behavior; orientation is passed through unchanged.
 */
package com.synebex.view;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线，orientation 1 为竖向列表
 */
public class MyDecoration extends DividerItemDecoration {
    public MyDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
