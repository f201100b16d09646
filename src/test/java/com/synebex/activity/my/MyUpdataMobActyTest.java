/*
 * Tests rebinding the user's mobile from the user info page: an SMS code is sent to the new number
 * and then checked. A wrong code keeps the screen open. The right code closes it and stores the
 * new number on the server, in the preferences and in HttpConfig.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.synebex.R;
import com.synebex.http.HttpConfig;

import org.junit.Test;

public class MyUpdataMobActyTest extends AccountTestBase {

    @Test
    public void mobileIsRebound() throws Exception {
        String id = loginNewUser("13912340051", "secret1");
        MyMsgActy msg = fromMePage(R.id.btn_user_info, MyMsgActy.class);
        click(msg.findViewById(R.id.tv_updatamob));
        MyUpdataMobActy mob = startedActivity(MyUpdataMobActy.class);
        type(mob, R.id.et_mobile, "13912340052");
        click(mob.findViewById(R.id.sms_validatebtn));
        waitToast("短信验证码已发送,请查收");
        String code = server.smsCode("13912340052");

        // The typed code is chosen to be sure to differ from the one the server sent.
        type(mob, R.id.et_verifyCode, code.equals("000000") ? "111111" : "000000");
        click(mob.findViewById(R.id.tv_queding));
        waitToast("短信验证码错误");
        assertFalse(mob.isFinishing());

        type(mob, R.id.et_verifyCode, code);
        click(mob.findViewById(R.id.tv_queding));
        idleUntil(mob::isFinishing);
        assertEquals("13912340052", server.userById(id).mobile);
        assertEquals("13912340052", prefs().getString("mobile", ""));
        assertEquals("13912340052", HttpConfig.mobile);
    }
}
