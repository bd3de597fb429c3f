package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.IntroduceItemInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.fragment.GeneralizeTimuFragment;
import com.belriro.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 归纳概括题目: one page per item handed over as "items", starting at "position", titled
 * "timu_title". A page's next button calls onNext.
 */
public class GeneralizeTimuActivity extends NewBaseActivity {
    private ViewPager viewPager;
    private List<IntroduceItemInfo> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generalize_pager);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("timu_title"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        items = (List<IntroduceItemInfo>) getIntent().getSerializableExtra("items");
        if (items == null) {
            items = new ArrayList<>();
        }
        List<Fragment> fragments = new ArrayList<>();
        for (IntroduceItemInfo info : items) {
            fragments.add(newPage(info.getId()));
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    protected Fragment newPage(String id) {
        return GeneralizeTimuFragment.newInstance(id);
    }

    /**
     * 下一题; on the last item it only says so.
     */
    public void onNext() {
        int next = viewPager.getCurrentItem() + 1;
        if (next < items.size()) {
            viewPager.setCurrentItem(next);
        } else {
            ToastUtils.show(this, "已经是最后一题了");
        }
    }
}
