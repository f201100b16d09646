/*
 * onCreate runs once per process start. It sets the static instance first, because
 * getSharedPreferences and isLogin read it, then initialises xUtils and the global image loader.
 * Then it copies the saved district and, if the login flag is set, the saved user fields into
 * HttpConfig's static fields. Each read falls back to HttpConfig's current value, so a missing key
 * leaves the default in place. setListViewHeight fixes a ListView's height to fit all its rows.
 */
package com.synebex.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synebex.activity.login.LoginActy;
import com.synebex.content.ConstantsUtils;
import com.synebex.http.HttpConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.xutils.x;

/**
 * The application: starts xUtils and the image loader, and gives every screen the "storexml"
 * preferences. A logged-in user's session fields in HttpConfig are restored from them at start.
 */
public class ApplicationUtil extends Application {
    private static ApplicationUtil instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getSharedPreferences below, which goes through instance.
        instance = this;
        x.Ext.init(this);
        configImageLoader(this);
        SharedPreferences sp = getSharedPreferences();
        // 首页选定的小区
        HttpConfig.districtId = sp.getString("districtId", HttpConfig.districtId);
        // Without the saved login flag none of the user fields are read, and HttpConfig keeps its
        // defaults.
        if (sp.getBoolean(ConstantsUtils.IS_LOGIN, false)) {
            HttpConfig.is_login = true;
            HttpConfig.userId = sp.getString(ConstantsUtils.USER_ID, HttpConfig.userId);
            HttpConfig.token = sp.getString(ConstantsUtils.USER_LOGIN_TOKEN, HttpConfig.token);
            HttpConfig.name = sp.getString(ConstantsUtils.USER_NAME, HttpConfig.name);
            HttpConfig.balance = sp.getString(ConstantsUtils.BALANCE, HttpConfig.balance);
            HttpConfig.avatar = sp.getString(ConstantsUtils.AVATAR, HttpConfig.avatar);
            HttpConfig.sex = sp.getString(ConstantsUtils.SEX, HttpConfig.sex);
            HttpConfig.mobile = sp.getString(ConstantsUtils.MOBILE, HttpConfig.mobile);
            HttpConfig.remark = sp.getString(ConstantsUtils.REMARK, HttpConfig.remark);
            HttpConfig.districtName = sp.getString(ConstantsUtils.DISTRICTNAME, HttpConfig.districtName);
            HttpConfig.adressnum = sp.getString(ConstantsUtils.ADDRESSNUM, HttpConfig.adressnum);
        }
    }

    public static SharedPreferences getSharedPreferences() {
        // Only usable after onCreate has set instance; private mode keeps the file to this app.
        return instance.getSharedPreferences(ConstantsUtils.COOKIE_STORE_XML, Context.MODE_PRIVATE);
    }

    /**
     * 判断是否登录，未登录跳转登录页
     */
    public static boolean isLogin(Context context) {
        // Reads the stored flag, not HttpConfig.is_login.
        boolean login = getSharedPreferences().getBoolean(ConstantsUtils.IS_LOGIN, false);
        if (!login) {
            // Opens the login screen but still returns false, so callers decide what to do next.
            context.startActivity(new Intent(context, LoginActy.class));
        }
        return login;
    }

    public static void configImageLoader(Context context) {
        // Returns early when the loader is already set up, so ImageLoaderHelper can call this
        // again harmlessly.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // These become the defaults for any display call that passes no options of its own.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        // LIFO serves the most recent requests first, such as rows just scrolled into view; disk
        // cache file names are MD5 hashes of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * ScrollView 中的 ListView 按全部内容定高
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // No adapter leaves the current height unchanged.
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No recycled view is passed, so each row is inflated fresh, one getView call per row.
            View item = adapter.getView(i, null, listView);
            // Zero specs mean UNSPECIFIED, so each row reports its natural height with no width
            // limit.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example, three rows of 100 px with 2 px
        // dividers give 304, and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
