/*
 * Read-only holder with no setters or constructor, so fields are set only reflectively and
 * otherwise stay null.
 */
package com.synebex.model.home.area;

/**
 * 周边广告
 */
public class AreaAdvice {
    private String id;
    private String image;
    private String type;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
