/*
 * Tests the settings screen's two notification switches and its logout button, checking the shared
 * preferences, the enabled state of the push switch and the screens that follow. The message
 * switch controls the push switch: turning messages off also turns push off and disables that
 * switch until messages are turned back on. Logging out takes a confirmation dialog, and only its
 * positive button clears the login.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MySettingActTest extends AccountTestBase {

    @Test
    public void messageSwitchTurnsPushOffAndLocksIt() {
        // MeFragment starts it with a plain Intent (logged out, Robolectric records that Intent after MeFragment reuses it for login)
        MySettingAct settings = Robolectric.buildActivity(MySettingAct.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.bt_pingjia).getVisibility());
        ToggleButton message = settings.findViewById(R.id.btn_togglebutton_msg);
        ToggleButton push = settings.findViewById(R.id.btn_togglebutton_push);
        // Each tap flips RECEIVEPUSH, from true to false and back, so the two taps together show
        // the value is written both ways.
        click(push);
        assertFalse(prefs().getBoolean("RECEIVEPUSH", true));
        click(push);
        assertTrue(prefs().getBoolean("RECEIVEPUSH", false));

        // Turning messages off stores false for RECEIVEMASSAHE and also forces RECEIVEPUSH to
        // false.
        click(message);
        assertFalse(prefs().getBoolean("RECEIVEMASSAHE", true));
        assertFalse(prefs().getBoolean("RECEIVEPUSH", true));
        assertFalse(push.isEnabled());
        // The push switch is disabled, so this tap changes nothing and RECEIVEPUSH stays false.
        click(push);
        assertFalse(prefs().getBoolean("RECEIVEPUSH", true));
        click(message);
        assertTrue(prefs().getBoolean("RECEIVEMASSAHE", false));
        assertTrue(push.isEnabled());
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        // The logout button only shows for a logged-in user, so a user is registered and logged in
        // first.
        loginNewUser("13912340071", "secret1");
        MySettingAct settings = fromMePage(R.id.tv_title_setting, MySettingAct.class);
        click(settings.findViewById(R.id.bt_pingjia));
        // The negative button cancels, and is_login stays true after the posted work has run.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        advance(10);
        assertTrue(prefs().getBoolean("is_login", false));

        click(settings.findViewById(R.id.bt_pingjia));
        // The positive button ends the screen, opens login, clears is_login and puts
        // HttpConfig.userId back to "1".
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        advance(10);
        assertTrue(settings.isFinishing());
        startedActivity(LoginActy.class);
        assertFalse(prefs().getBoolean("is_login", true));
        assertEquals("1", HttpConfig.userId);
        // A fresh main screen's 我的 page shows the login button again, so the logout reached what
        // that page reads.
        MainActivity main = openMain();
        click(main.findViewById(R.id.rb_me));
        advance(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_my_login).getVisibility());
    }
}
