package com.belriro.entity;

import java.io.Serializable;

/**
 * 试卷 of an exercise: is_lock 0 = open.
 */
public class PaperInfo implements Serializable {
    private int id;
    private int eid;
    private String title;
    private int is_lock;
    private int is_fav;
    private String score;
    private String overpercent;

    public int getId() {
        return id;
    }

    public int getEid() {
        return eid;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public String getScore() {
        return score;
    }

    public String getOverpercent() {
        return overpercent;
    }
}
