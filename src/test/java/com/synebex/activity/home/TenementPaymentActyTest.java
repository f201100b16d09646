/*
 * Covers paying property fees from the account balance: a month list, the fee items of one month,
 * the payment screen and its password popup. Each test makes a resident with a payment password
 * and a balance, then walks months, month, payment. After a payment, the results are handed back
 * up the chain by hand, and the month shows as paid both on the returned list and on a list
 * freshly loaded from the server. A wrong password and a balance below the fee leave the balance
 * unchanged.
 */
package com.synebex.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

public class TenementPaymentActyTest extends PropertyTestBase {

    private User resident(String mobile, String balance) throws Exception {
        User u = server.userById(loginNewUser(mobile, "secret1"));
        // Sets the payment password that pay types later; without it no payment can pass.
        post("/buyer/v2/user.repaypwd", "userId", u.id, "token", u.token, "newPwd", "123456");
        // Puts the starting balance on the account on the server side.
        server.changeBalance(u, new BigDecimal(balance), "充值");
        return u;
    }

    private ListView monthList(TenementPaymentActy months) {
        ListView list = months.findViewById(R.id.listview);
        // The test server has three months, one row for each.
        idleUntil(() -> list.getChildCount() == 3);
        return list;
    }

    /** A month row → its items → 缴费 → 余额支付. */
    private TenementPaySumActy openMonth(TenementPaymentActy months, int row) {
        ListView list = monthList(months);
        list.performItemClick(list.getChildAt(row), row, row);
        TenementPaySumActy month = startedActivity(TenementPaySumActy.class);
        ListView items = month.findViewById(R.id.listview);
        // Each month has three fee items.
        idleUntil(() -> items.getChildCount() == 3);
        return month;
    }

    private PaymentActy toPayment(TenementPaySumActy month, String balance) {
        month.findViewById(R.id.btn_jf).performClick();
        TextView shown = month.findViewById(R.id.tv_yu_e);
        // The month screen shows the balance with a colon, while the payment screen shows it
        // without one.
        idleUntil(() -> ("余额:" + balance).equals(shown.getText().toString()));
        month.findViewById(R.id.ry_yezf).performClick();
        return startedActivity(PaymentActy.class);
    }

    private void pay(PaymentActy payment, String password) {
        payment.findViewById(R.id.tv_fukuan).performClick();
        ((TextView) popup().getContentView().findViewById(R.id.inputpsw)).setText(password);
        popup().getContentView().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void monthIsPaidFromTheBalance() throws Exception {
        User u = resident("13911110001", "500");
        TenementPaymentActy months = fromPropertyMenu(R.id.dialog_wyjf_text, TenementPaymentActy.class);
        assertEquals("[04, ￥163.00, 待缴, 05, ￥163.00, 待缴, 06, ￥163.00, 待缴]", texts(monthList(months)).toString());
        TenementPaySumActy month = openMonth(months, 1);
        // The items add up to the total: 135.00 + 18.00 + 10.00 = 163.00.
        assertEquals("[物业管理费, ￥135.00, 公共能耗费, ￥18.00, 垃圾清运费, ￥10.00]",
                texts(month.findViewById(R.id.listview)).toString());
        assertEquals("￥163.00", ((TextView) month.findViewById(R.id.tv_jfze)).getText().toString());
        PaymentActy payment = toPayment(month, "500.00");
        assertEquals("余额500.00", ((TextView) payment.findViewById(R.id.tv_yu_e)).getText().toString());

        pay(payment, "123456");
        idleUntil(payment::isFinishing);
        // The payment takes the month's fee from the balance: 500.00 − 163.00 = 337.00.
        assertEquals(new BigDecimal("337.00"), u.balance);
        // the result goes back: payment → the month → the list, which marks the month paid
        returnResult(payment, month);
        returnResult(month, months);
        assertEquals("[04, ￥163.00, 待缴, 05, ￥163.00, 已缴, 06, ￥163.00, 待缴]", texts(monthList(months)).toString());
        // and the server keeps it paid
        TenementPaymentActy again = Robolectric.buildActivity(TenementPaymentActy.class).setup().get();
        idleUntil(() -> texts(again.findViewById(R.id.listview)).contains("已缴"));
        assertEquals("[04, ￥163.00, 待缴, 05, ￥163.00, 已缴, 06, ￥163.00, 待缴]", texts(monthList(again)).toString());

        // The title's right-hand text opens the payment info screen, whose back image finishes it.
        again.findViewById(R.id.title_right_tv).performClick();
        TenementPaymentInfoActy info = startedActivity(TenementPaymentInfoActy.class);
        assertEquals("缴费", ((TextView) info.findViewById(R.id.title_tv)).getText().toString());
        info.findViewById(R.id.title_back_img).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void wrongPasswordAndShortBalancePayNothing() throws Exception {
        // A balance of 100 is below the month's 163.00, so the payment can only fail.
        User u = resident("13911110002", "100");
        PaymentActy payment = toPayment(openMonth(fromPropertyMenu(R.id.dialog_wyjf_text, TenementPaymentActy.class), 0), "100.00");

        // The wrong password is rejected first; only then does the right one reach the balance
        // check.
        pay(payment, "654321");
        waitToast("支付密码错误");
        pay(payment, "123456");
        waitToast("余额不足");
        assertFalse(payment.isFinishing());
        // BigDecimal.equals compares scale as well, so this also holds that the server keeps the
        // balance at two decimals.
        assertEquals(new BigDecimal("100.00"), u.balance);
    }
}
