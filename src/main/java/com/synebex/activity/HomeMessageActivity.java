/*
 * A two-tab message screen: a ViewPager holds an order-message fragment at index 0 and a
 * system-message fragment at index 1. xUtils injects the layout and the tab views, then onCreate
 * builds the pager and wires the back button to finish. A page-change listener restyles the tab
 * labels and indicator images when the pager settles on a page. The Umeng calls in onResume and
 * onPause bracket each visible session.
 */
package com.synebex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.HomeMessageAdater;
import com.synebex.adapter.HomeMsgAdapter;
import com.synebex.fragment.MsgOrderFragment;
import com.synebex.fragment.MsgSystemFragment;
import com.synebex.model.HomeMessageBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.home_message_layout)
public class HomeMessageActivity extends FragmentActivity {
	@ViewInject(R.id.choice_neig_back)
	private ImageView back;

	@ViewInject(R.id.tv_message_system)
	private TextView tv_message_system;

	@ViewInject(R.id.tv_message_order)
	private TextView tv_message_order;

	@ViewInject(R.id.im_message_system)
	private ImageView im_message_system;
	@ViewInject(R.id.im_message_order)
	private ImageView im_message_order;


	private ListView mListView;
	private HomeMessageAdater mMessageAdater;
	private ArrayList<HomeMessageBean> list;
	
	public static final int PAGE_ONE = 0;
	public static final int PAGE_TWO = 1;

	private int page = 1;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout and fills the @ViewInject fields, so it must run before findViewById and
		// before back is used.
		x.view().inject(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager_message);
		fragments = new ArrayList<Fragment>();

		// Insertion order sets the page indexes: order messages at 0 (PAGE_ONE) and system
		// messages at 1 (PAGE_TWO). The listener's switch depends on this order.
		fragments.add(new MsgOrderFragment());
		fragments.add(new MsgSystemFragment());

		HomeMsgAdapter mAdapter = new HomeMsgAdapter(
				getSupportFragmentManager(), fragments);

		viewPager.setAdapter(mAdapter);
		// Tab styling changes only inside this listener; onCreate itself sets no colors or
		// visibility.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * ViewPager页面切换监听
	 */
	@SuppressWarnings("deprecation")
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// The value 2 is ViewPager.SCROLL_STATE_SETTLING, so getCurrentItem already gives the
			// target page. For example, swiping from 0 to 1 colors the system label #ff5c32 and
			// the order label #333333, and shows only the system indicator. A page change that
			// never passes through settling does not restyle the tabs.
			if (state == 2) { // viewpager滑动
				switch (viewPager.getCurrentItem()) {
				case PAGE_TWO:
					tv_message_system
							.setTextColor(Color.parseColor("#ff5c32"));
					tv_message_order
							.setTextColor(Color.parseColor("#333333"));
					im_message_order.setVisibility(View.INVISIBLE);
					im_message_system.setVisibility(View.VISIBLE);
					break;
				case PAGE_ONE:
					tv_message_order
							.setTextColor(Color.parseColor("#ff5c32"));
					tv_message_system
							.setTextColor(Color.parseColor("#333333"));
					im_message_system.setVisibility(View.INVISIBLE);
					im_message_order.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

			}
		}

		/**
		 * Nothing happens during the scroll or on selection; all restyling is done in
		 * onPageScrollStateChanged.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}
	}



}
