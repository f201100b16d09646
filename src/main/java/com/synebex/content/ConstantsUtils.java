/*
 * Holds the string keys the app uses to store login and profile values, among others. MeFragment
 * reads the district, name, remark, avatar, balance, address and count values from the
 * application's SharedPreferences with these keys.
 */
package com.synebex.content;

public class ConstantsUtils {
    /**
     * 登录用户ID
     */
    public static final String USER_ID = "userid";
    /**
     * 登录TOKEN KEY
     */
    public static final String USER_LOGIN_TOKEN = "token";
    /**
     * 用户名
     */
    public static final String USER_NAME = "username";
    /**
     * 用户头像
     */
    public static final String USER_PORTRAITURE = "portraiture";
    /**
     * 融云TOKEN
     */
    public static final String RONG_CLOUD_TOKEN = "rongcloudtoken";

    /*登录*/

    public static final String ADDRESSNUM = "address";

    public static final String AVATAR = "avatar";

    public static final String BALANCE = "balance";

    /**
     * Stored as text, not as a number: MeFragment reads this key and COUNTORDER with getString and
     * a default of "0".
     */
    public static final String COUNTBANK = "countBank";

    public static final String COUNTORDER = "countOrder";
    /**
     * 行政区域名字
     */
    public static final String DISTRICTNAME = "districtName";

    public static final String INTEGRAL = "integral";


    public static final String MOBILE = "mobile";
    /**
     * 密码
     */
    public static final String PASSWORD = "PASSWORD";

    public static final String REMARK = "remark";

    public static final String SEX = "sex";
    /**
     * 登录用户名
     */
    public static final String USERNAME = "USERNAME";

    public static final String COOKIE_STORE_XML = "storexml";

    /**
     * MeFragment looks up the same "is_login" text as a literal, not through this constant, so
     * changing the value here does not change that lookup.
     */
    public static final String IS_LOGIN = "is_login";

    public static final String RECEIVEPUSH = "RECEIVEPUSH";

    public static final String RECEIVEMASSAHE = "RECEIVEMASSAHE";

    public static final String PUSHRECEVER = "com.u_sh.push";

}
