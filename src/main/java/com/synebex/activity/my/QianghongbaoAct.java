/*
 * Shows a paged list loaded 20 items at a time from the user_Promotion_lists endpoint for the
 * stored user. onCreate reads the user id, adds a header and a load-more footer, attaches the
 * adapter over mArrayList and requests page 1. The load-more container requests each later page
 * through onLoadMore. Every response's data.list is appended to mArrayList, so pages build up in
 * one list shared with the adapter, and mPage tracks the last page requested.
 */
package com.synebex.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.adapter.HomeQianghbAdater;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastUtil;
import com.synebex.view.LoadMoreFooterView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.home_qianghb_act)
public class QianghongbaoAct extends BaseActivity implements LoadMoreHandler {
    @ViewInject(R.id.lv_bonus_in_list)
    private ListView mBonusInlistView;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;// 加载更多
   @ViewInject(R.id.im_qhbban) private ImageView im_qhbban;
    private HomeQianghbAdater mAdapter;
    /**
     * Backs the adapter directly; loadData appends to it and never clears it, so the list grows
     * page by page.
     */
    ArrayList<JsonData> mArrayList = new ArrayList<JsonData>();
    /**
     * Sent as userId with every page request; onCreate reads it from the stored login.
     */
    String mUserId = null;
    /**
     * Page counter starting at 1; onLoadMore advances it and a failed request sets it back.
     */
    private int mPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no userid is stored, and that empty value is still
        // sent with each request.
        mUserId = ApplicationUtil.getSharedPreferences().getString("userid", "");
        // The header is added before init calls setAdapter, because ListView on older Android
        // versions rejects headers added after the adapter.
        addHeadView();
        addMoreFootView();
        init();
        loadData(mPage);
    }
    @Event({R.id.title_back_img})
    private void onClick(View v){
        Bundle bundle =new Bundle();
        switch (v.getId()) {

            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * add header layout
     */
    private void addHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.home_qianghb_head, null);
        mBonusInlistView.addHeaderView(headView);
    }

    /**
     * add more foot view
     */
    private void addMoreFootView() {
        final LoadMoreFooterView footView = new LoadMoreFooterView(this);
        loadMoreListViewContainer.setLoadMoreView(footView);
        loadMoreListViewContainer.setLoadMoreUIHandler(footView);
        // Registers this activity so the container calls onLoadMore when the footer is reached.
        loadMoreListViewContainer.setLoadMoreHandler(this);
    }

    /**
     * init view
     */

    private void init() {
        title_middle_tv.setVisibility(View.GONE);
        title_tv.setText("抢红包");
        mAdapter = new HomeQianghbAdater(this,mArrayList);

        mBonusInlistView.setAdapter(mAdapter);

        mBonusInlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header counts in the position, so the first data row reports 1, not 0.
                Toast.makeText(QianghongbaoAct.this, position+"", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 网络数据
     */
    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.put("userId", mUserId);
        // Fixed page size of 20; page is the value passed in, so a retried page resends the same
        // number.
        params.put("pageSize", 20);
        params.put("page", page);
        String url = HttpConfig.httpHost + HttpConfig.user_Promotion_lists;
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                //由字节转字符串
                String json = new String(bytes);
                //由String转JsonData
                JsonData data = JsonData.create(json);
                //取出data字段
                JsonData dataData = data.optJson("data");
                //取出list字段
                JsonData jsonArray = dataData.optJson("list");
                //转成ArrayList
                final ArrayList<JsonData> arrayList = jsonArray.toArrayList();
                // An empty page tells the container there is nothing more to load. Any non-empty
                // page, even one shorter than 20, keeps loading enabled, so the last real page is
                // followed by one more request that comes back empty.
                if (arrayList.size() <= 0) {
                    /**
                     * no more data
                     **/
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } else {
                    //不为空
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // New rows go after the existing ones, and the adapter is told to redraw.
                mArrayList.addAll(arrayList);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.show(QianghongbaoAct.this, "网络不给力,数据获取失败");
                // Step the counter back so the failed page is requested again, and end the loading state.
                mPage = page - 1;
                // Unlike an empty page, a failure leaves loading enabled so the user can scroll
                // again to retry.
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
    }
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // The counter advances before the request, and onFailure steps it back.
        mPage++;
        // Example: after page 1 the counter is 1. A scroll makes it 2 and requests page 2; if that
        // fails, onFailure sets it to 1, and the next scroll requests page 2 again.
        loadData(mPage);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The paired MobclickAgent calls report this screen's start and end to Umeng analytics.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
