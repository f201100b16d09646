/*
 * Drives the activity board's detail page, ComDetailAct on plate 3, and the BaoMingAct sign-up
 * form against the test server, then checks the server's joiners map of user id to head count. One
 * tap of tv_add makes the form sign up 2 people. The detail page learns the outcome through
 * answer, after which its button flips to 取消报名, and cancelling asks for a reason in an alert.
 * Activities created with a past deadline offset (-60) or whose limit would be exceeded must be
 * refused.
 */
package com.synebex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.BoardsTestBase;
import com.synebex.activity.lifecircle.llsj.ComDetailAct;
import com.synebex.activity.lifecircle.llsj.LifeCircleYueComerAct;
import com.synebex.server.BoardApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Activities (plate 3): sign up from the detail page, cancel with a reason, the members, and the sign-up rules. */
public class BaoMingActTest extends BoardsTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpFromDetailCountsPeopleThenCancelWithReason() throws Exception {
        String me = loginNewUser("13900000031", "secret1");
        BoardApi.Post act = newActivity(neighbour("13900000032", "周领队").id, "周末爬山", 86400, 0);
        ComDetailAct detail = openDetail(3, act.id);
        assertEquals("立即报名", text(detail, R.id.tv04));
        detail.findViewById(R.id.ly04).performClick();
        BaoMingAct baoming = startedActivity(BaoMingAct.class);
        assertEquals("周末爬山", text(baoming, R.id.tv_title));
        baoming.findViewById(R.id.tv_add).performClick();
        baoming.findViewById(R.id.btn_dlgpost).performClick();
        // The form closes only after the server accepts the sign-up.
        idleUntil(baoming::isFinishing);
        assertEquals("报名成功!", toast());
        assertEquals(Integer.valueOf(2), act.joiners.get(me));

        // answer passes BaoMingAct's outcome back to the detail page, which must then show the
        // cancel button and the head count.
        answer(detail, baoming);
        idleUntil(() -> text(detail, R.id.tv04).equals("取消报名"));
        assertEquals("2", text(detail, R.id.tv_joinpeople));

        detail.findViewById(R.id.ly04).performClick();
        // Cancelling with a reason removes the user's entry entirely, not just the head count.
        confirm(latestAlert(), "临时有事");
        idleUntil(() -> text(detail, R.id.tv04).equals("立即报名"));
        assertEquals("取消报名成功！", toast());
        assertTrue(act.joiners.isEmpty());
    }

    @Test
    public void membersListShowsWhoSignedUp() throws Exception {
        loginNewUser("13900000033", "secret1");
        BoardApi.Post act = newActivity(neighbour("13900000034", "吴领队").id, "亲子烘焙", 86400, 0);
        act.joiners.put(neighbour("13900000035", "郑妈妈").id, 3);
        ComDetailAct detail = openDetail(3, act.id);
        detail.findViewById(R.id.ly01).performClick();
        LifeCircleYueComerAct members = startedActivity(LifeCircleYueComerAct.class);
        RecyclerView list = members.findViewById(R.id.recyclerView);
        idleUntil(() -> viewWithText(list, "郑妈妈") != null);
        // Only 郑妈妈's entry is listed, so the leader does not count as a joiner; her head count 3
        // shows as 3人.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("3人"));
    }

    @Test
    public void signUpRefusedWhenClosedOrFull() throws Exception {
        loginNewUser("13900000036", "secret1");
        String leader = neighbour("13900000037", "冯领队").id;
        BoardApi.Post closed = newActivity(leader, "已截止的活动", -60, 0);
        ComDetailAct detail = openDetail(3, closed.id);
        detail.findViewById(R.id.ly04).performClick();
        assertEquals("活动已过期或您已报名！", toast());
        // A refused sign-up must start no activity at all, not even the form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Limit 2 with 陈先生 holding 1: the form's 2 people would make 3, so the server must refuse.
        BoardApi.Post full = newActivity(leader, "限两人的活动", 86400, 2);
        full.joiners.put(neighbour("13900000038", "陈先生").id, 1);
        ComDetailAct detail2 = openDetail(3, full.id);
        detail2.findViewById(R.id.ly04).performClick();
        BaoMingAct baoming = startedActivity(BaoMingAct.class);
        baoming.findViewById(R.id.tv_add).performClick();
        baoming.findViewById(R.id.btn_dlgpost).performClick();
        idleUntil(() -> toast() != null && toast().startsWith("报名人数已满"));
        // On refusal the form stays open and the server keeps only the earlier entry.
        assertFalse(baoming.isFinishing());
        assertEquals(1, full.joiners.size());
    }
}
