/*
 * Sends the life-circle post requests and loads images for the post screens. Each request method
 * joins HttpConfig.httpHost with one endpoint path, puts its arguments into loopj RequestParams,
 * and passes them with the caller's JsonHttpResponseHandler to HttpUtils.post. The caller receives
 * results only through that handler's callbacks. loadImage works separately: it fetches a bitmap
 * through the Universal Image Loader singleton and puts it into a child ImageView of a given
 * parent once loading completes.
 */
package com.synebex.activity.lifecircle;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PostCommand {
	/**
	 * 发表评论
	 * @param content 评论内容
	 * @param id 贴子id
	 * @param jsHandler 处理数据
	 */
	public static void postCommant(String content,String id,JsonHttpResponseHandler jsHandler)
	{
		// The URL is plain string concatenation with no separator added, so the host constant and
		// the endpoint constant together must form the full address.
		String url = HttpConfig.httpHost + HttpConfig.reply;
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("content", content);
		HttpUtils.post(url, params, jsHandler);
	}
	/**
	 * Asks for one page of comments on a post. ComDetailAct always calls this with page 1 and
	 * pageSize 100, so it receives at most 100 top-level comments.
	 */
	public static void getComment(int plateid,String id, int page,
			int pageSize, JsonHttpResponseHandler jsHandler){
		String url = HttpConfig.httpHost + HttpConfig.comment;
		RequestParams params = new RequestParams();
		// The board id goes under "plateId" and the post id under "id"; both keys are needed by
		// the same request.
		params.put("plateId",plateid);
		params.put("id", id);
		params.put("page", page);
		params.put("pageSize", pageSize);
		HttpUtils.post(url, params, jsHandler);
	}
	
	/**
	 * 赞
	 * @param id	贴子id
	 * @param jsHandle 处理接收到的数据
	 */
	public static void praise(String id, JsonHttpResponseHandler jsHandle)
	{
		String url = HttpConfig.httpHost + HttpConfig.praise;
		RequestParams params = new RequestParams();
		// Unlike the other requests, the post id is sent under the key "postsId".
		params.put("postsId", id);
		HttpUtils.post(url, params, jsHandle);
	}
	
	
	public static void llsj_loadDetial(String id, JsonHttpResponseHandler jsHandle)
	{
		String url = HttpConfig.httpHost + HttpConfig.lifecircleedit;
		RequestParams params = new RequestParams();
		params.put("id", id);
		// isLandlord and sort are always sent as 0; callers cannot change them through this
		// method.
		params.put("isLandlord", 0);
		params.put("sort", 0);
		HttpUtils.post(url, params, jsHandle);
	}
	public static void loadJoinList(String id, JsonHttpResponseHandler jsHandl)
	{
		String url = HttpConfig.httpHost + HttpConfig.joinlists;
		RequestParams params = new RequestParams();
		params.put("id", id);
		// Asks for page 1 with pageSize 1000, so one request returns the whole join list as long
		// as it has no more than 1000 entries.
		params.put("page", 1);
		params.put("pageSize", 1000);
		HttpUtils.post(url, params, jsHandl);
	}
	
	/**
	 * addCollect and deleCollect send the same type/id pair and differ only in the endpoint they
	 * post to.
	 */
	public static void addCollect(String type,String id,JsonHttpResponseHandler jsHandl) {
		String url = HttpConfig.httpHost + HttpConfig.collect_create;
		RequestParams params = new RequestParams();	
		params.put("type", type);
		params.put("id", id);
		HttpUtils.post(url, params, jsHandl);		
	}
	
	
	public static void deleCollect(String type,String id,JsonHttpResponseHandler jsHandl) {
		String url = HttpConfig.httpHost + HttpConfig.my_favorites_delete;
		RequestParams params = new RequestParams();	
		params.put("type", type);
		params.put("id", id);
		HttpUtils.post(url, params, jsHandl);		
	}
	
	public static void getshareinfo(String id, int plateId,JsonHttpResponseHandler jsHandl) {
		String url = HttpConfig.httpHost + HttpConfig.share;
		RequestParams params = new RequestParams();		
		params.put("id", id);
		params.put("plateId", plateId);
		HttpUtils.post(url, params, jsHandl);
	}

	public static void cancleJoin(String id,String cancelReason, JsonHttpResponseHandler jsHandl) {
		String url = HttpConfig.httpHost + HttpConfig.joinCancel;
		RequestParams params = new RequestParams();		
		params.put("id", id);
		params.put("cancelReason", cancelReason);
		HttpUtils.post(url, params, jsHandl);
	}

	/**
	 * The caller supplies the endpoint path, and only the page number is sent, so one method
	 * serves several order lists.
	 */
	public static void getMyOrderList(String httpurl, int page, JsonHttpResponseHandler jsHandl) {
		String url = HttpConfig.httpHost + httpurl;
		RequestParams params = new RequestParams();
		
		params.put("page", page);
		HttpUtils.post(url, params, jsHandl);
	}
	
	public static  void loadImage(final View parent,final int imageRecId,String url)
	{
		// A null or empty URL returns before any load starts, and the target view stays unchanged.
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
				// The ImageView is looked up under parent only when the bitmap arrives. If parent
				// no longer holds a view with imageRecId, the bitmap is dropped.
				ImageView imageview = (ImageView) parent.findViewById(imageRecId);
				if (imageview != null) {					
					imageview.setImageBitmap(loadedImage);
				}
			}
			
			// The failure and cancel callbacks do nothing, so on error the view keeps whatever it
			// showed before.
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
}
