/*
 * Checks the 邻里圈 tab's list in MainActivity. Dragging up at the end of the list loads the next
 * page, and pulling down at the top reloads the first page. The tab's fragment is reached through
 * the static view pager's adapter. Both gestures are simulated by drag, which sends raw touch
 * events to the swipe layout.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.adapter.MainViewPagerAdapter;
import com.synebex.server.BoardApi;
import com.synebex.server.User;

import org.junit.Test;

public class ComFragmentTest extends AppTestBase {

    /**
     * Sends a down event, two moves (to the midpoint, then to the end) and an up event at x = 100,
     * 50 ms apart. The layout therefore sees a drag from fromY to toY rather than a tap.
     */
    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void boardListsPostsWithBannerLoadsMoreAndRefreshes() throws Exception {
        User author = server.userById(loginNewUser("13900000003", "secret1"));
        BoardApi board = server.area(BoardApi.class);
        for (int i = 1; i <= 12; i++) {
            board.addPost(author, 2, "1").title = "邻里圈帖子" + i;
        }
        MainActivity main = openMain();
        main.findViewById(R.id.rb_social_circle).performClick();
        View page = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(2).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);   // banner + 10 posts + footer
        assertNotNull(viewWithText(page, "邻里圈"));
        assertNotNull(viewWithText(page, "邻里圈帖子12"));

        // The server holds 15 posts (12 added here plus 3 seeded). Page 2 brings the remaining 5,
        // so the count goes from 12 to 17 after dragging upward from the last row.
        list.scrollToPosition(11);
        advance(100);
        drag(page.findViewById(R.id.swipeRefreshLayout), 400, 50);
        idleUntil(() -> list.getAdapter().getItemCount() == 17);   // page 2: the 2 left and the seed's 3 邻里圈 posts

        // This post is added after both pages have loaded. Pulling down at the top (50 → 400)
        // reloads page 1 only, so the count drops back to 12 and the new post shows.
        board.addPost(author, 2, "1").title = "新帖子";
        list.scrollToPosition(0);
        advance(100);
        drag(page.findViewById(R.id.swipeRefreshLayout), 50, 400);
        idleUntil(() -> viewWithText(page, "新帖子") != null);
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
