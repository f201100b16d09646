package com.synebex.activity.livetalk;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 同意好友请求的自定义消息类型，连接成功后注册
 */
@MessageTag(value = "RC:AgreedFriendRequestMsg", flag = MessageTag.NONE)
public class AgreedFriendRequestMessage extends MessageContent {
}
