/*
 * Shows coupons in two tabs, valid and invalid, each a CouponFragment in a ViewPager linked to a
 * TabLayout. The fragment list and title list are filled in matching order, so tab index 0 is
 * always the valid list. updateTabTitle lets a caller append a count to a tab's base title through
 * the adapter.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belriro.gwy.fragment.CouponFragment;
import com.belriro.util.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends NewBaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Held so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder unbinder;
    private MyFragmentAdapter mMyFragmentAdapter;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Base titles stay separate from tabTitles so repeated updates do not stack counts:
     * updateTabTitle(0, 3) then (0, 5) shows "可用优惠券(5)", not "可用优惠券(3)(5)".
     */
    private String[] tabTitleArr = {"可用优惠券","无效优惠券"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        unbinder = ButterKnife.bind(CouponActivity.this);

        // Fragments and titles are added in the same order; the adapter pairs them by index.
        fragments.add(CouponFragment.newInstance("valid"));
        fragments.add(CouponFragment.newInstance("invalid"));
        tabTitles.add(tabTitleArr[0]);
        tabTitles.add(tabTitleArr[1]);

        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        mViewpager.setAdapter(mMyFragmentAdapter);
        // Linking the tabs after the adapter is set lets TabLayout build its tabs from the
        // adapter's titles.
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setSelectedTabIndicator(R.drawable.coupon_tab_indicator);

        mTitleTv.setText("优惠券");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void updateTabTitle(int postion, int count) {
        // Indexes at or past the fragment count, such as 2, are ignored, as are calls made before
        // the adapter exists.
        if (mMyFragmentAdapter != null && postion < fragments.size()) {

            String newTabTitle = tabTitleArr[postion] + "(" + count + ")";
            mMyFragmentAdapter.setPageTitle(postion,newTabTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after the base class has finished its own teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
