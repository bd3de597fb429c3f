package com.belriro.gwy.activity.course;

import android.os.Bundle;

/**
 * 模考课程: the course list (all course tags) under its own title, opened from a mock exam's course button.
 */
public class MokaoCourseActivity extends CourseListByTypeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("COURSE_TYPE", "模考课程");
        super.onCreate(savedInstanceState);
    }
}
