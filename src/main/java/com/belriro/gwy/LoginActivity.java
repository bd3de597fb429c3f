/*
 * Runs the login screen. It restores the last saved username, checks that both fields are filled,
 * and posts the credentials to "user/login". On success it stores the username, token, setName and
 * optional invite fields, then hands off to LoginUtils.afterLogin. On creation it also starts a
 * version check and a customer-service lookup, whose results go into ConfigManager or an update
 * dialog. A broadcast with the register action closes the screen.
 */
package com.belriro.gwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.ConfigManager;
import com.belriro.util.DeleteEditText;
import com.belriro.util.DialogUtils;
import com.belriro.util.LoginUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseSsoActivity {

	TextView tvClearUsername;
	TextView tvForgetPassword;
	EditText etUsername;
	EditText etPassword;
	RelativeLayout rlQqLogin;
	RelativeLayout rlWxLogin;

	TextView btnLianxiKefu;

	/**
	 * Set when the login button is clicked and read in the response callback, so the name saved is
	 * the one that was submitted, not whatever the field holds when the reply arrives.
	 */
	String loginUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		// Registered here and unregistered in onDestroy; while the activity lives, any broadcast
		// with this action finishes it.
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.belriro.exam.receiver.register"));

		SysUtils.setupUI(this, findViewById(R.id.main));


		initToolbar(this, 3, false);

		tvClearUsername = (TextView) findViewById(R.id.textView1);
		tvForgetPassword = (TextView) findViewById(R.id.textView4);
		etUsername = (EditText) findViewById(R.id.textView3);

		new DeleteEditText(etUsername, tvClearUsername);


		// Pre-fills the field with the name stored after the last successful login; the empty
		// default leaves the field blank on a first run.
		if (!StringUtils.isEmpty(ExamApplication.getString("login_username", ""))) {

			etUsername.setText(ExamApplication
					.getString("login_username", ""));
		}

		etPassword = (EditText) findViewById(R.id.textView6);

		tvForgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SysUtils.startAct(LoginActivity.this, new ForgetPasswordActivity());
			}
		});

		PaperButton btnLogin = (PaperButton) findViewById(R.id.button1);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String username = etUsername.getText().toString();
				// Username is checked before password; either empty field shows an error and
				// returns, so no request is sent.
				if (StringUtils.isEmpty(username)) {
					SysUtils.showError("登录账号不能为空");
					return;
				}
				String pwd = etPassword.getText().toString();
				if (StringUtils.isEmpty(pwd)) {
					SysUtils.showError("登录密码不能为空");
					return;
				}

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("username", username);
				params.put("password", pwd);

				loginUsername = username;
				sendLoginRequest(params);
			}
		});

		rlQqLogin = (RelativeLayout) findViewById(R.id.relativeLayout2);
		rlQqLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qqLogin();
			}
		});

		rlWxLogin = (RelativeLayout) findViewById(R.id.relativeLayout1);
		rlWxLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wxLogin();
			}
		});

		btnLianxiKefu = (TextView) findViewById(R.id.btn_lianxi_kefu);
		btnLianxiKefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKefuDialog();
			}
		});

		// Both requests start on every creation and run independently of each other and of any
		// login attempt.
		checkVersion();

		lianxiKefu();
	}

	// 请求联系客服信息
	private void lianxiKefu() {
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		mobileApiClient.sendNormalRequest("setting/index",
				new HashMap<String, Object>(), new MobileApiListener() {
					@Override
					public void handleResponse(JSONObject res, JSONObject data)
							throws JSONException {
						// A non-zero code is ignored, so ConfigManager keeps its earlier values.
						// With org.json's optString a missing "qq" or "weixin" key stores an empty
						// string, not null.
						int code = res.getInt("code");
						if (code == 0) {
							// 获取客服信息
							JSONObject kefuObj = data.optJSONObject("kefu");
							if (kefuObj != null) {
								ConfigManager.instance().setKefuQq(
										kefuObj.optString("qq"));
								ConfigManager.instance().setKefuWx(
										kefuObj.optString("weixin"));
							}

							JSONObject teachObj = data.optJSONObject("teach");
							if (teachObj != null) {
								ConfigManager.instance().setTeacherWx(
										teachObj.optString("weixin"));
							}
						}
					}
				});
	}

	/**
	 * 发送登录请求
	 * 
	 * @param params
	 */
	private void sendLoginRequest(Map<String, Object> params) {
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		mobileApiClient.sendNormalRequest("user/login", params,
				new MobileApiListener() {
					@Override
					public void handleResponse(JSONObject res, JSONObject data)
							throws JSONException {
						// Called before the code is checked, so the spinner clears on failed
						// logins too.
						hideLoading();
						int code = res.getInt("code");
						if (code == 0) {
							SysUtils.showSuccess("登录成功");

							// The user object is optional: setName is updated only when it is
							// present, and afterLogin then receives null.
							JSONObject userObj = data.optJSONObject("user");
							if (userObj != null) {
								ConfigManager.instance().setSetName(
										userObj.optString("setName"));
							}

							ExamApplication.putString("login_username", loginUsername);
							// getString throws if "token" is missing, which skips the rest of this
							// branch; by then login_username has already been saved.
							ExamApplication.putString("token", data.getString("token"));

							// 保存用户的简历信息
							try {
								JSONObject invite = data.getJSONObject("invite");
								if (invite != null) {
									String resume = invite.getString("resume");
									if (!TextUtils.isEmpty(resume)) {
										SharedPreferencesUtils.getInstance(LoginActivity.this).set("resume", resume);
									}

									String resumeTitle = invite.getString("title");
									if (!TextUtils.isEmpty(resumeTitle)) {
										SharedPreferencesUtils.getInstance(LoginActivity.this).set("resume_title", resumeTitle);
									}

									String resumeUrl = invite.getString("url");
									if (!TextUtils.isEmpty(resumeUrl)) {
										SharedPreferencesUtils.getInstance(LoginActivity.this).set("resume_url", resumeUrl);
									}

									String resumeIcon = invite.getString("icon");
									if (!TextUtils.isEmpty(resumeIcon)) {
										SharedPreferencesUtils.getInstance(LoginActivity.this).set("resume_icon", resumeIcon);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Runs only after the token and any invite data are stored, so
							// whatever afterLogin starts can read them.
							LoginUtils.afterLogin(LoginActivity.this, userObj);
						}
					}
				});

		// Shown after the request is queued; the callback above hides it.
		showLoading(this, "正在登录");
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the login screen whatever the intent carries.
			finish();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch lets destruction finish regardless.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the register item is handled here; every other item falls through to the
		// superclass.
		if (item.getItemId() == R.id.menu_register) {
			SysUtils.startAct(this, new RegisterActivity());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void checkVersion() {
		String platform = getPlatform();
		String version = SysUtils.getAppVersionName(this);

		// The server compares the platform and installed version name and replies with an upgrade
		// code plus a URL and text for the dialog.
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<>();
		params.put("platform", platform);
		params.put("version", version);
		mobileApiClient.sendNormalRequest("system/checkUpgrade", params,
				new MobileApiListener() {
					@Override
					public void handleResponse(JSONObject res, JSONObject data)
							throws JSONException {
						hideLoading();
						int code = res.getInt("code");
						if (code == 0) {
							// 只有成功了，才会获取数据
							final int upgrade = data.getInt("upgrade");
							final String upgradeUrl = data
									.getString("upgradeUrl");
							String content = data.getString("content");

							// Code 1 builds the dialog with true and code 2 with false as the
							// third argument; any other value shows nothing. In both cases submit
							// opens upgradeUrl with an ACTION_VIEW intent.
							if (upgrade == 1) {
								DialogUtils.createUpdateVersionDialog(
										LoginActivity.this, content, true,
										new DialogUtils.DialogOnClickListener.UpdateOnClick() {

											@Override
											public void submit() {
												Intent intent = new Intent();
												intent.setAction("android.intent.action.VIEW");
												Uri uri = Uri
														.parse(upgradeUrl);
												intent.setData(uri);
												startActivity(intent);
											}

											@Override
											public void otherUpdate() {

											}

											@Override
											public void cancel() {

											}
										});
							}

							else if (upgrade == 2) {
								DialogUtils.createUpdateVersionDialog(
										LoginActivity.this, content, false,
										new DialogUtils.DialogOnClickListener.UpdateOnClick() {

											@Override
											public void submit() {
												Intent intent = new Intent();
												intent.setAction("android.intent.action.VIEW");
												Uri uri = Uri
														.parse(upgradeUrl);
												intent.setData(uri);
												startActivity(intent);
											}

											@Override
											public void otherUpdate() {

											}

											@Override
											public void cancel() {

											}
										});
							}
						}
					}
				});

		// Shown after the check is queued; the response handler hides it on any code.
		showLoading(this, "请稍等");
	}

	// 显示客服联系对话框
	private void showKefuDialog() {
		// The dialog's close, call and copy callbacks take no action in this activity.
		DialogUtils
				.createLianxiKefuDialog(this, new DialogUtils.DialogOnClickListener.LianxiKefuOnClick() {
					@Override
					public void close() {

					}

					@Override
					public void call(String phoneNumber) {

					}

					@Override
					public void copyNum(String phoneNumber) {

					}
				});
	}
}
