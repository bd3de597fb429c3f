/*
 * Shows the essay past-papers screen shell. It binds the back button and the title through
 * ButterKnife, styles the system bars, and sets a fixed title.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 申论真题
 */
public class ExpositionActivity extends NewBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposition);
        // Binding must come after setContentView, because the annotated views are looked up in
        // that layout.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(true)
                .init();

        tvTitle.setText("申论真题");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
