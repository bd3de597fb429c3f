package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.fragment.MokaoFragment;
import com.belriro.util.MyFragmentAdapter;
import com.belriro.util.SysUtils;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desction 模考大赛: one MokaoFragment page per status tab; the header's right text opens the reports.
 */
public class MokaoActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    MyViewPager mViewpager;
    private Unbinder unbinder;

    private final String[] TITLES = {"全部模考", "已报名"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mokao);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText("模考大赛");
        tvSubmit.setText("模考报告");
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            fragments.add(MokaoFragment.newInstance(String.valueOf(i)));
        }
        mViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), Arrays.asList(TITLES), fragments));
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                SysUtils.startAct(this, new MokaoHistoryActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
