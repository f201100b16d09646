/*
 * Builds the home screen: a list whose three header views (entry grid with daily check-in,
 * rotating notice billboard, horizontal topic strip) sit above a paged feed of posts. Two POST
 * requests fill it. parmsDates loads the district name and count, the topics, the notices and the
 * banners. parmsDatesList loads one page of the feed into listIndex and advances mPage.
 * Pull-to-refresh resets mPage to 1 and reruns both requests, and load-more fetches the next page.
 * Both requests clear the isRefreshing and isLoading flags through stopRefresh. A Timer thread
 * posts message 199 to the main-thread handler to rotate notices, and message 200 rebuilds the
 * banner pager, so every view update runs on the UI thread.
 */
package com.synebex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.BanShiZNActivity;
import com.synebex.activity.HomeMessageActivity;
import com.synebex.activity.home.BindEstatePhoneAct;
import com.synebex.activity.home.CallPhoneDialog;
import com.synebex.activity.home.ChoiceNeighbourhood;
import com.synebex.activity.home.NameAuthenticationAdmi;
import com.synebex.activity.home.NoticeActivity;
import com.synebex.activity.home.TenementPaymentActy;
import com.synebex.activity.house_market.HouseMarketAct;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.activity.lifecircle.llsj.FootMoreView;
import com.synebex.activity.lifecircle.llsj.LLBYact;
import com.synebex.activity.lifecircle.llsj.RefreshView;
import com.synebex.activity.lifecircle.llsj.SearchAct;
import com.synebex.activity.livetalk.DoubleChatRoomActivity;
import com.synebex.activity.livetalk.LInliChatActivity;
import com.synebex.activity.login.LoginActy;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.activity.my.MyYijianActy;
import com.synebex.activity.my.QianghongbaoAct;
import com.synebex.activity.my.RepairsTypeActy;
import com.synebex.activity.sharecar.ShareCarAct;
import com.synebex.adapter.HomeListViewAdater;
import com.synebex.adapter.HomeRecyclerAdater;
import com.synebex.base.BaseFragment;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.HomeListBean;
import com.synebex.model.HomeTopicBean;
import com.synebex.model.IndexPictrue;
import com.synebex.pulltorefresh.XListView;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.MyCycleViewPager;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.ViewFactory;
import com.synebex.utils.suwy.CommonUtil;
import com.synebex.utils.suwy.DataUtil;
import com.synebex.utils.suwy.SharedPreXML;
import com.synebex.view.AutoVerticalScrollTextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * The layout named here is inflated by the xUtils injection call in onCreateView, not by a direct
 * inflater call.
 */
