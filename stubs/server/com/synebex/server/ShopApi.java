// Stand-in backend for the app's outside HTTP API: nearby shops and services; not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.synebex.server.StubServer.ok;

/** config.seller, seller.lists and YellowPage.lists (SocialCircleContainerFragment), from the seed. */
public class ShopApi {
    private final StubServer s;

    public ShopApi(StubServer s) {
        this.s = s;
        s.route("/buyer/v2/config.seller", r -> ok(s.seedList("sellerAdverts")));
        s.route("/buyer/v2/seller.lists", this::sellers);
        s.route("/buyer/v2/YellowPage.lists", this::services);
    }

    private static boolean has(JsonObject o, String field, String word) {
        return o.has(field) && o.get(field).getAsString().contains(word);
    }

    /** Shops; "keyword" matches name, region or address. */
    private JsonObject sellers(StubServer.Req r) {
        String word = r.param("keyword");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.seedList("sellers")) {
            JsonObject o = e.getAsJsonObject();
            if (word.isEmpty() || has(o, "name", word) || has(o, "region", word) || has(o, "address", word)) rows.add(o);
        }
        return ok(rows);
    }

    /** Services, as data.list; the app sends its keyword as both "name" and "serviceTel", either may match. */
    private JsonObject services(StubServer.Req r) {
        String name = r.param("name"), tel = r.param("serviceTel");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.seedList("yellowPages")) {
            JsonObject o = e.getAsJsonObject();
            boolean all = name.isEmpty() && tel.isEmpty();
            if (all || (!name.isEmpty() && has(o, "name", name)) || (!tel.isEmpty() && has(o, "serviceTel", tel))) rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        return ok(data);
    }
}
