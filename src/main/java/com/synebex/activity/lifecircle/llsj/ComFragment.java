/*
 * Shows a paged list of posts for one board, chosen by the plateId argument, with a banner view,
 * pull-to-refresh and push-to-load-more. onCreate builds the adapter and sends the banner request
 * and the page-1 list request before any view exists. onCreateView reuses one root view and wires
 * the header bar, RecyclerView, swipe layout and floating button. Each list response goes through
 * ComFgHttpListHandler, which parses items into LifeCircleQuanModel, appends them to mDatas and
 * advances mAdapter.mCurrentPage and mTotalPage, which the load-more listener reads. Refresh, and
 * a RESULT_OK from the publish screen, clear the list and reset both counters to 0 before asking
 * for page 1 again.
 */
package com.synebex.activity.lifecircle.llsj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.http.ComJsonHttpResHandler;
import com.synebex.http.HttpConfig;
import com.synebex.model.LifeCircleQuanModel;
import com.synebex.utils.Banners;
import com.synebex.utils.ComMethods;
import com.synebex.utils.ImageHandle;
import com.synebex.utils.LifeCirleYueContent;
import com.synebex.utils.suwy.SharedPreXML;
import com.synebex.view.BannerView;
import com.synebex.view.SuperSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邻里圈、邻里购、邻里帮、邻里约共用的列表页，通过 newInstance 传入的 plateId 来区分
 *
 */

public class ComFragment extends Fragment {


    private ComFragmentAdpt mAdapter;
    private View mRootView;
    private ImageView head_unread_img;
    private SharedPreXML sharePref;
	private RefreshView mHeaderView;
	private RefreshView mFooterView;
	private RecyclerView recyclerView;
	private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private BannerView mBannerView;
	/**
	 * Handed to the adapter by setData in onCreate; the handlers add to and clear this same
	 * instance, then notify the adapter, so it must never be reassigned.
	 */
	private List<LifeCircleQuanModel> mDatas = new ArrayList<>();
	/**
	 * Overwritten in onCreate from the arguments; 3 picks the activity item layout, the activity
	 * parser and the activity publish screen, and 3 and 5 get a back arrow in the header.
	 */
	private int mPlateId = 3;
	/**
	 * While true, the RecyclerView touch listener consumes every touch, so the list cannot be
	 * scrolled by hand.
	 */
	private boolean mIsRefreshing = false;
	/**
	 * Kept as one final instance so initView can remove it before adding it, and a recreated view
	 * never ends up with the listener registered twice.
	 */
	private final MyScrollListener mScrollListener = new MyScrollListener();

    /**
     * Only plateId is read back by this class; title and message are stored in the arguments but
     * not used here.
     */
    public static final ComFragment newInstance(String title, String message,int plateId) {
        ComFragment f = new ComFragment();
        Bundle bdl = new Bundle(2);
        bdl.putString("title", title);
        bdl.putString("message", message);
        bdl.putInt("plateId",plateId);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Requests start here, before any view exists, so they run once per fragment instance rather
     * than each time the view is recreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharePref =new SharedPreXML(getContext());
        mPlateId = getArguments().getInt("plateId");
        mBannerView = new BannerView(getActivity());
        if(mPlateId ==3){
            mAdapter = new ComFragmentAdpt(getActivity(),mBannerView,
                    R.layout.lifecircleyueitem);
        }else{
            mAdapter = new ComFragmentAdpt(getActivity(),mBannerView,
                    R.layout.llsj_comfragment);
        }
        mAdapter.setPlateId(mPlateId);
		mAdapter.setData(mDatas);
        ImageHandle.loadBanners(mPlateId,new ComFgHttpBannerHandler(mPlateId));
        ImageHandle.llsj_loadListData(mPlateId, 1, new ComFgHttpListHandler());
    }

