package com.belriro.entity;

import java.io.Serializable;

/**
 * 职位匹配 result: status 1 = matching.
 */
public class MatchInfo implements Serializable {
    private String name;
    private String post;
    private String self_info;
    private int status;

    public String getName() {
        return name;
    }

    public String getPost() {
        return post;
    }

    public String getSelf_info() {
        return self_info;
    }

    public int getStatus() {
        return status;
    }
}
