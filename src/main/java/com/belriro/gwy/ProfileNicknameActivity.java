/*
 * Lets the user edit the stored nickname. The field is prefilled from ExamApplication's "nickname"
 * value, and submit posts the text to "nickname/modify" with type "0" through MobileApiClient. The
 * loading indicator is shown right after the request is sent and hidden first in the response
 * handler. On code 0 the handler saves the nickname the server returned in result.user, not the
 * typed text. It then sends the profile_update broadcast and closes the screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.DeleteEditText;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileNicknameActivity extends BaseActivity {

	TextView nicknameClearView;

	EditText nicknameEdit;

	PaperButton submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_profile_nickname);

		initToolbar(this);

		nicknameClearView = (TextView) findViewById(R.id.textView1);
		nicknameEdit = (EditText) findViewById(R.id.textView3);
		// Ties the input to nicknameClearView through DeleteEditText, which takes both views.
		new DeleteEditText(nicknameEdit, nicknameClearView);
		nicknameEdit.setText(ExamApplication.getString("nickname", ""));

		submitButton = (PaperButton) findViewById(R.id.button1);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String nickname = nicknameEdit.getText().toString();

				// An empty field stops here with an error toast, before any client or request is
				// built.
				if (StringUtils.isEmpty(nickname)) {
					SysUtils.showError("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}

				MobileApiClient client = new MobileApiClient(
						ProfileNicknameActivity.this);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("nickname", nickname);
				params.put("type", "0");
				client.sendNormalRequest("nickname/modify", params,
						new MobileApiListener() {
							@Override
							public void handleResponse(JSONObject response,
									JSONObject result) throws JSONException {
								hideLoading();
								// Only code 0 counts as success. Any other code just hides the
								// loading indicator, so the screen stays open with the typed text
								// for another try.
								int code = response.getInt("code");
								if (code == 0) {
									SysUtils.showSuccess("\u6635\u79f0\u5df2\u4fee\u6539");
									ExamApplication.putString("nickname",
											result.getJSONObject("user")
													.getString("nickname"));
									// Broadcasts the profile_update action so receivers registered
									// for it know the stored nickname has changed.
									sendBroadcast(new Intent("com.belriro.exam.receiver.profile_update"));
									finish();
								}
							}
						});
				showLoading(ProfileNicknameActivity.this, "\u8bf7\u7a0d\u7b49");
			}
		});

	}

}
