/*
 * Fills a list row from a Pair by writing its value into the tv_value text view of the layout
 * given to CommonAdapter.
 */
package com.synebex.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.CommonAdapter;
import com.synebex.utils.Pair;

import java.util.List;

public class RepairTypeApt extends CommonAdapter<Pair>{

    public RepairTypeApt(List<Pair> list, Context mContext, int layoutId) {
        super(list, mContext, layoutId);
    }

    @Override
    protected void setData(int position, ComViewHolder myViewHolder, ViewGroup parent) {
        TextView tv_value = (TextView) myViewHolder.getView(R.id.tv_value);
        // list comes from CommonAdapter; only value is shown, and any other field of the Pair is
        // ignored here.
        tv_value.setText(list.get(position).value);
    }
}
