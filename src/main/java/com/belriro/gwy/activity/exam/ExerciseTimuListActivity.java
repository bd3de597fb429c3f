/*
 * Single-question training list: sets its layout before the parent's onCreate, then sets the
 * request type and path the parent's loadData uses.
 */
package com.belriro.gwy.activity.exam;

import com.belriro.gwy.ExerciseRequestActivity;
import android.os.Bundle;

import com.belriro.gwy.R;

public class ExerciseTimuListActivity extends ExerciseRequestActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_exercise_timu_list);

		super.onCreate(savedInstanceState);
		myExercise.setTitle("\u5355\u9898\u8bad\u7ec3");

		requestType = "danti";
		requestUri = "xingce/timus";

		loadData();
	}
}
