/*
 * Binds each MyOrderInfo from the base adapter's datas list to a row of the layout passed in. The
 * title view gets a fixed text built from one code point, and the avatar view is tagged with the
 * first image URL.
 */
package com.synebex.activity.my;

import android.content.Context;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.common.ComRecyclerViewAdpt;
import com.synebex.adapter.common.RecyclerViewHolder;

public class MyOrderListRecyclerAdapt extends ComRecyclerViewAdpt<MyOrderInfo> {

    public MyOrderListRecyclerAdapt(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void mybindViewHolder(RecyclerViewHolder holder, int position) {
        MyOrderInfo info = datas.get(position);
        String url = null;

        // Null or empty images leave url null, so setTag clears any tag left on a recycled row.
        if (info.images != null && info.images.length > 0) {
            url = info.images[0];
        }
        TextView tv = (TextView) holder.getView(R.id.tv_title);
        tv.setText(new String(Character.toChars(128514)));

        holder.getView(R.id.ivp_avatar).setTag(url);
    }
}
