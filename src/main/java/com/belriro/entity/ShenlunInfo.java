package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 申论试卷: its materials and questions.
 */
public class ShenlunInfo implements Serializable {
    private String id;
    private String title;
    private String file;
    private List<ShenlunMaterialInfo> materialInfoList;
    private List<ShenlunQuestionInfo> questionInfoList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }

    public List<ShenlunMaterialInfo> getMaterialInfoList() {
        return materialInfoList;
    }

    public void setMaterialInfoList(List<ShenlunMaterialInfo> materialInfoList) {
        this.materialInfoList = materialInfoList;
    }

    public List<ShenlunQuestionInfo> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<ShenlunQuestionInfo> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }
}
