/*
 * Serializable data holder for one list entry, also the element type of DakaInfo's item list; it
 * only stores values through getters and setters and computes nothing.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 申论列表的item
 */
public class IntroduceItemInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
     * removing or retyping fields changes it, and previously serialized instances then no longer
     * read back.
     */
    private String id;
    private String title;
    private String sub_title;
    /**
     * The count is stored as text, so callers parse it before any arithmetic.
     */
    private String answer_num;
    private String video_tag;
    private String audio_tag;
    private String my_answer;
    /**
     * Plain int flags that accept any value; unset they read 0.
     */
    private int is_lock;
    private int is_final;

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

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getVideo_tag() {
        return video_tag;
    }

    public void setVideo_tag(String video_tag) {
        this.video_tag = video_tag;
    }

    public String getAudio_tag() {
        return audio_tag;
    }

    public void setAudio_tag(String audio_tag) {
        this.audio_tag = audio_tag;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_final() {
        return is_final;
    }

    public void setIs_final(int is_final) {
        this.is_final = is_final;
    }
}
