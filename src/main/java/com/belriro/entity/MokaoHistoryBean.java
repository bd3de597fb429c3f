package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 往期模考.
 */
public class MokaoHistoryBean implements Serializable {
    private List<MokaosBean> mokaos;

    public List<MokaosBean> getMokaos() {
        return mokaos;
    }

    public static class MokaosBean implements Serializable {
        private int id;
        private String title;
        private int exerciseId;
        private int exerciseStatus;
        private String examTime;
        private String applyNum;
        private String downUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getExerciseId() {
            return exerciseId;
        }

        public int getExerciseStatus() {
            return exerciseStatus;
        }

        public String getExamTime() {
            return examTime;
        }

        public String getApplyNum() {
            return applyNum;
        }

        public String getDownUrl() {
            return downUrl;
        }
    }
}
