/*
 * Shows the user's profile page. Each resume reloads the name, verification badge, balance, order
 * and bank-card counts and avatar from the application's SharedPreferences. It also shows an
 * unread dot when the stored system and order unread counts add up to more than zero. Clicks on
 * the listed views go through one xUtils @Event handler, which opens the matching screen, or the
 * login screen when the user is not logged in. pushNewMsg and upload let host code show the dot or
 * reload the fields without a resume. Both need the views injected in onCreateView.
 */
package com.synebex.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.HomeMessageActivity;
import com.synebex.activity.home.MyNeighbourhood;
import com.synebex.activity.login.LoginActy;
import com.synebex.activity.my.MyActiveActivity;
import com.synebex.activity.my.MyAdressAct;
import com.synebex.activity.my.MyBankActy;
import com.synebex.activity.my.MyBonusManageActivity;
import com.synebex.activity.my.MyFavoritesActivity;
import com.synebex.activity.my.MyJifenAct;
import com.synebex.activity.my.MyMsgActy;
import com.synebex.activity.my.MyOpenShopActy;
import com.synebex.activity.my.MyPublishActivity;
import com.synebex.activity.my.MySettingAct;
import com.synebex.activity.my.MyYueAct;
import com.synebex.activity.my.NewMyOrderAct;
import com.synebex.content.ConstantsUtils;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ImageLoaderHelper;
import com.synebex.utils.suwy.SharedPreXML;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:个人资料
 */

