/*
 * Binds each HomeBanShiznBean's title into a banshizn_item row through CommonAdapter.
 */
package com.synebex.adapter;

import android.app.Activity;
import android.widget.TextView;
import android.view.ViewGroup;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.CommonAdapter;
import com.synebex.model.HomeBanShiznBean;

import java.util.ArrayList;

/**
 * 办事指南列表，每行显示标题
 */
public class BanShiZNAdater extends CommonAdapter<HomeBanShiznBean> {
    public BanShiZNAdater(Activity activity, ArrayList<HomeBanShiznBean> list) {
        super(list, activity, R.layout.banshizn_item);
    }

    /**
     * list is the adapter's data from CommonAdapter, and position indexes it directly.
     */
    @Override
    protected void setData(int position, ComViewHolder holder, ViewGroup parent) {
        ((TextView) holder.getView(R.id.banshizn_title_tv)).setText(list.get(position).getTitle());
    }
}
