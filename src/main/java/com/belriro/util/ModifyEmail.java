/*
 * Runs one step of a three-step email change against "email/modify", and every step sends the
 * email, the password and the step number. On a success code, step 1 opens
 * ProfileEmailCodeActivity with email and password in a Bundle, and step 2 reports that a code was
 * sent. Step 3 also sends the code stored by setCode, then saves the new email, broadcasts a
 * profile update and returns to ProfileActivity with FLAG_ACTIVITY_CLEAR_TOP. The context must be
 * a BaseActivity, which supplies the loading indicator.
 */
package com.belriro.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ProfileActivity;
import com.belriro.gwy.ProfileEmailCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyEmail {
    private Context ctx;
    private BaseActivity act;
    private String email;
    private String password;
    private String code;

    public ModifyEmail (Context ctx, String email, String password) {
        this.ctx = ctx;
        this.email = email;
        this.password = password;
        // Throws ClassCastException when the context is not a BaseActivity.
        this.act = (BaseActivity)this.ctx;
    }

    public void ok (final int step) {
        // Password is checked before email, so when both are empty only the password message
        // appears.
        if(StringUtils.isEmpty(this.password)) {
            SysUtils.showError("请输入您的登录密码");
            return;
        }
        if(StringUtils.isEmpty(this.email)) {
            SysUtils.showError("请填写邮箱");
            return;
        }

        MobileApiClient client = new MobileApiClient(this.ctx);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", this.email);
        params.put("password", this.password);
        params.put("step", String.valueOf(step));

        // Step 2 adds no code and only step 3 sends one. Any other step number sends just the base
        // fields.
        if(step == 2) {
        } else if (step == 3) {
            // The code is null unless setCode was called before this step.
            params.put("code", this.code);
        }

        client.sendNormalRequest("email/modify", params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject headers) throws JSONException {
                act.hideLoading();
                // A non-zero code only hides the loading, and nothing else is shown from here.
                int httpCode = response.getInt("code");

                if (httpCode == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putString("password", password);

                    if (step == 1) {
                        SysUtils.startAct(ctx, new ProfileEmailCodeActivity(), bundle);
                    } else if (step == 2) {
                        SysUtils.showSuccess("验证码已发送，请查收您的邮箱");
                    } else if (step == 3) {
                        SysUtils.showSuccess("邮箱已修改");
                        ExamApplication.putString("email", email);
                        act.sendBroadcast(new Intent("com.belriro.exam.receiver.profile_update"));
                        SysUtils.startAct(ctx, new ProfileActivity(), null, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            }

        });
        // The loading appears once the request has been handed off, and handleResponse hides it
        // first thing.
        act.showLoading(ctx, "请稍等");
    }

    public void setCode (String code) {
        this.code = code;
    }
}
