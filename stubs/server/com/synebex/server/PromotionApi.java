// Stand-in backend for the app's outside HTTP API: red packets (create, edit, issue, stop, grab, my packets); not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/**
 * Issuer side (MyBonusSendFragment, MyHBManCreateActy, MyHBSendActy, MyHBManagerAct): Promotion.save, .update, .send,
 * .updatestatus, .lists. Grabber side (QianghongbaoAct, MyBonusInFragment, MyHongbaoAct): user.Promotion.lists, .receive,
 * .myList. A packet is made pending (1); issuing it to districts takes money x count from the issuer's balance and runs it (2);
 * each user of those districts may grab it up to its per-user limit while any are left; stopping ends it (4).
 */
public class PromotionApi {
    /** One red packet; name stays URL-encoded as the app sends it, dates are "yyyy-MM-dd". */
    public static class Promotion {
        public String id, sendUserId, name, beginTime, endTime, area = "", brief = "";
        public int money, status = 1, useType, sendNum, limitNum, surplusNum;
        public BigDecimal limitMoney;
    }

    /** One grabbed packet of a user. */
    public static class Receipt {
        public String id, userId;
        public Promotion promotion;
        public long createTime = StubServer.now();
    }

    private final StubServer s;
    public final List<Promotion> promotions = new ArrayList<>();
    public final List<Receipt> receipts = new ArrayList<>();

    public PromotionApi(StubServer s) {
        this.s = s;
        s.route("/Sellerweb/v1/Promotion.save", this::save);
        s.route("/Sellerweb/v1/Promotion.update", this::update);
        s.route("/Sellerweb/v1/Promotion.send", this::send);
        s.route("/Sellerweb/v1/Promotion.updatestatus", this::updateStatus);
        s.route("/Sellerweb/v1/Promotion.lists", this::sellerLists);
        s.route("/buyer/v2/user.Promotion.lists", this::lists);
        s.route("/buyer/v2/user.Promotion.receive", this::receive);
        s.route("/buyer/v2/user.Promotion.myList", this::myList);
    }

