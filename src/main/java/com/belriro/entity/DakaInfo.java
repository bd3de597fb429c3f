/*
 * Plain data holder: each private field has a matching getter and setter that read or overwrite it
 * directly, with no validation, copying or derived values. Unset references stay null and unset
 * int and long fields stay 0, so callers must handle both.
 */
package com.belriro.entity;

import java.util.List;

public class DakaInfo {
    private String id;
    private String title;
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String finish_num;
    private String wx;
    private String showVid;
    private String desc;
    private int is_open;
    private int my_active_status;
    private long active_expire_time;
    /**
     * The setter stores the caller's list reference and the getter hands back that same instance,
     * so changes made through either side are seen by both; null is accepted.
     */
    private List<IntroduceItemInfo> itemInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public void setFinish_num(String finish_num) {
        this.finish_num = finish_num;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getShowVid() {
        return showVid;
    }

    public void setShowVid(String showVid) {
        this.showVid = showVid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getMy_active_status() {
        return my_active_status;
    }

    public void setMy_active_status(int my_active_status) {
        this.my_active_status = my_active_status;
    }

    public long getActive_expire_time() {
        return active_expire_time;
    }

    public void setActive_expire_time(long active_expire_time) {
        this.active_expire_time = active_expire_time;
    }

    public List<IntroduceItemInfo> getItemInfos() {
        return itemInfos;
    }

    public void setItemInfos(List<IntroduceItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }
}
