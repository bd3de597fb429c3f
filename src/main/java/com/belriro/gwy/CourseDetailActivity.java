/*
 * Course detail screen that only inflates its layout, sets up the shared toolbar and gives it a
 * fixed title.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;

public class CourseDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initToolbar(this);
        setToolbarTitle("课程详情");
    }
}
