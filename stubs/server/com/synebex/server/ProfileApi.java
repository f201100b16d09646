// Stand-in backend for the app's outside HTTP API: the rest of the account (password reset, profile, passwords, feedback, logout); not a real server.
package com.synebex.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.synebex.server.StubServer.fail;
import static com.synebex.server.StubServer.ok;

/**
 * user.repwd (SettingPasswordActy), user.detail (MyMsgActy, LifeCshopPayAct), user.info.update (MyMsgActy, MyUpdatanameActy),
 * user.info.verifymobile (MyUpdataMobActy), user.renewpwd / user.repaypwd (MyUpdLoginMMActy), Feedback.create (MyYijianActy),
 * /logout (SettingActy). The web pages (HttpConfig.help, aboutus, staffdisclaimer) are the core's plain pages.
 */
public class ProfileApi {
    /** One feedback as Feedback.create keeps it. */
    public static final class Feedback {
        public String userId, content, deviceType;
        public long createTime = StubServer.now();
    }

    private final StubServer s;
    public final List<Feedback> feedbacks = new ArrayList<>();

    public ProfileApi(StubServer s) {
        this.s = s;
        s.route("/buyer/v2/user.repwd", this::resetPassword);
        s.route("/buyer/v2/user.detail", this::detail);
        s.route("/buyer/v2/user.userinfo", this::detail);
        s.route("/buyer/v2/user.info.update", this::update);
        s.route("/buyer/v2/user.info.verifymobile", this::verifyMobile);
        s.route("/buyer/v2/user.renewpwd", this::newPassword);
        s.route("/buyer/v2/user.repaypwd", this::payPassword);
        s.route("/buyer/v2/Feedback.create", this::feedback);
        s.route("/logout", this::logout);
        s.route("/buyer/v2/user.logout", this::logout);
    }

    private static boolean badPwd(String pwd) {
        return pwd.length() < 6 || pwd.length() > 20;
    }

    private JsonObject userJson(User u) {
        JsonObject o = s.area(AccountApi.class).userJson(u);
        o.add("payPwd", u.payPwd.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive("******"));
        return o;
    }

    /** Forgotten password: the SMS code sent to the registered mobile sets a new login password. */
    private JsonObject resetPassword(StubServer.Req r) {
        User u = s.userByMobile(r.param("mobile"));
        if (u == null) return fail("该手机号未注册");
        if (badPwd(r.param("pwd"))) return fail("密码长度应为6~20位");
        if (!s.useSmsCode(u.mobile, r.param("verifyCode"))) return fail("短信验证码错误");
        u.pwd = r.param("pwd");
        u.token = "";
        return ok(null, "密码重置成功,请重新登录");
    }

    private JsonObject detail(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        return ok(userJson(u), "获取成功");
    }

    /** Nickname, sex ("1" male, "2" female) and avatar; a field not sent stays as it was. */
    private JsonObject update(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (r.param("name").trim().isEmpty()) return fail("昵称不能为空");
        String sex = r.param("sex");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) return fail("性别不正确");
        u.name = r.param("name").trim();
        if (!sex.isEmpty()) u.sex = sex;
        if (!r.param("avatar").isEmpty()) u.avatar = r.param("avatar");
        return ok(userJson(u), "修改成功");
    }

    /** Rebinds the account to a new mobile that got the SMS code. */
    private JsonObject verifyMobile(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        String mobile = r.param("mobile");
        if (!AccountApi.isMobile(mobile)) return fail("手机号码格式不正确");
        User other = s.userByMobile(mobile);
        if (other != null && other != u) return fail("该手机号已被使用");
        if (!s.useSmsCode(mobile, r.param("verifyCode"))) return fail("短信验证码错误");
        u.mobile = mobile;
        return ok(userJson(u), "手机号更换成功");
    }

    /** New login password; the old one must match. */
    private JsonObject newPassword(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        if (!u.pwd.equals(r.param("oldPwd"))) return fail("原密码错误");
        if (badPwd(r.param("pwd"))) return fail("密码长度应为6~20位");
        u.pwd = r.param("pwd");
        return ok(null, "密码修改成功");
    }

    /** Sets the pay password; changing one already set needs the old one (and reNewPwd, when sent, must repeat newPwd). */
    private JsonObject payPassword(StubServer.Req r) {
        User u = s.user(r);
        if (u == null) return fail("请先登录");
        String pwd = r.param("newPwd");
        if (!u.payPwd.isEmpty() && !u.payPwd.equals(r.param("oldPwd"))) return fail("原支付密码错误");
        if (badPwd(pwd)) return fail("密码长度应为6~20位");
        if (r.params.containsKey("reNewPwd") && !pwd.equals(r.param("reNewPwd"))) return fail("两次输入的密码不一致");
        u.payPwd = pwd;
        return ok(null, "支付密码设置成功");
    }

    private JsonObject feedback(StubServer.Req r) {
        String content = r.param("content").trim();
        if (content.isEmpty()) return fail("请输入反馈内容");
        User u = s.user(r);
        Feedback f = new Feedback();
        f.userId = u == null ? "" : u.id;
        f.content = content;
        f.deviceType = r.param("deviceType");
        feedbacks.add(f);
        return ok(null, "感谢您的反馈");
    }

    /** Ends the session of the token's user. */
    private JsonObject logout(StubServer.Req r) {
        String token = r.param("token");
        for (User u : s.users.values()) {
            if (!token.isEmpty() && token.equals(u.token)) {
                u.token = "";
                return ok(null, "退出成功");
            }
        }
        return fail("您还没有登录");
    }
}
