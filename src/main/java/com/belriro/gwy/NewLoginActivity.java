package com.belriro.gwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;
import com.belriro.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//登录：手机号+密码 或 手机号+验证码，QQ / 微信登录
public class NewLoginActivity extends BaseSsoActivity {

    TextView tvSubmit;
    TextView tvLoginType;
    ClearEditText etPhone;
    EditText etCode;
    RelativeLayout rlCode;
    EditText etPwd;
    RelativeLayout rlPwd;
    TextView tvCode;
    ImageView ivBack;
    CheckBox cbAgreement;

    private int loginType = 0; //0:密码登录 1：验证码登录
    private String mobile;
    private String loginUsername;
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);

        initEvent();
        initViewData();
        registerReceiver(registerReceiver, new IntentFilter("com.belriro.exam.receiver.register"));
    }

    private void initEvent() {
        tvLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoginType(loginType == 0 ? 1 : 0);
            }
        });
    }

    private void initViewData() {
        gt3GeetestUtils = new GT3GeetestUtils(this);
        tvSubmit.setText("注册");
        setLoginType(0);
        if (!StringUtils.isEmpty(ExamApplication.getString("login_username", ""))) {
            etPhone.setText(ExamApplication.getString("login_username", ""));
        }
    }

    private void setLoginType(int type) {
        loginType = type;
        tvLoginType.setText(type == 0 ? "验证码登录" : "密码登录");
        rlPwd.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        rlCode.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit: //注册
                SysUtils.startAct(this, new RegisterActivity());
                break;
            case R.id.tv_forget_pwd: //忘记密码
                startActivity(new Intent(this, SetPwdActivity.class));
                break;
            case R.id.tv_code: //获取验证码
                mobile = etPhone.getText().toString();
                if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
                    ToastUtils.show(this, "请输入正确的手机号码");
                    return;
                }
                customVerify();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.ll_qq:
                if (checkAgreement()) {
                    qqLogin();
                }
                break;
            case R.id.ll_wx:
                if (checkAgreement()) {
                    wxLogin();
                }
                break;
            case R.id.tv_agreement:
                openWeb("用户协议", "agreement");
                break;
            case R.id.tv_policy:
                openWeb("隐私政策", "privacy");
                break;
            case R.id.tv_customer: //联系客服
                showKefuDialog();
                break;
        }
    }

    private boolean checkAgreement() {
        if (!cbAgreement.isChecked()) {
            SysUtils.showError("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    private void openWeb(String title, String page) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", SysUtils.getWebUri() + page);
        SysUtils.startAct(this, new AdActivity(), bundle);
    }

    private void login() {
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone) || phone.length() < 11) {
            SysUtils.showError("请输入正确的手机号码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String path;
        if (loginType == 0) {
            String pwd = etPwd.getText().toString();
            if (StringUtils.isEmpty(pwd)) {
                SysUtils.showError("登录密码不能为空");
                return;
            }
            params.put("username", phone);
            params.put("password", pwd);
            path = "user/login";
        } else {
            String code = etCode.getText().toString();
            if (StringUtils.isEmpty(code)) {
                SysUtils.showError("请填写手机收到的验证码");
                return;
            }
            params.put("mobile", phone);
            params.put("code", code);
            path = "user/codelogin";
        }
        if (!checkAgreement()) {
            return;
        }
        loginUsername = phone;

        MobileApiClient client = new MobileApiClient(this);
        client.sendNormalRequest(path, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject res, JSONObject data) throws JSONException {
                hideLoading();
                if (res.getInt("code") == 0) {
                    SysUtils.showSuccess("登录成功");
                    JSONObject userObj = data.optJSONObject("user");
                    if (userObj != null) {
                        ConfigManager.instance().setSetName(userObj.optString("setName"));
                    }
                    ExamApplication.putString("login_username", loginUsername);
                    ExamApplication.putString("token", data.getString("token"));
                    saveInvite(data.optJSONObject("invite"));
                    LoginUtils.afterLogin(NewLoginActivity.this, userObj);
                }
            }
        });
        showLoading(this, "正在登录");
    }

    // 保存用户的邀请信息
    private void saveInvite(JSONObject invite) {
        if (invite == null) {
            return;
        }
        String[][] keys = {{"resume", "resume"}, {"title", "resume_title"}, {"url", "resume_url"}, {"icon", "resume_icon"}};
        for (String[] key : keys) {
            String value = invite.optString(key[0]);
            if (!TextUtils.isEmpty(value)) {
                SharedPreferencesUtils.getInstance(this).set(key[1], value);
            }
        }
    }

    // 获取手机验证码，收到极验sdk回调的信息后调用
    private String geetest_challenge;
    private String geetest_seccode;
    private String geetest_validate;
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;

    private void getMobileCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "login");
        params.put("geetest_validate", geetest_validate);
        params.put("deviceId", StringUtils.getPhoneIMEI(this));
        params.put("geetest_seccode", geetest_seccode);
        params.put("geetest_challenge", geetest_challenge);

        MobileApiClient client = new MobileApiClient(this);
        client.sendNormalRequest("vcode/send", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject datas) throws JSONException {
                hideLoading();
                if (status.getInt("code") == 0) {
                    gt3GeetestUtils.showSuccessDialog();
                    mTimeCount = new TimeCount(datas.getInt("seconds") * 1000, 1000);
                    mTimeCount.start();
                } else {
                    gt3GeetestUtils.showFailedDialog();
                }
            }
        });
        showLoading(this);
    }

    private void geeInit() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", StringUtils.getPhoneIMEI(this));
        MobileApiClient client = new MobileApiClient(this);
        client.sendNormalRequest("gee/init", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject datas) throws JSONException {
                if (status.getInt("code") == 0) {
                    gt3ConfigBean.setApi1Json(datas);
                    gt3GeetestUtils.getGeetest();
                }
            }
        });
    }

    private void customVerify() {
        gt3ConfigBean = new GT3ConfigBean();
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        gt3ConfigBean.setTimeout(10000);
        gt3ConfigBean.setWebviewTimeout(10000);
        gt3ConfigBean.setListener(new GT3Listener() {
            @Override
            public void onApi1Result(String result) {
            }

            @Override
            public void onDialogReady(String duration) {
            }

            @Override
            public void onDialogResult(String result) {
                try {
                    JSONObject res_json = new JSONObject(result);
                    geetest_challenge = res_json.getString("geetest_challenge");
                    geetest_seccode = res_json.getString("geetest_seccode");
                    geetest_validate = res_json.getString("geetest_validate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getMobileCode();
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
            public void onFailed(GT3ErrorBean errorBean) {
            }

            @Override
            public void onButtonClick() {
                geeInit();
            }
        });
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvCode.setText("获取验证码");
            tvCode.setTextColor(ContextCompat.getColor(NewLoginActivity.this, R.color.blueB));
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCode.setClickable(false);
            tvCode.setTextColor(ContextCompat.getColor(NewLoginActivity.this, R.color.grayA));
            tvCode.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    private void showKefuDialog() {
        DialogUtils.createLianxiKefuDialog(this, new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {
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

    private BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 注册成功后关闭登录页
            finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        try {
            unregisterReceiver(registerReceiver);
        } catch (Exception e) {
        }
    }
}