	/**
	 * Boards 3 and 5 show a back arrow that finishes the activity; other boards make the left
	 * image open the search screen, and board 2 hides it while keeping it in the layout. The right
	 * area always opens the message screen.
	 */
	private void initHeadView() {
		ImageView imgleft = (ImageView) mRootView.findViewById(R.id.imgleft);
		RelativeLayout imgright = (RelativeLayout) mRootView.findViewById(R.id.head_message_layout);
		head_unread_img = (ImageView)mRootView.findViewById(R.id.head_unread_img);
		TextView title_tv = (TextView) mRootView.findViewById(R.id.title_tv);
        if(mPlateId ==3 ||mPlateId==5){
            title_tv.setText(mPlateId==5?"邻里帮":"邻里约");
            imgleft.setImageResource(R.drawable.left_back);
            imgleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }else {
            title_tv.setText(mPlateId == 2 ? "邻里圈" : "邻里购");
            imgleft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SearchAct.class);
                    startActivity(intent);
                }
            });
            if(mPlateId == 2)
                imgleft.setVisibility(View.INVISIBLE);
        }
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComMethods.jumpMessageAct(getActivity());
            }
        });
	}

    /**
     * Does nothing while the adapter has no bottom view, for example before any row has been laid
     * out.
     */
    private void setFlaotButtonBackground(){
        View view =mAdapter.getBottomView();
        if(view !=null)
            ComMethods.setFlaotButtonBackground(view);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view outlives onDestroyView, so returning to this fragment reuses the inflated
        // layout and the items already in the list.
        if (mRootView == null) { // 防止多次创建View

            mRootView = inflater.inflate(R.layout.llsj_comframent,container,false);
        }
        // A reused view may still be attached to its old container; adding a view that already has
        // a parent throws IllegalStateException, so it is detached first.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeView(mRootView);
        }
        // Runs on every onCreateView, so listeners and the adapter are bound again to the reused
        // views.
        initView();
        return mRootView;
    }
	
	private void initView(){
	    //初始化头部
		initHeadView();
		mHeaderView = new RefreshView(getActivity());
		mFooterView = new RefreshView(getActivity());

		recyclerView = (RecyclerView)mRootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(mAdapter);
		recyclerView.removeOnScrollListener(mScrollListener);
		recyclerView.addOnScrollListener(mScrollListener);
        recyclerView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view,MotionEvent event){
                return mIsRefreshing;
            }
        });

        mSwipeRefreshLayout = (SuperSwipeRefreshLayout)mRootView.findViewById(R.id.swipeRefreshLayout);
		// ARGB value: fully opaque mid grey behind the pull header.
		mSwipeRefreshLayout.setHeaderViewBackgroundColor(0xFF888888);
		mSwipeRefreshLayout.setHeaderView(mHeaderView);
		mSwipeRefreshLayout.setFooterView(mFooterView);
		mSwipeRefreshLayout.setTargetScrollWithLayout(true);

        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh(){
                // Both counters go back to 0 so that the page-1 response passes the mCurrentPage <
                // page check in fillLifeCircle; without the reset, an earlier page 1 would cause
                // the new one to be dropped.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.mCurrentPage = 0;
                mAdapter.mTotalPage = 0;
                ImageHandle.llsj_loadListData(mPlateId, 1, new ComFgHttpListHandler());
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }

        });

        mSwipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with page 2 of 5 loaded this requests page 3; at 5 of 5 nothing is
                // requested and only the loading indicator is stopped.
                if (mAdapter.mCurrentPage < mAdapter.mTotalPage) {
                    int page = mAdapter.mCurrentPage + 1;
                    ImageHandle.llsj_loadListData(mPlateId, page, new ComFgHttpListHandler());
                }else
                    ComMethods.stopRefresh(mSwipeRefreshLayout);
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                if (mAdapter.mCurrentPage < mAdapter.mTotalPage) {

                }
            }


        });
		mRootView.findViewById(R.id.float_bt).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
                // Logged-out users are sent to login instead. Request code 1 is passed, but
                // onActivityResult reloads on any RESULT_OK without checking the code.
                if(ComMethods.isLogin()) {
                    if(mPlateId ==3){
                        Intent intent = new Intent(getActivity(), LifeCircleYuePubAct.class);
                        intent.putExtra("plateId",mPlateId);
                        startActivityForResult(intent,1);
                    }else {
                        Intent intent = new Intent(getActivity(), LifeCircleComPutAct.class);
                        intent.putExtra("plateId",mPlateId);
                        startActivityForResult(intent,1);
                    }
                }
                else
                    ComMethods.jumpLogin(getActivity());
			}
		});
	}

	private class MyScrollListener extends RecyclerView.OnScrollListener {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
            // While only page 1 is loaded, every scroll step loads the visible images so the first
            // screen fills in at once; after that, images load only when scrolling stops.
            if(mAdapter.mCurrentPage ==1)addLoadImageUrl();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,int newState){
		    switch (newState) {
		        case RecyclerView.SCROLL_STATE_IDLE:
                    addLoadImageUrl();
                    setFlaotButtonBackground();
		    }
		}
	}

    /**
     * Loads images for the visible non-header rows. Example: headcount 1, first 0, last 4 gives
     * start 1 and rows 1 to 4 at child indexes 1 to 4; with first 3 and last 6, start is 3 and the
     * child index is j-3, from 0 to 3. If last is below headcount, only headers are visible and
     * nothing loads.
     */
    private void addLoadImageUrl(){
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int headcount = mAdapter.getHeaderCount();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if(last < headcount) return;
        int start = first==0 ? headcount : first;
        for(int j=start;j<=last;j++){
            View view = recyclerView.getChildAt(j-first);
            // Activity rows have only an avatar; other rows have three picture slots plus the
            // avatar.
            if(mPlateId==3){
                ImageView iv = (ImageView)view.findViewById(R.id.ivp_avatar);
                ComMethods.comLoadImage(iv);
            }else{
                ImageView iv = (ImageView)view.findViewById(R.id.video_pic0);
                ComMethods.comLoadImage(iv);
                iv = (ImageView)view.findViewById(R.id.video_pic1);
                ComMethods.comLoadImage(iv);
                iv = (ImageView)view.findViewById(R.id.video_pic2);
                ComMethods.comLoadImage(iv);
                iv = (ImageView)view.findViewById(R.id.img_avatar);
                ComMethods.comLoadImage(iv);
            }
        }

    }

    class ComFgHttpListHandler extends ComJsonHttpResHandler {

        public ComFgHttpListHandler(){

        }
        /**
         * optString gives an empty string for absent keys, so those fields become "" rather than
         * null. The user block uses getJSONObject and getString, which throw when a key is
         * missing; the catch then leaves the fields set so far and skips the rest.
         */
        private void fillComModle(LifeCircleQuanModel model,JSONObject moj){
            try {
                model.id = moj.optString("id");
                model.title = moj.optString("title");
                model.content = moj.optString("content");
                model.goodNum = moj.optString("goodNum");
                model.isPraise = moj.optString("isPraise");
                model.browseNum = moj.optString("browseNum");
                model.price = moj.optString("price");
                model.createTime = moj.optString("createTimeStr");
                // Images arrive as one comma-separated string; an absent value gives a one-element
                // array holding an empty string.
                model.images = moj.optString("images").split(",");
                JSONObject district = moj.optJSONObject("district");
                if (district != null)
                    model.districtName = district.optString("name");
                JSONObject useroj = moj.getJSONObject("user");
                model.userid = useroj.getString("id");
                model.username = useroj.getString("name");
                model.useravatar = useroj.getString("avatar").replaceAll("\\/", "/");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        /**
         * Activity items carry their details as a string inside content, which is parsed as a
         * separate JSON object. Any failure is caught, leaving the fields set up to that point.
         */
        private void fillLlyModle(LifeCircleQuanModel model,JSONObject itemdata){
            try {
                model.id = itemdata.optString("id");
                model.browseNum = itemdata.optString("browseNum");
                LifeCirleYueContent llyContent = new LifeCirleYueContent();
                String content = itemdata.optString("content");
				        // Drops the first and last characters of content and wraps the rest in
				        // braces; a content of length n keeps characters 1 to n-2. An absent
				        // content is "" and substring(1, -1) throws, so mActContent stays unset
				        // while id and browseNum are kept.
				        String value = "{" + content.substring(1, content.length() - 1) + "}";
                JSONObject conObj = new JSONObject(value);
                llyContent.id = model.id;
                llyContent.title = conObj.optString("title");
                llyContent.content = conObj.optString("content");
                ComMethods.addNotInContent(llyContent, itemdata);
                llyContent.totalPeople = conObj.optLong("totalPeople");
                llyContent.joinStarts = conObj.optLong("joinStarts");
                llyContent.joinEndTime = conObj.optLong("joinEndTime");
                llyContent.joinDeadline = conObj.optLong("joinDeadline");
                llyContent.activityAddress = conObj.optString("activityAddress");
                llyContent.foinFee = conObj.optString("foinFee");
                llyContent.isJoin = itemdata.optInt("isJoin");
                llyContent.joinStatus = itemdata.optString("joinStatus");
                model.mActContent = llyContent;
                JSONObject user = itemdata.optJSONObject("user");
                if (user != null) {
                    model.userid = user.optString("id");
                    model.useravatar = user.optString("avatar").replaceAll("\\/", "/");
                    model.username = user.optString("name");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Accepts a response only when its page is beyond the one already shown, so a repeated or
         * late response for page 2 after page 2 is loaded adds nothing. The counters change only
         * after every item has been appended.
         */
        private void fillLifeCircle(JSONObject response){
			int page = response.optInt("page");
            if(mAdapter.mCurrentPage < page){
                try {
                    JSONArray dataList = response.getJSONArray("data");
                    for(int i=0;i<dataList.length();i++){
                        JSONObject moj = dataList.getJSONObject(i);
                        LifeCircleQuanModel model = new LifeCircleQuanModel();
						// Each item is appended even if its parser hit an exception, holding
						// whatever fields were filled before the failure.
						if(mPlateId == 3)
							fillLlyModle(model, moj);
						else
							fillComModle(model,moj);
						ComMethods.decodeLifeCireleModle(model);
				        mDatas.add(model);
                    }
                    // A missing totalPages reads as 0, which stops further load-more requests.
                    mAdapter.mTotalPage = response.optInt("totalPages");
                    mAdapter.mCurrentPage = page;
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		}
        /**
         * The refresh indicator is stopped first, so it ends even when the status or URL check
         * rejects the response.
         */
        @Override
        protected void doSuccess(int statusCode, Header[] headers,
                                 JSONObject response,String url) {
            ComMethods.stopRefresh(mSwipeRefreshLayout);
            if (!"".equals(url)) {
                String status = response.optString("status");
                // The status is read as a string and compared ignoring case, so both a numeric 200
                // and the text "200" are accepted.
                if (status.equalsIgnoreCase("200")) {
                    fillLifeCircle(response);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // Both failure overloads stop the indicator so a failed request never leaves the pull
            // or push spinner running.
            super.onFailure(statusCode, headers, responseString, throwable);
            ComMethods.stopRefresh(mSwipeRefreshLayout);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ComMethods.stopRefresh(mSwipeRefreshLayout);
        }
    }

    /**
     * Gives the banner list to the banner view for its captions, then downloads each non-empty
     * image URL. Each bitmap is added when its own download finishes, so images appear in
     * completion order, not list order, and failed downloads are skipped.
     */
    class ComFgHttpBannerHandler extends ComHttpBannerHandler {
        private int mPlateId = 0;

        public ComFgHttpBannerHandler(int plateid) {
            mPlateId = plateid;
        }

        @Override
        protected void afterGetBanner(List<Banners> bs) {
            mBannerView.setBannerText(bs);
            if (bs != null) {
                for (int i = 0; i < bs.size(); i++) {
                    final String url = bs.get(i).image;
                    if (url != null && !"".equals(url)) {
                        ImageLoader.getInstance().loadImage(url,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // The null check guards the banner view before each bitmap
                                        // is added, since the download finishes later on a
                                        // callback.
                                        if (mBannerView != null)
                                            mBannerView.addImage(loadedImage, getActivity());
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                    }
                                });
                    }
                }
            }
        }

    }

    /**
     * The badge shows when the two stored unread counts add up to more than 0; for example 0
     * system and 2 order messages shows it.
     */
    public void onResume() {
        super.onResume();
        int systemmsg = sharePref.getInt(HttpConfig.unreadsystemmsg,0);
        int ordermsg = sharePref.getInt(HttpConfig.unreadordermsg, 0);
        boolean newmsg = systemmsg+ordermsg>0;
        if(newmsg==true){
            head_unread_img.setVisibility(View.VISIBLE);
        }else{
            head_unread_img.setVisibility(View.INVISIBLE);
        }


		// Paired with onPageEnd in onPause so the page time is recorded between resume and pause.
		MobclickAgent.onPageStart("ComFragment");
    }

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ComFragment");
	}
    /**
     * Shows the badge without checking the stored counts; head_unread_img exists only after
     * initHeadView, so this needs the view to be created.
     */
    public void pushNewMsg(){
        head_unread_img.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful publish resets paging and reloads page 1, so the new post appears and the
        // page check in fillLifeCircle accepts the response.
        if(resultCode == Activity.RESULT_OK){
            mAdapter.mCurrentPage = 0;
            mAdapter.mTotalPage = 0;
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            ImageHandle.llsj_loadListData(mPlateId, 1, new ComFgHttpListHandler());
        }
    }
}
