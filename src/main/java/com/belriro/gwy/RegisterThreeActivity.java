package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.util.Register;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

/**
 * 注册第三步：填写手机收到的验证码；需要 extras "mobile" 和 "password"（来自 RegisterSecondActivity）
 */
public class RegisterThreeActivity extends BaseActivity {

	private Register reg;
	private String mobile = "";
	private String password = "";
	private EditText codeEdit;
	private TextView resendCodeView;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_three);
		SysUtils.setupUI(this, findViewById(R.id.main));
		initToolbar(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mobile = bundle.getString("mobile", "");
			password = bundle.getString("password", "");
		}
		if (StringUtils.isEmpty(mobile) || StringUtils.isEmpty(password)) {
			finish();
			return;
		}

		reg = new Register(this, mobile, password);

		TextView codeSentHintView = (TextView) findViewById(R.id.textView1);
		codeSentHintView.setText("验证码已发送至 " + mobile);
		codeEdit = (EditText) findViewById(R.id.editText1);

		resendCodeView = (TextView) findViewById(R.id.textView5);
		resendCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reg.ok(2);
			}
		});

		PaperButton submitButton = (PaperButton) findViewById(R.id.button1);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEdit.getText().toString();
				if (StringUtils.isEmpty(code)) {
					SysUtils.showError("请填写您手机收到的验证码");
					return;
				}
				reg.setCode(code);
				reg.ok(3);
			}
		});

		registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.register_three"));
		// 进入页面即发送验证码
		reg.ok(2);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (time != null) {
				time.cancel();
			}
			time = new TimeCount(intent.getIntExtra("limit", 60) * 1000, 1000);
			time.start();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resendCodeView.setText("重新发送");
			resendCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			resendCodeView.setClickable(false);
			resendCodeView.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
