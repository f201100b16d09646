/*
 * Shows the current user's sent red-packet list in a paged list view, and lets each row be edited,
 * sent or stopped. Pages of 20 rows come from a POST request and are added to mArrayList, the
 * master copy; after every change the adapter's list is cleared and refilled from it. Row buttons
 * reach the fragment through mHandler. Edit and send open activities whose results replace the row
 * in onActivityResult. Stop asks for confirmation, calls the server and rewrites the row's status
 * locally. The user id is read in onCreate, before onCreateView sends the first request.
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

import com.synebex.Javabean.BonusSendbean;
import com.synebex.R;
import com.synebex.activity.my.MyHBManCreateActy;
import com.synebex.activity.my.MyHBSendActy;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.dialog.CustomNormalDialog;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastUtil;
import com.synebex.view.LoadMoreFooterView;
import com.synebex.viewholder.MyBonusSendViewHolder;
import com.google.gson.Gson;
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

@ContentView(R.layout.fragment_bonus_send_layout)
public class MyBonusSendFragment extends Fragment implements LoadMoreHandler {
    @ViewInject(R.id.load_more_list_view_container)
    private LoadMoreListViewContainer loadMoreListViewContainer;   //点击加载更多
    @ViewInject(R.id.lv_bonus_send_list)
    private ListView mBonusSendView;
    /**
     * Master copy of the loaded rows in display order; positions sent by row holders and returned
     * from activities index into it, and the adapter list is rebuilt from it after each change.
     */
    ArrayList<JsonData> mArrayList = new ArrayList<>();
    /**
     * Filled from shared preferences in onCreate; it is an empty string when no user id is stored.
     */
    String mUserId = null;
    /**
     * Last page requested, starting at 1; onLoadMore raises it and upate resets it.
     */
    private int mPage = 1;
    private ListViewDataAdapter<JsonData> mAdapter;
    /**
     * Created in init, shown before a stop request, and dismissed when that request ends in either
     * callback.
     */
    private CustomLoadingDialog mloadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must run first, because initView and init use the list and container fields it
        // fills.
        View view = x.view().inject(this, inflater, container);
        initView();
        init();
        // Page 1 is loaded only after init has set mAdapter, because the response callback writes
        // into the adapter.
        loadData(mPage);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = ApplicationUtil.getSharedPreferences().getString("userid", "");
    }

    /**
     * Reloads from page 1. A page-1 response clears mArrayList, so this replaces the rows rather
     * than adding to them. The null check skips the reload when the views have not been injected
     * yet.
     */
    public void upate() {
        if (loadMoreListViewContainer != null) {
            mPage = 1;
            loadData(mPage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        // The empty view is added to the list's parent and starts hidden; ListView shows it by
        // itself whenever the adapter has no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_emptyview_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mBonusSendView.getParent()).addView(emptyView);
        mBonusSendView.setEmptyView(emptyView);
        LoadMoreFooterView moreFooterView = new LoadMoreFooterView(getActivity());
        loadMoreListViewContainer.setLoadMoreView(moreFooterView);
        loadMoreListViewContainer.setLoadMoreUIHandler(moreFooterView);
        loadMoreListViewContainer.setLoadMoreHandler(this);
    }

    private void init() {
        mloadingDialog = new CustomLoadingDialog(getContext());
        mAdapter = new ListViewDataAdapter<>();
        // This holder instance only hands mHandler over and supplies its class; the adapter builds
        // its own holders from that class.
        MyBonusSendViewHolder holder = new MyBonusSendViewHolder();
        holder.setHanlder(mHandler);
        mAdapter.setViewHolderClass(this, holder.getClass());
        mBonusSendView.setAdapter(mAdapter);
    }

    /**
     * Receives row button clicks: what is the clicked button's id, arg1 the row position, and obj
     * the row's JsonData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.arg1;
            final JsonData itemData = (JsonData) msg.obj;
            // Read before the switch, so obj must be a JsonData on every message, whatever the
            // button.
            int status = itemData.optInt("status");
            switch (msg.what) {
                case R.id.btn_bonus_ediet:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyHBManCreateActy.class);
                    intent.putExtra("tag", "bonusEdiet");
                    intent.putExtra("json", itemData.toString());
                    intent.putExtra("position", position);
                    startActivityForResult(intent,200);
                    break;
                case R.id.btn_bonus_send:
                    // Status 1 opens the send screen and status 2 asks to stop; any other status,
                    // such as the 4 written after a stop, does nothing.
                    if (status == 1) {
                        bonusSend(itemData, position);
                    } else if (status == 2) {
                        stopBonus(itemData, position);
                    }
                    break;
            }
        }
    };

    private void bonusSend(JsonData jsonData, int position) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyHBSendActy.class);
        intent.putExtra("tag", "bonusEdiet");
        intent.putExtra("json", jsonData.toString());
        intent.putExtra("position", position);
        // Request code 300 marks the result as a send in onActivityResult, as 200 marks an edit.
        startActivityForResult(intent,300);
    }

    public void stopBonus(final JsonData jsonData, final int position) {
        final CustomNormalDialog.Builder customBuilder = new CustomNormalDialog.Builder(getActivity());
        customBuilder.setMessage("确定停止红包吗？");
        customBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mloadingDialog.show();
                        // The request starts 500 ms after the loading dialog appears; the dialog
                        // is closed in uploadListView or in the request's failure callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                laodStopBonus(jsonData, position);
                            }
                        }, 500);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled screen leaves the list unchanged. Example:
        // editing row 3 returns position 3, so element 3 is removed and the returned data object
        // is inserted at index 3, leaving the other rows in place.
        if (requestCode==200 && resultCode==-1){         //编辑回调的
            final String json = data.getStringExtra("json");
            // Defaults to 0 when the extra is missing, so the first row would be the one replaced.
            int position = data.getIntExtra("position",0);
            mArrayList.remove(position);
            mArrayList.add(position, JsonData.create(json).optJson("data"));
            mAdapter.getDataList().clear();
            mAdapter.getDataList().addAll(mArrayList);
            mAdapter.notifyDataSetChanged();
        }else if (requestCode==300 && resultCode==-1){   //立即发放回调的
            final String json = data.getStringExtra("json");
            int position = data.getIntExtra("position",0);
            mArrayList.remove(position);
            mArrayList.add(position, JsonData.create(json).optJson("data"));
            mAdapter.getDataList().clear();
            mAdapter.getDataList().addAll(mArrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void laodStopBonus(final JsonData itemData, final int position) {
        RequestParams params = new RequestParams();
        params.put("userId", mUserId);
        params.put("id", itemData.optString("id"));
        // Status "4" is the same value uploadListView writes into the row on success.
        params.put("status","4");
        String url = HttpConfig.httpHost + HttpConfig.my_bonus_stop;
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                JsonData jsonData = JsonData.create(json);
                int code = jsonData.optInt("code");
                // Code 0 passes the original row so it can be rewritten; every other code, 10313
                // included, passes the response so its msg is shown.
                switch (code) {
                    case 0:
                        uploadListView(itemData, position, true);
                        break;
                    case 10313:
                        uploadListView(jsonData, position, false);
                        break;
                    default:
                        uploadListView(jsonData, position, false);
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
                // uploadListView is not called on failure, so the dialog is closed here.
                mloadingDialog.dismiss();
            }
        });
    }

    public void uploadListView(JsonData jsonData, int position, boolean isSuccess) {
        if (isSuccess) {
            Gson gson = new Gson();
            // The row goes through BonusSendbean to change its status; Gson drops JSON fields the
            // bean does not declare, so only declared fields survive into the rebuilt row.
            BonusSendbean bonusSendbean = gson.fromJson(jsonData.toString(), BonusSendbean.class);
            bonusSendbean.setStatus("4");
            String json = gson.toJson(bonusSendbean);
            JsonData jsonItem = JsonData.create(json);
            mArrayList.remove(position);
            mArrayList.add(position, jsonItem);
            mAdapter.getDataList().clear();
            mAdapter.getDataList().addAll(mArrayList);
            mAdapter.notifyDataSetChanged();
            ToastUtil.show(getActivity(), "红包停止成功");
        } else {
            ToastUtil.show(getActivity(), jsonData.optString("msg"));
        }
        // Runs for both outcomes and closes the dialog opened in stopBonus.
        mloadingDialog.dismiss();
    }

    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.put("sendUserId", mUserId);
        params.put("pageSize", 20);
        params.put("page", page);
        String url = HttpConfig.httpHost + HttpConfig.my_bonus_list_send;
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                JsonData jsonData = JsonData.create(json);
                // Rows sit in the list array under data in the response.
                JsonData jsonData1 = jsonData.optJson("data").optJson("list");
                ArrayList<JsonData> arrayList = jsonData1.toArrayList();
                // An empty page stops further loading; any non-empty page leaves the footer able
                // to load again.
                if (arrayList.size() <= 0) {
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreListViewContainer.loadMoreFinish(true, true);
                }
                // Only page 1 clears, so later pages are added after the rows already shown.
                if (page == 1) {  //如果从第一次加载
                    mArrayList.clear();
                }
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
        mBonusSendView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Example: with page 2 shown, scrolling to the footer asks for page 3; if that fails,
     * onFailure sets mPage back to 2, so the next scroll asks for 3 again.
     */
    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        mPage++;
        loadData(mPage);
    }
}
