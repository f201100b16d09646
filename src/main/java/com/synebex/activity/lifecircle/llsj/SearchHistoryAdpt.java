/*
 * Shows each past query string as the text of a row, filling only viewType 0 rows; taps are
 * handled by the listener that SearchAct sets.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.common.ComRecyclerViewAdpt;
import com.synebex.adapter.common.RecyclerViewHolder;

public class SearchHistoryAdpt extends ComRecyclerViewAdpt<String> {


    public SearchHistoryAdpt(Context context, View headview, int layoutId) {
        super(context, headview, layoutId);
    }

    @Override
    protected void mybindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {

        if (recyclerViewHolder.viewType == 0) {
            ((TextView) recyclerViewHolder.getView(R.id.tv_content)).setText(datas.get(position));
        }
    }
}
