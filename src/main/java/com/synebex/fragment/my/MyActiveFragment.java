/*
 * Shows a paged list of the user's posts in one forum plate, or the activities the user joined
 * when the plate id is -1, and lets the user cancel an entry. onCreate reads the plate id and user
 * id, then onCreateView injects the views, sets up the empty view, load-more footer and adapter,
 * and requests page 1. Each page of 20 rows is appended to mArrayList, and the adapter's list is
 * rebuilt from it. Row holders post to mHandler, which asks for a cancel reason, drops the row
 * locally and sends the cancel request.
 */
package com.synebex.fragment.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.dialog.CustomEditedDialog;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastUtil;
import com.synebex.view.LoadMoreFooterView;
import com.synebex.viewholder.MyActiveViewHolder;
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

@ContentView(R.layout.fragment_lly_layout)
public class MyActiveFragment extends Fragment implements LoadMoreHandler {
    @ViewInject(R.id.lv_lly_list)
    private ListView mLLylistView;
    private ListViewDataAdapter<JsonData> mAdapter;
    /**
     * Every row loaded so far, across all pages; the adapter list is copied from it after each
     * change, so a position means the same row in both lists.
     */
    ArrayList<JsonData> mArrayList = new ArrayList<>();
    String mUserId = null;

    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Last page requested, starting at 1; onLoadMore raises it before each request and a failed
     * request lowers it again.
     */
    private int mPage = 1;
    // -1 lists the activities the user joined instead of a forum plate
    private int mPlateId = 0;

    public MyActiveFragment(int plateId) {
        mPlateId = plateId;
        // Kept in the arguments too, for the instance the system makes again after a restart.
        Bundle args = new Bundle();
        args.putInt("plateId", plateId);
        setArguments(args);
    }

    public MyActiveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the @ContentView layout and fills the @ViewInject fields; initView and init use
        // those fields, so this must run first.
        View v = x.view().inject(this, inflater, container);
        initView();
        init();
        loadData(mPage);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the plate id and user id are set before the first
        // loadData; the user id falls back to an empty string when none is stored.
        mPlateId = getArguments().getInt("plateId");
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
        if (!hidden) new MyActiveViewHolder().setObject(mHandler);
    }

    private void initView() {
        // Inflated without a parent and added as a sibling of the list, so setEmptyView can show
        // it in place of the list while the adapter has no rows; it starts hidden.
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.listview_emptyview_layout, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        empty.setVisibility(View.GONE);
        ((ViewGroup)mLLylistView.getParent()).addView(empty);
        mLLylistView.setEmptyView(empty);

        // The footer both displays and receives the load-more state, and this fragment is the
        // handler, so reaching the list end calls onLoadMore.
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(this);
    }

    private void init() {
        mAdapter = new ListViewDataAdapter<JsonData>();
        // This holder instance only registers mHandler through setObject; the adapter is given
        // just the class and builds its own holders.
        final MyActiveViewHolder viewHolder = new  MyActiveViewHolder();
        viewHolder.setObject(mHandler);
        mAdapter.setViewHolderClass(this, viewHolder.getClass());
        mLLylistView.setAdapter(mAdapter);
    }

    /**
     * Requests one page of 20 rows for the current plate and user and appends the result; page is
     * kept so that a failure can step mPage back to page - 1.
     */
    private void loadData(final int page) {
        RequestParams params=new RequestParams();
        params.put("plateId", mPlateId);
        params.put("isUser", "1");
        params.put("userId", mUserId);
        params.put("pageSize", 20);
        params.put("page", page);
        String url = HttpConfig.httpHost+"/buyer/v2/forumposts.lists";
        // The plate id -1 switches only the endpoint; the same parameters, including plateId -1,
        // are still sent.
        if(mPlateId==-1) {
            url = HttpConfig.httpHost+HttpConfig.my_dynamic_myjoinlists;
        }
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                JsonData data = JsonData.create(responseString);
                JsonData dataJason = data.optJson("data");
                ArrayList<JsonData> arrayList = dataJason.toArrayList();

                // An empty page turns paging off, and any non-empty page leaves it on. For 45
                // rows, pages 1 to 3 return 20, 20 and 5 rows, and page 4 comes back empty and
                // ends paging.
                if(arrayList.size()<=0) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }else{
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                mArrayList.addAll(arrayList);
                // Clearing and refilling from mArrayList leaves the adapter holding every page in
                // order, not only the newest one.
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mArrayList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                // Step the counter back so the failed page is requested again, and end the loading state.
                mPage = page - 1;
                // hasMore stays true, so the footer can ask again and the same page is requested
                // with the restored counter.
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });

        // A tap opens ComDetailAct with the row's plateId and id; each loadData call sets a new
        // listener that replaces the previous one.
        mLLylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                JsonData itemData = mAdapter.getItem(position);
                Intent it = new Intent();
                it.setClass(getActivity(), ComDetailAct.class);
                it.putExtra("plateId", itemData.optInt("plateId"));
                it.putExtra("id", itemData.optString("id"));
                getActivity().startActivity(it);
            }
        });
    }

    /**
     * Row holders send the row position in arg1 and the row JsonData in obj; both are captured as
     * final so the dialog callbacks can use them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int position = msg.arg1;
            final JsonData itemData = (JsonData)msg.obj;

            CustomEditedDialog.Builder builder = new CustomEditedDialog.Builder(getActivity());
            builder.setMessage("请说明取消原因");
            builder.setPositiveButton("确定",
                    new CustomEditedDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, String msg) {
                            dialog.dismiss();
                            // With an empty reason, the dialog is already dismissed and only a
                            // toast is shown; no row is removed and no request is sent.
                            if(TextUtils.isEmpty(msg)) {
                                ToastUtil.show(getActivity(), "请说明取消原因");
                            }else {
                                // The row is removed before the server answers and is not put back
                                // on failure; position indexes mArrayList, which matches the
                                // adapter order.
                                mArrayList.remove(position);
                                mAdapter.getDataList().clear();
                                mAdapter.getDataList().addAll(mArrayList);
                                mAdapter.notifyDataSetChanged();

                                RequestParams params = new RequestParams();
                                params.put("userId", mUserId);
                                params.put("cancelReason", msg);
                                params.put("plateId", mPlateId);

                                // Joined activities, where the plate id is -1, are cancelled
                                // through the join-cancel endpoint by the row's activityId; plate
                                // posts use the dynamic cancel endpoint with the row's id.
                                String url = HttpConfig.httpHost + HttpConfig.my_dynamic_cancel;
                                if(mPlateId==-1) {
                                    url = HttpConfig.httpHost+HttpConfig.joinCancel;
                                    params.put("id", itemData.optString("activityId"));
                                }else{
                                    params.put("id", itemData.optString("id"));
                                }
                                NetWorkUtils.getInstance().onGetNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String responseString = new String(responseBody);
                                        JsonData data = JsonData.create(responseString);
                                        // A code of 0 shows the server's own message; any other
                                        // code shows a fixed failure toast.
                                        switch (data.optInt("code")) {
                                            case 0:
                                                ToastUtil.show(getActivity(), data.optString("msg"));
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
                        }
                    });
            builder.setNegativeButton("取消",
                    new CustomEditedDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which, String msg) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    };

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Called by the load-more container at the list end; the counter is raised first so
        // loadData asks for the next page.
        ++mPage;
        loadData(mPage);
    }
}
