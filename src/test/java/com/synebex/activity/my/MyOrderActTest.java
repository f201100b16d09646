/*
 * Drives the buyer's shop order list MyOrderAct, opened from NewMyOrderAct, and the detail,
 * rating, cancel and pay screens it leads to. Orders are seeded through OrderTestBase helpers,
 * with a resident as buyer and another user as seller. shopOrders() waits until the all-orders tab
 * shows the expected count before anything is read. One test confirms an order so it moves to the
 * to-rate tab and then rates it. The other cancels one unpaid order with a reason and starts
 * payment for the other, both from the list and from its detail.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.LifeCshopPayAct;
import com.synebex.server.OrderApi;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrderActTest extends OrderTestBase {
    /**
     * Set by each test before its orders are built; shop names and pay extras are compared against
     * this user's name.
     */
    private User seller;

    /** 我的订单 → 全部订单, once the "all" tab holds rows orders. */
    private MyOrderAct shopOrders(int rows) {
        NewMyOrderAct hub = Robolectric.buildActivity(NewMyOrderAct.class).setup().get();
        hub.findViewById(R.id.title_middle_tv).performClick();
        MyOrderAct list = startedActivity(MyOrderAct.class);
        // Polls until the tab label reads exactly 全部订单(n); for example, two seeded orders give
        // 全部订单(2).
        idleUntil(() -> ("全部订单(" + rows + ")").contentEquals(((TextView) list.findViewById(R.id.tv_youngfootable)).getText()));
        return list;
    }

    private static RecyclerView rows(MyOrderAct list) {
        return list.findViewById(R.id.pick_relview);
    }

    @Test
    public void toRateTabDetailAndRating() throws Exception {
        User me = resident("13900000651");
        seller = other("13900000652");
        // Seeded with true so it can be confirmed straight away, unlike the false order, which the
        // second test shows as still payable.
        OrderApi.Order book = order(me, goods(seller, "旧书", "10"), true);
        // Confirming receipt on the server completes the book order and gives the to-rate tab its
        // single order.
        post("/buyer/v2/forumorder.confirm", "userId", me.id, "orderId", book.id);
        order(me, goods(seller, "台灯", "10"), false);
        MyOrderAct list = shopOrders(2);
        assertEquals("待评价(1)", ((TextView) list.findViewById(R.id.tv_midfield)).getText().toString());

        click(list.findViewById(R.id.tv_midfield));
        idleUntil(() -> rows(list).getChildCount() == 1 && viewWithText(rows(list), "交易完成") != null);
        rows(list).getChildAt(0).performClick();
        MyOrderDetailMobActy detail = startedActivity(MyOrderDetailMobActy.class);
        // Detail rows show the goods as name*count.
        idleUntil(() -> viewWithText(detail.findViewById(R.id.pick_relview), "旧书*1") != null);
        assertEquals(seller.name, ((TextView) detail.findViewById(R.id.tv_shopname)).getText().toString());
        // The button that starts payment for unpaid orders is hidden on a completed order.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_queding).getVisibility());
        click(detail.findViewById(R.id.tv_tel));
        // Tapping the phone number first requests CALL_PHONE; only that request is checked.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        click(detail.findViewById(R.id.bt_pingjia));
        MyOrderPingjiaAct rate = startedActivity(MyOrderPingjiaAct.class);
        type(rate, R.id.et_content, "好");
        click(rate.findViewById(R.id.bt_queding));
        // A single character is under the five-character minimum.
        waitToast("评论字数小于5，请重新输入!");
        type(rate, R.id.et_content, "很好用的旧书");
        click(rate.findViewById(R.id.bt_queding));
        // Six characters pass the length rule, so the next refusal is the missing score.
        waitToast("请为订单打分");
        ((RatingBar) rate.findViewById(R.id.evaluate_tv)).setRating(4);
        click(rate.findViewById(R.id.bt_queding));
        waitToast("评价成功");
        // The rating shows up on the Order the test holds, so its fields can be read directly.
        assertEquals(Integer.valueOf(4), book.star);
        assertEquals("很好用的旧书", book.rate);
    }

    @Test
    public void cancelWithReasonAndPayUnpaidOrders() throws Exception {
        User me = resident("13900000653");
        seller = other("13900000654");
        OrderApi.Order lamp = order(me, goods(seller, "台灯", "10"), false);
        OrderApi.Order book = order(me, goods(seller, "旧书", "12"), false);
        MyOrderAct list = shopOrders(2);
        // Rows fill in after the count label, so the test waits for both rows before tapping.
        idleUntil(() -> rows(list).getChildCount() == 2);

        // Row 0 is the book and row 1 is the lamp, so the later order is listed first.
        rows(list).getChildAt(0).findViewById(R.id.bt_cancel).performClick();
        clickPopup(R.id.tv_queding);
        clickPopup(R.id.tv_queding);
        // Two confirms with no reason end in the reason-required toast; the reason is then typed
        // into the popup's field.
        waitToast("请输入取消理由!");
        ((EditText) popup().findViewById(R.id.et_liyou)).setText("买错了");
        clickPopup(R.id.tv_queding);
        // After the cancel the server holds status 302 with the reason in cancelRemark.
        idleUntil(() -> book.status == 302);
        assertEquals("买错了", book.cancelRemark);
        idleUntil(() -> viewWithText(popup(), "取消成功") != null);
        idleUntil(() -> viewWithText(rows(list).getChildAt(0), "交易关闭") != null);
        // A closed order no longer offers cancel.
        assertEquals(View.GONE, rows(list).getChildAt(0).findViewById(R.id.bt_cancel).getVisibility());

        rows(list).getChildAt(1).findViewById(R.id.bt_queding).performClick();
        LifeCshopPayAct pay = startedActivity(LifeCshopPayAct.class);
        assertEquals(lamp.id, pay.getIntent().getStringExtra("orderid"));
        // The pay screen receives the total with two decimals, so a price of "10" arrives as
        // "10.00".
        assertEquals("10.00", pay.getIntent().getStringExtra("heji"));
        assertEquals(seller.name, pay.getIntent().getStringExtra("username"));

        rows(list).getChildAt(1).performClick();
        MyOrderDetailMobActy detail = startedActivity(MyOrderDetailMobActy.class);
        // The detail's pay button appears only once its load finishes.
        idleUntil(() -> detail.findViewById(R.id.bt_queding).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.bt_queding));
        assertEquals(lamp.id, startedActivity(LifeCshopPayAct.class).getIntent().getStringExtra("orderid"));
    }
}
