/*
 * Tests the 我的订单 screen, whose pager holds the bought list (page 0) and the sold list (page 1).
 * Orders are made and paid through the API, and the tests then drive the buttons on each row. Each
 * list has a header and a footer, so its adapter count is the rows plus 2, and child 0 is the
 * header. The newest order is on the first row. The tests check paging, pull-to-refresh and the
 * status each action leaves on the server.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.server.OrderApi;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewMyOrderActTest extends OrderTestBase {

    @Test
    public void boughtAndSoldOrdersPageAndRefresh() throws Exception {
        User me = resident("13900000631");
        User seller = other("13900000632");
        // Eleven bought orders are one more than the first page shows, so a 查看更多 footer appears.
        for (int i = 1; i <= 11; i++) order(me, goods(seller, "旧书" + i, "10"), true);
        order(seller, goods(me, "九成新自行车", "25"), true);
        NewMyOrderAct screen = fromMePage(R.id.btn_user_ddan, NewMyOrderAct.class);
        // Ten rows plus header and footer gives an adapter count of 12.
        ListView bought = waitRows(screen, 0, 10);
        assertNotNull(viewWithText(bought, "旧书11"));
        // Index 11 is the last of the 12 items, which is the footer.
        View footer = bought.getAdapter().getView(11, null, bought);
        assertEquals("查看更多", ((TextView) footer).getText().toString());
        footer.performClick();
        // Loading more adds the eleventh order: 11 + 2 = 13.
        idleUntil(() -> bought.getAdapter().getCount() == 13);

        order(me, goods(seller, "新到的台灯", "10"), true);
        // A refresh reloads only the first page, so with the new order the count goes back to 10 +
        // 2 = 12.
        pullDown(bought);
        idleUntil(() -> viewWithText(bought, "新到的台灯") != null);
        assertEquals(12, bought.getAdapter().getCount());

        // The seller bought a post of mine, so the order shows on my sold page with a 取消订单 button.
        ListView sold = waitRows(screen, 1, 1);
        assertNotNull(viewWithText(sold, "九成新自行车"));
        assertNotNull(viewWithText(sold, "取消订单"));
    }

    /** The reason dialog shown last: types the reason and confirms. */
    private static void confirmReason(String reason) {
        // Only the dialog created last is read, so this must follow the tap that opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_confirm_reason)).setText(reason);
        d.findViewById(R.id.tv_confirm_ok).performClick();
    }

    @Test
    public void buyerAsksRefundWithReasonAndConfirmsReceipt() throws Exception {
        User me = resident("13900000633");
        User seller = other("13900000634");
        OrderApi.Order lamp = order(me, goods(seller, "台灯", "10"), true);
        OrderApi.Order book = order(me, goods(seller, "旧书", "10"), true);
        ListView bought = waitRows(fromMePage(R.id.btn_user_ddan, NewMyOrderAct.class), 0, 2);

        // Child 1 is the newest row, book; child 2 is lamp.
        bought.getChildAt(1).findViewById(R.id.btn_refund).performClick();
        confirmReason("");
        // An empty reason is refused and the dialog's order keeps its status.
        waitToast("退款理由不能为空");
        confirmReason("不想要了");
        // A refund request with a reason moves the order to status 400.
        idleUntil(() -> book.status == 400);
        assertEquals("不想要了", book.refundContent);

        bought.getChildAt(2).findViewById(R.id.btn_accept).performClick();
        // Confirming receipt moves the order to status 202.
        idleUntil(() -> lamp.status == 202);
        idleUntil(() -> viewWithText(bought.getChildAt(2), "交易完成") != null);
        // The seller receives the price of 10.00.
        assertEquals("10.00", seller.balance.toPlainString());
    }

    @Test
    public void sellerCancelsAgreesToRefundAndRepublishes() throws Exception {
        User me = resident("13900000635");
        User buyer = other("13900000636");
        OrderApi.Order paid = order(buyer, goods(me, "台灯", "10"), true);
        OrderApi.Order refunding = order(buyer, goods(me, "旧书", "10"), true);
        OrderApi.Order done = order(buyer, goods(me, "花盆", "10"), true);
        // The buyer asks for a refund on one order and confirms another before the screen loads,
        // so the three sold rows are in three different states.
        post("/buyer/v2/forumorder.refund", "userId", buyer.id, "orderId", refunding.id, "refundContent", "坏了");
        post("/buyer/v2/forumorder.confirm", "userId", buyer.id, "orderId", done.id);
        ListView sold = waitRows(fromMePage(R.id.btn_user_ddan, NewMyOrderAct.class), 1, 3);

        // Child 1 is the newest order, 花盆, already confirmed; its button takes its goods off the
        // sold set.
        sold.getChildAt(1).findViewById(R.id.layout_btn_status).performClick();
        idleUntil(() -> !orders().sold.contains(done.goodsId));
        sold.getChildAt(2).findViewById(R.id.btn_status).performClick();
        // Agreeing to the refund moves the order to status 404.
        idleUntil(() -> refunding.status == 404);
        idleUntil(() -> viewWithText(sold.getChildAt(2), "退款完成") != null);
        // Cancelling the paid order asks for a reason in the same dialog, then moves the order to
        // status 302.
        sold.getChildAt(3).findViewById(R.id.btn_status).performClick();
        confirmReason("已经卖掉了");
        idleUntil(() -> paid.status == 302);
        assertEquals("已经卖掉了", paid.cancelRemark);
        // The 20.00 is the two 10.00 prices returned to the buyer: one by the agreed refund and
        // one by the cancel.
        assertEquals("20.00", buyer.balance.toPlainString());
    }
}
