/*
 * Each test seeds posts for one board through the stub server, then opens that board where
 * MainActivity shows it. It waits for the expected text to render before tapping or asserting.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.server.BoardApi;
import com.synebex.view.BaoMingAct;

import org.junit.Test;

/** Browsing the boards where the app shows them: 邻里圈 in MainActivity, 邻里帮 and 邻里约 from the home page's entries. */
public class LLBYactTest extends BoardsTestBase {

    @Test
    public void eachBoardListsItsOwnPosts() throws Exception {
        loginNewUser("13900000101", "secret1");
        String other = neighbour("13900000102", "褚大爷").id;
        // Plate 2 belongs to 邻里圈 and plate 5 to 邻里帮. The 邻里圈 tab therefore shows the first post
        // and not the second.
        newPost(other, 2, "今天的晚霞真美", "拍了几张");
        newPost(other, 5, "求借电钻", "半小时");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_social_circle).performClick();
        View root = main.getWindow().getDecorView();
        waitFor(root, "今天的晚霞真美");
        assertNull(viewWithText(root, "求借电钻"));

        // After switching back to home, the test waits for the 邻里帮 entry's text to render before
        // it taps home_help.
        main.findViewById(R.id.rb_home).performClick();
        waitFor(root, "邻里帮");
        main.findViewById(R.id.home_help).performClick();
        LLBYact help = startedActivity(LLBYact.class);
        waitFor(help.getWindow().getDecorView(), "求借电钻");
        assertEquals("邻里帮", ((android.widget.TextView) help.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void signUpFromTheActivitiesBoard() throws Exception {
        String me = loginNewUser("13900000103", "secret1");
        // Sign-up closes one day (86400 s) from now, which is before the activity starts two days
        // out. A total of 0 puts no cap on people, so sign-up is open.
        BoardApi.Post act = newActivity(neighbour("13900000104", "卫领队").id, "游泳兴趣班", 86400, 0);
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();
        waitFor(root, "邻里约");
        main.findViewById(R.id.home_talk).performClick();
        LLBYact talk = startedActivity(LLBYact.class);
        View list = talk.findViewById(R.id.recyclerView);
        waitFor(list, "游泳兴趣班");
        // The row's 报名 button starts the sign-up screen with the post's id. Confirming there
        // records my id in joiners with a count of 1.
        viewWithText(list, "报名").performClick();
        BaoMingAct baoming = startedActivity(BaoMingAct.class);
        assertEquals(act.id, baoming.getIntent().getStringExtra("id"));
        baoming.findViewById(R.id.btn_dlgpost).performClick();
        idleUntil(baoming::isFinishing);
        assertEquals(Integer.valueOf(1), act.joiners.get(me));
    }
}
