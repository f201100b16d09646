/*
 * Keeps the main screen's bottom RadioGroup in step with the ViewPager by checking the matching
 * button when one of pages 0 to 3 is selected. Selecting page 3 also calls upload on the
 * MeFragment given to the constructor.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.fragment.MeFragment;

/**
 * 主页ViewPager的页面切换监听，同步底部导航选中状态
 */
public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    private MeFragment mFragment;
    private Context context;

    public MainPageChangeListener(MeFragment fragment, Context context) {
        this.context=context;
        this.mFragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reads the static MainActivity.radioGroup, so it must be set before the first page
        // change. Positions above 3 change nothing.
        switch (position) {
            case 0:
                MainActivity.radioGroup.check(R.id.rb_home);
                break;
            case 1:
                MainActivity.radioGroup.check(R.id.rb_shops);
                break;
            case 2:
                MainActivity.radioGroup.check(R.id.rb_social_circle);
                break;
            case 3:
                MainActivity.radioGroup.check(R.id.rb_me);
                mFragment.upload();

                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
