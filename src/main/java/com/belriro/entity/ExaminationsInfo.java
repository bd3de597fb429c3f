package com.belriro.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一套考试: the exercise, its questions and whether it was submitted.
 */
public class ExaminationsInfo implements Serializable {
    private Exercise exercise;
    private ArrayList<ExerciseTimu> exerciseTimuList;
    private boolean submit;

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public ArrayList<ExerciseTimu> getExerciseTimuList() {
        return exerciseTimuList;
    }

    public void setExerciseTimuList(ArrayList<ExerciseTimu> exerciseTimuList) {
        this.exerciseTimuList = exerciseTimuList;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }
}
