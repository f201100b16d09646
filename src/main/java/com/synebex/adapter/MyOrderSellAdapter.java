/*
 * Binds a list of sell-side orders to list rows. Each row shows a decoded title, the first image,
 * and either a single action button or a status label with a second button, chosen by the order's
 * status code. What the single button does depends on the status when it is clicked: 101 asks for
 * a cancel reason through a ConfirmDialog and posts it, and 400 posts the refund agreement
 * directly. The second button posts the seller and goods ids. A successful agreement sets the
 * matching order to 404 in the shared list and redraws through notifyDataSetChanged, while cancel
 * and publish responses leave the list data as it is.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.my.MyOrderInfo;
import com.synebex.dialog.ConfirmDialog;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class MyOrderSellAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyOrderInfo> list;
	private LayoutInflater inflater;
	//取消订单对话框
	private ConfirmDialog conFirmDialog;
	//http访问加载进度显示
	private CustomLoadingDialog dialog;
	
	/**
	 * Builds one loading dialog, which httpAgreeOrder and httpPublishOrder both show and cancel.
	 */
	public MyOrderSellAdapter(Context context, ArrayList<MyOrderInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		dialog = new CustomLoadingDialog(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated once and its child views are cached in a HolderView tag, so recycled
		// rows skip findViewById.
		final HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.my_ordersell_item, parent, false);
			holderView.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holderView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holderView.btn_status = (Button) convertView.findViewById(R.id.btn_status);
			holderView.layout_status = (LinearLayout) convertView.findViewById(R.id.layout_status);
			holderView.layout_tv_status = (TextView) convertView.findViewById(R.id.layout_tv_status);
			holderView.layout_btn_status = (Button) convertView.findViewById(R.id.layout_btn_status);
			
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The status is read at click time, not at bind time, so the button follows whatever the
		// list holds then; any status other than 101 or 400 makes the click do nothing.
		holderView.btn_status.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int status = list.get(position).status;
				if(status==101){
					// Each click replaces the shared dialog field, and httpCancelOrder's response
					// handler dismisses whichever dialog the field holds when the answer arrives.
					conFirmDialog = new ConfirmDialog(context, "取消订单", "取消", "确认");
					conFirmDialog.show();
					conFirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
						
						@Override
						public void doConfirm(String content) {
							// A null or empty reason only shows a toast and keeps the dialog open.
							if(content!=null&&!content.equals("")){
								httpCancelOrder(content,list.get(position).id);
							}else{
								Toast.makeText(context, "取消订单理由不能为空", Toast.LENGTH_SHORT).show();
							}
						}
	
						@Override
						public void doCancel() {
							conFirmDialog.dismiss();
						}
					});
				}else if(status==400){
					httpAgreeOrder(list.get(position).id);
				}
				
			}
		});
		holderView.layout_btn_status.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This request sends the order's sellerId and goodsId rather than its order id.
				httpPublishOrder(list.get(position).sellerId,list.get(position).goodsId);
			}
		});
		if(list.size()>0||list!=null){
			String content = null;
			try {
				// The title is URL-decoded before display, so "a%20b" becomes "a b"; if decoding
				// throws, content stays null.
				content = URLDecoder.decode(list.get(position).title,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			holderView.tv_content.setText(content);
			
			int status = list.get(position).status;
			// Codes 101 and 400 reuse the same button with different text and stroke color, while
			// 202, 302 and 404 hide it and show the label row; other codes change nothing, so a
			// recycled row keeps its previous order's look.
			switch (status) {
			case 101:
				holderView.btn_status.setVisibility(View.VISIBLE);
				holderView.layout_status.setVisibility(View.GONE);
				holderView.btn_status.setText("取消订单");
				holderView.btn_status.setTextColor(Color.parseColor("#e5a203"));
				// mutate() gives this button its own copy of the background drawable, so the
				// 2-pixel stroke color does not spread to other views that share the same drawable
				// resource. The cast needs the background to be a GradientDrawable, or it throws
				// ClassCastException.
				GradientDrawable myGrad = (GradientDrawable)holderView.btn_status.getBackground().mutate();
				myGrad.setStroke(2, Color.parseColor("#e5a203"));
				break;
			case 202:
				holderView.btn_status.setVisibility(View.GONE);
				holderView.layout_status.setVisibility(View.VISIBLE);
				holderView.layout_tv_status.setText("交易完成");
				holderView.layout_tv_status.setTextColor(Color.parseColor("#46bd06"));
				break;
			case 302:
				holderView.btn_status.setVisibility(View.GONE);
				holderView.layout_status.setVisibility(View.VISIBLE);
				holderView.layout_tv_status.setText("交易关闭");
				holderView.layout_tv_status.setTextColor(Color.parseColor("#888888"));
				break;
			case 400:
				holderView.btn_status.setVisibility(View.VISIBLE);
				holderView.layout_status.setVisibility(View.GONE);
				holderView.btn_status.setText("确认退款");
				holderView.btn_status.setTextColor(Color.parseColor("#ff5c32"));
				// This is the same mutate-then-stroke step with the 400 color, so a row switching
				// between 101 and 400 repaints its border.
				GradientDrawable myGrad2 = (GradientDrawable)holderView.btn_status.getBackground().mutate();
				myGrad2.setStroke(2, Color.parseColor("#ff5c32"));
				break;
			case 404:
				holderView.btn_status.setVisibility(View.GONE);
				holderView.layout_status.setVisibility(View.VISIBLE);
				holderView.layout_tv_status.setText("退款完成");
				holderView.layout_tv_status.setTextColor(Color.parseColor("#fe5c31"));
				break;
			default:
				break;
			}
			// Images are cached in memory and on disk, scaled exactly to the view, and decoded as
			// RGB_565 at two bytes per pixel; only images[0] is displayed.
			DisplayImageOptions option = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(list.get(position).images[0], holderView.img_icon, option);
		}
		
		return convertView;
	}
	
	public class HolderView {
		private ImageView img_icon;
		private TextView tv_content;
		private Button btn_status;
		private LinearLayout layout_status;
		private TextView layout_tv_status;
		private Button layout_btn_status;
	}
	/**
	 * @param id  订单id
	 */
	private void httpAgreeOrder(final String id) {
		 // The loading dialog is cancelled in each overridden callback, so it closes on success
		 // and on both failure forms.
		 dialog.show();
		 String urlList = HttpConfig.httpHost+HttpConfig.order_agree;
		 AsyncHttpClient client = HttpUtils.getClient();
		 RequestParams params = new RequestParams();
		 params.put("userId", HttpConfig.userId);
		 params.put("orderId", id);
		 client.post(urlList, params,
				 new JsonHttpResponseHandler() {
			 	@Override
			 	public void onSuccess(int statusCode, Header[] headers,
			 		JSONObject response) {
			 		super.onSuccess(statusCode, headers, response);
			 		dialog.cancel();
			 		Log.e("rrrrrrr", "response="+response);
			 		try {
			 			int code = response.getInt("code");
			 			// With code 0, every order with this id becomes 404, which getView shows
			 			// as the refund-complete label; any other code shows a failure toast and
			 			// leaves the list unchanged.
			 			if(code==0){
			 				for (MyOrderInfo info : list) {
			 					if (id.equals(info.id)) {
			 						info.status = 404;
			 					}
			 				}
			 				notifyDataSetChanged();
			 				Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
			 			}else{
			 				Toast.makeText(context, "确认退款失败", Toast.LENGTH_SHORT).show();
			 			}
			 		} catch (Exception e) {
			 			e.printStackTrace();
			 		}
			 	}

			 	@Override
			 	public void onFailure(int statusCode, Header[] headers,
			 		String responseString, Throwable throwable) {
			 		super.onFailure(statusCode, headers, responseString, throwable);
			 		dialog.cancel();
			 		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			 	}

			 	@Override
			 	public void onFailure(int statusCode, Header[] headers,
			 		Throwable throwable, JSONObject errorResponse) {
			 		super.onFailure(statusCode, headers, throwable, errorResponse);
			 		dialog.cancel();
			 		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			 	}
		 });
	}
	/**
	 * @param sellerId  卖家id，goodsId 商品id
	 */
	private void httpPublishOrder(String sellerId,String goodsId) {
		 // The publish request shows the loading dialog, and each overridden callback cancels it.
		 dialog.show();
		 String urlList = HttpConfig.httpHost+HttpConfig.order_publish;
		 AsyncHttpClient client = HttpUtils.getClient();
		 RequestParams params = new RequestParams();
		 params.put("userId", HttpConfig.userId);
		 params.put("sellerId", sellerId);
		 params.put("goodsId", goodsId);
		 client.post(urlList, params,
				 new JsonHttpResponseHandler() {
			 	@Override
			 	public void onSuccess(int statusCode, Header[] headers,
			 		JSONObject response) {
			 		super.onSuccess(statusCode, headers, response);
			 		dialog.cancel();
			 		Log.e("rrrrrrr", "response="+response);
			 		try {
			 			int code = response.getInt("code");
			 			// Only a non-zero code is reported; on success nothing is shown and no
			 			// list entry changes.
			 			if(code!=0){
			 				Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
			 			}
			 		} catch (Exception e) {
			 			e.printStackTrace();
			 		}
			 	}

			 	@Override
			 	public void onFailure(int statusCode, Header[] headers,
			 		String responseString, Throwable throwable) {
			 		super.onFailure(statusCode, headers, responseString, throwable);
			 		dialog.cancel();
			 		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			 	}

			 	@Override
			 	public void onFailure(int statusCode, Header[] headers,
			 		Throwable throwable, JSONObject errorResponse) {
			 		super.onFailure(statusCode, headers, throwable, errorResponse);
			 		dialog.cancel();
			 		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			 	}
		 });
	}
	/**
	 * @param id  订单id
	 */
	private void httpCancelOrder(String content,String id) {
		 String urlList = HttpConfig.httpHost+HttpConfig.order_cancel;
		 AsyncHttpClient client = HttpUtils.getClient();
		 RequestParams params = new RequestParams();
		 params.put("userId", HttpConfig.userId);
		 params.put("orderId", id);
		 try {
			// The reason is URL-encoded, so a space becomes "+"; if encoding throws, the unencoded
			// text is posted.
			content = URLEncoder.encode(content,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 params.put("cancelRemark", content);
		 client.post(urlList, params,
				 new JsonHttpResponseHandler() {
			 	@Override
			 	public void onSuccess(int statusCode, Header[] headers,
			 		JSONObject response) {
			 		super.onSuccess(statusCode, headers, response);
			 		
			 		Log.e("rrrrrrr", "response="+response);
			 		try {
			 			int code = response.getInt("code");
			 			// Both branches dismiss the dialog, but only code 0 shows the server
			 			// message; the order's status in the list is not changed here, so the row
			 			// keeps showing its cancel button.
			 			if(code==0){
			 				conFirmDialog.dismiss();
			 				Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
			 			}else{
			 				conFirmDialog.dismiss();
			 			}
			 		} catch (Exception e) {
			 			e.printStackTrace();
			 		}
			 	}

			 	@Override
			 	public void onFailure(int statusCode, Header[] headers,
			 		String responseString, Throwable throwable) {
			 		super.onFailure(statusCode, headers, responseString, throwable);
			 		// Only this string-body failure form is overridden here, and it shows a toast
			 		// without closing the dialog.
			 		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			 	}
		 });
	}
}
