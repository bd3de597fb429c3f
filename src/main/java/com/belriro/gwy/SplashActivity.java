package com.belriro.gwy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.belriro.adapter.SplashFragment;
import com.belriro.gwy.activity.BaseActivity;

/**
 * 欢迎页：四张引导图左右滑动，点最后一张结束
 */
public class SplashActivity extends BaseActivity {

    private static final int PAGE_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.activity_splash);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SplashFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
    }

    /**
     * 看完引导页
     */
    public void setSplash() {
        finish();
    }
}
