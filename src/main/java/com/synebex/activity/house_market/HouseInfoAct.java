/*
 * Shows the details of one house listing, for rent or for sale, chosen by which serializable extra
 * the static view methods put in the launch intent. On creation it reads both extras, posts the
 * listing's id to the rental detail endpoint, and on a successful reply swaps a rent or sell
 * fragment into the container, built from the freshly parsed item. The two item fields are shared
 * state: they pick the id, the fragment type and the phone number used by the call and message
 * buttons. The share, favorites and service controls are hidden at start.
 */
package com.synebex.activity.house_market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.house_market.fragment.HouseRentFragment;
import com.synebex.activity.house_market.fragment.HouseSellFragment;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.BaseModel;
import com.synebex.model.rental.RentHouseData;
import com.synebex.model.rental.SellHouseData;
import com.synebex.utils.ToastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_house_info)
public class HouseInfoAct extends BaseActivity {
    /**
     * Intent extra keys; each view method sets only one of them, and onCreate reads both.
     */
    static final String KEY_SELL_DATA = "key_sell_data";
    static final String KEY_RENT_DATA = "key_rent_data";

    /**
     * Starts the screen for a rental listing; a null context or item makes it return without
     * starting anything.
     */
    public static void view(Context context, RentHouseData.RentHouseItem rentHouseItem) {
        if (context == null || rentHouseItem == null) return;
        context.startActivity(new Intent(context, HouseInfoAct.class).putExtra(KEY_RENT_DATA, rentHouseItem));
    }

    public static void view(Context context, SellHouseData.SellHouseItem sellHouseItem) {
        if (context == null || sellHouseItem == null) return;
        context.startActivity(new Intent(context, HouseInfoAct.class).putExtra(KEY_SELL_DATA, sellHouseItem));
    }

    @ViewInject(R.id.title_back_img)
    ImageView title_back_img;
    @ViewInject(R.id.container)
    FrameLayout container;
    @ViewInject(R.id.share)
    ImageView share;
    @ViewInject(R.id.favorites)
    ImageView favorites;

    @ViewInject(R.id.service)
    LinearLayout service;
    @ViewInject(R.id.phone)
    LinearLayout phone;
    @ViewInject(R.id.msg)
    LinearLayout msg;

    /**
     * When the screen is opened through a view method, only one of these is non-null; that one is
     * replaced by the server's copy once the detail request succeeds.
     */
    SellHouseData.SellHouseItem sellHouseItem = null;
    RentHouseData.RentHouseItem rentHouseItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        x.view().inject(this);
        // A missing extra yields null, so the field for the other listing kind stays null.
        sellHouseItem = (SellHouseData.SellHouseItem) getIntent().getSerializableExtra(KEY_SELL_DATA);
        rentHouseItem = (RentHouseData.RentHouseItem) getIntent().getSerializableExtra(KEY_RENT_DATA);

        getHouseData();
        hiddentInvalidateFuction();
    }

    /**
     * hidden the function is invalidate
     */
    private void hiddentInvalidateFuction() {
        share.setVisibility(View.GONE);
        favorites.setVisibility(View.GONE);
        service.setVisibility(View.GONE);
    }

    private void getHouseData() {
        // The rent id is checked last, so it wins if both items are present; with neither item, or
        // an empty id, no request is sent and the container stays empty.
        String houseId = null;
        if (sellHouseItem != null)
            houseId = sellHouseItem.getId();
        if (rentHouseItem != null)
            houseId = rentHouseItem.getId();
        if (TextUtils.isEmpty(houseId)) return;

        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        HttpUtils.addHeader(params);
        params.add("id", houseId);
        // The reply arrives later on the handler's callback, after onCreate has returned.
        client.post(HttpConfig.HOUSE_RENTAL_DETAIL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                BaseModel baseModel = BaseModel.newIntance(response.toString());
                // A reply that isn't marked as a success is ignored, leaving the container empty.
                if (baseModel.isSuccess()) {
                    // The sell case is tested first; the listing kind decides which model class
                    // the data is parsed into and which fragment is shown.
                    if (sellHouseItem != null) {
                        sellHouseItem = baseModel.getData(SellHouseData.SellHouseItem.class);
                        // commitAllowingStateLoss lets the fragment be swapped in even if the
                        // activity state has already been saved when the reply arrives, where
                        // commit would throw.
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, HouseSellFragment.newInstance(sellHouseItem)).commitAllowingStateLoss();
                    } else if (rentHouseItem != null) {
                        rentHouseItem = baseModel.getData(RentHouseData.RentHouseItem.class);
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, HouseRentFragment.newInstance(rentHouseItem)).commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures reported to this callback show a long toast, using the application
                // context from x.app().
                Toast.makeText(x.app(), "操作失败。", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Share, favorites and service are bound here but have no case below, so taps on them do
     * nothing.
     */
    @Event({R.id.title_back_img, R.id.phone, R.id.msg, R.id.share, R.id.favorites, R.id.service})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                //退出当前的activity界面。
                finish();
                break;
            case R.id.phone:
                //拨打当前的电话
                String phone = getTel();
                if (!TextUtils.isEmpty(phone)) {
                    try {
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                        // rather than placing the call; if starting it throws, for example because
                        // no app handles it, a toast is shown.
                        Intent telIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
                        startActivity(telIntent);
                    } catch (Exception e) {
                        ToastManager.makeToast(this, "打开拨号页面失败。");
                    }
                }
                break;
            case R.id.msg:
                //发送短信。
                String phoneAfter = getTel();
                if (!TextUtils.isEmpty(phoneAfter)) {
                    try {
                        // An smsto: URI opens a message editor addressed to the number.
                        Intent telIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phoneAfter));
                        startActivity(telIntent);
                    } catch (Exception e) {
                        ToastManager.makeToast(this, "打开短信编辑页面失败。");
                    }
                }
                break;
        }
    }

    /**
     * Returns the sell listing's number when both items exist, otherwise the rent one, or null
     * when neither item is set.
     */
    @Nullable
    private String getTel() {
        String phone = null;
        if (sellHouseItem != null) {
            phone = sellHouseItem.getTel();
        } else if (rentHouseItem != null) {
            phone = rentHouseItem.getTel();
        }
        return phone;
    }
}
