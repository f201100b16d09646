package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.login.LoginActy;
import com.synebex.http.HttpConfig;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MySettingActTest extends AccountTestBase {

    @Test
    public void messageSwitchTurnsPushOffAndLocksIt() {
        MySettingAct settings = fromMePage(R.id.tv_title_setting, MySettingAct.class);
        assertEquals(View.GONE, settings.findViewById(R.id.bt_pingjia).getVisibility());
        ToggleButton message = settings.findViewById(R.id.btn_togglebutton_msg);
        ToggleButton push = settings.findViewById(R.id.btn_togglebutton_push);
        push.performClick();
        assertFalse(prefs().getBoolean("RECEIVEPUSH", true));
        push.performClick();
        assertTrue(prefs().getBoolean("RECEIVEPUSH", false));

        message.performClick();
        assertFalse(prefs().getBoolean("RECEIVEMASSAHE", true));
        assertFalse(prefs().getBoolean("RECEIVEPUSH", true));
        assertFalse(push.isEnabled());
        push.performClick();
        assertFalse(prefs().getBoolean("RECEIVEPUSH", true));
        message.performClick();
        assertTrue(prefs().getBoolean("RECEIVEMASSAHE", false));
        assertTrue(push.isEnabled());
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        logIn("13912340071", "secret1");
        MySettingAct settings = fromMePage(R.id.tv_title_setting, MySettingAct.class);
        settings.findViewById(R.id.bt_pingjia).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(prefs().getBoolean("is_login", false));

        settings.findViewById(R.id.bt_pingjia).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settings.isFinishing());
        startedActivity(LoginActy.class);
        assertFalse(prefs().getBoolean("is_login", true));
        assertEquals("1", HttpConfig.userId);
        MainActivity main = openMain();
        main.findViewById(R.id.rb_me).performClick();
        advance(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_my_login).getVisibility());
    }
}
