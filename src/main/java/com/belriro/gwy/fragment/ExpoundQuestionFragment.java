package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.gwy.QuestionDetailFragment;
import com.belriro.gwy.R;
import com.belriro.util.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows four question pages, each a QuestionDetailFragment given the type from the arguments.
 */
public class ExpoundQuestionFragment extends NewBaseFragment {
    private String type;

    public static ExpoundQuestionFragment newInstance(String type) {
        ExpoundQuestionFragment fragment = new ExpoundQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyFragmentAdapter mMyFragmentAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_expound_question;
    }

    @Override
    protected void initData() {
        // type must be read before initViewData, because every page is created with it.
        type = getArguments().getString("type");

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData() {
        // Titles and fragments are added in parallel, so tab i shows page i. Calling this again
        // appends duplicates.
        tabTitles.add("问题一");
        tabTitles.add("问题二");
        tabTitles.add("问题三");
        tabTitles.add("问题四");
        fragments.add(QuestionDetailFragment.newInstance(type));
        fragments.add(QuestionDetailFragment.newInstance(type));
        fragments.add(QuestionDetailFragment.newInstance(type));
        fragments.add(QuestionDetailFragment.newInstance(type));

        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewpager.setAdapter(mMyFragmentAdapter);
        tabLayout.setViewPager(viewpager);
    }

    @Override
    public void loadData() {

    }

    /**
     * This unbinder is never assigned in this class, so nothing here unbinds views.
     */
    Unbinder unbinder;
}
