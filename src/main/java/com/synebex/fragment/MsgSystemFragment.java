/*
 * Shows a paged list of messages fetched by POST from the message-list endpoint, and opens a
 * detail screen once a tapped message has been marked as read. init builds the shared list and
 * adapter, connects pull-to-refresh and load-more to parmsDatesList, and fires the first request.
 * Each successful response replaces or extends the list, advances mPage and stores the row count
 * in SharedPreXML. ReadMessageTask posts the tapped message's id in the background; on a code of
 * "0" it starts ComDetailAct, drops the row and rewrites the stored count. The isLoading and
 * isRefreshing flags record which gesture started a request, so stopRefresh ends only that
 * indicator.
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
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 系统消息
 */
@ContentView(R.layout.fragment_msg_system_layout)
public class MsgSystemFragment extends Fragment {
    private List<Fragment> fragments;
    @ViewInject(R.id.msg_system_listview)
    private XListView mListview;
    private SharedPreXML sharePref;
    private HomeMessageAdater mMessageAdater;
    /**
     * Backing list handed to the adapter. The response handler and ReadMessageTask both change it
     * in place, so each change is followed by a notify call on the adapter.
     */
    private ArrayList<HomeMessageBean> list;
    private int page = 1;

    /**
     * Set by the list listener just before a request and cleared by stopRefresh. The two flags are
     * independent, so both can be set if a refresh and a load-more overlap.
     */
    private boolean isRefreshing = false;
    private boolean isLoading = false;
    /**
     * Next page to request, starting at 1. onRefresh resets it to 1 and each parsed response
     * increments it, so a load-more after the first page asks for page 2.
     */
    private int mPage = 1;
    /**
     * A response with fewer raw entries than this is treated as the last page, and load-more is
     * switched off.
     */
    private int mPageSize = 20;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // mListview is set once this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mListview, which onCreateView has already injected.
        init();
    }

    private void init() {
        sharePref = new SharedPreXML(getContext());
        list = new ArrayList<>();
        mMessageAdater = new HomeMessageAdater(getActivity(), list);
        mListview.setAdapter(mMessageAdater);
        // Load-more stays disabled until a full page arrives.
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
                mPage = 1;
                parmsDatesList();
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the list's leading row so the index matches list; for example,
                // tapping at position 1 reads list index 0.
                new ReadMessageTask(position - 1).execute("");
            }
        });
        // Initial load of page 1.
        parmsDatesList();
    }

    private void parmsDatesList() {
        String urlList = HttpConfig.httpHost + HttpConfig.messagelist;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("page", mPage);
        params.put("pageSize", mPageSize);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr","response="+response);
                // The indicators are stopped before parsing, so they end even if the parse throws.
                stopRefresh();
                try {
                    // Only a status of "200" is processed. Any other status leaves list and mPage
                    // unchanged.
                    if (response.getString("status").equalsIgnoreCase("200")) {
                        JSONArray jsonArr = null;
                        try {
                            // Page 1 replaces the existing rows, whether it comes from a refresh
                            // or from the first load.
                            if (mPage == 1) {
                                list.clear();
                            }
                            jsonArr = response.getJSONArray("data");
                            for (int i = 0; i < jsonArr.length(); i++) {
                                HomeMessageBean homeMessageBean = new HomeMessageBean();
                                JSONObject object = jsonArr.getJSONObject(i);
                                // Skips entries with no content, and entries whose content reads
                                // as the literal "null", which is how org.json renders a JSON
                                // null. Skipped entries still count in the page-size check below.
                                if (object.has("content") && !object.getString("content").equals("null")) {
                                    String name = object.getString("name");
                                    // The sender name is prefixed as an HTML font tag, so the
                                    // stored content is markup rather than plain text.
                                    homeMessageBean.setMessageContent("<font color='#0000ff'>" + name + "</font>" + object.getString("content"));
                                    Long sendTime = Long.valueOf(object.getLong("sendTime"));
                                    String date = DataUtil.getDate(sendTime);
                                    homeMessageBean.setMessageDate(date);
                                    String title = null;
                                    try {
                                        // The title arrives URL-encoded. If decoding throws, title
                                        // stays null and string concatenation shows it as
                                        // "[null]".
                                        title = URLDecoder.decode(object.getString("title"), "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    homeMessageBean.setMessageTitle("[" + title + "]");
                                    homeMessageBean.setMessageId(object.getString("postsId"));
                                    homeMessageBean.setMessageType(object.getInt("plateId"));
                                    list.add(homeMessageBean);
                                }
                            }
                            // Compares the raw array length, not the number of rows added. A full
                            // page of 20 keeps load-more on even if some entries were skipped.
                            if (jsonArr.length() < mPageSize) {
                                mListview.noneLoadMore();
                                mListview.setPullLoadEnable(false);
                            } else {
                                mListview.setPullLoadEnable(true);
                            }
                            // After page 1 the adapter is invalidated because the data was
                            // replaced; later pages only appended rows.
                            if (mPage == 1) {
                                mMessageAdater.notifyDataSetInvalidated();
                            } else {
                                mMessageAdater.notifyDataSetChanged();
                            }
                            // Advanced only after the parse completes, so a failed or malformed
                            // response leaves the next request on the same page.
                            mPage++;
                            // Stores the current row count under the unread-system-message key.
                            // ReadMessageTask rewrites it after removing a row.
                            sharePref.setInt(HttpConfig.unreadsystemmsg, list.size());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If parsing fails partway through, the rows already added stay in
                            // list and are shown, while mPage stays where it was.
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
                // Shows the response text that the library passes for failures whose body is not
                // JSON.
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
     * 停止上拉加载和下拉刷新
     */
    private void stopRefresh() {
        // Ends only the indicator whose flag is set and clears that flag, so calling this with no
        // gesture active changes nothing.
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
     * Marks one message as read on a background thread, then opens it from onPostExecute on the UI
     * thread.
     */
    class ReadMessageTask extends AsyncTask<String, Integer, JSONObject> {
        /**
         * Result of the read request. It stays null if the request throws.
         */
        JSONObject respose;
        /**
         * This index into list is already shifted for the row offset. The item at it is captured
         * when the task is created, so later list changes do not affect it.
         */
        int position;
        /**
         * Null when the index is out of range. In that case getMessageId throws inside the try,
         * and onPostExecute receives null.
         */
        HomeMessageBean item;

        public ReadMessageTask(int position) {
            super();
            this.position = position;
            this.item = (position >= 0 && position < list.size()) ? list.get(position) : null;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            try {
                // Sends the captured item's message id, taken from postsId in the list response.
                map.put("id", String.valueOf(item.getMessageId()));

                String url = HttpConfig.httpHost + HttpConfig.readmessage;
                respose = HttpClient.post(url, map, getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return respose;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // A null result, or one that serialises to an empty string, shows the network-failure
            // toast instead.
            if (null != jsonObject && !(jsonObject.toString()).equals("")) {
                try {
                    // Only a code of "0" counts as read. Any other code does nothing.
                    if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                        Intent intent = new Intent(getContext(), ComDetailAct.class);
                        // Passes plateId and postsId from the list response as the detail screen's
                        // plateId and id extras.
                        intent.putExtra("plateId", item.getMessageType());
                        intent.putExtra("id", item.getMessageId());
                        startActivity(intent);
                        // Removes the captured object rather than an index. The stored count and
                        // the adapter are then updated to match the shorter list.
                        list.remove(item);
                        sharePref.setInt(HttpConfig.unreadsystemmsg, list.size());
                        mMessageAdater.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtil.show(getContext(),"网络不给力,数据获取失败");
            }
        }
    }
}
