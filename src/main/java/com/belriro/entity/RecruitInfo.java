package com.belriro.entity;

import java.io.Serializable;

/**
 * 招考公告 with the user's join and match state.
 */
public class RecruitInfo implements Serializable {
    private String id;
    private String title;
    private String tags;
    private int join_status;
    private String join_date;
    private int match_status;
    private String match_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public int getJoin_status() {
        return join_status;
    }

    public String getJoin_date() {
        return join_date;
    }

    public int getMatch_status() {
        return match_status;
    }

    public String getMatch_num() {
        return match_num;
    }
}
