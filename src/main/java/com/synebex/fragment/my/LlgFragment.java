/*
 * Shows the signed-in user's own posts for plate 4 as a paged list of 20 rows per request,
 * appending each page to mArrayList when the load-more container reaches the end and copying
 * mArrayList into the adapter after each change. A broadcast with action com.ujsh.llg, carrying a
 * row position and its JSON, opens a confirm dialog. Confirming sends a delete request, and the
 * row leaves the list only after the server answers with code 0. On any other answer, or if the
 * request fails, the list stays as it was.
 */
package com.synebex.fragment.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.synebex.viewholder.LLqViewHolder;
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

@ContentView(R.layout.fragment_llq_layout)
public class LlgFragment extends Fragment implements LoadMoreHandler{

    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;
    @ViewInject(R.id.lv_goods_list)
    private ListView mLLQlistView;

    //数据源
    ArrayList<JsonData> mArrayList = new ArrayList<>();
    //数据适配器
    private ListViewDataAdapter<JsonData> mAdapter;
    /**
     * Filled in onCreate from shared preferences, with an empty string if none is stored, and sent
     * with every list and delete request.
     */
    String mUserId = null;
    /**
     * Last page requested, starting at 1; onLoadMore raises it, and a failed load lowers it but
     * never below 1.
     */
    private int mPage = 1;
    /**
     * Created and registered in init, then unregistered and nulled in onDestroyView so teardown
     * releases it at most once.
     */
    private ButtonEventBroadcastReceiver mReceiver;

    /**
     * Neither argument is used; the arguments Bundle stays empty.
     */
    public static LlgFragment newInstance(String param1, String param2) {
        LlgFragment fragment = new LlgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the annotated layout and fills the injected fields, which initView and init
        // both need, so it comes first.
        View view = x.view().inject(this, inflater, container);
        initView();
        init();
        // mPage is still 1 on a fresh fragment, so this loads the first page.
        loadData(mPage);
      return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments receive onCreate before onCreateView, so the user id is ready before the first
        // request.
        mUserId = ApplicationUtil.getSharedPreferences().getString("userid", "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered from the same activity it was registered on in init.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Hooks this fragment's onLoadMore to the container, with the footer view acting as both
     * load-more row and UI handler.
     */
    private void initView() {
        //创建“加载更多布局”
        LoadMoreFooterView moreFooterView = new LoadMoreFooterView(getActivity());
        //给容器设置布局
        loadMoreListViewContainer.setLoadMoreView(moreFooterView);
        //设置显示布局的UI处理类
        loadMoreListViewContainer.setLoadMoreUIHandler(moreFooterView);
        //设置加载数据的处理类
        loadMoreListViewContainer.setLoadMoreHandler(this);

    }
    private void init() {
        //填充一个emptyview
        View emptyview = LayoutInflater.from(getActivity()).inflate(R.layout.listview_emptyview_layout, null);
        emptyview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Attached to the list's parent by hand because setEmptyView only switches visibility; the
        // list shows it while the adapter is empty.
        emptyview.setVisibility(View.GONE);
        ((ViewGroup)mLLQlistView.getParent()).addView(emptyview);
        mLLQlistView.setEmptyView(emptyview);
        //绑定数据适配器
        mAdapter = new ListViewDataAdapter<>();
        //绑定itemLayout
        mAdapter.setViewHolderClass(this, LLqViewHolder.class);
        mLLQlistView.setAdapter(mAdapter);
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.ujsh.llg");
      mReceiver = new ButtonEventBroadcastReceiver();
      // Receives delete requests with action com.ujsh.llg until onDestroyView unregisters it.
      getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * mPage here is the parameter, the page being requested; the field of the same name is reached
     * as LlgFragment.this.mPage.
     */
    private void loadData(int mPage) {
        RequestParams params = new RequestParams();
        params.put("plateId", "4");
        params.put("isUser", "1");
        params.put("userId", mUserId);
        params.put("pageSize", 20);
        params.put("page", mPage);

        String url = HttpConfig.httpHost+"/buyer/v2/forumposts.lists";
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = new String(responseBody);
                JsonData jsonData = JsonData.create(jsonStr);
                ArrayList<JsonData> results = jsonData.optJson("data").toArrayList();
                // With no rows, the second argument false closes load-more so no further pages are
                // requested; otherwise loading stays open.
                if (results.size() <= 0) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // Pages accumulate in mArrayList, and the adapter's list is cleared and refilled
                // from it so both hold the same rows in the same order.
                mArrayList.addAll(results);
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mArrayList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                }
                // Undoes the increment from onLoadMore so the failed page is retried: page 3
                // fails, mPage drops to 2, and the next scroll asks for page 3. A failed first
                // page leaves mPage at 1, so the next onLoadMore asks for page 2.
                if (LlgFragment.this.mPage > 1) {
                    LlgFragment.this.mPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
        // Reassigned on every load, replacing the earlier identical listener; each click opens
        // ComDetailAct with the row's plateId and id.
        mLLQlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JsonData jsonData = (JsonData) mAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), ComDetailAct.class);
                intent.putExtra("plateId",jsonData.optInt("plateId"));
                intent.putExtra("id",jsonData.optString("id"));
                getActivity().startActivity(intent);
            }
        });
    }
    @Override
    public void onLoadMore(LoadMoreContainer container) {
        // Raises the field first; loadData's failure handler lowers it again if the request fails.
        mPage++;
        loadData(mPage);
    }

    //自定义广播接收者
    class ButtonEventBroadcastReceiver extends BroadcastReceiver {

        /**
         * Shows a confirm dialog for deleting the row at the broadcast's position; the server call
         * is made only from the positive button.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Falls back to 0 when the extra is missing; on confirm it must index an existing row,
            // or get throws.
            final int position = intent.getIntExtra("position",0);
            final JsonData itemData = JsonData.create(intent.getStringExtra("itemData"));

            CustomNormalDialog.Builder builder = new CustomNormalDialog.Builder(getActivity());
            builder.setMessage("确定取消发布发吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Holds the row object rather than its index, so the removal after a
                    // successful response still finds it even if its index has changed by then.
                    final JsonData row = mArrayList.get(position);
                    //执行删除
                    RequestParams params = new RequestParams();
                    params.put("userId", mUserId);
                    // The id comes from the broadcast's itemData JSON, not from the row read out
                    // of mArrayList.
                    params.put("id", itemData.optString("id"));
                    String url = HttpConfig.httpHost+ HttpConfig.my_dynamic_delete;
                    NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String data = new String(responseBody);
                            JsonData jsonData = JsonData.create(new String(responseBody));
                            // Only code 0 removes the row and rebuilds the adapter's list; the
                            // server's msg is then shown.
                            switch (jsonData.optInt("code")) {
                                case 0:
                                    mArrayList.remove(row);
                                    mAdapter.getDataList().clear();
                                    mAdapter.getDataList().addAll(mArrayList);
                                    mAdapter.notifyDataSetChanged();
                                    ToastUtil.show(getActivity(), jsonData.optString("msg"));
                                    break;
                                default:
                                    // Any other code leaves the list unchanged.
                                    ToastUtil.show(getActivity(), "发布删除失败");
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A failed request leaves the row in place, since nothing was removed
                            // before the server answered.
                            ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                        }
                    });
                }
            });
            //设置反面按钮
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
