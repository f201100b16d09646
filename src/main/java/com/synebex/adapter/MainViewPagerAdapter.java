/*
 * Feeds the main ViewPager from a Fragment list supplied through setFragment, which must be called
 * before the pager asks for getCount or getItem.
 */
package com.synebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 一级页面适配器
 */
public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentlist;
    public MainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setFragment(List<Fragment> fragmentlist){
        this.fragmentlist= fragmentlist;
    }


    @Override
    public int getCount() {
        return fragmentlist.size();
    }

    @Override
    public Fragment getItem(int posotion) {
        return fragmentlist.get(posotion);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes notifyDataSetChanged rebuild all pages from the
        // current list.
        return POSITION_NONE;
    }
}
