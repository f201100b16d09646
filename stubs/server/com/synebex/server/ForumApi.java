// Stand-in backend for the app's outside HTTP API: board post detail, comments, likes, favourites, sign-ups, publishing and uploads; not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/**
 * The boards' own calls (ComDetailAct, DetailBottomView, LiuYuanAct, BaoMingAct, LifeCircleYueComerAct,
 * ShareAct, the publish screens, SearchAct, my publications/activities/favourites). Posts live in
 * {@link BoardApi}. Calls made through HttpUtils carry token+userId; the "my ..." lists (NetWorkUtils) carry
 * userId alone, so those are keyed by it.
 */
public class ForumApi {
    /** One favourite: collect type (5 邻里圈, 3 邻里购, 4 邻里帮) and the post, with its name and picture as saved. */
    public static class Favourite {
        public String type, postId, name, logo;
        public int plateId;
        public long createTime = StubServer.now();
    }

    private final StubServer s;
    private final BoardApi board;
    /** user id → favourites, oldest first. */
    public final Map<String, List<Favourite>> favourites = new LinkedHashMap<>();
    /** post id → (user id → contact mobile given at sign-up). */
    private final Map<String, Map<String, String>> joinMobiles = new LinkedHashMap<>();
    /** Uploaded files (Config.upload pictures, House.uploadMedia media) by the url handed back; StubServer answers the pictures' urls with them. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();

    public ForumApi(StubServer s) {
        this.s = s;
        this.board = s.area(BoardApi.class);
        s.route("/buyer/v2/forumposts.edit", this::detail);
        s.route("/buyer/v2/forumposts.comment", this::comments);
        s.route("/buyer/v2/forumposts.reply", this::reply);
        s.route("/buyer/v2/forumposts.praise", this::praise);
        s.route("/buyer/v2/collect.create", this::collect);
        s.route("/buyer/V2/collect.delete?", this::uncollect);
        s.route("/buyer/V2/collect.lists?", this::favouriteList);
        s.route("/buyer/v2/collect.lists", this::favouriteList);
        s.route("/Buyer/V2/forumposts.joinAdd", this::join);
        s.route("/buyer/v2/forumposts.joinCancel", this::cancelJoin);
        s.route("/buyer/v2/forumposts.joinlists?", this::members);
        s.route("/buyer/v2/forumposts.myjoinlists", this::myJoined);
        s.route("/buyer/v2/forumposts.share", this::share);
        s.route("/buyer/v2/forumposts.save", this::save);
        s.route("/buyer/v2/forumposts.search", this::search);
        s.route("/buyer/v2/forumposts.delete?", this::delete);
        s.route("/buyer/v2/Config.upload", this::upload);
        s.route("/buyer/v2/House.uploadMedia", this::uploadMedia);
    }

    /** ComMethods.getCollectType: the favourite type of a board. */
    static String collectType(int plateId) {
        return plateId == 2 ? "5" : plateId == 4 ? "3" : plateId == 5 ? "4" : "0";
    }

    private static String timeStr(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** The caller by token, or for the calls that send userId alone, by that. */
    private User byUserId(StubServer.Req r) {
        User u = s.user(r);
        return u != null ? u : s.userById(r.param("userId"));
    }

    private JsonObject userJson(String id) {
        User u = s.userById(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", u == null ? "" : u.name);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        o.addProperty("mobile", u == null ? "" : u.mobile);
        return o;
    }

    private int joined(BoardApi.Post p) {
        int n = 0;
        for (int c : p.joiners.values()) n += c;
        return n;
    }

    private Favourite favourite(String userId, String type, String postId) {
        for (Favourite f : favourites.getOrDefault(userId, new ArrayList<>())) {
            if (f.type.equals(type) && f.postId.equals(postId)) return f;
        }
        return null;
    }

    /** forumposts.edit: one post as the list shows it, plus whether the caller keeps it as a favourite; a view counts. */
    private JsonObject detail(StubServer.Req r) {
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null) return fail("帖子不存在或已删除");
        p.browseNum++;
        User me = s.user(r);
        JsonObject o = board.row(p, me);
        o.addProperty("isCollect", me != null && favourite(me.id, collectType(p.plateId), p.id) != null ? "1" : "0");
        return ok(o);
    }

    private JsonObject comment(String postId, String commentId) {
        BoardApi.Post p = board.post(postId);
        if (p == null) return null;
        for (JsonObject c : p.comments) {
            if (c.get("id").getAsString().equals(commentId)) return c;
        }
        return null;
    }

    /** forumposts.comment: the post's comments, oldest first, with their replies. */
    private JsonObject comments(StubServer.Req r) {
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null) return fail("帖子不存在或已删除");
        int page = r.intParam("page", 1), size = r.intParam("pageSize", 10);
        JsonArray rows = new JsonArray();
        for (JsonObject c : StubServer.slice(p.comments, page, size)) {
            JsonObject row = c.deepCopy();
            JsonElement uid = row.remove("userId");
            row.add("user", userJson(uid == null ? "" : uid.getAsString()));
            rows.add(row);
        }
        JsonObject reply = ok(rows);
        reply.addProperty("page", Math.max(page, 1));
        reply.addProperty("totalPages", Math.max(1, (p.comments.size() + size - 1) / size));
        return reply;
    }

