package com.synebex.activity.my;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonParser;
import com.synebex.R;
import com.synebex.server.PromotionApi;
import com.synebex.server.User;

import java.math.BigDecimal;
import java.net.URLEncoder;

/** Red-packet tests: an issuer acting from his own client, and the packets he makes and issues. */
public abstract class RedPacketTestBase extends AccountTestBase {

    /** Registers a resident (from his own client) and tops his balance up on the server. */
    protected String resident(String mobile, String money) throws Exception {
        register(mobile, "secret1");
        User u = server.userByMobile(mobile);
        server.changeBalance(u, new BigDecimal(money), "充值");
        return u.id;
    }

    /** Saves a packet as MyHBManCreateActy sends it (name URL-encoded) and, when count > 0, issues it to district 1. */
    protected String packet(String issuer, String name, int money, int count, int perUser) throws Exception {
        String saved = post("/Sellerweb/v1/Promotion.save", "sendUserId", issuer, "name", URLEncoder.encode(name, "UTF-8"),
                "money", "" + money, "beginTime", "2024-03-05", "endTime", "2099-11-20", "limitMoney", "50");
        String id = JsonParser.parseString(saved).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        if (count > 0) {
            post("/Sellerweb/v1/Promotion.send", "userId", issuer, "promotionId", id, "area", "1", "useType", "1",
                    "sendNum", "" + count, "limitNum", "" + perUser);
        }
        return id;
    }

    /** 我的 → 红包管理, on the tab of my issued packets, once the row with this name shows. */
    protected MyBonusManageActivity issuedTab(String name) throws InterruptedException {
        MyBonusManageActivity manage = fromMePage(R.id.btn_user_hbgli, MyBonusManageActivity.class);
        click(manage.findViewById(R.id.btn_bonus_send));
        idleUntil(() -> row(manage, name) != null);
        return manage;
    }

    /** The list row (item_bonus_send_layout) that shows this packet name, or null. */
    protected static View row(Activity a, String name) {
        View title = viewWithText(a.findViewById(R.id.lv_bonus_send_list), name);
        return title == null ? null : (View) title.getParent().getParent().getParent();
    }

    /** A tap, then what it posted on the main looper. */
    protected void tap(View v) {
        click(v);
        advance(0);
    }

    protected PromotionApi promotions() {
        return server.area(PromotionApi.class);
    }
}
