package com.belriro.entity;

import java.io.Serializable;

public class ReplyCommentInfo implements Serializable {
    private String nickname;
    private String content;
    private String showdate;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getShowdate() {
        return showdate;
    }
}
