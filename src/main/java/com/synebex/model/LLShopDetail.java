/*
 * Public-field record for a shop listing: price, title, text, images, time and the owner's
 * details.
 */
package com.synebex.model;

/**
 * 商铺详情
 */
public class LLShopDetail {

    /**
     * Only id has no initializer, so it is null until assigned, while the other strings start as
     * "".
     */
    public String id;
    public String price = "";
    public String title = "";
    public String content = "";
    public String[] images = null;
    public String createTime = "";
    public String userid = "";
    public String mobile = "";
    public String name = "";
    public String avatar = "";

    public LLShopDetail() {
        super();
    }
}
