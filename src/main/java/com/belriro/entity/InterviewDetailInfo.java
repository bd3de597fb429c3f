package com.belriro.entity;

import java.io.Serializable;

/**
 * 面试题详情 with the videos and the user's answer.
 */
public class InterviewDetailInfo implements Serializable {
    private String source;
    private String text;
    private String answer_text;
    private String my_answer;
    private String showVid;
    private String audVid;
    private String my_audVid;
    private String content_num;
    private int is_fav;
    private int is_view;
    private String url;
    private String tagid;
    private int articleid;
    private int courseId;

    public String getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public String getShowVid() {
        return showVid;
    }

    public String getAudVid() {
        return audVid;
    }

    public String getMy_audVid() {
        return my_audVid;
    }

    public String getContent_num() {
        return content_num;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public int getIs_view() {
        return is_view;
    }

    public String getUrl() {
        return url;
    }

    public String getTagid() {
        return tagid;
    }

    public int getArticleid() {
        return articleid;
    }

    public int getCourseId() {
        return courseId;
    }
}
