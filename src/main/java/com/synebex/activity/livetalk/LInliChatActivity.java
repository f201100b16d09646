/*
 * Lists live topic talks under a rotating banner. onCreate finds the banner fragment, sets the
 * title and starts two asynchronous POST requests with the shared client and headers. One request
 * fetches banners and the other fetches the talk list behind a loading dialog, which endLoading
 * closes on success and on both failure paths. Each reply is used only when its "code" field is
 * "0". Banner replies become a padded ring of ImageViews for the looping pager, whose clicks open
 * UserAgreementAct; list replies become LinliListInfoModel rows handed to LinliListAdater with the
 * user id, name, avatar and token read from shared preferences.
 */
package com.synebex.activity.livetalk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.adapter.LinliListAdater;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.IndexPictrue;
import com.synebex.model.LinliListInfoModel;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.CycleViewPagerAct;
import com.synebex.utils.ViewFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.linli_chat_layout)
public class LInliChatActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    ///广告栏数据
    private List<IndexPictrue> infos;
    /**
     * These are the banner pages as handed to the pager. When there is at least one banner, this
     * list has one more entry at each end than infos.
     */
    private List<ImageView> views;
    private CycleViewPagerAct cycleViewPagerAct;


    /**
     * Talk rows from the last reply whose code was "0"; a reply with any other code leaves this
     * list unchanged.
     */
    private List<LinliListInfoModel> list;
    @ViewInject(R.id.linli_chat_listview)
    private ListView listView;
    private LinliListAdater linliListAdater;
    private static final String TAG = "rrrrrrrr";

    /**
     * User details read in onCreate and passed to each LinliListAdater built in the list callback.
     */
    private String usrid;
    private String username;
    private String userportraiture;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager fragment is looked up in this screen's layout, not created here. The banner
        // callback calls it directly, so it has to be found at this point.
        cycleViewPagerAct = (CycleViewPagerAct) getSupportFragmentManager().findFragmentById(R.id.linli_chat_fragment);
        ApplicationUtil.configImageLoader(this);
        title_tv.setText("话题直播");
        title_middle_tv.setVisibility(View.GONE);
        // Both requests only start here; their replies come back later through the handlers below.
        getBanners();
        getListDatas();

        // These four values feed the list adapter, which is built only when the list reply is
        // handled.
        SharedPreferences mSharedPreferences = ApplicationUtil.getSharedPreferences();
        usrid = mSharedPreferences.getString("userid", null);
        username = mSharedPreferences.getString("username", null);
        userportraiture = mSharedPreferences.getString("avatar", null);
        token = mSharedPreferences.getString("token", null);
    }


    @Event({R.id.title_back_img})
    private void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    private void getBanners() {
        String url = HttpConfig.chat_banners;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        HttpUtils.addHeader(params);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("llllllllllll----", response + "");
                try {
                    String code = response.getString("code");
                    // Both lists are replaced on every successful reply. A non-zero code therefore
                    // leaves them empty and does not touch the pager.
                    infos = new ArrayList<>();
                    views = new ArrayList<ImageView>();
                    if (code.equalsIgnoreCase("0")) {
                        JSONArray banners = response.getJSONArray("data");
                        // Each banner needs "image", "type" and "arg". A missing key throws
                        // JSONException, and the rest of the reply is dropped before the pager is
                        // set.
                        for (int i = 0; i < banners.length(); i++) {
                            JSONObject bannerObj = banners.getJSONObject(i);
                            IndexPictrue pictrue = new IndexPictrue();
                            pictrue.setUrl(bannerObj.getString("image"));
                            pictrue.setType(bannerObj.getString("type"));
                            pictrue.setArg(bannerObj.getString("arg"));
                            infos.add(pictrue);
                        }

                        if (infos.size() > 0) {
                            // The ring starts with a copy of the last banner and ends with a copy
                            // of the first so the pager can wrap. For banners A, B, C the views
                            // are C, A, B, C, A: five pages for three banners.
                            views.add(ViewFactory.getImageView(LInliChatActivity.this, infos.get(infos.size() - 1).getUrl()));
                            for (int j = 0; j < infos.size(); j++) {
                                views.add(ViewFactory.getImageView(LInliChatActivity.this, infos.get(j).getUrl()));
                            }
                            views.add(ViewFactory.getImageView(LInliChatActivity.this, infos.get(0).getUrl()));
                            // Looping is turned on before setData, and the click listener below
                            // checks isLoop() before it offsets positions.
                            cycleViewPagerAct.setLoop(true);
                            cycleViewPagerAct.setData(views, infos, mAdCycleViewListener);
                            //设置轮播
                            cycleViewPagerAct.setWheel(true);

                            //设置轮播时间
                            cycleViewPagerAct.setTime(5000);
                            //设置圆点指示图标组居中显示
                            cycleViewPagerAct.setIndicatorCenter();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }

    /**
     * Maps a banner click back to its entry in infos and opens UserAgreementAct for types "5" and
     * "4". Other types, and any click while looping is off, do nothing.
     */
    private CycleViewPagerAct.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerAct.ImageCycleViewListener() {

        Intent intent;
        Bundle bundle;

        @Override
        public void onImageClick(IndexPictrue info, int position, View imageView) {
            // With looping on, the position is taken as one ahead of infos, matching the extra
            // page at the front of the ring. A click at position 1 reads infos.get(0).
            if (cycleViewPagerAct.isLoop()) {
                int index = position - 1;
                // Type "5" passes the banner's arg to the agreement screen as "userurl".
                if (infos.get(index).getType().equals("5")) {
                    intent = new Intent(LInliChatActivity.this, UserAgreementAct.class);
                    bundle = new Bundle();
                    bundle.putString("userurl", infos.get(index).getArg());
                    Log.e("-----", infos.get(index).getArg());
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (infos.get(index).getType().equals("4")) {
                    // Type "4" opens the same screen with an empty "userurl"; only the image
                    // address is logged.
                    intent = new Intent(LInliChatActivity.this, UserAgreementAct.class);
                    bundle = new Bundle();
                    bundle.putString("userurl", "");
                    Log.e("-----", infos.get(index).getUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

    };

    /**
     * Fetches the talk list behind the loading dialog. Every response path below calls endLoading,
     * so the dialog is closed on success and on both kinds of failure.
     */
    private void getListDatas() {
        String url = HttpConfig.chat_list;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        HttpUtils.addHeader(params);
        showPopDialog();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                endLoading(response);
                Log.e(TAG, response + "");
                try {
                    String code = response.getString("code");
                    // Rows are read only from data.list when code is "0". A missing field throws
                    // and stops the loop, so only the rows before it reach the adapter.
                    if (code.equalsIgnoreCase("0")) {
                        list = new ArrayList<>();
                        JSONObject dataObj = response.getJSONObject("data");
                        JSONArray listArray = dataObj.getJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            JSONObject listObj = listArray.getJSONObject(i);
                            LinliListInfoModel model = new LinliListInfoModel();
                            model.setId(listObj.getString("id"));
                            model.setImgUrl(listObj.getString("imgUrl"));
                            model.setTitle(listObj.getString("title"));
                            model.setStatus(listObj.getString("status"));
                            model.setSpeakerUid(listObj.getString("speakerUid"));
                            model.setSpeakerName(listObj.getString("speakerName"));
                            model.setBeginTime(listObj.getString("beginTime"));
                            list.add(model);
                            // The adapter gets the user id, name, avatar and token read in
                            // onCreate. Because setAdapter runs inside the loop, the last pass
                            // shows every row.
                            linliListAdater = new LinliListAdater(LInliChatActivity.this, list, usrid, username, userportraiture, token);
                            listView.setAdapter(linliListAdater);
                            ApplicationUtil.setListViewHeight(listView);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // endLoading is given an empty JSONObject because this failure path has only a
                // text body.
                endLoading(new JSONObject());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This is the same handling for failures that carry a JSON error body; that body
                // is not passed on.
                endLoading(new JSONObject());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart matches the one in onPageEnd, so Umeng can pair the
        // two calls.
        MobclickAgent.onPageStart("LInliChatActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LInliChatActivity");
        MobclickAgent.onPause(this);

    }
}
