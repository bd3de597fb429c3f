package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 题目详情 (one question with the user's answer).
 */
public class TimuDetailsBean implements Serializable {
    private TimuBean timu;

    public TimuBean getTimu() {
        return timu;
    }

    public static class TimuBean implements Serializable {
        private int id;
        private int parentId;
        private int index;
        private int tixu;
        private int type;
        private String typeName;
        private String title;
        private String material;
        private String analysis;
        private String source;
        private String point;
        private String status;
        private String answer;
        private String answerToken;
        private ArrayList<ExerciseOption> optionList;
        private int answerTimes;
        private int rightRate;
        private String fallibleOption;

        public int getId() {
            return id;
        }

        public int getParentId() {
            return parentId;
        }

        public int getIndex() {
            return index;
        }

        public int getTixu() {
            return tixu;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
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

        public int getAnswerTimes() {
            return answerTimes;
        }

        public int getRightRate() {
            return rightRate;
        }

        public String getFallibleOption() {
            return fallibleOption;
        }
    }
}
