/*
 * A form that changes the account email. It pairs an email field that has a clear button with a
 * password field whose visibility can be toggled. Submit reads both fields as raw strings and
 * passes them to ModifyEmail.ok(1). Any validation and any request happen inside ModifyEmail, not
 * here.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.util.DeleteEditText;
import com.belriro.util.ModifyEmail;
import com.belriro.util.SysUtils;

public class ProfileEmailActivity extends BaseActivity {

    TextView emailClearView;
    EditText emailEdit;
    TextView passwordEyeView;//eye
    EditText passwordEdit;

    PaperButton submitButton;
    /**
     * false means the password field is masked. Each tap on the eye view flips this flag.
     */
    private boolean is_eye_open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_profile_email);
        SysUtils.setupUI(this, findViewById(R.id.main));
        initToolbar(this);

        passwordEyeView = (TextView) findViewById(R.id.textView6);
        passwordEdit = (EditText) findViewById(R.id.textView5);
        passwordEyeView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shown is always the opposite of the current state: eye_open while
                // masked and eye_close while visible.
                if( is_eye_open ){
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEyeView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.eye_open,0);
                    is_eye_open = false;
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEyeView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.eye_close,0);
                    is_eye_open = true;
                }
                // Changing the input type can move the cursor, so the cursor is put back at the
                // end of the text.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });

        emailClearView = (TextView) findViewById(R.id.textView1);
        emailEdit = (EditText) findViewById(R.id.textView3);
        DeleteEditText mDeleteEditText = new DeleteEditText(emailEdit, emailClearView);

        submitButton = (PaperButton) findViewById(R.id.button1);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are passed untrimmed. Empty fields reach ModifyEmail as empty strings.
                String email = emailEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                ModifyEmail modifyEmail = new ModifyEmail(ProfileEmailActivity.this, email, password);
                modifyEmail.ok(1);
            }
        });
    }
}
