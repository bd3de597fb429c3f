/*
 * Single-method callback taking the ExerciseTimu chosen by an option click.
 */
package com.belriro.common;

import com.belriro.entity.ExerciseTimu;

public interface TimuActionListener {
    void onOptionClick(ExerciseTimu selected);
}
