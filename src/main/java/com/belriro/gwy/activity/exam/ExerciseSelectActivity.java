/*
 * Lets the user choose how many questions to draw from one exercise category and whether to draw
 * only undone ones, then asks the exam service to draw a set and opens ExerciseDoActivity with the
 * returned id. Both choices are kept in ExamApplication preferences under "exerciseFilterNum" and
 * "exerciseJustUndo". onCreate reads them to set the initial state, and the listeners write each
 * change back at once. chouti reads the count from preferences again instead of from a field, so
 * the last tap is what gets sent.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.material.widget.Switch;
import com.belriro.entity.ExerciseCat;
import com.belriro.global.Global;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.CustomRequest;
import com.belriro.util.ExamUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExerciseSelectActivity extends BaseActivity {

	/**
	 * Required; onCreate finishes the activity if the extras do not supply it.
	 */
	private ExerciseCat exercise = null;
	private boolean isZx = false;
	/**
	 * Count choices, laid out three per row: 5/10/15, 20/25/30, then 35 alone.
	 */
	private Integer[] exerciseNum = new Integer[] { 5, 10, 15, 20, 25, 30, 35 };

	private int rdColor;
	private int rdSelectColor;
	/**
	 * Only used to colour the initially stored choice; the radio listeners write to preferences
	 * and never update this field.
	 */
	private Integer exerciseFilterNum;

	/**
	 * Holds every count button so a check on one can recolour all of them.
	 */
	private ArrayList<RadioButton> rdList = new ArrayList<RadioButton>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_select);
		initToolbar(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("isZx")) {
				isZx = bundle.getBoolean("isZx");
			}
			if (bundle.containsKey("exercise")) {
				exercise = bundle.getParcelable("exercise");
			}
		}

		// Outside special-practice mode the toolbar keeps the layout's default title.
		if (isZx) {
			setToolbarTitle("\u4e13\u9879\u7ec3\u4e60\u7b5b\u9009");
		}

		// Must return before the view setup below, which calls exercise.getTotalNum() and
		// getDoneNum().
		if (exercise == null) {
			this.finish();
			return;
		}

		rdColor = this.getResources().getColor(R.color.text_color);
		rdSelectColor = this.getResources().getColor(R.color.price_color);

		// Defaults to 5 when no count has been stored yet.
		exerciseFilterNum = ExamApplication.getInt("exerciseFilterNum", 5);

		View setView = this.findViewById(R.id.set_type_item);
		Switch setSwitch = (Switch) setView.findViewById(R.id.ll_set_switch);
		ImageView setIdx = (ImageView) setView.findViewById(R.id.ll_set_idx);
		setIdx.setVisibility(View.GONE);
		// The switch starts checked when nothing is stored.
		setSwitch.setChecked(ExamApplication.getBoolean("exerciseJustUndo", true));
		setSwitch.setVisibility(View.VISIBLE);

		setSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stored only; the request built in chouti sends the category id and count, not
				// this flag.
				ExamApplication.putBoolean("exerciseJustUndo", isChecked);
			}
		});

		SysUtils.setLine(setView, Global.SET_SINGLE_LINE, "\u53ea\u7b5b\u9009\u672a\u505a\u9898", 0, null);

		((TextView) this.findViewById(R.id.textView1)).setText("\u8bd5\u9898\u603b\u6570\u91cf" + exercise.getTotalNum() + "\uff0c\u5df2\u505a" + exercise.getDoneNum());

		// Three buttons share the width left after 150 px; for a 1080 px screen, (1080 - 150) / 3
		// = 310 px each, plus 5 px side margins.
		int itemWidth = (Global.screenWidth - 150) / 3;
		LinearLayout numRowsLayout = (LinearLayout) this.findViewById(R.id.linearlayout02);

		int nsize = 3;
		int y = 0;
		// With 7 entries and rows of 3, j takes 0, 3 and 6, giving three rows.
		for (int j = 0; j < this.exerciseNum.length; j += nsize) {

			LinearLayout numLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.exercise_num_line, null);

			for (int k = 0; k <= nsize - 1; k++) {

				y = j + k;
				// Guards the last, partial row: for j = 6 only y = 6 is in range.
				if (y < this.exerciseNum.length) {

					final Integer num = this.exerciseNum[y];
					LinearLayout numItemLayout = (LinearLayout) LayoutInflater.from(ExerciseSelectActivity.this).inflate(R.layout.item_exercise_num, null);
					LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					itemParams.setMargins(5, 0, 5, 0);

					// Final so the listener below can recolour this button and read its text.
					final RadioButton rd = (RadioButton) numItemLayout.findViewById(R.id.nq02_filter_condition_btn);

					rd.setText(String.valueOf(num));

					// The stored count's button is drawn in the select colour, the rest in the
					// normal colour; colour, not checked state, shows the saved choice.
					if (num == this.exerciseFilterNum) {
						rd.setTextColor(rdSelectColor);
					} else {
						rd.setTextColor(rdColor);
					}

					this.rdList.add(rd);

					rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

							if (!isChecked) {
								return;
							}

							// All buttons are reset first, so exactly one shows the select colour
							// afterwards.
							for (int i = 0; i < rdList.size(); i++) {

								if (rdList.get(i) != rd) {
									rdList.get(i).setChecked(false);
								}
								rdList.get(i).setTextColor(rdColor);
							}

							rd.setTextColor(rdSelectColor);

							// The text was set from String.valueOf(num), so parsing it back always
							// yields a valid count.
							ExamApplication.putInt("exerciseFilterNum", Integer.parseInt(rd.getText().toString()));
						}
					});

					numLayout.addView(numItemLayout, itemParams);
				}
			}

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(0, 5, 0, 5);
			// Each row is wrapped with 5 px above and below.
			numRowsLayout.addView(numLayout, rowParams);
		}

		// Tapping this area starts the draw.
		RelativeLayout chouti = (RelativeLayout) this.findViewById(R.id.relativeLayout5);
		chouti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				chouti();
			}
		});
	}

	/**
	 * 开始抽题
	 */
	private void chouti() {

		// Positional payload: category id first, then question count.
		List<Object> list = new ArrayList<Object>();
		list.add(exercise.getCid());
		list.add(ExamApplication.getInt("exerciseFilterNum", 5));

		// The signature is computed over the same JSON string sent as "data", so the two must stay
		// in step.
		String json = ExamUtils.postData(this, "xingce.chouti", list);
		String sign = ExamUtils.getSign(json);

		Map<String, String> params = new HashMap<String, String>();
		params.put("data", json);
		params.put("signature", sign);
		params.put("version", "8888!belriro");

		// The loading indicator is shown after enqueueing, and both the success and the error
		// listener hide it.
		executeRequest(new CustomRequest(Request.Method.POST, SysUtils.getExamServiceUri(""), params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {

				hideLoading();
				try {
					// A zero outer "code" leads to the inner "data" object; a non-zero inner
					// "error" shows nothing.
					if (json.getInt("code") == 0) {

						json = json.getJSONObject("data");

						if (json.getInt("error") == 0) {

							int exerciseId = json.getInt("exerciseId");
							// A positive id opens ExerciseDoActivity with the mode, category and
							// id, and finishes this screen so Back skips it.
							if (exerciseId > 0) {

								Bundle bundle = new Bundle();
								bundle.putBoolean("isZx", isZx);
								bundle.putParcelable("exercise", exercise);
								bundle.putInt("exerciseId", exerciseId);
								SysUtils.startAct(ExerciseSelectActivity.this, new ExerciseDoActivity(), bundle);
								ExerciseSelectActivity.this.finish();
							} else {
								SysUtils.showError("\u62bd\u9898\u5931\u8d25");
							}
						}
					} else {
						// On a non-zero code the "data" field is read as a message string.
						SysUtils.showError(json.getString("data"));
					}
				} catch (Exception e) {
					// JSON failures are printed and shown as a failed draw; the loading indicator
					// is already hidden.
					e.printStackTrace();
					SysUtils.showError("\u62bd\u9898\u5931\u8d25");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {

				hideLoading();
				SysUtils.showNetworkError();
			}
		}));
		showLoading(this);
	}
}
