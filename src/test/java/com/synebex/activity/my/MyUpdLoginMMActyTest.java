/*
 * Tests the one screen that edits both the login password and the pay password, opened from the
 * user info page. The entry tapped sets the screen's title, and a user with no pay password gets
 * no old-password field. Three bad inputs are refused on the device with an immediate toast. A
 * wrong old password is refused only after the server replies, so that check waits.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyUpdLoginMMActyTest extends AccountTestBase {

    /**
     * Waits for the "获取成功" toast, so the user info has loaded before the entry is tapped; the
     * title then tells which password is being edited.
     */
    private MyUpdLoginMMActy open(int entry, String title) {
        MyMsgActy msg = fromMePage(R.id.btn_user_info, MyMsgActy.class);
        waitToast("获取成功");
        click(msg.findViewById(entry));
        MyUpdLoginMMActy edit = startedActivity(MyUpdLoginMMActy.class);
        assertEquals(title, ((TextView) edit.findViewById(R.id.title_tv)).getText().toString());
        return edit;
    }

    /**
     * The three fields are the old password and the new one typed twice; title_middle_tv acts as
     * the submit button.
     */
    private static void submit(MyUpdLoginMMActy edit, String old, String new1, String new2) {
        type(edit, R.id.et_odlpwd, old);
        type(edit, R.id.et_newpwd1, new1);
        type(edit, R.id.et_newpwd2, new2);
        click(edit.findViewById(R.id.title_middle_tv));
    }

    @Test
    public void loginPasswordIsChangedAndStoredForTheSilentRelogin() throws Exception {
        String id = loginNewUser("13912340061", "secret1");
        MyUpdLoginMMActy edit = open(R.id.ll_datalogin, "修改登录密码");
        submit(edit, "secret1", "secret2", "secret2");
        idleUntil(edit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", server.userById(id).pwd);
        // Besides the server, the new login password is also written to PASSWORD in the
        // preferences.
        assertEquals("secret2", prefs().getString("PASSWORD", ""));
    }

    @Test
    public void payPasswordIsSetThenChangedWithoutTouchingTheLoginPassword() throws Exception {
        String id = logIn("13912340062", "secret1");
        User u = server.userById(id);
        // The user has no pay password yet, so the title says 设置 and the old-password row is
        // hidden.
        MyUpdLoginMMActy set = open(R.id.ll_updatazhifu, "设置支付密码");
        assertEquals(View.GONE, set.findViewById(R.id.ll_oldpwd).getVisibility());
        // With that row hidden, an empty old password is accepted.
        submit(set, "", "123456", "123456");
        idleUntil(set::isFinishing);
        assertEquals("123456", u.payPwd);

        // Once a pay password exists, the same entry opens the screen titled 修改支付密码.
        MyUpdLoginMMActy change = open(R.id.ll_updatazhifu, "修改支付密码");
        submit(change, "123456", "654321", "654321");
        idleUntil(change::isFinishing);
        assertEquals("654321", u.payPwd);
        // The login password is unchanged both on the server and in the preferences.
        assertEquals("secret1", u.pwd);
        assertEquals("secret1", prefs().getString("PASSWORD", ""));
    }

    @Test
    public void missingShortMismatchedOrWrongOldPasswordsAreRefused() throws Exception {
        String id = loginNewUser("13912340063", "secret1");
        MyUpdLoginMMActy edit = open(R.id.ll_datalogin, "修改登录密码");
        // These three refusals come from checks on the device, so each toast can be read right
        // away without waiting.
        submit(edit, "", "secret2", "secret2");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        // "abc" has only three characters and fails the length check.
        submit(edit, "secret1", "abc", "abc");
        assertEquals("新密码长度必须大于6位!", ShadowToast.getTextOfLatestToast());
        submit(edit, "secret1", "secret2", "secret3");
        assertEquals("两次输入的密码不一致,请重新输入!", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the checks on the device and is only refused in the server's
        // reply.
        submit(edit, "secret9", "secret2", "secret2");
        waitToast("原密码错误");
        assertFalse(edit.isFinishing());
        assertEquals("secret1", server.userById(id).pwd);
    }
}
