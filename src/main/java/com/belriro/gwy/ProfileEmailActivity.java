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

    TextView textView1;
    EditText textView3;
    TextView textView6;//eye
    EditText textView5;

    PaperButton button1;
    private boolean is_eye_open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_profile_email);
        SysUtils.setupUI(this, findViewById(R.id.main));
        initToolbar(this);

        textView6 = (TextView) findViewById(R.id.textView6);
        textView5 = (EditText) findViewById(R.id.textView5);
        textView6.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( is_eye_open ){
                    textView5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    textView6.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.eye_open,0);
                    is_eye_open = false;
                } else {
                    textView5.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    textView6.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.eye_close,0);
                    is_eye_open = true;
                }
                textView5.setSelection(textView5.getText().length());
            }
        });

        textView1 = (TextView) findViewById(R.id.textView1);
        textView3 = (EditText) findViewById(R.id.textView3);
        DeleteEditText mDeleteEditText = new DeleteEditText(textView3, textView1);

        button1 = (PaperButton) findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = textView3.getText().toString();
                String password = textView5.getText().toString();
                ModifyEmail modifyEmail = new ModifyEmail(ProfileEmailActivity.this, email, password);
                modifyEmail.ok(1);
            }
        });
    }
}
