/*
 * Drives a four-step password reset against "password/reset", keeping mobile, code and password
 * across steps. Call setCode before step 3 and setPassword before step 4. Success on step 1 opens
 * the second screen. Step 2 broadcasts the countdown, step 3 opens the third screen with the code,
 * and step 4 returns to the main screen's user tab.
 */
package com.belriro.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.ForgetPasswordSecondActivity;
import com.belriro.gwy.ForgetPasswordThreeActivity;
import com.belriro.gwy.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword {
	private Context ctx;
	private BaseActivity act;
	private String mobile;
	private String code;
	private String password;

	public ForgetPassword(Context ctx, String mobile){
		this.ctx = ctx;
		this.mobile = mobile;
		// The cast runs in the constructor, so a context that is not a BaseActivity throws at
		// construction.
		this.act = (BaseActivity)this.ctx;
	}

	public void ok(final int step){
		if(StringUtils.isEmpty(mobile)){
			SysUtils.showError("请填写手机号码");
			return;
		}
		
		//验证手机号码不能小于11位
		if(mobile.length() < 11){
			SysUtils.showError("手机号码格式不正确");
			return;
		}

		MobileApiClient req = new MobileApiClient(act);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("step", String.valueOf(step));
		
		// Steps 1 and 2 send just mobile and step; from step 3 the code is added, and only step 4
		// adds the password.
		if (step != 2) {
			if (step >= 3) {
				params.put("code", code);
				if (step == 4) {
					params.put("password", password);
				}
			}
		}

		req.sendNormalRequest("password/reset", params, new MobileApiListener(){
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				act.hideLoading();
				int code = response.getInt("code");
				if (code == 0) {
					Bundle bundle = new Bundle();
					bundle.putString("mobile", mobile);
					if (step == 1) {
						SysUtils.startAct(ctx, new ForgetPasswordSecondActivity(), bundle);
					} else if (step == 2){
						// The server's wait time is forwarded as the broadcast's "limit" extra.
						int seconds = data.getInt("seconds");
						sendThreeBroadcast(seconds);
					} else if (step == 3){
						// Uses the stored code field, not the local response code that shadows it.
						bundle.putString("code", ForgetPassword.this.code);
						SysUtils.startAct(ctx, new ForgetPasswordThreeActivity(), bundle);
					} else if (step == 4){
						SysUtils.showSuccess("密码已重置");
						bundle = new Bundle();
						bundle.putString("init_tab", "user");
						// CLEAR_TOP returns to an existing MainActivity instead of stacking
						// another.
						SysUtils.startAct(ctx, new MainActivity(), bundle, false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
				}
			}
		});
		act.showLoading(ctx, "请稍等");
	}
	
	private void sendThreeBroadcast(int seconds){
		Intent it = new Intent("com.belriro.exam.receiver.forget_password");
		it.putExtra("limit", seconds);
		ctx.sendBroadcast(it);
	}
	
	public void setCode(String code){
		this.code = code;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
