package com.belriro.gwy;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.TimeZoneUtil;

/**
 * 面试已提交、等待批改：extra "CD" 为距出结果的毫秒数，倒计时到 0 后提示回列表查看结果
 */
public class InterviewEndActivity extends BaseActivity {

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_end);
        initToolbar(this);
        setToolbarTitle("面试已提交");
        final TextView tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        long cd = getIntent().getIntExtra("CD", 0);
        if (cd <= 0) {
            tvCountdown.setText("老师正在批改，请稍后在列表中查看结果");
            return;
        }
        timer = new CountDownTimer(cd, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdown.setText("距离出结果还有 " + TimeZoneUtil.Second2Time((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvCountdown.setText("批改结果已出，请返回列表查看");
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
