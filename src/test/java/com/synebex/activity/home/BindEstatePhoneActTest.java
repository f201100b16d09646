/*
 * Submits a property phone number. The first tap is with the field empty, so the screen only
 * toasts a prompt; with a number filled in it is saved and the screen finishes. The main screen's
 * property menu then shows that number in its call dialog, and the call button starts a dial
 * intent for it.
 */
package com.synebex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.synebex.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindEstatePhoneActTest extends PropertyTestBase {

    @Test
    public void enteredPropertyNumberIsCalledFromThePropertyMenu() throws Exception {
        loginNewUser("13911110081", "secret1");
        BindEstatePhoneAct bind = Robolectric.buildActivity(BindEstatePhoneAct.class).setup().get();
        bind.findViewById(R.id.btn_post).performClick();
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_input, "0571-88886666");
        bind.findViewById(R.id.btn_post).performClick();
        assertEquals("提交物业号码成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());

        // A fresh main screen is opened, so the number must come from what the bind screen stored,
        // not from the finished activity.
        openMain().findViewById(R.id.home_house).performClick();
        popup().getContentView().findViewById(R.id.dialog_hjwy_text).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("0571-88886666", ((TextView) call.findViewById(R.id.tv_phone)).getText().toString());
        call.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:0571-88886666", dial.getAction() + " " + dial.getData());
    }
}
