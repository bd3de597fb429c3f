package com.belriro.gwy;

import android.os.Bundle;

import com.belriro.entity.LessonInfo;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.activity.course.CourseDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The course page under its older name: callers hand either the course ("course", a SchoolCourse)
 * or its id ("course_id"); the page itself is CourseDetailActivity, which reads "course_id".
 */
public class SchoolDetailActivity extends CourseDetailActivity {

    /** Enrolled in the course, as the handed course says; the lesson tab of the old page reads it. */
    public boolean isStudent;
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SchoolCourse course = getIntent().getParcelableExtra("course");
        if (course != null && !getIntent().hasExtra("course_id")) {
            getIntent().putExtra("course_id", course.getId());
        }
        isStudent = course != null && Boolean.TRUE.equals(course.getIsStudent());
        courseId = getIntent().getIntExtra("course_id", 0);
        super.onCreate(savedInstanceState);
    }

    /** Enters a video lesson of this course by its id and vid ("lesson/enter"). */
    public void enterLesson(int lessonId, String vid) {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("id", String.valueOf(lessonId));
        lesson.addProperty("courseId", courseId);
        lesson.addProperty("type", "video");
        lesson.addProperty("alivid", vid);
        enterLesson(new Gson().fromJson(lesson, LessonInfo.class));
    }
}
