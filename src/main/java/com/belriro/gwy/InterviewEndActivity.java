package com.belriro.gwy;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.util.TimeZoneUtil;

/**
 * 面试作答已提交：等待批改，"CD"（毫秒）为出结果前的倒计时；没有倒计时时只显示已提交。
 */
public class InterviewEndActivity extends NewBaseActivity {

    private TextView mCountDownTv;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_end);
        ((TextView) findViewById(R.id.tv_title)).setText("面试结束");
        mCountDownTv = (TextView) findViewById(R.id.tv_countdown);
        View.OnClickListener finishListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(finishListener);
        findViewById(R.id.btn_back).setOnClickListener(finishListener);

        long cd = getIntent().getIntExtra("CD", 0);
        if (cd > 0) {
            mTimer = new CountDownTimer(cd, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCountDownTv.setText("距出成绩还有 " + TimeZoneUtil.Second2Time((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    mCountDownTv.setText("成绩已出，请返回列表查看");
                }
            }.start();
        } else {
            mCountDownTv.setText("批改完成后可在列表中查看成绩");
        }
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
