/*
 * Runs the second step of a phone password reset. It takes the mobile number from the launching
 * intent, gets an SMS code after a Geetest check, then submits that code with a new password.
 * Tapping the send-code text first needs READ_PHONE_STATE; customVerify then builds the Geetest
 * config. The SDK's button click starts RequestAPI1, which fetches gee/init data, and the dialog
 * result starts RequestAPI2, which calls getMobileCode. The geetest_* fields carry the check
 * result from onDialogResult into the vcode/send request. A successful send starts TimeCount,
 * which locks the send-code text until the seconds the server returned run out.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.material.widget.PaperButton;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordSecondActivity extends BaseActivity {

    /**
     * Countdown for the resend label; a new one is created on each successful send, and onDestroy
     * cancels the current one.
     */
    private TimeCount time;
    private String mobile = "";
    private TextView tvMobile, tvSendCode;
    private EditText etCode, etPassword;
    private LinearLayout label_ll;
    PaperButton btnSubmit;
    private GT3ConfigBean gt3ConfigBean;
    private GT3GeetestUtils gt3GeetestUtils;
    /**
     * Written by onDialogResult and read by getMobileCode; all three stay null until a result has
     * been parsed.
     */
    private String geetest_validate;
    private String geetest_seccode;
    private String geetest_challenge;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password_second);
        SysUtils.setupUI(this, findViewById(R.id.main));
        initToolbar(this, 3);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mobile")) {
                mobile = extras.getString("mobile");
            }
        }
        // finish() only asks for the activity to close, so onCreate still runs to its end with
        // mobile left empty.
        if (StringUtils.isEmpty(mobile)) finish();

        label_ll = (LinearLayout) findViewById(R.id.label_ll);
        tvMobile = (TextView) findViewById(R.id.textView1);
        tvMobile.setText(StringUtils.beautyMobile(mobile));

        etCode = (EditText) findViewById(R.id.textView6);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // label_ll is hidden once any code is typed and shown again when the field is
                // emptied.
                if (s.length() > 0) {
                    label_ll.setVisibility(View.GONE);
                } else {
                    label_ll.setVisibility(View.VISIBLE);
                }
            }
        });
        tvSendCode = (TextView) findViewById(R.id.textView4);
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 动态申请获取设备信息权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without the grant the tap stops here; onRequestPermissionsResult with
                    // request code 1 resumes the flow by calling customVerify.
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        return;
                    }
                }
                customVerify();
            }

        });

        etPassword = (EditText) findViewById(R.id.textView9);

        btnSubmit = (PaperButton) findViewById(R.id.button1);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String vcode = etCode.getText().toString();
                final String password = etPassword.getText().toString();
                if (StringUtils.isEmpty(vcode)) {
                    SysUtils.showError("请填写手机收到的验证码");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    SysUtils.showError("请设置密码");
                    return;
                }
                // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 are rejected.
                if (password.length() < 6 || password.length() > 16) {
                    SysUtils.showError("密码位数在6-16之间");
                    return;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("code", vcode);
                // The mobile, code and new password all go in one password/reset request marked as
                // step 2.
                params.put("step", 2);
                MobileApiClient client = new MobileApiClient(ForgetPasswordSecondActivity.this);
                client.sendNormalRequest("password/reset", params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject resp, JSONObject data) throws JSONException {
                        hideLoading();
                        // Only code 0 is acted on; for any other code this listener just hides the
                        // loading indicator.
                        if (resp.getInt("code") == 0) {
                            new MaterialDialog.Builder(ForgetPasswordSecondActivity.this)
                                    .content("密码已重置，请重新登录")
                                    .theme(SysUtils.getDialogTheme())
                                    .positiveText("去登录")
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            // Stores the number as the saved login username and
                                            // broadcasts the forget_password action before this
                                            // screen closes.
                                            ExamApplication.putString("login_username", mobile);
                                            sendBroadcast(new Intent("com.belriro.exam.receiver.forget_password"));
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
                // The indicator is shown after the request is issued, and the response listener
                // calls hideLoading before anything else.
                showLoading(ForgetPasswordSecondActivity.this);
            }
        });

        initGT3();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further onTick and onFinish calls that would write to tvSendCode after
        // the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    //初始化极验
    private void initGT3() {
        // Created once per activity; customVerify hands it a new config on each send-code tap.
        gt3GeetestUtils = new GT3GeetestUtils(this);
    }

    /**
     * 获取短信验证码
     */
    private void getMobileCode() {
        if (StringUtils.isEmpty(mobile)) {
            SysUtils.showError("请填写手机号码");
            return;
        }
        // Only a minimum length is checked: a 10-character number is rejected, while 11 or more
        // characters pass.
        if (mobile.length() < 11) {
            SysUtils.showError("手机号码格式不正确");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("type", "forget");
        // The three geetest_* values come from the last onDialogResult; the same device id is also
        // sent to gee/init in RequestAPI1.
        params.put("geetest_validate", geetest_validate);
        params.put("deviceId", StringUtils.getPhoneIMEI(ForgetPasswordSecondActivity.this));
        params.put("geetest_seccode", geetest_seccode);
        params.put("geetest_challenge", geetest_challenge);

        MobileApiClient client = new MobileApiClient(this);
        client.sendNormalRequest("vcode/send", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject data) throws JSONException {
                hideLoading();
                if (resp.getInt("code") == 0) {
                    // The Geetest dialog shows the SMS outcome: success for code 0, failure for
                    // any other code.
                    gt3GeetestUtils.showSuccessDialog();
                    int seconds = data.getInt("seconds");
                    // The server sets the lockout length: seconds = 60 gives a 60000 ms timer that
                    // ticks every 1000 ms.
                    time = new TimeCount(seconds * 1000, 1000);
                    time.start();
                } else {
                    gt3GeetestUtils.showFailedDialog();
                }
            }
        });
        showLoading(this);
    }

    //极验验证
    private void customVerify() {
        // A fresh config is built on each call, and RequestAPI1 later writes its api1 data into
        // this instance.
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式
        gt3ConfigBean.setPattern(1);
        // 点击灰色区域不关闭
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 关闭调试模式
        gt3ConfigBean.setDebug(false);
        // 使用系统默认语言
        gt3ConfigBean.setLang(null);
        // 加载超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        // webview请求超时时间，单位毫秒
        gt3ConfigBean.setWebviewTimeout(10000);

        // 设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {

            @Override
            public void onDialogReady(String duration) {
            }

            /*
             * 验证结果，为json格式
             */
            @Override
            public void onDialogResult(String result) {
                Log.i("[onDialogResult]", "onDialogResult result : " + result);

                try {
                    // If parsing fails, the stack trace is printed, the geetest_* fields keep
                    // their earlier values and RequestAPI2 still runs.
                    JSONObject jsonObject = new JSONObject(result);
                    geetest_challenge = jsonObject.getString("geetest_challenge");
                    geetest_seccode = jsonObject.getString("geetest_seccode");
                    geetest_validate = jsonObject.getString("geetest_validate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This task calls getMobileCode once the check passes; onSuccess only follows the
                // success dialog and sends nothing.
                new RequestAPI2().execute(result);

            }

            @Override
            public void onStatistics(String result) {
            }

            @Override
            public void onClosed(int num) {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(GT3ErrorBean error) {
            }

            @Override
            public void onButtonClick() {
                // Starts the gee/init round trip; the check goes on only when that call returns
                // code 0.
                new RequestAPI1().execute();
            }

            @Override
            public void onApi1Result(String result) {
            }

            @Override
            public void onApi2Result(String result) {
            }
        });

        // init hands the config, listener included, to the SDK; startCustomFlow then opens the
        // check.
        gt3GeetestUtils.init(gt3ConfigBean);
        // 开启验证
        gt3GeetestUtils.startCustomFlow();
    }

    /**
     * 验证完成后发送短信验证码
     */
    class RequestAPI2 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // No background work is done; the task only serves to run onPostExecute, and with it
            // getMobileCode, on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getMobileCode();
        }
    }


    /**
     * 从服务端获取api1数据并启动验证
     */
    class RequestAPI1 extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Returns nothing, so onPostExecute receives null and builds the gee/init request
            // itself on the main thread.
            return null;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // 设置api1 json数据
            MobileApiClient client = new MobileApiClient(ForgetPasswordSecondActivity.this);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("deviceId", StringUtils.getPhoneIMEI(ForgetPasswordSecondActivity.this));
            client.sendNormalRequest("gee/init", params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject resp, JSONObject data) throws JSONException {
                    if (resp.getInt("code") == 0) {
                        // Writes into the config from the latest customVerify call and asks the
                        // SDK to continue; a non-zero code does neither and is only logged.
                        gt3ConfigBean.setApi1Json(data);
                        gt3GeetestUtils.getGeetest();
                    }
                    Log.i("[RequestAPI2]", resp.toString() + data.toString());
                }
            });
        }
    }

    //权限请求回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 判断权限
        switch (requestCode) {
            case 1:
                // Empty results count as denied; after the toast the user has to tap the send-code
                // text again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    customVerify();
                } else {
                    Toast.makeText(this, "获取设备信息权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Keeps tvSendCode disabled while counting down and re-enables it with a resend label at the
     * end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvSendCode.setText("重新发送");
            tvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvSendCode.setClickable(false);
            // Integer division floors the remaining time, so 59999 ms shows 59秒后重发.
            tvSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
