/*
 * Shows one type of the current user's favorites in a paged list. A row can be removed after
 * confirmation, and tapping a row that is still valid opens a detail screen. The type comes from
 * the fragment arguments and is sent with every list and delete request. The user id is read from
 * shared preferences in onCreate, before onCreateView loads page 1. Each page from a GET request
 * is added to mArrayList, and the adapter's list is cleared and refilled from it after every
 * change; row holders report delete taps through mHandler.
 */
package com.synebex.fragment.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.dialog.CustomNormalDialog;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastUtil;
import com.synebex.view.LoadMoreFooterView;
import com.synebex.viewholder.MyFavoritesViewHolder;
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

/**
 * 我的收藏
 */
@ContentView(R.layout.fragment_my_favorites_layout)
public class MyFavoritesFragment extends Fragment implements LoadMoreHandler {
    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;   //点击加载更多
    @ViewInject(R.id.lv_favorites_list)
    private ListView mFavoriteslistView;
    /**
     * Master list in display order; row positions from holders index into it, and the adapter list
     * is copied from it after each change.
     */
    ArrayList<JsonData> mArrayList = new ArrayList<>();
    String mUserId = null;
    /**
     * Page last requested; it starts at 1, and only onLoadMore raises it.
     */
    private int mPage = 1;
    private ListViewDataAdapter<JsonData> mAdapter;
    /**
     * Favorite type sent on every request; onCreate reads it from the arguments, which overrides
     * the value set by the constructor.
     */
    private int mType = 0;

    public MyFavoritesFragment(int type) {
        mType = type;
        // Kept in the arguments too, for the instance the system makes again after a restart.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * The system uses this constructor to recreate the fragment; the type then comes only from the
     * arguments.
     */
    public MyFavoritesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        initView();
        init();
        // Runs after init, so mAdapter exists by the time the response arrives.
        loadData(mPage);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments holding a "type" key, as the one-argument constructor sets; the user id
        // is read here, before the first request in onCreateView.
        mType = getArguments().getInt("type");
        mUserId = ApplicationUtil.getSharedPreferences().getString("userid", "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The row holders' handler is static and shared by every tab; the tab shown again takes it back.
        if (!hidden) new MyFavoritesViewHolder().setObject(mHandler);
    }

    private void initView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_emptyview_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mFavoriteslistView.getParent()).addView(emptyView);
        // ListView shows the empty view whenever the adapter holds no rows.
        mFavoriteslistView.setEmptyView(emptyView);
        LoadMoreFooterView moreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreListViewContainer.setLoadMoreView(moreFooterView);
        loadMoreListViewContainer.setLoadMoreUIHandler(moreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(this);
    }

    private void init() {
        mAdapter = new ListViewDataAdapter<>();
        MyFavoritesViewHolder holder = new MyFavoritesViewHolder();
        // This holder instance only passes mHandler on and supplies its class; the adapter builds
        // its own holders from that class.
        holder.setObject(mHandler);
        mAdapter.setViewHolderClass(this, holder.getClass());
        mFavoriteslistView.setAdapter(mAdapter);
    }

    /**
     * Every message opens the confirm dialog, whatever its what. arg1 is the row position and obj
     * the row's JsonData, so obj must be a JsonData.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final int position = msg.arg1;
            final JsonData itemData = (JsonData) msg.obj;
            CustomNormalDialog.Builder customBuilder = new CustomNormalDialog.Builder(getActivity());
            customBuilder.setMessage("请说明取消原因");
            customBuilder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The row is removed locally before the request is sent, and neither
                            // response callback changes the list.
                            mArrayList.remove(position);
                            mAdapter.getDataList().clear();
                            mAdapter.getDataList().addAll(mArrayList);
                            mAdapter.notifyDataSetChanged();

                            RequestParams params = new RequestParams();
                            params.put("userId", mUserId);
                            params.put("id", itemData.optString("id"));
                            params.put("type", mType);
                            System.out.println("------>"+itemData.optString("id"));
                            System.out.println("------>type:"+mType);
                            System.out.println("------>mUserId:"+mUserId);
                            String url = HttpConfig.httpHost + HttpConfig.my_favorites_delete;
                            // Sent as a GET carrying the user id, the row's id and this fragment's
                            // type.
                            NetWorkUtils.getInstance().onGetNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String json = new String(responseBody);
                                    System.out.println("---->"+json);
                                    JsonData jsonData = JsonData.create(new String(responseBody));
                                    // Code 0 shows the server's msg; any other code shows a fixed
                                    // failure message.
                                    switch (jsonData.optInt("code")){
                                        case 0:
                                            ToastUtil.show(getActivity(), jsonData.optString("msg"));
                                            break;
                                        default:
                                            ToastUtil.show(getActivity(), "发布删除失败");
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                                }
                            });
                        }
                    });
            customBuilder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            customBuilder.create().show();
        }
    };

    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.put("type", mType);
        params.put("userId", mUserId);
        params.put("pageSize", 20);
        params.put("page", page);
        String url = HttpConfig.httpHost + HttpConfig.my_favorites_collect;
        NetWorkUtils.getInstance().onGetNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                JsonData jsonData = JsonData.create(json);
                // Rows are the array held directly under data.
                JsonData jsonData1 = jsonData.optJson("data");
                ArrayList<JsonData> arrayList = jsonData1.toArrayList();
                // An empty page stops further loading; a non-empty page leaves the footer able to
                // load again.
                if (arrayList.size() <= 0) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // Each page is added to the end; nothing in this method clears mArrayList first.
                for (JsonData itemData : arrayList) {
                    mArrayList.add(itemData);
                }
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mArrayList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                // Step the counter back so the failed page is requested again, and end the loading state.
                mPage = page - 1;
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
        mFavoriteslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter list mirrors mArrayList, so position maps straight to a row.
                JsonData jsonData = mAdapter.getItem(position);
                // isFail equal to 0 marks the favorite as expired. Only a row with another value
                // opens the detail screen: for example, isFail 1 opens ComDetailAct with that
                // row's plateId and id.
                boolean isFail = jsonData.optInt("isFail")==0?true:false;
                if (isFail){
                    ToastUtil.show(getActivity(), "对不起，收藏已失效");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ComDetailAct.class); //列表点击后的详情页面
                    intent.putExtra("plateId", jsonData.optInt("plateId"));
                    intent.putExtra("id", jsonData.optString("id"));
                    getActivity().startActivity(intent);
                }

            }
        });
    }

    /**
     * Example: after page 1, scrolling to the footer asks for page 2; if that fails, mPage returns
     * to 1, so the next scroll asks for page 2 again.
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        mPage += 1;
        loadData(mPage);
    }
}
