package com.belriro.gwy.activity.course;

import android.os.Bundle;

import com.belriro.gwy.SchoolDownloadActivity;

/**
 * 点播课程下载 (Polyv videos): the lesson picker of SchoolDownloadActivity, which
 * reads the course id under "courseId"; the course page hands it as "course_id".
 */
public class VideoDownloadActivity extends SchoolDownloadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("courseId")) {
            getIntent().putExtra("courseId", getIntent().getIntExtra("course_id", 0));
        }
        super.onCreate(savedInstanceState);
    }
}
