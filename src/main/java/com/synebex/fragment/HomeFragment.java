/*
 * Drives the home tab: it wires up the side-menu toggle, the property-service popup and the
 * feature shortcuts, then fills the page from one index request to the server. Each onResume
 * dismisses any open popup, reposts the token, userId and districtId held in HttpConfig, and
 * redraws the avatar from shared preferences. On a status of "200" the response fills, in order,
 * the community name, the forum post list, two rotating notice views, the bottom banner list and
 * the auto-cycling top banner pager. The top banner click listener reads the infos list that the
 * same response rebuilt, so a click is resolved against the most recent load.
 */
package com.synebex.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.home.BindEstatePhoneAct;
import com.synebex.activity.home.CallPhoneDialog;
import com.synebex.activity.home.CommunityListActy;
import com.synebex.activity.home.MyNeighbourhood;
import com.synebex.activity.home.NameAuthenticationAdmi;
import com.synebex.activity.home.NoticeActivity;
import com.synebex.activity.home.TenementPaymentActy;
import com.synebex.activity.house_market.HouseMarketAct;
import com.synebex.activity.livetalk.LInliChatActivity;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.activity.my.MyYijianActy;
import com.synebex.activity.my.QianghongbaoAct;
import com.synebex.activity.my.RepairsTypeActy;
import com.synebex.activity.sharecar.ShareCarAct;
import com.synebex.adapter.IndexBottomImgAdater;
import com.synebex.adapter.IndexContentAdater;
import com.synebex.base.BaseFragment;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.DistrictInfoModel;
import com.synebex.model.IndexBottomModel;
import com.synebex.model.IndexContent;
import com.synebex.model.IndexPictrue;
import com.synebex.model.IndexUser;
import com.synebex.model.NoticeModel;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.CycleViewPager;
import com.synebex.utils.ImageViewPush;
import com.synebex.utils.PropertyAnnouncemen;
import com.synebex.utils.SlidingLayout;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ViewFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.index_body_bottom_layout)
public class HomeFragment extends BaseFragment {
    private static String TAG = HomeFragment.class.getSimpleName();
    private CycleViewPager cycleViewPager;
    /**
     * Image views handed to the cycle pager; once loaded it holds two more entries than infos, one
     * wrap-around copy at each end.
     */
    private List<ImageView> views;
    /**
     * Top banner models in server order; the pager click listener maps a pager position back into
     * this list by subtracting one.
     */
    private List<IndexPictrue> infos;
    private ListView listView, bottomBanListview;
    private IndexContentAdater indexContentAdater;
    private List<IndexContent> listIndex;
    /**
     * Property-service popup; a new instance is built by createImg on each tap, and onResume
     * dismisses it if it is still showing.
     */
    public PopupWindow mPop;

    private RelativeLayout toLifeCircle;
    /**
     * Two notice tickers fed the same notices, the second offset by one entry so it always shows
     * the notice after the first.
     */
    private PropertyAnnouncemen propertyAnnouncemen, propertyAnnouncemen2;
    private LinearLayout toNoticeLinar;// 跳转到公告
    private IndexBottomImgAdater indexBottomImgAdater;
    /**
     * Bottom banner models; the item click listener indexes this list by the clicked row, so it
     * must stay in step with the adapter built from it.
     */
    private List<IndexBottomModel> tottomBanner;
    private ScrollView scrollView;
    private LinearLayout layout;
    private ImageViewPush userImg, index_user_image_id;

    private LinearLayout linear_layout;

    private RelativeLayout relativeLayout;
    private IntentFilter mFilter;
    private WifiManager wifiManager;
    private SlidingLayout slidingLayout;
    private TextView hjwyText, wyggText, yzrzText, wybxText, yjxText,
            distrcName;
    /**
     * Overlay shown while the left menu is open; tapping it closes the menu, the same as tapping
     * the avatar again.
     */
    private View zheView;
    private LayoutInflater inflater;

    private ImageView imageView;
    private List<String> imgList;

