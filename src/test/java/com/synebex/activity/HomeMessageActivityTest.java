/*
 * Exercises the message centre opened from the main screen's header. Order and system messages
 * added on the server appear in their lists, and the unread count in shared preferences matches
 * them. Tapping a row marks it read on the server, lowers that count and opens the order or post
 * it refers to. opened waits for the start, because the read mark runs off the main thread before
 * the next screen starts.
 */
package com.synebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.http.HttpConfig;
import com.synebex.server.StubServer;
import com.synebex.utils.ApplicationUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeMessageActivityTest extends AppTestBase {

    /**
     * Reads the stored count straight from the app's preferences; the default of -1 keeps a count
     * that was never written from passing as zero.
     */
    private static int unread(String key) {
        return ApplicationUtil.getSharedPreferences().getInt(key, -1);
    }

    /** The tap marks the message read off the main thread, then opens what it is about. */
    private <T extends android.app.Activity> T opened(Class<T> screen) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(screen);
    }

    private HomeMessageActivity openMessages() {
        MainActivity main = openMain();
        main.findViewById(R.id.home_headmessage_hide).performClick();
        return startedActivity(HomeMessageActivity.class);
    }

    @Test
    public void orderMessagesCountUnreadAndAreReadOnTap() throws Exception {
        String id = loginNewUser("13911110041", "secret1");
        // Marked read before the screen opens, so only the second message counts as unread and the
        // expected count is one.
        StubServer.Message read = server.addMessage(id, StubServer.ORDER, "订单", "订单已完成");
        read.read = true;
        StubServer.Message fresh = server.addMessage(id, StubServer.ORDER, "订单", "商家已发货");
        // args is the id that the opened detail screen must receive, as checked below.
        fresh.args = "9001";
        fresh.type = "1";
        HomeMessageActivity messages = openMessages();
        ListView list = messages.findViewById(R.id.msg_order_listview);
        idleUntil(() -> texts(list).contains("商家已发货"));
        assertEquals(1, unread(HttpConfig.unreadordermsg));

        // rows follow the list's own header: the unread one first
        list.performItemClick(list.getChildAt(1), 1, 1);
        MyOrderDetailActivity detail = opened(MyOrderDetailActivity.class);
        assertEquals("9001", detail.getIntent().getStringExtra("id"));
        assertTrue(fresh.read);
        assertEquals(0, unread(HttpConfig.unreadordermsg));
        // opening a message already read leaves the count alone
        list.performItemClick(list.getChildAt(2), 2, 2);
        opened(MyOrderDetailActivity.class);
        assertEquals(0, unread(HttpConfig.unreadordermsg));
    }

    @Test
    public void systemMessageIsReadAndOpensThePost() throws Exception {
        String id = loginNewUser("13911110042", "secret1");
        StubServer.Message m = server.addMessage(id, StubServer.SYSTEM, "回复", "：周末去爬山吗");
        m.name = "张三";
        m.postsId = "77";
        m.plateId = 2;
        HomeMessageActivity messages = openMessages();
        ViewPager pager = messages.findViewById(R.id.viewpager_message);
        // Moves to the system page. The system tab label should take the highlight colour once the
        // page change has run, and the one-second advance gives it time.
        pager.setCurrentItem(1, true);
        advance(1000);
        assertEquals(Color.parseColor("#ff5c32"), ((TextView) messages.findViewById(R.id.tv_message_system)).getCurrentTextColor());
        ListView list = messages.findViewById(R.id.msg_system_listview);
        // The row shows the sender name joined to the content, so "张三" and "：周末去爬山吗" appear as one
        // text.
        idleUntil(() -> texts(list).contains("张三：周末去爬山吗"));
        assertEquals(1, unread(HttpConfig.unreadsystemmsg));

        list.performItemClick(list.getChildAt(1), 1, 1);
        ComDetailAct post = opened(ComDetailAct.class);
        assertEquals("77", post.getIntent().getStringExtra("id"));
        assertTrue(m.read);
        assertEquals(0, unread(HttpConfig.unreadsystemmsg));
    }
}
