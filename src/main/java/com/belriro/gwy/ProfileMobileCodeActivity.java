package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.util.ModifyMobile;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

/**
 * 修改手机号：填写新手机号收到的验证码；需要 extras "mobile" 和 "password"
 */
public class ProfileMobileCodeActivity extends BaseActivity {

    PaperButton submitButton;

    private EditText codeEdit;

    private ModifyMobile reg;

    private String mobile = "";

    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_mobile_code);
        SysUtils.setupUI(this, findViewById(R.id.main));
        initToolbar(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile", "");
            password = bundle.getString("password", "");
        }
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(password)) {
            finish();
            return;
        }

        reg = new ModifyMobile(this, mobile, password);

        TextView codeSentHintView = (TextView) findViewById(R.id.textView10);
        codeSentHintView.setText("验证码已发送至 " + mobile);

        codeEdit = (EditText) findViewById(R.id.editText1);

        submitButton = (PaperButton) findViewById(R.id.button1);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    SysUtils.showError("请填写验证码");
                    return;
                }
                reg.setCode(code);
                reg.ok(2);
            }
        });
    }
}
