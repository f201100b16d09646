/*
 * A CommonAdapter over ChioceNeigModel rows in which the selection lives in the adapter, not in
 * the row views.
 */
package com.synebex.adapter;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.ViewGroup;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.CommonAdapter;
import com.synebex.model.ChioceNeigModel;

import java.util.List;

/**
 * 选择小区列表：小区名、地址和单选框，mSeleIndex 为选中行（未选为 -1）
 */
public class ChioceNeigAdater extends CommonAdapter<ChioceNeigModel> {
    /**
     * Public so the caller can set the choice. Rows pick it up only when they are rebound, for
     * example after notifyDataSetChanged.
     */
    public int mSeleIndex = -1;

    public ChioceNeigAdater(Context context, List<ChioceNeigModel> list) {
        super(list, context, R.layout.chioce_neig_item);
    }

    /**
     * Each bind sets the check state to true or false, so a recycled view never keeps an old tick.
     */
    @Override
    protected void setData(int position, ComViewHolder holder, ViewGroup parent) {
        ChioceNeigModel model = list.get(position);
        ((TextView) holder.getView(R.id.chioce_neig_name)).setText(model.name);
        ((TextView) holder.getView(R.id.chioce_neig_address)).setText(model.address);
        ((RadioButton) holder.getView(R.id.chioce_neig_check_box)).setChecked(position == mSeleIndex);
    }
}
