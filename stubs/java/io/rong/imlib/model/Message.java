// Stand-in for the RongCloud IM library (not served by any registry): one message as the chat service delivers it.
package io.rong.imlib.model;

public class Message {
    private final int messageId;
    private final String senderUserId;
    private final MessageContent content;
    private final long sentTime;

    public Message(int messageId, String senderUserId, MessageContent content, long sentTime) {
        this.messageId = messageId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /** Milliseconds. */
    public long getSentTime() {
        return sentTime;
    }
}
