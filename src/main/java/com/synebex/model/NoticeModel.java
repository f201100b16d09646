/*
 * Holds content, title and createTime as strings that start as "" rather than null; createTime is
 * kept as text, with no format enforced.
 */
package com.synebex.model;

/**
 * 物业公告
 */
public class NoticeModel {
    private String content = "";
    private String title = "";
    private String createTime = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
