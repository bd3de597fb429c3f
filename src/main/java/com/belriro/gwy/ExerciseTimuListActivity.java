/*
 * Sets up the shared ExerciseRequestActivity for single-question training by giving it a title, a
 * request type and an endpoint, then starts loading.
 */
package com.belriro.gwy;

import android.os.Bundle;

/**
 * 题目练习
 */
public class ExerciseTimuListActivity extends ExerciseRequestActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_exercise_timu_list);
		
		super.onCreate(savedInstanceState);

		this.myExercise.setTitle("单题训练");
		// Both request fields are assigned before loadData, which is called last.
		this.requestType = "danti";
		this.requestUri = "xingce/timus";
		this.loadData();
		
	}
	
	
}
