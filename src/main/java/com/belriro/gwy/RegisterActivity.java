/*
 * Registers a user by phone number, password and SMS code, and can attach partner account details
 * passed in the intent extras. Sending a code is a chain of steps. The mobile number is checked,
 * the phone-state permission is checked or requested, and then a captcha flow starts. Its button
 * asks the server for init data, and the dialog result is stored in three fields. Only after that
 * does the code request go out, and its response starts a resend countdown. The register button
 * posts the form, and on success it stores the token and username and hands the user object to the
 * shared login step.
 */
package com.belriro.gwy;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.material.widget.PaperButton;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.DeleteEditText;
import com.belriro.util.LoginUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseSsoActivity {

	/**
	 * Each view is looked up once in onCreate, and the click listeners read from these fields.
	 */
	TextView mobileClearView,passwordEyeView,sendCodeView;
	EditText mobileEdit,passwordEdit,codeEdit;
	PaperButton registerButton;
	private boolean is_eye_open = false;

	/**
	 * Filled by the captcha dialog result and read by getMobileCode when it builds the code
	 * request.
	 */
	private String geetest_challenge;
	private String geetest_seccode;
	private String geetest_validate;

	/**
	 * Created on each successful code request and cancelled in onDestroy.
	 */
	private TimeCount time;
	private GT3ConfigBean gt3ConfigBean;
	private GT3GeetestUtils gt3GeetestUtils;

	/**
	 * Copied from the optional intent extras and sent with registration only when a platform is
	 * present.
	 */
	private String partnerPlatform, partnerFromId, partnerNickname, partnerGender, partnerAvatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// A broadcast with this action finishes the screen, and the receiver is unregistered in
		// onDestroy.
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.belriro.exam.receiver.forget_password"));
		
		SysUtils.setupUI(this, findViewById(R.id.main));
		initToolbar(this, 3, true);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Each extra is read only if present, so any missing one stays null.
			if(bundle.containsKey("platform")) {
				partnerPlatform = bundle.getString("platform");
			}
			if(bundle.containsKey("fromId")) {
				partnerFromId = bundle.getString("fromId");
			}
			if(bundle.containsKey("nickname")) {
				partnerNickname = bundle.getString("nickname");
			}
			if(bundle.containsKey("gender")) {
				partnerGender = bundle.getString("gender");
			}
			if(bundle.containsKey("avatar")) {
				partnerAvatar = bundle.getString("avatar");
			}
		}

		mobileClearView = (TextView) this.findViewById(R.id.textView1);
		mobileEdit = (EditText) this.findViewById(R.id.textView2);
		new DeleteEditText(mobileEdit,
				mobileClearView);

		passwordEdit = (EditText) this.findViewById(R.id.editText1);

		passwordEyeView = (TextView) this.findViewById(R.id.textView4);
		passwordEyeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between masked and visible password input and swaps the icon to match
				// the state.
				if (is_eye_open) {
					passwordEdit
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordEyeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.eye_close, 0);
					is_eye_open = false;
				} else {
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					passwordEyeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.eye_open, 0);
					is_eye_open = true;
				}
				// After the input type changes, the typeface is set to match the mobile field.
				passwordEdit.setTypeface(mobileEdit.getTypeface());
				// Keeps the cursor at the end of the text after the input type changes.
				passwordEdit.setSelection(passwordEdit.getText().length());

			}
		});

		codeEdit = (EditText) this.findViewById(R.id.editText2);

		sendCodeView = (TextView) this.findViewById(R.id.textView5);
		sendCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobileEdit.getText().toString();
				if (StringUtils.isEmpty(mobile)) {
					SysUtils.showError("请填写手机号码");
					return;
				}
				// Only a minimum of 11 characters is enforced, so "13800" fails and any longer
				// text passes.
				if (mobile.length() < 11) {
					SysUtils.showError("手机号码格式不正确");
					return;
				}
				// On Android 6.0 and later the phone-state permission must be granted before the
				// captcha flow starts. The device id sent with later requests comes from
				// getPhoneIMEI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						// Request code 1 is matched in onRequestPermissionsResult, which resumes
						// the flow with customVerify.
						requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
					} else {
						customVerify();
					}
				} else {
					customVerify();
				}
			}
		});

		registerButton = (PaperButton) this.findViewById(R.id.button1);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = mobileEdit.getText().toString();
				if (StringUtils.isEmpty(mobile)) {
					SysUtils.showError("请填写手机号码");
					return;
				}
				if (mobile.length() < 11) {
					SysUtils.showError("手机号码格式不正确");
					return;
				}
				String password = passwordEdit.getText().toString();
				if (StringUtils.isEmpty(password)) {
					SysUtils.showError("请填写密码");
					return;
				}
				// Accepts 6 to 16 characters inclusive, so a length of 5 or 17 is rejected.
				if (password.length() < 6 || password.length() > 16) {
					SysUtils.showError("密码位数在6-16之间");
					return;
				}

				String code = codeEdit.getText().toString();
				if (StringUtils.isEmpty(code)) {
					SysUtils.showError("请填写您手机收到的验证码");
					return;
				}
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", mobile);
				params.put("password", password);
				params.put("code", code);
				// The partner map is added only when a platform was passed. The other partner
				// values may still be null.
				if(!StringUtils.isEmpty(partnerPlatform)) {
					Map<String, String> partner = new HashMap<String, String>();
					partner.put("platform", partnerPlatform);
					partner.put("fromId", partnerFromId);
					partner.put("nickname", partnerNickname);
					partner.put("gender", partnerGender);
					partner.put("avatar", partnerAvatar);
					params.put("partner", partner);
				}
				MobileApiClient client = new MobileApiClient(RegisterActivity.this);
				client.sendNormalRequest("user/register", params, new MobileApiListener() {
					@Override
					public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
						hideLoading();
						// This local code is the response status, which shadows the SMS code
						// entered above it. A value of 0 means success.
						int code = response.getInt("code");
						if (code == 0) {
							SysUtils.showSuccess("注册成功");
							sendBroadcast(new Intent(
									"com.belriro.exam.receiver.register"));

							// The stored username is the mobile number typed into the form.
							JSONObject user = data.getJSONObject("user");
							ExamApplication.putString("login_username", mobile);
							//记录token到本地
							ExamApplication.putString("token", data.getString("token"));
							//记录用户信息到本地
							LoginUtils.afterLogin(RegisterActivity.this, user);	
						}
					}
				});
				// The loading indicator appears once the request is dispatched, and the response
				// handler hides it.
				showLoading(RegisterActivity.this);
			}
		});
		
		TextView xieyi = (TextView) this.findViewById(R.id.textView7);
		xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Bundle bundle = new Bundle();
				bundle.putString("title", "注册协议");
				bundle.putString("url", SysUtils.getWebUri() + "agreement");
				SysUtils.startAct(RegisterActivity.this, new AdActivity(),
						bundle);
				
			}
		});

		// Creates only the captcha utility. Its configuration is built fresh on each customVerify
		// call.
		initGT3();

	}

	/**
	 * 初始化极验
	 */
	private void initGT3() {
		gt3GeetestUtils = new GT3GeetestUtils(this);
	}

	/**
	 * 发送验证码的请求
	 */
	private void getMobileCode() {
		// Checks are repeated here because this is reached from the captcha callback, not
		// directly from the send button.
		String mobile = mobileEdit.getText().toString();
		// The checks repeat the send button's own checks because the field may have changed before
		// the captcha callback arrives.
		if (StringUtils.isEmpty(mobile)) {
			SysUtils.showError("请填写手机号码");
			return;
		}
		if (mobile.length() < 11) {
			SysUtils.showError("手机号码格式不正确");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		params.put("type", "register");
		// The three captcha values come from the latest onDialogResult. If that result failed to
		// parse, they keep their earlier values, or null.
		params.put("geetest_validate", geetest_validate);
		params.put("deviceId", StringUtils.getPhoneIMEI(this));
		params.put("geetest_seccode", geetest_seccode);
		params.put("geetest_challenge", geetest_challenge);
		MobileApiClient client = new MobileApiClient(this);
		client.sendNormalRequest("vcode/send", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				hideLoading();
				int code = response.getInt("code");
				if (code == 0) {
					gt3GeetestUtils.showSuccessDialog();
					int seconds = data.getInt("seconds");
					// A server value of 60 seconds gives a 60000 ms countdown that ticks every
					// 1000 ms.
					time = new TimeCount(seconds * 1000, 1000);// 构造CountDownTimer对象
					time.start();// 开始计时
				} else if(code == 101) {
					gt3GeetestUtils.showFailedDialog();
				} else {
					gt3GeetestUtils.showSuccessDialog();
				}
			}
		});
		showLoading(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
		try {
			// The exception is swallowed so that a receiver which is no longer registered does not
			// break destruction.
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
	}

	/** 定义BroadCastReceiver对象 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast matching the filter closes this screen.
			RegisterActivity.this.finish();
		}
	};

	// 用来计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the countdown ends, the send view can be clicked again with resend text.
			sendCodeView.setText("重新发送");
			sendCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the send view disabled on every tick. With 59500 ms left it shows 59, because
			// of integer division.
			sendCodeView.setClickable(false);
			sendCodeView.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Opens the login screen and finishes this one, so Back does not return here.
		if (id == R.id.menu_login) {
			SysUtils.startAct(RegisterActivity.this, new NewLoginActivity());
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * 自定义接口管理
	 */
	private void customVerify() {
		gt3ConfigBean = new GT3ConfigBean();
		gt3ConfigBean.setPattern(1);// 设置验证模式
		gt3ConfigBean.setCanceledOnTouchOutside(false);// 设置是否可点击弹出框外部关闭
		gt3ConfigBean.setDebug(false);// 设置是否开启debug
		gt3ConfigBean.setLang(null);// 设置语言
		gt3ConfigBean.setTimeout(10000);
		gt3ConfigBean.setWebviewTimeout(10000);

		// Only onButtonClick and onDialogResult drive the flow. The other callbacks are
		// intentionally empty.
		gt3ConfigBean.setListener(new GT3Listener() {

			/**
			 * api1结果回调
			 */
			@Override
			public void onApi1Result(String result) {
			}

			/**
			 * 验证结果回调
			 */
			@Override
			public void onDialogResult(String result) {
				Log.i("[onDialogResult]","onDialogResult result : " + result );
				try {
					JSONObject jsonObject = new JSONObject(result);
					// All three keys are read, so any missing key jumps to the catch, but the API2
					// step below still runs.
					geetest_challenge = jsonObject.getString("geetest_challenge");
					geetest_seccode = jsonObject.getString("geetest_seccode");
					geetest_validate = jsonObject.getString("geetest_validate");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// This leads to getMobileCode on the main thread.
				new RequestAPI2().execute(result);
			}

			@Override
			public void onStatistics(String result) {
			}

			@Override
			public void onClosed(int num) {

			}

			/**
			 * 验证成功回调
			 */
			@Override
			public void onSuccess(String result) {
				// The code request is sent only from the dialog-result path.
			}

			/**
			 * 验证失败回调，返回具体的失败信息
			 */
			@Override
			public void onFailed(GT3ErrorBean errorBean) {
			}

			@Override
			public void onButtonClick() {
				// This leads to the server init request on the main thread.
				new RequestAPI1().execute();
			}

			@Override
			public void onDialogReady(String s) {

			}

			@Override
			public void onApi2Result(String result) {

			}
		});
		// The configuration, with its listener, must be passed to init before startCustomFlow.
		gt3GeetestUtils.init(gt3ConfigBean);
		gt3GeetestUtils.startCustomFlow();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, such as from an interrupted request, is ignored.
		if (grantResults == null || grantResults.length == 0) {
			return;
		}

		switch (requestCode) {
			case 1:
				// Only the first result is checked, because the request at the send button asks
				// for a single permission.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					customVerify();
				} else {
					Toast.makeText(this, "获取设备信息权限被拒绝", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * 请求api1 , api1是分配gt和challege的后台接口
	 */
	class RequestAPI1 extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Nothing runs in the background, so the task only defers its work to onPostExecute on
			// the main thread.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			MobileApiClient client = new MobileApiClient(RegisterActivity.this);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("deviceId", StringUtils.getPhoneIMEI(RegisterActivity.this));
			// On status 0 the server data becomes the captcha's init JSON, and then the captcha is
			// fetched to show the dialog.
			client.sendNormalRequest("gee/init", params, new MobileApiListener() {
				@Override
				public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
					int code = response.getInt("code");
					if (code == 0) {
						gt3ConfigBean.setApi1Json(data);
						gt3GeetestUtils.getGeetest();
					}
					Log.i("[RequestAPI2]",response.toString() + data.toString());
				}
			});
		}
	}

	/**
	 * 请求api2
	 */
	class RequestAPI2 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The result argument is ignored. onPostExecute receives null and only triggers the
			// code request.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			getMobileCode();
		}
	}
}
