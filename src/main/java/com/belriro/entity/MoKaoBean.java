package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模考首页: the current mock exam and the daily ones.
 */
public class MoKaoBean implements Serializable {
    private CurrentMokaoBean currentMokao;
    private List<DailyMokaosBean> dailyMokaos;

    public CurrentMokaoBean getCurrentMokao() {
        return currentMokao;
    }

    public List<DailyMokaosBean> getDailyMokaos() {
        return dailyMokaos;
    }

    public static class CurrentMokaoBean implements Serializable {
        private int id;
        private String title;
        private int status;
        private int canExam;
        private int courseId;
        private int applyNum;
        private String examTime;
        private String explainTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public int getCanExam() {
            return canExam;
        }

        public void setCanExam(int canExam) {
            this.canExam = canExam;
        }

        public int getCourseId() {
            return courseId;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public String getExamTime() {
            return examTime;
        }

        public String getExplainTime() {
            return explainTime;
        }
    }

    public static class DailyMokaosBean implements Serializable {
        private int id;
        private String title;
        private int status;
        private int canExam;
        private String examTime;
        private String explainTime;
        private String applyNum;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public int getCanExam() {
            return canExam;
        }

        public void setCanExam(int canExam) {
            this.canExam = canExam;
        }

        public String getExamTime() {
            return examTime;
        }

        public String getExplainTime() {
            return explainTime;
        }

        public String getApplyNum() {
            return applyNum;
        }
    }
}