@ContentView(R.layout.fm_my_layout)
public class MeFragment extends Fragment {
    @ViewInject(R.id.tv_title_setting)
    private TextView tv_title_setting;
    @ViewInject(R.id.img_user_head)
    private ImageView img_user_head;

    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.img_user_authentication)
    private ImageView img_user_authentication;
    @ViewInject(R.id.btn_my_login)
    private Button btn_my_login;

    @ViewInject(R.id.tv_user_bmikece)
    private TextView tv_user_bmikece;
    @ViewInject(R.id.tv_user_ddan)
    private TextView tv_user_ddan;
    @ViewInject(R.id.tv_user_yhka)
    private TextView tv_user_yhka;

    @ViewInject(R.id.head_unread_img)
    private ImageView head_unread_img;

    @ViewInject(R.id.view_user_name)
    private View view_user_name;

    /**
     * Holds the value last read by init. onClick decides whether to send the user to login from
     * this field, so a login change is only seen after init runs again, on resume or through
     * upload.
     */
    private boolean is_login = false;

    /**
     * Created in onCreateView and read in onResume for the unread counters. MsgOrderFragment
     * writes the order counter after each successful load.
     */
    private SharedPreXML sharePref;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharePref = new SharedPreXML(getContext());
        // Inflates the @ContentView layout and binds every @ViewInject field. The fields stay null
        // until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs init before the dot is updated, so fields and badge are both current when the page
        // appears.
        init();
        // Adds the two stored counters, each defaulting to 0. For example, 2 unread system
        // messages and 0 unread order messages give 2, which shows the dot.
        int unreadCount = sharePref.getInt(HttpConfig.unreadsystemmsg, 0) +
                sharePref.getInt(HttpConfig.unreadordermsg, 0);
        if (unreadCount > 0) {
            head_unread_img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the dot but keeps its layout space, so the header does not shift.
            head_unread_img.setVisibility(View.INVISIBLE);
        }
        // Paired with onPageEnd in onPause to time this page.
        MobclickAgent.onPageStart("MeFragment");
        System.out.println("-------->onResume");

    }

    /**
     * Shows the dot without checking the counters. The next onResume recomputes the dot from the
     * stored counts and may hide it again.
     */
    public void pushNewMsg() {
        head_unread_img.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the profile fields from preferences, so another screen's changes appear without
     * waiting for a resume.
     */
    public void upload() {
        init();
    }

    private void init() {
        SharedPreferences preferences = ApplicationUtil.getSharedPreferences();
        String districtName = preferences.getString(ConstantsUtils.DISTRICTNAME, "");
        String username = preferences.getString(ConstantsUtils.USER_NAME, "");
        String remark = preferences.getString(ConstantsUtils.REMARK, "");
        String avatar = preferences.getString(ConstantsUtils.AVATAR, "");
        // Balance and both counts default to "0", so their labels show 0 rather than blank when
        // nothing was saved.
        String balance = preferences.getString(ConstantsUtils.BALANCE, "0");
        String address = preferences.getString(ConstantsUtils.ADDRESSNUM, "");
        String countOrder = preferences.getString(ConstantsUtils.COUNTORDER, "0");
        String countBank = preferences.getString(ConstantsUtils.COUNTBANK, "0");
        is_login = preferences.getBoolean("is_login", false);
        if (is_login) {
            view_user_name.setVisibility(View.VISIBLE);
            btn_my_login.setVisibility(View.GONE);
            tv_user_name.setText(username);
            // A missing or empty remark picks wo_wrz; any other text picks wo_yrz.
            int auth = TextUtils.isEmpty(remark) ? R.drawable.wo_wrz : R.drawable.wo_yrz;
            img_user_authentication.setImageResource(auth);
            // The stored balance text is shown after a "￥" prefix without any formatting. For
            // example, "12.5" shows as "￥12.5".
            tv_user_bmikece.setText("￥" + balance);
            tv_user_ddan.setText(countOrder);
            tv_user_yhka.setText(countBank);
            ImageLoader.getInstance().displayImage(avatar, img_user_head, ImageLoaderHelper.getInstance(getActivity()).getDisplayOptions());
        } else {
            // The logged-out branch still shows the stored balance and counts. It replaces any
            // loaded avatar with the default image and hides the name area.
            tv_user_bmikece.setText("￥" + balance);
            btn_my_login.setVisibility(View.VISIBLE);
            img_user_head.setImageResource(R.drawable.wd_mrtxiang);
            view_user_name.setVisibility(View.GONE);
            tv_user_ddan.setText(countOrder);
            tv_user_yhka.setText(countBank);
        }
    }

    /**
     * Every id listed here is routed to onClick by xUtils. A view added to the layout needs its id
     * here and a case below.
     */
    @Event({R.id.head_message_layout, R.id.btn_my_login,
            R.id.btn_user_hdong, R.id.btn_user_info,
            R.id.btn_user_scang, R.id.btn_user_wdfbu,
            R.id.btn_user_ddan, R.id.btn_user_ye, R.id.btn_user_yhka,
            R.id.btn_user_hbgli, R.id.btn_user_shdzi, R.id.tv_title_setting, R.id.btn_user_kdian, R.id.btn_user_jifen, R.id.btn_user_xiaoqu})
    private void onClick(View view) {
        // A fresh Intent per click. Most cases only set its target, and the tail of the method
        // decides how to start it.
        Intent intent = new Intent();
        // Marks the cases that start their own activity at once, so the tail of the method does
        // not start a second one.
        boolean canjump = false;
        switch (view.getId()) {
            // Settings opens immediately, before the login check, so it opens even when the user
            // is logged out.
            case R.id.tv_title_setting:
                canjump = true;
                intent.setClass(getActivity(), MySettingAct.class);
                startActivity(intent);
                break;
            case R.id.btn_my_login:
                canjump = true;
                intent.setClass(getActivity(), LoginActy.class);
                startActivity(intent);

                break;
            // From here on, each case only sets the target. The login check below can still
            // replace it.
            case R.id.btn_user_info:
                intent.setClass(getActivity(), MyMsgActy.class);
                break;
            case R.id.btn_user_ddan:
                intent.setClass(getActivity(), NewMyOrderAct.class);
                break;
            case R.id.btn_user_ye:
                intent.setClass(getActivity(), MyYueAct.class);
                break;
            case R.id.btn_user_yhka:
                intent.setClass(getActivity(), MyBankActy.class);
                break;
            case R.id.btn_user_shdzi:
                intent.setClass(getActivity(), MyAdressAct.class);
                break;
            case R.id.btn_user_hbgli:
                intent.setClass(getActivity(), MyBonusManageActivity.class);
                break;
            case R.id.btn_user_wdfbu:
                intent.setClass(getActivity(), MyPublishActivity.class);
                break;
            case R.id.btn_user_scang:
                intent.setClass(getActivity(), MyFavoritesActivity.class);
                break;
            case R.id.btn_user_hdong:
                intent.setClass(getActivity(), MyActiveActivity.class);
                break;
            case R.id.head_message_layout:
                intent.setClass(getActivity(), HomeMessageActivity.class);
                break;
            case R.id.btn_user_kdian:
                intent.setClass(getActivity(), MyOpenShopActy.class);
                break;
            case R.id.btn_user_jifen:
                intent.setClass(getActivity(), MyJifenAct.class);
                break;
            case R.id.btn_user_xiaoqu:
                intent.setClass(getActivity(), MyNeighbourhood.class);
                break;
        }
        // When logged out, any target set above is replaced by the login screen. For example,
        // tapping the balance button while logged out opens LoginActy instead of MyYueAct.
        if (!is_login) {
            intent.setClass(getActivity(), LoginActy.class);
        }
        // Cases marked canjump were already started. The neighbourhood case starts through the
        // host activity, so the result for request code 200 is delivered to that activity, not to
        // this fragment.
        if (canjump) {
        } else if (view.getId() == R.id.btn_user_xiaoqu) {
            // 设为当前的小区以结果 201 交回主页，首页随之刷新
            getActivity().startActivityForResult(intent, 200);
        } else {
            // Starts the chosen screen, or the login screen when the user is logged out.
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd("MeFragment");
    }
}
