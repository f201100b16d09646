/*
 * Lets the user issue a red packet for the promotion passed in through the "json" intent extra,
 * choosing districts, a use type, an issue count and a per-person limit. onCreate reads the stored
 * user id and calls loadDistrict, which wires the radio group to the useType field and requests
 * the district list; builderDistrict turns that list into Districtbean items shown in a grid.
 * Tapping the create button runs sendBonus, which validates both counts and posts them with the
 * ticked district ids. On code 0 it reloads user info, hands the server JSON back through
 * setResult and closes, and it refuses to post before the district adapter exists.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synebex.Javabean.Districtbean;
import com.synebex.R;
import com.synebex.adapter.LifeGroud_RecyclerAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.LonginUtil;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的红包里我发放的
 *
 */
@ContentView(R.layout.my_sendhbao_act)
public class MyHBSendActy extends BaseActivity {

	/** 标题名 */
	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	/** 标题点击名 */
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;

	/** 发行量 */
	@ViewInject(R.id.et_hbxiaofei)
	private EditText et_hbxiaofei;

	/** 每人限量 */
	@ViewInject(R.id.et_hbbegintime)
	private EditText et_hbbegintime;

	/**
	 * Created in onCreate, shown just before the send request and dismissed in both of its
	 * callbacks.
	 */
	private CustomLoadingDialog mloadingDialog = null;

	/**
	 * Falls back to an empty string when no "userid" is stored, and is sent as is.
	 */
	private String mUserId = null;
	/**
	 * Stays null until the district request succeeds, so sendBonus rejects sending until the list
	 * has been built.
	 */
	private LifeGroud_RecyclerAdapter recycleAdapter;

	private List<String> list;

	@ViewInject(R.id.pick_relview)
	private RecyclerView pick_relview;
	@ViewInject(R.id.radiogroup_bonus)
	private RadioGroup mRadioButton;

