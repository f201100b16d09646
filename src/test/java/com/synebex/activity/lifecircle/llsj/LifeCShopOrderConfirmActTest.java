/*
 * Covers buying a goods post (plate 4), from the post's detail screen to the order confirmation
 * screen. There the buyer picks an address and a red packet before paying. Sellers, buyers,
 * addresses, packets and orders are seeded and read through OrderTestBase's helpers. Picked
 * results return to the confirmation screen through result, and the red-packet list is read from
 * the screen's mPop popup.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.my.MyAdressAct;
import com.synebex.activity.my.OrderTestBase;
import com.synebex.server.BoardApi;
import com.synebex.server.OrderApi;
import com.synebex.server.PromotionApi;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LifeCShopOrderConfirmActTest extends OrderTestBase {

    /** The goods' detail page (as the board list opens it) → 立即购买. */
    private LifeCShopOrderConfirmAct buyNow(BoardApi.Post goods) throws Exception {
        // buyNow waits for the title 九成新自行车, so it only suits goods seeded with that title. ly04
        // is the 立即购买 cell.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComDetailAct.class)
                .putExtra("id", goods.id).putExtra("plateId", 4);
        ComDetailAct detail = Robolectric.buildActivity(ComDetailAct.class, open).setup().get();
        idleUntil(() -> viewWithText(detail.getWindow().getDecorView(), "九成新自行车") != null);
        detail.findViewById(R.id.ly04).performClick();
        return startedActivity(LifeCShopOrderConfirmAct.class);
    }

    private String text(LifeCShopOrderConfirmAct a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buyWithPickedAddressAndRedPacket() throws Exception {
        User seller = other("13900000611");
        User buyer = resident("13900000612");
        BoardApi.Post bike = goods(seller, "九成新自行车", "30");
        address(buyer, "李四");
        PromotionApi.Receipt five = redPacket(buyer, 5, "20");
        redPacket(buyer, 8, "100");
        LifeCShopOrderConfirmAct confirm = buyNow(bike);
        assertEquals("￥30", text(confirm, R.id.tv_price));

        // The address picker lists the buyer's single address. Tapping the row finishes the
        // picker, and result carries the choice back to the confirmation screen.
        click(confirm.findViewById(R.id.ll_adress));
        MyAdressAct picker = startedActivity(MyAdressAct.class);
        RecyclerView rows = picker.findViewById(R.id.pick_relview);
        idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        result(confirm, picker);
        assertEquals("李四 13700000001", text(confirm, R.id.tv_nameandmoblie));
        assertEquals("浙江省杭州市西湖区文三路1号", text(confirm, R.id.tv_detailadress));

        // Only two rows appear, the 5-yuan packet and 不使用红包, so the buyer's other packet is not
        // offered on this 30-yuan order. Picking the 5-yuan packet leaves 30 − 5 = 25.0 to pay.
        click(confirm.findViewById(R.id.ll_hongbao));
        idleUntil(() -> confirm.mPop.isShowing());
        RecyclerView packets = confirm.mPop.getContentView().findViewById(R.id.pick_relview);
        idleUntil(() -> packets.getChildCount() == 2);
        assertNotNull(viewWithText(packets, "5元红包"));
        assertNotNull(viewWithText(packets, "不使用红包"));
        packets.getChildAt(0).performClick();
        assertEquals("应付金额：￥25.0", text(confirm, R.id.tv_yingfujie));

        // Paying creates the order before the pay screen opens. The pay screen gets the order id
        // and the total as "25.0". The server stores 25.00 with status 100, the chosen packet's
        // id, and both parties.
        click(confirm.findViewById(R.id.tv_gotopay));
        LifeCshopPayAct pay = started(LifeCshopPayAct.class);
        OrderApi.Order o = orders().orders.get(0);
        assertEquals(o.id, pay.getIntent().getStringExtra("orderid"));
        assertEquals("25.0", pay.getIntent().getStringExtra("heji"));
        assertEquals("25.00", o.payMoney.toPlainString());
        assertEquals(100, o.status);
        assertEquals(five.id, o.receiptId);
        assertEquals(buyer.id, o.buyerId);
        assertEquals(seller.id, o.sellerId);
    }

    @Test
    public void aSpentRedPacketIsNotOfferedAgainAndAnAddressIsNeeded() throws Exception {
        User seller = other("13900000613");
        User buyer = resident("13900000614");
        BoardApi.Post bike = goods(seller, "九成新自行车", "30");
        // The only packet is marked as used, so there is none to offer and the tap shows a toast
        // instead of the popup. With no address picked, 去支付 is refused and no order is made.
        orders().usedReceipts.add(redPacket(buyer, 5, "20").id);
        LifeCShopOrderConfirmAct confirm = buyNow(bike);
        click(confirm.findViewById(R.id.ll_hongbao));
        waitToast("您没有可使用的红包!");
        click(confirm.findViewById(R.id.tv_gotopay));
        waitToast("请选择收货地址!");
        assertTrue(orders().orders.isEmpty());
    }

    @Test
    public void redPacketsWithoutTheServerSayTheNetworkFailed() throws Exception {
        User seller = other("13900000615");
        resident("13900000616");
        LifeCShopOrderConfirmAct confirm = buyNow(goods(seller, "九成新自行车", "30"));
        // The server is stopped after the detail and confirmation screens have loaded, so only the
        // red-packet request fails. The popup stays closed and the screen stays open.
        server.stop();
        click(confirm.findViewById(R.id.ll_hongbao));
        waitToast("网络不给力,数据获取失败");
        assertFalse(confirm.mPop.isShowing());
        assertFalse(confirm.isFinishing());
    }
}
