package com.belriro.gwy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pager adapter of com.belriro.util.MyFragmentAdapter for pages that hold their tab titles in
 * an array, or have none.
 */
public class MyFragmentAdapter extends com.belriro.util.MyFragmentAdapter {

    public MyFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragmentList) {
        super(fm, new ArrayList<>(Arrays.asList(titles)), fragmentList);
    }

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, new ArrayList<String>(), fragmentList);
    }
}
