/*
 * Shows a course's description: it reads the "course" parcelable extra, titles the toolbar and
 * adds SchoolDescFragment for that course into R.id.fragment.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.belriro.adapter.SchoolDescFragment;
import com.belriro.entity.SchoolCourse;

public class LessageDescActivity extends BaseActivity {
    FrameLayout mFrameLayout;
    SchoolCourse course;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lessage_desc);
        initToolbar(this);
        setToolbarTitle("课程简介");
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null){
            course=bundle.getParcelable("course");
        }

        mFrameLayout=(FrameLayout)findViewById(R.id.fragment);
        // On recreation the fragment manager restores the fragment added earlier, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager=getSupportFragmentManager();
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            transaction.add(R.id.fragment, SchoolDescFragment.newInstance(course),"schoolDescFragment");
            transaction.commit();
        }

    }

    /**
     * Writes straight to the toolbarTitle view that BaseActivity provides.
     */
    @Override
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }
}
