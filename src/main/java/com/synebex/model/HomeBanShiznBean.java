/*
 * Holds a title and a url, both starting as "" so the getters return an empty string rather than
 * null until a setter is called.
 */
package com.synebex.model;

/**
 * 办事指南条目
 */
public class HomeBanShiznBean {
    private String title = "";
    private String url = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
