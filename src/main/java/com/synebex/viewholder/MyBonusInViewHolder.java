/*
 * Binds one received-coupon JSON item to a list row. createView inflates the row and caches its
 * child views in fields, and showData relies on those fields being set first. showData reads the
 * dates from the item and the amount, threshold and name from its nested promotion object. The
 * amount then picks one of three background and colour tiers.
 */
package com.synebex.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import in.srain.cube.request.JsonData;

import in.srain.cube.views.list.ViewHolderBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyBonusInViewHolder extends ViewHolderBase<JsonData> {
	private TextView mBonusMoney = null;
	private TextView mBonusName = null;
	private TextView mBonusConditionUse = null;
	private TextView mBonusTime = null;
	private View mBtnLLQDelete = null;
	/**优惠卷的背景图片**/
	private View mBonusLayout = null;
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.item_bonus_in_layout, null);
		mBonusMoney = (TextView) view.findViewById(R.id.tv_bonus_in_money);
		mBonusName = (TextView) view.findViewById(R.id.tv_bonus_in_title);
		mBonusConditionUse = (TextView) view.findViewById(R.id.tv_condition_use);
		mBonusTime = (TextView) view.findViewById(R.id.tv_bonus_in_time);
		
		mBonusLayout = view.findViewById(R.id.view_bonus_layout);
		return view;
	}

	@Override
	public void showData(int position, JsonData itemData) {
		String beginTimeToStr = itemData.optString("beginTimeToStr");
		String endTimeToStr = itemData.optString("endTimeToStr");
		JsonData data = itemData.optJson("promotion");
		// The amount is truncated to an int before it is shown and before the tier is chosen, so
		// 9.99 becomes 9 and falls in the middle tier, not the top one.
		int money = (int)data.optDouble("money");
		/**满多少钱可使用**/
		int limitMoney = (int)data.optDouble("limitMoney");
		String name = data.optString("name");
		try {
			// Names arrive URL-encoded; if decoding throws, the raw optString value is kept and
			// shown.
			name = URLDecoder.decode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mBonusName.setText(name);
		mBonusMoney.setText("￥"+money);
		mBonusConditionUse.setText("满"+limitMoney+"使用");
		mBonusTime.setText(beginTimeToStr+"至"+endTimeToStr);
		// Tiers: 10 or more gets the first background and red text, 5 to 9 the second, and
		// anything below 5, including 0 or negatives, the third. The branches are exclusive, so
		// each bind applies one set of resources.
		if (money >= 10){
			mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb01);
			mBonusMoney.setTextColor(Color.parseColor("#e34d4d"));
			mBonusConditionUse.setTextColor(Color.parseColor("#e34d4d"));
		}else if(money >= 5 && money < 10){
			mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb02);
			mBonusMoney.setTextColor(Color.parseColor("#fe5c31"));
			mBonusConditionUse.setTextColor(Color.parseColor("#fe5c31"));
		}else{
			mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb03);
			mBonusMoney.setTextColor(Color.parseColor("#fdbd0f"));
			mBonusConditionUse.setTextColor(Color.parseColor("#fdbd0f"));
		}
	}
}
