/*
 * Builds the four-page main screen. A NoScrollViewPager fed by MainViewPagerAdapter holds the home
 * page, SocialCircleFragment, ComFragment for plate 2 and MeFragment, and a RadioGroup switches
 * pages by button. A receiver registered in onCreate and removed in onDestroy forwards push
 * broadcasts to three of the pages. Result code 201 is passed to the home page. The pager and the
 * radio group are public static, so other classes reach them through this class.
 */
package com.synebex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.ComFragment;
import com.synebex.adapter.MainPageChangeListener;
import com.synebex.adapter.MainViewPagerAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.content.ConstantsUtils;
import com.synebex.fragment.MeFragment;
import com.synebex.fragment.NewHomeFragment;
import com.synebex.fragment.SocialCircleFragment;
import com.synebex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 主页：首页、商家、邻里圈、我的四个页面
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * These are reassigned on every onCreate, so they point at the latest instance's views.
     */
    public static NoScrollViewPager viewPager;
    public static RadioGroup radioGroup;
    private NewHomeFragment newHomeFragment;
    private ComFragment comFragment;
    private MeFragment meFragment;

    /**
     * Only the home, ComFragment and Me pages hear of new pushes, because the SocialCircleFragment
     * is not kept in a field. All three fields are set in onCreate before the receiver is
     * registered.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            newHomeFragment.pushNewMsg();
            comFragment.pushNewMsg();
            meFragment.pushNewMsg();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        newHomeFragment = new NewHomeFragment();
        comFragment = ComFragment.newInstance("邻里圈", "", 2);
        meFragment = new MeFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(newHomeFragment);
        fragments.add(new SocialCircleFragment());
        fragments.add(comFragment);
        fragments.add(meFragment);
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragment(fragments);
        // 页面不销毁，首页头部里的轮播 Fragment 只加载一次
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(meFragment, this));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each index in ids matches the page index in fragments. The pager moves only when
                // it is not already on that page, and it moves without animation.
                int[] ids = {R.id.rb_home, R.id.rb_shops, R.id.rb_social_circle, R.id.rb_me};
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == checkedId && viewPager.getCurrentItem() != i) {
                        viewPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        registerReceiver(pushReceiver, new IntentFilter(ConstantsUtils.PUSHRECEVER));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 首页或我的小区选定小区后返回 201
        if (resultCode == 201) {
            newHomeFragment.onForResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }
}
