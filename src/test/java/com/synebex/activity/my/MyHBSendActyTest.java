/*
 * Drives MyHBSendActy, which issues a saved red packet to chosen districts, and checks the
 * promotion and the balance the server ends with. The first test opens the screen from the manage
 * screen's row and changes the district checkboxes. It is refused once for too little balance,
 * then succeeds, and hands its result back so the row shows the new state. The second test holds
 * the server's lock so the district list never loads, and checks the refusals that come before and
 * after that gap.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.synebex.R;
import com.synebex.server.PromotionApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

public class MyHBSendActyTest extends RedPacketTestBase {

    @Test
    public void issueToTickedDistrictsPaidFromBalance() throws Exception {
        String me = logIn("13900000401", "secret1");
        // The 100 top-up lets the charge be traced: at a packet value of 10, a count of 20 needs
        // 200 and is refused, while a count of 3 needs 30 and leaves 70.
        server.changeBalance(server.userById(me), new BigDecimal("100"), "充值");
        String id = packet(me, "待发红包", 10, 0, 0);
        MyBonusManageActivity manage = issuedTab("待发红包");
        tap(row(manage, "待发红包").findViewById(R.id.btn_bonus_send));
        MyHBSendActy send = startedActivity(MyHBSendActy.class);
        View grid = send.findViewById(R.id.pick_relview);
        // The districts load asynchronously, so the test waits until the last of the three is in
        // the grid.
        idleUntil(() -> viewWithText(grid, "翠苑三区") != null);
        // The first district starts ticked, so clicking it unticks it, while the next two clicks
        // tick the second and third; the stored area is then "2,3".
        assertTrue(((CheckBox) viewWithText(grid, "翠苑一区")).isChecked());
        viewWithText(grid, "翠苑一区").performClick();
        viewWithText(grid, "翠苑二区").performClick();
        viewWithText(grid, "翠苑三区").performClick();
        // Selects the second use-type option, which the server then holds as useType 2.
        send.findViewById(R.id.radiobutton02).performClick();

        type(send, R.id.et_hbxiaofei, "20");
        type(send, R.id.et_hbbegintime, "1");
        tap(send.findViewById(R.id.tv_createhb));
        waitToast("发放失败，红包余额不不足");
        // The refused attempt leaves the status at 1; only the successful issue moves it to 2.
        assertEquals(1, promotions().promotion(id).status);

        type(send, R.id.et_hbxiaofei, "3");
        tap(send.findViewById(R.id.tv_createhb));
        waitToast("红包发放成功");
        PromotionApi.Promotion p = promotions().promotion(id);
        assertEquals(2, p.status);
        assertEquals("2,3", p.area);
        assertEquals(2, p.useType);
        assertEquals(3, p.surplusNum);
        assertEquals(0, new BigDecimal("70").compareTo(server.userById(me).balance));
        // The app's cached balance follows the server's balance, formatted to two decimals.
        idleUntil(() -> "70.00".equals(prefs().getString("balance", "")));

        assertTrue(send.isFinishing());
        // Replaying the result is what lets the manage row show the active state and the remaining
        // count.
        shadowOf(manage).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        idleUntil(() -> viewWithText(row(manage, "待发红包"), "活动中") != null);
        assertNotNull(viewWithText(row(manage, "待发红包"), "剩余3个"));
    }

    @Test
    public void tapBeforeTheDistrictsLoadOrWithAHugeCountIsRefused() throws Exception {
        // The stand-in server answers under its own lock: holding it keeps the district list from loading.
        synchronized (server) {
            MyHBSendActy send = Robolectric.buildActivity(MyHBSendActy.class).setup().get();
            // The oversized count is refused as malformed before the missing district list is
            // noticed; only once the count is valid does the second refusal appear.
            type(send, R.id.et_hbxiaofei, "99999999999");
            type(send, R.id.et_hbbegintime, "1");
            tap(send.findViewById(R.id.tv_createhb));
            waitToast("发行量格式不正确");
            type(send, R.id.et_hbxiaofei, "3");
            tap(send.findViewById(R.id.tv_createhb));
            waitToast("小区列表尚未加载");
        }
    }
}
