/*
 * Lists grabbable bonus items held as JsonData records. Each row shows the amount, name,
 * minimum-spend condition and a validity range formatted from second timestamps. Rows are coloured
 * in three tiers by amount. Tapping the grab button asks a logged-in user's request to run as an
 * AsyncTask that posts the promotion id. A user who is not logged in is sent to LoginActy instead.
 * When the task finishes, createcancorder builds a popup for success or failure. On success, the
 * row's button text changes to 已领取. The isLoading flag, shared across all rows, allows only one
 * grab request at a time.
 */
package com.synebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.login.LoginActy;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ComMethods;
import in.srain.cube.request.JsonData;
import com.synebex.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeQianghbAdater extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<JsonData> list;
    public PopupWindow mPop;
    private TextView tv_cannel, tv_qdtitle;
    /**
     * One flag for the whole adapter, not per row. While a request is running, taps on any row's
     * grab button are ignored. It is set in the click handler and cleared when the task finishes.
     */
    private boolean isLoading = false;

    public HomeQianghbAdater(Context mContext, ArrayList<JsonData> list) {
        this.mContext = mContext;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        HomeQianghbAdater.HolderView holderView;
        if (convertView == null) {
            holderView = new HomeQianghbAdater.HolderView();
            convertView = inflater.inflate(R.layout.item_bonus_in_layout, null);
            holderView.mBonusMoney = (TextView) convertView.findViewById(R.id.tv_bonus_in_money);
            holderView.mBonusName = (TextView) convertView.findViewById(R.id.tv_bonus_in_title);
            holderView.mBonusConditionUse = (TextView) convertView.findViewById(R.id.tv_condition_use);
            holderView.mBonusTime = (TextView) convertView.findViewById(R.id.tv_bonus_in_time);
            holderView.mBonusLayout = (View) convertView.findViewById(R.id.view_bonus_layout);
            holderView.mBonusGrab = (RelativeLayout) convertView.findViewById(R.id.layout_bonus_in_grab);
            holderView.mBonusGrabText = (TextView) convertView.findViewById(R.id.tv_bonus_in_grab);
            holderView.mBonusGrab.setVisibility(View.VISIBLE);

            convertView.setTag(holderView);

        } else {
            holderView = (HomeQianghbAdater.HolderView) convertView.getTag();
        }
        if (list.size() > 0 || list != null) {
            // Both times are read as strings and parsed as whole seconds below.
            String beginTimeToStr = list.get(position).optString("beginTime");
            String endTimeToStr = list.get(position).optString("endTime");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Seconds are multiplied by 1000 because Date takes milliseconds. Long.parseLong
            // throws NumberFormatException on an empty or non-numeric string, and nothing here
            // catches it.
            beginTimeToStr = sdf.format(new Date(Long.parseLong(beginTimeToStr) * 1000));
            endTimeToStr = sdf.format(new Date(Long.parseLong(endTimeToStr) * 1000));

            // The cast truncates toward zero. For example, 9.9 becomes 9, which falls in the
            // middle colour tier and is shown as ￥9.
            int money = (int) list.get(position).optDouble("money");
            int limitMoney = (int) list.get(position).optDouble("limitMoney");
            String name = ComMethods.getUTF8ToUnicode(list.get(position).optString("name"));
            holderView.mBonusName.setText(name);
            holderView.mBonusMoney.setText("￥" + money);
            holderView.mBonusConditionUse.setText("满" + limitMoney + "使用");
            holderView.mBonusTime.setText(beginTimeToStr + "至" + endTimeToStr);
            // A recycled row may still say 已领取 for the bonus it showed before.
            holderView.mBonusGrabText.setText("抢");

            // Tiers are 10 and above, 5 to 9, and everything below 5, including zero and negative
            // amounts. Each tier sets the background, amount colour and condition colour together,
            // so a recycled row never keeps the previous tier's colours.
            if (money >= 10) {
                holderView.mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb01);
                holderView.mBonusMoney.setTextColor(Color.parseColor("#e34d4d"));
                holderView.mBonusConditionUse.setTextColor(Color.parseColor("#e34d4d"));
            } else if (money >= 5 && money < 10) {
                holderView.mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb02);
                holderView.mBonusMoney.setTextColor(Color.parseColor("#fe5c31"));
                holderView.mBonusConditionUse.setTextColor(Color.parseColor("#fe5c31"));
            } else {
                holderView.mBonusLayout.setBackgroundResource(R.drawable.wdhb_hb03);
                holderView.mBonusMoney.setTextColor(Color.parseColor("#fdbd0f"));
                holderView.mBonusConditionUse.setTextColor(Color.parseColor("#fdbd0f"));
            }
            // A new listener is attached on every bind. It captures this call's position, so a
            // recycled button always grabs the item currently shown.
            holderView.mBonusGrab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state comes from the shared preference is_login and defaults to false
                    // when the key is absent.
                    boolean is_login = ApplicationUtil.getSharedPreferences().getBoolean("is_login", false);
                    if (is_login) {
                        if (!isLoading) {
                            isLoading = true;
                            // v is the grab layout. The task later shows the popup anchored to it
                            // and looks up tv_bonus_in_grab inside it to change the label.
                            new Getuser_Promotion_lists(list.get(position).optString("id"), v).execute("");
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginActy.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    public class HolderView {
        private TextView mBonusMoney;
        private TextView mBonusName;
        private TextView mBonusConditionUse;
        private TextView mBonusTime;
        private View mBonusLayout;
        private RelativeLayout mBonusGrab;
        public TextView mBonusGrabText;
        private View mBtnLLQDelete;
    }

    /**
     * Builds a new full-screen, focusable popup on each call and replaces mPop, but does not show
     * it. Type 0 keeps the layout's own title background, and any other type switches it to the
     * failure image. Outside touches do not dismiss it; the tv_cannel button does.
     */
    public void createcancorder(int type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_hongbao, null);
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.popstyle);

        tv_qdtitle = (TextView) view.findViewById(R.id.tv_qdtitle);
        tv_cannel = (TextView) view.findViewById(R.id.tv_cannel);

        if (type != 0) {
            tv_qdtitle.setBackgroundResource(R.drawable.hbgl_fail);
        }
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
    }

    /**
     * doInBackground runs the POST off the main thread with promotionId as the only form field.
     * onPostExecute runs on the main thread and updates the popup and the row.
     */
    class Getuser_Promotion_lists extends AsyncTask<String, Integer, JSONObject> {
        private String promotionId;
        private View view;

        public Getuser_Promotion_lists(String promotionId, View view) {
            this.promotionId = promotionId;
            this.view = view;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("promotionId", promotionId);
            try {
                response = HttpClient.post(
                        HttpConfig.httpHost + HttpConfig.user_Promotion_receive, tvMap, mContext);
                Log.e("rrrrrrrr","response="+response);
            } catch (Exception e) {
                isLoading = false;
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // Cleared before the response is examined, so a later tap can start a new request
            // whatever the outcome.
            isLoading = false;
            if (response != null && !response.toString().equals("")) {
                try {
                    // A code of "0", compared ignoring case, counts as success. Any other code
                    // shows the failure popup. A response without a code makes getString throw
                    // JSONException, which is caught, so no popup appears.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        createcancorder(0);
                        // mPop was just created by createcancorder and has not been shown yet.
                        // isShowing is therefore false here, and the else branch runs.
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {
                            mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                            TextView tv = (TextView) view.findViewById(R.id.tv_bonus_in_grab);
                            // Changes only the label of the tapped row's view. When that view is
                            // rebound, getView resets it to 抢.
                            tv.setText("已领取");
                        }
                    } else {
                        createcancorder(1);
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {
                            mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null response, for example after the request threw in doInBackground, ends
                // here with a toast instead of a popup.
                ToastUtil.show(mContext, "网络不给力,数据获取失败");
            }
        }
    }

}
