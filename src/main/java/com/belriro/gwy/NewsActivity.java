package com.belriro.gwy;

import android.os.Bundle;

import com.belriro.adapter.ChannelFragment;
import com.belriro.gwy.activity.BaseActivity;

/**
 * 资讯：按栏目分页的资讯列表（ChannelFragment）
 */
public class NewsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initToolbar(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_news, ChannelFragment.newInstance()).commit();
        }
    }
}
