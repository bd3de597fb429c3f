/*
 * Collects a phone number and SMS code and registers it through "user/register", optionally
 * attaching a third-party account profile passed in the intent extras. Tapping the code button
 * checks the number and phone-state permission, then customVerify starts the GT3 captcha flow:
 * onButtonClick runs RequestAPI1, which posts to "gee/init" and feeds the reply to the SDK, and
 * onDialogResult stores three captcha tokens before RequestAPI2 calls getMobileCode. getMobileCode
 * posts those tokens to "vcode/send" and starts a TimeCount countdown on tvCode. The captcha
 * fields and mobile are shared state written by one step and read by the next, so a code request
 * carries the latest captcha result.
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
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * Created once in initGT3 and reused; customVerify gives it a fresh config on every code
     * request.
     */
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    /**
     * The three captcha tokens are written by onDialogResult and read only by getMobileCode; if a
     * parse fails they keep their previous values.
     */
    private String geetest_challenge;
    private String geetest_seccode;
    private String geetest_validate;
    /**
     * Written on each code tap and each submit, then read by getMobileCode and by the register
     * callback when it stores the login name.
     */
    private String mobile;
    private TimeCount mTimeCount;
    /**
     * All five stay null when the intent has no extras, which makes bindPhone omit the partner
     * object.
     */
    private String partnerPlatform;
    private String partnerFromId;
    private String partnerNickname;
    private String partnerGender;
    private String partnerAvatar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(R.layout.activity_bind_phone);
        ImmersionBar.with(this).navigationBarColor(R.color.transparent).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            partnerPlatform = extras.getString("platform");
            partnerFromId = extras.getString("fromId");
            partnerNickname = extras.getString("nickname");
            partnerGender = extras.getString("gender");
            partnerAvatar = extras.getString("avatar");
        }
    }

    private void initEvent() {

    }

    private void initViewData() {
        initGT3();
    }

    private void initGT3() {
        gt3GeetestUtils = new GT3GeetestUtils(this);
    }


    @OnClick({R.id.tv_code, R.id.btn_submit, R.id.iv_back, R.id.tv_customer})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_code:
                // The only format check is length: "1380013800" (10 chars) is rejected, while any
                // text of 11 or more characters passes, digits or not.
                mobile = etPhone.getText().toString();
                boolean phoneFormat = false;
                if (!TextUtils.isEmpty(mobile)) {
                    if (mobile.length() >= 11) {
                        phoneFormat = true;
                    }
                }
                if (phoneFormat) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6 and above the phone-state permission is asked for with
                        // request code 1, and this tap ends; onRequestPermissionsResult resumes
                        // with customVerify once it is granted, since getMobileCode sends a
                        // deviceId from StringUtils.getPhoneIMEI.
                        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                            return;
                        }
                    }
                    customVerify();
                    return;
                }
                // Reached only when the length check failed, because the success path returns
                // above.
                ToastUtils.show(this, "请输入正确的手机号码");
                break;
            case R.id.btn_submit:
                bindPhone();
                break;
            case R.id.tv_customer:
                showKefuDialog();
                break;
        }
    }

    /**
     * Repeats the same 11-character check as the code button, then requires only a non-empty code
     * before posting.
     */
    private void bindPhone() {
        mobile = etPhone.getText().toString();
        String code = etCode.getText().toString();
        boolean phoneFormat = false;
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() >= 11) {
                phoneFormat = true;
            }
        }
        if (!phoneFormat) {
            ToastUtils.show(this, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入正确的验证码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        // The partner profile is sent only when a platform came in the extras, as one JSON string
        // under "partner" rather than as separate fields.
        if (!StringUtils.isEmpty(partnerPlatform)) {
            Map<String, String> partnerMap = new HashMap<>();
            partnerMap.put("platform", partnerPlatform);
            partnerMap.put("fromId", partnerFromId);
            partnerMap.put("nickname", partnerNickname);
            partnerMap.put("gender", partnerGender);
            partnerMap.put("avatar", partnerAvatar);
            map.put("partner", new Gson().toJson(partnerMap));
        }
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        mobileApiClient.sendNormalRequest("user/register", map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject errorInfo, JSONObject data) throws JSONException {
                hideLoading();
                // A nonzero code leaves the screen unchanged apart from hiding the loading view.
                if (errorInfo.getInt("code") == 0) {
                    SysUtils.showSuccess("注册成功");
                    sendBroadcast(new Intent("com.belriro.exam.receiver.register"));
                    JSONObject jsonObject = data.getJSONObject("user");
                    // The login name and token are saved before LoginUtils.afterLogin receives the
                    // "user" object.
                    ExamApplication.putString("login_username", mobile);
                    ExamApplication.putString("token", data.getString("token"));
                    LoginUtils.afterLogin(BindPhoneActivity.this, jsonObject);
                }
            }
        });
        // The loading view is shown after the request is dispatched and hidden at the top of the
        // callback.
        showLoading(this);
    }

    /**
     * Requires that mobile and the captcha tokens were filled in earlier; it sends whatever values
     * they currently hold, with type fixed to "register".
     */
    private void getMobileCode() {

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "register");
        map.put("geetest_validate", geetest_validate);
        map.put("deviceId", StringUtils.getPhoneIMEI(this));
        map.put("geetest_seccode", geetest_seccode);
        map.put("geetest_challenge", geetest_challenge);
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        mobileApiClient.sendNormalRequest("vcode/send", map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject errorInfo, JSONObject data) throws JSONException {
                hideLoading();
                if (errorInfo.getInt("code") == 0) {
                    gt3GeetestUtils.showSuccessDialog();
                    // The countdown length comes from the server in seconds: a value of 60 gives a
                    // 60000 ms timer ticking every 1000 ms.
                    int seconds = data.getInt("seconds");
                    mTimeCount = new TimeCount(seconds * 1000, 1000);
                    mTimeCount.start();
                } else {
                    // Any nonzero code closes the captcha flow with the SDK's failure dialog, and
                    // no countdown starts.
                    gt3GeetestUtils.showFailedDialog();
                }
            }
        });
        showLoading(this);
    }

    private void showKefuDialog() {
        // None of the listener callbacks does anything, so the activity reacts to no button in the
        // contact dialog.
        DialogUtils.createLianxiKefuDialog(this, new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {
            @Override
            public void call(String num) {
            }

            @Override
            public void close() {

            }

            @Override
            public void copyNum(String num) {
            }
        });
    }

    /**
     * Builds a new config for each run: the dialog cannot be dismissed by an outside tap and both
     * the request and webview timeouts are 10000 ms; the pattern value is passed through as given.
     */
    private void customVerify() {
        gt3ConfigBean = new GT3ConfigBean();
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        gt3ConfigBean.setDebug(false);
        gt3ConfigBean.setLang(null);
        gt3ConfigBean.setTimeout(10000);
        gt3ConfigBean.setWebviewTimeout(10000);

        gt3ConfigBean.setListener(new GT3Listener() {
            /**
             * 验证结果
             * @param result
             */
            @Override
            public void onDialogResult(String result) {
                Log.i("[onDialogResult]", "onDialogResult result : " + result);
                try {
                    // The result is parsed as JSON; a missing key or malformed text only logs the
                    // exception, and RequestAPI2 still runs with the previous tokens.
                    JSONObject jsonObject = new JSONObject(result);
                    geetest_challenge = jsonObject.getString("geetest_challenge");
                    geetest_seccode = jsonObject.getString("geetest_seccode");
                    geetest_validate = jsonObject.getString("geetest_validate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new RequestAPI2().execute(result);
            }

            @Override
            public void onStatistics(String result) {

            }

            @Override
            public void onClosed(int i) {
            }

            /**
             * 验证成功
             * @param result
             */
            @Override
            public void onSuccess(String result) {
                // The SMS request is sent once, from onDialogResult through RequestAPI2.
            }

            /**
             * 验证失败
             * @param errorBean 版本号，错误码，错误描述等信息
             */
            @Override
            public void onFailed(GT3ErrorBean errorBean) {
            }

            @Override
            public void onButtonClick() {
                // The SDK asks for its init data here; RequestAPI1 fetches it and hands it back
                // through setApi1Json and getGeetest.
                new RequestAPI1().execute();
            }

            @Override
            public void onDialogReady(String s) {

            }

            @Override
            public void onApi1Result(String s) {

            }

            @Override
            public void onApi2Result(String s) {

            }
        });

        // init must receive the config, listener included, before startCustomFlow begins the flow.
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching tvCode after the activity is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored, so no captcha starts.
        if (grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            // Code 1 is the one requested from the code button; a grant resumes the code flow
            // exactly where the tap left off.
            case 1:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "获取设备信息权限被拒绝", Toast.LENGTH_SHORT).show();
                    return;
                }
                customVerify();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Does no background work; onPostExecute runs getMobileCode on the main thread, and the String
     * argument is ignored.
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

    /**
     * The background step is empty; onPostExecute posts "gee/init" with the device id and, only on
     * code 0, gives the reply to the config and calls getGeetest to continue the captcha.
     */
    class RequestAPI1 extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            MobileApiClient mobileApiClient = new MobileApiClient(BindPhoneActivity.this);
            Map<String, Object> map = new HashMap<>();
            map.put("deviceId", StringUtils.getPhoneIMEI(BindPhoneActivity.this));
            mobileApiClient.sendNormalRequest("gee/init", map, new MobileApiListener() {
                @Override
                public void handleResponse(JSONObject errorInfo, JSONObject data) throws JSONException {
                    if (errorInfo.getInt("code") == 0) {
                        gt3ConfigBean.setApi1Json(data);
                        gt3GeetestUtils.getGeetest();
                    }
                    // Logged whatever the code, success or not.
                    Log.i("[RequestAPI2]", errorInfo.toString() + data.toString());
                }
            });
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores tvCode's text, color and clickability once the countdown ends.
            tvCode.setText("获取验证码");
            tvCode.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.blueB));
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tvCode.setClickable(false);
            tvCode.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.grayA));
            // Integer division truncates: 59400 ms left shows "59秒后重发".
            tvCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
