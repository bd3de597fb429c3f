/*
 * Presents two fixed pages, a CorrectionFragment and a RelationFragment, under a SlidingTabLayout,
 * plus a button that opens ExpositionActivity. The view is inflated and set up once and reused on
 * later onCreateView calls, so the pages are added only once. tabToRelation lets other code jump
 * to the second page and refresh it.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.ExpositionActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpoundingFragment extends BaseFragment {
    @BindView(R.id.btn_shenlun)
    Button btnShenlun;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private MyFragmentAdapter mMyFragmentAdapter;
    /**
     * Kept so tabToRelation can refresh that page; null until initViewData runs.
     */
    private RelationFragment mRelationFragment;

    List<Fragment> fragments = new ArrayList<>();
    /**
     * Order must match the pages added in initViewData: index 0 is the correction page and index 1
     * the relation page.
     */
    private final String[] TITLES = {"主题批改", "与我相关"};

    private Unbinder unbinder;

    public static ExpoundingFragment newInstance() {

        return new ExpoundingFragment();
    }

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_expounding, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initViewData();
            initEvent();
        }
        // Detached from its last parent because a view can be attached to only one parent at a
        // time.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
    }

    private void initViewData() {
        mRelationFragment = RelationFragment.newInstance();
        fragments.add(CorrectionFragment.newInstance());
        fragments.add(mRelationFragment);
        // This is the adapter-package MyFragmentAdapter, which takes a title array, not the util
        // one used by the materials and question fragments.
        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), TITLES, fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        tabLayout.setViewPager(mViewPager);
    }

    /**
     * Index 1 is the RelationFragment; onCreateView must have run first so that mViewPager is
     * bound.
     */
    public void tabToRelation() {
        mViewPager.setCurrentItem(1);
        if (mRelationFragment != null) {
            mRelationFragment.updateData();
        }
    }

    private void initEvent() {
        btnShenlun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ExpositionActivity.class));
            }
        });
    }

    /**
     * Bindings are released only here; the cached rootView stays referenced for the life of the
     * fragment instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
