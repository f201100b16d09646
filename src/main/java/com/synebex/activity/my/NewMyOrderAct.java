/*
 * Shows the user's orders as two swipeable pages, buy and sell. Each page is a fragment held by a
 * ViewPager through HomeMsgAdapter. A page-change listener recolours the two tab headers and moves
 * their indicator images when a swipe settles. The title's middle text opens the separate full
 * order list.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.FragmentTabAdapter;
import com.synebex.adapter.HomeMsgAdapter;
import com.synebex.fragment.MyOrderBuyFragment;
import com.synebex.fragment.MyOrderSellFragment;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * description：新的订单信息界面
 */
@ContentView(R.layout.newmyorder_act)
public class NewMyOrderAct extends AutoLayoutActivity {

    /**
     * The views in this activity are bound by the explicit x.view().inject call in onCreate, since
     * it extends AutoLayoutActivity rather than BaseActivity.
     */
    @ViewInject(R.id.title_back_img)
    private ImageView back;
    @ViewInject(R.id.tv_active_buy)
    private TextView tv_active_buy;
    @ViewInject(R.id.tv_active_sell)
    private TextView tv_active_sell;
    @ViewInject(R.id.img_active_buy)
    private ImageView img_active_buy;
    @ViewInject(R.id.img_active_sell)
    private ImageView img_active_sell;
    private FragmentTabAdapter fragmentTab = null;

    private ViewPager viewPager;

    /**
     * These match the fragment list indices: 0 is the buy fragment, 1 the sell fragment.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before initViews, because initViews sets a listener on the injected
        // back view.
        x.view().inject(this);
        getSupportActionBar().hide();

        initViews();

    }

    private void initViews() {
        // The order in which fragments are added sets the page indices that PAGE_ONE and PAGE_TWO
        // refer to.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyOrderBuyFragment());
        fragments.add(new MyOrderSellFragment());


        // The pager is looked up directly rather than injected, after the injection pass.
        viewPager = (ViewPager) findViewById(R.id.viewpager_order);
        HomeMsgAdapter mAdapter = new HomeMsgAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 全部订单: the shop-order list with its to-rate tab, unpaid orders and their pay and rate
        findViewById(R.id.title_middle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewMyOrderAct.this, MyOrderAct.class));
            }
        });
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the headers update as a swipe
            // settles, not on every scroll frame. The code here never sets the starting highlight;
            // it comes from the layout.
            if (state == 2) {
                // getCurrentItem already holds the target page while settling. For example, a
                // swipe from buy to sell reads 1 and takes the PAGE_TWO branch.
                switch (viewPager.getCurrentItem()) {
                    case PAGE_ONE:
                        // The active header gets the accent colour and its indicator image, and
                        // the other header goes back to the dark grey text with its indicator
                        // hidden.
                        tv_active_buy.setTextColor(Color.parseColor("#ff5c32"));
                        tv_active_sell.setTextColor(Color.parseColor("#333333"));
                        img_active_sell.setVisibility(View.INVISIBLE);
                        img_active_buy.setVisibility(View.VISIBLE);
                        break;
                    case PAGE_TWO:
                        tv_active_sell.setTextColor(Color.parseColor("#ff5c32"));
                        tv_active_buy.setTextColor(Color.parseColor("#333333"));
                        img_active_buy.setVisibility(View.INVISIBLE);
                        img_active_sell.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }


    }

}
