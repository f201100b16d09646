/*
 * Shows the outcome of a payment started by LifeCshopPayAct, driven by the "paycode" extra: "1"
 * shows success with seller, amount and time, "2" a cancelled payment, and "3" insufficient
 * balance. The give-up button returns result 2 so that the payment screen closes too. The other
 * button either goes to the home page after a success or just finishes so the user can pay again.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.base.BaseActivity;
import com.synebex.utils.TimeUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付成功或失败的结果页面
 */
@ContentView(R.layout.myorderpayresult_act)
public class LifeCshopPayResult extends BaseActivity {

	@ViewInject(R.id.title_back_img)
	private ImageView title_back_img;
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;

	@ViewInject(R.id.tv_stutes)
	private TextView tv_stutes;

	@ViewInject(R.id.tv_ordertime)
	private TextView tv_ordertime;

	@ViewInject(R.id.tv_shopname)
	private TextView tv_shopname;

	@ViewInject(R.id.tv_money)
	private TextView tv_money;

	@ViewInject(R.id.ll_money)
	private LinearLayout ll_money;

	@ViewInject(R.id.iv_result)
	private ImageView iv_result;

	@ViewInject(R.id.tv_fangqi)
	private TextView tv_fangqi;

	@ViewInject(R.id.tv_backto)
	private TextView tv_backto;

	private String paycode;
	private String createTime;
	private String shopName;
	private String totalFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title_back_img.setVisibility(View.GONE);
		title_middle_tv.setVisibility(View.GONE);

		paycode = getIntent().getStringExtra("paycode");
		Log.e("rrrrrrr", "Is_Success=" + paycode);

		// "paycode" must be present, or equals throws; a value other than "1", "2" or "3" leaves
		// the layout as inflated.
		if (paycode.equals("1")) {

			title_tv.setText("交易详情");
			tv_fangqi.setVisibility(View.GONE);
			tv_backto.setText("返回首页");
			tv_stutes.setText("支付成功");
			shopName = getIntent().getStringExtra("shopName");
			tv_shopname.setText("卖家：" + shopName);
			totalFee = getIntent().getStringExtra("totalFee");
			tv_money.setText(totalFee);
			createTime = getIntent().getStringExtra("createTime");
			// createTime is the raw value from the payorder response and is formatted by
			// TimeUtil.getdayandtime.
			tv_ordertime.setText("交易时间" + TimeUtil.getdayandtime(createTime));

		} else if (paycode.equals("2")) {
			tv_backto.setText("重新支付");
			tv_fangqi.setText("放弃");
			ll_money.setVisibility(View.GONE);
			tv_money.setVisibility(View.GONE);
			tv_ordertime.setVisibility(View.GONE);
			tv_stutes.setText("对不起，支付失败");
			tv_shopname.setText("失败原因：取消支付");

			title_tv.setText("支付失败");

			iv_result.setImageResource(R.drawable.lifeshopzfsb);

		} else if (paycode.equals("3")) {
			tv_backto.setText("重新支付");
			tv_fangqi.setText("放弃");
			ll_money.setVisibility(View.GONE);
			tv_money.setVisibility(View.GONE);
			tv_ordertime.setVisibility(View.GONE);
			tv_stutes.setText("对不起，支付失败");
			tv_shopname.setText("失败原因：余额不足");

			title_tv.setText("支付失败");

			iv_result.setImageResource(R.drawable.lifeshopzfsb);
		}
	}

	@Event({ R.id.tv_fangqi, R.id.tv_backto })
	private void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_fangqi:
			// 放弃
			setResult(2);
			finish();

			break;

		case R.id.tv_backto:
			// 返回首页或重新支付
			if (paycode.equals("1")) {
				// 支付成功
				finish();
				// After a success the home activity is opened and its static viewPager is switched
				// to the first page.
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				MainActivity.viewPager.setCurrentItem(0);
			} else {
				// 支付失败

				finish();
			}

			break;
		}
	}
}
