package com.belriro.entity;

import java.io.Serializable;

public class RankingInfo implements Serializable {
    private String nickname;
    private String avatar;
    private String score;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScore() {
        return score;
    }
}
