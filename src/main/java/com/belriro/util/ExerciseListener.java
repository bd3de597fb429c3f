/*
 * Callback receiving a loaded exercise together with its question list.
 */
package com.belriro.util;

import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;

import java.util.ArrayList;

public interface ExerciseListener {

    public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timuList);
}
