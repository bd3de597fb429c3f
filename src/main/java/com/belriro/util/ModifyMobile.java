/*
 * Runs one step of a phone number change against "mobile/modify", sending the number, the password
 * and the step number. On a success code, step 1 opens ProfileMobileCodeActivity with mobile and
 * password in a Bundle. Step 2 sends the code stored by setCode, then saves the number, broadcasts
 * a profile update and returns to ProfileActivity with FLAG_ACTIVITY_CLEAR_TOP. Validation rejects
 * an empty password, an empty number and any number shorter than 11 characters. The context must
 * be a BaseActivity.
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
import com.belriro.gwy.ProfileMobileCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyMobile {
    private Context ctx;
    private BaseActivity act;
    private String mobile;
    private String password;
    private String code;

    public ModifyMobile (Context ctx, String mobile, String password) {
        this.ctx = ctx;
        this.mobile = mobile;
        this.password = password;
        this.act = (BaseActivity)this.ctx;
    }

    public void ok (final int step) {
        if(StringUtils.isEmpty(this.password)) {
            SysUtils.showError("请输入您的登录密码");
            return;
        }
        if(StringUtils.isEmpty(this.mobile)) {
            SysUtils.showError("请填写手机号码");
            return;
        }
        // This is only a lower bound on length. For example, "12345" is rejected, while any string
        // of 11 or more characters passes with no digit check.
        if(this.mobile.length() < 11) {
            SysUtils.showError("手机号码格式不正确");
            return;
        }

        MobileApiClient client = new MobileApiClient(this.ctx);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", this.mobile);
        params.put("password", this.password);
        params.put("step", String.valueOf(step));

        // Steps 2 and 3 both send the code. The response handler acts only on steps 1 and 2, so a
        // successful step 3 just hides the loading.
        if(step == 2) {
            params.put("code", this.code);
        } else if (step == 3) {
            params.put("code", this.code);
        }

        client.sendNormalRequest("mobile/modify", params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject headers) throws JSONException {
                act.hideLoading();
                // A non-zero code only hides the loading.
                int httpCode = response.getInt("code");

                if (httpCode == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    bundle.putString("password", password);

                    if (step == 1) {
                        SysUtils.startAct(ctx, new ProfileMobileCodeActivity(), bundle);
                    } else if (step == 2) {
                        SysUtils.showSuccess("手机号已修改");
                        ExamApplication.putString("mobile", mobile);
                        act.sendBroadcast(new Intent("com.belriro.exam.receiver.profile_update"));
                        SysUtils.startAct(ctx, new ProfileActivity(), null, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            }

        });
        act.showLoading(ctx, "请稍等");
    }

    /**
     * Sends the modify_mobile broadcast action with limit as an int extra.
     */
    private void sendModifyMobileBroadcast(int limit) {
        ctx.sendBroadcast(new Intent("com.belriro.exam.receiver.modify_mobile").putExtra("limit", limit));
    }

    public void setCode (String code) {
        this.code = code;
    }
}
