/*
 * Data holder built either in one step through the full constructor or empty and then filled by
 * setters; nothing is validated or derived.
 */
package com.belriro.entity;

/**
 * 问答题缓存实体类
 */
public class ExamCacheInfo {
    /**
     * Boxed Long, so the id can be null, which is its value after the no-argument constructor; the
     * int fields start at 0 there.
     */
    private Long id;
    private String timuId;
    private int examType;
    private int timuType;
    private String content;

    /**
     * Copies all five arguments as given, including a null timuId or content.
     */
    public ExamCacheInfo(Long id, String timuId, int examType, int timuType, String content) {
        this.id = id;
        this.timuId = timuId;
        this.examType = examType;
        this.timuType = timuType;
        this.content = content;
    }

    public ExamCacheInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTimuId() {
        return timuId;
    }

    public void setTimuId(String timuId) {
        this.timuId = timuId;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getTimuType() {
        return timuType;
    }

    public void setTimuType(int timuType) {
        this.timuType = timuType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
