/*
 * Pages through interview questions: "items" (the IntroduceItemInfo list of the screen that opened
 * it) becomes one InterviewTimuFragment per question, starting at "position"; "active_id" is
 * handed to each page when the questions belong to a check-in task.
 */
package com.belriro.gwy.activity.exam;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.IntroduceItemInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.fragment.InterviewTimuFragment;

import java.util.ArrayList;
import java.util.List;

public class InterviewTimuActivity extends NewBaseActivity {

    private final List<InterviewTimuFragment> fragments = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_timu);
        final List<IntroduceItemInfo> items = (List<IntroduceItemInfo>) getIntent().getSerializableExtra("items");
        String activeId = getIntent().getStringExtra("active_id");
        final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            fragments.add(InterviewTimuFragment.newInstance(items.get(i).getId(), i + 1, items.size(), activeId));
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(items.get(position).getTitle());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        tvTitle.setText(items.get(Math.min(position, items.size() - 1)).getTitle());
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mViewPager != null) {
            fragments.get(mViewPager.getCurrentItem()).onConfigurationChanged(this);
        }
    }
}
