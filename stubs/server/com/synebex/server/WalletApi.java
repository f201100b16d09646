// Stand-in backend for the app's outside HTTP API: balance, top-up, withdrawal, bank cards, regions and points; not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/**
 * user.balance (MyYueAct, TenementPaySumActy), user.getbalance (MyShouzhiAct), user.charge (MyChonzhiAct),
 * user.withdraw (MyTixianAct), user.getbankinfo / getbanktypelist / bankupdate / bankdelete (MyBankActy,
 * MyBanklistAct, NextStepAddBankCardActy, MyBank_RecyclerAdapter), district.getRegion (MyAddAdressActy)
 * and user.integral (MyJifenAct). Points are added with {@link #addPoints} (the daily sign-in gives one).
 */
public class WalletApi {
    /** A top-up order. The billing stand-ins never report a payment, so it stays unpaid. */
    public static final class Charge {
        public String id, sn, userId, payment;
        public BigDecimal money;
        public long createTime = StubServer.now();
        public boolean paid;
    }

    /** One points change of a user (createDay in ms, as MyJifenAct reads it). */
    public static final class PointsRecord {
        public String desc, money = "0";
        public int integral;
        public long createDay = System.currentTimeMillis();
    }

    private final StubServer s;
    /** The bound card per user id: id, bankNo, bankType, mobile, name. One card each (user.getbankinfo answers one). */
    public final Map<String, Map<String, String>> cards = new HashMap<>();
    public final List<Charge> charges = new ArrayList<>();
    public final Map<String, List<PointsRecord>> points = new HashMap<>();

    public WalletApi(StubServer s) {
        this.s = s;
        s.area(AccountApi.class).userFields.put("countBank", u -> cards.containsKey(u.id) ? 1 : 0);
        s.route("/buyer/v2/user.balance", this::balance);
        s.route("/buyer/v2/user.getbalance", this::records);
        s.route("/buyer/v2/user.charge", this::charge);
        s.route("/buyer/v2/user.withdraw", this::withdraw);
        s.route("/buyer/v2/user.getbankinfo", this::bankInfo);
        s.route("/buyer/v2/user.getbanktypelist", r -> ok(s.seedList("banks")));
        s.route("/buyer/v2/user.bankupdate", this::bankUpdate);
        s.route("/buyer/v2/user.bankdelete", this::bankDelete);
        s.route("/buyer/v2/district.getRegion", this::regions);
        s.route("/buyer/v2/user.integral", this::integral);
    }

    /** Adds (or with a negative number takes) points and records why. */
    public synchronized void addPoints(User u, int n, String desc) {
        u.integral += n;
        PointsRecord p = new PointsRecord();
        p.desc = desc;
        p.integral = n;
        points.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, p);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** A positive amount with at most two decimals, else null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal m = new BigDecimal(text.trim());
            return m.signum() > 0 && m.scale() <= 2 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject balance(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonObject data = new JsonObject();
        data.addProperty("balance", u.balance.toPlainString());
        return ok(data);
    }

    private JsonObject records(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonArray logs = new JsonArray();
        for (StubServer.MoneyRecord m : s.moneyRecords(u.id)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("sn", m.sn);
            o.addProperty("balance", m.balance.toPlainString());
            o.addProperty("money", (m.money.signum() > 0 ? "+" : "") + m.money.toPlainString());
            o.addProperty("createTime", time(m.createTime));
            o.addProperty("payTime", time(m.createTime));
            o.addProperty("payTypeStr", m.payTypeStr);
            logs.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("paylogs", logs);
        return ok(data);
    }

    /** Makes an unpaid top-up order and the request the payment app needs (Alipay: an order string; WeChat: its pay fields). */
    private JsonObject charge(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        BigDecimal money = amount(r.param("money"));
        if (money == null) return fail("充值金额不正确");
        String payment = r.param("payment");
        if (!payment.equals("alipay") && !payment.equals("weixin")) return fail("不支持的支付方式");
        Charge c = new Charge();
        c.id = s.newId();
        c.sn = "CZ" + c.createTime + c.id;
        c.userId = u.id;
        c.payment = payment;
        c.money = money.setScale(2);
        charges.add(c);
        JsonObject pay = new JsonObject();
        if (payment.equals("alipay")) {
            pay.addProperty("packages", "out_trade_no=" + c.sn + "&subject=余额充值&total_amount=" + c.money.toPlainString());
        } else {
            pay.addProperty("appid", "wxstandin");
            pay.addProperty("partnerid", "1000000001");
            pay.addProperty("prepayid", "wx" + c.sn);
            pay.addProperty("noncestr", s.newToken());
            pay.addProperty("timestamp", String.valueOf(c.createTime));
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("packages", "Sign=WXPay");
            pay.addProperty("sign", s.newToken().toUpperCase());
        }
        JsonObject order = new JsonObject();
        order.addProperty("createTime", c.createTime);
        order.addProperty("id", c.id);
        order.addProperty("sn", c.sn);
        order.addProperty("money", c.money.toPlainString());
        order.addProperty("paymentType", payment);
        order.add("payRequest", pay);
        JsonObject data = new JsonObject();
        data.add("data", order);
        return ok(data, "订单已创建");
    }

    /** Takes the amount from the balance to the bound card, once per SMS code sent to the card's mobile. */
    private JsonObject withdraw(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        Map<String, String> card = cards.get(u.id);
        if (card == null) return fail("请先绑定银行卡");
        BigDecimal money = amount(r.param("money"));
        if (money == null) return fail("提现金额不正确");
        if (!r.param("mobile").equals(card.get("mobile"))) return fail("手机号与银行预留手机号不一致");
        if (money.compareTo(u.balance) > 0) return fail("余额不足");
        if (!s.useSmsCode(card.get("mobile"), r.param("verifyCode"))) return fail("短信验证码错误");
        s.changeBalance(u, money.negate(), "提现");
        return ok(null, "提现成功");
    }

    private JsonObject bank(String id) {
        for (JsonElement b : s.seedList("banks")) {
            if (b.getAsJsonObject().get("id").getAsString().equals(id)) return b.getAsJsonObject();
        }
        return null;
    }

    private JsonObject bankInfo(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        Map<String, String> card = cards.get(u.id);
        if (card == null) return ok("", "您尚未绑定银行卡");
        String no = card.get("bankNo");
        JsonObject bank = bank(card.get("bankType"));
        JsonObject data = new JsonObject();
        data.addProperty("id", card.get("id"));
        data.addProperty("bankNo", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4));
        JsonObject b = new JsonObject();
        b.add("name", bank.get("name"));
        b.add("icon", bank.get("icon"));
        data.add("bank", b);
        data.addProperty("mobile", card.get("mobile"));
        data.addProperty("name", card.get("name"));
        return ok(data, "获取成功");
    }

    /** Binds the card (replacing an earlier one) once the SMS code sent to its reserved mobile is right. */
    private JsonObject bankUpdate(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (bank(r.param("bankType")) == null) return fail("请选择银行");
        String no = r.param("bankNo");
        if (!luhn(no)) return fail("银行卡号不正确");
        if (r.param("name").trim().isEmpty()) return fail("请输入户主姓名");
        String mobile = r.param("mobile");
        if (!AccountApi.isMobile(mobile)) return fail("手机号码格式不正确");
        if (!s.useSmsCode(mobile, r.param("verifyCode"))) return fail("短信验证码错误");
        Map<String, String> card = new HashMap<>();
        card.put("id", s.newId());
        card.put("bankNo", no);
        card.put("bankType", r.param("bankType"));
        card.put("mobile", mobile);
        card.put("name", r.param("name").trim());
        cards.put(u.id, card);
        return ok(null, "绑定成功");
    }

    private static boolean luhn(String no) {
        if (!no.matches("\\d{15,19}")) return false;
        int sum = 0;
        for (int i = no.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = no.charAt(i) - '0';
            sum += n % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private JsonObject bankDelete(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        Map<String, String> card = cards.get(u.id);
        if (card == null || !card.get("id").equals(r.param("id"))) return fail("银行卡不存在");
        cards.remove(u.id);
        return ok(null, "删除成功");
    }

    /** Provinces for pid "", else the regions under pid. */
    private JsonObject regions(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seedList("regions")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("pid").getAsString().equals(r.param("pid"))) {
                JsonObject o = new JsonObject();
                o.add("id", g.get("id"));
                o.add("name", g.get("name"));
                out.add(o);
            }
        }
        return ok(out);
    }

    private JsonObject integral(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonArray list = new JsonArray();
        for (PointsRecord p : points.getOrDefault(u.id, new ArrayList<>())) {
            JsonObject o = new JsonObject();
            o.addProperty("desc", p.desc);
            o.addProperty("money", p.money);
            o.addProperty("createDay", String.valueOf(p.createDay));
            o.addProperty("integral", (p.integral > 0 ? "+" : "") + p.integral);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("integral", String.valueOf(u.integral));
        data.add("list", list);
        return ok(data);
    }
}
