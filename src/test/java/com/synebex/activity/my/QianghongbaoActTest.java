/*
 * Tests the red-packet list opened from the home page: grabbing a packet, the refusals and the
 * logged-out case. Packets are saved and issued through the API by an issuer with a topped-up
 * balance. Each grab shows a popup, and the background of the popup's title tells a failed grab
 * from a successful one. The server's promotion and receipt lists confirm what was taken.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.google.gson.JsonParser;
import com.synebex.activity.MainActivity;
import com.synebex.activity.login.LoginActy;
import com.synebex.adapter.HomeQianghbAdater;

import org.junit.Test;

public class QianghongbaoActTest extends RedPacketTestBase {

    private QianghongbaoAct fromHomePage() {
        MainActivity main = openMain();
        main.findViewById(R.id.home_money).performClick();
        return startedActivity(QianghongbaoAct.class);
    }

    /**
     * The list has a header or footer, so its adapter is a HeaderViewListAdapter around the app's
     * adapter.
     */
    private static HomeQianghbAdater adapter(QianghongbaoAct act) {
        ListView list = act.findViewById(R.id.lv_bonus_in_list);
        return (HomeQianghbAdater) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps the grab button of the row showing this name and waits for the popup. */
    private HomeQianghbAdater grab(QianghongbaoAct act, String name) {
        // The name's text view sits three levels below the row view.
        View row = (View) viewWithText(act.getWindow().getDecorView(), name).getParent().getParent().getParent();
        HomeQianghbAdater adapter = adapter(act);
        // Clearing mPop makes the wait below see the popup from this tap, not one left over from
        // an earlier grab.
        adapter.mPop = null;
        row.findViewById(R.id.layout_bonus_in_grab).performClick();
        idleUntil(() -> adapter.mPop != null && adapter.mPop.isShowing());
        return adapter;
    }

    private static boolean failed(HomeQianghbAdater adapter) {
        View title = adapter.mPop.getContentView().findViewById(R.id.tv_qdtitle);
        // The grab failed when the title's background was made from hbgl_fail.
        return shadowOf(title.getBackground()).getCreatedFromResId() == R.drawable.hbgl_fail;
    }

    @Test
    public void grabPacketFromHomePage() throws Exception {
        String issuer = resident("13900000101", "100");
        // Ten yuan, five packets, one per user; the list shows its amount, the 50 minimum spend
        // and the dates that packet() saves.
        packet(issuer, "开业红包", 10, 5, 1);
        packet(issuer, "周末红包", 5, 5, 1);
        String me = loginNewUser("13900000102", "secret1");
        QianghongbaoAct act = fromHomePage();
        View root = act.getWindow().getDecorView();
        idleUntil(() -> viewWithText(root, "开业红包") != null);
        assertNotNull(viewWithText(root, "￥10"));
        assertNotNull(viewWithText(root, "满50使用"));
        assertNotNull(viewWithText(root, "2024-03-05至2099-11-20"));

        assertFalse(failed(grab(act, "开业红包")));
        assertNotNull(viewWithText(root, "已领取"));
        // The list recycles the claimed row's view for the other packet, which shows its own button.
        View row = (View) viewWithText(root, "开业红包").getParent().getParent().getParent();
        // Asks the adapter for positions 0, 1, … with the same view until it is bound to 周末红包.
        for (int i = 0; viewWithText(row, "周末红包") == null; i++) row = adapter(act).getView(i, row, act.findViewById(R.id.lv_bonus_in_list));
        assertEquals("抢", ((TextView) row.findViewById(R.id.tv_bonus_in_grab)).getText().toString());
        assertEquals(me, promotions().receipts.get(0).userId);
        // Five issued, one taken: four left.
        assertEquals(4, promotions().promotions.get(0).surplusNum);
    }

    @Test
    public void grabRefusedTwiceWhenNoneLeftOrStopped() throws Exception {
        String issuer = resident("13900000111", "100");
        // One per user from five; a single packet; one to be stopped later; one issued to area 2
        // only.
        packet(issuer, "每人一个", 2, 5, 1);
        packet(issuer, "只有一个", 2, 1, 1);
        String stopped = packet(issuer, "停发红包", 2, 5, 1);
        String other = packet(issuer, "二区红包", 2, 0, 0);
        post("/Sellerweb/v1/Promotion.send", "userId", issuer, "promotionId", other, "area", "2", "useType", "1",
                "sendNum", "5", "limitNum", "1");
        register("13900000112", "secret1");
        String token = JsonParser.parseString(post("/buyer/v2/user.login", "mobile", "13900000112", "pwd", "secret1"))
                .getAsJsonObject().get("token").getAsString();
        String me = loginNewUser("13900000113", "secret1");
        QianghongbaoAct act = fromHomePage();
        View root = act.getWindow().getDecorView();
        idleUntil(() -> viewWithText(root, "停发红包") != null);
        // The packet issued to area 2 is not listed here.
        assertNull(viewWithText(root, "二区红包"));

        assertFalse(failed(grab(act, "每人一个")));
        // A second grab of the same packet goes over its limit of one per user.
        assertTrue(failed(grab(act, "每人一个")));
        // A second user, logged in through the API, takes the only packet of 只有一个, which is the
        // second one saved.
        post("/buyer/v2/user.Promotion.receive", "userId", server.userByMobile("13900000112").id, "token", token,
                "promotionId", promotions().promotions.get(1).id);
        assertTrue(failed(grab(act, "只有一个")));
        // Status 4 is set on the stopped packet, and a grab of it then fails.
        post("/Sellerweb/v1/Promotion.updatestatus", "userId", issuer, "id", stopped, "status", "4");
        assertTrue(failed(grab(act, "停发红包")));
        // Of all the grabs, only the first one gave this user a receipt.
        assertEquals(1, promotions().receipts.stream().filter(x -> x.userId.equals(me)).count());
    }

    @Test
    public void loggedOutGrabOpensLogin() throws Exception {
        packet(resident("13900000121", "100"), "开业红包", 10, 5, 1);
        QianghongbaoAct act = fromHomePage();
        idleUntil(() -> viewWithText(act.getWindow().getDecorView(), "开业红包") != null);
        // With no user logged in, a tap on the first row's grab button opens login and leaves no
        // receipt on the server.
        act.findViewById(R.id.layout_bonus_in_grab).performClick();
        startedActivity(LoginActy.class);
        assertTrue(promotions().receipts.isEmpty());
    }
}
