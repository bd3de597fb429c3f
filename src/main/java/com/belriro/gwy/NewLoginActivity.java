package com.belriro.gwy;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * 登录页：手机号加密码或短信验证码登录（须勾选同意协议），也可用 QQ、微信登录；
 * 可转到注册、找回密码、联系客服。登录成功后保存凭证并回到首页。
 */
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

    /** true：验证码登录；false：密码登录 */
    private boolean codeLogin = false;
    private CountDownTimer mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        String username = ExamApplication.getString("login_username", "");
        if (!StringUtils.isEmpty(username)) {
            etPhone.setText(username);
        }
        showLoginType();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                SysUtils.startAct(this, new RegisterActivity());
                break;
            case R.id.tv_login_type:
                codeLogin = !codeLogin;
                showLoginType();
                break;
            case R.id.tv_code:
                sendCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                SysUtils.startAct(this, new ForgetPasswordActivity());
                break;
            case R.id.tv_agreement:
                openPage("用户协议", SysUtils.getWebUri() + "agreement");
                break;
            case R.id.tv_policy:
                openPage("隐私政策", "http://privacy.example/reprotocol");
                break;
            case R.id.tv_customer:
                DialogUtils.showCopyQQDialog(this);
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
        }
    }

    private void openPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        SysUtils.startAct(this, new AdActivity(), bundle);
    }

    private void showLoginType() {
        rlCode.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        rlPwd.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
        tvLoginType.setText(codeLogin ? "密码登录" : "验证码登录");
    }

    private boolean checkAgreement() {
        if (!cbAgreement.isChecked()) {
            SysUtils.showError("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    private void sendCode() {
        String mobile = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            SysUtils.showError("请填写手机号码");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("type", "login");
        params.put("deviceId", StringUtils.getPhoneIMEI(this));
        new MobileApiClient(this).sendNormalRequest("vcode/send", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject data) throws JSONException {
                hideLoading();
                if (status.getInt("code") == 0) {
                    SysUtils.showSuccess("验证码已发送");
                    startCountDown(data == null ? 60 : data.optInt("seconds", 60));
                }
            }
        });
        showLoading(this);
    }

    private void startCountDown(int seconds) {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        tvCode.setEnabled(false);
        mTimeCount = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tvCode.setEnabled(true);
                tvCode.setText("获取验证码");
            }
        }.start();
    }

    private void login() {
        final String mobile = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            SysUtils.showError("登录账号不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        String path;
        if (codeLogin) {
            String code = etCode.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                SysUtils.showError("验证码不能为空");
                return;
            }
            params.put("mobile", mobile);
            params.put("code", code);
            path = "user/codelogin";
        } else {
            String pwd = etPwd.getText().toString();
            if (StringUtils.isEmpty(pwd)) {
                SysUtils.showError("登录密码不能为空");
                return;
            }
            params.put("username", mobile);
            params.put("password", pwd);
            path = "user/login";
        }
        if (!checkAgreement()) {
            return;
        }
        new MobileApiClient(this).sendNormalRequest(path, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject res, JSONObject data) throws JSONException {
                hideLoading();
                if (res.getInt("code") == 0) {
                    SysUtils.showSuccess("登录成功");
                    JSONObject user = data.optJSONObject("user");
                    if (user != null) {
                        ConfigManager.instance().saveUser(user);
                    }
                    ExamApplication.putString("login_username", mobile);
                    ExamApplication.putString("token", data.getString("token"));
                    saveInvite(data.optJSONObject("invite"));
                    LoginUtils.afterLogin(NewLoginActivity.this, user);
                }
            }
        });
        showLoading(this, "正在登录");
    }

    /** 邀请（简历）信息，空的不覆盖 */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }
}
