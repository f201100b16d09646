// Stand-in backend for the app's outside HTTP API: live topics and chat-room tokens; not a real server.
package com.synebex.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/**
 * ChatTopic.BannerList and ChatTopic.lists (LInliChatActivity), user.get_rongcloudToken
 * (DoubleChatRoomActivity), and the chat service's own question: which user does a chat token name
 * (the io.rong stand-in asks it when it connects). A user keeps one chat token.
 */
public class ChatApi {
    private final StubServer s;
    /** Chat token of each user, and the user of each chat token. */
    private final Map<String, String> tokenOfUser = new HashMap<>();
    private final Map<String, String> userOfToken = new HashMap<>();

    public ChatApi(StubServer s) {
        this.s = s;
        s.route("/Buyer/V2/ChatTopic.BannerList", r -> ok(s.seedList("chatBanners")));
        s.route("/Buyer/V2/ChatTopic.lists", this::topics);
        s.route("/buyer/v2/user.get_rongcloudToken", this::chatToken);
        s.route("/rongcloud/token.check", this::checkToken);
    }

    /** The live topics (the home page shows the same), status 1 not started, 2 live, 3 ended. */
    private JsonObject topics(StubServer.Req r) {
        JsonObject data = new JsonObject();
        data.add("list", s.seedList("chatTopics"));
        return ok(data);
    }

    /** The logged-in user (userid and login token) gets the chat token, under "send". */
    private JsonObject chatToken(StubServer.Req r) {
        User u = s.userById(r.param("userid"));
        if (u == null || u.token.isEmpty() || !u.token.equals(r.param("token"))) {
            return fail("请先登录");
        }
        String token = tokenOfUser.get(u.id);
        if (token == null) {
            token = s.newToken();
            tokenOfUser.put(u.id, token);
            userOfToken.put(token, u.id);
        }
        JsonObject send = new JsonObject();
        send.addProperty("userId", u.id);
        send.addProperty("token", token);
        JsonObject reply = ok(null);
        reply.add("send", send);
        return reply;
    }

    private JsonObject checkToken(StubServer.Req r) {
        String userId = userOfToken.get(r.param("token"));
        if (userId == null) {
            return fail("token 无效");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        return ok(data);
    }
}
