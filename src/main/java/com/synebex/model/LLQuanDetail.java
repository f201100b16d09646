/*
 * Serializable detail record for a life-circle post with public fields: text, a price, praise and
 * collect flags held as strings, an image array, the poster's details and an attached
 * LifeCirleYueContent.
 */
package com.synebex.model;

import com.synebex.utils.LifeCirleYueContent;

import java.io.Serializable;

/**
 * 生活圈详情
 */
public class LLQuanDetail implements Serializable {

    public String id = "";
    public String title = "";
    public String content = "";
    public int goodNum = 0;
    public String isPraise = "";
    public String price = "";
    public String isCollect = "";
    /**
     * images starts as null, not as an empty array, so loops must check for null first.
     */
    public String[] images = null;
    public String createTime = "";
    public String browseNum = "";
    public String userid = "";
    public String username = "";
    public String useravatar = "";
    public String mobile = "";
    /**
     * When this field is non-null, serializing the object needs LifeCirleYueContent to be
     * Serializable too, or a NotSerializableException is thrown.
     */
    public LifeCirleYueContent mActContent = null;
    public LLQuanDetail() {
        super();
    }
}
