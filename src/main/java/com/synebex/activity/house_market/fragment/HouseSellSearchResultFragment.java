/*
 * Shows the result list of a second-hand house search for HouseResultAct, which calls onSearch
 * with the typed text. Each search posts the search word and a fixed type filter to the house list
 * address. When the reply finishes, whatever its outcome, the host activity is told to stop its
 * refresh indicator. On a successful reply, a new SellHouseAdapter built from the returned list
 * replaces the RecyclerView's adapter.
 */
package com.synebex.activity.house_market.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synebex.R;
import com.synebex.activity.house_market.HouseResultAct;
import com.synebex.activity.house_market.adapter.SellHouseAdapter;
import com.synebex.base.BaseFragment;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.BaseModel;
import com.synebex.model.rental.SellHouseData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 二手房查询列表
 */
public class HouseSellSearchResultFragment extends BaseFragment implements HouseResultAct.OnSearchListner {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_sell_search_result, container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turns off nested scrolling each time the fragment starts, so the list scrolls with its
        // enclosing scroll container instead of on its own. The view is already injected by this
        // point.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onSearch(CharSequence search) {
        loadRentData(search);
    }

    /**
     * 加载租房数据
     *
     * @param search
     */
    private void loadRentData(CharSequence search) {
        // Headers go in through addHeader, then the type filter and the search word are added.
        final AsyncHttpClient httpClient = HttpUtils.getClient();
        final RequestParams param = new RequestParams();
        HttpUtils.addHeader(param);
        // The type filter is fixed at "2" for each request, and only the keyword changes from one
        // search to the next.
        param.add("houseType", "2");
        param.add("keyWord", search.toString());
        httpClient.post(HttpConfig.HOUSE_RENTAL_LIST, param,
                new JsonHttpResponseHandler() {
                    // onFinish runs after both success and failure, so the host's refresh
                    // indicator always stops. The activity check covers a fragment that is no
                    // longer attached, or a host of another type.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof HouseResultAct) {
                            HouseResultAct houser = (HouseResultAct) activity;
                            houser.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (response != null) {
                            BaseModel baseModel = BaseModel.newIntance(response.toString());
                            // A reply that is not marked as a success leaves the previously shown
                            // list in place.
                            if (baseModel.isSuccess()) {
                                SellHouseData sellHouseData = baseModel.getData(SellHouseData.class);
                                // Each successful search builds a new adapter rather than updating
                                // the old one, so earlier results are fully replaced.
                                recyclerView.setAdapter(new SellHouseAdapter(sellHouseData.getList()));
                            }
                        }
                    }
                });
    }
}
