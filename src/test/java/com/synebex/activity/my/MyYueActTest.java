/*
 * Tests the balance screen and its record list. The balance is a 100 top-up less a 30.5 fee, shown
 * as ￥69.50元. The list holds two rows, newest first, each with a signed amount and the balance
 * left after it, and tapping a row shows a toast.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.server.User;

import org.junit.Test;

import java.math.BigDecimal;

public class MyYueActTest extends WalletTestBase {

    @Test
    public void balanceAndItsRecords() throws Exception {
        User u = residentWithBalance("13912347001", "100");
        // 100 − 30.5 = 69.50, which the balance screen shows as "￥69.50元".
        server.changeBalance(u, new BigDecimal("-30.5"), "物业缴费");

        MyYueAct yue = fromMePage(R.id.btn_user_ye, MyYueAct.class);
        TextView money = yue.findViewById(R.id.tv_money);
        idleUntil(() -> money.getText().toString().equals("￥69.50元"));

        click(yue.findViewById(R.id.ll_yue));
        MyShouzhiAct records = startedActivity(MyShouzhiAct.class);
        RecyclerView list = records.findViewById(R.id.pick_relview);
        // Two rows: the top-up and the fee, with the fee first.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("物业缴费", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payTypeStr)).getText().toString());
        assertNotNull(viewWithText(list.getChildAt(0), "-30.50"));
        assertNotNull(viewWithText(list.getChildAt(0), "余额：69.50"));
        assertNotNull(viewWithText(list.getChildAt(1), "+100.00"));
        // Tapping a row shows the toast "一个充值".
        list.getChildAt(0).performClick();
        waitToast("一个充值");
    }
}
