/*
 * Drives the app's start the way a launcher would. The splash activity is built from a launcher
 * intent, and the main looper's clock is moved on so its delayed start fires. The welcome screen's
 * start button then opens the main screen, and each of the four bottom tabs is tapped in turn. For
 * every tab the test waits until that page's view shows its expected label, checks that the pager
 * moved to the same index, and lets animations settle. It then prints the page's visible texts and
 * writes a non-empty screenshot, which needs the class's native graphics mode.
 */
package com.synebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.synebex.activity.GuideActivity;
import com.synebex.activity.MainActivity;
import com.synebex.activity.WelcomeActivity;
import com.synebex.adapter.MainViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README runs it: launcher → splash → welcome (first run) → the four main pages, each printed and drawn
 * into target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void startsFromTheLauncherAndShowsTheFourPages() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        System.out.println("[start] splash: " + texts(guide.getWindow().getDecorView()));
        // The splash starts its next screen after a delay, so the clock is moved two seconds on
        // before startedActivity checks what was launched.
        advance(2000);
        WelcomeActivity welcome = startedActivity(WelcomeActivity.class);
        System.out.println("[start] welcome: " + texts(welcome.getWindow().getDecorView()));
        welcome.findViewById(R.id.welcome_start).performClick();
        MainActivity main = startedActivity(MainActivity.class);
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("翠苑一区"));

        int[] tabs = {R.id.rb_home, R.id.rb_shops, R.id.rb_social_circle, R.id.rb_me};
        String[] expected = {"翠苑一区", "附近商家", "邻里圈", "登录/注册"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            final String text = expected[i];
            // tabs and expected are read with the same index i, so adapter item i must be the page
            // that tab i selects.
            final View page = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(i).getView();
            idleUntil(() -> viewWithText(page, text) != null);
            assertEquals(i, MainActivity.viewPager.getCurrentItem());
            advance(500);
            System.out.println("[start] page " + i + ": " + texts(page));
            assertTrue(screenshot(main, "main_page_" + i).length() > 0);
        }
    }
}
