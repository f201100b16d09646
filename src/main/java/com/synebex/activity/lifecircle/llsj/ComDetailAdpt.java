/*
 * Adapts the comment list to ComRecyclerViewAdpt, with the caller's header view on top and a
 * full-width footer inflated from fb_backgroup. Only rows of viewType 0 are bound here. Each shows
 * a comment's text, time, author and nested replies, and its avatar URL is kept as the view's tag
 * for ComDetailAct to load after scrolling. The reply button starts LiuYuanAct with
 * startActivityForResult, so a successful reply reaches ComDetailAct.onActivityResult and reloads
 * the list.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.common.ComRecyclerViewAdpt;
import com.synebex.adapter.common.RecyclerViewHolder;
import com.synebex.view.LiuYuanAct;

public class ComDetailAdpt extends ComRecyclerViewAdpt<LLQReplayItem> {
	
	private int mPlateId;
	public ComDetailAdpt(Context context, View headview, int layoutId) {
		super(context,headview, layoutId);
		
		View view = inflater.inflate(R.layout.fb_backgroup, null, false); 
		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  view.setLayoutParams(params);
		addBotttom(view);
		 
		
	}

	public void setPlateId(int plateId)
	{
		this.mPlateId = plateId;
	}

	@Override
	protected void mybindViewHolder(RecyclerViewHolder recyclerViewHolder,
			final int position) {
		if (recyclerViewHolder.viewType == 0) {
			
			// Adapter positions include the header rows, so the data index is shifted back; with
			// one header, position 1 maps to datas index 0.
			LLQReplayItem data = datas.get(position - getHeaderCount());
			((TextView)recyclerViewHolder.getView(R.id.tv_liuyuan)).setText(data.context);
			((TextView)recyclerViewHolder.getView(R.id.tv_time)).setText(data.creattime);
			((TextView)recyclerViewHolder.getView(R.id.tv_name)).setText(data.comName);
			// The avatar is not loaded while binding. Its URL is stored as the tag, and
			// ComDetailAct.addLoadImageUrl passes this view to ComMethods.comLoadImage.
			recyclerViewHolder.getView(R.id.img_avatar).setTag(data.comAvatar);
			ReplaysView replays = ((ReplaysView) recyclerViewHolder.getView(R.id.replays));
			replays.addReplays(data.replays);
			recyclerViewHolder.getView(R.id.img_replay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext,LiuYuanAct.class);
					// The comment id is turned into a String by concatenation because the reply
					// screen reads the "id" extra as text.
					intent.putExtra("id", ""+datas.get(position- getHeaderCount()).id);
					((Activity) mContext).startActivityForResult(intent, 1);
				}
				
			});
		}	
	}
}
