/*
 * Drives a three-step phone registration against user/register: step 1 opens the code-entry
 * screen, step 2 broadcasts a time limit, and step 3 sends password and code and logs the user in.
 * Each call to ok validates the mobile number and posts mobile and step. The response listener
 * then picks the follow-up by the same step. Step 3 sends whatever setCode last stored, which is
 * null if it was never called.
 */
package com.belriro.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.RegisterSecondActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register {
	private Context ctx;
	/**
	 * This is the same object as ctx, cast in the constructor, so a context that is not a
	 * BaseActivity throws ClassCastException there.
	 */
	private BaseActivity act;

    private String mobile;
	private String password;
	private String code;

    public Register(Context context, String mobileParam, String password) {
        ctx = context;
        mobile = mobileParam;
        this.password = password;
        act = ((BaseActivity)ctx);
    }

    /**
     * Only emptiness and a minimum length of 11 are checked, so a 12-character value is sent
     * unchanged.
     */
    public void ok(final int step) {
        if (StringUtils.isEmpty(mobile)) {
            SysUtils.showError("请填写手机号码");
            return;
        }
        if (mobile.length() < 11) {
            SysUtils.showError("手机号码格式不正确");
            return;
        }
        MobileApiClient client = new MobileApiClient(ctx);
        Map<String, Object> postParam = new HashMap<String, Object>();
        postParam.put("mobile", mobile);
        postParam.put("step", String.valueOf(step));
        if (step == 3) {
            postParam.put("password", password);
            postParam.put("code", code);
        }
        
        client.sendNormalRequest("user/register", postParam, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject resp, JSONObject data) throws JSONException {
                // Loading is hidden for every response; a nonzero code stops here, and this
                // listener takes no further action.
                act.hideLoading();
                if (resp.getInt("code") == 0) {
                    Bundle arg = new Bundle();
                    arg.putString("mobile", mobile);
                    if (step == 1) {
                        // 跳转到验证码设置页面
                        SysUtils.startAct(ctx, new RegisterSecondActivity(), arg);
                    } else if (step == 2) {
                        int seconds = data.getInt("seconds");
                        sendThreeBroadcast(seconds);
                    } else if (step == 3) {
                        SysUtils.showSuccess("注册成功");
                        JSONObject user = data.getJSONObject("user");
                        // The token is stored before afterLogin runs, and MainActivity then opens
                        // on the user tab with CLEAR_TOP so the activities above it are removed.
                        ExamApplication.putString("token", data.getString("token"));
                        LoginUtils.afterLogin(ctx, user);
                        Bundle bundle = new Bundle();
                        bundle.putString("init_tab", "user");
                        SysUtils.startAct(ctx, new MainActivity(), bundle, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        
                    }
                }
            }
        });
        act.showLoading(ctx, "请稍等");

        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("step", String.valueOf(step));
        if (step == 3) {
            map.put("password", password);
            map.put("code", code);
            map.put("sso_type", String.valueOf(ExamApplication.getInt("sso_type", 0)));
            map.put("sso_uid", ExamApplication.getString("sso_uid", ""));
        }
    }

    /**
     * Sends the register_three action carrying the seconds from the step 2 response as the int
     * extra limit.
     */
    private void sendThreeBroadcast(int seconds) {
        ctx.sendBroadcast(new Intent("com.belriro.exam.receiver.register_three").putExtra("limit", seconds));
    }
    
    public void setCode(String code) {
        this.code = code;
    }

}
