/*
 * Runs a two-step password reset on one screen. Step one collects a phone number and an SMS code;
 * step two collects a new password and posts everything to password/reset. Tapping the code link
 * checks the number, asks for READ_PHONE_STATE on Android M and later, then starts a Geetest
 * captcha flow. That flow loads gee/init, stores the challenge, seccode and validate values in
 * fields, and calls getMobileCode to request the SMS. A CountDownTimer then locks the code link
 * for as many seconds as the server returns. The step field decides what submit and back do,
 * swapping which of the two layouts is visible.
 */
package com.belriro.gwy.activity.user;

import com.belriro.gwy.NewLoginActivity;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.DialogUtils;
import com.belriro.util.PermissionPageUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdActivity extends NewBaseActivity {
    /**
     * Current stage: 1 shows the phone and code layout, 2 shows the password layout. onViewClicked
     * reads it to route submit and back taps.
     */
    private int step = 1;
    @BindView(R.id.tv_pwd_type)
    TextView tvPwdType;
    /**
     * Number from the launching Intent under "phone". When it has 11 characters, initViewData
     * locks the phone field to it. After a successful reset, any non-empty value also clears the
     * token and opens the login screen.
     */
    private String phone;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.ll_step_one)
    LinearLayout llStepOne;
    @BindView(R.id.et_pwd)
    ClearEditText etPwd;
    @BindView(R.id.et_pwd_again)
    ClearEditText etPwdAgain;
    @BindView(R.id.ll_step_two)
    LinearLayout llStepTwo;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * A new timer is created and started for each successful SMS request.
     */
    private TimeCount mTimeCount;
    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * Number read from the phone field on a code request or reset. getMobileCode and the reset
     * dialog callback use this stored value rather than rereading the field.
     */
    private String mobile;
    /**
     * Created once in initGT3; customVerify initialises it again with a fresh config on every code
     * request.
     */
    private GT3GeetestUtils gt3GeetestUtils;
    /**
     * Config for the latest captcha run; RequestAPI1 stores the gee/init data into it before
     * asking the helper to continue.
     */
    private GT3ConfigBean gt3ConfigBean;
    /**
     * Filled by onDialogResult from the captcha result JSON and sent with vcode/send. They are
     * null until the first captcha result arrives.
     */
    private String geetest_challenge,geetest_seccode,geetest_validate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        ImmersionBar.with(this).navigationBarColor(R.color.transparent).statusBarDarkFont(true).init();
        // Binding must come after setContentView and before initViewData, which writes to the
        // bound views.
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
    }

    private void initViewData() {
        tvPwdType.setText("发送验证码");
        initGT3();
        // A prefilled number is disabled and greyed so it cannot be edited; a null, empty or
        // non-11-character extra leaves the field blank and editable.
        if (!TextUtils.isEmpty(phone)&&phone.length()==11){
            etPhone.setText(phone);
            etPhone.setEnabled(false);
            etPhone.setTextColor(ContextCompat.getColor(SetPwdActivity.this, R.color.grayA));
        }
    }

    private void initGT3() {
        gt3GeetestUtils = new GT3GeetestUtils(this);
    }

    private void initEvent() {

    }

    @OnClick({R.id.btn_submit, R.id.tv_code, R.id.iv_back,R.id.tv_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Step one checks the fields only locally and swaps layouts; the code entered here
                // is sent to the server later, together with the password, in setPassword.
                if (step == 1) {
                    String first_phone = etPhone.getText().toString();
                    String first_code = etCode.getText().toString();
                    // The test is length < 11, so 10 characters fail and 11 or more pass.
                    if (StringUtils.isEmpty(first_phone) || first_phone.length() < 11) {
                        SysUtils.showError("请输入正确的手机号码");
                        return;
                    }
                    if (StringUtils.isEmpty(first_code)) {
                        SysUtils.showError("请填写手机收到的验证码");
                        return;
                    }

                    step = 2;
                    tvPwdType.setText("设置密码");
                    btnSubmit.setText("确定");
                    llStepTwo.setVisibility(View.VISIBLE);
                    llStepOne.setVisibility(View.GONE);

                } else {
                    setPassword();
                }
                break;
            case R.id.iv_back:
                // In step two, back returns to step one and restores its title and button text
                // instead of closing; typed field contents stay as they were.
                if (step == 1) {
                    finish();
                } else {
                    step = 1;
                    tvPwdType.setText("发送验证码");
                    btnSubmit.setText("下一步");
                    llStepTwo.setVisibility(View.GONE);
                    llStepOne.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_code:
                // The number is stored here because getMobileCode reads the mobile field, not the
                // input view.
                mobile = etPhone.getText().toString();
                if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
                    ToastUtils.show(this, "请输入正确的手机号码");
                    return;
                }
                // getMobileCode and gee/init both send a device id from StringUtils.getPhoneIMEI,
                // and this branch makes the captcha wait for READ_PHONE_STATE on Android M and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查权限
                    int checkCallPhonePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    // 0 is PackageManager.PERMISSION_GRANTED. When the permission is not granted,
                    // the tap ends here and onRequestPermissionsResult with request code 1 resumes
                    // the flow.
                    if (checkCallPhonePermission != 0) {
                        //弹出dialog,让用户进行权限选择
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        return;
                    } else {
                        customVerify();
                    }
                } else {
                    customVerify();
                }
                break;
            case R.id.tv_customer:
                showKefuDialog();
                break;
        }
    }

    /**
     * Checks every field again, because step two also depends on the phone and code from step one.
     * Checks run in order and stop at the first failure; then mobile, password, code and step 2
     * are posted to password/reset.
     */
    private void setPassword() {
        String code = etCode.getText().toString();
        String pwd = etPwd.getText().toString();
        String pwd_again = etPwdAgain.getText().toString();
        mobile = etPhone.getText().toString();
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            ToastUtils.show(this, "请输入正确的手机号码");
            return;
        }

        if (StringUtils.isEmpty(code)) {
            SysUtils.showError("请填写手机收到的验证码");
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            SysUtils.showError("请设置密码");
            return;
        }

        // Bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail.
        if (pwd.length() < 6 || pwd.length() > 16) {
            SysUtils.showError("密码位数在6-16之间");
            return;
        }
        // Exact match is required; neither field is trimmed.
        if (!pwd_again.equals(pwd)) {
            SysUtils.showError("两次密码输入不一致");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", pwd);
        params.put("code", code);
        params.put("step", 2);
        MobileApiClient client = new MobileApiClient(SetPwdActivity.this);
        client.sendNormalRequest("password/reset", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonMessage, JSONObject jsonData) throws JSONException {
                // The loading indicator is hidden for any response; on a non-zero code nothing
                // further happens in this listener.
                hideLoading();
                int code = jsonMessage.getInt("code");
                if (code == 0) {
                    new MaterialDialog.Builder(SetPwdActivity.this)
                            .content("密码已重置，请重新登录")
                            .theme(SysUtils.getDialogTheme())
                            .positiveText("去登录").callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Stores the number under login_username and broadcasts the
                            // forget_password action before the activity closes.
                            ExamApplication.putString("login_username", mobile);
                            SetPwdActivity.this.sendBroadcast(new Intent("com.belriro.exam.receiver.forget_password"));
                            // A non-empty phone extra marks the logged-out case: the token is
                            // blanked and the login screen is opened. Otherwise the activity just
                            // finishes.
                            if (!TextUtils.isEmpty(phone)) {//未登录
                                ExamApplication.putString("token", "");
                                SetPwdActivity.this.startActivity(new Intent(SetPwdActivity.this, NewLoginActivity.class));
                            }
                            finish();
                        }
                    }).show();
                }
            }
        });
        // The loading indicator is shown after the request is queued and is hidden by the response
        // handler.
        showLoading(SetPwdActivity.this);
    }

    /**
     * Sends the SMS request with the captcha values saved by onDialogResult and the device id.
     * Success shows the captcha success dialog and starts the countdown; any other code shows the
     * captcha failure dialog.
     */
    private void getMobileCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "forget");
        params.put("geetest_validate", geetest_validate);
        params.put("deviceId", StringUtils.getPhoneIMEI(SetPwdActivity.this));
        params.put("geetest_seccode", geetest_seccode);
        params.put("geetest_challenge", geetest_challenge);
        MobileApiClient client = new MobileApiClient(SetPwdActivity.this);
        client.sendNormalRequest("vcode/send", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonMessage, JSONObject jsonData) throws JSONException {
                hideLoading();
                int code = jsonMessage.getInt("code");
                if (code == 0) {
                    gt3GeetestUtils.showSuccessDialog();
                    int seconds = jsonData.getInt("seconds");
                    // Example: seconds = 60 gives a 60000 ms timer ticking every 1000 ms. The
                    // label counts down from about 60 once per second until onFinish re-enables
                    // it.
                    mTimeCount = new TimeCount(seconds * 1000, 1000);
                    mTimeCount.start();
                } else {
                    gt3GeetestUtils.showFailedDialog();
                }
            }
        });
        showLoading(SetPwdActivity.this);
    }

    private void showKefuDialog() {
        DialogUtils.createLianxiKefuDialog(this, new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {
            @Override
            public void call(String phoneNum) {

            }

            @Override
            public void close() {

            }

            @Override
            public void copyNum(String phoneNum) {

            }
        });
    }

    /**
     * While running, the code link is unclickable and grey and shows the remaining seconds;
     * onFinish restores the blue label and re-enables taps.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvCode.setText("获取验证码");
            tvCode.setTextColor(ContextCompat.getColor(SetPwdActivity.this, R.color.blueB));
            tvCode.setClickable(true);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setClickable(false);
            tvCode.setTextColor(ContextCompat.getColor(SetPwdActivity.this, R.color.grayA));
            // Integer division floors the value, so 59999 ms shows 59.
            tvCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    /**
     * Builds a fresh captcha config on each call and starts the custom flow. onButtonClick runs
     * RequestAPI1, which loads gee/init. onDialogResult stores the three verification values and
     * runs RequestAPI2, which calls getMobileCode.
     */
    private void customVerify() {
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式
        gt3ConfigBean.setPattern(1);
        // 点击灰色区域不关闭
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 关闭debug模式
        gt3ConfigBean.setDebug(false);
        // 语言为null
        gt3ConfigBean.setLang(null);
        // 超时时间，毫秒为单位
        gt3ConfigBean.setTimeout(10000);
        // webview超时时间，毫秒为单位
        gt3ConfigBean.setWebviewTimeout(10000);
        // 设置监听
        gt3ConfigBean.setListener(new GT3Listener() {

            @Override
            public void onDialogReady(String duration) {

            }

            /**
             * 执行API1
             */
            @Override
            public void onButtonClick() {
                new RequestAPI1().execute();
            }

            /**
             * 验证成功回调，短信验证码已由API2请求
             */
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(GT3ErrorBean errorBean) {

            }

            @Override
            public void onClosed(int i) {

            }

            @Override
            public void onStatistics(String result) {

            }

            /**
             * 保存验证结果并执行API2
             * @param result 验证返回的json数据
             */
            @Override
            public void onDialogResult(final String result) {
                Log.i("[onDialogResult]", "onDialogResult result : " + result);
                // If the result cannot be parsed, the fields keep their earlier values and
                // RequestAPI2 still runs.
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    geetest_challenge= jsonobject.getString("geetest_challenge");
                    geetest_seccode = jsonobject.getString("geetest_seccode");
                    geetest_validate = jsonobject.getString("geetest_validate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new RequestAPI2().execute(result);
            }

            @Override
            public void onApi1Result(String s) {

            }

            @Override
            public void onApi2Result(String s) {

            }
        });
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }


    /**
     * The background step does nothing. onPostExecute on the main thread calls gee/init with the
     * device id, and on code 0 hands the data to the config and resumes the captcha with
     * getGeetest.
     */
    class RequestAPI1 extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            MobileApiClient client = new MobileApiClient(SetPwdActivity.this);
            Map<String, Object> params = new HashMap<>();
            params.put("deviceId", StringUtils.getPhoneIMEI(SetPwdActivity.this));
            client.sendNormalRequest("gee/init", params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject jsonMessage, JSONObject jsonData) throws JSONException {
                    int code = jsonMessage.getInt("code");
                    if (code == 0) {
                        gt3ConfigBean.setApi1Json(jsonData);
                        gt3GeetestUtils.getGeetest();
                    }
                    Log.i("[RequestAPI2]", jsonMessage.toString() + jsonData.toString());
                }
            });
        }

    }

    /**
     * The background step returns null and the result argument is ignored; onPostExecute just
     * calls getMobileCode on the main thread.
     */
    class RequestAPI2 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getMobileCode();

        }

    }

    @Override
    public void onDestroy() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches the READ_PHONE_STATE request made in onViewClicked.
            case 1: //读取手机状态的请求
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//接受权限申请
                    customVerify();
                } else {//拒绝权限申请
                    DialogUtils.showSubmitDialog(this, "温馨提示", "您已拒绝过获取电话权限,请手动设置", "取消", "确定", new MyOnCallBackListener() {
                        @Override
                        public void onSubmit(String extra) {
                            // The dialog callback opens the system permission page when it reports
                            // "2".
                            if ("2".equals(extra)) {
                                new PermissionPageUtils(SetPwdActivity.this).jumpPermissionPage();
                            }
                        }
                    });
                }
                break;
            default://其他权限的请求
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
