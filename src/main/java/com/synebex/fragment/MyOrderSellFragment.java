/*
 * Shows a paged list of orders from the ordersell_lists endpoint, keeping only rows whose status
 * is one of four codes. Tapping a row opens MyOrderDetailActivity with type "buyer". init connects
 * refresh and load-more to parmsDatesList and fires the first request. The response handler
 * replaces or appends to mList, advances mPage and saves mUnreadNum under the unread-order key. A
 * JSON-body failure shows a toast only while the fragment has an activity. isLoading and
 * isRefreshing tell stopRefresh which indicator to end.
 */
package com.synebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.MyOrderDetailActivity;
import com.synebex.activity.my.MyOrderInfo;
import com.synebex.adapter.MyOrderSellAdapter;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.pulltorefresh.XListView;
import com.synebex.utils.suwy.SharedPreXML;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_msg_order_layout)
public class MyOrderSellFragment extends Fragment{

	@ViewInject(R.id.msg_order_listview)
	private XListView mListview;
	private SharedPreXML sharePref;
	private MyOrderSellAdapter mAdapter;
	/**
	 * Shared with the adapter and changed in place by the response handler, so each change is
	 * followed by a notify call.
	 */
	private ArrayList<MyOrderInfo> mList;

	private boolean isRefreshing = false;
	private boolean isLoading = false;
	private int mPage = 1;
	/**
	 * A response with fewer than 10 raw entries ends paging.
	 */
	private int mPageSize = 10;
	/**
	 * Only ever assigned 0 in this class, so each successful page stores 0 under the unread-order
	 * key.
	 */
	private int mUnreadNum = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		sharePref = new SharedPreXML(getContext());
		mList = new ArrayList<>();
		mAdapter = new MyOrderSellAdapter(getActivity(), mList);
		mListview.setAdapter(mAdapter);
		// Load-more stays disabled until a full page arrives.
		mListview.setPullLoadEnable(false);
		mListview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onLoadMore() {
				isLoading = true;
				parmsDatesList();
			}

			@Override
			public void onRefresh() {
				isRefreshing = true;
				// A refresh restarts from page 1, and that response then replaces mList.
				mPage = 1;
				parmsDatesList();
			}
		});

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getContext(),MyOrderDetailActivity.class);
				// Subtracts one for the list's leading row; for example, row 1 reads mList index
				// 0.
				it.putExtra("id", mList.get(position-1).id);
				it.putExtra("type", "buyer");
				startActivity(it);
			}
		});
		parmsDatesList();
	}

	private void parmsDatesList() {
		String urlList = HttpConfig.httpHost + HttpConfig.ordersell_lists;
		AsyncHttpClient client = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		params.put("userId", HttpConfig.userId);
		params.put("page", mPage);
		params.put("pageSize", mPageSize);
		client.post(urlList, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("rrrrrrr", "response=" + response);
				stopRefresh();
				try {
					// getInt throws if code is missing or not numeric. The outer catch only logs
					// it, leaving the list and mPage unchanged.
					int code = response.getInt("code");
					try {
						if (code == 0) {
							if (mPage == 1) {
								mList.clear();
								mUnreadNum = 0;
							}
							// A missing or non-array data field gives null, which is treated as an
							// empty last page.
							JSONArray array = response.optJSONArray("data");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									int status = array.optJSONObject(i).optInt("status");
									// Unlike the buy list, only four codes are accepted here.
									// Dropped orders still count in the page-size check.
									if (status == 101 || status == 202 || status == 302 || status == 400) {
										MyOrderInfo info = new MyOrderInfo();
										info.id = array.optJSONObject(i).optString("id");
										info.status = array.optJSONObject(i).optInt("status");
										info.title = array.optJSONObject(i).optString("title");
										// sellerId and goodsId are read only for this list, and
										// become empty strings when absent.
										info.sellerId = array.optJSONObject(i).optString("sellerId");
										info.goodsId = array.optJSONObject(i).optString("goodsId");
										// Splits the comma-separated images string. An empty or
										// absent value yields one empty element.
										info.images = array.optJSONObject(i).optString("images").split(",");
										mList.add(info);
									}
								}
							}
							// For example, 10 entries keep load-more on, while 4 entries turn it
							// off.
							if (array == null || array.length() < mPageSize) {
								mListview.noneLoadMore();
								mListview.setPullLoadEnable(false);
							} else {
								mListview.setPullLoadEnable(true);
							}
							// Invalidated after page 1 because its rows replaced the old ones;
							// later pages only notify a change.
							if (mPage == 1) {
								mAdapter.notifyDataSetInvalidated();
							} else {
								mAdapter.notifyDataSetChanged();
							}
							// Advances only after a fully parsed page with code 0.
							mPage++;

							sharePref.setInt(HttpConfig.unreadordermsg, mUnreadNum);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(getActivity(), responseString, Toast.LENGTH_SHORT).show();
				stopRefresh();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Skips the toast when the fragment has no activity, but still stops the
				// indicators.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络不给力,数据获取失败", Toast.LENGTH_SHORT).show();
				}
				stopRefresh();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				stopRefresh();
			}
		});
	}
	/**
	 * 停止上拉加载和下拉刷新
	 */
	private void stopRefresh(){
		// Ends only the indicator whose flag is set and clears that flag, so a stray call is
		// harmless.
		if(mListview!=null){
			if(isLoading){
				mListview.stopLoadMore();
				isLoading = false;
			}
			if(isRefreshing){
				mListview.stopRefresh();
				isRefreshing = false;
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
}
