package com.belriro.gwy.activity.course;

import android.os.Bundle;

import com.belriro.gwy.SchoolDownloadActivity;

/**
 * 直播课程下载 (replays: FileDownloader + unzip): the lesson picker of SchoolDownloadActivity, which
 * reads the course id under "courseId"; the course page hands it as "course_id".
 */
public class LiveDownloadActivity extends SchoolDownloadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("courseId")) {
            getIntent().putExtra("courseId", getIntent().getIntExtra("course_id", 0));
        }
        super.onCreate(savedInstanceState);
    }
}
