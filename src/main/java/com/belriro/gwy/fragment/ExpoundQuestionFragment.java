/*
 * Shows essay questions as a tabbed pager and lets the host push two actions to the pages:
 * revealing answers and passing on a configuration change. Pages built from a question list use
 * the QuestionDetailFragment in activity.exam and receive both the question and the type. The
 * fallback builds four pages from the QuestionDetailFragment in com.belriro.gwy, with only the
 * type. showAnswer and onConfigurationChanged act only on the first kind.
 */
package com.belriro.gwy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.entity.ShenlunQuestionInfo;
import com.belriro.gwy.QuestionDetailFragment;
import com.belriro.gwy.R;
import com.belriro.util.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpoundQuestionFragment extends NewBaseFragment {
    private String type;

    /**
     * type is kept in the arguments and handed to every page that initViewData builds.
     */
    public static ExpoundQuestionFragment newInstance(String type) {
        ExpoundQuestionFragment fragment = new ExpoundQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The paper's own questions, one QuestionDetailFragment of activity.exam each.
     */
    public static ExpoundQuestionFragment newInstance(List<ShenlunQuestionInfo> questionInfoList, String type) {
        // Calls the single-argument factory first, so the Bundle already holds type when the list
        // is added.
        ExpoundQuestionFragment fragment = newInstance(type);
        // Copied into an ArrayList so it is Serializable for the Bundle and detached from the
        // caller's list.
        fragment.getArguments().putSerializable("questions", new ArrayList<>(questionInfoList));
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
        // Null when the fragment was built by newInstance(String); then the four-tab fallback
        // below is used.
        List<ShenlunQuestionInfo> questions = (List<ShenlunQuestionInfo>) getArguments().getSerializable("questions");
        if (questions != null) {
            for (ShenlunQuestionInfo info : questions) {
                tabTitles.add(info.getTitle());
                // Fully qualified because the imported QuestionDetailFragment is a different
                // class, used only in the fallback.
                fragments.add(com.belriro.gwy.activity.exam.QuestionDetailFragment.newInstance(info, type));
            }
            mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), tabTitles, fragments);
            viewpager.setAdapter(mMyFragmentAdapter);
            // Set after the adapter because the tab layout takes its titles from the pager's
            // adapter.
            tabLayout.setViewPager(viewpager);
            return;
        }
        // Four fixed titles, each paired with a page that knows only the type.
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
     * Shows the answer on each question page whose view is already built.
     */
    public void showAnswer() {
        // Fallback pages are instances of the other QuestionDetailFragment class, so this loop
        // passes over them.
        for (Fragment f : fragments) {
            if (f instanceof com.belriro.gwy.activity.exam.QuestionDetailFragment && f.getView() != null) {
                ((com.belriro.gwy.activity.exam.QuestionDetailFragment) f).showAnswer();
            }
        }
    }

    /**
     * Handed on from the host activity to each question page's player.
     */
    public void onConfigurationChanged(Activity activity) {
        // Same filter as showAnswer, so both actions reach exactly the same pages.
        for (Fragment f : fragments) {
            if (f instanceof com.belriro.gwy.activity.exam.QuestionDetailFragment && f.getView() != null) {
                ((com.belriro.gwy.activity.exam.QuestionDetailFragment) f).onConfigurationChanged(activity);
            }
        }
    }

    Unbinder unbinder;
}
