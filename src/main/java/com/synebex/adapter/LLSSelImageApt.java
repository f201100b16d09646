/*
 * Fills a photo-picker grid cell from the shared static selection list Bimp.tempSelectBitmap: a
 * cell holding a selected photo shows it with a delete button, and any other cell shows an
 * add-photo image with the button hidden.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.SeleImgAdapter;
import com.synebex.viewutils.Bimp;

/**     
 *  录音随记-选择图片适配器 
 *      
 */
public class LLSSelImageApt extends SeleImgAdapter{

	public LLSSelImageApt(Context context, int layoutId, int maxcount) {
		super(context, layoutId, maxcount);
	}

	@Override
	protected void setData(final int position,ComViewHolder viewHolder, ViewGroup parent) {
		Button btn = viewHolder.getView(R.id.btn_dele);
		ImageView imageview = viewHolder.getView(R.id.item_grida_image);
		
		// A cell shows a photo only when its position is below both the selection size and
		// mMaxCount; with 3 photos and a limit of 9, positions 0 to 2 show photos and position 3
		// shows the add image.
		if (position <  Bimp.tempSelectBitmap.size() && position < mMaxCount)
		{
			imageview.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removing shifts every later photo down by one, so the grid is redrawn to
					// rebind each cell to its new photo.
					Bimp.tempSelectBitmap.remove(position);
					LLSSelImageApt.this.notifyDataSetChanged();
				}
			});
		}
		else {
			imageview.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.llsj_tianjiaxiangpian));
			btn.setVisibility(View.GONE);
		}
		
		
	}

}
