/*
 * Binds one issued-coupon management row from a JSON item. showData fills the amount, name, dates
 * and remaining count, and colours them by amount tier. It then sets up the edit and send buttons
 * by the item's status code. Taps on either button are not handled here; they are sent as Messages
 * to the Handler passed to setHanlder. Unlike the received-coupon row, all fields come from the
 * top level of the item.
 */
package com.synebex.viewholder;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import in.srain.cube.request.JsonData;

import in.srain.cube.views.list.ViewHolderBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyBonusSendViewHolder extends ViewHolderBase<JsonData> {
	private TextView mBonusMoney = null;
	private TextView mBonusName = null;
	private TextView mBonusConditionUse = null;
	private TextView mBonusTime = null;
	private TextView mBonusResidue = null;
	private View mBtnBonusSendLyout = null;
	/**优惠卷的背景图片**/
	private View mBonusLayout = null;
	/**
	 * Static, so every instance of this holder shares it: the latest setHanlder call decides where
	 * taps from all rows go. It must be set before any button is tapped.
	 */
	private static Handler mHanlder = null;
	private ImageView mIconBonusSend = null;
	private TextView mTextBonusSend = null;
	private ImageView mIconBonusEdiet = null;
	private TextView mTextBonusEdiet = null;
	private View mBtnBonusEdietLyout = null;
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.item_bonus_send_layout, null);
		mBonusMoney = (TextView) view.findViewById(R.id.tv_bonus_in_money);
		mBonusName = (TextView) view.findViewById(R.id.tv_bonus_in_title);
		mBonusConditionUse = (TextView) view.findViewById(R.id.tv_condition_use);
		mBonusTime = (TextView) view.findViewById(R.id.tv_bonus_in_time);
		mBonusLayout = view.findViewById(R.id.view_bonus_layout);
		mBtnBonusEdietLyout = view.findViewById(R.id.btn_bonus_ediet);
		mBtnBonusSendLyout = view.findViewById(R.id.btn_bonus_send);
		mBonusResidue = (TextView) view.findViewById(R.id.tv_bonus_send_residue);
		mIconBonusEdiet = (ImageView) view.findViewById(R.id.img_bonus_ediet);
		mIconBonusSend = (ImageView) view.findViewById(R.id.img_bonus_send);
		mTextBonusEdiet = (TextView) view.findViewById(R.id.tv_bonus_ediet);
		mTextBonusSend = (TextView) view.findViewById(R.id.tv_bonus_send);
		return view;
	}
	
	public void setHanlder(Handler handler){
		mHanlder = handler;
	}

	@Override
	public void showData(int position, JsonData itemData) {
		// The item is stored on the inherited field, and both listeners are rebuilt on every bind.
		// A tap therefore reports the position and item passed to this call.
		this.mPosition = position;
		mBtnBonusEdietLyout.setOnClickListener(new ButtonOnClickListener(position, itemData));
		mBtnBonusSendLyout.setOnClickListener(new ButtonOnClickListener(position, itemData));
		String beginTimeToStr = itemData.optString("beginTimeToStr");
		String endTimeToStr = itemData.optString("endTimeToStr");
		/**金额**/
		int money = (int)itemData.optDouble("money");
		/**满足多少钱可用**/
		int limitMoney = (int)itemData.optDouble("limitMoney");
		String name = itemData.optString("name");
		int status = itemData.optInt("status");
		// Kept as a string and put unformatted into the remaining-count label.
		String SurplusNum = itemData.optString("surplusNum");
		try {
			name = URLDecoder.decode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mBonusName.setText(name);
		mBonusMoney.setText("￥"+money);
		mBonusConditionUse.setText("满"+limitMoney+"使用");
		mBonusTime.setText(beginTimeToStr+"至"+endTimeToStr);
		mBonusResidue.setText("剩余"+SurplusNum+"个");
		// Same three amount tiers as the received-coupon row, with the remaining-count text also
		// coloured.
		if (money >= 10){
			mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb01);
			mBonusMoney.setTextColor(Color.parseColor("#e34d4d"));
			mBonusConditionUse.setTextColor(Color.parseColor("#e34d4d"));
			mBonusResidue.setTextColor(Color.parseColor("#e34d4d"));
		}else if(money >= 5 && money < 10){
			mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb02);
			mBonusMoney.setTextColor(Color.parseColor("#fe5c31"));
			mBonusConditionUse.setTextColor(Color.parseColor("#fe5c31"));
			mBonusResidue.setTextColor(Color.parseColor("#fe5c31"));
		}else{
			mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb03);
			mBonusMoney.setTextColor(Color.parseColor("#fdbd0f"));
			mBonusConditionUse.setTextColor(Color.parseColor("#fdbd0f"));
			mBonusResidue.setTextColor(Color.parseColor("#fdbd0f"));
		}
		// Each case sets the visibility, text and enabled state it needs, because a recycled row
		// may still show an earlier status. A status other than 1 to 4 changes none of these views
		// and leaves what the previous bind set. Statuses 3 and 4 hide the send button instead of
		// resetting its text and icon.
		switch (status){
		case 1:
			mBtnBonusSendLyout.setVisibility(View.VISIBLE);
			mTextBonusEdiet.setText("编辑");
			mIconBonusEdiet.setVisibility(View.VISIBLE);
			mTextBonusSend.setText("发放");
			mTextBonusSend.setTextColor(Color.parseColor("#999999"));
			mIconBonusSend.setImageResource(R.drawable.hbgl_ffang);
			// Status 1 is the only case that re-enables the edit area and gives it a selector
			// background; the other cases make it transparent.
			mBtnBonusEdietLyout.setEnabled(true);
			mBtnBonusEdietLyout.setBackgroundResource(R.drawable.gray_btn_selector);
			mBonusResidue.setVisibility(View.INVISIBLE);
			break;
		case 2:
			mBtnBonusSendLyout.setVisibility(View.VISIBLE);
			mTextBonusEdiet.setText("活动中");
			mIconBonusEdiet.setVisibility(View.GONE);
			mTextBonusSend.setText("停止");
			mTextBonusSend.setTextColor(Color.parseColor("#e34d4d"));
			mIconBonusSend.setImageResource(R.drawable.hbgl_tzhi);
			mBtnBonusEdietLyout.setEnabled(true);
			mBtnBonusEdietLyout.setEnabled(false);
			mBonusResidue.setVisibility(View.VISIBLE);
			mBtnBonusEdietLyout.setBackgroundColor(Color.TRANSPARENT);
			break;
		case 3:
			/**已下线**/
			mBtnBonusSendLyout.setVisibility(View.INVISIBLE);
			mTextBonusEdiet.setText("已下线");
			mIconBonusEdiet.setVisibility(View.GONE);
			mBtnBonusEdietLyout.setEnabled(false);
			mBtnBonusEdietLyout.setBackgroundColor(Color.TRANSPARENT);
			mBonusResidue.setVisibility(View.VISIBLE);
			break;
		case 4:
			mBtnBonusSendLyout.setVisibility(View.INVISIBLE);
			mTextBonusEdiet.setText("已结束");
			mIconBonusEdiet.setVisibility(View.GONE);
			mBtnBonusEdietLyout.setEnabled(false);
			mBonusResidue.setVisibility(View.VISIBLE);
			mBtnBonusEdietLyout.setBackgroundColor(Color.TRANSPARENT);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Captures the position and item at bind time. onClick puts the tapped view's id in what, so
	 * the handler can tell the edit layout from the send layout; the position goes in arg1 and the
	 * item in obj.
	 */
	private class ButtonOnClickListener implements View.OnClickListener{
		private int position = 0;
		private JsonData itemData = null;
		public ButtonOnClickListener(int position,JsonData itemData) {
			this.position = position;
			this.itemData = itemData;
		}
		@Override
		public void onClick(View v) {
			// obtainMessage takes a pooled Message already targeted at this handler. sendMessage
			// queues it, so the handler runs later on its own thread, not inside the click.
			Message message = mHanlder.obtainMessage();
			message.what = v.getId();
			message.arg1 = position;
			message.obj = itemData;
			mHanlder.sendMessage(message);
		}
		
	}

}
