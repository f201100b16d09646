/*
 * Tests withdrawing from the balance to a bank card bound on the stub server, reached from the 我的
 * page through the balance screen. A withdrawal needs the amount, the card's bound mobile and an
 * SMS code that the server checks. The tests check the server balance, the balance kept in
 * preferences, the money records, the refusals shown as toasts, and that a code can be used only
 * once.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.synebex.R;
import com.synebex.server.StubServer;
import com.synebex.server.User;
import com.synebex.server.WalletApi;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTixianActTest extends WalletTestBase {

    /**
     * Binds one card for the user on the server, then opens the withdraw screen and waits for the
     * card to load. The number 6222020200112233446 is shown masked as its first and last four
     * digits, "6222 **** **** 3446", and bankType "1" is shown as 中国工商银行.
     */
    private MyTixianAct withdrawScreen(User u) throws Exception {
        Map<String, String> card = new HashMap<>();
        card.put("id", "1");
        card.put("bankNo", "6222020200112233446");
        card.put("bankType", "1");
        card.put("mobile", "13912347202");
        card.put("name", "李四");
        server.area(WalletApi.class).cards.put(u.id, card);
        MyYueAct yue = fromMePage(R.id.btn_user_ye, MyYueAct.class);
        click(yue.findViewById(R.id.ll_tixian));
        MyTixianAct t = startedActivity(MyTixianAct.class);
        TextView no = t.findViewById(R.id.tv_adrnum);
        idleUntil(() -> no.getText().toString().equals("6222 **** **** 3446"));
        assertEquals("中国工商银行", ((TextView) t.findViewById(R.id.tv_bankname)).getText().toString());
        return t;
    }

    /**
     * The mobile is always the bound card's 13912347202, so only the amount and the code vary
     * between calls.
     */
    private void withdraw(MyTixianAct t, String money, String code) throws Exception {
        type(t, R.id.ev_mymoney, money);
        type(t, R.id.et_mobile, "13912347202");
        type(t, R.id.et_verifyCode, code);
        click(t.findViewById(R.id.tv_next));
    }

    @Test
    public void withdrawToBoundCardWithSmsCode() throws Exception {
        User u = residentWithBalance("13912347201", "100");
        MyTixianAct t = withdrawScreen(u);
        type(t, R.id.et_mobile, "13912347202");
        // The code is requested through the app and then read from the server, as the user would
        // read it from the SMS.
        click(t.findViewById(R.id.sms_validatebtn));
        waitToast("短信验证码已发送,请查收");
        String code = server.smsCode("13912347202");

        withdraw(t, "40.5", code);
        waitToast("提现成功,提现金额将在24小时内汇入您的账户!");
        // 100 minus 40.5 leaves 59.50, with two decimals both on the server and in the
        // preferences.
        assertEquals(new BigDecimal("59.50"), u.balance);
        assertEquals("59.50", prefs().getString("balance", ""));
        List<StubServer.MoneyRecord> records = server.moneyRecords(u.id);
        assertEquals("提现", records.get(0).payTypeStr);
        // The newest record comes first and carries the withdrawal as a negative amount.
        assertEquals(new BigDecimal("-40.50"), records.get(0).money);

        // the same code again takes nothing more
        withdraw(t, "10", code);
        waitToast("短信验证码错误");
        assertEquals(new BigDecimal("59.50"), u.balance);
        // There are still two records, so the second withdrawal added none.
        assertEquals(2, server.moneyRecords(u.id).size());
    }

    @Test
    public void refusesOverBalanceWrongCodeOrOtherMobile() throws Exception {
        User u = residentWithBalance("13912347203", "50");
        MyTixianAct t = withdrawScreen(u);
        // Here the code is issued on the server directly, without using the app's send button.
        String code = server.sendSmsCode("13912347202");

        // 50.01 is one cent more than the balance of 50, so it is refused.
        withdraw(t, "50.01", code);
        waitToast("余额不足");
        // The typed code is chosen to be sure to differ from the real one.
        withdraw(t, "20", code.equals("000000") ? "111111" : "000000");
        waitToast("短信验证码错误");
        // Only the mobile changes; it differs from the card's bound mobile, so the request is
        // refused.
        type(t, R.id.et_mobile, "13912347299");
        click(t.findViewById(R.id.tv_next));
        waitToast("输入手机号与绑定手机号码不一致!");
        assertEquals(new BigDecimal("50.00"), u.balance);
        // The stored code is unchanged, so none of the refused attempts used it up.
        assertEquals(code, server.smsCode("13912347202"));
    }
}
