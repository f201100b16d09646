/*
 * Walks the bank-card flow from the me page: the empty card list, the intro screen, and picking a
 * bank from a list. It then checks the refusals for a bad card number and a wrong SMS code, binds
 * the card, and deletes it from the list. The card list is kept under an ActivityController, so it
 * can be stopped while the add screens run and restarted to load again. The bank picker's result
 * is handed back by hand with receiveResult. WalletApi's cards map and the countBank preference
 * are checked after binding and after deleting.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.server.WalletApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class MyBankActyTest extends WalletTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bindSeeAndDeleteCard() throws Exception {
        String id = loginNewUser("13912347101", "secret1");
        // 我的 → 银行卡, kept under a controller so the list can be left and come back to
        MainActivity main = openMain();
        click(main.findViewById(R.id.rb_me));
        advance(100);
        click(main.findViewById(R.id.btn_user_yhka));
        // The me entry only starts an intent; the test builds MyBankActy from it so that it holds
        // the controller.
        Intent toBank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBankActy.class.getName(), toBank.getComponent().getClassName());
        ActivityController<MyBankActy> bankCtl = Robolectric.buildActivity(MyBankActy.class, toBank).setup();
        MyBankActy bank = bankCtl.get();
        // With no cards bound, the list shows a toast instead of rows.
        waitToast("您尚未绑定银行卡!");

        click(bank.findViewById(R.id.title_middle_tv));
        // Pausing and stopping the list stands for leaving it for the add screens, so the later
        // restart makes it load again.
        bankCtl.pause().stop();
        AddBankCardActy intro = startedActivity(AddBankCardActy.class);
        click(intro.findViewById(R.id.next_step_tv));
        // The intro screen finishes itself when moving on to the next step.
        assertTrue(intro.isFinishing());
        NextStepAddBankCardActy add = startedActivity(NextStepAddBankCardActy.class);

        click(add.findViewById(R.id.tv_bankname));
        // The bank picker is started for a result; its intent is taken from the shadow, and the
        // picker is built from it.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        MyBanklistAct banks = Robolectric.buildActivity(MyBanklistAct.class, pick).setup().get();
        RecyclerView types = banks.findViewById(R.id.pick_relview);
        // Waits for four bank rows; tapping the second must finish the picker.
        idleUntil(() -> types.getChildCount() == 4);
        types.getChildAt(1).performClick();
        assertTrue(banks.isFinishing());
        // Delivers the picker's result intent to the add screen, which then shows the chosen
        // bank's name.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(add, R.id.tv_bankname));

        type(add, R.id.et_banknum, "6222020200112233445");
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_mobile, "13912347102");
        click(add.findViewById(R.id.tv_queding));
        // 6222020200112233445 is refused, while the same number ending in 6 is accepted, so the
        // check looks at the digits and not only at the length.
        waitToast("请输入正确的银行卡号");
        type(add, R.id.et_banknum, "6222020200112233446");
        click(add.findViewById(R.id.sms_validatebtn));
        waitToast("短信验证码已发送,请查收");
        String code = server.smsCode("13912347102");
        // Uses a value that surely differs from the issued code, chosen the same way as in the
        // registration test.
        type(add, R.id.et_verifyCode, code.equals("000000") ? "111111" : "000000");
        click(add.findViewById(R.id.tv_queding));
        waitToast("短信验证码错误");
        // A wrong code must bind no card for this user.
        assertNull(server.area(WalletApi.class).cards.get(id));

        type(add, R.id.et_verifyCode, code);
        click(add.findViewById(R.id.tv_queding));
        idleUntil(add::isFinishing);
        Map<String, String> card = server.area(WalletApi.class).cards.get(id);
        assertEquals("6222020200112233446", card.get("bankNo"));
        assertEquals("2", card.get("bankType"));
        // After the bind, countBank in preferences is 1.
        assertEquals("1", prefs().getString("countBank", ""));

        // Restarting and resuming the list makes it load the cards again.
        bankCtl.restart().resume();
        RecyclerView list = bank.findViewById(R.id.pick_relview);
        idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("中国建设银行", ((TextView) row.findViewById(R.id.tv_bankname)).getText().toString());
        // The number is masked to its first four and last four digits, so 6222020200112233446
        // shows as 6222 **** **** 3446.
        assertEquals("6222 **** **** 3446", ((TextView) row.findViewById(R.id.tv_adrnum)).getText().toString());
        // With a card bound, the add button in the title is hidden.
        assertEquals(View.GONE, bank.findViewById(R.id.title_middle_tv).getVisibility());

        // The row is long-pressed, then its delete button is clicked, then the confirm dialog's
        // positive button.
        row.findViewById(R.id.ll_mybankitem).performLongClick();
        row.findViewById(R.id.tv_dele).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        // After the delete the server holds no card for the user, countBank is back to 0, and the
        // add button shows again.
        assertFalse(server.area(WalletApi.class).cards.containsKey(id));
        assertEquals("0", prefs().getString("countBank", ""));
        assertEquals(View.VISIBLE, bank.findViewById(R.id.title_middle_tv).getVisibility());
    }
}
