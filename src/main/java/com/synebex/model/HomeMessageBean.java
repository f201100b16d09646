/*
 * Holds one home message: title, content and date as text; read state and message type as ints;
 * and separate id, messageId and type fields. All are set and read through plain accessors.
 */
package com.synebex.model;

public class HomeMessageBean {
    private String messageContent;
    private String messageDate;
    private String messageTitle;
    /**
     * An int, not a boolean, and 0 until set.
     */
    private int isRead;
    /**
     * id and messageId are both kept; setting one does not change the other.
     */
    private String messageId;
    private String id;
    /**
     * type is a String while messageType is an int; they are separate fields, and neither is
     * derived from the other.
     */
    private String type;
    private int messageType;

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public int getIsRead() {
        return isRead;
    }
}
