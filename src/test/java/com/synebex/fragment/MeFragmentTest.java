/*
 * Opens the main screen's rb_me page while logged out and checks its summary: login button shown,
 * user-name block gone, balance ￥0, and a tap on the balance starts LoginActy.
 */
package com.synebex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.login.LoginActy;

import org.junit.Test;

public class MeFragmentTest extends AppTestBase {

    @Test
    public void loggedOutSummarySendsEveryEntryToLogin() {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_me).performClick();
        // advance lets the page switch and first render run before views are read.
        advance(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_my_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_user_name).getVisibility());
        assertNotNull(viewWithText(main.findViewById(R.id.btn_user_ye), "￥0"));
        main.findViewById(R.id.btn_user_ye).performClick();
        startedActivity(LoginActy.class);
    }
}
