/*
 * Lets the user set a new password once a reset code is known. The mobile number and code come
 * from the launching intent, and the screen closes if either is empty. An eye toggle switches the
 * new-password field between hidden and visible text, and the confirm field is paired with a clear
 * view through DeleteEditText. On submit the input is checked locally and handed to a
 * ForgetPassword helper built with the number and code, whose ok(4) call carries the request.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.util.DeleteEditText;
import com.belriro.util.ForgetPassword;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

public class ForgetPasswordThreeActivity extends BaseActivity {

    private ForgetPassword forgetPassword;
    private String mobile = "";
    private String code = "";
    /**
     * false means the next tap on the eye will show the password and set this to true.
     */
    private boolean is_eye_open = false;
    TextView tvPasswordEye;
    TextView tvClearConfirm;
    EditText etNewPassword, etConfirmPassword;
    PaperButton btnSubmit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password_three);
        SysUtils.setupUI(this, findViewById(R.id.main));
        setTintColor(this, 3);
        settingBackground();
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mobile")) {
                mobile = extras.getString("mobile");
            }
            if (extras.containsKey("code")) {
                code = extras.getString("code");
            }
        }
        // finish() does not stop onCreate, so the views and helper below are still set up with the
        // empty values.
        if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(code)) finish();

        tvPasswordEye = (TextView) findViewById(R.id.textView4);
        etNewPassword = (EditText) findViewById(R.id.textView6);

        tvPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_eye_open) {
                    // Both states need the text class with a password variation.
                    etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                    tvPasswordEye.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.eye_close, 0);
                    is_eye_open = false;
                } else {
                    etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//显示密码
                    tvPasswordEye.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.eye_open, 0);
                    is_eye_open = true;
                }
                // Places the cursor after the last character once the input type has changed.
                etNewPassword.setSelection(etNewPassword.getText().length());
            }
        });

        tvClearConfirm = (TextView) findViewById(R.id.textView7);

        etConfirmPassword = (EditText) findViewById(R.id.textView9);
        // The DeleteEditText object is not kept in a field; only its link between these two views
        // is used.
        new DeleteEditText(etConfirmPassword, tvClearConfirm);

        forgetPassword = new ForgetPassword(this, mobile);
        forgetPassword.setCode(code);

        btnSubmit = (PaperButton) findViewById(R.id.button1);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_password = etNewPassword.getText().toString();
                String confirm_password = etConfirmPassword.getText().toString();
                if (StringUtils.isEmpty(new_password)) {
                    SysUtils.showError("新密码不能为空");
                    return;
                }
                // Only a lower bound applies here: 5 characters fail, and 6 or more pass with no
                // upper limit.
                if (new_password.length() < 6) {
                    SysUtils.showError("新密码至少6位");
                    return;
                }
                // The comparison is exact, so a trailing space in one field alone fails the match.
                if (!new_password.equals(confirm_password)) {
                    SysUtils.showError("确认密码应与新密码一致");
                    return;
                }
                forgetPassword.setPassword(new_password);
                // The code was set on forgetPassword once in onCreate, so each tap reuses it with the newly
                // entered password.
                forgetPassword.ok(4);
            }
        });
    }
}
