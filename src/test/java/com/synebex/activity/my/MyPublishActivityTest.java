/*
 * Drives MyPublishActivity from the me page against posts seeded on BoardApi. Only the logged-in
 * user's posts are listed, and a row opens ComDetailAct with its board and id. Deleting a post and
 * cancelling an activity each go through a confirm dialog. Each change is checked both by its
 * toast and by whether the post is still on the server.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.BoardsTestBase;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.server.BoardApi;

import org.junit.Test;

/** 我的发布: my posts by board, open one, delete a post, cancel an activity with a reason. */
public class MyPublishActivityTest extends BoardsTestBase {

    @Test
    public void myPostsByBoardOpenAndDelete() throws Exception {
        String me = loginNewUser("13900000071", "secret1");
        BoardApi.Post parking = newPost(me, 2, "出租车位", "地下一层");
        newPost(me, 4, "闲置书架", "五层");
        // A neighbour's post on the same board must stay out of this user's list.
        newPost(neighbour("13900000072", "别人").id, 2, "别人的帖子", "不该出现");
        MyPublishActivity act = fromMePage(R.id.btn_user_wdfbu, MyPublishActivity.class);
        ListView llq = act.findViewById(R.id.lv_goods_list);
        idleUntil(() -> viewWithText(llq, "出租车位") != null);
        assertNull(viewWithText(llq, "别人的帖子"));
        tapRow(llq, "出租车位");
        ComDetailAct detail = startedActivity(ComDetailAct.class);
        // ComDetailAct receives board 2 and the post's id as extras.
        assertEquals(2, detail.getIntent().getIntExtra("plateId", 0));
        assertEquals(parking.id, detail.getIntent().getStringExtra("id"));

        inRow(llq, "出租车位", R.id.btn_llq_delete).performClick();
        idleUntil(() -> latestAlert() != null && latestAlert().isShowing());
        // The delete is confirmed with null, while the cancellations below pass a reason string.
        confirm(latestAlert(), null);
        idleUntil(() -> "删除成功".equals(toast()));
        assertNull(board().post(parking.id));

        // The other tab lists the post seeded on board 4.
        click(act.findViewById(R.id.btn_llg));
        waitFor(act.getWindow().getDecorView(), "闲置书架");
    }

    @Test
    public void cancelMyActivityNeedsAReason() throws Exception {
        String me = loginNewUser("13900000073", "secret1");
        BoardApi.Post act3 = newActivity(me, "小区跳蚤市场", 86400, 0);
        MyPublishActivity act = fromMePage(R.id.btn_user_wdfbu, MyPublishActivity.class);
        click(act.findViewById(R.id.btn_lly));
        // The activity list view may not exist until its tab is shown, so the wait checks for the
        // view before looking for its text.
        idleUntil(() -> act.findViewById(R.id.lv_lly_list) != null && viewWithText(act.findViewById(R.id.lv_lly_list), "小区跳蚤市场") != null);
        ListView lly = act.findViewById(R.id.lv_lly_list);
        inRow(lly, "小区跳蚤市场", R.id.btn_cancel_lly).performClick();
        idleUntil(() -> latestAlert() != null && latestAlert().isShowing());
        // An empty reason is refused and the activity stays on the server.
        confirm(latestAlert(), "");
        idleUntil(() -> "请说明取消原因".equals(toast()));
        assertNotNull(board().post(act3.id));

        inRow(lly, "小区跳蚤市场", R.id.btn_cancel_lly).performClick();
        idleUntil(() -> latestAlert() != null && latestAlert().isShowing());
        confirm(latestAlert(), "场地不够");
        idleUntil(() -> "活动已取消".equals(toast()));
        // With a reason given, the activity is removed from the server.
        assertNull(board().post(act3.id));
    }
}
