/*
 * Pages a list of fragments for a ViewPager, with a parallel list of titles that can be renamed in
 * place. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged treats every page as
 * changed and rebuilds it, which makes a renamed title show.
 */
package com.belriro.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment适配器
 */

public class MyFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<Fragment> mFragmentList;

    public MyFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // An empty list yields null rather than an index error. A non-empty list expects position
        // to be in range.
        return mFragmentList.size() == 0 ? null : mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When the titles list is not empty, it must be at least as long as the fragment list.
        return mTitles.size() == 0 ? "" : mTitles.get(position);
    }

    public void setPageTitle(int position, String title) {
        // Out-of-range positions are ignored without any notice.
        if (position >= 0 && position < mTitles.size()) {
            mTitles.set(position, title);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
