/*
 * Plain data holder for one entry: fields are read and written only through their getters and
 * setters, with no checks or derived state.
 */
package com.belriro.entity;

/**
 * 打卡内容
 */
public class DakaItemInfo {
    private String timuid;
    private String title;
    private String sub_title;
    private String text;
    /**
     * Ints, not booleans: the setters accept any value, so the 0/1 meanings documented on the
     * getters are a convention this class does not enforce; unset fields read as 0.
     */
    private int is_lock;
    private int is_final;

    public String getTimuid() {
        return timuid;
    }

    public void setTimuid(String timuid) {
        this.timuid = timuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 0未锁定，1已锁定
     */
    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    /**
     * 0不是最后一题，1是最后一题
     */
    public int getIs_final() {
        return is_final;
    }

    public void setIs_final(int is_final) {
        this.is_final = is_final;
    }
}
