/*
 * Reads an email and password from the launching intent and closes the screen at once if either is
 * empty; otherwise it builds a ModifyEmail and drives it through numbered steps. onCreate ends
 * with reg.ok(2), and the resend link calls that same step again. The submit button stores the
 * typed code with setCode before calling reg.ok(3), so the code is in place before that step runs.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.util.ModifyEmail;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

public class ProfileEmailCodeActivity extends BaseActivity {

	PaperButton submitButton;

	private EditText codeEdit;

	/**
	 * Assigned only after both extras pass the empty check, and before either click listener is
	 * attached, so the listeners can use it without a null check.
	 */
	private ModifyEmail reg;

	private String email = "";

	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile_email_code);
		SysUtils.setupUI(ProfileEmailCodeActivity.this,
				findViewById(R.id.main));
		initToolbar(this);

		// 获取邮箱和密码
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("email")) {
				email = bundle.getString("email");
			}
			if (bundle.containsKey("password")) {
				password = bundle.getString("password");
			}
		}

		// finish() does not return, so onCreate returns right after it instead of building the
		// ModifyEmail with empty values before the activity goes away.
		if (StringUtils.isEmpty(email) || StringUtils.isEmpty(password)) {
			finish();
			return;
		}

		reg = new ModifyEmail(ProfileEmailCodeActivity.this, email, password);

		TextView resendLinkView = (TextView) findViewById(R.id.textView10);
		resendLinkView.setText(Html.fromHtml("<u>\u91cd\u53d1\u9a8c\u8bc1\u90ae\u4ef6</u>"));
		resendLinkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reg.ok(2);
			}
		});

		codeEdit = (EditText) findViewById(R.id.editText1);

		submitButton = (PaperButton) findViewById(R.id.button1);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEdit.getText().toString();
				// An empty code is rejected with an error message here, so ModifyEmail never
				// receives it and step 3 is not reached.
				if (StringUtils.isEmpty(code)) {
					SysUtils.showError("\u8bf7\u586b\u5199\u9a8c\u8bc1\u7801");
					return;
				}
				reg.setCode(code);
				reg.ok(3);
			}
		});

		reg.ok(2);
	}

}
