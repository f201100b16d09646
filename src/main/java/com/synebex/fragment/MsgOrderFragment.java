/*
 * Shows the user's order messages in a pull-to-refresh list, loaded page by page from the server,
 * with unread messages kept first. parmsDatesList posts a page request. On success it fills the
 * list the adapter displays, recounts unread items, turns load-more on or off and stores the
 * unread count in SharedPreXML for the profile page's dot. Tapping an item runs ReadMessageTask,
 * which asks the server to mark the message read, opens the order detail screen and moves the item
 * out of the unread block. isLoading and isRefreshing record which spinner stopRefresh must end
 * once a response arrives.
 */
package com.synebex.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.MyOrderDetailActivity;
import com.synebex.adapter.HomeMessageAdater;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.HomeMessageBean;
import com.synebex.pulltorefresh.XListView;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.suwy.DataUtil;
import com.synebex.utils.suwy.SharedPreXML;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_msg_order_layout)
public class MsgOrderFragment extends Fragment {

    /**
     * Filled by x.view().inject in onCreateView. It is null before that, which is why stopRefresh
     * checks it.
     */
    @ViewInject(R.id.msg_order_listview)
    private XListView mListview;
    private int page = 1;
    private boolean isRefreshing = false;
    private boolean isLoading = false;
    private List<Fragment> fragments;
    /**
     * Shared by the adapter and ReadMessageTask. Across all loaded pages, the first mUnreadNum
     * entries are the unread messages.
     */
    private ArrayList<HomeMessageBean> list;
    private HomeMessageAdater mMessageAdater;
    /**
     * The next page to request. It starts at 1, is reset to 1 by pull-to-refresh and goes up only
     * after a successful load.
     */
    private int mPage = 1;
    /**
     * Sent as the page size. The last-page test below compares against a literal 20, so changing
     * one needs the other.
     */
    private int mPageSize = 20;
    private SharedPreXML sharePref;

