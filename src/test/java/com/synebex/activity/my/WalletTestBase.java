package com.synebex.activity.my;

import android.view.View;

import com.synebex.http.HttpConfig;
import com.synebex.server.User;
import com.synebex.utils.LonginUtil;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Steps the wallet screens' tests share. */
public abstract class WalletTestBase extends AccountTestBase {

    /** xUtils drops an @Event click that comes within 300 ms (wall clock) of the one before, as a double tap. */
    protected static void tap(View v) throws InterruptedException {
        Thread.sleep(350);
        v.performClick();
    }

    /** A registered resident who has this balance, logged in by the app's LonginUtil. */
    protected User residentWithBalance(String mobile, String balance) throws Exception {
        register(mobile, "secret1");
        User u = server.userByMobile(mobile);
        server.changeBalance(u, new BigDecimal(balance), "充值");
        LonginUtil.getInstance(RuntimeEnvironment.getApplication()).loadUserInfo(mobile, "secret1", "");
        idleUntil(() -> HttpConfig.is_login);
        return u;
    }
}
