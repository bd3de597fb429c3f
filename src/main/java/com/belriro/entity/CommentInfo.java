package com.belriro.entity;

import java.io.Serializable;

/**
 * 动态的评论: who commented (and whom they replied to) on which post.
 */
public class CommentInfo implements Serializable {
    private String tweetId;
    private String content;
    private String image;
    private UserInfo userInfo;
    private UserInfo replyUser;

    public String getTweetId() {
        return tweetId;
    }

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(UserInfo replyUser) {
        this.replyUser = replyUser;
    }
}
