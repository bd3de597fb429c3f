package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.belriro.adapter.SplashFragment;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.util.SysUtils;

/**
 * 欢迎页：四张引导图左右翻页，点最后一张进入首页，并记下已看过引导的版本。
 */
public class SplashActivity extends BaseActivity {

    private static final int PAGE_COUNT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /** 引导看完：记下版本并进入首页 */
    public void setSplash() {
        ExamApplication.putString("splashVersion", SysUtils.getAppVersionName(this));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
