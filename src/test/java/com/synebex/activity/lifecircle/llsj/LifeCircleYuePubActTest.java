/*
 * Drives the screen for publishing a neighbourhood activity through its real widgets under
 * Robolectric. The first test publishes an activity with zeroed head count and fee, then reads the
 * stored post back from the test server's board and finds it in the host board's list. The second
 * submits incomplete or badly timed forms and checks which message the screen shows at each step.
 * The private helpers type into fields and set dates and times through the screen's own picker
 * dialogs, so each value reaches the activity the way a user's taps would.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;

import com.synebex.R;
import com.synebex.server.BoardApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class LifeCircleYuePubActTest extends BoardsTestBase {

    /** Picks a date (days from today) and a time through the screen's own pickers. */
    private void when(Activity a, int dateId, int timeId, int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        a.findViewById(dateId).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !date.isShowing());
        a.findViewById(timeId).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !time.isShowing());
    }

    private void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void publishActivityWithDatesShowsInItsBoard() throws Exception {
        loginNewUser("13900000051", "secret1");
        LLBYact host = Robolectric.buildActivity(LLBYact.class,
                new Intent(RuntimeEnvironment.getApplication(), LLBYact.class).putExtra("plateid", 3)).setup().get();
        host.findViewById(R.id.float_bt).performClick();
        LifeCircleYuePubAct pub = startedActivity(LifeCircleYuePubAct.class);
        fill(pub, R.id.edt_title, "中秋赏月晚会");
        fill(pub, R.id.edt_intruduce, "带上月饼");
        fill(pub, R.id.edt_actaddr, "中心花园");
        fill(pub, R.id.edt_phone, "13900000051");
        // The later assertions expect totalPeople and foinFee of "0". These two clicks produce
        // them without anything typed into the count and fee fields.
        pub.findViewById(R.id.btn_setzerors).performClick();
        pub.findViewById(R.id.btn_setzerojf).performClick();
        when(pub, R.id.tv_srq, R.id.tv_stime, 3, 19);
        when(pub, R.id.tv_erq, R.id.tv_etime, 3, 22);
        when(pub, R.id.tv_baomrq, R.id.tv_baomtime, 1, 12);
        pub.findViewById(R.id.btn_ok).performClick();
        // Both picker dialogs subclass AlertDialog. Only an exact class match tells the result
        // dialog apart from the last picker, which would otherwise still count as the latest
        // dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog().getClass() == AlertDialog.class);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发布成功！", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(pub::isFinishing);

        BoardApi.Post act = board().newestFirst().get(0);
        assertEquals(3, act.plateId);
        assertEquals("0", act.extra.get("totalPeople"));
        assertEquals("0", act.extra.get("foinFee"));
        long start = Long.parseLong(act.extra.get("joinStarts")), deadline = Long.parseLong(act.extra.get("joinDeadline"));
        // The stored times differ in seconds. The start is three days out at 19:30 and the sign-up
        // deadline one day out at 12:30, so the gap is 2 × 86400 + 7 × 3600 = 180000.
        assertEquals(2 * 86400 + 7 * 3600, start - deadline);
        answer(host, pub);
        idleUntil(() -> viewWithText(host.findViewById(R.id.recyclerView), "中秋赏月晚会") != null);
    }

    @Test
    public void timesAndFieldsAreChecked() throws Exception {
        String me = loginNewUser("13900000052", "secret1");
        LifeCircleYuePubAct pub = Robolectric.buildActivity(LifeCircleYuePubAct.class).setup().get();
        pub.findViewById(R.id.btn_ok).performClick();
        // With every field empty, the missing head count is the one reported, so that check runs
        // before the others.
        assertEquals("请输入人数", toast());
        fill(pub, R.id.edt_personcount, "10");
        fill(pub, R.id.edt_joinfee, "5");
        fill(pub, R.id.edt_title, "篮球赛");
        fill(pub, R.id.edt_intruduce, "三对三");
        fill(pub, R.id.edt_phone, "13900000052");
        pub.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入活动地址", toast());
        fill(pub, R.id.edt_actaddr, "球场");
        // The start is yesterday at 9:30 and the end tomorrow at 11:30. The end comes after the
        // start, yet the form is refused, so a start in the past is enough for the time error.
        when(pub, R.id.tv_srq, R.id.tv_stime, -1, 9);
        when(pub, R.id.tv_erq, R.id.tv_etime, 1, 11);
        pub.findViewById(R.id.btn_ok).performClick();
        assertEquals("活动时间有错误!", toast());
        when(pub, R.id.tv_srq, R.id.tv_stime, 1, 9);
        // Sign-up at tomorrow 10:30 falls after the new start of tomorrow 9:30, which gives the
        // sign-up time error.
        when(pub, R.id.tv_baomrq, R.id.tv_baomtime, 1, 10);
        pub.findViewById(R.id.btn_ok).performClick();
        assertEquals("报名时间有误", toast());
        // None of the refused submits may leave a post by this user on the board.
        assertTrue(board().posts.stream().noneMatch(p -> p.userId.equals(me)));
    }
}
