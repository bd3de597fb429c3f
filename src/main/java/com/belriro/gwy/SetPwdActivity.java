/*
 * Resets an account password across two screens: step 1 takes the phone number and an SMS code,
 * and step 2 takes the new password twice and sends everything to the password/reset endpoint. A
 * slider captcha runs before the code is requested. A click on the code link checks the number and
 * the phone-state permission, and customVerify then starts the captcha. Next, onButtonClick
 * fetches the captcha's init data from gee/init, and onDialogResult stores the three captcha
 * values that getMobileCode posts to vcode/send. The mobile field and the captcha fields are
 * shared across these callbacks. TimeCount locks the code link while the server's resend wait
 * runs.
 */
package com.belriro.gwy;

import android.Manifest;
import com.belriro.gwy.activity.NewBaseActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.belriro.util.DialogUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//重置密码
public class SetPwdActivity extends NewBaseActivity {

    @BindView(R.id.tv_pwd_type)
    TextView tvPwdType;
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
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Number last read from the phone box. It is set both when a code is requested and when the
     * reset is sent, and it is read by getMobileCode and by the success dialog.
     */
    private String mobile;
    private int loginType = 0;
    private int step = 1; //1:填写手机号码及验证码 2：设置密码
    /**
     * Number passed in by the caller as the "phone" extra. When present, it prefills the box, and
     * after a successful reset it makes the activity blank the token and open the login screen.
     */
    private String phone;

