/*
 * Tests the list of live topics reached through the "更多" entry at the end of the home page's topic
 * strip, with a looping banner pager above the rows. openTopicList waits until the three topic
 * rows and the banner adapter are in place. viewPager digs the pager out of the banner fragment,
 * and shownBanner finds the page currently on screen. One test checks the banners and the
 * per-state buttons while logged out; the other checks the toasts and the room intent for a
 * logged-in user.
 */
package com.synebex.activity.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.login.LoginActy;
import com.synebex.activity.login.UserAgreementAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LInliChatActivityTest extends AppTestBase {

    /** Home page → the end of the topic strip, "更多" → the topic list with its banners. */
    private LInliChatActivity openTopicList() {
        MainActivity main = openMain();
        RecyclerView strip = main.findViewById(R.id.head_topic_recyclerview);
        // The strip holds four items. It is scrolled to the last one so the entry is laid out and
        // can be found by its text.
        idleUntil(() -> strip.getAdapter().getItemCount() == 4);
        strip.scrollToPosition(3);
        idleUntil(() -> viewWithText(strip, "更多") != null);
        viewWithText(strip, "更多").performClick();
        LInliChatActivity topics = startedActivity(LInliChatActivity.class);
        ListView rows = topics.findViewById(R.id.linli_chat_listview);
        // Rows are counted both in the adapter and as laid-out children, because the tests read
        // the child views directly.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3 && rows.getChildCount() == 3
                && viewPager(topics).getAdapter() != null);
        return topics;
    }

    private static ViewPager viewPager(LInliChatActivity topics) {
        // The pager is the first child of the banner fragment's root view.
        return (ViewPager) ((ViewGroup) topics.getSupportFragmentManager().findFragmentById(R.id.linli_chat_fragment).getView()).getChildAt(0);
    }

    private static View shownBanner(ViewPager banners) {
        for (int i = 0; i < banners.getChildCount(); i++) {
            // In a ViewPager, the page on screen is the child whose left edge equals the pager's
            // scroll offset.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                return banners.getChildAt(i);
            }
        }
        throw new AssertionError("no banner shown");
    }

    @Test
    public void browseTopicsAndBannersThenLoginToEnter() {
        LInliChatActivity topics = openTopicList();
        View root = topics.getWindow().getDecorView();
        assertNotNull(viewWithText(root, "话题直播"));
        assertNotNull(viewWithText(root, "主讲人：物业王经理"));
        assertNotNull(viewWithText(root, "夏季用电安全讲座"));

        // two banners, looped: [last, first, second, first]; the type-5 banner opens its page, the other nothing
        ViewPager banners = viewPager(topics);
        // Two banners, looped at both ends, give four pages.
        assertEquals(4, banners.getAdapter().getCount());
        shownBanner(banners).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementAct.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wap.neighborhood.example/More/detail", page.getStringExtra("userurl"));
        // Jumps without smooth scrolling, so the scroll offset sits on the new page at once.
        banners.setCurrentItem(2, false);
        idleUntil(() -> banners.getCurrentItem() == 2);
        shownBanner(banners).performClick();
        // The other banner starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // one button per state: live, not started, ended; logged out, entering asks for the login
        ListView rows = topics.findViewById(R.id.linli_chat_listview);
        // The live topic shows the enter button and hides the ended mark.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.linli_chat_btn).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.linli_chat_off).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.linli_chat_tixing).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.linli_chat_off).getVisibility());
        rows.getChildAt(0).findViewById(R.id.linli_chat_btn).performClick();
        // While logged out, entering the live room leads to the login screen first.
        startedActivity(LoginActy.class);
    }

    @Test
    public void loggedInEntersOnlyTheLiveRoom() throws Exception {
        loginNewUser("13900001001", "secret1");
        LInliChatActivity topics = openTopicList();
        ListView rows = topics.findViewById(R.id.linli_chat_listview);
        rows.getChildAt(1).findViewById(R.id.linli_chat_tixing).performClick();
        // The not-started and ended topics only show a toast and start no activity.
        assertEquals("未开始，请留意开始时间!", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(2).findViewById(R.id.linli_chat_off).performClick();
        assertEquals("该直播已结束!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        rows.getChildAt(0).findViewById(R.id.linli_chat_btn).performClick();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoubleChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // The intent carries the room id, the topic name and the speaker id that the room reads.
        assertEquals("1", room.getStringExtra("chatroomId"));
        assertEquals("物业费调整说明会", room.getStringExtra("chatroomname"));
        assertEquals("9001", room.getStringExtra("speakerUid"));
    }
}
