/*
 * Tests paying for a second-hand goods order on the pay screen, against the test server's users
 * and orders. payScreen builds a fixed 25.00 order between a fresh seller and buyer and keeps both
 * in fields. Each test reads those fields to check the order status and the buyer's balance; the
 * assertions use status 100 before payment and 101 after. payWith opens the pay-password popup
 * when needed and confirms a password. The tests cover a wrong then a right password, a short
 * balance, the other two pay choices, a missing pay password, and a full purchase from the home
 * feed that ends in the seller's order messages.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.activity.HomeMessageActivity;
import com.synebex.activity.MainActivity;
import com.synebex.activity.MyOrderDetailActivity;
import com.synebex.activity.my.MyAdressAct;
import com.synebex.activity.my.MyUpdLoginMMActy;
import com.synebex.activity.my.OrderTestBase;
import com.synebex.server.OrderApi;
import com.synebex.server.User;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.LonginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class LifeCshopPayActTest extends OrderTestBase {
    private User buyer;
    private OrderApi.Order order;

    /** A 25.00 order of the logged-in buyer, with the balance and pay password given, and its pay screen as the confirm screen opens it. */
    private LifeCshopPayAct payScreen(String balance, String payPwd) throws Exception {
        User seller = other("13900000621");
        buyer = resident("13900000622");
        buyer.balance = new BigDecimal(balance);
        buyer.payPwd = payPwd;
        openMain();
        order = order(buyer, goods(seller, "九成新自行车", "25"), false);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LifeCshopPayAct.class)
                .putExtra("orderid", order.id).putExtra("heji", "25.0").putExtra("username", seller.name);
        LifeCshopPayAct pay = Robolectric.buildActivity(LifeCshopPayAct.class, i).setup().get();
        waitToast("获取成功");
        return pay;
    }

    /** 确认支付 → the pay-password popup → 确定. */
    private void payWith(LifeCshopPayAct pay, String pwd) throws Exception {
        // After a refused password the popup can still be open, so the confirm button is tapped
        // only when no popup is showing. Typing then replaces whatever text the field already
        // held.
        if (pay.mPop == null || !pay.mPop.isShowing()) click(pay.findViewById(R.id.tv_queding));
        ((EditText) pay.mPop.getContentView().findViewById(R.id.et_pwd)).setText(pwd);
        pay.mPop.getContentView().findViewById(R.id.tv_padqued).performClick();
    }

    @Test
    public void balancePayNeedsTheRightPasswordThenShowsSuccessAndGoesHome() throws Exception {
        LifeCshopPayAct pay = payScreen("30", "123456");
        payWith(pay, "000000");
        waitToast("支付密码错误");
        // The wrong password leaves the order unpaid at status 100.
        assertEquals(100, order.status);
        payWith(pay, "123456");
        LifeCshopPayResult result = started(LifeCshopPayResult.class);
        assertEquals(101, order.status);
        // 30.00 minus the 25.00 order leaves 5.00.
        assertEquals("5.00", buyer.balance.toPlainString());
        assertEquals("1", ApplicationUtil.getSharedPreferences().getString("countOrder", ""));
        View page = result.getWindow().getDecorView();
        assertNotNull(viewWithText(page, "支付成功"));
        assertNotNull(viewWithText(page, "25.0"));

        click(result.findViewById(R.id.tv_backto));
        assertTrue(result.isFinishing());
        startedActivity(MainActivity.class);
        // Going back lands on the first page of the main screen.
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
    }

    @Test
    public void shortBalanceShowsFailureAndGiveUpClosesThePayScreen() throws Exception {
        LifeCshopPayAct pay = payScreen("10", "123456");
        payWith(pay, "123456");
        waitToast("余额不足");
        LifeCshopPayResult result = startedActivity(LifeCshopPayResult.class);
        assertNotNull(viewWithText(result.getWindow().getDecorView(), "失败原因：余额不足"));
        assertEquals(100, order.status);
        // The short balance stays untouched and the order stays unpaid.
        assertEquals("10", buyer.balance.toPlainString());

        click(result.findViewById(R.id.tv_fangqi));
        result(pay, result);
        assertTrue(pay.isFinishing());
        // Giving up on the result screen hands control back to the pay screen, which closes with
        // result code 2.
        assertEquals(2, shadowOf(pay).getResultCode());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        LifeCshopPayAct pay = payScreen("100", "123456");
        // The ll_zhifubao choice ends on a result screen that reports a cancelled payment.
        click(pay.findViewById(R.id.ll_zhifubao));
        payWith(pay, "123456");
        LifeCshopPayResult result = started(LifeCshopPayResult.class);
        assertNotNull(viewWithText(result.getWindow().getDecorView(), "失败原因：取消支付"));
        click(result.findViewById(R.id.tv_backto));
        assertTrue(result.isFinishing());

        click(pay.findViewById(R.id.ll_weixin));
        payWith(pay, "123456");
        // The ll_weixin choice starts no result screen and shows only a toast. The test therefore
        // waits for the popup to close and lets both real time and looper time pass before it
        // reads the toast.
        idleUntil(() -> !pay.mPop.isShowing());
        Thread.sleep(500);
        advance(100);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(100, order.status);
        // Neither choice changed the order status or the balance.
        assertEquals("100", buyer.balance.toPlainString());
    }

    @Test
    public void withoutPayPasswordOffersToSetOne() throws Exception {
        LifeCshopPayAct pay = payScreen("100", "");
        click(pay.findViewById(R.id.tv_queding));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        MyUpdLoginMMActy set = startedActivity(MyUpdLoginMMActy.class);
        // Confirming the dialog opens the password screen in its setpay mode.
        assertEquals("setpay", set.getIntent().getStringExtra("type"));
    }

    /** Logs in on the app as a neighbour of the seed (README). */
    private void login(String mobile) {
        // Login is asynchronous. It counts as done once the app's stored user id equals the
        // server's id for that mobile.
        LonginUtil.getInstance(RuntimeEnvironment.getApplication()).loadUserInfo(mobile, "linli123", "");
        idleUntil(() -> server.userByMobile(mobile).id.equals(HttpConfig.userId));
    }

    @Test
    public void paidGoodsShowInTheSellersOrderMessagesAndOpenTheOrder() throws Exception {
        login("13600000005");   // 小刘 buys 陈阿姨's rice cooker from the home feed
        address(server.userByMobile("13600000005"), "小刘");
        ListView feed = openMain().findViewById(R.id.home_listview);
        // Each round moves the feed to its second post, past any header views, and lets 20 ms
        // pass. The loop repeats until the rice cooker row is rendered.
        idleUntil(() -> {
            feed.setSelection(feed.getHeaderViewsCount() + 1);   // the feed's second post
            advance(20);
            return viewWithText(feed, "闲置电饭煲转让") != null;
        });
        BoardsTestBase.tapRow(feed, "闲置电饭煲转让");
        ComDetailAct detail = startedActivity(ComDetailAct.class);
        idleUntil(() -> viewWithText(detail.getWindow().getDecorView(), "￥45") != null);
        detail.findViewById(R.id.ly04).performClick();
        LifeCShopOrderConfirmAct confirm = startedActivity(LifeCShopOrderConfirmAct.class);
        click(confirm.findViewById(R.id.ll_adress));
        MyAdressAct picker = startedActivity(MyAdressAct.class);
        RecyclerView rows = picker.findViewById(R.id.pick_relview);
        idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // The address picker holds only one row, and tapping it returns that address to the
        // confirm screen before payment.
        result(confirm, picker);
        click(confirm.findViewById(R.id.tv_gotopay));
        payWith(started(LifeCshopPayAct.class), "123456");
        started(LifeCshopPayResult.class);
        // The first order the server lists is the one just paid, so it must now be status 101.
        OrderApi.Order order = orders().orders.get(0);
        assertEquals(101, order.status);

        // Logs in as the seller to check that the payment reached their order messages.
        login("13600000004");
        openMain().findViewById(R.id.home_headmessage_hide).performClick();
        ListView messages = startedActivity(HomeMessageActivity.class).findViewById(R.id.msg_order_listview);
        idleUntil(() -> texts(messages).contains("「闲置电饭煲转让」小刘已付款¥45.00，请及时联系买家"));
        // The message at list position 1 is clicked, and the detail screen it opens must carry the
        // paid order's id.
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        MyOrderDetailActivity opened = started(MyOrderDetailActivity.class);
        assertEquals(order.id, opened.getIntent().getStringExtra("id"));
        idleUntil(() -> viewWithText(opened.getWindow().getDecorView(), "闲置电饭煲转让") != null);
    }
}
