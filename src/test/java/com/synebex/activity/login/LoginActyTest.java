/*
 * Covers logging in on the login screen and what a session leaves behind: the stored preferences,
 * the static fields of HttpConfig, and a me page that shows the user's mobile instead of the login
 * button. Another test changes the balance on the server, calls LonginUtil's loadUserInfo with the
 * stored username and password, and waits for the new balance in preferences and HttpConfig. The
 * last test checks that a wrong password and a stopped server both leave the user logged out on
 * the login screen, with the progress dialog closed again.
 */
package com.synebex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.my.AccountTestBase;
import com.synebex.http.HttpConfig;
import com.synebex.server.User;
import com.synebex.utils.LonginUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

public class LoginActyTest extends AccountTestBase {

    @Test
    public void logInFillsTheSessionAndTheMePage() throws Exception {
        String id = logIn("13912340001", "secret1");
        User u = server.userById(id);
        assertEquals("登录成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("is_login", false));
        assertEquals(id, prefs().getString("userid", ""));
        assertEquals(u.token, prefs().getString("token", ""));
        // The plain password is expected in preferences, and the silent re-login test below reads
        // it back from there.
        assertEquals("secret1", prefs().getString("PASSWORD", ""));
        assertEquals(id, HttpConfig.userId);
        assertEquals(u.token, HttpConfig.token);
        assertEquals("13912340001", HttpConfig.mobile);

        MainActivity main = openMain();
        click(main.findViewById(R.id.rb_me));
        // Advances 100 before reading the me page views, as the shared fromMePage step also does.
        advance(100);
        assertEquals(View.GONE, main.findViewById(R.id.btn_my_login).getVisibility());
        assertEquals("13912340001", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void silentReloginWithTheStoredPasswordRefreshesTheProfile() throws Exception {
        String id = logIn("13912340002", "secret1");
        // The balance changes only on the server, so the value that later appears in preferences
        // can only come from the reload.
        server.changeBalance(server.userById(id), new BigDecimal("8.50"), "充值");
        LonginUtil.getInstance(RuntimeEnvironment.getApplication())
                .loadUserInfo(prefs().getString("USERNAME", ""), prefs().getString("PASSWORD", ""), "");
        // Polls until the reloaded profile writes the balance as the exact string 8.50, with two
        // decimals as it was given to the server.
        idleUntil(() -> "8.50".equals(prefs().getString("balance", "")));
        assertEquals("8.50", HttpConfig.balance);
    }

    @Test
    public void wrongPasswordOrNoServerLeavesTheUserLoggedOut() throws Exception {
        register("13912340003", "secret1");
        LoginActy login = fromMePage(R.id.btn_my_login, LoginActy.class);
        type(login, R.id.phone_number_edit, "13912340003");
        type(login, R.id.password_edit, "secret2");
        click(login.findViewById(R.id.login_tv));
        waitToast("登录失败!");
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("is_login", false));
        // After a refused login the progress dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped, the dialog is expected to show at once on click and to close
        // again once the request ends, without leaving the screen.
        server.stop();
        click(login.findViewById(R.id.login_tv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }
}
