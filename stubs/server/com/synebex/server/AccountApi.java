// Stand-in backend for the app's outside HTTP API: accounts (SMS code, register, log in); not a real server.
package com.synebex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/** user.mobileverify, user.reg, user.login (RegistActy, ProcessGetSmsValidate, LoginActy and LonginUtil). */
public class AccountApi {
    private final StubServer s;
    /**
     * Fields of the user object that login sends beyond the user's own (LonginUtil.parserData reads them).
     * An area that owns one puts its own function here, e.g. userFields.put("countBank", u -> ...).
     */
    public final Map<String, Function<User, Object>> userFields = new LinkedHashMap<>();

    public AccountApi(StubServer s) {
        this.s = s;
        userFields.put("countOrder", u -> 0);
        userFields.put("countBank", u -> 0);
        userFields.put("propertyUser", u -> u.propertyUser == null ? "0" : u.propertyUser);
        userFields.put("address", u -> new JsonArray());
        s.route("/buyer/v2/user.mobileverify", this::mobileVerify);
        s.route("/buyer/v2/user.reg", this::register);
        s.route("/buyer/v2/user.login", this::login);
    }

    /** The user as login's "data" (UserModel: id, name, balance, avatar, sex, mobile, countOrder, countBank, ...). */
    public JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("mobile", u.mobile);
        o.addProperty("balance", u.balance.toPlainString());
        o.addProperty("avatar", u.avatar);
        o.addProperty("sex", u.sex);
        o.addProperty("integral", u.integral);
        o.addProperty("districtId", u.districtId);
        for (Map.Entry<String, Function<User, Object>> f : userFields.entrySet()) {
            o.add(f.getKey(), StubServer.GSON.toJsonTree(f.getValue().apply(u)));
        }
        return o;
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private JsonObject mobileVerify(StubServer.Req r) {
        String mobile = r.param("mobile");
        if (!isMobile(mobile)) return fail("手机号码格式不正确");
        s.sendSmsCode(mobile);
        return ok(null, "短信验证码已发送");
    }

    private JsonObject register(StubServer.Req r) {
        String mobile = r.param("mobile"), pwd = r.param("pwd");
        if (!isMobile(mobile)) return fail("手机号码格式不正确");
        if (s.userByMobile(mobile) != null) return fail("该手机号已注册");
        if (pwd.length() < 6 || pwd.length() > 20) return fail("密码长度应为6~20位");
        if (!pwd.equals(r.param("pwds"))) return fail("两次输入的密码不一致");
        if (!s.useSmsCode(mobile, r.param("verifyCode"))) return fail("短信验证码错误");
        User u = s.addUser(mobile, pwd);
        JsonObject data = new JsonObject();
        data.addProperty("id", u.id);
        return ok(data, "注册成功");
    }

    private JsonObject login(StubServer.Req r) {
        User u = s.userByMobile(r.param("mobile"));
        if (u == null || !u.pwd.equals(r.param("pwd"))) return fail("手机号或密码错误");
        u.token = s.newToken();
        JsonObject reply = ok(userJson(u), "登录成功");
        reply.addProperty("token", u.token);
        return reply;
    }
}
