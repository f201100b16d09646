/*
 * Drives the forgotten-password flow through the UI. A user is registered over HTTP, opens the
 * login screen from the me page, requests an SMS code, submits it and sets a new password on the
 * next screen, and the password stored on the server is then checked. A second test builds each
 * screen directly and checks two refusals: a code shorter than six digits, and two password fields
 * that differ.
 */
package com.synebex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.synebex.R;
import com.synebex.activity.my.AccountTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FindPasswordActyTest extends AccountTestBase {

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        register("13912340021", "secret1");
        LoginActy login = fromMePage(R.id.btn_my_login, LoginActy.class);
        click(login.findViewById(R.id.forget_password_tv));
        FindPasswordActy find = startedActivity(FindPasswordActy.class);
        type(find, R.id.phone_number_edit, "13912340021");
        click(find.findViewById(R.id.sms_validatebtn));
        waitToast("短信验证码已发送,请查收");
        // The code is read back from the server's record for this mobile, so the test works
        // whatever value was issued.
        type(find, R.id.sms_validate_code_edit, server.smsCode("13912340021"));
        click(find.findViewById(R.id.the_next_step_tv));

        SettingPasswordActy set = startedActivity(SettingPasswordActy.class);
        type(set, R.id.first_password_edit, "secret9");
        type(set, R.id.ok_password_edit, "secret9");
        click(set.findViewById(R.id.ok_btn));
        idleUntil(set::isFinishing);
        // Read once the setting screen is finishing, because the success toast is expected to come
        // with the return to the login screen.
        assertEquals("密码重置成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // Only checks that the login screen was started next; the instance is not used.
        startedActivity(LoginActy.class);
        assertEquals("secret9", server.userByMobile("13912340021").pwd);
    }

    @Test
    public void shortCodeAndMismatchedPasswordsAreRefused() {
        FindPasswordActy find = Robolectric.buildActivity(FindPasswordActy.class).setup().get();
        type(find, R.id.phone_number_edit, "13912340022");
        type(find, R.id.sms_validate_code_edit, "1234");
        click(find.findViewById(R.id.the_next_step_tv));
        assertEquals("验证码为6位数，请重新输入!", ShadowToast.getTextOfLatestToast());

        // The setting screen is built straight from an intent carrying the two extras the code
        // step would pass, so it can be tested without going through that step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPasswordActy.class)
                .putExtra("phoneNumStr1", "13912340022").putExtra("smsValidate", "123456");
        SettingPasswordActy set = Robolectric.buildActivity(SettingPasswordActy.class, intent).setup().get();
        type(set, R.id.first_password_edit, "secret1");
        type(set, R.id.ok_password_edit, "secret2");
        click(set.findViewById(R.id.ok_btn));
        assertEquals("第一次输入的密码和第二次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // A refused submission must leave the screen open.
        assertFalse(set.isFinishing());
    }
}
