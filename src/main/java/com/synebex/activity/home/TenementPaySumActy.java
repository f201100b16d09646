/*
 * Shows the fee items of one unpaid month and lets the user go on to pay them from their balance.
 * onCreate reads the month and total from the launching intent, binds items to the list adapter,
 * and starts two asynchronous posts: one fills items with the month's fee entries, the other
 * replaces the default balance yu_e. One screen holds two panels, the fee list and the
 * payment-method panel, switched by btn_jf and the back button, with the title text marking which
 * one is shown. Choosing balance payment opens PaymentActy; its OK result is passed back to the
 * caller together with the month, and this activity finishes.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.TenementPaySumAdapter;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.PaymentData;
import com.synebex.utils.ToastManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TenementPaySumActy extends Activity{
	private ImageView title_back_img;
	private ListView listview;
	private Button btn_jf;
	private TenementPaySumAdapter adapter;
	private String yue;
	private String topay_je;
	/**
	 * Default shown until getBalance replaces it; it is read by the payment panel and by
	 * click_yezf at the moment of the tap.
	 */
	private String yu_e="0.00";
	/**
	 * Stays null until btn_jf first opens the payment panel, so getBalance only updates the label
	 * if that panel is already open.
	 */
	private TextView tv_yu_e=null;
	/**
	 * Shared with the adapter: getPayItems appends to this same list and then notifies the
	 * adapter.
	 */
	private List<PaymentData>items=new ArrayList<PaymentData>();
	private TextView title_tv;

	private View.OnClickListener click_back=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The title tells which panel is shown: the fee list leaves, the payment-method panel goes back to the list
			if(title_tv.getText().toString().equals("缴费")){
				Intent intent = new Intent();
				// ispay "0" tells the caller nothing was paid; TenementPaymentActy only changes a
				// row when it gets "1".
				intent.putExtra("ispay", "0");
				setResult(RESULT_OK, intent);
				TenementPaySumActy.this.finish();
			}
			else{
				findViewById(R.id.ly_fkfs).setVisibility(View.GONE);
				findViewById(R.id.ly_pay_tenement).setVisibility(View.VISIBLE);
				title_tv.setText("缴费");
			}
		}
	};
	private View.OnClickListener click_yezf=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The amount and balance passed on are the strings held at the tap, so a balance
			// response that arrives later does not reach PaymentActy.
			String itemids=getPayitemids();
			Intent intent=new Intent();
			intent.setClass(TenementPaySumActy.this,PaymentActy.class);
			Bundle bundle=new Bundle();
			bundle.putString("topay_je",topay_je);
			bundle.putString("yu_e",yu_e);
			bundle.putString("itemids", itemids);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_tenement_pay_sum);
		Bundle bundle=getIntent().getExtras();
		yue=bundle.getString("yue");
		topay_je=bundle.getString("topay_je");
		((TextView)findViewById(R.id.tv_jfze)).setText("￥"+topay_je);
		title_tv=(TextView) findViewById(R.id.title_tv);
		listview=(ListView)findViewById(R.id.listview);
		btn_jf=(Button)findViewById(R.id.btn_jf);
		btn_jf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				title_tv.setText("付款方式");
				findViewById(R.id.ly_pay_tenement).setVisibility(View.GONE);
				findViewById(R.id.ly_fkfs).setVisibility(View.VISIBLE);
				// The balance option listener is attached here, so it only becomes active once the
				// payment panel has been opened.
				findViewById(R.id.ry_yezf).setOnClickListener(click_yezf);
				tv_yu_e=(TextView)findViewById(R.id.tv_yu_e);
				// Shows whatever yu_e holds now, which is "0.00" if the balance response has not
				// arrived; getBalance refreshes the label later through tv_yu_e.
				tv_yu_e.setText("余额:"+yu_e);
			}
		});
		title_back_img=(ImageView)findViewById(R.id.title_back_img);
		title_back_img.setOnClickListener(click_back);
		adapter = new TenementPaySumAdapter(TenementPaySumActy.this,items);
		listview.setAdapter(adapter);
		// The caller's month is prefixed with "2016-", so a yue of "05" requests "2016-05"; the
		// seller id is fixed at "4".
		getPayItems(HttpConfig.userId, "4", "2016-"+yue);
		getBalance(HttpConfig.userId);
	}
	// Comma-separated ids of all listed pay items
	private String getPayitemids(){
		// With ids 3, 7 and 9 the result is "3,7,9"; with no items it is the empty string, and the
		// loop starts at the second item because the first has no leading comma.
		String result=items.isEmpty()?"":""+items.get(0).id;
		for(int i=1;i<items.size();i++){
			result=result+","+items.get(i).id;
		}
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on; any other result leaves this screen open on its current
		// panel.
		switch (resultCode) {
			case RESULT_OK:
				Bundle b = data.getExtras();
				Intent intent = new Intent();
				// Passes on PaymentActy's ispay value and adds this screen's month, which the
				// caller matches against its rows to mark one as paid.
				intent.putExtra("ispay",b.getString("ispay"));
				intent.putExtra("yue",yue);
				setResult(RESULT_OK, intent);
				this.finish();
				break;
			default:
				break;
		}
	}
	private boolean getPayItems(String userId,String sellerId,String ym){
		String url = "https://api.community.example/buyer/v2/Propertyfee.getbyym?";
		AsyncHttpClient client = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		params.add("token", HttpConfig.token);
		params.add("userId", userId);
		params.add("sellerId",sellerId);
		params.add("ym",ym);
		client.post(url,params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				String message = null;
				try {
					String status= response.getString("status");
					// Only the status strings "200" and "400" are handled; any other value falls
					// through with no toast and no list change.
					if (status.equalsIgnoreCase("200")) {
						String str = response.getString("data");
						Log.v("data",str);
						// The data field is parsed as a JSON array of PaymentData, and its entries
						// are appended to items without replacing earlier ones.
						PaymentData[] Datas=JSON.parseObject(str,new TypeReference<PaymentData[]>(){});
						for(int i=0;i<Datas.length;i++)
							items.add(Datas[i]);
						adapter.notifyDataSetChanged();
					}
					else if(status.equalsIgnoreCase("400")) {
						message = response.getString("msg");
						ToastManager.makeToast(x.app(), message);
					}
				}
				catch (JSONException e) {
					// If status or data is missing, the toast shows the server's msg when present,
					// or else the parse error text.
					message = response.optString("msg", e.getMessage());
					ToastManager.makeToast(x.app(), message);
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
		// Always returns true whatever the outcome, because the result only arrives later in the
		// handler.
		return true;
	}
	private boolean getBalance(String userId){
		String url = "https://api.community.example/buyer/v2/user.balance?";
		AsyncHttpClient client = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		params.add("token", HttpConfig.token);
		params.add("userId", userId);
		client.post(url,params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				String message = null;
				try {
					String status= response.getString("status");
					if (status.equalsIgnoreCase("200")) {
						String str = response.getString("data");
						// data is parsed as a JSON object and its balance field becomes the new
						// yu_e.
						yu_e=JSON.parseObject(str).getString("balance");
						if(tv_yu_e!=null){
							tv_yu_e.setText("余额:"+yu_e);
						}
					}
					else if(status.equalsIgnoreCase("400")) {
						message = response.getString("msg");
						ToastManager.makeToast(x.app(), message);
					}
				}
				catch (JSONException e) {
					message = response.optString("msg", e.getMessage());
					ToastManager.makeToast(x.app(), message);
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
		return true;
	}
}
