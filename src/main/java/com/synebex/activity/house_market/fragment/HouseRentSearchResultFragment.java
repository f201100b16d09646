/*
 * Shows rental search results and the filter header above them. When its view is created it posts
 * a request for search conditions and keeps the parsed result. It then waits for HouseResultAct to
 * call onSearch with a keyword, which posts a rental-list request and, on success, replaces the
 * list's adapter. Whether that request succeeds or fails, it tells the activity to stop its
 * refresh. Of the four filter headers, only the rent-money one reacts to clicks: it opens a popup
 * filled from the stored conditions.
 */
package com.synebex.activity.house_market.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.house_market.HouseResultAct;
import com.synebex.activity.house_market.adapter.RentHouseAdapter;
import com.synebex.activity.house_market.popupwindow.RentMoenyPopupWindow;
import com.synebex.base.BaseFragment;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.BaseModel;
import com.synebex.model.rental.RentHouseData;
import com.synebex.model.rental.SearchConditionData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.fragment_house_rent_search_result)
public class HouseRentSearchResultFragment extends BaseFragment implements HouseResultAct.OnSearchListner {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.rentType)
    TextView rentType;

    @ViewInject(R.id.rentMoney)
    TextView rentMoney;

    @ViewInject(R.id.roomType)
    TextView roomType;

    @ViewInject(R.id.area)
    TextView area;

    /**
     * Stays null until the condition request returns a successful model, so any reader has to
     * allow for null.
     */
    private SearchConditionData searchData;

    /**
     * Created on first use and then reused for every later tap.
     */
    RentMoenyPopupWindow rentMoenyPopupWindow = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout directly instead of calling the base class, then injects the
        // annotated views into this instance.
        View view = inflater.inflate(R.layout.fragment_house_rent_search_result, container, false);
        x.view().inject(this, view);
        loadSerarchConditionData();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the list never handles nested scrolling, whatever adapter it
        // holds.
        recyclerView.setNestedScrollingEnabled(false);
      }

    /**
     * Called by the hosting activity. Each call starts a new request, and whichever response
     * arrives replaces the list.
     */
    @Override
    public void onSearch(CharSequence search) {
        loadRentData(search);
    }

    private void loadSerarchConditionData() {
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        HttpUtils.addHeader(params);
        // Both requests send houseType "1", so the conditions and the results cover the same kind
        // of listing.
        params.add("houseType", "1");
        client.post(HttpConfig.HOUSE_SEARCH_CONDITION, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A null response or an unsuccessful model leaves searchData as it was.
                if (response != null) {
                    BaseModel baseModel = BaseModel.newIntance(response.toString());
                    if (baseModel.isSuccess()) {
                        searchData = baseModel.getData(SearchConditionData.class);
                    }
                }
            }
        });
    }

    /**
     * The search text must not be null, because toString() is called on it to build the keyWord
     * parameter.
     */
    private void loadRentData(CharSequence search) {
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        HttpUtils.addHeader(params);
        params.add("houseType", "1");
        params.add("keyWord", search.toString());
        client.post(HttpConfig.HOUSE_RENTAL_LIST, params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                super.onFinish();
                FragmentActivity activity=getActivity();
                // Checks the type before casting. A detached fragment returns null here, and the
                // instanceof test rejects that too.
                if(activity!=null && activity instanceof HouseResultAct){
                    HouseResultAct houser= (HouseResultAct) activity;
                    houser.finishRefresh();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null) {
                    BaseModel baseModel = BaseModel.newIntance(response.toString());
                    if (baseModel.isSuccess()) {
                        RentHouseData data = baseModel.getData(RentHouseData.class);
                        // Each successful search puts in a new adapter built from the returned
                        // list, dropping the earlier results.
                        recyclerView.setAdapter(new RentHouseAdapter(data.getList()));
                    }
                }
            }
        });
    }

    /**
     * xUtils sends clicks from all four filter headers to this one method, which tells them apart
     * by view id.
     */
    @Event({R.id.rentType, R.id.rentMoney, R.id.roomType, R.id.area})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rentType: {
                break;
            }
            case R.id.rentMoney: {
                showRentMoney();
                break;
            }
            case R.id.roomType: {
                break;
            }
            case R.id.area: {
                break;
            }
        }
    }

    private void showRentMoney() {
        if (rentMoenyPopupWindow == null) {
            rentMoenyPopupWindow = new RentMoenyPopupWindow();
        }
        // The popup is shown anchored to the rent-money header, before any list data is handed to
        // it.
        rentMoenyPopupWindow.showSearhView(getActivity(), rentMoney);
        // 搜索条件可能尚未加载完成
        if (searchData != null) {
            rentMoenyPopupWindow.updateList(searchData.getRentPriceList());
        }
    }
}
