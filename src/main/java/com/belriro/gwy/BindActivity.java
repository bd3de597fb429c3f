/*
 * Shows a screen with two buttons: one closes it, the other clears the stored SSO type and uid,
 * broadcasts a login intent and closes.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.material.widget.PaperButton;
import com.belriro.util.SysUtils;

public class BindActivity extends BaseActivity {
	PaperButton btnBack, btnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		initToolbar(this);
		btnBack = (PaperButton) findViewById(R.id.button1);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btnLogout = (PaperButton) findViewById(R.id.button2);
		SysUtils.setPaperNormal(this, btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The uid is still cleared after finish(), because finish() only schedules the
				// activity to close.
				ExamApplication.putInt("sso_type", 0);
				sendBroadcast(new Intent("com.belriro.exam.receiver.login"));
				finish();
				ExamApplication.putString("sso_uid", "");
			}
		});
	}
}
