/*
 * Holds a single token string, null until setToken stores one.
 */
package com.synebex.model;

/**
 * user.get_rongcloudToken 返回的 send：融云连接用的 token
 */
public class RongCloudModel {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
