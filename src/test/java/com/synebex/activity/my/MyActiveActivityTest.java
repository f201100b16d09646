/*
 * Tests the my-activities screen, using posts written directly into the board store: an activity
 * by a neighbour that the user has joined, and one the user published. The first test switches
 * between the published and joined tabs and opens the joined activity's detail. It then withdraws
 * from that activity through its row button and a confirm dialog, and checks that the join is gone
 * while the user's own post remains. The second test recreates the screen and checks that the
 * joined activity appears exactly once.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.BoardsTestBase;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.server.BoardApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** 我的活动: the activities I joined and published; withdrawing from a joined one after visiting the other tab. */
public class MyActiveActivityTest extends BoardsTestBase {

    @Test
    public void joinedAndPublishedActivitiesAndWithdraw() throws Exception {
        String me = loginNewUser("13900000081", "secret1");
        BoardApi.Post joined = newActivity(neighbour("13900000082", "蒋领队").id, "社区义诊", 86400, 0);
        // The join is written straight into the post's joiners map, keyed by user id, so no join
        // request is needed.
        joined.joiners.put(me, 1);
        BoardApi.Post mine = newActivity(me, "我组织的读书会", 86400, 0);
        MyActiveActivity act = fromMePage(R.id.btn_user_hdong, MyActiveActivity.class);
        View root = act.getWindow().getDecorView();
        waitFor(root, "社区义诊");

        click(act.findViewById(R.id.btn_active_pub));
        waitFor(root, "我组织的读书会");
        // The joined tab is shown again after a visit to the other tab, and the withdraw is done
        // only after that switch back.
        click(act.findViewById(R.id.btn_active_join));
        waitFor(root, "社区义诊");
        // The ListView sits three parents above the row's title text.
        tapRow((android.widget.ListView) viewWithText(root, "社区义诊").getParent().getParent().getParent(), "社区义诊");
        ComDetailAct detail = startedActivity(ComDetailAct.class);
        // The detail screen must be opened with plateId 3.
        assertEquals(3, detail.getIntent().getIntExtra("plateId", 0));

        inRow((android.widget.ListView) viewWithText(root, "社区义诊").getParent().getParent().getParent(), "社区义诊",
                R.id.btn_cancel_lly).performClick();
        idleUntil(() -> latestAlert() != null && latestAlert().isShowing());
        confirm(latestAlert(), "要加班");
        idleUntil(() -> "取消报名成功".equals(toast()));
        // Only the joined activity loses its joiner, and the user's published activity must still
        // be on the board.
        assertTrue(joined.joiners.isEmpty());
        assertNotNull(board().post(mine.id));
    }

    /** A restart (rotation, process restore) makes the tab fragments again from their arguments. */
    @Test
    public void tabsComeBackAfterRestart() throws Exception {
        String me = loginNewUser("13900000083", "secret1");
        newActivity(neighbour("13900000084", "蒋领队").id, "社区义诊", 86400, 0).joiners.put(me, 1);
        ActivityController<MyActiveActivity> act = Robolectric.buildActivity(MyActiveActivity.class).setup();
        // recreate destroys and rebuilds the activity, as a rotation would, and the list must not
        // show the activity twice afterwards.
        act.recreate();
        waitFor(act.get().getWindow().getDecorView(), "社区义诊");
        assertEquals(1, Collections.frequency(texts(act.get().getWindow().getDecorView()), "社区义诊"));
    }
}
