/*
 * Holds one list item as plain strings: id, image address, title, status, speaker uid and name,
 * and begin time. Nothing is parsed, so the status codes and the begin time stay as text.
 */
package com.synebex.model;

/**
 * 话题直播列表的一项（ChatTopic.lists 的 data.list）
 */
public class LinliListInfoModel {
    private String id;
    private String imgUrl;
    private String title;
    /** "1" 未开始, "2" 直播中, "3" 已结束 */
    private String status;
    private String speakerUid;
    private String speakerName;
    /** 开始时间，秒 */
    private String beginTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Any string is stored; values outside the three listed codes are not rejected.
        this.status = status;
    }

    public String getSpeakerUid() {
        return speakerUid;
    }

    public void setSpeakerUid(String speakerUid) {
        this.speakerUid = speakerUid;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        // The seconds arrive as text, so building a java.util.Date means parsing and multiplying
        // by 1000; for example, "1500000000" becomes 1500000000000 ms.
        this.beginTime = beginTime;
    }
}
