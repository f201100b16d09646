/*
 * Tests the red-packet management screen: the received tab, the issued tab with buttons that
 * depend on each packet's state, and stopping a running packet. The user grabs a neighbour's
 * packet through the receive endpoint, then tops up and makes packets of their own. In the stop
 * test, one packet's status is changed on the server through the seller endpoint, and the screen
 * must refuse to stop that packet.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.synebex.R;
import com.synebex.http.HttpConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

public class MyBonusManageActivityTest extends RedPacketTestBase {

    @Test
    public void receivedAndIssuedTabs() throws Exception {
        String neighbour = resident("13900000201", "100");
        String grabbed = packet(neighbour, "邻居红包", 12, 5, 1);
        String me = loginNewUser("13900000202", "secret1");
        // Grabs the neighbour's packet as the logged-in user, using the token the login stored in
        // HttpConfig.
        post("/buyer/v2/user.Promotion.receive", "userId", me, "token", HttpConfig.token, "promotionId", grabbed);
        // The balance is topped up before the user makes packets of their own.
        server.changeBalance(server.userById(me), new BigDecimal("100"), "充值");
        packet(me, "我的待发", 3, 0, 0);
        packet(me, "我的在发", 3, 5, 1);

        MyBonusManageActivity manage = fromMePage(R.id.btn_user_hbgli, MyBonusManageActivity.class);
        View received = manage.findViewById(R.id.lv_bonus_in_list);
        idleUntil(() -> viewWithText(received, "邻居红包") != null);
        // The amount, the minimum spend and the validity range are each rendered as a separate
        // text.
        assertNotNull(viewWithText(received, "￥12"));
        assertNotNull(viewWithText(received, "满50使用"));
        assertNotNull(viewWithText(received, "2024-03-05至2099-11-20"));

        tap(manage.findViewById(R.id.btn_bonus_send));
        idleUntil(() -> row(manage, "我的在发") != null);
        // A pending packet and a running packet show different actions: edit and issue for the
        // pending one, stop and a remaining count for the running one.
        View pending = row(manage, "我的待发"), running = row(manage, "我的在发");
        assertNotNull(viewWithText(pending, "编辑"));
        assertNotNull(viewWithText(pending, "发放"));
        assertNotNull(viewWithText(running, "活动中"));
        assertNotNull(viewWithText(running, "停止"));
        assertNotNull(viewWithText(running, "剩余5个"));
    }

    /**
     * Presses the row's action button, confirms with the dialog's positive button, and advances
     * 500 before the caller checks the outcome.
     */
    private void stop(MyBonusManageActivity manage, String name) throws InterruptedException {
        tap(row(manage, name).findViewById(R.id.btn_bonus_send));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(500);
    }

    @Test
    public void stopRunningPacketOrShowWhyNot() throws Exception {
        String me = loginNewUser("13900000211", "secret1");
        server.changeBalance(server.userById(me), new BigDecimal("100"), "充值");
        String first = packet(me, "甲红包", 2, 5, 1);
        String second = packet(me, "乙红包", 2, 5, 1);
        MyBonusManageActivity manage = issuedTab("乙红包");

        stop(manage, "甲红包");
        waitToast("红包停止成功");
        // A stopped packet gets status 4 on the server, and its row shows it as ended.
        assertEquals(4, promotions().promotion(first).status);
        assertNotNull(viewWithText(row(manage, "甲红包"), "已结束"));

        // Sets the second packet to status 4 directly on the server. The row still shows it as
        // running, but the stop request is refused and the stop button stays.
        post("/Sellerweb/v1/Promotion.updatestatus", "userId", me, "id", second, "status", "4");
        stop(manage, "乙红包");
        waitToast("红包不在发放中，不能停止");
        assertNotNull(viewWithText(row(manage, "乙红包"), "停止"));
    }
}
