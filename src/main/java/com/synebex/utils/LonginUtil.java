/*
 * Handles the login response and logout for the app. loadUserInfo posts the mobile number,
 * password and image code, plus the current token, through the shared NetWorkUtils client. On a
 * response code of 0 it hands the raw body to parserData. parserData copies the user record into
 * the shared preferences and into static fields of HttpConfig, passes the user id to
 * JPushUtil.bindAlias, and marks the session as logged in. logout resets those same static fields
 * to placeholder values and wipes the preferences.
 */
package com.synebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.UserModel;
import com.synebex.utils.jpush.JPushUtil;
import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import in.srain.cube.request.JsonData;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class LonginUtil {
    private Context mContent = null;
    static private LonginUtil instance = null;

    private LonginUtil(Context content) {
        mContent = content;
    }

    /**
     * Lazily creates the one instance; the Context passed on later calls is ignored, so the first
     * caller's Context is held for the life of the instance.
     */
    static public LonginUtil getInstance(Context content) {
        if (instance == null) {
            instance = new LonginUtil(content);
        }
        return instance;
    }

    /**
     * Expects a JSON object with a "code", and when that is "0", a "data" object and a top-level
     * "token"; "data" is read twice, once by fastjson into UserModel and once as a JSONObject for
     * propertyUser and address.
     */
    public void parserData(String json) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(new String(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String code = jo.getString("code");
            // Any code other than "0" leaves preferences and HttpConfig untouched.
            if (code.equalsIgnoreCase("0")) {
                String dataString = jo.getString("data");
                UserModel userModel = JSON.parseObject(dataString,UserModel.class);

                String token = jo.getString("token");
                SharedPreferences spf = ApplicationUtil.getSharedPreferences();
                SharedPreferences.Editor editor = spf.edit();
                editor.putString("token", token);
                editor.putString("userid", userModel.getId());
                editor.putString("username", userModel.getName());
                editor.putString("balance", userModel.getBalance());
                editor.putString("portraiture", userModel.getAvatar());
                editor.putString("sex", userModel.getSex());
                editor.putString("mobile", userModel.getMobile());
                editor.putString("avatar", userModel.getAvatar());
                editor.putString("countOrder",userModel.getCountOrder().toString());
                editor.putString("countBank", userModel.getCountBank().toString());

                JSONObject jo1 =jo.getJSONObject("data");
                // Android's getString coerces non-string values, so a numeric or string 0 both
                // read as "0" and mean there is no property record to read; any other value must
                // be a JSON object.
                String isrenzheng=jo1.getString("propertyUser");
                if (!isrenzheng.equals("0")) {
                    JSONObject jol = jo1.getJSONObject("propertyUser");
                    String build_null=jol.getString("build");
                    android.util.Log.e("rrrrrrrr","build_null="+build_null);

                    // A JSON null build reads as the text "null" through getString, so this string
                    // compare is how a missing building is skipped.
                    if(!build_null.equals("null")) {
                        JSONObject jo12 = jol.getJSONObject("build");

                        // These HttpConfig writes happen before the commit, so a later
                        // JSONException, for example a missing address array, leaves remark and
                        // districtName changed in memory while nothing is saved.
                        HttpConfig.remark = jo12.getString("remark");
                        HttpConfig.districtName = jo12.getString("name");
                        editor.putString("remark", jo12.getString("remark"));
                        editor.putString("districtName", jo12.getString("name"));
                    }

                    // Only the count of addresses is kept, as text; three entries store "3".
                    // Without a property record, the address preference and adressnum keep their
                    // previous values.
                    JSONArray addre = jo1.getJSONArray("address");
                    editor.putString("address", addre.length() + "");
                    HttpConfig.adressnum = addre.length() + "";


                }

                JPushUtil.getInstance(mContent).bindAlias(userModel.getId());

                HttpConfig.token = token;
                HttpConfig.userId = userModel.getId();
                HttpConfig.name = userModel.getName();
                HttpConfig.balance = userModel.getBalance();
                HttpConfig.avatar = userModel.getAvatar();
                android.util.Log.e("rrrrrrrrrrrr", "rrrrrrrrrrrr" + userModel.getId());
                // A missing sex defaults to "1" in memory only; the preference gets whatever
                // getSex returned.
                if (userModel.getSex() == null) {
                    HttpConfig.sex = "1";
                } else {
                    HttpConfig.sex = userModel.getSex();
                }
                HttpConfig.mobile = userModel.getMobile();

                // The logged-in flag is set only after every other field, so code checking
                // is_login sees a filled-in user.
                editor.putBoolean("is_login", true);
                HttpConfig.is_login = true;
                // Every preference write lands here together. A JSONException earlier means
                // nothing is stored, and the token and user fields in memory keep their values.
                editor.commit();
            }
        } catch (JSONException e) {
            ToastManager.makeToast(x.app(), null);
            e.printStackTrace();
        }

    }

    /**
     * Runs asynchronously; only a response whose code is 0 reaches parserData, and other codes and
     * network failures are dropped without feedback.
     */
    public void loadUserInfo(String username, String password, String validateCode) {
        String url = HttpConfig.httpHost + HttpConfig.login;
        HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.add("token", HttpConfig.token);
        params.add("mobile", username);
        params.add("pwd", password);
        params.add("imgverify", validateCode);
        NetWorkUtils.getInstance().onPostNetWorkRunPressed(mContent, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                JsonData js = JsonData.create(result);
                int state = js.optInt("code");
                switch (state) {
                    case 0://成功
                        // parserData re-parses the body and checks "code" again as a string before
                        // storing anything.
                        parserData(new String(responseBody));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    /**
     * Returns the stored and in-memory session to placeholder values such as token "1" and
     * username "请登录".
     */
    public void logout() {
        SharedPreferences spf = ApplicationUtil.getSharedPreferences();
        SharedPreferences.Editor editor = spf.edit();

        editor.putString("userid", "");
        editor.putString("token", "1");
        editor.putString("username", "请登录");
        editor.putString("sex", "1");
        editor.putString("mobile", "1");
        editor.putString("avatar", "1");
        editor.putString("remark","");
        editor.putString("districtName","");
        editor.putString("address","");

        HttpConfig.token = "1";
        HttpConfig.userId = "1";
        HttpConfig.name = "请登录";
        // Balance is reset to "0" in memory, but its preference key is removed rather than
        // rewritten.
        HttpConfig.balance = "0";
        HttpConfig.avatar = "1";
        HttpConfig.sex = "1";
        HttpConfig.mobile = "1";

        HttpConfig.remark="";
        HttpConfig.districtName="";
        HttpConfig.adressnum="1";

        editor.putBoolean("is_login", false);
        HttpConfig.is_login = false;
        // SharedPreferences applies clear() before the puts on commit, whatever the call order, so
        // the placeholder values above survive while keys not rewritten here, such as balance,
        // countOrder and countBank, are removed.
        editor.clear();
        editor.commit();
    }
}
