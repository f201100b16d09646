/*
 * Checks the search screen opened from the home page and opened on its own. Matching posts appear
 * in its result list and open their detail screen. A search with no match shows a placeholder row
 * that opens nothing. Searched words are saved to preferences, under a key that depends on how the
 * screen was opened. Another test searches without logging in and then checks how an older post
 * shows its date in the social-circle list.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.adapter.MainViewPagerAdapter;
import com.synebex.server.BoardApi;
import com.synebex.utils.suwy.SharedPreXML;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchActTest extends BoardsTestBase {

    /**
     * Types the words and taps the search button. Results arrive asynchronously, so callers wait
     * on the result list.
     */
    private void search(SearchAct act, String words) {
        ((EditText) act.findViewById(R.id.edt_input)).setText(words);
        act.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void homeSearchFindsGoodsAndKeepsHistory() throws Exception {
        String me = loginNewUser("13900000061", "secret1");
        BoardApi.Post bike = newPost(me, 4, "二手自行车", "八成新");
        newPost(me, 4, "婴儿床", "实木");
        MainActivity main = openMain();
        main.findViewById(R.id.home_headsearch).performClick();
        SearchAct act = startedActivity(SearchAct.class);
        search(act, "二手");
        RecyclerView results = act.findViewById(R.id.seahch_recyclerview);
        idleUntil(() -> viewWithText(results, "二手自行车") != null);
        // Only the bicycle post matches the word; the crib post does not.
        assertEquals(1, results.getAdapter().getItemCount());
        // Opened from the home page, the screen saves the word under homeHistory.
        assertEquals("二手", new SharedPreXML(act).getString("homeHistory"));

        ((android.view.View) viewWithText(results, "二手自行车").getParent()).performClick();
        ComDetailAct detail = startedActivity(ComDetailAct.class);
        assertEquals(bike.id, detail.getIntent().getStringExtra("id"));
        assertEquals(4, detail.getIntent().getIntExtra("plateId", 0));
    }

    @Test
    public void neighboursPostsShowPlainTitlesAndEarlierDays() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.home_headsearch).performClick();
        SearchAct act = startedActivity(SearchAct.class);
        search(act, "自行车");
        RecyclerView results = act.findViewById(R.id.seahch_recyclerview);
        idleUntil(() -> viewWithText(results, "九成新儿童自行车") != null);

        // The board is newest first, so keeping the last element gives the oldest post of plate 2.
        BoardApi.Post oldest = board().newestFirst().stream().filter(p -> p.plateId == 2).reduce((a, b) -> b).get();
        // createTime is in seconds and Date takes milliseconds, hence the factor of 1000. The list
        // is expected to show this full date and time for the older post.
        String day = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(oldest.createTime * 1000));
        main.findViewById(R.id.rb_social_circle).performClick();
        // The social-circle tab is page 2 of the main pager. Its list must hold more than three
        // items before row 3 can be scrolled to.
        RecyclerView list = ((MainViewPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(2).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 3);
        list.scrollToPosition(3);
        waitFor(list, day);
    }

    @Test
    public void boardSearchWithNoResultShowsPlaceholderThatOpensNothing() throws Exception {
        String me = loginNewUser("13900000062", "secret1");
        newPost(me, 4, "旧沙发", "三人位");
        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        search(act, "沙发");
        RecyclerView results = act.findViewById(R.id.seahch_recyclerview);
        idleUntil(() -> viewWithText(results, "旧沙发") != null);
        search(act, "冰箱");
        String none = "很抱歉没有找到您想要的信息,看看其他的";
        idleUntil(() -> viewWithText(results, none) != null);
        ((android.view.View) viewWithText(results, none).getParent()).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Opened with no intent, the screen saves under gouHistory. Only the word that found
        // results is kept, not the later word that found nothing.
        assertEquals("沙发", new SharedPreXML(act).getString("gouHistory"));

        SearchAct again = Robolectric.buildActivity(SearchAct.class).setup().get();
        RecyclerView history = again.findViewById(R.id.hostry_recyclerview);
        // A new screen instance reads the saved history. Tapping that entry runs the same search
        // again.
        again.findViewById(R.id.imgDeleteText).performClick();
        idleUntil(() -> viewWithText(history, "沙发") != null);
        ((android.view.View) viewWithText(history, "沙发").getParent()).performClick();
        idleUntil(() -> viewWithText(again.findViewById(R.id.seahch_recyclerview), "旧沙发") != null);
    }
}