    /** forumposts.reply: id is a post (a new comment) or a comment (a reply under it); the post's author is told. */
    private JsonObject reply(StubServer.Req r) {
        User me = s.user(r);
        if (me == null) return fail("请先登录");
        String content = r.param("content");
        if (StubServer.urlDecode(content).trim().isEmpty()) return fail("请输入留言内容");
        String id = r.param("id");
        BoardApi.Post p = board.post(id);
        JsonObject target = null;
        if (p == null) {
            for (BoardApi.Post q : board.posts) {
                target = comment(q.id, id);
                if (target != null) {
                    p = q;
                    break;
                }
            }
            if (target == null) return fail("帖子或评论不存在");
        }
        if (target == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("content", content);
            c.addProperty("replyContent", "");
            c.addProperty("createTimeStr", timeStr(StubServer.now()));
            c.addProperty("goodNum", 0);
            c.addProperty("userId", me.id);
            c.add("reply", new JsonArray());
            p.comments.add(c);
        } else {
            JsonObject rp = new JsonObject();
            rp.addProperty("content", content);
            rp.addProperty("userId", me.id);
            target.getAsJsonArray("reply").add(rp);
            target.addProperty("replyContent", content);
        }
        if (!p.userId.equals(me.id)) {
            StubServer.Message m = s.addMessage(p.userId, StubServer.SYSTEM, me.name + (target == null ? "评论了您的帖子" : "回复了评论"),
                    StubServer.urlDecode(content));
            m.name = me.name;
            m.postsId = p.id;
            m.plateId = p.plateId;
        }
        return ok(new JsonObject(), "留言成功");
    }

    /** forumposts.praise: toggles the caller's like; one like per user. */
    private JsonObject praise(StubServer.Req r) {
        User me = s.user(r);
        if (me == null) return fail("请先登录");
        BoardApi.Post p = board.post(r.param("postsId"));
        if (p == null) return fail("帖子不存在或已删除");
        boolean liked = p.likers.remove(me.id) ? false : p.likers.add(me.id);
        JsonObject d = new JsonObject();
        d.addProperty("status", liked ? "1" : "0");
        d.addProperty("goodNum", p.likers.size());
        return ok(d, liked ? "点赞成功" : "取消点赞成功");
    }