@ContentView(R.layout.fragment_home_mainlayout)
public class NewHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreateView, before onActivityCreated sends any request. Both requests read
     * token, userid and districtId from it and fall back to the HttpConfig values when a key is
     * absent.
     */
    private SharedPreXML sharePref;

    /**
     * Set once when the header is built. The day string built from it is the check-in key compared
     * with the saved date.
     */
    private Time time;
    private Animation jiaoneAnim;
    private TextView jiaone;
	/**
	 * Name of the private preferences file, and the key in it that holds the date string of the
	 * last successful check-in.
	 */
	private String MY_RMBCost = "MY_RMBCost";
	private String TodayTime = "TodayTime";
	private static String TAG = "HomeFragment";

	private LayoutInflater inflater;
	private XListView listView;

	/**
	 * Next feed page to request. It starts at 1, is incremented only after a page parses without
	 * error, and is reset to 1 by pull-to-refresh and onRefrech. When a response arrives while it
	 * is 1, the feed list is cleared first.
	 */
	private int mPage = 1;
	/**
	 * Sent as pageSize. The end-of-feed check in parmsDatesList compares each batch with a literal
	 * 5, which equals this value, so the two must change together.
	 */
	private int mPageSize = 5;
	/**
	 * Banner data the pager was built from; the click listener indexes into it. parmsDates
	 * replaces it only when a response has more than one banner.
	 */
	private ArrayList<IndexPictrue> infos;
	/**
	 * Backing list shared with indexContentAdater. Feed row positions in the list view are offset
	 * by the header rows (see the item click listener).
	 */
	private ArrayList<HomeListBean> listIndex;
	private HomeListViewAdater indexContentAdater;
	private HomeRecyclerAdater mRecycerAdapter;

	/**
	 * Shared with mRecycerAdapter, so clearing and refilling it and then calling
	 * notifyDataSetChanged updates the topic strip in place.
	 */
	private ArrayList<HomeTopicBean> mRecycerDataList;
	private PopupWindow mPop;
	/**
	 * Preformatted notice lines, each a title cut to 10 characters, five spaces and a date. The
	 * 199 message cycles through them.
	 */
	private ArrayList<String> mNoticeDataList;

	private TextView home_district_name;
	private TextView home_district_totalnum;
	private TextView home_district_name_hide;
	private TextView home_district_totalnum_hide;
    private MyCycleViewPager cycleViewPager;
	private AutoVerticalScrollTextView autoTextViewOne;
	private AutoVerticalScrollTextView autoTextViewTwo;
	private LinearLayout toplayout;
	private LinearLayout toplayout_hide;
	private ImageView head_unread_img;
	private ImageView head_unread_img_hide;
	/**
	 * Rotation counter. Each 199 tick adds 2, so the two text views step through the notices in
	 * pairs.
	 */
	private int number = 0;
	private Boolean isfirstVisible =true;
    /**
     * Pixels the first visible child has scrolled above the list top, taken as the negated top of
     * that child.
     */
    private int mMoveSpace=0 ;
    /**
     * Scroll distance over which the fixed top bar fades from transparent to opaque: header height
     * minus mOutSpace, measured at the end of onActivityCreated.
     */
    private int mInSpace;
    /**
     * Height of the four-entry row plus 20dp, the part of the header left out of the fade
     * distance.
     */
    private int mOutSpace;
	private IntentFilter mFilter;

	/**
	 * Set by the pull-to-refresh and load-more callbacks. stopRefresh reads them to stop the
	 * indicator that is running and then clears them.
	 */
	private boolean isRefreshing = false;
	private boolean isLoading = false;

	private boolean hasNewMsg = false;

    private RefreshView mHeaderView;
	private FootMoreView mFooterView;

	private Timer mTimer;

	/**
	 * Created on the main thread, so handleMessage runs there even though message 199 comes from a
	 * Timer thread.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {

			// Example with three notices A, B, C: number goes 0 to 2 and the views show C and A;
			// on the next tick it goes to 4 and they show B and C. The timer is started only when
			// the list has at least two entries, and stopAutoText removes queued 199 messages
			// before the list is cleared, so the modulo never divides by zero.
			if (msg.what == 199) {
				//循环播放公告内容
	            autoTextViewOne.next();
	            autoTextViewTwo.next();
				number +=2 ;
				autoTextViewOne.setText(mNoticeDataList.get(number%mNoticeDataList.size()));
				autoTextViewTwo.setText(mNoticeDataList.get((number+1)%mNoticeDataList.size()));
			}else if (msg.what == 200) {
				//循环播放活动内容
				initCycleVIewPager();
			}
		};
	};

    /**
     * The two fields are reused across clicks; each branch builds a fresh Intent and Bundle before
     * using them.
     */
    private MyCycleViewPager.ImageCycleViewListener mAdCycleViewListener = new MyCycleViewPager.ImageCycleViewListener() {
        Bundle bundle;
        Intent intent;

        @Override
        public void onImageClick(IndexPictrue info, int position, View imageView) {
            // Clicks are handled only in cycle mode, which initCycleVIewPager turns on before
            // setting data.
            if (cycleViewPager.isCycle()) {
                // The view list starts with an extra copy of the last banner. If pager positions
                // follow that list, subtracting one gives the infos index. With banners a, b, c
                // the views are c, a, b, c, a: position 1 maps to infos[0], and the wrap copies at
                // 0 and 4 map to -1 and 3 and are ignored.
                position = position - 1;
                if (position < 0 || position >= infos.size()) {
                    return;
                }

                // Banner type "10" opens the house market, "5" opens the web screen with the
                // banner's arg as the address, and "4" opens it with a fixed address. Any other
                // type does nothing.
                if(infos.get(position).getType().equals("10")){
                    startActivity(new Intent(getActivity(), HouseMarketAct.class));
                }else if(infos.get(position).getType().equals("5")){
                    intent = new Intent(getActivity(), UserAgreementAct.class);
                    bundle = new Bundle();
                     bundle.putString("userurl",infos.get(position).getArg());
                    Log.e("-----",infos.get(position).getArg());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if(infos.get(position).getType().equals("4")){
                    intent = new Intent(getActivity(), UserAgreementAct.class);
                    bundle = new Bundle();
                    bundle.putString("userurl","http://mobile.example/Seller/detail?id=8");
                    Log.e("-----",infos.get(position).getUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        }

    };

	/**
	 * Fills mFilter with two Wi-Fi state actions. It registers no receiver itself, so mFilter has
	 * effect only where it is passed to a registration.
	 */
	private void setReciever() {
		mFilter = new IntentFilter();
		mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		mFilter.addAction("android.net.wifi.STATE_CHANGE");
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the injection returns the view, because onActivityCreated sends
        // requests that read this preferences wrapper.
        sharePref = new SharedPreXML(getContext());
        return x.view().inject(this,inflater,container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = (XListView) getActivity().findViewById(R.id.home_listview);
		inflater = LayoutInflater.from(getActivity());

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Turns pull-to-load back on so paging can resume after any earlier end-of-feed
				// state.
				listView.setPullLoadEnable(true);
				isRefreshing = true;
				// Page 1 makes the feed response clear listIndex before adding rows. The old rows
				// stay visible until that response arrives.
				mPage = 1;
				parmsDates();
				parmsDatesList();
			}
			
			@Override
			public void onLoadMore() {

				// mPage already holds the next page, because each successful parse incremented it.
				isLoading = true;
				parmsDatesList();
			}
		});		
	
		// 头部
		toplayout=(LinearLayout)getActivity().findViewById(R.id.home_headlayout);
		// These belong to the fixed bar in the activity layout. The _hide twins below are a copy
		// inside the scrolling header; both copies route clicks through onClick.
		home_district_name=(TextView)getActivity().findViewById(R.id.home_district_name);
		home_district_totalnum=(TextView)getActivity().findViewById(R.id.home_district_totalnum);
		head_unread_img=(ImageView)getActivity().findViewById(R.id.home_unread_img);
		LinearLayout home_headdistrict=(LinearLayout)getActivity().findViewById(R.id.home_headdistrict);
		RelativeLayout home_headmessage=(RelativeLayout)getActivity().findViewById(R.id.home_headmessage);
		TextView home_headsearch=(TextView)getActivity().findViewById(R.id.home_headsearch);
		home_headdistrict.setOnClickListener(this);
		home_headmessage.setOnClickListener(this);
		home_headsearch.setOnClickListener(this);

        infos = new ArrayList<IndexPictrue>();
        // 添加头部
		final View head=inflater.inflate(R.layout.fragment_home_head, null);
        toplayout_hide=(LinearLayout)head.findViewById(R.id.home_headlayout_hide);
		home_district_name_hide=(TextView)head.findViewById(R.id.home_district_name_hide);
		home_district_totalnum_hide=(TextView)head.findViewById(R.id.home_district_totalnum_hide);
		head_unread_img_hide=(ImageView)head.findViewById(R.id.head_unread_img_hide);
		LinearLayout home_headdistrict_hide=(LinearLayout)head.findViewById(R.id.home_headdistrict_hide);
		RelativeLayout home_headmessage_hide=(RelativeLayout)head.findViewById(R.id.home_headmessage_hide);
		TextView home_headsearch_hide=(TextView)head.findViewById(R.id.home_headsearch_hide);
		home_headdistrict_hide.setOnClickListener(this);
		home_headmessage_hide.setOnClickListener(this);
		home_headsearch_hide.setOnClickListener(this);

        ImageView qiandao = (ImageView) head.findViewById(R.id.qiandao_image_view);
        jiaone = (TextView) head.findViewById(R.id.qiandao_jiayi_tv);

        // 签到
        time = new Time();
        time.setToNow();
        // Time.month is zero-based, hence the +1. The resulting string is the value saved after a
        // successful check-in and compared on later taps.
        final int month = time.month + 1;
        final String str = time.year + "年" + month + "月" + time.monthDay + "日";
        Log.e("----日期-----", str);

        qiandao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ApplicationUtil.isLogin(getActivity())) {
                    final SharedPreferences preferences = getActivity()
                            .getSharedPreferences(MY_RMBCost, Activity.MODE_PRIVATE);

                    // A network check-in is sent only when the saved date differs from today's
                    // string. On the same day the +1 view is hidden and an already-checked-in
                    // toast appears.
                    if (!preferences.getString(TodayTime, "").toString().equals(str)) {
                        String url = HttpConfig.httpHost + HttpConfig.sign;
                        AsyncHttpClient client = HttpUtils.getClient();
                        RequestParams params = new RequestParams();
                        params.put("userId", HttpConfig.userId);
                        params.put("token", HttpConfig.token);
                        params.put("districtId", HttpConfig.districtId);
                        client.post(url, params, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    // Code "0" means success: the +1 view animates, then after one
                                    // second it is hidden and the server message is shown. The
                                    // date is saved only here, so any other code or a failure lets
                                    // the next tap try again.
                                    if (response.getString("code").equalsIgnoreCase("0")) {
                                        jiaone.setVisibility(View.VISIBLE);
                                        final String msg = response.getString("msg");
                                        jiaoneAnim = AnimationUtils.loadAnimation(getActivity(),
                                                R.anim.qiandao_anim);
                                        jiaone.startAnimation(jiaoneAnim);
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {

                                                jiaone.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), msg,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }, 1000);
                                        // commit writes synchronously, so a quick second tap
                                        // already sees today's date.
                                        preferences.edit().putString(TodayTime, str).commit();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                            }
                        });
                    } else {
                        jiaone.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "今日已签到", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

		LinearLayout fouritem_linear =(LinearLayout)head.findViewById(R.id.fouritem_linear);

        // The banner pager is a fragment placed in the layout and found by id, not a view inside
        // the header.
        cycleViewPager =(MyCycleViewPager)getFragmentManager().findFragmentById(R.id.fragment_home_cycle_viewpager);
		// Headers are added in the order entry header, billboard, topic strip. The item click
		// listener treats position 2 as the billboard and starts the feed at position 4, so adding
		// or removing a header shifts both checks.
		listView.addHeaderView(head);

		// 第一个控件
		TextView home_house=(TextView)head.findViewById(R.id.home_house);
		TextView home_help=(TextView)head.findViewById(R.id.home_help);
		TextView home_talk=(TextView)head.findViewById(R.id.home_talk);
		TextView home_money=(TextView)head.findViewById(R.id.home_money);
		home_house.setOnClickListener(this);
		home_help.setOnClickListener(this);
		home_talk.setOnClickListener(this);
		home_money.setOnClickListener(this);
		head.findViewById(R.id.tv_xqpz).setOnClickListener(this);

		// 第二个控件
		mNoticeDataList = new ArrayList<String>();
		final View headBillboard=inflater.inflate(R.layout.fragment_home_head_billboard, null);
		autoTextViewOne = (AutoVerticalScrollTextView)headBillboard.findViewById(R.id.textview_autoroll_one);
		autoTextViewTwo = (AutoVerticalScrollTextView)headBillboard.findViewById(R.id.textview_autoroll_two);
		listView.addHeaderView(headBillboard);


		// 第三个控件
		final View headTopic=inflater.inflate(R.layout.fragment_home_head_topic, null);
		RecyclerView recyclerView = (RecyclerView)headTopic.findViewById(R.id.head_topic_recyclerview);
		// Sets up the strip's adapter and click handling before the header is attached to the
		// list.
		initHeadTopic(recyclerView);
		listView.addHeaderView(headTopic);

		listIndex = new ArrayList<HomeListBean>();
		
		indexContentAdater = new HomeListViewAdater(getActivity(), listIndex);
		
		listView.setAdapter(indexContentAdater);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Past the first two rows the header's bar copy is off screen, so the fixed bar is
				// painted fully opaque in the same colour the fade uses (254, 93, 49).
				if (firstVisibleItem>=2) {
					isfirstVisible=false;
					toplayout_hide.setVisibility(View.INVISIBLE);
					toplayout.setBackgroundColor(Color.parseColor("#FE5D31"));

				} else {
					isfirstVisible=true;
					if(listView.getChildAt(0)!=null){
						// The top of the first child is zero or negative once scrolled, so the
						// negation gives a distance of zero or more.
						mMoveSpace =- listView.getChildAt(0).getTop();
						// At rest, the header's own copy of the bar shows and the fixed bar is
						// hidden, so only one bar is visible.
						if (mMoveSpace==0) {
							toplayout_hide.setVisibility(View.VISIBLE);
							toplayout.setVisibility(View.INVISIBLE);

						} else {
							toplayout_hide.setVisibility(View.INVISIBLE);
							toplayout.setVisibility(View.VISIBLE);

							// 根据列表头的滚动距离调整顶部栏的透明度
							float alpha = (float) mMoveSpace / mInSpace;
							if (alpha > 1){
								alpha = 1.0f;
							}
							alpha *= 255;

							toplayout.setBackgroundColor(Color.argb((int) alpha, 254, 93, 49));
						}

					}

				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Position 2 is the billboard row and opens the notice list. Position 3, the topic
				// strip, is ignored here because its items take their own clicks.
				if (position==2){
					Intent intent=new Intent(getActivity(),NoticeActivity.class);
					startActivity(intent);
				}else if(position>3){
					Intent intent = new Intent(getActivity(), ComDetailAct.class);
					// Feed rows start at position 4, so position 4 opens listIndex[0]. The post's
					// plateId and id identify it to the detail screen.
					intent.putExtra("plateId", listIndex.get(position-4).getTypeId());
					intent.putExtra("id", listIndex.get(position-4).getListId());
					startActivity(intent);
				}
            }
        });
		
		// First load: both requests go out together. The header text, topics, notices and banners
		// fill in independently of the feed.
		parmsDates();
		parmsDatesList();


		// UNSPECIFIED specs let the header and the row report their natural heights before the
		// first layout pass.
		int w=View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED );
		int h=View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		head.measure(w,h);
		fouritem_linear.measure(w,h);
		int headHeight=head.getMeasuredHeight();
		int linearHeight=fouritem_linear.getMeasuredHeight();
		// Example: a 200 px row, with Dp2Px giving 40 for 20dp, makes mOutSpace 240. A 640 px
		// header then leaves mInSpace at 400 px of fade.
		mOutSpace  = linearHeight+ CommonUtil.Dp2Px(getActivity(),20);
		mInSpace = headHeight-mOutSpace;
	}

	// 初始化头部推荐话题滑动控件
	private void initHeadTopic(RecyclerView recyclerView) {

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		// Topics scroll sideways inside one list header row.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		mRecycerDataList = new ArrayList<HomeTopicBean>();
		mRecycerAdapter = new HomeRecyclerAdater(getActivity(),mRecycerDataList);
		recyclerView.setAdapter(mRecycerAdapter);

		mRecycerAdapter.setOnItemClickListener(new HomeRecyclerAdater.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int positon) {
				// A position equal to the data size lies past the last topic. It, like any topic
				// whose status is not 2, opens the full live list.
				if(positon == mRecycerDataList.size()){
					Intent toLiveList = new Intent(getActivity(), LInliChatActivity.class);
					startActivity(toLiveList);
				}else {
					// Status 2 enters that topic's chat room, passing the topic id as a string,
					// the title and the speaker id. This check reads the is_login preference flag,
					// and a user without it is sent to login instead.
					if(mRecycerDataList.get(positon).getStatus()==2){
						boolean is_login = ApplicationUtil.getSharedPreferences().getBoolean("is_login", false);
						if (is_login) {
							// 正在进行中的直播，进入正在进行的聊天室

							Intent toLiveRoom = new Intent(getContext(), DoubleChatRoomActivity.class);
							toLiveRoom.putExtra("chatroomId", String.valueOf(mRecycerDataList.get(positon).getTopicId()));
							toLiveRoom.putExtra("chatroomname", mRecycerDataList.get(positon).getTopicTitle());
							toLiveRoom.putExtra("speakerUid", mRecycerDataList.get(positon).getTopicSpeakerId());
							startActivity(toLiveRoom);
						}else{
							Intent intent = new Intent(getContext(), LoginActy.class);
							startActivity(intent);
						}
					}else {
						Intent toLiveList = new Intent(getActivity(), LInliChatActivity.class);
						startActivity(toLiveList);
					}
				}

			}

		});
	}

	// 设置循环滚动的ViewPager
	private void initCycleVIewPager() {

		// Cycle mode must be set before setData, and the click listener depends on it to map
		// positions.
		cycleViewPager.setCycle(true);
		//在加载数据前设置是否循环

		//设置轮播
        ArrayList<ImageView> views = new ArrayList<ImageView>();


        //将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
        }
        //将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

		//设置图片资源
        cycleViewPager.setData(views, infos, mAdCycleViewListener);

		// Turns on auto-advance; the interval set next is 5000 ms.
		cycleViewPager.setWheel(true);

		//设置轮播时间
		cycleViewPager.setTime(5000);

		//设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();

	}

	@Override
	public void onClick(View view) {

		Intent intent;
		switch (view.getId()) {

		// 首页上的控件 房产咨询 居家帮忙 直播话题 红包
		case R.id.home_house:
			createPopWindow(view);
			break;
		case R.id.home_help:
			intent = new Intent(getActivity(), LLBYact.class);
			// The same list screen is opened for home help and for talk; only the plateid extra (5
			// or 3) differs.
			intent.putExtra("plateid", 5);
			startActivity(intent);
			break;
		case R.id.home_talk:
			intent = new Intent(getActivity(), LLBYact.class);
			intent.putExtra("plateid", 3);
			startActivity(intent);
			break;
		case R.id.home_money:

			intent=new Intent(getActivity(),QianghongbaoAct.class);
			startActivity(intent);
			break;
		case R.id.tv_xqpz://邻里拼车
			startActivity(new Intent(getActivity(), ShareCarAct.class));
			break;

		// 头部的控件
		case R.id.home_headdistrict_hide:
		case R.id.home_headdistrict:
			intent = new Intent(getActivity(), ChoiceNeighbourhood.class);
			// Opens the district picker with request code 200. onForResult reads a districtId
			// extra from the Intent it receives.
			startActivityForResult(intent, 200);
			break;
		case R.id.home_headsearch_hide:
		case R.id.home_headsearch:
			intent = new Intent(getActivity(), SearchAct.class);
			intent.putExtra("type", "homeSearch");
			startActivity(intent);
			break;
		case R.id.home_headmessage_hide:
		case R.id.home_headmessage:
			// Uses the is_login preference flag rather than ApplicationUtil.isLogin, which the
			// other entries use.
			boolean is_login = ApplicationUtil.getSharedPreferences().getBoolean("is_login", false);
			if (is_login) {
				intent = new Intent(getActivity(), HomeMessageActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), LoginActy.class);
				startActivity(intent);
			}
			break;
		}
	}

	private void createPopWindow(View view) {

		// A new popup is built on every call, so the click listeners below are attached to the
		// fresh content view each time it is shown.
		initPopWindow();
		// Each entry opens its property screen for a logged-in user, as the old home page's menu did.

		if (mPop.isShowing()) {

			mPop.dismiss();

		} else {
			// 显示窗口
			mPop.showAtLocation(view, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置 
			TextView hjwyText = (TextView) mPop.getContentView().findViewById(R.id.dialog_hjwy_text);
			TextView wyggText = (TextView) mPop.getContentView().findViewById(R.id.dialog_wygg_text);
			TextView yzrzText = (TextView) mPop.getContentView().findViewById(R.id.dialog_yzrz_text);
			TextView wybxText = (TextView) mPop.getContentView().findViewById(R.id.dialog_wybx_text);
			TextView yjxText = (TextView) mPop.getContentView().findViewById(R.id.dialog_yjx_text);
			LinearLayout linear_layout = (LinearLayout) mPop.getContentView().findViewById(R.id.linear_layout);

			// The full-screen backing layout closes the popup when tapped outside the menu
			// entries.
			linear_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mPop.dismiss();
				}
			});

			mPop.getContentView().findViewById(R.id.dialog_wyjf_text).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					openIfLogin(TenementPaymentActy.class);

				}
			});

			// Logged in with a stored mobile number, the call dialog opens for it. With no number,
			// the user is sent to bind one first.
			hjwyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!ApplicationUtil.isLogin(getActivity())) {
						return;
					}
					if (!HttpConfig.mobile.equals("")) {
						new CallPhoneDialog(getContext(), HttpConfig.mobile).show();
					} else {
						startActivity(new Intent(getActivity(), BindEstatePhoneAct.class));
					}
				}
			});
			wyggText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (ApplicationUtil.isLogin(getActivity())) {
						Intent intent = new Intent(getActivity(), NoticeActivity.class);
						startActivity(intent);
					}
				}
			});
			yzrzText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openIfLogin(NameAuthenticationAdmi.class);
				}
			});
			wybxText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openIfLogin(RepairsTypeActy.class);
				}
			});
			yjxText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openIfLogin(MyYijianActy.class);
				}
			});

			mPop.getContentView().findViewById(R.id.dialog_bszn_text).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View dialogView) {
					openIfLogin(BanShiZNActivity.class);
				}
			});
		}
	}

	/**
	 * Starts the screen only when ApplicationUtil.isLogin returns true; otherwise nothing more
	 * happens in this method.
	 */
	private void openIfLogin(Class<?> screen) {
		if (ApplicationUtil.isLogin(getActivity())) {
			startActivity(new Intent(getActivity(), screen));
		}
	}

	/**
	 * Public and also reassigns the shared inflater field. The popup covers the whole screen. A
	 * background drawable is set so touches outside the popup can dismiss it, and it is focusable
	 * so it takes the back key.
	 */
	public void initPopWindow() {
		inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.wuye_fuwu_layout, null);
		mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
		mPop.setBackgroundDrawable(new ColorDrawable(0)); // 点其他地方消失
		mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPop.setOutsideTouchable(true);//设置的话可以点击PopupWindow以外的地方消失
		mPop.setFocusable(true);
		mPop.setAnimationStyle(R.style.popstyle);
	}

	private void parmsDatesList() {
		
		String urlList = HttpConfig.httpHost + HttpConfig.indexlist;
		
		AsyncHttpClient client = HttpUtils.getClient();
		RequestParams params = new RequestParams();
        // The user id is read under the lowercase key "userid"; the district comes from
        // preferences, which onForResult updates before refreshing.
        params.put("token", sharePref.getString("token", HttpConfig.token));
        params.put("userId", sharePref.getString("userid", HttpConfig.userId));
		params.put("districtId", sharePref.getString("districtId", HttpConfig.districtId));

		params.put("plateId", HttpConfig.plateId);
		params.put("page", mPage);
		params.put("pageSize", mPageSize);

		client.post(urlList, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("rrrrrrr", "response="+response);

				// Called before parsing, so the refresh or load indicator stops even when the body
				// is rejected or fails to parse.
				stopRefresh();
				
				try {
					
						String statue = response.getString("status");

						// Success is the string "200" in the body's status field. Any other value
						// leaves listIndex and mPage unchanged.
						if(statue.equalsIgnoreCase("200")){
							
							try {
								
								if (mPage == 1) {
									listIndex.clear();
								}
								
								JSONArray jsonArr = response.getJSONArray("data");
								
								for(int i=0;i<jsonArr.length();i++){
									
									JSONObject obj = jsonArr.getJSONObject(i);
									
									HomeListBean homeListBean = new HomeListBean();
									homeListBean.setListId(obj.getString("id"));
									homeListBean.setTitle(obj.getString("title"));

									String browseNum = obj.getString("browseNum");
									homeListBean.setBrowseNum(browseNum);

									String price = obj.getString("price");
									// org.json returns the text "null" for a JSON null, so that
									// case and a missing price both become an empty string.
									// Example: a price of 12.5 becomes "¥12.5".
									if(price!=null && !"null".equals(price)){
										price = "¥"+price;
									} else {
										price = "";
									}
									homeListBean.setPrice(price);
									Long createTime = obj.getLong("createTime");
									String date = DataUtil.getDate(createTime);
									homeListBean.setDate(date);
									JSONArray imagesArr = obj.getJSONArray("imagesArr");
									String imageStr = "";

									// Keeps at most six image URLs, each followed by '#'. Eight
									// images give the first six joined with a trailing '#'; none
									// gives an empty string.
									if(imagesArr!=null && imagesArr.length()!=0){

										for (int j = 0; j < imagesArr.length(); j++) {

											if (j<6) {
												imageStr +=  imagesArr.getString(j)+"#";
											} 
										}
									}

									homeListBean.setImageStr(imageStr);

									int typeId = obj.getInt("plateId");
									homeListBean.setTypeId(typeId);

									// For plate 3 the content field is itself JSON text, and the
									// displayed text is its inner content field. Other plates use
									// the field as it is.
									if (typeId==3) {

										String content = obj.getString("content");
										JSONObject contentJson = new JSONObject(content);

										content = contentJson.getString("content");
										homeListBean.setContent(content);

									} else {

										String content = obj.getString("content");
										homeListBean.setContent(content);
									}

									// district and user must be objects. A missing field throws,
									// and the catch below keeps the rows already added from this
									// page, refreshes the adapter and does not advance mPage.
									String districtName = obj.getJSONObject("district").getString("name");
									homeListBean.setDistrictName(districtName);

									String userName = obj.getJSONObject("user").getString("name");
									String userImg = obj.getJSONObject("user").getString("avatar");
									homeListBean.setUserName(userName);
									homeListBean.setUserImg(userImg);
									listIndex.add(homeListBean);
								
								}
								
								// A batch shorter than five means the server has no more, so
								// load-more is switched off. Example: a final page of 3 rows.
								if (jsonArr.length()<5) {
									listView.noneLoadMore();
								}

								// Page 1 replaced the list contents, so the adapter is
								// invalidated; later pages only append, so a change notice is
								// enough.
								if(mPage==1){
									indexContentAdater.notifyDataSetInvalidated();
								} else {
                                    indexContentAdater.notifyDataSetChanged();
                                }

								// Incremented only after the whole page parsed, so a failed page
								// is requested again on the next load-more.
								mPage++;
								
							} catch (JSONException e) {
								e.printStackTrace();
								indexContentAdater.notifyDataSetChanged();
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// Both failure overloads stop the indicator. This one also shows the raw response
				// text.
				Toast.makeText(getActivity(), responseString, Toast.LENGTH_SHORT).show();
				stopRefresh();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				stopRefresh();
			}
		});
	}


	private void parmsDates() {
		
		String url = HttpConfig.httpHost + HttpConfig.index;
		
		AsyncHttpClient client = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		params.put("token", sharePref.getString("token", HttpConfig.token));
        params.put("userId", sharePref.getString("userid", HttpConfig.userId));

		params.put("districtId", sharePref.getString("districtId", HttpConfig.districtId));

		client.post(url, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("rrrrrrr", "response="+response);

				// Shared with the feed request: whichever of the two responses arrives first ends
				// the refresh animation, because stopRefresh clears the flags.
				stopRefresh();
				try {
					
						String statue = response.getString("status");

						if(statue.equalsIgnoreCase("200")){
							
							try {
								// 清空上一次的数据
								mRecycerDataList.clear();
								// Stops rotation before the notice list is cleared, so a queued
								// tick cannot index into an empty list.
								stopAutoText();
								JSONObject jsonObject = response.getJSONObject("data");
								JSONObject districtobj = jsonObject.getJSONObject("districtInfo");
								
								String xiaoquName = districtobj.getString("name");
								String totalCount = districtobj.getString("totalCount");

								home_district_name.setText(xiaoquName);
                                // The fixed bar and the header copy get the same district name and
                                // count, so either bar shows current data.
                                home_district_totalnum.setText("已认证：" + totalCount + "人");
								home_district_name_hide.setText(xiaoquName);
                                home_district_totalnum_hide.setText("已认证：" + totalCount + "人");

                                JSONArray jsonArray = jsonObject.getJSONArray("chatTopics");
								for (int i = 0; i < jsonArray.length(); i++) {
									
									HomeTopicBean homeTopicBean = new HomeTopicBean();
									JSONObject obj = jsonArray.getJSONObject(i);
									
									homeTopicBean.setTopicTitle(obj.getString("title"));
									homeTopicBean.setTopicImg(obj.getString("imgUrl"));
									homeTopicBean.setTopicId(obj.getInt("id"));
									homeTopicBean.setStatus(obj.getInt("status"));
									homeTopicBean.setTopicSpeakerId(obj.getString("speakerUid"));
									String date = obj.getString("beginTime");
									homeTopicBean.setTopicTime(date);
									mRecycerDataList.add(homeTopicBean);
								}
								mRecycerAdapter.notifyDataSetChanged();
								// 头部公告
								// 清空上一次的数据
								mNoticeDataList.clear();
								JSONArray topicArr = jsonObject.getJSONArray("notices");
								for (int i = 0; i < topicArr.length(); i++) {

									JSONObject topicObj = topicArr.getJSONObject(i);
									String topicStr = topicObj.getString("title");
									// Titles longer than ten characters are cut to their first ten
									// before the date is appended.
									if (topicStr.length()>10) {
										topicStr = topicStr.substring(0, 10);
									}

									Long createTime = topicObj.getLong("createTime");
									String date = DataUtil.getDate(createTime);
                                    mNoticeDataList.add(topicStr + "     " + date);
								}
								// With two or more notices the first two show and rotation starts.
								// With one, both lines show it and no timer runs. With none, the
								// earlier text stays.
								if (mNoticeDataList.size() >= 2){
									autoTextViewOne.setText(mNoticeDataList.get(0));
									autoTextViewTwo.setText(mNoticeDataList.get(1));
									startAutoText();
								} else if(mNoticeDataList.size() == 1){
									autoTextViewOne.setText(mNoticeDataList.get(0));
									autoTextViewTwo.setText(mNoticeDataList.get(0));
								}
								
								//广告位
								ArrayList<IndexPictrue> banners = new ArrayList<IndexPictrue>();
								JSONArray topBannersArr = jsonObject.getJSONArray("topBanners");
								for (int i = 0; i < topBannersArr.length(); i++) {
									
									JSONObject topBannersObj = topBannersArr.getJSONObject(i);
									IndexPictrue pictrue=new IndexPictrue();	
									pictrue.setUrl(topBannersObj.getString("image"));
									pictrue.setType(topBannersObj.getString("type"));
									pictrue.setArg(topBannersObj.getString("arg"));
									banners.add(pictrue);
								}

								// A single banner does not build the pager. The pager keeps the list
								// it was built from, so the new list replaces infos only together
								// with the rebuild, posted to handler as message 200.
								if (banners.size() > 1) {
									infos = banners;
									handler.sendEmptyMessage(200);

                                }
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(getActivity(), responseString, Toast.LENGTH_SHORT).show();
				stopRefresh();
			}						

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				stopRefresh();
			}
		});
	}

	/**
	 * Binds each topic's title and image. The loader caches images in memory and on disk, shrinks
	 * them by integer sample factors, and decodes them as RGB_565 to use less memory per pixel
	 * than ARGB_8888.
	 */
	public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>{
		
		private LayoutInflater mInflater;
		private List<HomeTopicBean> mDataList;
		public GalleryAdapter(Context context,List<HomeTopicBean> datats){
			mInflater = LayoutInflater.from(context);
			this.mDataList = datats;
		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			
			// Inflating against the parent without attaching it gives the item RecyclerView layout
			// params.
			View view = mInflater.inflate(R.layout.home_recyclerview_item, viewGroup,false);
			ViewHolder viewHolder = new ViewHolder(view);

			viewHolder.mImg = (ImageView)view.findViewById(R.id.recycler_img);
			viewHolder.mTxt = (TextView)view.findViewById(R.id.recycler_text);
			return viewHolder;
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder{
			
			public ViewHolder(View itemView) {
				super(itemView);			
			}
			ImageView mImg;
			TextView mTxt;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int i) {

			viewHolder.mTxt.setText(mDataList.get(i).getTopicTitle());

            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    //这里可以设置缓存
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                            //设置图片缩放方式
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoader.getInstance().displayImage(mDataList.get(i).getTopicImg(), viewHolder.mImg, option);
		}
	}
	
	/**
	 * Each call creates a new Timer and overwrites mTimer, so callers stop the old one first, as
	 * parmsDates does. The first tick comes after 3 s, then one every 3 s, each posting 199 from
	 * the timer thread.
	 */
	public void startAutoText() {
		
		TimerTask task = new TimerTask() { 
		    
		    @Override 
		    public void run() { 		    	
		    	handler.sendEmptyMessage(199);
		    } 
		}; 		
		mTimer = new Timer(); 
		mTimer.schedule(task, 3000, 3000); // 3s后启动任务，每3s执行一次 

	}

	public void stopAutoText() {
		
		// Removing queued 199 messages drops ticks already posted but not yet handled; cancelling
		// the timer stops new ones. Nothing is done when no timer is set.
		handler.removeMessages(199);
		if (mTimer != null) {
	
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
		// The dot shows when the saved unread system and order counts add up to more than zero;
		// missing counts read as 0.
		int systemMsg = sharePref.getInt(HttpConfig.unreadsystemmsg, 0);	
		int orderMsg = sharePref.getInt(HttpConfig.unreadordermsg, 0);

		hasNewMsg = (systemMsg + orderMsg) > 0 ? true : false;
		
		if (hasNewMsg) {
			
			head_unread_img.setVisibility(View.VISIBLE);			
			if (head_unread_img_hide!=null) {
                head_unread_img_hide.setVisibility(View.VISIBLE);
            }
		} else {
			
			head_unread_img.setVisibility(View.INVISIBLE);			
			if (head_unread_img_hide!=null) {
                head_unread_img_hide.setVisibility(View.INVISIBLE);
            }
		}

		MobclickAgent.onPageStart("NewHomeFragment"); //统计页面

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("NewHomeFragment");

	}

	/**
	 * Shows the unread dots without reading the saved counts; the next onResume recomputes them
	 * from preferences.
	 */
	public void pushNewMsg() {
		
		head_unread_img.setVisibility(View.VISIBLE);					
		if (head_unread_img_hide!=null) {
            head_unread_img_hide.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * 停止刷新
	 */
	private void stopRefresh(){
		System.out.println("stopRefresh.......................");
		if (listView != null && isLoading) {
			listView.stopLoadMore();
			isLoading = false;
		}
		
		if (isRefreshing) {
			listView.stopRefresh();
			isRefreshing = false;
		}
	}
	
	/**
	 * Reloads everything like pull-to-refresh but sets no indicator flag, so stopRefresh has
	 * nothing to stop for it.
	 */
	public void onRefrech(){
		
		mPage = 1;
		parmsDates();
		parmsDatesList();
	}
	
	public void onForResult(Intent data){
		
		if (data!=null) {
			
			String districtId = data.getStringExtra("districtId");
			// The district is saved first because both requests read districtId from preferences; the
			// other screens read HttpConfig.districtId.
			sharePref.setString("districtId", districtId);
			HttpConfig.districtId = districtId;
			
			onRefrech();
		}	
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Stops the notice timer so it does not keep posting to the handler after the fragment is
		// gone.
		stopAutoText();
	}

    /**
     * Background check-in: posts an empty map to the sign endpoint and returns null if the call
     * throws. On code "0" it shows the +1 view and then, a second later, the message. Unlike the
     * button path, it saves no date and plays no animation.
     */
    class QianDaoTask extends AsyncTask<String, Integer, JSONObject> {

        JSONObject respose = null;

        public QianDaoTask() {
            super();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            HashMap<String, String> map = new HashMap<>();
            try {
                respose = HttpClient.post(HttpConfig.httpHost + HttpConfig.sign, map,
                        getActivity());
            } catch (Exception e) {

                e.printStackTrace();
            }
            return respose;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            super.onPostExecute(jsonObject);
            if (jsonObject != null && !jsonObject.toString().equals("")) {
                try {

                    if (jsonObject.getString("code").equalsIgnoreCase("0")) {
                        jiaone.setVisibility(View.VISIBLE);
                        final String msg = jsonObject.getString("msg");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                jiaone.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }, 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result, from an exception in the background call, shows a network failure
                // toast.
                ToastUtil.show(getActivity(), "网络不给力,数据获取失败");
            }
        }

    }
}
