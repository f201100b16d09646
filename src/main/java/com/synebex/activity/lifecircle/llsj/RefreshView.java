/*
 * FootMoreView under another type, with only its Context constructor.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;

/**
 * 刷新、加载更多时显示的点状动画
 */
public class RefreshView extends FootMoreView {
    public RefreshView(Context context) {
        super(context);
    }
}