    /** collect.create: type must be the favourite type of the post's board. */
    private JsonObject collect(StubServer.Req r) {
        User me = s.user(r);
        if (me == null) return fail("请先登录");
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null) return fail("帖子不存在或已删除");
        String type = r.param("type");
        if (!type.equals(collectType(p.plateId))) return fail("收藏类型错误");
        if (favourite(me.id, type, p.id) == null) {
            Favourite f = new Favourite();
            f.type = type;
            f.postId = p.id;
            f.name = p.title;
            f.logo = p.images.split(",")[0];
            f.plateId = p.plateId;
            favourites.computeIfAbsent(me.id, k -> new ArrayList<>()).add(f);
        }
        return ok(new JsonObject(), "收藏成功");
    }

    /** collect.delete: the favourite of this type and post. */
    private JsonObject uncollect(StubServer.Req r) {
        User me = byUserId(r);
        if (me == null) return fail("请先登录");
        Favourite f = favourite(me.id, r.param("type"), r.param("id"));
        if (f == null) return fail("收藏不存在");
        favourites.get(me.id).remove(f);
        return ok(new JsonObject(), "取消收藏成功");
    }

    /** collect.lists: the user's favourites of one type, newest first; isFail 0 once the post is gone. */
    private JsonObject favouriteList(StubServer.Req r) {
        User me = byUserId(r);
        if (me == null) return fail("请先登录");
        List<Favourite> mine = new ArrayList<>();
        for (Favourite f : favourites.getOrDefault(me.id, new ArrayList<>())) {
            if (f.type.equals(r.param("type"))) mine.add(0, f);
        }
        JsonArray rows = new JsonArray();
        for (Favourite f : StubServer.slice(mine, r.intParam("page", 0), r.intParam("pageSize", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", f.postId);
            o.addProperty("name", f.name);
            o.addProperty("logo", f.logo);
            o.addProperty("price", "");
            o.addProperty("createTimeStr", timeStr(f.createTime));
            o.addProperty("plateId", f.plateId);
            o.addProperty("isFail", board.post(f.postId) == null ? 0 : 1);
            rows.add(o);
        }
        return ok(rows);
    }

    /** A plate-3 field of the post as a number (seconds or people), 0 when absent. */
    private static long num(BoardApi.Post p, String key) {
        try {
            return Long.parseLong(p.extra.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject joinRefused(String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("code", "30923");
        d.addProperty("msg", msg);
        return ok(d, msg);
    }

    /** forumposts.joinAdd: signs the caller up with a number of people, until the deadline and while places remain. */
    private JsonObject join(StubServer.Req r) {
        User me = s.user(r);
        if (me == null) return fail("请先登录");
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null || p.plateId != 3) return fail("活动不存在或已取消");
        int count = r.intParam("joinUserCount", 0);
        if (count < 1) return fail("报名人数有误");
        if (p.joiners.containsKey(me.id)) return joinRefused("您已报名该活动");
        if (StubServer.now() >= num(p, "joinDeadline")) return joinRefused("报名已截止");
        long total = num(p, "totalPeople");
        if (total > 0 && joined(p) + count > total) return joinRefused("报名人数已满，剩余名额" + (total - joined(p)) + "人");
        p.joiners.put(me.id, count);
        joinMobiles.computeIfAbsent(p.id, k -> new LinkedHashMap<>()).put(me.id, r.param("mobile"));
        if (total > 0 && joined(p) >= total) p.joinStatus = "1";
        JsonObject d = new JsonObject();
        d.addProperty("code", "0");
        d.addProperty("msg", "报名成功");
        d.addProperty("joinUserCount", joined(p));
        return ok(d, "报名成功");
    }

    /** forumposts.joinCancel: withdraws the caller's sign-up (a reason is required). */
    private JsonObject cancelJoin(StubServer.Req r) {
        User me = byUserId(r);
        if (me == null) return fail("请先登录");
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null) return fail("活动不存在或已取消");
        if (r.param("cancelReason").trim().isEmpty()) return fail("请说明取消原因");
        if (p.joiners.remove(me.id) == null) return fail("您未报名该活动");
        joinMobiles.getOrDefault(p.id, new LinkedHashMap<>()).remove(me.id);
        if ("1".equals(p.joinStatus)) p.joinStatus = "0";
        JsonObject d = new JsonObject();
        d.addProperty("joinUserCount", joined(p));
        return ok(d, "取消报名成功");
    }

    /** forumposts.joinlists: the organiser (isCaptain 1) and everyone signed up, with the contact mobile they gave. */
    private JsonObject members(StubServer.Req r) {
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null) return fail("活动不存在或已取消");
        List<JsonObject> all = new ArrayList<>();
        JsonObject captain = new JsonObject();
        captain.addProperty("isCaptain", 1);
        captain.addProperty("joinUserCount", 0);
        captain.add("user", userJson(p.userId));
        all.add(captain);
        Map<String, String> mobiles = joinMobiles.getOrDefault(p.id, new LinkedHashMap<>());
        for (Map.Entry<String, Integer> e : p.joiners.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("isCaptain", 0);
            o.addProperty("joinUserCount", e.getValue());
            JsonObject u = userJson(e.getKey());
            if (mobiles.containsKey(e.getKey())) u.addProperty("mobile", mobiles.get(e.getKey()));
            o.add("user", u);
            all.add(o);
        }
        int page = r.intParam("page", 1), size = r.intParam("pageSize", 20);
        JsonArray rows = new JsonArray();
        for (JsonObject o : StubServer.slice(all, page, size)) rows.add(o);
        JsonObject reply = ok(rows);
        reply.addProperty("page", Math.max(page, 1));
        reply.addProperty("totalPages", Math.max(1, (all.size() + size - 1) / size));
        return reply;
    }

    /** forumposts.myjoinlists: the activities the user signed up for; id and activityId are the post. */
    private JsonObject myJoined(StubServer.Req r) {
        User me = byUserId(r);
        if (me == null) return fail("请先登录");
        List<BoardApi.Post> mine = new ArrayList<>();
        for (BoardApi.Post p : board.newestFirst()) {
            if (p.joiners.containsKey(me.id)) mine.add(p);
        }
        JsonArray rows = new JsonArray();
        for (BoardApi.Post p : StubServer.slice(mine, r.intParam("page", 0), r.intParam("pageSize", 20))) {
            JsonObject o = board.row(p, me);
            o.addProperty("activityId", p.id);
            rows.add(o);
        }
        return ok(rows);
    }

    /** forumposts.share: the post's web page. */
    private JsonObject share(StubServer.Req r) {
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null) return fail("帖子不存在或已删除");
        JsonObject d = new JsonObject();
        d.addProperty("url", "http://wap.neighborhood.example/forum/detail?id=" + p.id + "&plateId=" + p.plateId);
        return ok(d);
    }

    /** forumposts.save: a new post of the caller on a board (2, 3, 4, 5, or 8 for plate 5's second kind), in the caller's district. */
    private JsonObject save(StubServer.Req r) {
        User me = s.user(r);
        if (me == null) return fail("请先登录");
        int plate = r.intParam("plateId", 0);
        if (plate != 2 && plate != 3 && plate != 4 && plate != 5 && plate != 8) return fail("板块不存在");
        if (StubServer.urlDecode(r.param("title")).trim().isEmpty()) return fail("请输入标题");
        Map<String, String> extra = new LinkedHashMap<>();
        if (plate == 3) {
            for (String k : new String[]{"totalPeople", "joinStarts", "joinEndTime", "joinDeadline", "activityAddress", "foinFee", "mobile", "mapPoint"}) {
                extra.put(k, r.param(k));
            }
            long start = Long.parseLong("0" + extra.get("joinStarts").replaceAll("\\D", ""));
            long end = Long.parseLong("0" + extra.get("joinEndTime").replaceAll("\\D", ""));
            long deadline = Long.parseLong("0" + extra.get("joinDeadline").replaceAll("\\D", ""));
            if (start <= 0 || end <= start || deadline >= start) return fail("活动时间有误");
        }
        BoardApi.Post p = board.addPost(me, plate, me.districtId);
        p.title = r.param("title");
        p.content = r.param("content");
        p.images = r.param("images");
        p.voice = r.param("voice");
        if (plate == 4 || plate == 5 || plate == 8) p.price = r.param("foinFee");
        p.extra.putAll(extra);
        JsonObject d = new JsonObject();
        d.addProperty("id", p.id);
        return ok(d, "发帖成功");
    }

    /** forumposts.search: posts of the board whose title or text holds the keywords. */
    private JsonObject search(StubServer.Req r) {
        String plate = r.param("plateId"), district = r.param("districtId"), keywords = r.param("keywords").trim();
        User me = s.user(r);
        JsonArray rows = new JsonArray();
        for (BoardApi.Post p : board.newestFirst()) {
            if (!plate.isEmpty() && !plate.equals(String.valueOf(p.plateId))) continue;
            if (!district.isEmpty() && !district.equals(p.districtId)) continue;
            if (!StubServer.urlDecode(p.title).contains(keywords) && !StubServer.urlDecode(p.content).contains(keywords)) continue;
            rows.add(board.row(p, me));
        }
        return ok(rows);
    }

    /** forumposts.delete: the owner removes a post, or cancels an activity (plateId 3, with a reason). */
    private JsonObject delete(StubServer.Req r) {
        User me = byUserId(r);
        if (me == null) return fail("请先登录");
        BoardApi.Post p = board.post(r.param("id"));
        if (p == null) return fail("帖子不存在或已删除");
        if (!p.userId.equals(me.id)) return fail("只能删除自己发布的内容");
        if (r.param("plateId").equals("3") && r.param("cancelReason").trim().isEmpty()) return fail("请说明取消原因");
        board.posts.remove(p);
        if (p.plateId == 3) {
            for (String joiner : p.joiners.keySet()) {
                s.addMessage(joiner, StubServer.SYSTEM, "活动已取消", StubServer.urlDecode(p.title) + "：" + r.param("cancelReason"));
            }
        }
        return ok(new JsonObject(), p.plateId == 3 ? "活动已取消" : "删除成功");
    }

    /** Config.upload: file = "data:image/...;base64,..." from a logged-in user; the picture is kept and its url returned in data.data. */
    private JsonObject upload(StubServer.Req r) {
        if (s.user(r) == null) return fail("请先登录");
        String file = r.param("file");
        int comma = file.indexOf(',');
        byte[] bytes;
        try {
            bytes = comma < 0 ? new byte[0] : Base64.getMimeDecoder().decode(file.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (!file.startsWith("data:image/") || bytes.length == 0) return fail("图片格式错误");
        String url = "http://api.homelife.example/img/upload/" + s.newId() + ".png";
        uploads.put(url, bytes);
        JsonObject d = new JsonObject();
        d.addProperty("data", url);
        return ok(d, "上传成功");
    }

    /** House.uploadMedia: a multipart file "mediaFile"; its url is the data. */
    private JsonObject uploadMedia(StubServer.Req r) {
        byte[] media = r.files.get("mediaFile");
        if (media == null || media.length == 0) return fail("文件不能为空");
        String url = "http://api.homelife.example/media/" + s.newId() + ".mp3";
        uploads.put(url, media);
        return ok(url, "上传成功");
    }
}
