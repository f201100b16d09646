/*
 * Shows a paged list of the user's bonus entries of type 1. onCreate reads the stored user id, and
 * onCreateView injects the views, sets up the empty view, footer and adapter, resets paging and
 * requests page 1. Each response's data.list rows are appended to mArrayList, and the adapter list
 * is rebuilt from it. The load-more container calls onLoadMore, which requests the next page, and
 * a failure steps the page counter back.
 */
package com.synebex.fragment.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastUtil;
import com.synebex.view.LoadMoreFooterView;
import com.synebex.viewholder.MyBonusInViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_bonus_in_layout)
public class MyBonusInFragment extends Fragment implements LoadMoreHandler {
    @ViewInject(R.id.lv_bonus_in_list)
    private ListView mBonusInlistView;
    private ListViewDataAdapter<JsonData> mAdapter;
    /**
     * Holds all rows loaded so far; the adapter list is rebuilt from it after every page.
     */
    ArrayList<JsonData> mArrayList = new ArrayList<>();
    String mUserId = null;

    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the @ViewInject fields that initView and init depend on, so it must come first.
        View v = x.view().inject(this, inflater, container);
        initView();
        init();
        // onCreateView can run again for the same instance, which keeps its fields. Resetting the
        // page and clearing the rows makes the reload start at page 1 without duplicating rows.
        mPage = 1;
        mArrayList.clear();
        loadData(mPage);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = ApplicationUtil.getSharedPreferences().getString("userid", "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        // Added beside the list so the list shows it while there are no rows; it starts hidden.
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.listview_emptyview_layout, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        empty.setVisibility(View.GONE);
        ((ViewGroup)mBonusInlistView.getParent()).addView(empty);
        mBonusInlistView.setEmptyView(empty);

        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        // This fragment receives the container's load-more calls through onLoadMore.
        loadMoreListViewContainer.setLoadMoreHandler(this);
    }

    private void init() {
        mAdapter = new ListViewDataAdapter<JsonData>();
        // Holders are built by the adapter from this class; they get no handler, so rows offer no
        // actions.
        mAdapter.setViewHolderClass(this, MyBonusInViewHolder.class);
        mBonusInlistView.setAdapter(mAdapter);
    }

    /**
     * Sends the user id, isUser, type 1, a page size of 20 and the page number by POST to the
     * bonus list endpoint.
     */
    private void loadData(final int page) {
        RequestParams params=new RequestParams();
        params.put("userId", mUserId);
        params.put("isUser", "1");
        params.put("type", 1);
        params.put("pageSize", 20);
        params.put("page", page);
        String url = HttpConfig.httpHost+HttpConfig.my_bonus_list;
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                JsonData data = JsonData.create(responseString);
                // Rows sit one level deeper than in a plain list, under data then list.
                JsonData dataJason = data.optJson("data").optJson("list");
                ArrayList<JsonData> arrayList = dataJason.toArrayList();

                // An empty page ends paging, and a non-empty one keeps it on. With 25 entries,
                // page 1 gives 20, page 2 gives 5, and page 3 returns empty and stops.
                if(arrayList.size()<=0) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }else{
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                mArrayList.addAll(arrayList);
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mArrayList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                // Step the counter back so the failed page is requested again, and end the loading state.
                mPage = page - 1;
                // Paging stays enabled so the same page can be requested again.
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });

        // A tap only prints the row to standard output; nothing opens.
        mBonusInlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                JsonData itemData = mAdapter.getItem(position);
                System.out.println("--->itemData:"+itemData.toString());
            }
        });
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Raises the counter before requesting, so loadData receives the next page number.
        ++mPage;
        loadData(mPage);
    }
}
