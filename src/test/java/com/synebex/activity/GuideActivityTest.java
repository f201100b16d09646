/*
 * Checks the splash screen for a logged-in user: it fetches unread message counts into shared
 * preferences before moving on to the main screen, and it still reaches the main screen when the
 * server is stopped.
 */
package com.synebex.activity;

import static org.robolectric.Shadows.shadowOf;

import com.synebex.AppTestBase;
import com.synebex.server.StubServer;
import com.synebex.utils.suwy.SharedPreXML;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void loggedInUserGetsUnreadCountsThenGoesToMain() throws Exception {
        String userId = loginNewUser("13900000001", "secret1");
        server.addMessage(userId, StubServer.SYSTEM, "评论", "邻居评论了你的帖子");
        server.addMessage(userId, StubServer.ORDER, "订单", "你有新的订单");
        // Only one unread message of each kind should count, so this third message is marked read
        // before the splash runs.
        server.addMessage(userId, StubServer.ORDER, "订单", "订单已发货").read = true;
        SharedPreXML prefs = new SharedPreXML(RuntimeEnvironment.getApplication());
        prefs.setBoolean("isFirst", true);

        Robolectric.buildActivity(GuideActivity.class).setup();
        idleUntil(() -> prefs.getInt("unreadordermsg") == 1 && prefs.getInt("unreadsystemmsg") == 1);
        advance(2000);
        startedActivity(MainActivity.class);
    }

    @Test
    public void loggedInUserWithNoNetworkStillGoesToMain() throws Exception {
        loginNewUser("13900000003", "secret1");
        new SharedPreXML(RuntimeEnvironment.getApplication()).setBoolean("isFirst", true);
        server.stop();

        Robolectric.buildActivity(GuideActivity.class).setup();
        // both requests fail with no reply; the splash moves on 2 s after the second
        idleUntil(() -> {
            advance(2000);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        startedActivity(MainActivity.class);
    }
}
