/*
 * Manages received and sent bonuses in two tabs with a title button that opens the create-bonus
 * screen. initView fills the fragments list in a fixed order, received at index 0 and sent at
 * index 1, and gives it to FragmentTabAdapter, which places the active fragment in the tab_content
 * container. Each tab tap first restyles the tab headers through switchTable, then asks the
 * adapter to show the matching index. A RESULT_OK return from the create screen tells the
 * sent-bonus fragment to refresh.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.house_market.BaseActivity;
import com.synebex.adapter.FragmentTabAdapter;
import com.synebex.fragment.my.MyBonusInFragment;
import com.synebex.fragment.my.MyBonusSendFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_bonus_manage_layout)
public class MyBonusManageActivity extends BaseActivity {

	/**
	 * Order matters: the indexes passed to mtabAdapter.switchTable in onClick assume received is 0
	 * and sent is 1.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;

	@ViewInject(R.id.tv_bonus_in)
	private TextView tv_bonus_in;

	@ViewInject(R.id.im_bonus_in)
	private ImageView im_bonus_in;

	@ViewInject(R.id.tv_bonus_send)
	private TextView tv_bonus_send;

	@ViewInject(R.id.im_bonus_send)
	private ImageView im_bonus_send;

	FragmentTabAdapter mtabAdapter = null;

	/**
	 * Kept as a field so onActivityResult can refresh the sent list after a bonus is created.
	 */
	private MyBonusSendFragment myBonusSendFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		title_tv.setText("红包管理");
		// Unlike the other screens, the middle title view here shows text instead of an icon and
		// acts as the create button.
		title_middle_tv.setText("创建红包");
		myBonusSendFragment = new MyBonusSendFragment();
		fragments.add(new MyBonusInFragment());
		fragments.add(myBonusSendFragment);

		mtabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.tab_content);
	}

	@Event(value = { R.id.title_back_img, R.id.btn_bonus_in,
			R.id.btn_bonus_send, R.id.title_middle_tv })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.btn_bonus_in:
			switchTable(v.getId());
			mtabAdapter.switchTable(0);
			break;
		case R.id.btn_bonus_send:
			switchTable(v.getId());
			mtabAdapter.switchTable(1);
			break;
		case R.id.title_middle_tv:
			Intent intent = new Intent();
			intent.setClass(MyBonusManageActivity.this, MyHBManCreateActy.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	/**
	 * Only restyles the headers: the selected tab gets the accent colour and a visible indicator,
	 * the other gets grey text and an INVISIBLE indicator, which keeps the layout from shifting.
	 */
	private void switchTable(int id) {
		switch (id) {
		case R.id.btn_bonus_in:
			tv_bonus_in.setTextColor(Color.parseColor("#ff5c32"));
			tv_bonus_send.setTextColor(Color.parseColor("#333333"));
			im_bonus_in.setVisibility(View.VISIBLE);
			im_bonus_send.setVisibility(View.INVISIBLE);

			break;

		case R.id.btn_bonus_send:
			tv_bonus_in.setTextColor(Color.parseColor("#333333"));
			tv_bonus_send.setTextColor(Color.parseColor("#ff5c32"));
			im_bonus_in.setVisibility(View.INVISIBLE);
			im_bonus_send.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return refreshes the sent tab, whatever the request code; any exception
		// thrown by the refresh is caught and ignored.
		if (RESULT_OK == resultCode) {
			try {
				if (myBonusSendFragment != null) {
					myBonusSendFragment.upate();
				}
			} catch (Exception e) {
			}
		}
	}
}
