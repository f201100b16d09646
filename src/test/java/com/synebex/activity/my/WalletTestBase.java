package com.synebex.activity.my;

import com.synebex.http.HttpConfig;
import com.synebex.server.User;
import com.synebex.utils.LonginUtil;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Steps the wallet screens' tests share. */
public abstract class WalletTestBase extends AccountTestBase {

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
