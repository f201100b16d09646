/*
 * Tests the home page, page 0 of MainActivity's pager, against seeded server data. The first test
 * logs in, adds a post on plate 2, waits for the feed, checks the estate name, certified count and
 * notices in the list header, then clicks the first feed row to open ComDetailAct with the post's
 * id and plate. The second test cuts the seeded top banners to one, pulls the list to refresh, and
 * clicks the pager's shown page to check it still opens the matching banner page.
 */
package com.synebex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.login.UserAgreementAct;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.adapter.MainViewPagerAdapter;
import com.synebex.server.BoardApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewHomeFragmentTest extends AppTestBase {

    @Test
    public void homeShowsEstateNoticesTopicsAndFeed() throws Exception {
        String userId = loginNewUser("13900000002", "secret1");
        // Title and content are set on the returned post before the home page opens and fetches
        // it.
        BoardApi.Post post = server.area(BoardApi.class).addPost(server.userById(userId), 2, "1");
        post.title = "周末一起打羽毛球";
        post.content = "有兴趣的邻居报名";

        openMain();
        View home = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(0).getView();
        ListView list = home.findViewById(R.id.home_listview);
        // A count above headers plus footers means at least one feed row has arrived.
        idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertNotNull(viewWithText(home, "翠苑一区"));
        assertNotNull(viewWithText(home, "已认证：0人"));
        assertNotNull(viewWithText(home, "物业费调整说明会"));
        // the two notice lines roll through the district's notices, each title cut to 10 characters
        assertTrue(texts(home).stream().anyMatch(t -> t.startsWith("端午节期间物业服务安") || t.startsWith("二次供水水箱清洗停水")
                || t.startsWith("电梯年度检验通知")));

        // The first feed row's position equals the header count; after setSelection it is the
        // list's first child, so getChildAt(0) is its view and both position and id are that row.
        int row = list.getHeaderViewsCount();
        list.setSelection(row);
        advance(100);
        assertNotNull(viewWithText(home, "周末一起打羽毛球"));
        list.performItemClick(list.getChildAt(0), row, row);
        ComDetailAct detail = startedActivity(ComDetailAct.class);
        assertEquals(post.id, detail.getIntent().getStringExtra("id"));
        // The plate given to addPost, 2, must come through as the plateId extra.
        assertEquals(2, detail.getIntent().getIntExtra("plateId", 0));
    }

    /** A refresh that brings one banner keeps the pager built from the three before, and its pages still open their banners. */
    @Test
    public void bannerClickAfterRefreshToOneBanner() {
        MainActivity main = openMain();
        // The banner fragment's root holds the ViewPager as its first child; the wait needs an
        // adapter and more than one page view.
        ViewPager pager = (ViewPager) ((ViewGroup) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_home_cycle_viewpager).getView()).getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 1);

        while (server.seedList("topBanners").size() > 1) server.seedList("topBanners").remove(1);
        server.district("1").addProperty("name", "翠苑一区东");   // shows when the refreshed head has landed
        View home = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(0).getView();
        pullDown(home.findViewById(R.id.home_listview));
        // The renamed district marks the moment the refreshed head data has been shown.
        idleUntil(() -> viewWithText(home, "翠苑一区东") != null);

        pager.setCurrentItem(2, false);
        idleUntil(() -> pager.getCurrentItem() == 2);
        // The current page's view is found by position: its left edge equals the pager's scrollX.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();   // page 2: the second banner, type 5
        }
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserAgreementAct.class.getName(), page.getComponent().getClassName());
        assertEquals("http://wap.neighborhood.example/More/help", page.getStringExtra("userurl"));
    }
}
