/*
 * Holds the fields of one message; the strings start empty and the counter starts at zero, so
 * unset fields read as empty rather than null.
 */
package com.synebex.activity.lifecircle.llsj;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论留言里面的一条留言对象
 */
public class LLQReplayItem {
    public int id;
    public String context = "";//评论内容
    public String replyContent = "";
    public String creattime = "";
    public int goodNum = 0;
    /**
     * Starts as an empty list so callers can iterate or add without a null check.
     */
    public List<String> replays = new ArrayList<>();

    public String comUserid = "";//评论用户id
    public String comMobile = "";//评论用户手机号
    public String comName = "";
    public String comAvatar = "";
}
