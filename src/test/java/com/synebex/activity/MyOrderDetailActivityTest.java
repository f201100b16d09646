/*
 * Opens an order's detail from the my-orders list, as buyer and as seller, and checks which action
 * buttons each side sees for a paid order. Each side then drives one action: the buyer confirms
 * receipt, and the seller agrees to a refund that the buyer asked for through the API, which
 * credits the buyer. Each action is checked on the server's order record and by the detail screen
 * finishing.
 */
package com.synebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.my.NewMyOrderAct;
import com.synebex.activity.my.OrderTestBase;
import com.synebex.server.OrderApi;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyOrderDetailActivityTest extends OrderTestBase {

    /** 我的订单, page 0 (bought) or 1 (sold) → its first row's detail, once loaded. */
    private MyOrderDetailActivity detailFromList(int page) {
        ListView list = waitRows(Robolectric.buildActivity(NewMyOrderAct.class).setup().get(), page, 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        MyOrderDetailActivity detail = startedActivity(MyOrderDetailActivity.class);
        // The detail loads its content from the server, so the goods name 台灯 appearing shows the
        // order data has arrived; both tests use goods with that name.
        idleUntil(() -> "台灯".contentEquals(((TextView) detail.findViewById(R.id.tv_order_content)).getText()));
        return detail;
    }

    private static boolean shown(MyOrderDetailActivity d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void buyerSeesPaidOrderCallsSellerAndConfirmsReceipt() throws Exception {
        User me = resident("13900000641");
        User seller = other("13900000642");
        OrderApi.Order lamp = order(me, goods(seller, "台灯", "10"), true);
        MyOrderDetailActivity detail = detailFromList(0);
        assertEquals("¥10.00", ((TextView) detail.findViewById(R.id.tv_order_pay)).getText().toString());
        assertTrue(shown(detail, R.id.tv_btn_accept) && shown(detail, R.id.tv_btn_refund));
        assertTrue(!shown(detail, R.id.tv_btn_cancel) && !shown(detail, R.id.tv_btn_agree) && !shown(detail, R.id.tv_btn_publish));

        click(detail.findViewById(R.id.tv_btn_call));
        // The call dialog must show the seller's number, which comes from the owner of the goods.
        assertEquals(seller.mobile, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        click(detail.findViewById(R.id.tv_btn_accept));
        // The status changes on the server's own order object, so waiting on it confirms the
        // request went through before the screen closes.
        idleUntil(() -> lamp.status == 202);
        idleUntil(detail::isFinishing);
    }

    @Test
    public void sellerAgreesToAskedRefund() throws Exception {
        User me = resident("13900000643");
        User buyer = other("13900000644");
        OrderApi.Order lamp = order(buyer, goods(me, "台灯", "10"), true);
        // The refund is requested as the buyer through a direct POST, which puts the seller's
        // detail in the state where the agree button shows.
        post("/buyer/v2/forumorder.refund", "userId", buyer.id, "orderId", lamp.id, "refundContent", "坏了");
        MyOrderDetailActivity detail = detailFromList(1);
        assertEquals("联系买家", ((TextView) detail.findViewById(R.id.tv_btn_call)).getText().toString());
        assertTrue(shown(detail, R.id.tv_btn_agree) && !shown(detail, R.id.tv_btn_cancel) && !shown(detail, R.id.tv_btn_accept));
        click(detail.findViewById(R.id.tv_btn_agree));
        idleUntil(() -> lamp.status == 404);
        idleUntil(detail::isFinishing);
        // The refund returns the 10 that was paid, written with two decimals as a plain string.
        assertEquals("10.00", buyer.balance.toPlainString());
    }
}