    /**
     * Counts unread messages across every page loaded since the last page-1 load.
     */
    private int mUnreadNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, so the injected views and getContext are ready.
        init();
    }

    private void init() {
        sharePref=new SharedPreXML(getContext());
        list = new ArrayList<>();
        mMessageAdater = new HomeMessageAdater(getActivity(), list);
        mListview.setAdapter(mMessageAdater);
        // Load-more stays off until a response returns a full page.
        mListview.setPullLoadEnable(false);
        mListview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                isLoading = true;
                parmsDatesList();
            }

            @Override
            public void onRefresh() {
                isRefreshing = true;
                // Resetting to page 1 makes the next success clear the list and the unread count
                // before adding rows.
                mPage = 1;
                parmsDatesList();
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the list's header row. A tap there gives -1, which the task
                // turns into a null bean.
                new  ReadMessageTask(position - 1).execute("");
            }
        });
        // The first load uses mPage 1 and does not set either spinner flag.
        parmsDatesList();
    }

    /**
     * 获取数据
     */
    private void parmsDatesList() {
        String urlList = HttpConfig.httpHost + HttpConfig.messageorderlist;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        // The user and seller ids come from static fields in HttpConfig, not from this fragment.
        params.put("userId", HttpConfig.userId);
        params.put("sellerId", HttpConfig.sellerId);
        params.put("page", mPage);
        params.put("pageSize", mPageSize);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr", "response=" + response);
                // Stopped before the status check, so the spinners end even when the server
                // returns a non-200 status.
                stopRefresh();
                try {
                    if (response.getString("status").equalsIgnoreCase("200")) {
                        try {
                            // A page-1 response replaces the list instead of adding to it.
                            if (mPage == 1) {
                                list.clear();
                                mUnreadNum=0;
                            }
                            JSONArray jsonArr = response.getJSONArray("data");
                            for (int i = 0; i < jsonArr.length(); i++) {
                                HomeMessageBean homeMessageBean = new HomeMessageBean();
                                JSONObject object = jsonArr.getJSONObject(i);
                                // Entries without content, or whose content is the text "null",
                                // are skipped. They still count in jsonArr.length for the
                                // last-page test.
                                if (object.has("content") && !object.getString("content").equals("null")) {
                                    homeMessageBean.setMessageContent(object.getString("content"));
                                    Long sendTime = object.getLong("send_time");
                                    String date = DataUtil.getDate(sendTime);
                                    homeMessageBean.setMessageDate(date);
                                    homeMessageBean.setMessageTitle("[" + object.getString("title") + "]");
                                    int isread=object.getInt("is_read");
                                    homeMessageBean.setIsRead(isread);
                                    homeMessageBean.setMessageId(object.getString("id"));
                                    homeMessageBean.setId(object.getString("args"));
                                    homeMessageBean.setType(object.getString("type"));
                                    // Unread entries are inserted at index 0, so they come before
                                    // read ones but in reverse order. For example, unread A then B
                                    // from the server ends up as B, A.
                                    if(isread==0){
                                        list.add(0,homeMessageBean);
                                        mUnreadNum++;
                                    }else {
                                        list.add(homeMessageBean);
                                    }
                                }
                            }
                            // Uses the raw entry count. For example, 15 entries mark the last page
                            // and turn load-more off, while exactly 20 keep it on even if the next
                            // page is empty.
                            if (jsonArr.length() < 20) {
                                mListview.noneLoadMore();
                                mListview.setPullLoadEnable(false);
                            } else {
                                mListview.setPullLoadEnable(true);
                            }
                            if (mPage == 1) {
                                // After a page-1 reload the adapter is invalidated, not just told
                                // it changed, because the whole list was replaced.
                                mMessageAdater.notifyDataSetInvalidated();
                            } else {
                                mMessageAdater.notifyDataSetChanged();
                            }
                            // Increments only after a full parse, so a failure or parse error
                            // repeats the same page on the next request.
                            mPage++;
                            // Stores only the unread messages loaded so far, not a server-side
                            // total.
                            sharePref.setInt(HttpConfig.unreadordermsg,mUnreadNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mMessageAdater.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Shows the raw response text as a toast before ending the spinners.
                Toast.makeText(getActivity(), responseString, Toast.LENGTH_SHORT).show();
                stopRefresh();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                stopRefresh();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                stopRefresh();
            }
        });
    }

    /**
     * Ends only the spinner whose flag was set by a listener and clears that flag, so a later
     * response does not stop a spinner twice.
     */
    private void stopRefresh() {
        if (mListview != null) {
            if (isLoading) {
                mListview.stopLoadMore();
                isLoading = false;
            }
            if (isRefreshing) {
                mListview.stopRefresh();
                isRefreshing = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Captures the tapped message when created, so later changes to the list do not change which
     * message is marked read or opened.
     */
    class ReadMessageTask extends AsyncTask<String, Integer, JSONObject> {
        JSONObject respose;
        int position;
        HomeMessageBean bean;
        public ReadMessageTask( int position) {
            this.position=position;
            // A position outside the list gives a null bean.
            this.bean = position >= 0 && position < list.size() ? list.get(position) : null;
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            HashMap<String, String> map = new HashMap<>();

            try {
                // Uses the item captured when it was tapped. A failure leaves respose null.
                map.put("id", String.valueOf(bean.getMessageId()));
                String url = HttpConfig.httpHost + HttpConfig.readordermessage;
                // Blocking request on the background thread. Any exception is caught and leaves
                // respose null, which onPostExecute reports with a toast.
                respose = HttpClient.post(url, map,getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return respose;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Treats a null response, or one whose text is empty, as a network failure.
            if (jsonObject != null && !jsonObject.toString().equals("")) {
                try {
                    // A code of "0" means the server marked the message read. Only then is the
                    // list reordered.
                    if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                        Intent intent = new Intent(getContext(), MyOrderDetailActivity.class);
                        intent.putExtra("type", bean.getType());
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                        HomeMessageBean messageBean=bean;
                        // Moves an unread item to the first slot after the unread block. For example,
                        // with 3 unread at 0..2, tapping index 1 removes it, the count drops to 2,
                        // and the item is reinserted at index 2. A read item stays where it is.
                        if (messageBean.getIsRead() == 0 && list.remove(messageBean)) {
                            mUnreadNum--;
                            // Stores the lowered count so the profile page's dot reflects it on
                            // its next resume.
                            sharePref.setInt(HttpConfig.unreadordermsg,mUnreadNum);
                            messageBean.setIsRead(1);
                            list.add(mUnreadNum,messageBean);
                        }
                        mMessageAdater.notifyDataSetChanged();
                    } else {
                        // When the server did not confirm, the detail screen still opens and the
                        // list is left as it was.
                        Intent intent = new Intent(getContext(), MyOrderDetailActivity.class);
                        intent.putExtra("type", bean.getType());
                        intent.putExtra("id", bean.getId());
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Shown when the mark-read request failed or returned nothing.
                ToastUtil.show(getContext(), "网络不给力,数据获取失败");
            }
        }
    }
}
