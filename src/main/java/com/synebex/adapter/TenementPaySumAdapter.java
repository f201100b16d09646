/*
 * Shows one month's property fee breakdown, each row holding a fee item's name and its amount with
 * the yuan sign in front, so a fee of 120 shows as ￥120.
 */
package com.synebex.adapter;

import android.content.Context;
import android.widget.TextView;
import android.view.ViewGroup;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.CommonAdapter;
import com.synebex.model.PaymentData;

import java.util.List;

/**
 * 一个月的物业费明细：收费项目名和金额
 */
public class TenementPaySumAdapter extends CommonAdapter<PaymentData> {
    public TenementPaySumAdapter(Context context, List<PaymentData> list) {
        super(list, context, R.layout.tenement_pay_sum_item);
    }

    @Override
    protected void setData(int position, ComViewHolder holder, ViewGroup parent) {
        PaymentData data = list.get(position);
        // Either roomfee or its payitem may be missing, and in both cases the row shows an empty
        // name instead of failing.
        String name = data.roomfee != null && data.roomfee.payitem != null ? data.roomfee.payitem.name : "";
        ((TextView) holder.getView(R.id.pay_item_name_tv)).setText(name);
        ((TextView) holder.getView(R.id.pay_item_fee_tv)).setText("￥" + data.fee);
    }
}
