/*
 * Adds nothing to the library's default load-more footer; it only exposes a constructor that takes
 * just a Context.
 */
package com.synebex.view;

import android.content.Context;

import in.srain.cube.views.loadmore.LoadMoreDefaultFooterView;

/**
 * 加载更多的底部视图
 */
public class LoadMoreFooterView extends LoadMoreDefaultFooterView {
    public LoadMoreFooterView(Context context) {
        super(context);
    }
}
