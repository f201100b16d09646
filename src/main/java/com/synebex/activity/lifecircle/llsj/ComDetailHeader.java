/*
 * Builds the detail header for posts outside plate 3 by inflating comdetailheader into itself; the
 * price field is hidden on plate 2. fillDetail writes the text fields, loads the author avatar
 * through PostCommand.loadImage and starts one load per post image. Each loaded image is appended
 * to ly_images as a new ImageView, and its URL is added to images, which getImageList returns for
 * sharing. The images therefore appear in the order their loads finish, which may differ from the
 * order of the array.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.model.LLQuanDetail;
import com.synebex.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ComDetailHeader extends RelativeLayout  implements Iheadview{
	private Context mContext;
	private int mPlateId;
	/**
	 * Holds only the URLs whose bitmaps arrived, in completion order.
	 */
	private List<String> images = new ArrayList<String>();
	public ComDetailHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public ComDetailHeader(Context context) {
		this(context, null);		
	}
	
	/**
	 * mPlateId must be set before initView runs, since initView reads it to decide whether to hide
	 * the price.
	 */
	public ComDetailHeader(Context context,int plateid) {
		this(context);	
		this.mPlateId = plateid;
		View.inflate(mContext, R.layout.comdetailheader, this);
		initView();
	}
	
	@Override
	public List<String> getImageList() {
		return images;
	}

	private void initView() {
		if (mPlateId == 2) {
			TextView tx = (TextView)(findViewById(R.id.price));
			// INVISIBLE hides the price but keeps its space in the layout.
			tx.setVisibility(View.INVISIBLE);
		}			
	}
	
	private void addGoodsImage(String url,Bitmap bitmap)
	{        
    	
		// A null bitmap adds nothing, so a failed image leaves no empty slot and its URL is left
		// out of images.
		if (bitmap != null) {   
			int width = ScreenUtils.getScreenWidth(mContext);
            ImageView imageView = new ImageView(mContext);  
            imageView.setAdjustViewBounds(true);
            // The image is capped at the screen width and four times that height, e.g. 1080 px
            // wide allows up to 4320 px tall. adjustViewBounds keeps the aspect ratio within those
            // caps.
            imageView.setMaxWidth(width);   
            imageView.setMaxHeight(width * 4);         
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
            		LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);         
            para.setMargins(10, 10, 10, 10);      
            para.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);         
            ((LinearLayout)findViewById(R.id.ly_images)).addView(imageView,para); 
            imageView.setImageBitmap(bitmap);
            images.add(url);
            
		}
	}
	
	private void loadGoodsImage(String url) {
		
		// This skips the "" entry that splitting an empty image string produces.
		if (url == null || "".equals(url)) {
			return;
		}	
		
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				addGoodsImage(imageUri,loadedImage);

			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
 
	}

	@Override
	public void fillDetail(LLQuanDetail detail) {
		((TextView) findViewById(R.id.title)).setText(detail.title);
		((TextView) findViewById(R.id.username)).setText(detail.username);
		((TextView) findViewById(R.id.time)).setText(detail.createTime);
		((TextView) findViewById(R.id.content)).setText(detail.content);
		((TextView) findViewById(R.id.price)).setText("￥"+detail.price);
		PostCommand.loadImage(this,R.id.img_detailimg, detail.useravatar);
		
		if (detail.images != null) {
			for (int i=0; i<detail.images.length; ++i) {
				loadGoodsImage(detail.images[i]);
			}
		}		
			
	}
}
