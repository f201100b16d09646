/*
 * Lists the user's property fee records and lets an unpaid one be opened for payment. onCreate
 * starts an asynchronous post for the records and binds items to the adapter; the response
 * replaces items and turns the server's status codes into the display strings "待缴" and "已缴".
 * Tapping an unpaid row starts TenementPaySumActy with that row's month and total. When it returns
 * OK with ispay "1", the row whose month matches the returned month is marked paid in place. The
 * title's right text opens TenementPaymentInfoActy.
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.adapter.TenementPaymentAdapter;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.TenementPaymentModel;
import com.synebex.utils.ToastManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TenementPaymentActy extends Activity {
    private ListView listview;
    /**
     * Shared with the adapter; after loading, each entry's Status holds the display string, not
     * the server code.
     */
    private List<TenementPaymentModel> items = new ArrayList<TenementPaymentModel>();
    private TenementPaymentAdapter adapter;

    private View.OnClickListener backclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // Shared by the back image and the title's right text, which are told apart by view
            // id; intent is only used for the right text.
            switch (view.getId()) {
                case R.id.title_back_img:
                    TenementPaymentActy.this.finish();
                    break;
                case R.id.title_right_tv:
                    intent.setClass(TenementPaymentActy.this, TenementPaymentInfoActy.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener itemClk = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Compares against the display string set in getPayinfo, so taps on paid rows do
            // nothing.
            if (items.get(i).Status.equals("待缴")) {
                Intent intent = new Intent();
                intent.setClass(TenementPaymentActy.this, TenementPaySumActy.class);
                Bundle bundle = new Bundle();
                // The month goes out as "yue" and comes back in the result under the same key,
                // which onActivityResult uses to find this row.
                bundle.putString("yue", items.get(i).month);
                bundle.putString("topay_je", items.get(i).total);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        }
    };
    private View.OnClickListener btn_payclk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_tenement_payment_layout);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(itemClk);
        ((ImageView) findViewById(R.id.title_back_img)).setOnClickListener(backclick);
        findViewById(R.id.title_right_tv).setOnClickListener(backclick);
        // The request is asynchronous, so the adapter created on the next lines is in place before
        // the response handler runs.
        getPayinfo(HttpConfig.userId, "4");
        adapter = new TenementPaymentAdapter(TenementPaymentActy.this, items);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                Bundle b = data.getExtras();
                // Only ispay "1" changes a row; the "0" sent by TenementPaySumActy's back button
                // leaves the list as it is.
                if (b.getString("ispay").equals("1")) {
                    String yuefen = b.getString("yue");
                    // Marks only the first row whose month matches; a month with no matching row
                    // changes nothing, though the adapter is still notified.
                    for (int i = 0; i < items.size(); i++) {
                        if (yuefen.equals(items.get(i).month)) {
                            items.get(i).Status = "已缴";
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    private boolean getPayinfo(String userId, String sellerId) {
        String url = "https://api.community.example/buyer/v2/Propertyfee.lists?";
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.add("token", HttpConfig.token);
        params.add("userId", userId);
        params.add("sellerId", sellerId);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String message = null;
                try {
                    String status = response.getString("status");
                    // Only "200" and "400" are acted on; any other status string leaves the list
                    // unchanged and shows nothing.
                    if (status.equalsIgnoreCase("200")) {
                        String str = response.getString("data");
                        TenementPaymentModel[] Datas = JSON.parseObject(str, new TypeReference<TenementPaymentModel[]>() {
                        });
                        // Clearing first means a repeated load replaces the list instead of adding
                        // duplicates.
                        items.clear();
                        for (int i = 0; i < Datas.length; i++) {
                            // Server status "0" means unpaid
                            if (Datas[i].Status.equals("0")) {
                                Datas[i].Status = "待缴";
                            } else {
                                // Any status other than "0" is shown as paid.
                                Datas[i].Status = "已缴";
                            }
                            items.add(Datas[i]);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (status.equalsIgnoreCase("400")) {
                        message = response.getString("msg");
                        ToastManager.makeToast(x.app(), message);
                    }
                } catch (JSONException e) {
                    // A missing status or data field shows the server's msg if present, or else
                    // the parse error text.
                    message = response.optString("msg", e.getMessage());
                    ToastManager.makeToast(x.app(), message);
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
        // Always true; the outcome is only known inside the handler.
        return true;
    }
}