    /**
     * Order matters: ButterKnife.bind must run before initViewData, which writes to the bound
     * views and creates the captcha helper that customVerify needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
        ButterKnife.bind(this);

        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
    }

    /**
     * Only an extra of exactly 11 characters is shown; the box is then disabled and greyed so the
     * reset applies to that number. Empty or other lengths leave the box editable.
     */
    private void initViewData() {
        tvPwdType.setText("发送验证码");
        initGT3();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            etPhone.setText(phone);
            etPhone.setEnabled(false);
            etPhone.setTextColor(ContextCompat.getColor(this, R.color.grayA));
        }
    }

    private void initEvent() {
    }

    @OnClick({R.id.btn_submit, R.id.iv_back, R.id.tv_code, R.id.tv_customer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Step 1 only checks the inputs locally and swaps the panels. The SMS code reaches
                // the server together with the password in setPassword. Any number of 11 or more
                // characters passes, so a 12-character entry is not rejected here.
                if (step == 1) {
                    // This local shadows the phone field, so the extra received at start stays
                    // unchanged.
                    String phone = etPhone.getText().toString();
                    String code = etCode.getText().toString();

                    if (StringUtils.isEmpty(phone) || phone.length() < 11) {
                        SysUtils.showError("请输入正确的手机号码");
                        return;
                    }

                    if (StringUtils.isEmpty(code)) {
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
                // In step 2, back returns to step 1 and keeps whatever was typed; only in step 1
                // does it close the activity.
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
            case R.id.tv_code: //获取验证码
                mobile = etPhone.getText().toString();
                if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
                    ToastUtils.show(this, "请输入正确的手机号码");
                    return;
                }
                // On API 23 and later the phone-state permission is checked first, because the
                // later requests put StringUtils.getPhoneIMEI into deviceId. If the permission
                // must be asked for, the flow resumes in onRequestPermissionsResult with request
                // code 1 instead of continuing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //申请READ_PHONE_STATE权限
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        return;
                    }
                }
                customVerify();
                break;
            case R.id.tv_customer: //联系客服
                showKefuDialog();
                break;
        }
    }


    /**
     * Checks every field again, because the step-1 values can be changed by going back and forth.
     * Password lengths of 6 and 16 are accepted, while 5 or 17 are rejected.
     */
    private void setPassword() {
        String code = etCode.getText().toString();
        String pwd = etPwd.getText().toString();
        String pwdAgain = etPwdAgain.getText().toString();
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

        if (pwd.length() < 6 || pwd.length() > 16) {
            SysUtils.showError("密码位数在6-16之间");
            return;
        }

        if (!pwdAgain.equals(pwd)) {
            SysUtils.showError("两次密码输入不一致");
            return;
        }


        // The SMS code is sent only in this request, together with the new password and the fixed
        // step value 2.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", pwd);
        params.put("code", code);
        params.put("step", 2);

        MobileApiClient client = new MobileApiClient(this);
        // The loading indicator is shown after the request is queued and hidden at the start of
        // the response handler. A non-zero code leads to no further action here.
        client.sendNormalRequest("password/reset", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject datas) throws JSONException {
                hideLoading();
                if (status.getInt("code") == 0) {
                    new MaterialDialog.Builder(SetPwdActivity.this).content("密码已重置，请重新登录").theme(SysUtils.getDialogTheme())
                            .positiveText("去登录").callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ExamApplication.putString("login_username", mobile);
                            SetPwdActivity.this.sendBroadcast(new Intent(
                                    "com.belriro.exam.receiver.forget_password"));
                            // If the activity was opened with a phone extra, the stored token is
                            // blanked and the login screen is started before finishing; otherwise
                            // the activity only finishes.
                            if (!TextUtils.isEmpty(phone)) {
                                ExamApplication.putString("token", "");
                                startActivity(new Intent(SetPwdActivity.this, NewLoginActivity.class));
                            }
                            finish();
                        }
                    }).show();
                }
            }
        });
        showLoading(SetPwdActivity.this);
    }


    // 获取手机验证码，收到极验sdk回调的信息后调用
    private String geetest_challenge;
    /**
     * These fields are filled by onDialogResult and read by getMobileCode; they stay null until
     * the first captcha result arrives.
     */
    private String geetest_seccode;
    private String geetest_validate;

    /**
     * Must run after onDialogResult has filled the captcha fields, and it uses the mobile value
     * read at the last code-link click. On code 0 the server's seconds value drives the countdown;
     * for example, 60 becomes a 60000 ms timer ticking every 1000 ms.
     */
    private void getMobileCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "forget"); // 操作类型：forget( 忘记密码 )

        params.put("geetest_validate", geetest_validate);
        params.put("deviceId", StringUtils.getPhoneIMEI(SetPwdActivity.this));
        params.put("geetest_seccode", geetest_seccode);
        params.put("geetest_challenge", geetest_challenge);

        MobileApiClient client = new MobileApiClient(this);
        client.sendNormalRequest("vcode/send", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject datas) throws JSONException {
                hideLoading();
                if (status.getInt("code") == 0) {

                    gt3GeetestUtils.showSuccessDialog(); //显示成功按钮

                    int seconds = datas.getInt("seconds");
                    mTimeCount = new TimeCount(seconds * 1000, 1000);
                    mTimeCount.start();
                } else {
                    gt3GeetestUtils.showFailedDialog(); //显示失败按钮
                }
            }
        });
        showLoading(SetPwdActivity.this);
    }


    //同步初始化数据异步调用gt3GeetestUtils.getGeetest();
    class RequestAPI1 extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {

            return null;
        }

        /**
         * Runs on the main thread after the empty background step. It asks gee/init for the
         * captcha's first-stage data and, on code 0, stores that data in the current config bean
         * and calls getGeetest to show the challenge.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            MobileApiClient client = new MobileApiClient(SetPwdActivity.this);
            Map<String, Object> params = new HashMap<>();
            params.put("deviceId", StringUtils.getPhoneIMEI(SetPwdActivity.this));

            client.sendNormalRequest("gee/init", params, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject status, JSONObject datas) throws JSONException {
                    if (status.getInt("code") == 0) {
                        gt3ConfigBean.setApi1Json(datas);
                        gt3GeetestUtils.getGeetest();
                    }
                    Log.i("[RequestAPI2]", status.toString() + datas.toString());
                }
            });
        }
    }

    /**
     * Created once in initViewData and released in onDestroy. customVerify reconfigures it on
     * every code request.
     */
    private GT3GeetestUtils gt3GeetestUtils;

    private void initGT3() {
        gt3GeetestUtils = new GT3GeetestUtils(this);
    }

    /**
     * Its onPostExecute runs on the main thread, where getMobileCode posts the stored captcha
     * values.
     */
    class RequestAPI2 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            getMobileCode(); // 获取手机验证码
        }
    }

    /**
     * Replaced by each customVerify call. RequestAPI1 writes the init data into whichever instance
     * is current when gee/init answers.
     */
    private GT3ConfigBean gt3ConfigBean;

    /**
     * Each call starts a fresh custom-flow captcha. Only two listener events drive the flow:
     * onButtonClick triggers RequestAPI1, and onDialogResult triggers RequestAPI2.
     */
    private void customVerify() {
        // 配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式，1：bind，2：unbind
        gt3ConfigBean.setPattern(1);
        // 设置点击灰色区域是否消失，默认不消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        // 设置debug模式，开代理抓包需要打开，不开上线需要关闭，默认关闭
        gt3ConfigBean.setDebug(false);
        gt3ConfigBean.setLang(null);
        // set dialog timeout 设置滑动弹窗超时时间
        gt3ConfigBean.setTimeout(10000);
        // 设置webview请求超时（用户点选或滑动完成后，后台请求验证的超时时间，若尚未接入二次验证，可忽略设置）
        gt3ConfigBean.setWebviewTimeout(10000);

        // 设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {

            /**
             * api1结果回调
             * @param result
             */
            @Override
            public void onApi1Result(String result) {
            }

            /**
             * 验证码加载完成
             * @param duration 加载时间和版本等信息，为json格式
             */
            @Override
            public void onDialogReady(String duration) {
            }

            /**
             * 验证码结果返回
             * @param result
             */
            @Override
            public void onDialogResult(String result) {
                //返回二次验证需要的参数
                Log.i("[onDialogResult]", "onDialogResult result : " + result);
                try {
                    // If the result is not JSON or lacks a key, the exception is only printed, and
                    // fields not yet assigned keep their previous values (null at first). The code
                    // request below is still started.
                    JSONObject res_json = new JSONObject(result);
                    geetest_challenge = res_json.getString("geetest_challenge");
                    geetest_seccode = res_json.getString("geetest_seccode");
                    geetest_validate = res_json.getString("geetest_validate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new RequestAPI2().execute(result);
            }


            /**
             * 统计信息
             * @param result
             */
            @Override
            public void onStatistics(String result) {
            }

            /**
             * 验证码被关闭
             * @param num 1 点击验证码的关闭按钮来关闭验证码, 2 点击屏幕关闭验证码, 3 点击返回键关闭验证码
             */
            @Override
            public void onClosed(int num) {
            }

            /**
             * 验证成功回调(极验二次验证成功)
             * @param result
             */
            @Override
            public void onSuccess(String result) {
                // The code was already requested once, through RequestAPI2 in onDialogResult.
            }

            /**
             * 验证失败回调
             * @param errorBean 版本号，错误码，错误描述
             */
            @Override
            public void onFailed(GT3ErrorBean errorBean) {
            }

            /**
             * 滑动验证码，自定义验证 的 点击回调(用户点击)
             */
            @Override
            public void onButtonClick() {
                // A click on the captcha button begins with RequestAPI1, so the challenge appears
                // only after gee/init has answered.
                new RequestAPI1().execute();
            }
        });

        gt3GeetestUtils.init(gt3ConfigBean);
        // 自定义流程启动配置
        gt3GeetestUtils.startCustomFlow();
    }

    /**
     * Keeps the code link disabled and grey while counting down. For example, with 45300 ms left,
     * onTick shows 45, because the integer division drops the remainder.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            //参数依次为总时长,及计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvCode.setText("获取验证码");
            tvCode.setTextColor(ContextCompat.getColor(SetPwdActivity.this, R.color.blueB));
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvCode.setClickable(false);
            tvCode.setTextColor(ContextCompat.getColor(SetPwdActivity.this, R.color.grayA));
            tvCode.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    private TimeCount mTimeCount;

    @Override
    public void onDestroy() {
        // Cancelling stops later onTick and onFinish calls, which would otherwise write to views
        // of a destroyed activity.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
        }
        super.onDestroy();
    }

    /**
     * Request code 1 comes from the phone-state request at the code link. A grant goes straight on
     * to the captcha, using the mobile value read at that click.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: // 读取设备信息权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                    customVerify();
                } else {
                    Toast.makeText(SetPwdActivity.this, "获取设备信息权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void showKefuDialog() {
        DialogUtils.createLianxiKefuDialog(SetPwdActivity.this, new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {

            @Override
            public void copyNum(String phoneStr) {
            }

            @Override
            public void close() {

            }

            @Override
            public void call(String phoneStr) {

            }
        });

    }


}
