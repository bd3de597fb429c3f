package com.belriro.gwy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the question pagers (do, done, wrong list, notes, requested lists): one fragment per
 * question in fragments, the questions in timuList, the marked questions in biaojiMap, and the
 * pager that shows them. Subclasses set their layout (with R.id.pager and R.id.empty) and call
 * initializeView before using the pager.
 */
public class ExerciseBaseActivity extends BaseActivity {

    protected ArrayList<ExerciseTimu> timuList = new ArrayList<ExerciseTimu>();
    /** 答题卡用的原始题目列表 */
    protected ArrayList<ExerciseTimu> timuListBase = new ArrayList<ExerciseTimu>();
    protected List<Fragment> fragments = new ArrayList<Fragment>();
    /** 题目id -> 是否标记 */
    protected Map<Integer, Boolean> biaojiMap = new HashMap<Integer, Boolean>();
    protected ViewPager pager;
    protected ViewPagerAdapter adapter;
    protected int currentPosition = 0;
    /** 1: 做题页 */
    protected int typeKindExerise = 0;
    /** 是否答过题 */
    protected boolean isDo = false;

    private boolean loading = false;
    private TextView emptyView;

    /**
     * Finds the pager and the empty view of the layout set by the subclass and follows page
     * changes through updatePosition.
     */
    protected void initializeView() {
        if (toolbarTitle == null && findViewById(R.id.toolbar) != null) {
            initToolbar(this);
        }
        pager = (ViewPager) findViewById(R.id.pager);
        emptyView = (TextView) findViewById(R.id.empty);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }
        });
    }

    /** Records the page shown and puts "n/total" in the title. */
    protected void updatePosition(int position) {
        currentPosition = position;
        if (toolbarTitle != null && !timuList.isEmpty()) {
            toolbarTitle.setText((position + 1) + "/" + timuList.size());
        }
    }

    /** 下一题; the last page stays where it is. */
    public void toNext() {
        if (pager != null && currentPosition < fragments.size() - 1) {
            currentPosition++;
            pager.setCurrentItem(currentPosition);
        }
    }

    /** 收藏/取消收藏当前题; the screens that show the star do the request. */
    protected void doFav() {
    }

    public void updateTimu(int position, ExerciseTimu timu) {
        if (position >= 0 && position < timuList.size()) {
            timuList.set(position, timu);
        }
    }

    public void setIsDo() {
        isDo = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    protected void showEmptyView() {
        showEmpty(getString(R.string.exercise_empty));
    }

    protected void setNoNetwork() {
        showEmpty(getString(R.string.exercise_no_network));
    }

    private void showEmpty(String text) {
        if (emptyView != null) {
            emptyView.setText(text);
            emptyView.setVisibility(View.VISIBLE);
        }
        if (pager != null && timuList.isEmpty()) {
            pager.setVisibility(View.GONE);
        }
    }

    protected void showResultView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (pager != null) {
            pager.setVisibility(View.VISIBLE);
        }
    }

    /** One page per entry of fragments; pages are rebuilt when the list changes. */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
