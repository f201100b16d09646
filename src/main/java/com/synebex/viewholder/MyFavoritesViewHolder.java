/*
 * Binds one favourite entry to a row: an image, a decoded name, a creation time and a label shown
 * on a flag. The image is loaded asynchronously by the shared ImageLoader, using display options
 * from ImageLoaderHelper. Taps on the row's delete button go as Messages to a Handler given
 * through setObject.
 */
package com.synebex.viewholder;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.utils.ImageLoaderHelper;
import in.srain.cube.request.JsonData;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.list.ViewHolderBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MyFavoritesViewHolder extends ViewHolderBase<JsonData> {
	private ImageView mGoodsImage = null;
	private TextView mGoodsName = null;
	private TextView mFavoritesLable = null;
	private TextView mGoodsTime = null;
	/**
	 * Static and assigned through setObject, so one handler serves every row. The object passed
	 * must be a Handler, or the cast throws ClassCastException.
	 */
	private static Handler mHandler = null;
	private View mBtnLLQDelete = null;
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.item_my_favorites_layout, null);
		mGoodsImage = (ImageView) view.findViewById(R.id.img_goods_image);
		mGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
		mGoodsTime = (TextView) view.findViewById(R.id.tv_goods_time);
		mBtnLLQDelete = view.findViewById(R.id.btn_llq_delete);
		mFavoritesLable = (TextView) view.findViewById(R.id.tv_goods_lable);
		return view;
	}
	
	public void setObject(Object object){
		this.mHandler = (Handler) object;
	}

	@Override
	public void showData(final int position, final JsonData itemData) {
		String title = itemData.optString("name");
		String createTimeStr = itemData.optString("createTimeStr");
		String images = itemData.optString("logo");
		// True when the isFail value is 0; then the label is shown. Any other value hides it.
		boolean isFail = itemData.optInt("isFail") == 0 ? true : false;
		try {
			title = URLDecoder.decode(title,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mGoodsName.setText(title);
		mGoodsTime.setText(createTimeStr);
		ImageLoader.getInstance().displayImage(images, mGoodsImage, ImageLoaderHelper.getInstance(mGoodsImage.getContext()).getDisplayOptions());
		mBtnLLQDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// what is not set here, unlike the coupon rows, so the handler learns only the
				// position in arg1 and the item in obj.
				Message message = mHandler.obtainMessage();
				message.arg1 = position;
				message.obj = itemData;
				mHandler.sendMessage(message);
			}
		});
		// Both branches set visibility, so a recycled row never keeps the previous item's label
		// state.
		if (isFail)
			mFavoritesLable.setVisibility(View.VISIBLE);
		else
			mFavoritesLable.setVisibility(View.GONE);
	}
}
