/*
 * Drives the red-packet form MyHBManCreateActy in create mode and in edit mode, and checks what
 * reaches the server's promotion store. Creation starts at the me page and goes through
 * MyBonusManageActivity into the form. After the success toast the stored promotion is compared
 * field by field, and returnTo hands the form's result back so the manage list shows the new row.
 * Edit mode is started from the edit button of a packet seeded with packet(). A further test walks
 * the form's refusals in order and checks that none of them stores a promotion.
 */
package com.synebex.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.server.PromotionApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;

public class MyHBManCreateActyTest extends RedPacketTestBase {

    /** Sends the finished screen's result back to the manage screen that started it. */
    private static void returnTo(MyBonusManageActivity manage, Activity done) {
        // Only a finishing screen has a final result code and intent to replay; receiveResult
        // delivers them to the manage screen as the framework would, which the later row checks
        // depend on.
        assertTrue(done.isFinishing());
        shadowOf(manage).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void createPacketFromManageScreen() throws Exception {
        String me = loginNewUser("13900000301", "secret1");
        MyBonusManageActivity manage = fromMePage(R.id.btn_user_hbgli, MyBonusManageActivity.class);
        tap(manage.findViewById(R.id.btn_bonus_send));
        tap(manage.findViewById(R.id.title_middle_tv));
        MyHBManCreateActy create = startedActivity(MyHBManCreateActy.class);
        type(create, R.id.et_hbname, "新春 红包");
        type(create, R.id.et_hbmianz, "8");
        type(create, R.id.et_hbxiaofei, "30");
        tap(create.findViewById(R.id.tv_createhb));
        waitToast("红包创建成功");

        // Index 0 relies on the packet just created being the only promotion in the store.
        PromotionApi.Promotion p = promotions().promotions.get(0);
        assertEquals(me, p.sendUserId);
        // The name reaches the server URL-encoded, so it is decoded as UTF-8 before the
        // comparison; otherwise the space and the Chinese characters would not match.
        assertEquals("新春 红包", java.net.URLDecoder.decode(p.name, "UTF-8"));
        assertEquals(8, p.money);
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so 30
        // and 30.00 would count as different.
        assertEquals(0, new BigDecimal("30").compareTo(p.limitMoney));
        // The date fields were left untouched, so the start is today in ISO form and the end is
        // the same day.
        assertEquals(LocalDate.now().toString(), p.beginTime);
        assertEquals(p.beginTime, p.endTime);
        returnTo(manage, create);
        // The new row appears asynchronously after the result is delivered, so the test idles
        // until row() finds it by name.
        idleUntil(() -> row(manage, "新春 红包") != null);
    }

    @Test
    public void editPendingPacketInPlace() throws Exception {
        String me = loginNewUser("13900000311", "secret1");
        // The seeded amount of 5 is what the edit form must show below.
        String id = packet(me, "旧名字", 5, 0, 0);
        MyBonusManageActivity manage = issuedTab("旧名字");
        tap(row(manage, "旧名字").findViewById(R.id.btn_bonus_ediet));
        MyHBManCreateActy edit = startedActivity(MyHBManCreateActy.class);
        assertEquals("编辑红包", ((TextView) edit.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("5", ((TextView) edit.findViewById(R.id.et_hbmianz)).getText().toString());
        // In edit mode the amount field is shown but disabled.
        assertFalse(edit.findViewById(R.id.et_hbmianz).isEnabled());
        // The start date comes from the seeded packet rather than defaulting to today as it does
        // in create mode.
        assertEquals("2024-03-05", ((TextView) edit.findViewById(R.id.tv_bonus_start_time)).getText().toString());
        type(edit, R.id.et_hbname, "新名字");
        tap(edit.findViewById(R.id.tv_createhb));
        waitToast("红包编辑成功");

        // The edit is stored under the id the packet was seeded with.
        assertEquals("新名字", java.net.URLDecoder.decode(promotions().promotion(id).name, "UTF-8"));
        returnTo(manage, edit);
        idleUntil(() -> row(manage, "新名字") != null);
        // The old name must be gone, which proves the row was updated in place rather than added
        // again.
        assertNull(row(manage, "旧名字"));
    }

    @Test
    public void createFormRefusesMissingNameOrMoneyAndEndBeforeStart() throws Exception {
        loginNewUser("13900000321", "secret1");
        MyHBManCreateActy create = Robolectric.buildActivity(MyHBManCreateActy.class).setup().get();
        tap(create.findViewById(R.id.tv_createhb));
        waitToast("红包名称不能为空");
        // An empty name is refused before any dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        type(create, R.id.et_hbname, "红包");
        tap(create.findViewById(R.id.tv_createhb));
        waitToast("红包金额必须大于0");
        // A zero amount gets the same message as a missing amount, so the rule is strictly greater
        // than zero.
        type(create, R.id.et_hbmianz, "0");
        tap(create.findViewById(R.id.tv_createhb));
        waitToast("红包金额必须大于0");

        type(create, R.id.et_hbmianz, "5");
        tap(create.findViewById(R.id.tv_bonus_end_time));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 0 is January, as the text check below
        // confirms.
        picker.updateDate(2020, 0, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The zero-length advance lets the picker's callback run before the field is read.
        advance(0);
        assertEquals("2020-01-09", ((TextView) create.findViewById(R.id.tv_bonus_end_time)).getText().toString());
        tap(create.findViewById(R.id.tv_createhb));
        // An end date earlier than the default start date of today is refused.
        waitToast("红包结束时间必须大于开始时间");
        // None of the refused taps reached the server.
        assertTrue(promotions().promotions.isEmpty());
    }

    @Test
    public void editKeepsAFractionalSpendCondition() throws Exception {
        String me = loginNewUser("13900000331", "secret1");
        String id = packet(me, "满减红包", 5, 0, 0);
        // A fractional spend limit is set directly on the stored packet, so the edit below must
        // send it back unchanged.
        promotions().promotion(id).limitMoney = new BigDecimal("99.5");
        MyBonusManageActivity manage = issuedTab("满减红包");
        tap(row(manage, "满减红包").findViewById(R.id.btn_bonus_ediet));
        MyHBManCreateActy edit = startedActivity(MyHBManCreateActy.class);
        type(edit, R.id.et_hbname, "新满减红包");
        tap(edit.findViewById(R.id.tv_createhb));
        waitToast("红包编辑成功");
        // With compareTo, 99.5 and 99.50 count as equal, but a rounded value such as 99 or 100
        // fails the check.
        assertEquals(0, new BigDecimal("99.5").compareTo(promotions().promotion(id).limitMoney));
    }
}
