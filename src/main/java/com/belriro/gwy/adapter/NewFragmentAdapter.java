/*
 * Pages a fixed list of Fragments with tab titles taken from a parallel array, on top of
 * FragmentStatePagerAdapter.
 */
package com.belriro.gwy.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class NewFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mList;
    /**
     * Indexed by page position, so it needs at least as many entries as mList or getPageTitle
     * throws.
     */
    private String[] mTabTitles;

    public NewFragmentAdapter(FragmentManager fm, String[] mTabTitles, List<Fragment> list) {
        super(fm);
        this.mList = list;
        this.mTabTitles = mTabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes the pager destroy and recreate all pages on each
        // notifyDataSetChanged, so a replaced list is shown.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter hands the pager no saved page state to restore later.
        return null;
    }

}
