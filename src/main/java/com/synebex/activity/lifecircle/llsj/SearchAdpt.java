/*
 * Binds search result models to rows showing their title, and makes each row open ComDetailAct for
 * that item with plate id 4.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.common.ComRecyclerViewAdpt;
import com.synebex.adapter.common.RecyclerViewHolder;
import com.synebex.model.LifeCircleQuanModel;

public class SearchAdpt extends ComRecyclerViewAdpt<LifeCircleQuanModel> {
    public SearchAdpt(Context context, View headview, int layoutId) {
        super(context, headview, layoutId);
    }

    @Override
    protected void mybindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {

        // Only rows of viewType 0 are filled; rows of other view types are left as they are.
        if (recyclerViewHolder.viewType == 0) {
            ((TextView) recyclerViewHolder.getView(R.id.tv_content)).setText(datas.get(position).title);

         // The listener is replaced on every bind and looks up the row's model in datas only when
         // clicked.
         recyclerViewHolder.getView(R.id.ly_item).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                  // 搜索内容详情  跳转
                 LifeCircleQuanModel data = datas.get(position);
                 // A row with a null or empty title, or the no-result placeholder (empty id),
                 // does not open the detail screen.
                 if (data.title == null || "".equals(data.title) || "".equals(data.id))
                     return;
                 // The detail screen gets the fixed plate id 4 and the item's id.
                 Intent intent = new Intent(mContext, ComDetailAct.class);
                 intent.putExtra("plateId",4);
                 intent.putExtra("id",data.id);
                 mContext.startActivity(intent);
             }
         });

        }
    }
}
