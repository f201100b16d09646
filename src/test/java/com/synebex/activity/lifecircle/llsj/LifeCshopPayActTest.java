package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.activity.my.MyUpdLoginMMActy;
import com.synebex.activity.my.OrderTestBase;
import com.synebex.server.OrderApi;
import com.synebex.server.User;
import com.synebex.utils.ApplicationUtil;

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
        if (pay.mPop == null || !pay.mPop.isShowing()) click(pay.findViewById(R.id.tv_queding));
        ((EditText) pay.mPop.getContentView().findViewById(R.id.et_pwd)).setText(pwd);
        pay.mPop.getContentView().findViewById(R.id.tv_padqued).performClick();
    }

    @Test
    public void balancePayNeedsTheRightPasswordThenShowsSuccessAndGoesHome() throws Exception {
        LifeCshopPayAct pay = payScreen("30", "123456");
        payWith(pay, "000000");
        waitToast("支付密码错误");
        assertEquals(100, order.status);
        payWith(pay, "123456");
        LifeCshopPayResult result = started(LifeCshopPayResult.class);
        assertEquals(101, order.status);
        assertEquals("5.00", buyer.balance.toPlainString());
        assertEquals("1", ApplicationUtil.getSharedPreferences().getString("countOrder", ""));
        View page = result.getWindow().getDecorView();
        assertNotNull(viewWithText(page, "支付成功"));
        assertNotNull(viewWithText(page, "25.0"));

        click(result.findViewById(R.id.tv_backto));
        assertTrue(result.isFinishing());
        startedActivity(MainActivity.class);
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
        assertEquals("10", buyer.balance.toPlainString());

        click(result.findViewById(R.id.tv_fangqi));
        result(pay, result);
        assertTrue(pay.isFinishing());
        assertEquals(2, shadowOf(pay).getResultCode());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() throws Exception {
        LifeCshopPayAct pay = payScreen("100", "123456");
        click(pay.findViewById(R.id.ll_zhifubao));
        payWith(pay, "123456");
        LifeCshopPayResult result = started(LifeCshopPayResult.class);
        assertNotNull(viewWithText(result.getWindow().getDecorView(), "失败原因：取消支付"));
        click(result.findViewById(R.id.tv_backto));
        assertTrue(result.isFinishing());

        click(pay.findViewById(R.id.ll_weixin));
        payWith(pay, "123456");
        idleUntil(() -> !pay.mPop.isShowing());
        Thread.sleep(500);
        advance(100);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(100, order.status);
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
        assertEquals("setpay", set.getIntent().getStringExtra("type"));
    }
}
