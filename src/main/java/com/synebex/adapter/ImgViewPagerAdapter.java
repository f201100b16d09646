/*
 * Pager adapter for full-size image browsing that only passes the context and the ImageView pages
 * to LifeCircleViewPagerAdapter's setData.
 */
package com.synebex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.synebex.fragment.LifeCircleViewPagerAdapter;

import java.util.ArrayList;

/**
 * 大图浏览的分页适配器，同 LifeCircleViewPagerAdapter
 */
public class ImgViewPagerAdapter extends LifeCircleViewPagerAdapter {
    public ImgViewPagerAdapter(Context context, ArrayList<ImageView> imageViews) {
        setData(context, imageViews);
    }
}
