package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索到的套题题目.
 */
public class TimuSearchTaotiBean implements Serializable {
    private int id;
    private int parentId;
    private int index;
    private int type;
    private String title;
    private String material;
    private String analysis;
    private String source;
    private String point;
    private double difficulty;
    private String status;
    private String answer;
    private String answerToken;
    private ArrayList<ExerciseOption> optionList;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMaterial() {
        return material;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getSource() {
        return source;
    }

    public String getPoint() {
        return point;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public String getStatus() {
        return status;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerToken() {
        return answerToken;
    }

    public ArrayList<ExerciseOption> getOptionList() {
        return optionList;
    }
}
