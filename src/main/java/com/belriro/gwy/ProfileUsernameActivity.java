/*
 * Lets the user edit the stored username. The field is prefilled from ExamApplication's "username"
 * value, and submit posts the text to "username/modify" through MobileApiClient. A loading
 * indicator is shown after the request is sent and hidden first in the response handler. On code 0
 * the handler stores the username from result.user rather than the typed text. It then broadcasts
 * profile_update and finishes; other codes leave the screen open.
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

public class ProfileUsernameActivity extends BaseActivity {

	TextView usernameClearView;

	EditText usernameEdit;

	PaperButton submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_profile_username);

		initToolbar(this);

		usernameClearView = (TextView) findViewById(R.id.textView1);
		usernameEdit = (EditText) findViewById(R.id.textView3);
		new DeleteEditText(usernameEdit, usernameClearView);
		usernameEdit.setText(ExamApplication.getString("username", ""));

		submitButton = (PaperButton) findViewById(R.id.button1);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String username = usernameEdit.getText().toString();
				// An empty username is rejected with an error toast before any request is made.
				if (StringUtils.isEmpty(username)) {
					SysUtils.showError("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}

				MobileApiClient client = new MobileApiClient(
						ProfileUsernameActivity.this);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("username", username);
				client.sendNormalRequest("username/modify", params,
						new MobileApiListener() {
							@Override
							public void handleResponse(JSONObject response,
									JSONObject result) throws JSONException {
								hideLoading();
								// Success is code 0 only; with any other code the activity stays
								// open with the user's input unchanged.
								int code = response.getInt("code");
								if (code == 0) {
									SysUtils.showSuccess("\u7528\u6237\u540d\u5df2\u4fee\u6539");
									// Saves the server's copy of the username, so any
									// normalisation done by the server is what later screens read.
									ExamApplication.putString("username",
											result.getJSONObject("user")
													.getString("username"));
									sendBroadcast(new Intent("com.belriro.exam.receiver.profile_update"));
									finish();
								}
							}
						});
				showLoading(ProfileUsernameActivity.this, "\u8bf7\u7a0d\u7b49");
			}
		});

	}

}
