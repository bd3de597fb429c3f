/*
 * Static screen showing a fixed title with a back arrow that closes it, and dark status-bar icons
 * over a styled navigation bar.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;

public class ExpositionActivity extends NewBaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposition);
        // Binding must follow setContentView so the annotated views exist.
        ButterKnife.bind(this);

        // Sets the navigation bar colour and dark status-bar font for this window.
        ImmersionBar.with(this).navigationBarColor(R.color.line).
                statusBarDarkFont(true).init();

        tvTitle.setText("\u7533\u8bba\u771f\u9898");


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
