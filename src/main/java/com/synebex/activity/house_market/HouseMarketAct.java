/*
 * The house market home screen, showing a short rental list, a short sale list and a search field.
 * onCreate hides both sections; the first onStart fires two list requests, type "1" for rent and
 * "2" for sale, and each successful reply reveals its section and fills its RecyclerView with an
 * adapter over the returned items. Taps open HouseResultAct with a type, show a search popup that
 * is reused across taps, open PubSelectAct, or close the screen.
 */
package com.synebex.activity.house_market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.house_market.adapter.RentHouseAdapter;
import com.synebex.activity.house_market.adapter.SellHouseAdapter;
import com.synebex.activity.house_market.popupwindow.SearchPopupWindow;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.BaseModel;
import com.synebex.model.rental.RentHouseData;
import com.synebex.model.rental.SellHouseData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 租售
 */
@ContentView(R.layout.activity_house_market)
public class HouseMarketAct extends BaseActivity {
    @ViewInject(R.id.title_back_img)
    ImageView title_back_img;
    @ViewInject(R.id.title_middle_tv)
    TextView title_middle_tv;
    @ViewInject(R.id.morerent)
    TextView morerent;
    @ViewInject(R.id.moresell)
    TextView moresell;
    @ViewInject(R.id.rbrent)
    RadioButton rbrent;
    @ViewInject(R.id.rbsell)
    RadioButton rbsell;
    @ViewInject(R.id.etsearch)
    EditText etsearch;
    @ViewInject(R.id.search)
    TextView search;
    @ViewInject(R.id.rentHouseRecyclerView)
    RecyclerView rentHouseRecyclerView;
    @ViewInject(R.id.sellHouseRecyclerView)
    RecyclerView sellHouseRecyclerView;
    @ViewInject(R.id.llSearch)
    LinearLayout llSearch;
    @ViewInject(R.id.llRent)
    LinearLayout llRent;
    @ViewInject(R.id.llSell)
    LinearLayout llSell;

    private SearchPopupWindow popupWindow;

    /**
     * Log tag used by getRantalData.
     */
    private final String TAG = "Rantal";

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task come forward, with the
     * activities above it finished, instead of stacking a new one.
     */
    public static final void viewTop(Context context) {
        context.startActivity(new Intent(context, HouseMarketAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Both sections stay hidden until their own list request succeeds, so a failed or
        // unsuccessful reply leaves that section hidden.
        llRent.setVisibility(View.GONE);
        llSell.setVisibility(View.GONE);
        // Stops each RecyclerView from taking part in nested scrolling, so the list does not
        // scroll separately from a scrolling parent.
        rentHouseRecyclerView.setNestedScrollingEnabled(false);
        sellHouseRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Limits the list requests to the first onStart, so coming back from another screen does not
     * reload or rebuild the adapters.
     */
    boolean isFrst = true;

    @Override
    protected void onStart() {
        super.onStart();
        if (isFrst) {
            isFrst = false;
            // The two requests run in parallel, and either section may appear first.
            getRantalData("1");
            getRantalData("2");
        }
    }

    @Event({R.id.title_back_img, R.id.etsearch, R.id.search, R.id.morerent, R.id.moresell, R.id.title_middle_tv})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.etsearch:
                showSearchData();
                break;
            case R.id.search:
                // The type comes from the checked radio button, "1" for rent and "2" for sale; if
                // neither is checked, the tap does nothing.
                if (rbrent.isChecked()) {
                    HouseResultAct.search(view.getContext(), "1");
                } else if (rbsell.isChecked()) {
                    HouseResultAct.search(view.getContext(), "2");
                }
                break;
            case R.id.morerent:
                HouseResultAct.search(view.getContext(), "1");
                break;
            case R.id.moresell:
                HouseResultAct.search(view.getContext(), "2");
                break;
            case R.id.title_middle_tv:
                startActivity(new Intent(this, PubSelectAct.class));
                break;
        }
    }

    /**
     * The popup is created on the first tap and reused afterwards.
     */
    private void showSearchData() {
        if (popupWindow == null) {
            popupWindow = new SearchPopupWindow();
        }
        popupWindow.showSearhView(this, etsearch);
    }

    private void getRecommendSearch() {
    }


    /**
     * Asks for page 1 with a page size of 2, so each section is meant to preview at most two
     * listings.
     */
    private void getRantalData(final String houseType) {
        Log.i(TAG, "get the rantal data type：" + houseType);
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        HttpUtils.addHeader(params);
        params.add("houseType", houseType);
        params.add("page", "1");
        params.add("pageSize", "2");
        client.post(HttpConfig.HOUSE_RENTAL_LIST, params, new JsonHttpResponseHandler() {
            // The captured type picks the branch in onSuccess, which decides the section, the
            // model class and the adapter.
            String _houseType = houseType;

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // No onFailure is overridden, so network errors are silent and the section stays
                // hidden.
                BaseModel baseModel = BaseModel.newIntance(response.toString());
                if (baseModel.isSuccess()) {
                    // Any type other than "1" or "2" matches neither branch and changes nothing.
                    if ("1".equals(_houseType)) {
                        Log.i("houseType", "HOUSE_TYPE_RENT:houseType:" + _houseType);
                        llRent.setVisibility(View.VISIBLE);
                        RentHouseData rentHouseData = baseModel.getData(RentHouseData.class);
                        List<RentHouseData.RentHouseItem> rentHouseDataList = rentHouseData.getList();
                        rentHouseRecyclerView.setAdapter(new RentHouseAdapter(rentHouseDataList));
                    } else if ("2".equals(_houseType)) {
                        Log.i("houseType", "HOUSE_TYPE_SELL:houseType:" + _houseType);
                        llSell.setVisibility(View.VISIBLE);
                        SellHouseData sellHouseData = baseModel.getData(SellHouseData.class);
                        List<SellHouseData.SellHouseItem> sellHouseDataList = sellHouseData.getList();
                        sellHouseRecyclerView.setAdapter(new SellHouseAdapter(sellHouseDataList));
                    }
                }
            }
        });
    }
}
