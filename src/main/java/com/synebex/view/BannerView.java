/*
 * Shows a horizontally paged banner of bitmaps with a row of dot indicators, and advances it
 * automatically. Each addImage call adds a full-width image page and a dot, then refreshes the
 * adapter. If the loop is not running, it also schedules the first advance message. After that the
 * handler moves one page every 3000 ms while the view is not touched. Page changes from a swipe or
 * the timer all go through switchIndicator, which keeps the dots, the pager and mCurImageViewIndex
 * in step.
 */
package com.synebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synebex.R;
import com.synebex.fragment.LifeCircleViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

	private Context mContext;
	private ViewPager mViewPager;
	private LinearLayout mLinearLayout;
	private List<ImageView> mIndicator = new ArrayList<ImageView>();
	/**
	 * The same list instance is handed to the adapter in init, so images added here appear after
	 * notifyDataSetChanged.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	
	/**
	 * Indexed by each image's tag, so its elements must be supplied in the order the images are
	 * added.
	 */
	@SuppressWarnings("rawtypes")
	private List mBannerText = null; //banner text
	private OnBannerItemClickListener mOnBannerItemClickListener = null; 
	/**
	 * Delays the first automatic advance after each start or restart. Later advances use the
	 * fixed 3000 ms in mHandler.
	 */
	private long mDelayMillis = 5000;
	private int mCurImageViewIndex = 0;
	/**
	 * True between a down event and an up or cancel event seen by dispatchTouchEvent. While it is
	 * set, the timer keeps rescheduling but does not advance.
	 */
	private boolean mIsTouching = false;

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		init();
	}
	
	private void init() {
		View.inflate(mContext, R.layout.view_bannerview, this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_points);
		
		// 设置适配器
		LifeCircleViewPagerAdapter bannerPagerAdp = new LifeCircleViewPagerAdapter();
		bannerPagerAdp.setData(mContext, mImageViews);
		mViewPager.setAdapter(bannerPagerAdp);
		
		// 设置ViewPager 滑动监听
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switchIndicator(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mIsTouching = true;
				break;	
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsTouching = false;
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private void switchIndicator(int selectItems) {
		// Wraps the position into range. With 3 images and mCurImageViewIndex 2, the timer asks
		// for 3, which becomes 0 and returns to the first page.
		int index = selectItems % mImageViews.size();
		for (int i = 0; i < mIndicator.size(); i++) {
			ImageView imageview = mIndicator.get(i);
			if (i == index) {
				imageview.setBackgroundResource(R.drawable.point_0);
			} else {
				imageview.setBackgroundResource(R.drawable.point_1);
			}
		}
		// For a swipe this reselects the page already shown; for the timer it is the call that
		// actually moves the pager.
		mViewPager.setCurrentItem(index);
		mCurImageViewIndex = index;
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// With fewer than two images the loop stops and is not rescheduled. The flag is
				// cleared so that the next addImage call starts it again.
				if (mImageViews.size() <= 1) {
					isStartRecycle = false;
				} else {
					if(!mIsTouching) {
						switchIndicator(mCurImageViewIndex + 1);
					}
					mHandler.sendEmptyMessageDelayed(1, 3000);
				}
				break;
			}
		}
	};

	private boolean isStartRecycle = false;
	public void addImage(Bitmap bitmap, Context context) {
		if(context == null)return;
		
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bitmap);
		
		// Records the insertion position, which the click handler later uses as the index into
		// mBannerText.
		imageView.setTag(mImageViews.size());
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnBannerItemClickListener != null) {
					int postion = (Integer) v.getTag();
					Object obj = mBannerText.get(postion);
					mOnBannerItemClickListener.onClick(obj);
				}
			}
		});
		mImageViews.add(imageView);

		ImageView imageview = new ImageView(context);
		imageview.setBackgroundResource(R.drawable.point_1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
		params.setMargins(6, 0, 6, 0);
		mIndicator.add(imageview);
		mLinearLayout.addView(imageview, params);

		// A single dot tells the user nothing, so the row stays hidden until a second image
		// arrives.
		if (mIndicator.size() <= 1) {
			mLinearLayout.setVisibility(View.GONE);
		} else {
			mLinearLayout.setVisibility(View.VISIBLE);
		}

		mViewPager.getAdapter().notifyDataSetChanged();

		// The flag prevents a second timer chain; without it, each added image would schedule
		// another message and speed up the rotation.
		if (!isStartRecycle) {
			isStartRecycle = true;
			mHandler.sendEmptyMessageDelayed(1, mDelayMillis);
		}
	}
	
	@SuppressWarnings("rawtypes")
	public void setBannerText(List list) {
		mBannerText = list;
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
		this.mOnBannerItemClickListener = onBannerItemClickListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts a loop that onDetachedFromWindow stopped, but only when there are images to
		// rotate.
		if (!isStartRecycle && !mImageViews.isEmpty()) {
			isStartRecycle = true;
			mHandler.sendEmptyMessageDelayed(1, mDelayMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending advance so nothing is posted while detached. Clearing the flag lets a
		// later attach or addImage restart the loop.
		mHandler.removeMessages(1);
		isStartRecycle = false;
		super.onDetachedFromWindow();
	}
	
}
