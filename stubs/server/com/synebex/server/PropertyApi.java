// Stand-in backend for the app's outside HTTP API: neighbourhoods, owner verification, repairs, property fees, sign-in, message reads and the service guide; not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/**
 * District.getlist (ChoiceNeighbourhood, MyHBSendActy, NameAuthenticationAdmi), District.lists / District.delete
 * (MyNeighbourhood, NameAuthenticationAdmi; the district's verified rooms go too), district.getbuildinglist,
 * district.getroomlist and District.villagesauth (NameAuthentication),
 * Property.repair / Property.createrepair (ComRepairActy), Propertyfee.lists / getbyym / createPropertyPay
 * (TenementPaymentActy, TenementPaySumActy, PaymentActy), user.signin (NewHomeFragment), msg.read and
 * forummessage.readMsg (MsgOrderFragment, MsgSystemFragment) and WorkGuide.lists (BanShiZNActivity).
 * The estate's monthly bills (seed feeBills) are every account's to pay.
 */
public class PropertyApi {
    /** An owner verification: a room of a building of a district, with the owner's name and phone. */
    public static final class Verification {
        public String id, userId, districtId, buildingId, buildingName, roomNum, username, userTel;
    }

    /** A communal repair report. */
    public static final class Repair {
        public String id, userId, districtId, typeId, typeName, content;
        public List<String> images = new ArrayList<>();
        public long createTime = StubServer.now();
    }

    private final StubServer s;
    public final List<Verification> verifications = new ArrayList<>();
    public final List<Repair> repairs = new ArrayList<>();
    /** Per user: district id → {building, room} ("0", "0" until verified); a new account starts with its own district. */
    public final Map<String, LinkedHashMap<String, String[]>> myDistricts = new HashMap<>();
    /** Per user: ids of the bill items paid. */
    public final Map<String, Set<Integer>> paid = new HashMap<>();
    /** Per user: the last day signed in. */
    private final Map<String, LocalDate> signedIn = new HashMap<>();

    public PropertyApi(StubServer s) {
        this.s = s;
        s.route("/buyer/v2/District.getlist", this::districtList);
        s.route("/buyer/v2/District.lists", this::myDistrictList);
        s.route("/buyer/v2/District.delete", this::deleteMyDistrict);
        s.route("/buyer/v2/district.getbuildinglist", this::buildings);
        s.route("/buyer/v2/district.getroomlist", this::rooms);
        s.route("/buyer/v2/District.villagesauth", this::verify);
        s.route("/buyer/v2/Property.repair", this::repairTypes);
        s.route("/buyer/v2/Property.createrepair", this::createRepair);
        s.route("/buyer/v2/Propertyfee.lists", this::feeMonths);
        s.route("/buyer/v2/Propertyfee.getbyym", this::feeItems);
        s.route("/buyer/v2/Propertyfee.createPropertyPay", this::payFees);
        s.route("/buyer/v2/user.signin", this::signIn);
        s.route("/buyer/v2/msg.read", this::readOrderMessage);
        s.route("/buyer/v2/forummessage.readMsg", this::readSystemMessage);
        s.route("/Buyer/V1/WorkGuide.lists", r -> {
            JsonObject data = new JsonObject();
            data.add("list", s.seedList("workGuides"));
            return ok(data);
        });
    }

    private LinkedHashMap<String, String[]> mine(User u) {
        return myDistricts.computeIfAbsent(u.id, k -> {
            LinkedHashMap<String, String[]> m = new LinkedHashMap<>();
            m.put(u.districtId, new String[]{"0", "0"});
            return m;
        });
    }

    /**
     * The estate's districts (ChoiceNeighbourhood, which sends a districtId, and MyHBSendActy, which sends nothing).
     * A logged-in caller asking without a districtId (NameAuthenticationAdmi, "我的小区") gets the districts where it
     * verified a room, houseNum being that building and room.
     */
    private JsonObject districtList(StubServer.Req r) {
        User u = s.user(r);
        JsonArray rows = new JsonArray();
        if (u == null || !r.param("districtId").isEmpty()) {
            for (JsonElement e : s.seedList("districts")) {
                rows.add(districtRow(e.getAsJsonObject(), ""));
            }
            return ok(rows);
        }
        for (Verification v : verifications) {
            if (v.userId.equals(u.id)) rows.add(districtRow(s.district(v.districtId), v.buildingName + v.roomNum));
        }
        return ok(rows);
    }

    private JsonObject districtRow(JsonObject d, String houseNum) {
        JsonObject o = new JsonObject();
        o.add("id", d.get("id"));
        o.add("name", d.get("name"));
        o.add("address", d.get("address"));
        o.add("departTel", s.seed.getAsJsonObject("estate").get("tel"));
        o.addProperty("houseNum", houseNum);
        return o;
    }

    private JsonObject myDistrictList(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, String[]> e : mine(u).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("districtId", e.getKey());
            o.add("districtName", s.district(e.getKey()).get("name"));
            o.addProperty("build", e.getValue()[0]);
            o.addProperty("room", e.getValue()[1]);
            rows.add(o);
        }
        return ok(rows);
    }

    private JsonObject deleteMyDistrict(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (mine(u).remove(r.param("districtId")) == null) return fail("该小区不在您的小区列表中");
        verifications.removeIf(v -> v.userId.equals(u.id) && v.districtId.equals(r.param("districtId")));
        return ok(null, "删除成功");
    }

    private static JsonObject byId(JsonArray a, String id) {
        for (JsonElement e : a) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject buildings(StubServer.Req r) {
        JsonObject d = s.district(r.param("villagesid"));
        if (d == null) return fail("小区不存在");
        JsonArray rows = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("buildings")) {
            JsonObject o = new JsonObject();
            o.add("id", e.getAsJsonObject().get("id"));
            o.add("name", e.getAsJsonObject().get("name"));
            rows.add(o);
        }
        return ok(rows);
    }

    /** The building of that id in any district, else null. */
    private JsonObject building(String id) {
        for (JsonElement d : s.seedList("districts")) {
            JsonObject b = byId(d.getAsJsonObject().getAsJsonArray("buildings"), id);
            if (b != null) return b;
        }
        return null;
    }

    private JsonObject rooms(StubServer.Req r) {
        JsonObject b = building(r.param("buildingid"));
        return b == null ? fail("楼栋不存在") : ok(b.getAsJsonArray("rooms"));
    }

    private JsonObject verify(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonObject d = s.district(r.param("districtId"));
        JsonObject b = d == null ? null : byId(d.getAsJsonArray("buildings"), r.param("buildingId"));
        boolean room = false;
        for (JsonElement e : b == null ? new JsonArray() : b.getAsJsonArray("rooms")) {
            room |= e.getAsJsonObject().get("roomNum").getAsString().equals(r.param("roomId"));
        }
        if (!room) return fail("房屋不存在");
        if (r.param("username").trim().isEmpty()) return fail("请输入业主姓名");
        if (!AccountApi.isMobile(r.param("userTel"))) return fail("手机号码格式不正确");
        for (Verification v : verifications) {
            if (v.userId.equals(u.id) && v.buildingId.equals(r.param("buildingId")) && v.roomNum.equals(r.param("roomId"))) {
                return fail("该房屋已认证");
            }
        }
        Verification v = new Verification();
        v.id = s.newId();
        v.userId = u.id;
        v.districtId = r.param("districtId");
        v.buildingId = r.param("buildingId");
        v.buildingName = b.get("name").getAsString();
        v.roomNum = r.param("roomId");
        v.username = r.param("username").trim();
        v.userTel = r.param("userTel");
        verifications.add(v);
        mine(u).put(v.districtId, new String[]{v.buildingName, v.roomNum});
        JsonObject build = new JsonObject();
        build.add("name", d.get("name"));
        build.addProperty("remark", v.buildingName + v.roomNum);
        u.propertyUser = new JsonObject();
        u.propertyUser.add("build", build);
        u.districtId = v.districtId;
        return ok(null, "认证成功");
    }

    private JsonObject repairTypes(StubServer.Req r) {
        if (s.district(r.param("districtId")) == null) return fail("小区不存在");
        JsonObject data = new JsonObject();
        data.add("repairtypelists", s.seedList("repairTypes"));
        return ok(data);
    }

    private JsonObject createRepair(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (s.district(r.param("districtId")) == null) return fail("小区不存在");
        JsonObject type = byId(s.seedList("repairTypes"), r.param("typeId"));
        if (type == null) return fail("请选择报修类型");
        Repair p = new Repair();
        p.id = s.newId();
        p.userId = u.id;
        p.districtId = r.param("districtId");
        p.typeId = r.param("typeId");
        p.typeName = type.get("name").getAsString();
        p.content = r.param("content");
        for (String img : r.param("images").split(",")) {
            if (!img.isEmpty()) p.images.add(img);
        }
        repairs.add(p);
        return ok(null, "报修已提交");
    }

    private Set<Integer> paidBy(User u) {
        return paid.computeIfAbsent(u.id, k -> new HashSet<>());
    }

    private JsonObject feeMonths(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.seedList("feeBills")) {
            BigDecimal total = BigDecimal.ZERO;
            boolean all = true;
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                total = total.add(i.getAsJsonObject().get("fee").getAsBigDecimal());
                all &= paidBy(u).contains(i.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject o = new JsonObject();
            o.addProperty("month", e.getAsJsonObject().get("month").getAsString().substring(5));
            o.addProperty("total", total.setScale(2).toPlainString());
            o.addProperty("Status", all ? "1" : "0");
            rows.add(o);
        }
        return ok(rows);
    }

    private JsonObject feeItems(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.seedList("feeBills")) {
            String month = e.getAsJsonObject().get("month").getAsString();
            if (!month.equals(r.param("ym"))) continue;
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject payitem = byId(s.seedList("payItems"), item.get("payitemId").getAsString());
                JsonObject roomfee = new JsonObject();
                roomfee.add("id", item.get("payitemId"));
                roomfee.add("fee", item.get("fee"));
                roomfee.add("payitemId", item.get("payitemId"));
                roomfee.addProperty("sellerId", 4);
                roomfee.add("payitem", payitem);
                JsonObject o = new JsonObject();
                o.add("id", item.get("id"));
                o.add("fee", item.get("fee"));
                o.addProperty("status", paidBy(u).contains(item.get("id").getAsInt()) ? 1 : 0);
                o.addProperty("sellerId", 4);
                o.addProperty("createMonth", Integer.parseInt(month.replace("-", "")));
                o.add("roomfee", roomfee);
                rows.add(o);
            }
        }
        return ok(rows);
    }

    /** PaymentActy shows msg for status "200" with another code, so the refusals of a payment take that form. */
    private static JsonObject refuse(String msg) {
        JsonObject o = ok(null, msg);
        o.addProperty("code", "1");
        return o;
    }

    /** Pays the listed bill items (payitem = comma-joined ids) from the balance with the pay password. */
    private JsonObject payFees(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (!"balance".equals(r.param("payment"))) return refuse("不支持的支付方式");
        if (u.payPwd.isEmpty()) return refuse("请先设置支付密码");
        if (!u.payPwd.equals(r.param("password"))) return refuse("支付密码错误");
        Map<Integer, BigDecimal> fees = new LinkedHashMap<>();
        for (JsonElement e : s.seedList("feeBills")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                fees.put(i.getAsJsonObject().get("id").getAsInt(), i.getAsJsonObject().get("fee").getAsBigDecimal());
            }
        }
        List<Integer> ids = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : r.param("payitem").split(",")) {
            Integer n = id.trim().matches("\\d+") ? Integer.valueOf(id.trim()) : null;
            if (n == null || !fees.containsKey(n)) return refuse("缴费项目不存在");
            if (paidBy(u).contains(n)) return refuse("该项目已缴费");
            ids.add(n);
            total = total.add(fees.get(n));
        }
        if (u.balance.compareTo(total) < 0) return refuse("余额不足");
        s.changeBalance(u, total.negate(), "物业缴费");
        paidBy(u).addAll(ids);
        return ok(null, "缴费成功");
    }

    private JsonObject signIn(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        if (today.equals(signedIn.get(u.id))) return fail("今日已签到");
        signedIn.put(u.id, today);
        s.area(WalletApi.class).addPoints(u, 1, "每日签到");
        return ok(null, "签到成功，积分+1");
    }

    private JsonObject readOrderMessage(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        for (StubServer.Message m : s.messages(u.id, StubServer.ORDER)) {
            if (m.id.equals(r.param("id"))) {
                m.read = true;
                return ok(null);
            }
        }
        return fail("消息不存在");
    }

    /** The system messages are read by the post they are about (id = postsId). */
    private JsonObject readSystemMessage(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        boolean found = false;
        for (StubServer.Message m : s.messages(u.id, StubServer.SYSTEM)) {
            if (!m.read && m.postsId.equals(r.param("id"))) {
                m.read = true;
                found = true;
            }
        }
        return found ? ok(null) : fail("消息不存在");
    }
}
