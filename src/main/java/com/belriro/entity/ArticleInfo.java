package com.belriro.entity;

import java.io.Serializable;

/**
 * 文章: an article with its author.
 */
public class ArticleInfo implements Serializable {
    private int id;
    private String title;
    private String about;
    private String body;
    private String coverUrl;
    private String smartTimeFmt;
    private String shareUrl;
    private String reviewNum;
    private String content_num;
    private String author;
    private String author_id;
    private String truename;
    private String avatar;
    private boolean showAuthor;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAbout() {
        return about;
    }

    public String getBody() {
        return body;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSmartTimeFmt() {
        return smartTimeFmt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public String getContent_num() {
        return content_num;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getTruename() {
        return truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isShowAuthor() {
        return showAuthor;
    }
}
