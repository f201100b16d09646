/*
 * Holds an image address and a url, both starting as "" rather than null; the setters store any
 * value, including null.
 */
package com.synebex.model;

/**
 * 首页底部横幅：图片和点击打开的网页
 */
public class IndexBottomModel {
    private String imgUrl = "";
    private String url = "";

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
