/*
 * Shows one of two nearby listings, shops or services, chosen by the tag given to newInstance, in
 * a RecyclerView with an advertising banner above it. A load starts from onStart or a
 * pull-to-refresh through loadData, or from the parent page's search through onSearch. In each
 * case it reaches getShop or getService, which post to the server and then swap in a new list
 * adapter. The banner is fetched only when no keyword is set and no banner entries are held yet.
 * It is shown for plain listings and hidden while a keyword is in use. The tag and the last
 * keyword survive state saves, so a recreated page reloads the same tab and search.
 */
package com.synebex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.base.BaseFragment;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.BaseModel;
import com.synebex.model.IndexPictrue;
import com.synebex.model.home.area.AreaAdvice;
import com.synebex.model.home.area.ServiceList;
import com.synebex.model.home.area.ShopBean;
import com.synebex.utils.CycleViewPager;
import com.synebex.utils.ViewFactory;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_social_circle_container)
public class SocialCircleContainerFragment extends BaseFragment implements SocialCircleFragment.OnSearchListner, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "SocialCircleContainer";
    private static final String KEY_TAG = "key_tag";
    private static final String KEY_KEYWORD = "key_keyword";
    /**
     * Values for tag; loadData and onSearch switch on them, and the parent pager passes one per
     * page.
     */
    public static final String TAG_SHOP = "tag_shop";
    public static final String TAG_SERVICE = "tag_service";
    /**
     * Banner fragment looked up in the child fragment manager in onCreateView; it is only ever
     * shown or hidden through child transactions, never removed.
     */
    CycleViewPager cycleViewPager;


    /**
     * Sets tag straight on the field rather than in arguments, so after recreation the value comes
     * only from the bundle written in onSaveInstanceState and read back in onCreateView.
     */
    public static SocialCircleContainerFragment newInstance(String tag) {
        SocialCircleContainerFragment f = new SocialCircleContainerFragment();
        f.tag = tag;
        return f;
    }

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Banner views and data, filled only by updateAdvice and never cleared; infos being non-empty
     * is what stops getShop and getService from asking for the banner again.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<IndexPictrue> infos = new ArrayList<IndexPictrue>();
    /**
     * The empty default matches neither tag constant, so loadData does nothing until a tag is set
     * or restored.
     */
    String tag = "";
    /**
     * Last keyword used by getShop or getService; an empty string means no search.
     */
    String keyword = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by ContentView and binds the ViewInject fields, which must
        // happen before refresh and recyclerView are touched below.
        View view = x.view().inject(this, inflater, container);
        refresh.setOnRefreshListener(this);
        cycleViewPager = (CycleViewPager) getChildFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        x.view().inject(this, view);
        // Restored here, before onStart calls loadData, so a recreated page reloads with the same
        // tab and search text.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString(KEY_TAG);
            keyword = savedInstanceState.getString(KEY_KEYWORD);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TAG, tag);
        outState.putString(KEY_KEYWORD, keyword);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the page fetches the list again.
        loadData();
        Log.i(TAG, String.format("onStart:tag:%1$s,keyword:%2$s ", tag, keyword));
    }

    /**
     * Passes the stored keyword, so a refresh repeats the last search; any tag other than the two
     * constants loads nothing.
     */
    private void loadData() {
        switch (tag) {
            case TAG_SERVICE:
                getService(keyword);
                break;
            case TAG_SHOP:
                getShop(keyword);
                break;
        }
    }

    /**
     * Banner clicks are handed to this listener, which does nothing with them.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(IndexPictrue info, int position, View imageView) {
        }

    };


    /**
     * Turns banner entries into IndexPictrue data plus image views and hands them to the banner; a
     * null or empty list hides the banner instead.
     */
    private void updateAdvice(List<AreaAdvice> dataList) {
        Log.d(TAG, "updateAdvice() called with: " + "dataList = [" + dataList + "]");
        // A reply may come after the page has gone; there is no banner left to change then.
        if (!isAdded()) return;
        if (dataList != null && !dataList.isEmpty()) {

            getChildFragmentManager().beginTransaction().show(cycleViewPager).commitAllowingStateLoss();
            for (AreaAdvice b : dataList) {
                IndexPictrue indexPictrue = new IndexPictrue();
                indexPictrue.setUrl(b.getImage());
                indexPictrue.setContent(b.getId());
                indexPictrue.setType(b.getType());
                infos.add(indexPictrue);
                views.add(ViewFactory.getImageView(getActivity(), b.getImage()));
            }

            // 将第一个ImageView添加到最前面
            AreaAdvice a = dataList.get(0);
            views.add(0, ViewFactory.getImageView(getActivity(), a.getImage()));
            // 将最后一个ImageView添加到末尾
            AreaAdvice b = dataList.get(dataList.size() - 1);
            views.add(ViewFactory.getImageView(getActivity(), b.getImage()));

            // With exactly one entry the banner is made visible but setData is never called, so it
            // gets no pictures, cycling or timer.
            if (dataList.size() > 1) {
                // 设置循环，在调用setData方法前调用
                cycleViewPager.setCycle(true);

                // 加载数据
                cycleViewPager.setData(views, infos, mAdCycleViewListener);
                //设置轮播
                cycleViewPager.setWheel(true);

                // 设置轮播时间
                cycleViewPager.setTime(5000);
                //设置圆点指示图标组居中显示
                cycleViewPager.setIndicatorCenter();
            }

        } else {
            getChildFragmentManager().beginTransaction().hide(cycleViewPager).commitAllowingStateLoss();
        }
    }

    /**
     * Stores the keyword for later refreshes, asks for the banner when needed, then always
     * requests the service list; the two requests run independently, so their replies can arrive
     * in either order.
     */
    private void getService(String keyword) {
        this.keyword = keyword;
        Log.d(TAG, "getService() " + "keyword:" + keyword);
        AsyncHttpClient client = HttpUtils.getClient();
        // Only a plain listing with no banner data yet fetches the banner; after one successful
        // banner load this is skipped on every later call.
        if (TextUtils.isEmpty(keyword) && infos.size() == 0) {
            RequestParams params = new RequestParams();
            HttpUtils.addHeader(params);
            client.post(HttpConfig.URL_AREA_ADVICE_SERVICE, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d(TAG, "onSuccess: " + response);
                    BaseModel model = BaseModel.newIntance(response.toString());
                    // An unsuccessful model or a failed request leaves infos empty, so the next
                    // plain load asks for the banner again.
                    if (model.isSuccess()) {
                        List<AreaAdvice> dataList = model.getDataList(AreaAdvice.class);
                        updateAdvice(dataList);
                    }

                }
            });
        }

        RequestParams params = new RequestParams();
        // biz_type is always sent; with no keyword it is the only field besides the headers.
        params.add("biz_type", "1");
        if (!TextUtils.isEmpty(keyword)) {
            // The same text goes in both name and serviceTel.
            params.add("name", keyword);
            params.add("serviceTel", keyword);
        }
        HttpUtils.addHeader(params);
        client.post(HttpConfig.URL_AREA_LIST_SERVICE, params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                refresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "onSuccess: " + response);

                BaseModel model = BaseModel.newIntance(response.toString());
                if (model.isSuccess()) {
                    ServiceList data = model.getData(ServiceList.class);
                    // A new adapter replaces the old one on each successful load, so the list
                    // holds only this reply's items; an unsuccessful reply leaves the previous
                    // list in place.
                    ServiceAdatper adatper = new ServiceAdatper(data.getList());
                    recyclerView.setAdapter(adatper);
                }
                // getChildFragmentManager needs an attached fragment, so a reply that arrives
                // after the page has gone stops here.
                if (!isAdded()) return;
                // Uses the keyword this request was made with: plain listings show the banner and
                // searches hide it.
                if (TextUtils.isEmpty(keyword)) {
                    getChildFragmentManager().beginTransaction().show(cycleViewPager).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().hide(cycleViewPager).commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Same flow as getService but against the shop endpoints; the keyword travels in a single
     * keyword field and the list reply is read as a plain list of ShopBean.
     */
    private void getShop(String keyword) {
        this.keyword = keyword;
        Log.d(TAG, String.format("getShop()" + "tag:%1$s, keyword:%2$s", tag, keyword));
        AsyncHttpClient client = HttpUtils.getClient();
        if (TextUtils.isEmpty(keyword) && infos.size() == 0) {

            RequestParams params = new RequestParams();
            HttpUtils.addHeader(params);
            client.post(HttpConfig.URL_AREA_ADVICE_SHOP, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d(TAG, "onSuccess: " + response);
                    BaseModel model = BaseModel.newIntance(response.toString());
                    if (model.isSuccess()) {
                        List<AreaAdvice> dataList = model.getDataList(AreaAdvice.class);
                        updateAdvice(dataList);
                    }

                }
            });
        }
        RequestParams params = new RequestParams();
        params.add("biz_type", "1");
        if (!TextUtils.isEmpty(keyword)) {
            params.add("keyword", keyword);
        }
        HttpUtils.addHeader(params);
        client.post(HttpConfig.URL_AREA_LIST_SHOP, params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                refresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "onSuccess: " + response);
                BaseModel model = BaseModel.newIntance(response.toString());
                if (model.isSuccess()) {
                    List<ShopBean> dataList = model.getDataList(ShopBean.class);
                    // Replaces the adapter on success, as in getService; ShopAdatper turns a null
                    // list into an empty one.
                    recyclerView.setAdapter(new ShopAdatper(dataList));
                }

                // Stops before touching the child fragment manager once the fragment is detached.
                if (!isAdded()) return;
                if (TextUtils.isEmpty(keyword)) {
                    getChildFragmentManager().beginTransaction().show(cycleViewPager).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().hide(cycleViewPager).commitAllowingStateLoss();
                }
            }
        });
    }


    /**
     * Called by the parent page with the raw search box text; the literal equals TAG_SHOP. An
     * empty string counts as no search, so it reloads the plain list and shows the banner again.
     */
    @Override
    public void onSearch(String content) {
        Log.i(TAG, "onSearch: " + content);
        switch (tag) {
            case "tag_shop":
                getShop(content);
                break;
            case TAG_SERVICE:
                getService(content);
                break;
        }
    }


    /**
     * Pull-to-refresh reruns the current tab with the last keyword; the spinner is cleared in the
     * list request's onFinish.
     */
    @Override
    public void onRefresh() {
        loadData();
    }


    /**
     * Copies the given list into its own, so a null list gives an empty adapter and the caller's
     * list is not kept.
     */
    class ShopAdatper extends RecyclerView.Adapter<ShopAdatper.ShopViewHolder> {
        ArrayList<ShopBean> dataList = new ArrayList<>();
        LayoutInflater layoutInflater = null;

        public ShopAdatper(List<ShopBean> list) {
            if (list != null) {
                dataList.addAll(list);
            }
        }

        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is made once from the first parent's context and reused for later rows.
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            ShopViewHolder viewHolder = new ShopViewHolder(layoutInflater.inflate(R.layout.layout_area_shop, null));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ShopViewHolder holder, int position) {

            ShopBean shopBean = dataList.get(position);

            // Kept on the holder so a row click opens the page of the shop it currently shows.
            holder.data = shopBean;
            Glide.with(SocialCircleContainerFragment.this).load(shopBean.getLogo()).into(holder.img);
            holder.name.setText(shopBean.getName());
            // The score must be a numeric string; a null or non-numeric value makes parseFloat
            // throw during binding.
            float rate = Float.parseFloat(shopBean.getScore());
            holder.shopRate.setRating(rate);
            // Shows the shop's total count followed by a fixed label.
            holder.comment.setText(String.format("%1$s评价", shopBean.getTotalCount()));
            holder.type.setText(String.format("%1$s", shopBean.getSellerTypeString()));
            holder.address.setText(String.format("%1$s", shopBean.getRegionString()));
            holder.distance.setText(String.format("%1$s", shopBean.getDistanceString()));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * The whole row is clickable through itemView.
         */
        class ShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ShopBean data;
            ImageView img;
            TextView name;
            RatingBar shopRate;
            TextView comment;
            TextView type;
            TextView address;
            TextView distance;

            public ShopViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.name);
                shopRate = (RatingBar) itemView.findViewById(R.id.shopRate);
                comment = (TextView) itemView.findViewById(R.id.comment);
                type = (TextView) itemView.findViewById(R.id.type);
                address = (TextView) itemView.findViewById(R.id.address);
                distance = (TextView) itemView.findViewById(R.id.distance);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Opens UserAgreementAct with this row's shop URL in the userurl extra; data comes
                // from onBindViewHolder.
                startActivity(new Intent(v.getContext(), UserAgreementAct.class).putExtra("userurl", data.getURL()));
            }
        }
    }

    /**
     * Copies the given list as ShopAdatper does; a null list gives an empty adapter.
     */
    class ServiceAdatper extends RecyclerView.Adapter<ServiceAdatper.ServiceViewHolder> {
        ArrayList<ServiceList.ServiceBean> list = new ArrayList<>();
        LayoutInflater layoutInflater = null;

        public ServiceAdatper(List<ServiceList.ServiceBean> dataList) {
            if (dataList != null) {
                list.addAll(dataList);
            }

        }

        @Override
        public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            ServiceViewHolder viewHolder = new ServiceViewHolder(layoutInflater.inflate(R.layout.layout_area_service, null));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ServiceViewHolder holder, int position) {
            ServiceList.ServiceBean serviceBean = list.get(position);
            holder.name.setText(serviceBean.getName());
            holder.address.setText(serviceBean.getAddress());
            // A null or empty logo falls back to the launcher icon so the image slot is never left
            // unset.
            if (TextUtils.isEmpty(serviceBean.getLogo())) {
                Glide.with(SocialCircleContainerFragment.this).load(R.drawable.ic_launcher).into(holder.img);
            } else {
                Glide.with(SocialCircleContainerFragment.this).load(serviceBean.getLogo()).into(holder.img);
            }

            holder.data = serviceBean;

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Only the phone icon has a click handler; tapping elsewhere on the row does nothing.
         */
        public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ServiceList.ServiceBean data;

            ImageView img;
            ImageView phone;
            TextView name;
            TextView address;

            ServiceViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.img);
                phone = (ImageView) view.findViewById(R.id.phone);
                name = (TextView) view.findViewById(R.id.name);
                address = (TextView) view.findViewById(R.id.address);
                phone.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Skips clicks that arrive before the holder has been bound to a service.
                if (data != null) {
                    switch (v.getId()) {
                        case R.id.phone:
                            // ACTION_VIEW on a tel: URI hands the number to the system's dialer
                            // rather than placing the call.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + data.getServiceTel())));
                            break;
                    }
                }
            }
        }
    }

}
