package com.belriro.gwy.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;

/**
 * 简历信息 (从招录雷达的"完善简历"和匹配表中空缺的个人信息进入)
 */
public class ResumeDetailActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("简历信息");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
