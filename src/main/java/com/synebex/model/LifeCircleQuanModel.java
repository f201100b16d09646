/*
 * List-item record for a life-circle post: string counters, an image array, district name, the
 * poster's details and optional LifeCirleYueContent.
 */
package com.synebex.model;

import com.synebex.utils.LifeCirleYueContent;

/**
 * 生活圈
 */
public class LifeCircleQuanModel {

    public String id = "";
    public String title = "";
    public String content = "";
    public String goodNum = "";
    public String price = "";
    public String isPraise = "";
    public String createTime = "";
    /**
     * images and mActContent start as null. useravatar also has no initializer, unlike the other
     * strings.
     */
    public String[] images = null;
    public String browseNum = "";
    public String districtName = "";
    public String userid = "";
    public String username = "";
    public String useravatar;
    public LifeCirleYueContent mActContent = null;
    public LifeCircleQuanModel() {
        super();
    }
}
