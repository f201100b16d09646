/*
 * Pager adapter for the message and order tabs; the constructor passes the fragment list to
 * MainViewPagerAdapter right after creating it.
 */
package com.synebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 消息、订单页的分页适配器，即一级页面适配器带上页面列表
 */
public class HomeMsgAdapter extends MainViewPagerAdapter {
    public HomeMsgAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        setFragment(fragments);
    }
}
