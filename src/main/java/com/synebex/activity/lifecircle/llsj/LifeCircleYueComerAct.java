/*
 * Shows the members who signed up for the item whose id arrives in the intent extra "id". onCreate
 * hands mDatas to the adapter, builds the list, and then asks PostCommand for the join list. The
 * response handler splits the entries into a single captain, which goes to the adapter separately,
 * and ordinary members, which are appended to mDatas. Avatars load only for rows on screen, when
 * scrolling stops or while the first page is shown.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.utils.ComMethods;
import com.synebex.utils.LifeCirleYueComer;
import com.synebex.view.MyDecoration;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与者列表
 */
public class LifeCircleYueComerAct extends Activity {
    private String id;
    /**
     * The entry flagged isCaptain, kept apart from mDatas. A later captain entry replaces an
     * earlier one.
     */
    private LifeCirleYueComer mCaptain;
    private List<LifeCirleYueComer> mDatas = new LinkedList<>();
    private LifeCirleYueComerAdpt adapter;
    private RecyclerView recyclerView;

    /**
     * Accepts a page only when its number is above adapter.mCurrentPage, so a repeated or older
     * page is dropped. For example, with page 1 shown, a response for page 1 is ignored and one
     * for page 2 is appended. An empty data array leaves the page counters unchanged.
     */
    private JsonHttpResponseHandler mLoadJoinListHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                if (response.getString("status").equalsIgnoreCase("200")) {
                    JSONArray jsons = response.optJSONArray("data");
                    int page = response.optInt("page");
                    if (adapter.mCurrentPage < page) {
                        if (jsons != null && jsons.length() > 0) {
                            for (int i = 0; i < jsons.length(); i++) {
                                JSONObject js = (JSONObject) jsons.get(i);
                                LifeCirleYueComer one = new LifeCirleYueComer();
                                one.userid = js.getJSONObject("user").optString("id");
                                // Any non-zero isCaptain marks the organiser.
                                one.isOrganiser = js.optInt("isCaptain") != 0;
                                one.avatar = js.getJSONObject("user").optString("avatar").replaceAll("\\/", "/");
                                one.mobile = js.getJSONObject("user").optString("mobile");
                                one.name = js.getJSONObject("user").optString("name");
                                one.joinUserCount = js.optInt("joinUserCount");

                                if (one.isOrganiser) {
                                    mCaptain = one;
                                    adapter.setCaptain(mCaptain);
                                } else {
                                    mDatas.add(one);
                                }
                            }

                            adapter.mCurrentPage = page;
                            adapter.mTotalPage = response.optInt("totalPages");
                            adapter.notifyDataSetChanged();

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lifecircleyuemember);

        id = this.getIntent().getStringExtra("id");
        adapter = new LifeCirleYueComerAdpt(this, null, R.layout.lifecircleyuemember_item);
        adapter.setData(mDatas);

        initView();

        // The request goes out only after initView has attached the adapter, because the handler
        // updates that adapter.
        PostCommand.loadJoinList(id, mLoadJoinListHandler);
    }

    private void initView() {
        TextView ltitle = (TextView) findViewById(R.id.title_tv);
        ltitle.setText("报名成员");

        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MyScrollListener());
    }

    /**
     * Loads the avatar of each visible member row. RecyclerView child indexes start at the first
     * visible position, so adapter position i maps to child i - firstVisibleItem. For example,
     * with one header, first visible 3 and last visible 8, children 0 to 5 are loaded. When only
     * header rows are visible, nothing loads.
     */
    private void addLoadImageUrl() {
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int headercount = adapter.getHeaderCount();
        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        int lastVisibleItem = llm.findLastVisibleItemPosition();
        if (lastVisibleItem < headercount)
            return;
        // 首项可见时跳过头部
        int start = headercount;
        if (firstVisibleItem != 0) start = firstVisibleItem;
        for (int i = start; i <= lastVisibleItem; i++) {
            View v = recyclerView.getChildAt(i - firstVisibleItem);
            ImageView item = (ImageView) v.findViewById(R.id.ivp_avatar);
            ComMethods.comLoadImage(item);
        }
    }

    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // onScrolled also fires when a layout pass changes the visible range, so on the first
            // page avatars load as soon as rows appear, not only after the user scrolls.
            if (adapter.mCurrentPage == 1)
                addLoadImageUrl();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Loading only once scrolling stops skips rows that merely pass by during a fling.
                case RecyclerView.SCROLL_STATE_IDLE:
                    addLoadImageUrl();
                    break;
            }
        }
    }


}
