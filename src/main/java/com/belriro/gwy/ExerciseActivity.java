package com.belriro.gwy;

import android.os.Bundle;

import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.fragment.ExerciseFragment;
import com.belriro.util.ConfigManager;

/**
 * 练习 of the old home grid: the knowledge-point practice of the saved exam tab (ExerciseFragment in the
 * saved exercise mode) as a screen of its own.
 */
public class ExerciseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_exercise);
        initToolbar(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.exercise_container, ExerciseFragment.newInstance(ConfigManager.instance().getExerciseMode(),
                            ConfigManager.instance().getExamTabId()))
                    .commit();
        }
    }
}