    //连接的Wifi状态
    private void setReciever() {
        // Only collects the two Wi-Fi broadcast actions; registering a receiver with this filter
        // is left to the caller of setReciever.
        mFilter = new IntentFilter();
        mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mFilter.addAction("android.net.wifi.STATE_CHANGE");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned root is attached to the activity, so the getActivity().findViewById lookups
        // in onActivityCreated can reach this layout's views.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity, so each id must be unique in the whole activity
        // hierarchy or the first match wins.
        listView = (ListView) getActivity().findViewById(R.id.index_listview);
        bottomBanListview = (ListView) getActivity().findViewById(R.id.index_bottom_banner_listview);
        cycleViewPager = (CycleViewPager) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        ApplicationUtil.configImageLoader(getActivity());
        propertyAnnouncemen2 = (PropertyAnnouncemen) getActivity().findViewById(R.id.property_announcemen2);
        propertyAnnouncemen = (PropertyAnnouncemen) getActivity().findViewById(R.id.property_announcemen);
        scrollView = (ScrollView) getActivity().findViewById(R.id.home_scroll_view);
        layout = (LinearLayout) getActivity().findViewById(R.id.home_linear_layout);
        // userImg and index_user_image_id look up the same id, so both names refer to one avatar
        // view: one takes the click, the other gets the image in onResume.
        userImg = (ImageViewPush) getActivity().findViewById(R.id.index_user_image_id);
        toNoticeLinar = (LinearLayout) getActivity().findViewById(R.id.go_to_notice_linar);
        index_user_image_id = (ImageViewPush) getActivity().findViewById(R.id.index_user_image_id);
        zheView = (View) getActivity().findViewById(R.id.checeng_view_id);
        distrcName = (TextView) getActivity().findViewById(R.id.index_community_name_tv);

        slidingLayout.setScrollEvent(layout);
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar acts as a toggle: if the left menu shows it slides back to the
                // content, otherwise it opens the menu and shows the overlay.
                if (slidingLayout.isLeftLayoutVisible()) {
                    slidingLayout.scrollToRightLayout();
                    zheView.setVisibility(View.GONE);
                    MainActivity.viewPager.setScanScroll(true);
                    // A touch listener returning false lets the scroll view handle touches again
                    // once the menu is closed.
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            return false;
                        }
                    });


                } else {
                    // Opening the menu shows the overlay, passes false to setScanScroll on
                    // MainActivity's pager, and the listener below returns true so every touch is
                    // consumed and the page cannot scroll behind the menu.
                    zheView.setVisibility(View.VISIBLE);
                    slidingLayout.scrollToLeftLayout();
                    MainActivity.viewPager.setScanScroll(false);
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            return true;
                        }
                    });
                }
            }
        });
        // Overlay tap follows the same closing steps as the avatar toggle, so the overlay, pager
        // flag and scroll listener always change together.
        zheView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.scrollToRightLayout();
                zheView.setVisibility(View.GONE);
                MainActivity.viewPager.setScanScroll(true);
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return false;
                    }
                });
            }
        });
        // Title bar call shortcut, the same logic as the call entry inside the service popup.
        getActivity().findViewById(R.id.index_titlebar_layout_hjwy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ApplicationUtil.isLogin(getActivity())) {
                    // An empty HttpConfig.mobile means no property phone is stored, so the user is
                    // sent to bind one instead of a call dialog opening.
                    if (!HttpConfig.mobile.equals("")) {
                        CallPhoneDialog dlg = new CallPhoneDialog(getContext(), HttpConfig.mobile);
                        dlg.show();
                    } else {
                        Intent intent = new Intent(getActivity(), BindEstatePhoneAct.class);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * xUtils routes clicks on every listed id to this method; ids without a matching case below
     * fall through the switch and do nothing.
     */
    @Event({R.id.community_switch_tv, R.id.index_community_name_tv, R.id.index_titlebar_layout_wyfw,
            R.id.index_titlebar_layout_lll, R.id.index_titlebar_layout_qhb, 2131625200, R.id.repair_relative_layout,
            R.id.payment_relative_layout, R.id.go_to_lifecircle,
            R.id.tv_house_hire_sale, R.id.tv_xqpz, 2131624702, 2131624727})
    private void onClick(View view) {
        // Login-gated cases only act when ApplicationUtil.isLogin returns true; community switch,
        // repair, payment, life circle, house market and carpool open without that check here.
        switch (view.getId()) {
            case R.id.community_switch_tv:
                Intent intent = new Intent(getActivity(), CommunityListActy.class);
                startActivity(intent);
                break;
            case R.id.index_community_name_tv://我的小区
                if (ApplicationUtil.isLogin(getActivity())) {

                    startActivity(new Intent(getActivity(), MyNeighbourhood.class));
                }

                break;
            case R.id.index_titlebar_layout_wyfw://物业服务
                // createImg builds a fresh PopupWindow, so the showing check that follows runs
                // against that new instance.
                createImg();
                if (mPop.isShowing()) {
                    mPop.dismiss();
                    return;
                } else {
                    // The content view's children are looked up and wired each time the popup is
                    // shown, since every show uses a newly inflated view.
                    mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                    hjwyText = (TextView) mPop.getContentView().findViewById(R.id.dialog_hjwy_text);
                    wyggText = (TextView) mPop.getContentView().findViewById(R.id.dialog_wygg_text);
                    yzrzText = (TextView) mPop.getContentView().findViewById(R.id.dialog_yzrz_text);
                    wybxText = (TextView) mPop.getContentView().findViewById(R.id.dialog_wybx_text);
                    yjxText = (TextView) mPop.getContentView().findViewById(R.id.dialog_yjx_text);
                    linear_layout = (LinearLayout) mPop.getContentView().findViewById(R.id.linear_layout);
                    // The full-screen root layout dismisses the popup, so a tap on any area
                    // outside the menu entries closes it.
                    linear_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPop.dismiss();
                        }
                    });
                    // Payment entry, gated on login like the other popup entries.
                    mPop.getContentView().findViewById(R.id.dialog_wyjf_text).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (ApplicationUtil.isLogin(getActivity())) {

                                Intent intent = new Intent(getActivity(), TenementPaymentActy.class);
                                startActivity(intent);
                            }
                        }
                    });
                    // Call entry: dial dialog when a property phone is stored, binding screen when
                    // it is empty.
                    hjwyText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ApplicationUtil.isLogin(getActivity())) {
                                if (!HttpConfig.mobile.equals("")) {
                                    CallPhoneDialog dlg = new CallPhoneDialog(getContext(), HttpConfig.mobile);
                                    dlg.show();
                                } else {
                                    Intent intent = new Intent(getActivity(), BindEstatePhoneAct.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    wyggText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断跳转登录未登录不让跳
                            if (ApplicationUtil.isLogin(getActivity())) {
                                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
                    yzrzText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ApplicationUtil.isLogin(getActivity())) {
                                Intent intent = new Intent(getActivity(), NameAuthenticationAdmi.class);
                                startActivity(intent);
                            }

                        }
                    });
                    wybxText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ApplicationUtil.isLogin(getActivity())) {
                                Intent intent = new Intent(getActivity(), RepairsTypeActy.class);
                                startActivity(intent);
                            }

                        }
                    });
                    yjxText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ApplicationUtil.isLogin(getActivity())) {
                                Intent intent = new Intent(getActivity(), MyYijianActy.class);
                                startActivity(intent);
                            }

                        }
                    });
                }

                break;
            case R.id.index_titlebar_layout_lll://邻里聊
                if (ApplicationUtil.isLogin(getActivity())) {
                    Intent intent2 = new Intent(getActivity(), LInliChatActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.index_titlebar_layout_qhb://抢红包
                if (ApplicationUtil.isLogin(getActivity())) {
                Intent intent1 = new Intent(getActivity(), QianghongbaoAct.class);
                startActivity(intent1);
                }
                break;
            case R.id.repair_relative_layout://物业报修
                Intent intent3 = new Intent(getActivity(), RepairsTypeActy.class);
                startActivity(intent3);
                break;

            case R.id.payment_relative_layout://在线缴费

                Intent intent4 = new Intent(getActivity(), TenementPaymentActy.class);
                startActivity(intent4);
                break;
            case R.id.go_to_lifecircle:
                // Switches MainActivity's pager to page index 1 instead of starting a new
                // activity.
                MainActivity.viewPager.setCurrentItem(1);
                break;
            case R.id.tv_house_hire_sale://房屋租售
                Intent hou = new Intent(getActivity(), HouseMarketAct.class);
                startActivity(hou);
                break;
            case R.id.tv_xqpz://邻里拼车

                Intent xq = new Intent(getActivity(), ShareCarAct.class);
                startActivity(xq);
                break;
        }

    }

    /**
     * 物业服务
     */

    public void createImg() {
        // Inflated with a null parent, so the root's layout params come from the popup size given
        // below, not from its XML parent.
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.wuye_fuwu_layout, null);
        // MATCH_PARENT in both directions makes the popup cover the screen; the last argument is
        // non-focusable, which setFocusable(true) below overrides.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A ColorDrawable of 0 is fully transparent; PopupWindow needs a background drawable for
        // outside touches and the back key to dismiss it on older platform versions.
        mPop.setBackgroundDrawable(new ColorDrawable(0));

        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Together with focusable, a touch outside the popup content or the back key dismisses it.
        mPop.setOutsideTouchable(true);

        mPop.setFocusable(true);
        // 设置弹窗动画
        mPop.setAnimationStyle(R.style.popstyle);

    }

    /**
     * Posts token, userId and districtId to the index endpoint; all parsing runs in the handler
     * callback, and nothing happens on this thread after the post is queued.
     */
    private void parmsDates() {
        final String url = HttpConfig.httpHost + HttpConfig.index;

        // The banner lists are left as they are here, since the pager still holds them while
        // parmsDates reloads on every onResume. Fresh lists are assigned once the response arrives.
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("token", HttpConfig.token);
        params.put("userId", HttpConfig.userId);
        params.put("districtId", HttpConfig.districtId);
        // The JsonHttpResponseHandler callbacks touch views directly, which relies on the shared
        // client delivering them on the main thread.
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr", "response=" + response);
                try {
                    String statue = response.getString("status");
                    // Only a status equal to "200", ignoring case, is parsed; any other status
                    // leaves the page as it was with no message.
                    if (statue.equalsIgnoreCase("200")) {
                        try {
                            JSONObject obj = response.getJSONObject("data");
                            JSONObject distrobj = obj.getJSONObject("districtInfo");
                            String distrName = distrobj.getString("name");
                            // A missing districtInfo or name throws JSONException and jumps to the
                            // inner catch, so none of the later sections are updated on that load.
                            distrcName.setText(distrName);
                            Log.e("----小区名字-----", distrName);


                            JSONArray banner = obj.getJSONArray("forumPosts");
                            // A fresh post list per load; if forumPosts is empty the loop never
                            // runs and the list view keeps its previous adapter.
                            listIndex = new ArrayList<IndexContent>();
                            for (int i = 0; i < banner.length(); i++) {

                                JSONObject content = banner.getJSONObject(i);
                                IndexContent indexContent = new IndexContent();
                                IndexUser indexUser = new IndexUser();
                                DistrictInfoModel districtInfo = new DistrictInfoModel();
                                JSONObject user = content.getJSONObject("user");
                                JSONObject district = content.getJSONObject("district");
                                districtInfo.setName(district.getString("name"));
                                indexUser.setId(user.getString("id"));
                                indexUser.setAvatar(user.getString("avatar"));
                                indexUser.setName(user.getString("name"));
                                indexContent.setIndexUser(indexUser);//用户的信息集合
                                indexContent.setTitle(content.getString("title"));
                                indexContent.setCreateTime(content.getString("createTime"));

                                indexContent.setGoodNum(content.getString("goodNum"));

                                indexContent.setId(content.getString("id"));
                                indexContent.setPid(content.getString("pid"));
                                indexContent.setRateNum(content.getString("rateNum"));
                                indexContent.setImage(content.getString("images"));
                                indexContent.setVoice(content.getString("voice"));
                                indexContent.setId(content.getString("id"));

                                listIndex.add(indexContent);
                                // After each post is appended a new adapter is set and the list
                                // height recomputed, so the ListView inside the ScrollView is
                                // sized to show all posts so far.
                                indexContentAdater = new IndexContentAdater(getActivity(), listIndex);
                                listView.setAdapter(indexContentAdater);
                                ApplicationUtil.setListViewHeight(listView);
                            }
                            JSONArray notice = obj.getJSONArray("notices");
                            // With notices present both tickers and the notice link are set; an
                            // empty array only shows a toast and leaves the tickers unchanged.
                            if (notice.length() > 0) {
                                List<String> noticeList = new ArrayList<String>();
                                for (int j = 0; j < notice.length(); j++) {
                                    JSONObject noticeObj = notice.getJSONObject(j);
                                    NoticeModel noticeModel = new NoticeModel();
                                    noticeModel.setContent(noticeObj.getString("content"));
                                    noticeModel.setTitle(noticeObj.getString("title"));
                                    noticeModel.setCreateTime(noticeObj.getString("createTime"));
                                    Log.e("公告标题：---", noticeObj.getString("title") + noticeObj.getString("createTime"));

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    // createTime is read as seconds and multiplied by 1000 for
                                    // Date, which expects milliseconds; a value of 86400 becomes
                                    // 86400000 ms, one day after the epoch.
                                    Long time = Long.valueOf(noticeObj.getString("createTime"));
                                    String createTime = simpleDateFormat.format(new Date(time * 1000));
                                    noticeList.add(noticeObj.getString("title").toString() + "\t\t\t\t\t\t\t\t"
                                            + createTime);


                                }
                                // The copy lets the second ticker get a rotated list while the
                                // first keeps the server order.
                                List<String> noticeList2 = new ArrayList<>(noticeList);
                                propertyAnnouncemen.setNoticeList(noticeList);
                                // Moves the first notice to the end, so three notices [a, b, c]
                                // become [b, c, a] for the second ticker; with one notice both
                                // lists stay the same.
                                noticeList2.add(noticeList2.remove(0));
                                propertyAnnouncemen2.setNoticeList(noticeList2);

                                // The notice area only becomes clickable after a load that
                                // returned at least one notice.
                                toNoticeLinar.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), NoticeActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                ToastManager.makeToast(getActivity(), "通告为空");
                            }
                            JSONArray botImg = obj.getJSONArray("bottomBanners");
                            // Rebuilt on each load; the item click listener reads this field, so a
                            // click always resolves against the latest banner list.
                            tottomBanner = new ArrayList<IndexBottomModel>();
                            for (int i = 0; i < botImg.length(); i++) {
                                JSONObject imgObj = botImg.getJSONObject(i);
                                IndexBottomModel indexBottomModel = new IndexBottomModel();
                                indexBottomModel.setImgUrl(imgObj.getString("image"));
                                indexBottomModel.setUrl(imgObj.getString("url"));
                                String url = imgObj.getString("url");
                                imgObj.getString("name");
                                Log.e("----底部跳转界面----", url);
                                tottomBanner.add(indexBottomModel);//图片和url
                                // As with the posts, the adapter and list height are reset after
                                // each banner so the ListView inside the ScrollView shows every
                                // row.
                                indexBottomImgAdater = new IndexBottomImgAdater(getActivity(), tottomBanner);
                                bottomBanListview.setAdapter(indexBottomImgAdater);
                                ApplicationUtil.setListViewHeight(bottomBanListview);
                                bottomBanListview.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int number, long id) {
                                        Intent intent = new Intent(getActivity(), UserAgreementAct.class);
                                        Bundle bundle = new Bundle();
                                        // The clicked row index selects the banner, and its url is
                                        // passed under the key "userurl" for UserAgreementAct to
                                        // load.
                                        bundle.putString("userurl", tottomBanner.get(number).getUrl());
                                        intent.putExtras(bundle);
                                        startActivity(intent);

                                    }
                                });
                            }
                            // Both lists are replaced together before the pager gets new data, so
                            // infos and views always describe the same banners.
                            infos = new ArrayList<>();
                            views = new ArrayList<>();
                            JSONArray topImg = obj.getJSONArray("topBanners");
                            if (topImg.length() > 0) {
                                for (int topIndex = 0; topIndex < topImg.length(); topIndex++) {
                                    JSONObject topImgobj = topImg.getJSONObject(topIndex);
                                    Log.e("轮播图片-------",topImgobj.getString("image"));
                                    IndexPictrue pictrue = new IndexPictrue();
                                    pictrue.setUrl(topImgobj.getString("image"));
                                    pictrue.setType(topImgobj.getString("type"));
                                    pictrue.setArg(topImgobj.getString("arg"));
                                    Log.e("----type------",topImgobj.getString("type"));

                                    infos.add(pictrue);
                                }


                                if (infos.size() > 0) {
                                    // The last banner's image goes first as a wrap-around copy:
                                    // banners [A, B, C] give views [C, A, B, C, A], five views for
                                    // three banners.
                                    views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
                                    for (int k = 0; k < infos.size(); k++) {
                                        views.add(ViewFactory.getImageView(getActivity(), infos.get(k).getUrl()));
                                    }
                                    // The first banner's image closes the list, so swiping past
                                    // the last real page lands on a copy of the first.
                                    views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
                                    // Cycle mode must be on for the padded views to make sense;
                                    // the click listener only maps positions while isCycle() is
                                    // true.
                                    cycleViewPager.setCycle(true);
                                    cycleViewPager.setData(views, infos, mAdCycleViewListener);
                                    cycleViewPager.setWheel(true);
                                    // Auto-advance interval in milliseconds, so the banner turns
                                    // every five seconds.
                                    cycleViewPager.setTime(5000);
                                    cycleViewPager.setIndicatorCenter();
                                }
                            } else {
                                ToastManager.makeToast(getActivity(), "url为空");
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
                // Shows the server's error text as a toast; no retry is made, and the next attempt
                // comes with the next onResume.
                Toast.makeText(getActivity(), responseString, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps a top banner tap to a screen by the banner's type string; types other than "10", "5"
     * and "4" do nothing.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        Intent intent;
        Bundle bundle;


        @Override
        public void onImageClick(IndexPictrue info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                // Pager positions include the leading wrap-around copy, so subtracting one gives
                // the infos index: with [C, A, B, C, A], position 1 maps to infos[0], banner A.
                int i = position - 1;

                // Type "10" opens the house market screen and needs no argument.
                if (infos.get(i).getType().equals("10")) {
                    startActivity(new Intent(getActivity(), HouseMarketAct.class));
                } else if (infos.get(i).getType().equals("5")) {
                    // Type "5" passes the banner's arg as the page address under "userurl".
                    intent = new Intent(getActivity(), UserAgreementAct.class);
                    bundle = new Bundle();
                    bundle.putString("userurl", infos.get(i).getArg());
                    Log.e("-----", infos.get(i).getArg());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }   else if (infos.get(i).getType().equals("4")) {
                    intent = new Intent(getActivity(), UserAgreementAct.class);
                    bundle = new Bundle();
                    // Type "4" passes a fixed shop page address instead of the banner's arg or
                    // image URL; the log line only records the image URL.
                    bundle.putString("userurl", "http://shop.example/Seller/detail?id=8");
                    Log.e("-----", infos.get(i).getUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A popup left open while another screen was in front is closed on return, so the page
        // never comes back covered.
        if (mPop != null) {
            if (mPop.isShowing()) {
                mPop.dismiss();
            }

        }
        // The index request is sent again on every resume, so returning from any screen started
        // here refreshes the whole page.
        parmsDates();
        SharedPreferences share = ApplicationUtil.getSharedPreferences();
        String url = share.getString("avatar", "");
        share.getString("userid", "");
        Log.e("rrrrrrrr", "1111=" + HttpConfig.avatar);
        String name = share.getString("username", "");
        Boolean is_login = share
                .getBoolean("is_login", false);
        Log.e("----rrrrrrrr----", name + "------");

        // The avatar is drawn only when the stored is_login flag is true; a missing flag counts as
        // logged out.
        if (is_login) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // Caches the avatar in memory and on disk; RGB_565 uses 2 bytes per pixel instead of 4
            // for ARGB_8888, with no alpha channel.
            ImageLoader.getInstance().displayImage(url, index_user_image_id, options);
        } else {
            // Logged-out users see the default avatar drawable.
            index_user_image_id.setImageResource(R.drawable.sy_wode);
        }

    }

    @Override
    public void onDestroy() {
        // Only the superclass teardown runs; no receiver or listener set up here is released at
        // this point.
        super.onDestroy();
    }

}