	/**
	 * Tracks the checked radio button: 1, 2 or 3 for radiobutton01 to radiobutton03. It stays 1
	 * until the user picks another, and any other id leaves it unchanged.
	 */
	private int useType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("红包发放");
		title_middle_tv.setVisibility(View.GONE);
		mloadingDialog = new CustomLoadingDialog(this);
		mUserId = ApplicationUtil.getSharedPreferences().getString("userid", "");
		loadDistrict();
	}


	/**
	 * Only the back button and the create button have cases; any other registered id does nothing.
	 */
	@Event({R.id.title_back_img, R.id.tv_createhb, R.id.clear_img})
	private void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.title_back_img:
				finish();
				break;
			case R.id.tv_createhb:
				sendBonus();
				break;
		}
	}


	/******************************************************************************
	 *                                红包发放
	 *******************************************************************************/
	private void sendBonus() {
		// Both inputs are trimmed so surrounding spaces do not make isValidInt fail.
		String sendNum = et_hbxiaofei.getText().toString().trim();
		String limitNum = et_hbbegintime.getText().toString().trim();

		// Checks run in order and stop at the first failure with one toast: empty, not an int, not
		// positive, first for the issue count and then for the limit. For example, sendNum "5"
		// with limitNum "0" passes five checks and stops at the limit-not-zero message.
		if (TextUtils.isEmpty(sendNum)) {
			ToastUtil.show(getApplicationContext(), "发行量不能为空");
		} else if (!isValidInt(sendNum)) {
			ToastUtil.show(getApplicationContext(), "发行量格式不正确");
		} else if (Integer.parseInt(sendNum) <= 0) {
			ToastUtil.show(getApplicationContext(), "发行量不能为0");
		} else if (TextUtils.isEmpty(limitNum)) {
			ToastUtil.show(getApplicationContext(), "每人限量不能为空");
		} else if (!isValidInt(limitNum)) {
			ToastUtil.show(getApplicationContext(), "每人限量格式不正确");
		} else if (Integer.parseInt(limitNum) <= 0) {
			ToastUtil.show(getApplicationContext(), "每人限量不能为0");
		} else if (recycleAdapter == null) {
			ToastUtil.show(getApplicationContext(), "小区列表尚未加载");
		} else {
			mloadingDialog.show();
			// The area sent is the ids of the ticked districts, comma-separated. builderDistrict
			// ticks the first entry.
			String area = "";
			for (Districtbean districtbean : recycleAdapter.getAllData())
				if (districtbean.isSeleted()) area += (area.isEmpty() ? "" : ",") + districtbean.getId();
			// The promotion id is taken from the JSON the launching screen put in the "json"
			// extra.
			JsonData jsonData = JsonData.create(getIntent().getStringExtra("json"));

			RequestParams params = new RequestParams();
			params.put("userId", mUserId);
			params.put("promotionId", jsonData.optString("id"));
			params.put("area", area);//所属社区ID
			params.put("useType", useType);//使用类型
			params.put("sendNum", sendNum);
			params.put("limitNum", limitNum);

			String url = HttpConfig.httpHost + HttpConfig.my_bonus_send;
			NetWorkUtils.getInstance().onPostNetWorkRunPressed(MyHBSendActy.this, url,
					params, new AsyncHttpResponseHandler() {


						@Override
						public void onSuccess(int i, Header[] headers, byte[] bytes) {
							String json = new String(bytes);
							JsonData jsonData = JsonData.create(json);
							// Codes 20202 and 40409 get fixed failure messages, and any other
							// non-zero code is shown as its number.
							switch (jsonData.optInt("code")) {
								case 0:
									// Saved user name and password are used to reload user info
									// only when both are non-empty.
									SharedPreferences sharedPreferences = ApplicationUtil.getSharedPreferences();
									String userName = sharedPreferences.getString("USERNAME", null);
									String userPass = sharedPreferences.getString("PASSWORD", null);
									if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPass)) {
										LonginUtil.getInstance(MyHBSendActy.this)
												.loadUserInfo(userName, userPass, "");
									}
									ToastUtil.show(getApplicationContext(), "红包发放成功");
									// The response JSON replaces the "json" extra on the launching
									// intent and is returned with RESULT_OK.
									Intent intent = getIntent();
									intent.putExtra("json", json);
									setResult(RESULT_OK, intent);
									finish();
									break;
								case 20202:
									ToastUtil.show(getApplicationContext(), "发放失败，红包余额不不足");
									break;
								case 40409:
									ToastUtil.show(getApplicationContext(), "发放失败，红包活动不存在");
									break;
								default:
									ToastUtil.show(getApplicationContext(), "发放失败:" + jsonData.optInt("code"));
									break;
							}
							// Runs after every branch, including success where finish() has
							// already been called.
							mloadingDialog.dismiss();

						}

						@Override
						public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
							ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
							mloadingDialog.dismiss();
						}
					}
			);
		}
	}

	/**
	 * Accepts exactly what Integer.parseInt accepts: an optional sign and decimal digits within
	 * int range. "1.5" and "3000000000" return false, while "-3" passes here and is then rejected
	 * by the positive check.
	 */
	private static boolean isValidInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/******************************************************************************
	 *                                加载小区列表
	 *******************************************************************************/
	private void loadDistrict() {
		// The listener is set before the request, so the use type can be changed while districts
		// load.
		mRadioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.radiobutton01:
						useType = 1;
						break;
					case R.id.radiobutton02:
						useType = 2;
						break;
					case R.id.radiobutton03:
						useType = 3;
						break;
					default:
						break;
				}
			}
		});
		String url = HttpConfig.httpHost + HttpConfig.chioce_neig;
		NetWorkUtils.getInstance().onPostNetWorkRunPressed(MyHBSendActy.this, url,
				null, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String data = new String(bytes);
						// Expects a "data" array in the response; each element becomes one
						// district.
						ArrayList<JsonData> datas = JsonData.create(data).optJson("data").toArrayList();

						builderDistrict(datas);
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						// Only a toast on failure; recycleAdapter stays null, so sending stays
						// blocked.
						ToastUtil.show(getApplicationContext(), "获取小区列表数据失败");
					}
				}
		);

	}

	/*******************************************************************************
	 * 收集地址列表
	 ***********************************************************************************/

	private void builderDistrict(ArrayList<JsonData> datas) {
		ArrayList<Districtbean> arrayList = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			Gson gson = new Gson();
			// Gson maps each element onto Districtbean by field name.
			Districtbean districtbean = gson.fromJson(datas.get(i).toString(), Districtbean.class);
			// Only the first district is preselected; an empty response yields an empty grid and
			// an empty area string.
			if (i == 0) {
				districtbean.setSeleted(true);
			}
			arrayList.add(districtbean);
		}
		recycleAdapter = new LifeGroud_RecyclerAdapter(MyHBSendActy.this, arrayList);
		// Districts are laid out four per row.
		pick_relview.setLayoutManager(new GridLayoutManager(MyHBSendActy.this, 4));
		pick_relview.setAdapter(recycleAdapter);
		pick_relview.setItemAnimator(new DefaultItemAnimator());
	}

}
