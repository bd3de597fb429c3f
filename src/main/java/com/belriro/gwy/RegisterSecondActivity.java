/*
 * Runs the second step of registration: the mobile number arrives from the previous screen and the
 * user sets a password. A missing or empty mobile extra makes the activity finish. On the next
 * button, the password must have at least six characters and match the confirmation field. The
 * mobile number and password are then passed to RegisterThreeActivity in a bundle.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

public class RegisterSecondActivity extends BaseActivity {

	private TextView passwordEyeView;
	private EditText passwordEdit, confirmPasswordEdit;
	PaperButton nextButton;

	/**
	 * Starts as an empty string, so the emptiness check below also covers a missing extra.
	 */
	private String mobile = "";
	private boolean is_eye_open = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_second);

		SysUtils.setupUI(this, findViewById(R.id.main));
		setTintColor(this, 3);
		settingBackground();

		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button behaves like the system Back action.
				RegisterSecondActivity.this.onBackPressed();
			}
		});

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("mobile")) {
			mobile = bundle.getString("mobile");
		}

		// A null or empty number ends this screen, because later steps need it.
		if (StringUtils.isEmpty(mobile)) {
			finish();
		}

		View titleLayout = this.findViewById(R.id.linearlayout);
		TextView title1 = (TextView) titleLayout.findViewById(R.id.register_title_1);
		TextView title2 = (TextView) titleLayout.findViewById(R.id.register_title_2);
		// Colors the step titles so that the second one stands out as the current step.
		title1.setTextColor(getResources().getColor(R.color.text_hint_color));
		title2.setTextColor(getResources().getColor(R.color.white));

		EditText mobileEdit = (EditText) this.findViewById(R.id.textView1);
		// Shows the number carried over from the previous step.
		mobileEdit.setText(mobile);

		passwordEdit = (EditText) this.findViewById(R.id.editText1);

		passwordEyeView = (TextView) this.findViewById(R.id.textView4);
		passwordEyeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between masked and visible input and updates the icon along with the
				// flag.
				if (is_eye_open) {
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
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
				// After the input type changes, the cursor is moved back to the end of the text.
				passwordEdit.setSelection(passwordEdit.getText().length());

			}
		});

		confirmPasswordEdit = (EditText) this.findViewById(R.id.editText2);


		nextButton = (PaperButton) this.findViewById(R.id.button1);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordEdit.getText().toString();
				if (StringUtils.isEmpty(password)) {
					SysUtils.showError("请填写密码");
					return;
				}
				// Only a minimum length is checked here. For example, a 5-character password is
				// rejected, and any longer one passes.
				if (password.length() < 6) {
					SysUtils.showError("密码至少6位");
					return;
				}
				String confirmPassword = confirmPasswordEdit.getText().toString();
				// The comparison is exact and case-sensitive, so "abc123" against "ABC123" fails.
				if (!confirmPassword.equals(password)) {
					SysUtils.showError("密码与确认密码不一致");
					return;
				}

				final Bundle bundle = new Bundle();
				bundle.putString("mobile", mobile);
				bundle.putString("password", password);

				// This screen stays on the back stack, because it does not call finish after
				// starting the next step.
				SysUtils.startAct(RegisterSecondActivity.this,
						new RegisterThreeActivity(),
						bundle);
			}
		});

	}

}
