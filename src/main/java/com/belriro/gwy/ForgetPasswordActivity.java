/*
 * Starts a password reset. It takes a phone number and sends it as step 1 to the password/reset
 * endpoint through MobileApiClient. On code 0 it opens ForgetPasswordSecondActivity with the
 * number under "mobile" and closes itself; any other code leaves the user on this screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.DeleteEditText;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends  BaseActivity {

    PaperButton btnNext;
    TextView tvClearMobile;
    EditText etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        SysUtils.setupUI(this, this.findViewById(R.id.main));
        ///titlebar
        this.initToolbar(this,3);

        tvClearMobile = (TextView)findViewById(R.id.textView4);
        etMobile = (EditText)findViewById(R.id.textView5);
        new DeleteEditText(etMobile,tvClearMobile);

        btnNext = (PaperButton)this.findViewById(R.id.button1);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so that the response callback can pass the same number on to the
                // next screen.
                final String mobile = etMobile.getText().toString();
                // The checks run in order, empty first and then length. Input shorter than 11
                // characters is rejected; longer input is not checked here.
                if(StringUtils.isEmpty(mobile)){
                    SysUtils.showError("请填写手机号码");
                    return;
                }
                if(mobile.length()<11){
                    SysUtils.showError("手机号码格式不正确");
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("step", "1");
                params.put("mobile", mobile);
                MobileApiClient mac = new MobileApiClient(ForgetPasswordActivity.this);
                mac.sendNormalRequest("password/reset", params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject json, JSONObject errorJson) throws JSONException {
                        // Runs before the code is read, so the indicator clears whatever the code
                        // is; a JSONException from getInt leaves handleResponse.
                        hideLoading();
                        int code = json.getInt("code");
                        if(code==0){
                            Bundle bundle=new Bundle();
                            bundle.putString("mobile",mobile);
                            SysUtils.startAct(ForgetPasswordActivity.this,new ForgetPasswordSecondActivity(),bundle);
                            finish();
                        }
                    }
                });
                // Shown after the request is handed off; the listener hides it.
                showLoading(ForgetPasswordActivity.this);
            }
        });

    }
}
