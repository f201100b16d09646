/*
 * Fills a ListView with TenementPaymentModel entries, one row per item showing its status, month
 * and a "￥"-prefixed total. getView reuses row views through a HolderView stored as the view tag,
 * so the three TextViews are looked up only once per inflated view. If the status equals "待缴", all
 * three texts use main_color. Otherwise the status is bg_yellow and the month and total are
 * bg_lowblack.
 */
package com.synebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.TenementPaymentModel;

import java.util.List;

public class TenementPaymentAdapter  extends BaseAdapter {

    private List<TenementPaymentModel> mItems;
    private Context mContext;

    public TenementPaymentAdapter(Context context, List<TenementPaymentModel> items) {
        mContext = context;
        mItems = items;
    }
    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tenement_payment_listview_item, parent, false);
            holderView.paymentStatusTv = (TextView) convertView.findViewById(R.id.payment_status_tv);
            holderView.paymentMonthTv = (TextView) convertView.findViewById(R.id.payment_month_tv);
            holderView.feeSumTv = (TextView) convertView.findViewById(R.id.fee_sum_tv);
            holderView.paymentStatusTv.setText(mItems.get(position).Status);
            convertView.setTag(holderView);
        }
        else {
            // A reused view carries the HolderView that was stored as its tag when it was first
            // inflated.
            holderView = (HolderView)convertView.getTag();
        }
        // Texts and all three colours are set on every call, including for reused views.
        // This means a row never keeps the month, sum or colours of the row that used the view before.
        holderView.paymentStatusTv.setText(mItems.get(position).Status);
        holderView.paymentMonthTv.setText(mItems.get(position).month);
        holderView.feeSumTv.setText("￥" + mItems.get(position).total);
        // Exact string match: only "待缴" picks the main_color styling, and any other status falls
        // to the else branch.
        if (mItems.get(position).Status.equals("待缴")) {
            holderView.paymentStatusTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holderView.paymentMonthTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holderView.feeSumTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }
        else {
            holderView.paymentStatusTv.setTextColor(mContext.getResources().getColor(R.color.bg_yellow));
            holderView.paymentMonthTv.setTextColor(mContext.getResources().getColor(R.color.bg_lowblack));
            holderView.feeSumTv.setTextColor(mContext.getResources().getColor(R.color.bg_lowblack));
        }
        return convertView;
    }

    /**
     * Holds the three TextViews found at inflation so later calls skip findViewById.
     */
    class HolderView {
        private TextView paymentStatusTv;
        private TextView paymentMonthTv;
        private TextView feeSumTv;
    }
}
