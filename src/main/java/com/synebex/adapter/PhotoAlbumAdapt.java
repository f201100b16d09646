/*
 * Lists image folders for an album picker: each row shows a thumbnail of the folder's first image,
 * the folder name and its image count. getView reuses convertView through a HolderView tag, but it
 * decodes the thumbnail again through LoadImgAdapter on every call.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.imgload.bean.ImageFloder;
import com.synebex.imgload.loader.LoadImgAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAlbumAdapt extends BaseAdapter {
	protected Context mContext;
	private List<ImageFloder> mDatas;
	public Map<String, SoftReference<Bitmap>> mImageCacheMap = new HashMap<String, SoftReference<Bitmap>>(); // 声明一个软引用


	public PhotoAlbumAdapt(Context context, List<ImageFloder> data) {
		mContext = context;
		mDatas = data;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 1 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holdview = null;

		if (convertView == null) {
			holdview = new HolderView();
			// Inflated with the parent for layout params, but not attached, because the list view
			// adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_dir_item, parent, false);

			holdview.iv_itemimg = (ImageView) convertView
					.findViewById(R.id.id_dir_item_image);
			holdview.item_name = (TextView) convertView
					.findViewById(R.id.id_dir_item_name);
			holdview.item_count = (TextView) convertView
					.findViewById(R.id.id_dir_item_count);
			convertView.setTag(holdview);
		} else {
			holdview = (HolderView) convertView.getTag();
		}

		// A folder's thumbnail is taken from its first image path.
		String imageUrl = mDatas.get(position).getFirstImagePath();

		// The decode asks for a sampled bitmap of about 100 by 100, which uses far less memory
		// than the full photo, and returns it wrapped in a SoftReference.
		SoftReference<Bitmap> bm = LoadImgAdapter.decodeSampledBitmapFromPath(
				imageUrl, 100, 100);
		// If the reference exists but the bitmap was already collected, get returns null and the
		// image is cleared as well.
		if (bm != null) {
			holdview.iv_itemimg.setImageBitmap(bm.get());
		} else {
			// Clearing the image stops a recycled row from still showing another folder's
			// thumbnail.
			holdview.iv_itemimg.setImageBitmap(null);
		}

		holdview.item_name.setText(mDatas.get(position).getName());
		// The count is shown in parentheses with the photo counter, for example "(12张)" for twelve
		// images.
		holdview.item_count.setText("(" + mDatas.get(position).getCount()
				+ "张)");

		return convertView;
	}
	
	
	class HolderView {
		public ImageView iv_itemimg;
		public TextView item_name, item_count;
	}
}
