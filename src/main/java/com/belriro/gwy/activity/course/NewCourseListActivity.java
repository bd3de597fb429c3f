package com.belriro.gwy.activity.course;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Course list of one course tag ("ctagid", as a string); the list itself is CourseListActivity's,
 * which takes the tag as the int "tag_id".
 */
public class NewCourseListActivity extends CourseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String ctagid = getIntent().getStringExtra("ctagid");
        if (!TextUtils.isEmpty(ctagid) && TextUtils.isDigitsOnly(ctagid)) {
            getIntent().putExtra("tag_id", Integer.parseInt(ctagid));
        }
        super.onCreate(savedInstanceState);
    }
}
