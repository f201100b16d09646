/*
 * Shows the user's bound bank card and offers an add button when none is bound.
 * Getuser_getbankinfo posts to the bank-info endpoint and reads "data" as a single card object
 * rather than an array. It wraps that card in a one-item list for updata. The fetch runs in
 * onCreate and again in onRestart, so returning from the add-card screen refreshes the view. The
 * add button in the title bar is shown only when the server returns an empty "data".
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.MyBank_RecyclerAdapter;
import com.synebex.adapter.MyBank_RecyclerAdapter.OnRecyclerViewItemClickListener;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.MyBankBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Reuses the address screen's layout, relying on the same title views and RecyclerView ids.
 */
@ContentView(R.layout.myadress_act)
public class MyBankActy extends BaseActivity {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;
	@ViewInject(R.id.pick_relview)
	private RecyclerView pick_relview;
	private List<MyBankBean> list;
	private MyBank_RecyclerAdapter recycleAdapter;
	private List<String> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("我的银行卡");
		title_middle_tv.setText("");
		title_middle_tv.setBackgroundResource(R.drawable.wd_tianjia);
		// The task has no onPreExecute, so the loading dialog is opened here just after execute;
		// endLoading closes it when the post finishes.
		new Getuser_getbankinfo("").execute("");
		showPopDialog();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the activity comes back from being stopped, such as after
		// AddBankCardActy finishes, without showing the dialog again.
		new Getuser_getbankinfo("").execute("");
	}

	@Event(value = { R.id.title_back_img, R.id.title_middle_tv })
	private void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.title_middle_tv:
			// 添加新卡
			intent.setClass(MyBankActy.this, AddBankCardActy.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void updata(final List<MyBankBean> list) {
		// The add button is handed to the adapter along with the list.
		recycleAdapter = new MyBank_RecyclerAdapter(this, list, title_middle_tv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		pick_relview.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator());

		recycleAdapter
				.setOnItemClickListener(new OnRecyclerViewItemClickListener() {

					// Item taps only write a log line; picking a card does not return a result.
					@Override
					public void onItemClick(View view, String data) {
						Log.e("rrrrrrrr", "==========");
					}

				});
	}

	class Getuser_getbankinfo extends AsyncTask<String, Integer, JSONObject> {
		/**
		 * Stored from the constructor; the request body does not use it.
		 */
		private String orderId;

		public Getuser_getbankinfo(String orderId) {
			this.orderId = orderId;
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			JSONObject response = null;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			try {
				response = HttpClient.post(HttpConfig.httpHost
						+ HttpConfig.user_getbankinfo, tvMap,
						getApplicationContext());
				Log.e("rrrrrrrr", "response=" + response);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			endLoading(response);
			// A failed or thrown request yields null here; the network toast is shown and nothing
			// else runs.
			if (response == null) {
				ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
				return;
			}
			try {
				if (response.getString("code").equalsIgnoreCase("0")) {
					// An empty "data" string means no card is bound; the add button is made
					// visible and the method returns before the "msg" toast.
					if (response.getString("data").equals("")) {
						ToastUtil.show(getApplicationContext(), "您尚未绑定银行卡!");
						title_middle_tv.setVisibility(View.VISIBLE);
						return;
					} else {
						// The card comes back as one object, so the list always holds exactly one
						// item and the size check that follows always passes, hiding the add
						// button.
						JSONObject data = response.getJSONObject("data");
						list = new ArrayList<MyBankBean>();
						MyBankBean model = new MyBankBean();
						model.setId(data.getString("id"));
						model.setBankNo(data.getString("bankNo"));
						JSONObject bank = data.getJSONObject("bank");
						model.setBank(bank.getString("name"));
						model.setBankicon(bank.getString("icon"));
						model.setMobile(data.getString("mobile"));
						model.setName(data.getString("name"));
						list.add(model);
						if (list.size() > 0) {
							title_middle_tv.setVisibility(View.GONE);
							updata(list);
						}
					}
				}
				// Reached for non-zero codes and also after a card is shown, so the server's "msg"
				// is toasted in both cases.
				String msg = response.getString("msg");
				ToastManager.makeToast(MyBankActy.this, msg);
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing key in the card, or a "data" value that is neither "" nor an object,
				// ends here with the parse-failure toast.
				ToastUtil.show(getApplicationContext(), "数据解析失败");
			}
		}

	}

}
