/*
 * Shows the user's red packets in a vertical list. onCreate starts Getuser_Promotion_myList, which
 * posts to the list endpoint off the main thread. On code "0" it maps each entry of data.list into
 * a HongBaoBean, taking brief from the nested promotion and logo and name from promotion.seller,
 * and hands the list to updata. Any other code shows the server's msg, and a null response shows a
 * network failure toast.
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
import com.synebex.adapter.MyHongbao_RecyclerAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.HongBaoBean;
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
 * 我的红包
 *
 */
@ContentView(R.layout.myadress_act)
public class MyHongbaoAct extends BaseActivity {
	/** 标题名 */
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	/** 标题点击名 */
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;


	/**
	 * Replaced with a new list each time a response parses successfully.
	 */
	private List<HongBaoBean> list;
	private MyHongbao_RecyclerAdapter recycleAdapter;

	@ViewInject(R.id.pick_relview)
	private RecyclerView pick_relview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("我的红包");
		title_middle_tv.setVisibility(View.GONE);

		new Getuser_Promotion_myList().execute("");

	}

	/**
	 * Only the back button has a case; the other registered id does nothing.
	 */
	@Event({ R.id.title_back_img,R.id.change_pwd_tv  })
	private void onClick(View v){
		Intent intent=new Intent();
		switch (v.getId()) {
			case R.id.title_back_img:
				finish();
				break;
		}

	}

	/**
	 * Each call builds a new adapter and layout manager; item clicks get an empty listener.
	 */
	private void updata(final List<HongBaoBean> list2) {
		recycleAdapter = new MyHongbao_RecyclerAdapter(this, list2);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		pick_relview.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator());
		recycleAdapter.setOnItemClickListener(new MyHongbao_RecyclerAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, String data) {
			}
		});
	}

	/*****************************************************************************************************
	 * * 我的红包列表
	 ******************************************************************************************************/
	class Getuser_Promotion_myList extends AsyncTask<String, Integer, JSONObject> {
		public Getuser_Promotion_myList() {

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject response = null;
			String url = HttpConfig.httpHost + HttpConfig.user_Promotion_myList;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			// type, page and pageSize are all sent as empty strings.
			tvMap.put("type", "");
			tvMap.put("page", "");
			tvMap.put("pageSize", "");
			try {
				// Any exception is printed and swallowed, leaving response null, which
				// onPostExecute reports as a network failure.
				response = HttpClient.post(url, tvMap, getApplicationContext());
				Log.e("rrrrrrrr", "response=" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);

			if (response != null && !response.toString().equals("")) {
				try {
					String code = response.getString("code");
					// The code is read as a string and compared to "0".
					if (code.equalsIgnoreCase("0")) {
						JSONObject data = response.getJSONObject("data");
						JSONArray datalist = data.getJSONArray("list");
						list = new ArrayList<>();
						// A missing key in any entry throws JSONException, caught below, so one
						// bad entry drops the whole list without a toast.
						for (int i = 0; i < datalist.length(); i++) {
							JSONObject moj = datalist.getJSONObject(i);
							HongBaoBean model = new HongBaoBean();

							model.setId(moj.getString("id"));
							model.setMoney(moj.getString("money"));
							model.setBeginTime(moj.getLong("beginTime"));
							// The server's expireTime is stored as the end time.
							model.setEndTime(moj.getLong("expireTime"));

							JSONObject promotion = moj.getJSONObject("promotion");
							model.setBrief(promotion.getString("brief"));

							JSONObject seller = promotion.getJSONObject("seller");
							model.setLogo(seller.getString("logo"));
							model.setName(seller.getString("name"));

							list.add(model);

						}
						// An empty list leaves the RecyclerView without an adapter.
						if (list.size() > 0) {
							updata(list);
						}

					} else {
						String msg = response.getString("msg");
						ToastManager.makeToast(getApplicationContext(), msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
			}
		}

	}
}
