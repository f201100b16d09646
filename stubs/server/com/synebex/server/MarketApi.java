// Stand-in backend for the app's outside HTTP API: house market and shop applications; not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * House.infoList, House.info, House.sercheWords, House.searchCondtion (house market screens, houses.json as the start)
 * and seller.reg (MyOpenShopActy, whose pictures go up through ForumApi's Config.upload).
 */
public class MarketApi {
    private final StubServer s;
    private final JsonObject data = load();
    /** The houses, houseType "1" rent / "2" sale. */
    public final List<JsonObject> houses = new ArrayList<>();
    /** Shop applications (seller.reg), one per user, by user id. */
    public final Map<String, JsonObject> shopApplications = new LinkedHashMap<>();

    public MarketApi(StubServer s) {
        this.s = s;
        for (JsonElement e : data.getAsJsonArray("houses")) houses.add(e.getAsJsonObject());
        s.route("/buyer/v2/House.infoList", this::infoList);
        s.route("/buyer/v2/House.info", this::info);
        s.route("/buyer/v2/House.sercheWords", this::searchWords);
        s.route("/buyer/v2/House.searchCondtion", this::searchCondition);
        s.route("/buyer/v2/seller.reg", this::sellerReg);
    }

    private static JsonObject load() {
        try (InputStreamReader in = new InputStreamReader(MarketApi.class.getResourceAsStream("/houses.json"), UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("houses.json is not on the classpath", e);
        }
    }

    private static boolean isType(String houseType) {
        return houseType.equals("1") || houseType.equals("2");
    }

    /** Houses of one type, newest first, as data.list; page/pageSize optional; keyWord keeps those whose title or court holds it. */
    private JsonObject infoList(StubServer.Req r) {
        String type = r.param("houseType");
        if (!isType(type)) return fail("房源类型不正确");
        String word = r.param("keyWord");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : houses) {
            if (!h.get("houseType").getAsString().equals(type)) continue;
            if ((h.get("title").getAsString() + (h.has("court") ? h.get("court").getAsString() : "")).contains(word)) found.add(h);
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject h : StubServer.slice(found, r.intParam("page", 0), r.intParam("pageSize", 20))) list.add(h);
        JsonObject out = new JsonObject();
        out.add("list", list);
        return ok(out);
    }

    /** One house by id; each view counts in lookCount. */
    private JsonObject info(StubServer.Req r) {
        for (JsonObject h : houses) {
            if (h.get("id").getAsString().equals(r.param("id"))) {
                h.addProperty("lookCount", String.valueOf(h.get("lookCount").getAsInt() + 1));
                return ok(h);
            }
        }
        return fail("房源不存在");
    }

    /**
     * Hot words: the courts with the most houses on offer. Search words are not recorded, so there is no search history
     * to give.
     */
    private JsonObject searchWords(StubServer.Req r) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject h : houses) {
            if (h.has("court")) count.merge(h.get("court").getAsString(), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> courts = new ArrayList<>(count.entrySet());
        courts.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray hot = new JsonArray();
        for (Map.Entry<String, Integer> c : courts) {
            JsonObject w = new JsonObject();
            w.addProperty("keyWord", c.getKey());
            hot.add(w);
        }
        JsonObject out = new JsonObject();
        out.add("historyWords", new JsonArray());
        out.add("hotWords", hot);
        return ok(out);
    }

    /** The options of the search bar: the estate's districts, rent modes, rent prices (rentals only), room counts. */
    private JsonObject searchCondition(StubServer.Req r) {
        String type = r.param("houseType");
        if (!isType(type)) return fail("房源类型不正确");
        JsonArray districts = new JsonArray();
        for (JsonElement d : s.seedList("districts")) {
            JsonObject o = new JsonObject();
            o.addProperty("name", d.getAsJsonObject().get("name").getAsString());
            o.addProperty("value", d.getAsJsonObject().get("id").getAsString());
            districts.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("districtInfo", districts);
        out.add("modeType", data.get("modeType"));
        if (type.equals("1")) out.add("rentPriceList", data.get("rentPriceList"));
        out.add("roomType", data.get("roomType"));
        return ok(out);
    }

    /** A logged-in user's application to open a shop; the shop name is required, one application a user. */
    private JsonObject sellerReg(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (r.param("name").trim().isEmpty()) return fail("请输入店铺名称");
        if (shopApplications.containsKey(u.id)) return fail("您已提交过开店申请，请等待审核");
        JsonObject a = new JsonObject();
        for (String f : new String[]{"logo", "name", "mobile", "cateIds", "mapPointStr", "address", "contacts", "idcardSn",
                "idcardNegativeImg", "idcardPositiveImg", "businessLicenceImg", "introduction"}) {
            a.addProperty(f, r.param(f));
        }
        a.addProperty("id", s.newId());
        a.addProperty("userId", u.id);
        a.addProperty("status", "0");
        a.addProperty("createTime", StubServer.now());
        shopApplications.put(u.id, a);
        return ok(a, "开店申请已提交，请等待审核");
    }
}
