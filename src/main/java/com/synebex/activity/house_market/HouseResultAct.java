/*
 * The search result screen for one listing type, passed in the launch intent as "1" for rentals or
 * any other value for sales. onCreate puts the matching result fragment into the container. Each
 * start, search tap or pull-to-refresh then asks that fragment, through OnSearchListner, to search
 * with the current text of the search field. finishRefresh stops the refresh spinner for whoever
 * calls it.
 */
package com.synebex.activity.house_market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.house_market.fragment.HouseRentSearchResultFragment;
import com.synebex.activity.house_market.fragment.HouseSellSearchResultFragment;
import com.synebex.activity.house_market.popupwindow.SearchPopupWindow;

import cz.msebera.android.httpclient.util.TextUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 租售列表
 */
@ContentView(R.layout.activity_house_result)
public class HouseResultAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.title_back_img)
    ImageView title_back_img;
    @ViewInject(R.id.etsearch)
    EditText etsearch;
    @ViewInject(R.id.search)
    TextView search;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;

    private SearchPopupWindow popupWindow;

    /**
     * Key for the listing type, used both for the intent extra and the saved state.
     */
    public static final String KEY_HOUSE_TYPE = "houseType";
    private String search_house_type = null;

    /**
     * Opens the screen for the given type; for example, "1" shows rental results.
     */
    public static void search(@NonNull Context context, @NonNull String houseType) {
        context.startActivity(new Intent(context, HouseResultAct.class).putExtra(KEY_HOUSE_TYPE, houseType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        getSupportActionBar().hide();
        // Pull-to-refresh calls onRefresh below, which reruns the search.
        refresh.setOnRefreshListener(this);
        search_house_type = getIntent().getStringExtra(KEY_HOUSE_TYPE);
        // the saved state only holds the type for persistable activities, so keep the intent's otherwise
        if (savedInstanceState != null && savedInstanceState.getString(KEY_HOUSE_TYPE) != null)
            search_house_type = savedInstanceState.getString(KEY_HOUSE_TYPE);
        // finish() does not end onCreate, so an empty type still falls through and adds the sell
        // fragment before the activity closes.
        if (TextUtils.isEmpty(search_house_type)) finish();
        // Only "1" selects the rental fragment; "2" or any other value selects the sell fragment.
        if ("1".equals(search_house_type)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HouseRentSearchResultFragment()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HouseSellSearchResultFragment()).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the type under the same key that onCreate checks in its saved state.
        outState.putString(KEY_HOUSE_TYPE, search_house_type);
    }

    /**
     * Searches on every start, including a return from another screen, so results are refreshed
     * each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startSearch();
    }

    /**
     * Taps on the field open the suggestion popup; taps on the search button search at once.
     */
    @Event({R.id.title_back_img, R.id.etsearch, R.id.search})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.etsearch:
                showSearchData();
                break;
            case R.id.search:
                startSearch();
                break;
        }
    }

    /**
     * Looks up whichever fragment is now in the container; if there is none, or it does not
     * implement the interface, nothing happens. The field's live text is passed as a CharSequence.
     */
    private void startSearch() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null && fragment instanceof OnSearchListner) {
            OnSearchListner searchListner = (OnSearchListner) fragment;
            searchListner.onSearch(etsearch.getText());
        }
    }

    /**
     * The popup is created on the first tap and reused afterwards.
     */
    private void showSearchData() {
        if (popupWindow == null) {
            popupWindow = new SearchPopupWindow();
        }
        popupWindow.showSearhView(this, etsearch);
    }

    @Override
    public void onRefresh() {
        startSearch();
    }

    /**
     * Clears the pull-to-refresh spinner; nothing in this class calls it.
     */
    public void finishRefresh() {
        refresh.setRefreshing(false);
    }

    /**
     * Implemented by result fragments so the activity can trigger a search with the current query
     * text.
     */
    public interface OnSearchListner {
        void onSearch(CharSequence text);
    }
}
