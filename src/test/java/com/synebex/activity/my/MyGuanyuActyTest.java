/*
 * Checks that MyGuanyuActy shows the right title and loads the right server address when it is
 * opened from three places: the settings screen's help row, the settings screen's about row, and
 * the register screen's agreement link. It also checks that UserAgreementAct loads an address
 * passed as the "userurl" extra. Each check goes through page(), which compares the title view,
 * compares the last URL the WebView loaded, and then fetches that URL with get(). The assertions
 * are made on the body the server returns.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.login.LoginActy;
import com.synebex.activity.login.RegistActy;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.http.HttpConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyGuanyuActyTest extends AccountTestBase {

    /** The page the screen loaded, after checking its title, and what the server answers for it. */
    private String page(Activity screen, String title, String url) throws Exception {
        assertEquals(title, ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        // Robolectric's WebView shadow records the requested URL instead of rendering it, so the
        // loaded page is checked by that URL and its body is fetched separately below.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.wv_guanyu)).getLastLoadedUrl());
        return get(url);
    }

    @Test
    public void helpAboutAndAgreementPagesComeFromTheServer() throws Exception {
        // The same settings screen is reused for both rows, and each click starts its own
        // MyGuanyuActy with a different title and address.
        MySettingAct settings = Robolectric.buildActivity(MySettingAct.class).setup().get();
        click(settings.findViewById(R.id.ll_xinsbz));
        assertTrue(page(startedActivity(MyGuanyuActy.class), "新手帮助", HttpConfig.help).contains("帮助中心"));
        click(settings.findViewById(R.id.ll_guanywm));
        assertTrue(page(startedActivity(MyGuanyuActy.class), "关于我们", HttpConfig.aboutus).contains("关于我们"));

        LoginActy login = Robolectric.buildActivity(LoginActy.class).setup().get();
        click(login.findViewById(R.id.titlebar_regist));
        // The agreement page is two screens deep: the login screen's register button opens
        // RegistActy, whose agreement link then opens MyGuanyuActy.
        click(startedActivity(RegistActy.class).findViewById(R.id.user_agreement));
        assertTrue(page(startedActivity(MyGuanyuActy.class), "用户协议", HttpConfig.staffdisclaimer).contains("用户协议"));
    }

    @Test
    public void bannerPageOpensInUserAgreementAct() throws Exception {
        // the home page's banner of type 5 sends its arg as "userurl" and no title
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), UserAgreementAct.class)
                .putExtra("userurl", "http://wap.neighborhood.example/More/help");
        UserAgreementAct web = Robolectric.buildActivity(UserAgreementAct.class, banner).setup().get();
        // The expected title is empty because the banner intent carries only the address extra and
        // no title.
        assertTrue(page(web, "", "http://wap.neighborhood.example/More/help").contains("帮助中心"));
    }
}
