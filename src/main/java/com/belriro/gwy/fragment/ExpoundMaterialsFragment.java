/*
 * Shows reading materials as a SlidingTabLayout over a ViewPager whose pages are
 * MaterialsDetailFragment instances. When the fragment was created from a material list, each
 * item's title becomes a tab and its content becomes a page. Otherwise, eight fixed tabs with
 * empty content are shown. The list travels in the arguments Bundle, and the page setup in
 * initViewData needs the views bound in onCreateView.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.entity.ShenlunMaterialInfo;
import com.belriro.gwy.R;
import com.belriro.util.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpoundMaterialsFragment extends NewBaseFragment {
    private String type;

    /**
     * type is stored in the arguments so it survives fragment re-creation; initData reads it back.
     */
    public static ExpoundMaterialsFragment newInstance(String type) {
        ExpoundMaterialsFragment fragment = new ExpoundMaterialsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The paper's own materials, one page each (ExpoundDetailActivity of activity.exam).
     */
    public static ExpoundMaterialsFragment newInstance(List<ShenlunMaterialInfo> materialInfoList) {
        // Reuses the single-argument factory with an empty type so the arguments Bundle exists
        // before the list is added.
        ExpoundMaterialsFragment fragment = newInstance("");
        // Copied into an ArrayList, which is Serializable, so any List the caller passes can go
        // into the Bundle; later changes to the caller's list do not reach the fragment.
        fragment.getArguments().putSerializable("materials", new ArrayList<>(materialInfoList));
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
        return R.layout.fragment_expound_materials;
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
        // Null when the fragment came from newInstance(String), which stores no "materials" key;
        // the unchecked cast assumes the list stored by the other factory.
        List<ShenlunMaterialInfo> materials = (List<ShenlunMaterialInfo>) getArguments().getSerializable("materials");
        if (materials != null) {
            // Titles and pages are added in the same loop, so tab i always matches page i.
            for (ShenlunMaterialInfo info : materials) {
                tabTitles.add(info.getTitle());
                fragments.add(MaterialsDetailFragment.newInstance(info.getContent()));
            }
            mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), tabTitles, fragments);
            viewpager.setAdapter(mMyFragmentAdapter);
            // setViewPager must follow setAdapter because the tab layout reads its titles from the
            // pager's adapter and rejects a pager without one.
            tabLayout.setViewPager(viewpager);
            return;
        }
        // Used when no list was given: eight fixed titles, each paired with a page built from an
        // empty content string.
        tabTitles.add("材料一");
        tabTitles.add("材料二");
        tabTitles.add("材料三");
        tabTitles.add("材料四");
        tabTitles.add("材料五");
        tabTitles.add("材料六");
        tabTitles.add("材料七");
        tabTitles.add("材料八");
        fragments.add(MaterialsDetailFragment.newInstance(""));
        fragments.add(MaterialsDetailFragment.newInstance(""));
        fragments.add(MaterialsDetailFragment.newInstance(""));
        fragments.add(MaterialsDetailFragment.newInstance(""));
        fragments.add(MaterialsDetailFragment.newInstance(""));
        fragments.add(MaterialsDetailFragment.newInstance(""));
        fragments.add(MaterialsDetailFragment.newInstance(""));
        fragments.add(MaterialsDetailFragment.newInstance(""));

        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager(), tabTitles, fragments);
        viewpager.setAdapter(mMyFragmentAdapter);
        tabLayout.setViewPager(viewpager);
    }

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has built the view, and onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    Unbinder unbinder;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
