/*
 * Exercises registration: opening the form from the login screen, requesting an SMS code, the
 * countdown on the send button, and submitting the mobile, the code and the password twice. The
 * refusal test walks one form through a short mobile number, mismatched passwords, an empty code
 * and a wrong code. After these refusals it checks that no code was stored for the bad number and
 * that no user was created.
 */
package com.synebex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.my.AccountTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegistActyTest extends AccountTestBase {

    /**
     * Goes from the me page to the login screen, then to the register entry in its title bar, and
     * returns the register screen that this click starts.
     */
    private RegistActy openRegister() {
        LoginActy login = fromMePage(R.id.btn_my_login, LoginActy.class);
        click(login.findViewById(R.id.titlebar_regist));
        return startedActivity(RegistActy.class);
    }

    /**
     * Types the mobile and presses send. Callers wait for their own toast, because a malformed
     * number gives a different one.
     */
    private void requestCode(RegistActy reg, String mobile) {
        type(reg, R.id.phone_number_edit, mobile);
        click(reg.findViewById(R.id.sms_validatebtn));
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        RegistActy reg = openRegister();
        requestCode(reg, "13912340011");
        TextView button = reg.findViewById(R.id.sms_validatebtn);
        waitToast("短信验证码已发送,请查收");
        // The countdown label is expected after the first second, and the button stays disabled
        // while it is showing.
        idleUntil(() -> button.getText().toString().equals("59秒后重新发送"));
        assertFalse(button.isEnabled());

        type(reg, R.id.send_sms_edit, server.smsCode("13912340011"));
        type(reg, R.id.first_password_edit, "secret1");
        type(reg, R.id.ok_password_edit, "secret1");
        click(reg.findViewById(R.id.the_next_step_tv));
        idleUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret1", server.userByMobile("13912340011").pwd);
    }

    @Test
    public void badMobileMismatchedPasswordsMissingOrWrongCodeAreRefused() throws Exception {
        RegistActy reg = Robolectric.buildActivity(RegistActy.class).setup().get();
        requestCode(reg, "1391234");
        assertEquals("输入的手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
        // A malformed number must be refused before any code is stored for it.
        assertNull(server.smsCode("1391234"));

        requestCode(reg, "13912340012");
        waitToast("短信验证码已发送,请查收");
        String code = server.smsCode("13912340012");
        type(reg, R.id.first_password_edit, "secret1");
        type(reg, R.id.ok_password_edit, "secret2");
        click(reg.findViewById(R.id.the_next_step_tv));
        assertEquals("第一次输入的密码和第二次输入的密码不一致!", ShadowToast.getTextOfLatestToast());

        // The passwords now match and the code field is still empty, so the next refusal is for
        // the missing code.
        type(reg, R.id.ok_password_edit, "secret1");
        click(reg.findViewById(R.id.the_next_step_tv));
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit value that surely differs from the issued code: 111111 if the code
        // happens to be 000000, otherwise 000000.
        type(reg, R.id.send_sms_edit, code.equals("000000") ? "111111" : "000000");
        click(reg.findViewById(R.id.the_next_step_tv));
        waitToast("短信验证码错误");
        // A wrong code must create no user and keep the form open.
        assertNull(server.userByMobile("13912340012"));
        assertTrue(!reg.isFinishing());
    }
}
