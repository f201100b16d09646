// Stand-in backend for the app's outside HTTP API: neighbourhood boards (posts store with the seed's neighbours' posts, lists, board banners); not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.synebex.server.StubServer.ok;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * forumposts.lists and forumposts.forumADV. Plates: 2 邻里圈, 3 邻里约 (activities), 4 邻里购, 5 邻里帮;
 * the home feed asks plate 6 (HttpConfig.plateId), which means every plate.
 * Posts are made through the app (ForumApi's forumposts.save fills {@link #addPost}); the seed's neighbours'
 * posts ("posts", oldest first) are stored as that call stores the app's.
 */
public class BoardApi {
    /** A post as the app sends it; title, content and activityAddress stay URL-encoded as the app sends them. */
    public static class Post {
        public final String id, userId, districtId;
        public final int plateId;
        public long createTime = StubServer.now();
        public String title = "", content = "", images = "", voice = "";
        /** Null when the post has no price (plates 2 and 3). */
        public String price;
        public int browseNum;
        /** Plate 3: "0" while sign-up is open. */
        public String joinStatus = "0";
        public final Set<String> likers = new LinkedHashSet<>();
        /** Plate 3: user id → number of people signed up. */
        public final Map<String, Integer> joiners = new LinkedHashMap<>();
        public final List<JsonObject> comments = new ArrayList<>();
        /** Other fields as posted; on plate 3 (totalPeople, joinStarts, joinEndTime, joinDeadline, activityAddress, foinFee, ...) they form "content". */
        public final Map<String, String> extra = new LinkedHashMap<>();

        public Post(String id, int plateId, String userId, String districtId) {
            this.id = id;
            this.plateId = plateId;
            this.userId = userId;
            this.districtId = districtId;
        }
    }

    private final StubServer s;
    public final List<Post> posts = new ArrayList<>();

    public BoardApi(StubServer s) {
        this.s = s;
        s.route("/buyer/v2/forumposts.lists", this::lists);
        s.route("/buyer/v2/forumposts.forumADV", this::banners);
        for (JsonElement e : s.seedList("posts")) seedPost(e.getAsJsonObject());
    }

    /**
     * A seed post as forumposts.save keeps what the publish screens send: title, content and activityAddress
     * URL-encoded (ComMethods.getUTF8String), the activity's times in seconds ("days HH:mm" from today in the seed).
     */
    private void seedPost(JsonObject o) {
        User author = s.userById(o.get("userId").getAsString());
        Post p = addPost(author, o.get("plateId").getAsInt(), author.districtId);
        p.createTime = StubServer.now() - o.get("hoursAgo").getAsLong() * 3600;
        p.title = URLEncoder.encode(o.get("title").getAsString(), UTF_8);
        p.content = URLEncoder.encode(o.get("content").getAsString(), UTF_8);
        if (o.has("images")) p.images = o.get("images").getAsString();
        if (o.has("price")) p.price = o.get("price").getAsString();
        if (!o.has("activity")) return;
        for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("activity").entrySet()) {
            String v = f.getValue().getAsString();
            if (f.getKey().startsWith("join")) {
                String[] t = v.split(" ");
                v = String.valueOf(LocalDate.now().plusDays(Long.parseLong(t[0])).atTime(LocalTime.parse(t[1]))
                        .atZone(ZoneId.systemDefault()).toEpochSecond());
            }
            p.extra.put(f.getKey(), f.getKey().equals("activityAddress") ? URLEncoder.encode(v, UTF_8) : v);
        }
    }

    public Post addPost(User author, int plateId, String districtId) {
        Post p = new Post(s.newId(), plateId, author.id, districtId);
        posts.add(p);
        return p;
    }

    public Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    /** Posts newest first. */
    public List<Post> newestFirst() {
        List<Post> out = new ArrayList<>();
        for (Post p : posts) out.add(0, p);
        return out;
    }

    /** A post as the list callers read it (ComFragment, NewHomeFragment, HomeFragment, my publications); caller may be null. */
    public JsonObject row(Post p, User caller) {
        User author = s.userById(p.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("plateId", p.plateId);
        o.addProperty("title", p.title);
        if (p.plateId == 3) {
            JsonObject c = new JsonObject();
            c.addProperty("title", p.title);
            c.addProperty("content", p.content);
            for (Map.Entry<String, String> e : p.extra.entrySet()) c.addProperty(e.getKey(), e.getValue());
            o.addProperty("content", c.toString());
        } else {
            o.addProperty("content", p.content);
        }
        o.addProperty("price", p.price);
        o.addProperty("images", p.images);
        JsonArray imgs = new JsonArray();
        for (String i : p.images.split(",")) {
            if (!i.isEmpty()) imgs.add(i);
        }
        o.add("imagesArr", imgs);
        o.addProperty("voice", p.voice);
        o.addProperty("createTime", p.createTime);
        o.addProperty("createTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.createTime * 1000)));
        o.addProperty("browseNum", p.browseNum);
        o.addProperty("goodNum", p.likers.size());
        o.addProperty("rateNum", p.comments.size());
        o.addProperty("isPraise", caller != null && p.likers.contains(caller.id) ? "1" : "0");
        int joined = 0;
        for (int n : p.joiners.values()) joined += n;
        o.addProperty("isJoin", caller != null && p.joiners.containsKey(caller.id) ? 1 : 0);
        o.addProperty("joinStatus", p.joinStatus);
        o.addProperty("JoinUserCount", joined);
        o.addProperty("joinUserCount", joined);
        JsonObject d = new JsonObject();
        JsonObject district = s.district(p.districtId);
        d.addProperty("id", p.districtId);
        d.addProperty("name", district == null ? "" : district.get("name").getAsString());
        o.add("district", d);
        JsonObject u = new JsonObject();
        u.addProperty("id", p.userId);
        u.addProperty("name", author == null ? "" : author.name);
        u.addProperty("avatar", author == null ? "" : author.avatar);
        u.addProperty("mobile", author == null ? "" : author.mobile);
        o.add("user", u);
        return o;
    }

    /**
     * Filters the callers send: plateId (6 or none = all), districtId, isUser=1 with userId (my
     * publications), keywords (in title or content). Paging: page (none = all), pageSize (10).
     */
    private JsonObject lists(StubServer.Req r) {
        String plate = r.param("plateId"), district = r.param("districtId"), keywords = r.param("keywords");
        boolean mine = r.param("isUser").equals("1");
        List<Post> found = new ArrayList<>();
        for (Post p : newestFirst()) {
            // 邻里帮 (5) lists both asking for help and offering it, which the publish screen saves as plate 8
            boolean helpBoard = plate.equals("5") && p.plateId == 8;
            if (!plate.isEmpty() && !plate.equals("6") && !plate.equals(String.valueOf(p.plateId)) && !helpBoard) continue;
            if (!district.isEmpty() && !district.equals(p.districtId)) continue;
            if (mine && !p.userId.equals(r.param("userId"))) continue;
            if (!keywords.isEmpty() && !StubServer.urlDecode(p.title).contains(keywords)
                    && !StubServer.urlDecode(p.content).contains(keywords)) continue;
            found.add(p);
        }
        int page = r.intParam("page", 0), size = r.intParam("pageSize", 10);
        User caller = s.user(r);
        JsonArray rows = new JsonArray();
        for (Post p : StubServer.slice(found, page, size)) rows.add(row(p, caller));
        JsonObject reply = ok(rows);
        reply.addProperty("page", Math.max(page, 1));
        reply.addProperty("totalPages", page < 1 ? 1 : (found.size() + size - 1) / size);
        return reply;
    }

    private JsonObject banners(StubServer.Req r) {
        JsonElement plate = s.seed.getAsJsonObject("boardBanners").get(r.param("plateId"));
        return ok(plate == null ? new JsonArray() : plate);
    }
}
