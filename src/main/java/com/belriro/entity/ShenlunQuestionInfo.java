/*
 * Serializable data holder for one question record: text fields, int flags and ids, and a list of
 * ShenlunOptInfo, all stored and returned as given by getters and setters, with nothing computed.
 */
package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID the runtime derives one from the class shape, so changing
 * the fields alters it and earlier serialized data stops loading.
 */
public class ShenlunQuestionInfo implements Serializable {
    private String answer_txt;
    private String showVid;
    private String title;
    private String ask;
    private String source;
    private String pdfUrl;
    private String my_answer;
    private String tagid;
    /**
     * The int flags and limits accept any value; fields never set read as 0, which for is_view
     * matches the documented not-analysed state.
     */
    private int is_view;
    private int limit_num;
    private int courseId;
    private int articleid;

    /**
     * Java serialization of this object also writes this list, so it succeeds only if the list
     * implementation and every ShenlunOptInfo element are serializable; the setter keeps the
     * caller's list instance rather than a copy.
     */
    private List<ShenlunOptInfo> optInfoList;

    public String getAnswer_txt() {
        return answer_txt;
    }

    public void setAnswer_txt(String answer_txt) {
        this.answer_txt = answer_txt;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getShowVid() {
        return showVid;
    }

    public void setShowVid(String showVid) {
        this.showVid = showVid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ShenlunOptInfo> getOptInfoList() {
        return optInfoList;
    }

    public void setOptInfoList(List<ShenlunOptInfo> optInfoList) {
        this.optInfoList = optInfoList;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }

    /**
     * 是否已解析(0没解析，1有解析)
     */
    public int getIs_view() {
        return is_view;
    }

    public void setIs_view(int is_view) {
        this.is_view = is_view;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getArticleid() {
        return articleid;
    }

    public void setArticleid(int articleid) {
        this.articleid = articleid;
    }
}
