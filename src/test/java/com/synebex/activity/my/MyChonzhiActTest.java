/*
 * Checks top-up from the balance screen. An empty amount is refused, and an amount of 50 sent
 * first by the default payment and then by WeChat creates two unpaid charges, while the balance
 * stays at 10.00 with a single money record.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.synebex.R;
import com.synebex.server.User;
import com.synebex.server.WalletApi;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

public class MyChonzhiActTest extends WalletTestBase {

    @Test
    public void topUpStaysUnpaidByAlipayAndWeChat() throws Exception {
        User u = residentWithBalance("13912347301", "10");
        MyYueAct yue = fromMePage(R.id.btn_user_ye, MyYueAct.class);
        click(yue.findViewById(R.id.ll_chongzhi));
        MyChonzhiAct c = startedActivity(MyChonzhiAct.class);
        click(c.findViewById(R.id.tv_queding));
        waitToast("请输入充值金额");

        type(c, R.id.et_money, "50");
        click(c.findViewById(R.id.tv_queding));
        // The first attempt goes through the default payment, which the first charge records as
        // alipay, and it reports failure here.
        waitToast("支付失败");
        click(c.findViewById(R.id.ll_weixin));
        click(c.findViewById(R.id.tv_queding));
        List<WalletApi.Charge> charges = server.area(WalletApi.class).charges;
        idleUntil(() -> charges.size() == 2);
        assertEquals("alipay", charges.get(0).payment);
        assertEquals("weixin", charges.get(1).payment);
        assertEquals(new BigDecimal("50.00"), charges.get(1).money);
        // Neither charge is paid, so no money reaches the balance.
        assertFalse(charges.get(0).paid || charges.get(1).paid);
        assertEquals(new BigDecimal("10.00"), u.balance);
        // A single money record remains, so the two unpaid charges add no records.
        assertEquals(1, server.moneyRecords(u.id).size());
    }
}
