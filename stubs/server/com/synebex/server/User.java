// Stand-in backend for the app's outside HTTP API: a registered user; not a real server.
package com.synebex.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** A user made by user.reg, or a neighbour of the seed. Kept by StubServer.users (by id). */
public class User {
    public final String id;
    public String mobile, pwd, payPwd = "", name, avatar = "http://api.homelife.example/img/avatar.png", sex = "1";
    public String districtId, token = "";
    public BigDecimal balance = new BigDecimal("0.00");
    public int integral;
    /** Null until the owner verification: then {build:{name (district), remark (building and room)}, ...} as login sends it. */
    public JsonObject propertyUser;

    public User(String id, String mobile, String pwd) {
        this.id = id;
        this.mobile = mobile;
        this.pwd = pwd;
        this.name = mobile;
    }
}
