/*
 * Holds one topic entry: status and topicId as ints, plus title, speaker id, image and time as
 * strings, with no checks or conversion.
 */
package com.synebex.model;

public class HomeTopicBean {
    private int status;
    /**
     * An int, so it starts at 0, and an id that arrives as text must be parsed before setTopicId.
     */
    private int topicId;
    private String topicTitle;
    private String topicSpeakerId;
    private String topicImg;
    /**
     * Kept as text, and no format is enforced.
     */
    private String topicTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicSpeakerId() {
        return topicSpeakerId;
    }

    public void setTopicSpeakerId(String topicSpeakerId) {
        this.topicSpeakerId = topicSpeakerId;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public void setTopicTime(String topicTime) {
        this.topicTime = topicTime;
    }
}
