/*
 * Lets the user pick a bank type from a server list and returns the choice to the calling screen.
 * Getuser_getbanktypelist fetches the list off the main thread, turns each entry into a MyBankBean
 * holding id, icon and name, and passes the list to updata. Tapping a row puts the bank's name and
 * id into the result intent with RESULT_OK and closes the screen. No loading dialog is shown or
 * closed here, unlike the sibling bank and address screens.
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
import com.synebex.adapter.MyBankList_RecyclerAdapter;
import com.synebex.adapter.MyBankList_RecyclerAdapter.OnRecyclerViewItemClickListener;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.MyBankBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的 银行卡
 * 
 */
@ContentView(R.layout.myadress_act)
public class MyBanklistAct extends BaseActivity {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;

	@ViewInject(R.id.pick_relview)
	private RecyclerView pick_relview;

	private List<MyBankBean> list;

	private MyBankList_RecyclerAdapter recycleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("选择银行卡");
		// The add button in the shared title layout is hidden because this screen only selects an
		// existing bank type.
		title_middle_tv.setVisibility(View.GONE);
		new Getuser_getbanktypelist().execute("");
	}

	@Event(value = { R.id.title_back_img, 2131624536, 2131624538 })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The listener reads from the list passed in, which is the same list built in onPostExecute.
	 */
	private void updata(final List<MyBankBean> list) {
		recycleAdapter = new MyBankList_RecyclerAdapter(this, list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		pick_relview.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator());

		recycleAdapter
				.setOnItemClickListener(new OnRecyclerViewItemClickListener() {

					@Override
					public void onItemClick(View view, int data) {
						ToastUtil.show(getApplicationContext(), "选择了"
								+ list.get(data).getName());
						
						Intent intent = new Intent();
						intent.putExtra("bankname",
								list.get(data).getName());
						intent.putExtra("bankType", list.get(data).getId());
						setResult(RESULT_OK, intent);
						finish();
						
					}

				});
	}

	class Getuser_getbanktypelist extends
			AsyncTask<String, Integer, JSONObject> {
		public Getuser_getbanktypelist() {

		}

		// 可变长的输入参数，与AsyncTask.exucute()对应

		@Override
		protected JSONObject doInBackground(String... arg0) {
			JSONObject response = null;
			// An empty map is posted, so the bank types do not depend on any request parameter.
			HashMap<String, String> tvMap = new HashMap<String, String>();
			try {
				response = HttpClient.post(HttpConfig.httpHost
						+ HttpConfig.user_getbanktypelist, tvMap,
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

			// A null response, from a failed or thrown request, skips parsing and shows the
			// network-failure toast.
			if (response != null && !response.toString().equals("")) {
				try {
					// A non-"0" code leaves the list empty and unset, and only the server's
					// message is shown.
					if (response.getString("code").equalsIgnoreCase("0")) {
						JSONArray orderList = response.getJSONArray("data");
						list = new ArrayList<MyBankBean>();
						for (int i = 0; i < orderList.length(); i++) {
							JSONObject moj = orderList.getJSONObject(i);
							MyBankBean model = new MyBankBean();
							model.setId(moj.getString("id"));
							model.setBankicon(moj.getString("icon"));
							model.setName(moj.getString("name"));
							list.add(model);
						}
						updata(list);
					}

					// Runs after a successful parse as well as after a failed code, so the
					// server's "msg" is always toasted when the response parses.
					String msg = response.getString("msg");
					ToastManager.makeToast(MyBanklistAct.this, msg);

				} catch (JSONException e) {
					// Parse errors are only logged; the user sees no toast and no list.
					e.printStackTrace();
				}
			} else {

				ToastUtil
						.show(getApplicationContext(), "网络不给力,数据获取失败");
			}
		}

	}

}
