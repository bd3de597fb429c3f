package com.belriro.entity;

import java.io.Serializable;

/**
 * 申论作答 of one question (placeholder rows are filled as the user answers).
 */
public class ShenlunExerciseInfo implements Serializable {
}
