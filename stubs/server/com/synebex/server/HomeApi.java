// Stand-in backend for the app's outside HTTP API: home page data and message lists; not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/**
 * config.index (NewHomeFragment, HomeFragment, NoticeActivity), forummessage.msgLists and
 * msg.getdata (GuideActivity, MsgSystemFragment, MsgOrderFragment). The message lists are asked
 * with userId alone (no token), so they are keyed by it.
 */
public class HomeApi {
    private final StubServer s;

    public HomeApi(StubServer s) {
        this.s = s;
        s.route("/buyer/v2/config.index", this::index);
        s.route("/buyer/v2/forummessage.msgLists", this::systemMessages);
        s.route("/buyer/v2/msg.getdata", this::orderMessages);
    }

    /** The estate's start data for the district asked (districtId). */
    private JsonObject index(StubServer.Req r) {
        JsonObject district = s.district(r.param("districtId"));
        if (district == null) return fail("小区不存在");
        String id = district.get("id").getAsString();
        int verified = 0;
        for (User u : s.users.values()) {
            if (u.propertyUser != null && id.equals(u.districtId)) verified++;
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", district.get("name").getAsString());
        info.addProperty("address", district.get("address").getAsString());
        info.addProperty("totalCount", verified);
        BoardApi board = s.area(BoardApi.class);
        User caller = s.user(r);
        JsonArray posts = new JsonArray();
        for (BoardApi.Post p : board.newestFirst()) {
            if (p.districtId.equals(id) && posts.size() < 10) {
                JsonObject row = board.row(p, caller);
                row.addProperty("pid", p.plateId);
                posts.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("districtInfo", info);
        data.add("chatTopics", s.seedList("chatTopics"));
        data.add("notices", district.getAsJsonArray("notices"));
        data.add("topBanners", s.seedList("topBanners"));
        data.add("bottomBanners", s.seedList("bottomBanners"));
        data.add("forumPosts", posts);
        return ok(data);
    }

    /** Unread system messages (a reply to one's post etc.), newest first; page/pageSize optional. */
    private JsonObject systemMessages(StubServer.Req r) {
        JsonArray rows = new JsonArray();
        List<StubServer.Message> all = s.messages(r.param("userId"), StubServer.SYSTEM);
        all.removeIf(m -> m.read);
        for (StubServer.Message m : StubServer.slice(all, r.intParam("page", 0), r.intParam("pageSize", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("title", m.title);
            o.addProperty("content", m.content);
            o.addProperty("name", m.name);
            o.addProperty("sendTime", m.sendTime);
            o.addProperty("postsId", m.postsId);
            o.addProperty("plateId", m.plateId);
            rows.add(o);
        }
        return ok(rows);
    }

    /** Order messages, read or not, newest first; page/pageSize optional. */
    private JsonObject orderMessages(StubServer.Req r) {
        JsonArray rows = new JsonArray();
        List<StubServer.Message> all = s.messages(r.param("userId"), StubServer.ORDER);
        for (StubServer.Message m : StubServer.slice(all, r.intParam("page", 0), r.intParam("pageSize", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("title", m.title);
            o.addProperty("content", m.content);
            o.addProperty("send_time", m.sendTime);
            o.addProperty("is_read", m.read ? 1 : 0);
            o.addProperty("args", m.args);
            o.addProperty("type", m.type);
            rows.add(o);
        }
        return ok(rows);
    }
}
