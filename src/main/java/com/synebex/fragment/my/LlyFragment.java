/*
 * Shows the signed-in user's own posts for plate "3" as a paged list, 20 rows per request, with
 * load-more fetching the next page and row taps opening the detail screen. A broadcast naming a
 * row by position and JSON opens a dialog that asks for a cancellation reason. A non-empty reason
 * is posted together with the row id to the cancel endpoint. The row leaves the list only when the
 * server answers with code 0. All loaded rows live in mArrayList, and the adapter's list is
 * rebuilt from it after every change, so positions in the two lists stay aligned.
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
import com.synebex.viewholder.LLYViewHolder;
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
public class LlyFragment extends Fragment implements LoadMoreHandler {

    @ViewInject(R.id.lv_lly_list)
    private ListView mLLylistView;

    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Refilled from mArrayList after every change, so adapter positions equal mArrayList indexes.
     */
    private ListViewDataAdapter<JsonData> mAdapter;
    /**
     * Every row loaded so far across pages; the receiver resolves broadcast positions against this
     * list.
     */
    ArrayList<JsonData> mArrayList = new ArrayList<>();

    /**
     * Read in onCreate from shared preferences, empty string if none is stored; sent as userId
     * with each request.
     */
    String mUserId = null;
    /**
     * Last page requested.
     */
    private int mPage = 1;
    /**
     * Held only while the view exists, from init until onDestroyView.
     */
    private ButtonEventBroadcastReceiver bReceiver;
    public LlyFragment() {
        // Required empty public constructor
    }

    public static LlyFragment newInstance(String param1, String param2) {
        LlyFragment fragment = new LlyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first because initView and init use the injected list and container,
        // and init must create the adapter before loadData's callback fills it.
        View v = x.view().inject(this, inflater, container);

        initView();
        init();
        loadData(mPage);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the first request already carries the id.
        mUserId = ApplicationUtil.getSharedPreferences().getString("userid","");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        if (bReceiver != null) {
            // Unregistered before the superclass call; nulling the field prevents a double
            // unregister, and init registers a new receiver the next time the view is built.
            getActivity().unregisterReceiver(bReceiver);
            bReceiver = null;
        }
        super.onDestroyView();
    }

    private void initView() {
        //listview为空时的布局
        LayoutInflater inflater =LayoutInflater.from(getActivity());
        // Inflated without a parent, so full-size params are set by hand; the view is placed in
        // the list's parent, starts hidden, and the ListView shows it while the adapter is empty.
        View empty_view = inflater.inflate(R.layout.listview_emptyview_layout,null);
        empty_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        empty_view.setVisibility(View.GONE);
        ViewGroup vp = (ViewGroup) mLLylistView.getParent();
        vp.addView(empty_view);
        mLLylistView.setEmptyView(empty_view);

        // One footer acts as both the load-more view and its UI handler, and this fragment handles
        // the load-more callback.
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreListViewContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(this);

    }

    private void init() {
        mAdapter = new ListViewDataAdapter<>();
        mAdapter.setViewHolderClass(this,LLYViewHolder.class);

        mLLylistView.setAdapter(mAdapter);

        //动态添加按钮事件广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ujsh.lly");   //只有持有相同的action的接受者才能接收此广播
        bReceiver = new ButtonEventBroadcastReceiver();
        // Registered on the host activity once per view creation and removed in onDestroyView.
        getActivity().registerReceiver(bReceiver, intentFilter);

    }

    /**
     * Posts a request for one page of 20 rows for plate "3", restricted to this user, and appends
     * the result to the rows already loaded.
     */
    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.put("plateId", "3");
        params.put("isUser", "1");
        params.put("userId", mUserId);
        params.put("pageSize", 20);
        params.put("page", page);
        String url = HttpConfig.httpHost + "/buyer/v2/forumposts.lists";
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String ret = new String(bytes);
                JsonData jsonData = JsonData.create(ret);
                // Page rows are taken from the response's "data" member.
                ArrayList<JsonData> arrayList =jsonData.optJson("data").toArrayList();
                // An empty page sends false for both load-more flags, and a non-empty page sends
                // true for both.
                if (arrayList.size()<=0){
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }else {
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // New rows are appended, then the adapter list is replaced with all of mArrayList,
                // keeping the indexes of the two lists equal.
                mArrayList.addAll(arrayList);
                mAdapter.getDataList().clear();
                mAdapter.getDataList().addAll(mArrayList);
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any page above 1 steps mPage back by one. Example: page 4 fails, mPage becomes
                // 3, and the next load-more requests 4 again. A failed page 1 leaves mPage at 1.
                if (page > 1) {
                    mPage = page - 1;
                }
                loadMoreListViewContainer.loadMoreFinish(false, true);
                // getActivity is null if the fragment has been detached before the response
                // arrives.
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                }
            }
        });

        // Replaced on every loadData call; it takes the row at the tapped position from the
        // adapter and hands its plateId and id to the detail screen.
        mLLylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JsonData jsonData = (JsonData) mAdapter.getItem(i);
                Intent intent = new Intent();
                intent.setClass(getActivity(),ComDetailAct.class);
                intent.putExtra("plateId",jsonData.optInt("plateId"));
                intent.putExtra("id",jsonData.optString("id"));
                getActivity().startActivity(intent);
            }
        });

    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Pages start at 1 and advance once per load-more call. A failed request steps the page
        // back, so the next call asks for it again.
        mPage++;
        loadData(mPage);
    }

    /**
     * Returns true only if the position is within mArrayList and that row's id equals itemData's
     * id, which must not be empty. Example: position 1 with id "b" passes when mArrayList[1] has
     * id "b", and fails once the list holds a single row.
     */
    private boolean isListedItem(int position, JsonData itemData) {
        if (itemData == null || position < 0 || position >= mArrayList.size()) {
            return false;
        }
        String id = itemData.optString("id");
        return !TextUtils.isEmpty(id) && TextUtils.equals(id, mArrayList.get(position).optString("id"));
    }

    /**
     * Reads "position" (0 when missing) and the row JSON under "itemData", drops broadcasts whose
     * row no longer sits at that position, and otherwise opens a dialog asking for the
     * cancellation reason.
     */
    class ButtonEventBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            intent.getAction();
            final int position = intent.getIntExtra("position", 0);
            final JsonData itemData = JsonData.create(intent.getStringExtra("itemData"));
            if (!isListedItem(position, itemData)) {
                return;
            }

            CustomEditedDialog.Builder builder =new CustomEditedDialog.Builder(getActivity() );
            builder.setMessage("请说明取消原因");
            builder.setPositiveButton("确定", new CustomEditedDialog.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which, String string) {
                    // The dialog closes before the reason is checked, so an empty reason shows a
                    // toast and sends nothing, and the user must trigger the broadcast again.
                    dialog.dismiss();
                    if (TextUtils.isEmpty(string))
                        ToastUtil.show(getActivity(), "请说明取消原因");
                    else if (isListedItem(position, itemData)) {
                        // The row is removed only once the server confirms the request.
                        final JsonData row = mArrayList.get(position);

                        // The row captured above is later removed by reference, so the right row
                        // goes even if positions change while the request is running.
                        RequestParams params = new RequestParams();
                        params.put("userId", mUserId);
                        params.put("id", itemData.optString("id"));
                        params.put("cancelReason", string);
                        // The cancel request carries the typed reason and the same plate id that
                        // the list request uses.
                        params.put("plateId", "3");
                        String url = HttpConfig.httpHost + HttpConfig.my_dynamic_cancel;

                        NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                JsonData jsonData = JsonData.create(new String(bytes));
                                // Code 0 removes the row, rebuilds the adapter and shows the
                                // server's msg; any other code shows a failure toast and keeps the
                                // row.
                                switch (jsonData.optInt("code")) {
                                    case 0: {
                                        mArrayList.remove(row);
                                        mAdapter.getDataList().clear();
                                        mAdapter.getDataList().addAll(mArrayList);
                                        mAdapter.notifyDataSetChanged();
                                        ToastUtil.show(getActivity(), jsonData.optString("msg"));
                                        break;
                                    }
                                    default:
                                        ToastUtil.show(getActivity(), "发布删除失败");
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // A network failure leaves the list untouched.
                                ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                            }
                        });
                    }

                }
            });

            builder.setNegativeButton("取消", new CustomEditedDialog.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which, String string) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
