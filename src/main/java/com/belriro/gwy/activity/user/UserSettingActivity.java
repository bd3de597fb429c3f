/*
 * Shows a settings screen with a title, a back icon that finishes the activity, and a switch. The
 * switch mirrors the user ad status in ConfigManager, updates it, and toasts whether home-page
 * push ads are now on or off. Views are bound in onCreate and unbound in onDestroy.
 */
package com.belriro.gwy.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.util.ConfigManager;
import com.belriro.util.ToastUtils;

public class UserSettingActivity extends NewBaseActivity {
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.iv_back)
    ImageView mBackIv;
    @BindView(R.id.ad_hide)
    Switch mSwitch;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        unbinder = ButterKnife.bind(this);
        mTitleTv.setText("用户设置");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The saved value is applied before the listener is attached, so the initial state neither
        // writes back to ConfigManager nor shows a toast.
        mSwitch.setChecked(ConfigManager.instance().getUserAdStatus());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigManager.instance().setUserAdStatus(isChecked);
                if (isChecked) {
                    ToastUtils.show(UserSettingActivity.this,"首页推送广告打开");
                } else {
                    ToastUtils.show(UserSettingActivity.this,"首页推送广告关闭");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
