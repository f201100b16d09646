/*
 * Binds a list of posts to feed rows. Each row shows the author's name and avatar, the creation
 * time, the title, like and reply counts, the first attached image and a like icon. getView reuses
 * rows through a HolderView kept in the row's tag, and on each bind it attaches one clickListener
 * created with that row's position. The listener looks items up in the same shared list by that
 * position. A like tap posts to the server and, on success, writes the new like state and count
 * into the item and calls notifyDataSetChanged so getView redraws. A voice tap streams the item's
 * voice URL.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.IndexContent;
import com.synebex.model.IndexUser;
import com.synebex.utils.ImageViewPush;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, not a copy, so items the caller adds or changes appear
 * after notifyDataSetChanged.
 */
public class IndexContentAdater extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<IndexContent> list;
	private DateFormat simpleDateFormat=null;
	/**
	 * Overwritten on every bind, so it holds the item most recently bound, not the row that was
	 * clicked.
	 */
	private IndexContent indexContent;
	public IndexContentAdater(Context context, List<IndexContent> list) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Child views are looked up only when a new row is inflated; recycled rows get them back
		// from the tag set below.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.index_listview_item,parent, false);
			holderView.titleText = (TextView) convertView
					.findViewById(R.id.index_title);
			holderView.dianzanText = (TextView) convertView
					.findViewById(R.id.index_dianzan_num);
			holderView.fabuTime = (TextView) convertView
					.findViewById(R.id.index_fabu_time);
			holderView.nameText = (TextView) convertView
					.findViewById(R.id.index_user_name);
			holderView.imageView = (ImageView) convertView
					.findViewById(R.id.index_fabu_img);
			holderView.imageViewPush= (ImageViewPush) convertView
					.findViewById(R.id.index_user_img);
			holderView.rateNum= (TextView) convertView
					.findViewById(R.id.index_huifu_num);
			holderView.dNameText=(TextView) convertView
					.findViewById(R.id.index_listview_item_address);
			holderView.vioceImg=(ImageView) convertView
					.findViewById(R.id.index_bofang_voice);
			holderView.dianzanImg = (ImageView) convertView
					.findViewById(R.id.index_dianzan_img);
			holderView.shareImg = (ImageView) convertView
					.findViewById(R.id.index_share_img);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		
		
		if(list!=null&&list.size()>0){			
			indexContent=list.get(position);
			
			IndexUser indexUsers=indexContent.getIndexUser();
			
			holderView.nameText.setText(indexUsers.getName());
			String userImg=indexUsers.getAvatar();
			
			indexContent.setIndexUser(indexUsers);
			simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// createTime is taken as seconds since the epoch, hence the factor of 1000 for Date,
			// which expects milliseconds; for example 60 becomes 60000 ms. Long.valueOf throws
			// NumberFormatException if the value is not a plain integer string.
			Long time = Long.valueOf(indexContent.getCreateTime());
			Long nowTime = System.currentTimeMillis();
			simpleDateFormat.format(new Date(nowTime * 1000));
			String createTime  = simpleDateFormat.format(new Date(time * 1000));
			holderView.fabuTime.setText(createTime);
			holderView.titleText.setText(indexContent.getTitle());
			holderView.dianzanText.setText(indexContent.getGoodNum()); 
			holderView.rateNum.setText(indexContent.getRateNum());
			
			//人像
			DisplayImageOptions option=new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// Both images are cached in memory and on disk and decoded as RGB_565, which uses two
			// bytes per pixel instead of four.
			ImageLoader.getInstance().displayImage(userImg, holderView.imageViewPush, option);
			
			//配图
			String imgUrl=indexContent.getImage().split(",")[0];
			
			
			
			// imgUrl holds only the first entry of the comma-separated image field: "a.jpg,b.jpg"
			// yields "a.jpg", and a value with no comma is used whole.
			DisplayImageOptions options=new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			ImageLoader.getInstance().displayImage(imgUrl, holderView.imageView, options);
			
			
			//点赞
			holderView.dianzanText.setText(list.get(position).getGoodNum());
			
			// An isPraise of "0" shows the not-liked icon; any other value, including null, shows
			// the liked icon. Because this runs on every bind, a recycled row always shows the
			// icon of its current item.
			if("0".equals(list.get(position).getIsPraise())){
				holderView.dianzanImg.setImageResource(R.drawable.llsj_dianzan);
			}else{
				holderView.dianzanImg.setImageResource(R.drawable.like_after);
			}
			
			
			// A new listener is made on each bind so taps act on the item now shown in this row.
			clickListener clickListener=new clickListener(position);
			holderView.shareImg.setOnClickListener(clickListener);
			holderView.dianzanImg.setOnClickListener(clickListener);
			holderView.vioceImg.setOnClickListener(clickListener);
			holderView.titleText.setOnClickListener(clickListener);
			
			
		}
		
		
		
		return convertView;
	}
	//定义监听器
	class clickListener implements View.OnClickListener{
		
		/**
		 * Position captured at bind time; every action looks the item up in the list by this
		 * index.
		 */
		private int mPosition;


		private void dianzan(){
			// Sends token, userId and the post id to the praise endpoint asynchronously; the reply
			// arrives in the handler below.
			String url = HttpConfig.httpHost + HttpConfig.praise;
			Log.e("rdg", "url:" + url);
			AsyncHttpClient httpClient = HttpUtils.getClient();
			RequestParams params = new RequestParams();
			params.put("token", HttpConfig.token);
			params.put("userId", HttpConfig.userId);
			params.put("postsId", list.get(mPosition).getId());
			httpClient.post(url, params, new JsonHttpResponseHandler() {

				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// Only a status of "200", compared case-insensitively, updates the item:
						// the data object's status becomes isPraise and its goodNum the new count,
						// and notifyDataSetChanged redraws the icon and number. A missing "status"
						// key throws JSONException, which is only printed.
						if(response.getString("status").equalsIgnoreCase("200")){
							list.get(mPosition).setIsPraise(response.optJSONObject("data").optString("status"));
							list.get(mPosition).setGoodNum(response.optJSONObject("data").optString("goodNum"));
							IndexContentAdater.this.notifyDataSetChanged();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					// A failed request falls back to the default handler behaviour and leaves the
					// item unchanged.
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}

		public clickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
		    // Dispatches on the tapped view's id; a title tap only writes a log line.
		    int vid=v.getId();
		    switch (vid) {
			case R.id.index_title:
				Log.v("tag_test","ddsfafafaf");
				break;
			case R.id.index_dianzan_img:
				//点赞
				dianzan();
				break;

			// Each tap creates a new MediaPlayer. The voice source is prepared asynchronously and
			// playback starts once it is ready; the player is released on completion or error.
			// An IOException from setDataSource is only logged, and nothing plays.
			case R.id.index_bofang_voice:
				MediaPlayer mPlayer=new MediaPlayer();
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mp.release();
						return true;
					}
				});
				try{
					//录音播放
					mPlayer.setDataSource(list.get(mPosition).getVoice());
					mPlayer.prepareAsync();
					Log.e("----录音URL----", list.get(mPosition).getVoice());
				    }catch(IOException e){
					mPlayer.release();
					Log.e("play", "播放失败");
				 }
				break;	
			
		    }
		   
		  }	
	}
	
	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class HolderView {
		private TextView titleText;
		private TextView dianzanText;
		private TextView fabuTime;
		private TextView nameText;
		private ImageView imageView;
		private ImageViewPush imageViewPush;
		private  LinearLayout toDatils;
		private TextView rateNum;
		private TextView dNameText;
		private ImageView vioceImg;
		private ImageView dianzanImg;
		private ImageView shareImg;
	}
	

}
