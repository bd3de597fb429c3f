package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论: a user's comment (or answer) with the replies to it.
 */
public class UserCommentInfo implements Serializable {
    private String id;
    private String nickname;
    private String avatar;
    private String content;
    private String answer;
    private String showdate;
    private int is_del;
    private List<ReplyCommentInfo> replyCommentInfoList;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getShowdate() {
        return showdate;
    }

    public int getIs_del() {
        return is_del;
    }

    public List<ReplyCommentInfo> getReplyCommentInfoList() {
        return replyCommentInfoList;
    }
}
