/*
 * Shows the user's delivery addresses and, when opened in selection mode, returns the tapped
 * address to the caller. GetProviceCityTask posts to the address endpoint off the main thread and
 * parses each array entry into an AdressInfoBean. It then hands the list to updata, which builds a
 * fresh adapter and wires its listeners. The same task reruns on start, when the adapter's locate
 * listener fires, and when a child screen returns result code 2, so the list is rebuilt from the
 * server each time rather than edited in place.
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
import com.synebex.adapter.MyAdress_RecyclerAdapter;
import com.synebex.adapter.MyAdress_RecyclerAdapter.OnCityClickListener;
import com.synebex.adapter.MyAdress_RecyclerAdapter.OnRecyclerViewItemClickListener;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.AdressInfoBean;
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
 * 我的 收货地址 管理
 * 
 */
@ContentView(R.layout.myadress_act)
public class MyAdressAct extends BaseActivity {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;

	@ViewInject(R.id.pick_relview)
	private RecyclerView pick_relview;
	/**
	 * Replaced with a new list on every successful load; updata receives this list and its click
	 * listener reads from it by position.
	 */
	private List<AdressInfoBean> list;
	private MyAdress_RecyclerAdapter recycleAdapter;
	/**
	 * Selection mode is on only when this extra equals the literal "selectadress"; null or any
	 * other value leaves item taps with no effect.
	 */
	private String selectadress;

	private List<String> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("收货地址");
		title_middle_tv.setText("");
		title_middle_tv.setBackgroundResource(R.drawable.wd_tianjia);
		selectadress = getIntent().getStringExtra("selectadress");
		new GetProviceCityTask().execute("");

	}

	@Event(value = { R.id.title_back_img, R.id.title_middle_tv })
	private void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		// The "isedit" extra of "false" opens the add screen in create mode; request code 5 is not
		// checked on return, only the result code.
		case R.id.title_middle_tv:// 添加新地址
			intent.setClass(MyAdressAct.this, MyAddAdressActy.class);
			Bundle bundle = new Bundle();
			bundle.putString("isedit", "false");
			intent.putExtras(bundle);
			startActivityForResult(intent, 5);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on every successful load, so each reload replaces the adapter, layout manager and both
	 * listeners instead of notifying the old adapter.
	 */
	private void updata(final List<AdressInfoBean> list) {
		recycleAdapter = new MyAdress_RecyclerAdapter(this, list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		pick_relview.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator());
		// 重新定位
		recycleAdapter
				.setOnCityClickListener(new OnCityClickListener() {

					@Override
					public void onLocateClick() {
						new GetProviceCityTask().execute("");
					}
				});

		recycleAdapter
				.setOnItemClickListener(new OnRecyclerViewItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Outside selection mode the tap is ignored, so browsing the list never
						// finishes this screen.
						if (selectadress != null
								&& selectadress.equals("selectadress")) {
							Intent intent = new Intent();
							intent.putExtra("adressid", list.get(position)
									.getAdressid());
							intent.putExtra("name", list.get(position)
									.getName());
							// The returned address is the province, city, area and detail strings
							// joined with no separator; province "A", city "B", area "C" and
							// detail "12" give "ABC12".
							intent.putExtra("detailAddress", list.get(position)
									.getProvinceName()
									+ list.get(position).getCityName()
									+ list.get(position).getAreaName()
									+ list.get(position).getDetailAddress());
							intent.putExtra("mobile", list.get(position)
									.getMobile());
							setResult(RESULT_OK, intent);
							finish();
						}
					}

				});

	}

	class GetProviceCityTask extends
			AsyncTask<String, Integer, JSONObject> {

		/**
		 * Held on the task instance, so each new task starts from null and a failed post returns
		 * null to onPostExecute.
		 */
		JSONObject response=null;
		@Override
		protected void onPreExecute() {
			// The dialog opened here is closed in onPostExecute through endLoading, which runs
			// before any parsing.
			showPopDialog();
		}

		@Override
		protected JSONObject doInBackground(String... tvs) {
			
			HashMap<String, String> tvMap = new HashMap<String, String>();
			try {
				 // The request map is empty, so the server picks the addresses from whatever
				 // session HttpClient sends; any exception is logged and leaves response null.
				 response = HttpClient.post(
						HttpConfig.httpHost + HttpConfig.my_adress, tvMap,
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
			// Null covers both a failed request and a caught exception; either one ends in the
			// network-failure toast.
			if (response != null && !response.toString().equals("")) {
				try {
					// Only a code of "0", in any letter case, is treated as success; other codes
					// show the server's "msg" text instead.
					if (response.getString("code").equalsIgnoreCase("0")) {
						JSONArray dataList = response.getJSONArray("data");
						list = new ArrayList<AdressInfoBean>();
						for (int i = 0; i < dataList.length(); i++) {
							JSONObject moj = dataList.getJSONObject(i);
							AdressInfoBean model = new AdressInfoBean();
							model.setAdressid(moj.getString("id"));
							model.setName(moj.getString("name"));
							model.setIsDefault(moj.getString("isDefault"));
							model.setDetailAddress(moj
									.getString("detailAddress"));
							// getString yields "null" when the value is JSON null, so an entry
							// with province null or "" keeps no province name or id; a real object
							// such as {"id":"3","name":"P"} sets id 3 and name P.
							if (!(moj.getString("province").equals(""))
									&& !(moj.getString("province")
											.equals("null"))) {
								JSONObject provinceobj = moj
										.getJSONObject("province");
								model.setProvinceName(provinceobj
										.getString("name"));
								model.setProvinceId(provinceobj
										.getString("id"));
							}

							if (!(moj.getString("city").equals(""))
									&& !(moj.getString("city").equals("null"))) {
								JSONObject cityobj = moj.getJSONObject("city");
								model.setCityName(cityobj.getString("name"));
								model.setCityId(cityobj.getString("id"));
							}

							if (!(moj.getString("area").equals(""))
									&& !(moj.getString("area").equals("null"))) {

								JSONObject areaobj = moj.getJSONObject("area");
								model.setAreaName(areaobj.getString("name"));
								model.setAreaId(areaobj.getString("id"));
							}
							// A missing key here or above throws JSONException, which drops the
							// whole list and skips updata, so one bad entry hides every address.
							model.setMobile(moj.getString("mobile"));
							model.setMapPoint(moj.getString("mapPointStr"));
							list.add(model);
						}
						updata(list);
					} else {
						String msg = response.getString("msg");
						ToastManager.makeToast(getApplicationContext(), msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "数据解析失败");
				}
			} else {

				ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 triggers a reload, whatever the request code; a cancelled or
		// differently coded return leaves the current list on screen.
		if (resultCode==2) {
			new GetProviceCityTask().execute("");
		}
	}
	

}
