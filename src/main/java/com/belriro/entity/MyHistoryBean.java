package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 做题记录.
 */
public class MyHistoryBean implements Serializable {
    private List<ExercisesBean> exercises;

    public List<ExercisesBean> getExercises() {
        return exercises;
    }

    public static class ExercisesBean implements Serializable {
        private int id;
        private int status;
        private String title;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
