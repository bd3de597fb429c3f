package com.belriro.gwy.activity.information;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;

/**
 * 职位匹配
 */
public class PositionMatchActivity extends NewBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.contentView)
    LinearLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_match);
        ButterKnife.bind(this);
        tvTitle.setText("职位匹配");
        ivBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }
}
