/*
 * Binds a list of purchase orders to list rows. Each row shows a decoded title, the first image,
 * and either a status label or a pair of refund and confirm-receipt buttons, chosen by the order's
 * status code. Confirm posts the order id straight away, while refund first collects a reason
 * through a ConfirmDialog and then posts it URL-encoded. When a response has code 0, the handler
 * rewrites the matching order's status in the list and calls notifyDataSetChanged, so getView
 * redraws that row with its new label. The list passed to the constructor is held by reference, so
 * these status edits land in the caller's ArrayList too.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class MyOrderBuyAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MyOrderInfo> list;
	private LayoutInflater inflater;
	//申请退款对话框
	private ConfirmDialog conFirmDialog;
	//http访问加载进度显示
	private CustomLoadingDialog dialog;
	
	/**
	 * Builds the loading dialog once; httpConfirmOrder shows and cancels this same instance for
	 * every request.
	 */
	public MyOrderBuyAdapter(Context context, ArrayList<MyOrderInfo> list) {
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
		// The position doubles as the id, so an order's id changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated once and its child views are cached in a HolderView tag; recycled rows
		// read the tag back and skip findViewById.
		final HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.my_orderbuy_item, parent, false);
			holderView.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holderView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holderView.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holderView.layout_status = (LinearLayout) convertView.findViewById(R.id.layout_status);
			holderView.btn_refund = (Button) convertView.findViewById(R.id.btn_refund);
			holderView.btn_accept = (Button) convertView.findViewById(R.id.btn_accept);
			
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		// Listeners are set again on every bind because a recycled row may still hold a listener
		// for another position; the captured position ties the click to this row's order.
		holderView.btn_refund.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Toast.makeText(context, "申请退款"+position, Toast.LENGTH_SHORT).show();
					// Each click stores a new dialog in the shared field; doCancel and the refund
					// response handler dismiss whichever dialog the field holds at that moment.
					conFirmDialog = new ConfirmDialog(context, "申请退款", "取消", "确认");
					conFirmDialog.show();
					conFirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
						
						@Override
						public void doConfirm(String content) {
							// A null or empty reason only shows a toast and leaves the dialog
							// open; a non-empty one sends the request, and the dialog stays up
							// until the server answers.
							if(content!=null&&!content.equals("")){
								httpRefundOrder(content,list.get(position).id);
							}else{
								Toast.makeText(context, "退款理由不能为空", Toast.LENGTH_SHORT).show();
							}
						}
	
						@Override
						public void doCancel() {
							conFirmDialog.dismiss();
						}
					});
			}
		});
		holderView.btn_accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Toast.makeText(context, "确认收货"+position, Toast.LENGTH_SHORT).show();
					// Confirm receipt has no dialog step, so the request goes out on the first
					// tap.
					httpConfirmOrder(list.get(position).id);
			}
		});
		if(list.size()>0||list!=null){
			String content = null;
			try {
				// Titles are stored URL-encoded, so "a%20b" decodes to "a b"; if decoding throws,
				// content stays null.
				content = URLDecoder.decode(list.get(position).title,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			holderView.tv_content.setText(content);
			
			int status = list.get(position).status;
			// Status 101 shows the button row and hides the label, while 202, 302, 400 and 404
			// hide the buttons and show a colored label; any other code changes nothing, so a
			// recycled row keeps the look of its previous order.
			switch (status) {
			case 101:
				holderView.tv_status.setVisibility(View.GONE);
				holderView.layout_status.setVisibility(View.VISIBLE);
				break;
			case 202:
				holderView.tv_status.setVisibility(View.VISIBLE);
				holderView.layout_status.setVisibility(View.GONE);
				holderView.tv_status.setText("交易完成");
				holderView.tv_status.setTextColor(Color.parseColor("#46bd06"));
				break;
			case 302:
				holderView.tv_status.setVisibility(View.VISIBLE);
				holderView.layout_status.setVisibility(View.GONE);
				holderView.tv_status.setText("交易关闭");
				holderView.tv_status.setTextColor(Color.parseColor("#999999"));
				break;
			case 400:
				holderView.tv_status.setVisibility(View.VISIBLE);
				holderView.layout_status.setVisibility(View.GONE);
				holderView.tv_status.setText("退款进行中");
				holderView.tv_status.setTextColor(Color.parseColor("#e7a300"));
				break;
			case 404:
				holderView.tv_status.setVisibility(View.VISIBLE);
				holderView.layout_status.setVisibility(View.GONE);
				holderView.tv_status.setText("退款完成");
				holderView.tv_status.setTextColor(Color.parseColor("#fe5c31"));
				break;
			default:
				break;
			}
			// Images are cached in memory and on disk, scaled exactly to the view, and decoded as
			// RGB_565 at two bytes per pixel instead of four; only images[0] is shown.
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
		private TextView tv_status;
		private LinearLayout layout_status;
		private Button btn_refund;
		private Button btn_accept;
	}
	
	/**
	 * @param id  订单id
	 */
	private void httpConfirmOrder(final String id) {
		 // The loading dialog is cancelled in each overridden callback below, on success and on
		 // both failure forms.
		 dialog.show();
		 String urlList = HttpConfig.httpHost+HttpConfig.order_confirm;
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
			 			// The order is matched by id, not by row position, and every entry with
			 			// that id becomes 202, which getView shows as the completed label; a
			 			// non-zero code changes nothing on screen.
			 			if(code==0){
			 				for (MyOrderInfo info : list) {
			 					if (id.equals(info.id)) {
			 						info.status = 202;
			 					}
			 				}
			 				notifyDataSetChanged();
			 				Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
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
	private void httpRefundOrder(String content,final String id) {
		 String urlList = HttpConfig.httpHost+HttpConfig.order_refund;
		 AsyncHttpClient client = HttpUtils.getClient();
		 RequestParams params = new RequestParams();
		 params.put("userId", HttpConfig.userId);
		 params.put("orderId", id);
		 try {
			// The reason is URL-encoded before posting, so a space becomes "+"; if encoding
			// throws, the raw text is sent.
			content = URLEncoder.encode(content,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 params.put("refundContent", content);
		 client.post(urlList, params,
				 new JsonHttpResponseHandler() {
			 	@Override
			 	public void onSuccess(int statusCode, Header[] headers,
			 		JSONObject response) {
			 		super.onSuccess(statusCode, headers, response);
			 		
			 		Log.e("rrrrrrr", "response="+response);
			 		try {
			 			int code = response.getInt("code");
			 			// With code 0 the dialog closes and the order becomes 400, which is drawn
			 			// as the refund-in-progress label; with any other code the dialog only
			 			// closes.
			 			if(code==0){
			 				conFirmDialog.dismiss();
			 				for (MyOrderInfo info : list) {
			 					if (id.equals(info.id)) {
			 						info.status = 400;
			 					}
			 				}
			 				notifyDataSetChanged();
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
			 		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			 	}
		 });
	}
}
