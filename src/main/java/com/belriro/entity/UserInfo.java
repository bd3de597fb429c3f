package com.belriro.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String id;
    private String username;
    private String nickname;
    private String avatar;
    private String about;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAbout() {
        return about;
    }
}
