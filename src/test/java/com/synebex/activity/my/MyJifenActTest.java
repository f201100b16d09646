/*
 * Checks the points screen MyJifenAct against points granted on the server: the total, the records
 * tab and its rows, and the home page's daily sign-in that adds one point. Points are added either
 * directly through WalletApi or by tapping the sign-in image on MainActivity. The screen is read
 * only after its asynchronous load has filled in the total.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.server.User;
import com.synebex.server.WalletApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyJifenActTest extends WalletTestBase {

    @Test
    public void pointsAndTheirRecords() throws Exception {
        User u = server.userById(loginNewUser("13912347401", "secret1"));
        // Two separate grants of one point give a total of 2 and two record rows.
        server.area(WalletApi.class).addPoints(u, 1, "每日签到");
        server.area(WalletApi.class).addPoints(u, 1, "每日签到");

        MyJifenAct j = Robolectric.buildActivity(MyJifenAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MyJifenAct.class)).setup().get();
        TextView total = j.findViewById(R.id.tv_jifen);
        idleUntil(() -> total.getText().toString().equals("2"));

        // Switching to the records tab hides the total and fills the list.
        click(j.findViewById(R.id.tv_midfield));
        RecyclerView list = j.findViewById(R.id.pick_relview);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, total.getVisibility());
        assertNotNull(viewWithText(list.getChildAt(0), "每日签到"));
        assertNotNull(viewWithText(list.getChildAt(0), "+1"));
        // Tapping a record shows its detail as a toast.
        list.getChildAt(0).performClick();
        waitToast("一个积分");
    }

    @Test
    public void homeSignInEarnsOnePointADay() throws Exception {
        loginNewUser("13912347402", "secret1");
        MainActivity main = openMain();
        main.findViewById(R.id.qiandao_image_view).performClick();
        waitToast("签到成功，积分+1");
        // A second sign-in on the same day is refused and adds nothing, so the points screen later
        // shows 1.
        main.findViewById(R.id.qiandao_image_view).performClick();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

        click(main.findViewById(R.id.rb_me));
        click(main.findViewById(R.id.btn_user_jifen));
        // The points button on the me tab starts MyJifenAct, and its total confirms that only one
        // point was earned.
        TextView total = startedActivity(MyJifenAct.class).findViewById(R.id.tv_jifen);
        idleUntil(() -> total.getText().toString().equals("1"));
    }
}
