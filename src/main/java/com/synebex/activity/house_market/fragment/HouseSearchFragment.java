/*
 * Search landing page that shows hot keywords and history keywords. It fetches both with one GET
 * request when the view is created, and again each time the refresh icon is tapped. The icon spins
 * while a request is running and stops when it finishes. Each keyword list is shown only when it
 * has entries; otherwise its list is hidden.
 */
package com.synebex.activity.house_market.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.synebex.R;
import com.synebex.activity.house_market.adapter.HistoryWordsAdapter;
import com.synebex.activity.house_market.adapter.HotWordsAdapter;
import com.synebex.base.BaseFragment;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.BaseModel;
import com.synebex.model.rental.SearchData;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查询页面
 */
@ContentView(R.layout.fragment_house_search)
public class HouseSearchFragment extends BaseFragment {

    @ViewInject(R.id.refresh)
    ImageView refresh;

    @ViewInject(R.id.hotwordRecyclerView)
    RecyclerView hotwordRecyclerView;

    @ViewInject(R.id.historyWordRecyclerView)
    RecyclerView historyWordRecyclerView;

    /**
     * Rotation played on the refresh icon while a keyword request is in progress.
     */
    Animation rotateAnimaition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_house_search, container, false);
        x.view().inject(this, inflate);
        // Fetches the keywords as soon as the view exists; the rotation animation is loaded on the
        // next line.
        getSearchData();
        rotateAnimaition = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        return inflate;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Hot words go in three vertical staggered columns. The layout manager is replaced on
        // every start.
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        hotwordRecyclerView.setLayoutManager(layout);
    }

    /**
     * xUtils routes taps on the refresh icon here, and each tap sends a new request.
     */
    @Event(R.id.refresh)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh: {
                getSearchData();
                break;
            }
        }
    }

    private void getSearchData() {

        HttpUtils.get(HttpConfig.HOUSE_SEARCH_WORD, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Starts the spin when the request begins, and onFinish clears it whatever the
                // outcome.
                refresh.startAnimation(rotateAnimaition);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refresh.clearAnimation();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A parse error from the JSON library is caught and printed, so the lists keep
                // their previous state.
                try {
                    BaseModel baseModel = BaseModel.newIntance(response.toString());
                    if (baseModel.isSuccess()) {
                        SearchData searchData = baseModel.getData(SearchData.class);
                        if (searchData != null) {
                            List<SearchData.HistoryWordsBean> historyWords = searchData.getHistoryWords();
                            // A null or empty history list hides its view. Otherwise the view is
                            // shown with a new adapter.
                            if(historyWords!=null&&historyWords.size()>0){
                                historyWordRecyclerView.setVisibility(View.VISIBLE);
                                historyWordRecyclerView.setAdapter(new HistoryWordsAdapter(historyWords));
                            }else{
                                historyWordRecyclerView.setVisibility(View.GONE);
                            }
                            List<SearchData.HotWordsBean> hotWords = searchData.getHotWords();
                            // Hot words follow the same rule: shown with a new adapter when there
                            // are entries, hidden when there are none.
                            if (hotWords != null&&hotWords.size()>0) {
                                hotwordRecyclerView.setVisibility(View.VISIBLE);
                                hotwordRecyclerView.setAdapter(new HotWordsAdapter(hotWords));
                            }else{
                                hotwordRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
