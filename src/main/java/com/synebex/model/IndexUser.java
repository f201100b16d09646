/*
 * Holds id, avatar and name as strings starting as "" rather than null; a setter can still store
 * null.
 */
package com.synebex.model;

/**
 * 首页动态的发布人
 */
public class IndexUser {
    private String id = "";
    private String avatar = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