    public Promotion promotion(String id) {
        for (Promotion p : promotions) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    private static JsonObject refuse(String code, String msg) {
        JsonObject o = fail(msg);
        o.addProperty("code", code);
        return o;
    }

    private static long seconds(String day) {
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The issuer's list row (MyBonusSendViewHolder, MyHBManCreateActy edit, MyHBManagerAct). */
    public JsonObject row(Promotion p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("money", p.money);
        o.addProperty("limitMoney", p.limitMoney);
        o.addProperty("status", p.status);
        o.addProperty("beginTimeToStr", p.beginTime);
        o.addProperty("endTimeToStr", p.endTime);
        o.addProperty("beginTime", seconds(p.beginTime));
        o.addProperty("endTime", seconds(p.endTime));
        o.addProperty("ableDateTime", p.beginTime + "至" + p.endTime);
        o.addProperty("area", p.area);
        o.addProperty("brief", p.brief);
        o.addProperty("useType", p.useType);
        o.addProperty("sendNum", p.sendNum);
        o.addProperty("limitNum", p.limitNum);
        o.addProperty("surplusNum", p.surplusNum);
        o.addProperty("sendUserCount", p.sendNum - p.surplusNum);
        return o;
    }

    private static JsonObject list(List<JsonObject> rows, StubServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : StubServer.slice(rows, r.intParam("page", 0), r.intParam("pageSize", 20))) a.add(o);
        JsonObject data = new JsonObject();
        data.add("list", a);
        return ok(data);
    }

    /** Checks and stores the form fields that save and update share; returns the refusal, or null. */
    private static JsonObject fill(Promotion p, StubServer.Req r) {
        if (StubServer.urlDecode(r.param("name")).trim().isEmpty()) return fail("红包名称不能为空");
        try {
            if (LocalDate.parse(r.param("endTime")).isBefore(LocalDate.parse(r.param("beginTime"))))
                return fail("红包结束时间必须大于开始时间");
        } catch (DateTimeParseException e) {
            return fail("红包时间格式不正确");
        }
        BigDecimal limit;
        try {
            limit = r.param("limitMoney").isEmpty() ? BigDecimal.ZERO : new BigDecimal(r.param("limitMoney"));
        } catch (NumberFormatException e) {
            return fail("消费条件格式不正确");
        }
        if (limit.signum() < 0) return fail("消费条件格式不正确");
        p.name = r.param("name");
        p.beginTime = r.param("beginTime");
        p.endTime = r.param("endTime");
        p.limitMoney = limit;
        return null;
    }

    private JsonObject save(StubServer.Req r) {
        User u = s.userById(r.param("sendUserId"));
        if (u == null) return fail("请先登录");
        Promotion p = new Promotion();
        p.money = r.intParam("money", 0);
        if (p.money <= 0) return fail("红包金额必须大于0");
        JsonObject refused = fill(p, r);
        if (refused != null) return refused;
        p.id = s.newId();
        p.sendUserId = u.id;
        promotions.add(p);
        return ok(row(p), "红包创建成功");
    }

    /** The caller's own packet, or null. */
    private Promotion own(String id, String userId) {
        Promotion p = promotion(id);
        return p != null && p.sendUserId.equals(userId) ? p : null;
    }

    private JsonObject update(StubServer.Req r) {
        Promotion p = own(r.param("id"), r.param("sendUserId"));
        if (p == null) return refuse("40409", "红包活动不存在");
        if (p.status != 1) return fail("红包已发放，不能编辑");
        JsonObject refused = fill(p, r);
        return refused != null ? refused : ok(row(p), "红包编辑成功");
    }

    /** Issues a pending packet to the districts in "area" (ids, comma-separated), paid from the issuer's balance. */
    private JsonObject send(StubServer.Req r) {
        User u = s.userById(r.param("userId"));
        Promotion p = u == null ? null : own(r.param("promotionId"), u.id);
        if (p == null) return refuse("40409", "红包活动不存在");
        if (p.status != 1) return fail("红包已发放");
        int sendNum = r.intParam("sendNum", 0), limitNum = r.intParam("limitNum", 0);
        if (sendNum <= 0 || limitNum <= 0) return fail("发行量和每人限量必须大于0");
        if (r.param("area").isEmpty()) return fail("请选择发放小区");
        for (String d : r.param("area").split(",")) {
            if (s.district(d) == null) return fail("小区不存在");
        }
        BigDecimal cost = BigDecimal.valueOf((long) p.money * sendNum);
        if (u.balance.compareTo(cost) < 0) return refuse("20202", "红包余额不足");
        s.changeBalance(u, cost.negate(), "发红包");
        p.area = r.param("area");
        p.useType = r.intParam("useType", 1);
        p.sendNum = sendNum;
        p.limitNum = limitNum;
        p.surplusNum = sendNum;
        p.status = 2;
        return ok(row(p), "红包发放成功");
    }

    private JsonObject updateStatus(StubServer.Req r) {
        Promotion p = own(r.param("id"), r.param("userId"));
        if (p == null) return refuse("40409", "红包活动不存在");
        if (!r.param("status").equals("4")) return fail("状态不正确");
        if (p.status != 2) return fail("红包不在发放中，不能停止");
        p.status = 4;
        return ok(row(p), "红包已停止");
    }

    /** The issuer's packets, newest first: MyBonusSendFragment sends sendUserId; MyHBManagerAct sends userId (and token) with an optional status. */
    private JsonObject sellerLists(StubServer.Req r) {
        String owner = r.param("sendUserId").isEmpty() ? r.param("userId") : r.param("sendUserId");
        List<JsonObject> rows = new ArrayList<>();
        for (Promotion p : promotions) {
            if (p.sendUserId.equals(owner) && (r.param("status").isEmpty() || r.param("status").equals(String.valueOf(p.status))))
                rows.add(0, row(p));
        }
        return list(rows, r);
    }

    private boolean reaches(Promotion p, User u) {
        return u == null || Arrays.asList(p.area.split(",")).contains(u.districtId);
    }

    /** Packets to grab: running, some left, not past their end day, issued to the caller's district (all districts when userId names nobody). */
    private JsonObject lists(StubServer.Req r) {
        User u = s.userById(r.param("userId"));
        List<JsonObject> rows = new ArrayList<>();
        for (Promotion p : promotions) {
            if (p.status == 2 && p.surplusNum > 0 && !LocalDate.now().isAfter(LocalDate.parse(p.endTime)) && reaches(p, u))
                rows.add(0, row(p));
        }
        return list(rows, r);
    }

    private JsonObject receive(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        Promotion p = promotion(r.param("promotionId"));
        if (p == null || p.status == 1 || !reaches(p, u)) return fail("红包活动不存在");
        if (p.status != 2) return fail("红包活动已结束");
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(p.beginTime))) return fail("红包活动尚未开始");
        if (today.isAfter(LocalDate.parse(p.endTime))) return fail("红包活动已结束");
        int mine = 0;
        for (Receipt x : receipts) {
            if (x.promotion == p && x.userId.equals(u.id)) mine++;
        }
        if (mine >= p.limitNum) return fail("您已领取过该红包");
        if (p.surplusNum <= 0) return fail("红包已被抢完");
        p.surplusNum--;
        Receipt x = new Receipt();
        x.id = s.newId();
        x.userId = u.id;
        x.promotion = p;
        receipts.add(x);
        return ok(receiptRow(x), "领取成功");
    }

    /** A grabbed packet as MyBonusInViewHolder and MyHongbaoAct read it. */
    public JsonObject receiptRow(Receipt x) {
        Promotion p = x.promotion;
        User issuer = s.userById(p.sendUserId);
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("money", p.money);
        o.addProperty("beginTime", seconds(p.beginTime));
        o.addProperty("expireTime", seconds(p.endTime));
        o.addProperty("beginTimeToStr", p.beginTime);
        o.addProperty("endTimeToStr", p.endTime);
        o.addProperty("createTime", x.createTime);
        JsonObject promo = row(p);
        JsonObject seller = new JsonObject();
        seller.addProperty("name", issuer == null ? "" : issuer.name);
        seller.addProperty("logo", issuer == null ? "" : issuer.avatar);
        promo.add("seller", seller);
        o.add("promotion", promo);
        return o;
    }

    /** The caller's grabbed packets, newest first (MyBonusInFragment sends only userId; MyHongbaoAct adds the token). */
    private JsonObject myList(StubServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Receipt x : receipts) {
            if (x.userId.equals(r.param("userId"))) rows.add(0, receiptRow(x));
        }
        return list(rows, r);
    }
}
