/*
 * Shared steps for the account screens' tests, built on helpers inherited from AppTestBase such as
 * openMain, click, advance, startedActivity, idleUntil, post and server. register creates a user
 * with two posts, one that requests a verification code and one that registers with it. logIn then
 * signs in through the real login screen, so later assertions see what that screen stores. The
 * remaining helpers fill text fields, read the app's shared preferences, wait for a given toast
 * and fetch a URL as text.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.login.LoginActy;
import com.synebex.utils.ApplicationUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the account screens' tests share: the "me" page entries, a registered resident, typing, toasts. */
public abstract class AccountTestBase extends AppTestBase {

    protected void register(String mobile, String pwd) throws Exception {
        // Requests a code first, so that server.smsCode(mobile) has one to return in the next
        // post.
        post("/buyer/v2/user.mobileverify", "type", "quickLogin", "mobile", mobile);
        // Sends the same password as both pwd and pwds, together with the code just issued.
        post("/buyer/v2/user.reg", "mobile", mobile, "pwd", pwd, "pwds", pwd, "type", "reg_check", "verifyCode", server.smsCode(mobile));
    }

    /** MainActivity → 我的 → the entry with this id; returns the screen it starts. */
    protected <T extends Activity> T fromMePage(int entry, Class<T> screen) {
        MainActivity main = openMain();
        click(main.findViewById(R.id.rb_me));
        // Gives the me tab time before its entry is clicked.
        advance(100);
        click(main.findViewById(entry));
        return startedActivity(screen);
    }

    /** Registers and logs in on the login screen (so the mobile and password are stored as LoginActy stores them). */
    protected String logIn(String mobile, String pwd) throws Exception {
        register(mobile, pwd);
        LoginActy login = fromMePage(R.id.btn_my_login, LoginActy.class);
        type(login, R.id.phone_number_edit, mobile);
        type(login, R.id.password_edit, pwd);
        click(login.findViewById(R.id.login_tv));
        // Waits for the login screen to finish, then requires that the next activity started is
        // MainActivity.
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Returns the server's id for this user, which callers compare with the stored preferences
        // and HttpConfig.
        return server.userByMobile(mobile).id;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static SharedPreferences prefs() {
        return ApplicationUtil.getSharedPreferences();
    }

    protected void waitToast(String text) {
        // Polls until the latest toast equals this text exactly; a later toast with other text
        // keeps it waiting.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String get(String url) throws Exception {
        // try-with-resources closes the stream, and the whole body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
