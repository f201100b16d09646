package com.synebex.activity.lifecircle.llsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.synebex.AppTestBase;
import com.synebex.R;
import com.synebex.server.BoardApi;
import com.synebex.server.StubServer;
import com.synebex.server.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers the boards' tests share: posts made by residents, the detail screen, dialogs, results and toasts. */
public abstract class BoardsTestBase extends AppTestBase {

    protected BoardApi board() {
        return server.area(BoardApi.class);
    }

    /** Another resident, made on the server. */
    protected User neighbour(String mobile, String name) {
        User u = server.addUser(mobile, "secret1");
        u.name = name;
        return u;
    }

    protected BoardApi.Post newPost(String userId, int plate, String title, String content) {
        BoardApi.Post p = board().addPost(server.userById(userId), plate, "1");
        p.title = title;
        p.content = content;
        if (plate == 4 || plate == 5) p.price = "50";
        return p;
    }

    /** An activity (plate 3) starting in two days, sign-up closing after deadlineIn seconds, for at most total people (0 = any). */
    protected BoardApi.Post newActivity(String userId, String title, long deadlineIn, int total) {
        BoardApi.Post p = newPost(userId, 3, title, "一起去爬山");
        long now = StubServer.now();
        p.extra.put("totalPeople", String.valueOf(total));
        p.extra.put("joinStarts", String.valueOf(now + 2 * 86400));
        p.extra.put("joinEndTime", String.valueOf(now + 3 * 86400));
        p.extra.put("joinDeadline", String.valueOf(now + deadlineIn));
        p.extra.put("activityAddress", "翠苑公园");
        p.extra.put("foinFee", "10");
        return p;
    }

    /** MainActivity → 我的 → the entry with this id; returns the screen it starts. */
    protected <T extends Activity> T fromMePage(int entry, Class<T> screen) {
        com.synebex.activity.MainActivity main = openMain();
        main.findViewById(R.id.rb_me).performClick();
        advance(100);
        click(main.findViewById(entry));
        return startedActivity(screen);
    }

    /** Waits (letting layout frames run) until the text shows under root. */
    protected void waitFor(View root, String text) {
        idleUntil(() -> {
            advance(20);
            return viewWithText(root, text) != null;
        });
    }

    /** Presses a list row, as a tap on it does. */
    protected static void tapRow(android.widget.ListView list, String text) {
        View v = viewWithText(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    /** The row's button (the view with this id in the row that shows the text). */
    protected static View inRow(android.widget.ListView list, String text, int id) {
        View v = viewWithText(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v.findViewById(id);
    }

    protected ComDetailAct openDetail(int plate, String id) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ComDetailAct.class).putExtra("plateId", plate).putExtra("id", id);
        ComDetailAct detail = Robolectric.buildActivity(ComDetailAct.class, it).setup().get();
        idleUntil(() -> detail.findViewById(R.id.tv01).getVisibility() == View.VISIBLE
                && ((android.widget.TextView) detail.findViewById(R.id.tv01)).length() > 0);
        return detail;
    }

    /** Hands the caller the result of the screen it started for a result. */
    protected void answer(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(new Intent(caller, started.getClass()), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    protected static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's text field and presses its positive button. */
    protected static void confirm(AlertDialog dialog, String text) {
        if (text != null) editIn(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static EditText editIn(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editIn(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
