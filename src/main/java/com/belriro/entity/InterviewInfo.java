package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 面试题/面试试卷: a question or paper with the user's answer, its correction and the reviewer.
 */
public class InterviewInfo implements Serializable {
    private String id;
    private String name;
    private String title;
    private String status;
    private String unlock;
    private String score;
    private String createTimeFmt;
    private String exerciseId;
    private String paperId;
    private int cd;
    private String exerciseTimes;
    private int lastTimes;
    private String markVid;
    private String answer_text;
    private String correct_content;
    private String markTimeFmt;
    private UserInfo userInfo;
    private UserInfo marker;
    private News news;
    private List<InterviewAnswerInfo> interviewAnswerInfoList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getUnlock() {
        return unlock;
    }

    public String getScore() {
        return score;
    }

    public String getCreateTimeFmt() {
        return createTimeFmt;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getCd() {
        return cd;
    }

    public String getExerciseTimes() {
        return exerciseTimes;
    }

    public int getLastTimes() {
        return lastTimes;
    }

    public String getMarkVid() {
        return markVid;
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public String getCorrect_content() {
        return correct_content;
    }

    public String getMarkTimeFmt() {
        return markTimeFmt;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getMarker() {
        return marker;
    }

    public void setMarker(UserInfo marker) {
        this.marker = marker;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public List<InterviewAnswerInfo> getInterviewAnswerInfoList() {
        return interviewAnswerInfoList;
    }

    public void setInterviewAnswerInfoList(List<InterviewAnswerInfo> interviewAnswerInfoList) {
        this.interviewAnswerInfoList = interviewAnswerInfoList;
    }
}
