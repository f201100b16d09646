/*
 * List row for a bonus offer: createView inflates the row and finds its views once, and showData
 * fills them from one JsonData item and colours the row by amount. Tapping the grab area starts a
 * Getuser_Promotion_lists task that posts the item's id to the receive endpoint on a background
 * thread. When the reply has code "0", onPostExecute builds a fresh popup through createcancorder
 * and shows it centred on the tapped view; every parsed reply also has its msg shown as a toast.
 * mPop is shared across these steps, so the holder tracks only the latest popup.
 */
package com.synebex.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import in.srain.cube.request.JsonData;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import in.srain.cube.views.list.ViewHolderBase;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBonusInViewHolder extends ViewHolderBase<JsonData> {

    /**
     * Context used for the popup inflater, the HTTP post and all toasts.
     */
    private Context mContext;
    private TextView mBonusMoney = null, mBonusName = null, mBonusConditionUse = null,mBonusTime = null;
    private RelativeLayout mBonusGrab = null;
    private View mBtnLLQDelete = null,mBonusLayout = null;
    public HomeBonusInViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_bonus_in_layout, null);
        mBonusMoney = (TextView) view.findViewById(R.id.tv_bonus_in_money);
        mBonusName = (TextView) view.findViewById(R.id.tv_bonus_in_title);
        mBonusConditionUse = (TextView) view.findViewById(R.id.tv_condition_use);
        mBonusTime = (TextView) view.findViewById(R.id.tv_bonus_in_time);
        mBonusLayout = view.findViewById(R.id.view_bonus_layout);
        mBonusGrab = (RelativeLayout) view.findViewById(R.id.layout_bonus_in_grab);
        // The grab area is made visible on every created row.
        mBonusGrab.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void showData(int position, final JsonData itemData) {
        String beginTimeToStr = itemData.optString("beginTime");
        String endTimeToStr = itemData.optString("endTime");

        // Amounts are truncated to int, so 9.9 shows as ￥9 and lands in the 5 to 9 band; a missing
        // field gives NaN from optDouble, which casts to 0.
        int money = (int) itemData.optDouble("money");
        int limitMoney = (int)itemData.optDouble("limitMoney");
        String name = itemData.optString("name");
        mBonusName.setText(name);
        mBonusMoney.setText("￥" + money);
        mBonusConditionUse.setText("满"+limitMoney+"使用");
        mBonusTime.setText(beginTimeToStr+"至"+endTimeToStr);
        // Three bands by whole amount: 10 and above, 5 to 9, and anything lower, including 0 and
        // negatives, each get their own background and text colour.
        if (money >= 10){
            mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb01);
            mBonusMoney.setTextColor(Color.parseColor("#e34d4d"));
            mBonusConditionUse.setTextColor(Color.parseColor("#e34d4d"));
        } else if(money >= 5 && money < 10){
            mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb02);
            mBonusMoney.setTextColor(Color.parseColor("#fe5c31"));
            mBonusConditionUse.setTextColor(Color.parseColor("#fe5c31"));
        }
        else{
            mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb03);
            mBonusMoney.setTextColor(Color.parseColor("#fdbd0f"));
            mBonusConditionUse.setTextColor(Color.parseColor("#fdbd0f"));
        }
        // Reset on every bind so the listener captures this row's itemData; each tap starts a new
        // task, even while an earlier one is still running.
        mBonusGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getuser_Promotion_lists myScore_g = new Getuser_Promotion_lists(itemData.optString("id"),v);
                myScore_g.execute("");
            }
        });
    }
    /**
     * 领取红包后显示的popwindow
     */
    public PopupWindow mPop;
    private TextView tv_queding, tv_cannel,tv_qdtitle;
    /**
     * Builds a new full-screen popup from pop_hongbao and assigns it to mPop, replacing any
     * earlier instance without showing it. It is focusable and does not close on outside touches;
     * the confirm button dismisses it and shows a toast, the cancel button only dismisses it.
     */
    public void createcancorder() {
        // 自定View
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams")
        View popView = mLayoutInflater.inflate(R.layout.pop_hongbao, null);
        mPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,false);
        // 设置背景
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        // 设置输入法模式
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击外部不关闭
        mPop.setOutsideTouchable(false);
        // 焦点
        mPop.setFocusable(true);
        // 设置动画效果
        mPop.setAnimationStyle(R.style.popstyle);

        tv_queding = (TextView) popView.findViewById(R.id.tv_queding);
        tv_cannel = (TextView) popView.findViewById(R.id.tv_cannel);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                ToastUtil.show(mContext,"去店铺");
            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }
    /**
     * 领取优惠券接口
     *
     */
    class Getuser_Promotion_lists extends AsyncTask<String, Integer, JSONObject> {

        private String promotionId;
        private View view;
        public Getuser_Promotion_lists(String promotionId,View view) {

            this.promotionId = promotionId;
            this.view = view;

        }

        /**
         * Runs off the UI thread; any exception from the post is printed and leaves a null result,
         * which onPostExecute reports as a network failure.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            //声明键值对集合
            HashMap<String, String> tvMap = new HashMap<>();
            //将promotionId存进hashmap
            tvMap.put("promotionId",promotionId);

            try {
                response = HttpClient.post(HttpConfig.httpHost+HttpConfig.user_Promotion_receive,tvMap,mContext);
                Log.e("rrrrrrrr","response="+response);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // A null or empty reply ends here with a toast, and no popup is touched.
            if (response == null || (response.toString().equals(""))) {

                ToastUtil.show(mContext,"网络不给力,数据获取失败");

            } else {
                try {
                    //解析返回对象
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        // On code "0" a popup still showing from an earlier grab is dismissed
                        // before createcancorder replaces mPop.
                        if (mPop != null && mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        createcancorder();
                        // The popup was just created and is not yet showing, so this takes the
                        // else branch and shows it centred on the tapped grab view.
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {
                            mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                    // msg is toasted for success and failure alike; getString throws JSONException
                    // when "code" or "msg" is missing, and the catch only prints it, so that reply
                    // shows no message toast.
                    String msg = response.getString("msg");
                    ToastManager.makeToast(mContext, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
