package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.util.DeleteEditText;
import com.belriro.util.ModifyMobile;
import com.belriro.util.SysUtils;

/**
 * 修改手机号：填写新手机号和登录密码，下一步填写短信验证码
 */
public class ProfileMobileActivity extends BaseActivity {

    TextView mobileClearView;
    EditText mobileEdit;
    EditText passwordEdit;

    PaperButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_profile_mobile);
        SysUtils.setupUI(this, findViewById(R.id.main));
        initToolbar(this);

        mobileClearView = (TextView) findViewById(R.id.textView1);
        mobileEdit = (EditText) findViewById(R.id.textView3);
        new DeleteEditText(mobileEdit, mobileClearView);
        passwordEdit = (EditText) findViewById(R.id.textView5);

        submitButton = (PaperButton) findViewById(R.id.button1);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                new ModifyMobile(ProfileMobileActivity.this, mobile, password).ok(1);
            }
        });
    }
}
