/*
 * Shows a list of guide entries loaded from the server and opens the chosen entry's URL in
 * UserAgreementAct. onCreate injects the layout, then initView finds the list view and initDate
 * binds an adapter to an empty list and starts MessageTask. The task posts an empty form in the
 * background; onPostExecute runs on the UI thread, turns each JSON item into a HomeBanShiznBean,
 * appends it to the same list the adapter holds, and refreshes the adapter.
 */
package com.synebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.adapter.BanShiZNAdater;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.HomeBanShiznBean;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.suwy.SharedPreXML;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 办事指南
 */
@ContentView(R.layout.pop_banshizn_layout)
public class BanShiZNActivity extends Activity   {
	private ListView mListView;
	private BanShiZNAdater mAdater;

	private ArrayList<HomeBanShiznBean> list;
	private SharedPreXML sharePref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// xUtils sets the content view from @ContentView here, so this must run before
		// findViewById or the lookup finds nothing.
		x.view().inject(this);
	    sharePref = new SharedPreXML(this);

	    // initView must come first because initDate uses mListView.
	    initView();
	    initDate();
	}



	private void initView() {
		mListView=(ListView)findViewById(R.id.pop_banshizn_listview);
		
	}
	
	
	private void initDate() {
		list=new ArrayList<>();
	    // The adapter gets the very list MessageTask appends to, so notifyDataSetChanged alone
	    // shows new rows; assigning a new list later would leave the adapter showing the old one.
	    mAdater=new BanShiZNAdater(this, list);
		mListView.setAdapter(mAdater);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(BanShiZNActivity.this, "点击"+position, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(BanShiZNActivity.this, UserAgreementAct.class);
				intent.putExtra("title","办事指南");
				// The zero-based click position indexes list directly, which works because the
				// adapter and this click handler share the same list.
				intent.putExtra("userurl",list.get(position).getUrl());
				startActivity(intent);
			}
		});

		new MessageTask().execute("");
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class MessageTask extends AsyncTask<String, Integer, JSONObject> {
		/**
		 * Stays null if the post throws, which onPostExecute treats as a network failure.
		 */
		JSONObject respose;

		public MessageTask() {
			super();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// No form parameters are sent.
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				String url = HttpConfig.httpHost + HttpConfig.banshizn;
				respose = HttpClient.post(url, map, BanShiZNActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return respose;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A null or empty response shows the failure toast and leaves the list unchanged.
			if (result == null || result.toString().equals("")) {
				ToastUtil.show(BanShiZNActivity.this, "网络不给力,数据获取失败");
			} else {
				try {
					String code = result.getString("code");
					// Only code "0" is parsed; any other code adds nothing and shows no message.
					if (code.equalsIgnoreCase("0")) {
						JSONObject Jsondata  = result.getJSONObject("data");
						JSONArray listArray = Jsondata.getJSONArray("list");

						// Each item must have "title" and "URL" (upper case); if one is missing,
						// the JSONException stops the loop, rows already added stay in the list,
						// and notifyDataSetChanged is skipped.
						for (int i = 0; i < listArray.length(); i++) {
							HomeBanShiznBean banshizn = new HomeBanShiznBean();
							String title = listArray.getJSONObject(i).getString("title");
							banshizn.setTitle(title);
							String url = listArray.getJSONObject(i).getString("URL");
							banshizn.setUrl(url);
							list.add(banshizn);
						}
						mAdater.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


	}



}
