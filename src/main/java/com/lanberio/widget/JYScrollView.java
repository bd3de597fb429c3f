/*
 * Forces the scroll view to measure at exactly the height it is offered and at a width of four
 * thirds of that height, so its shape is 4:3 whatever width the parent allows.
 */
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class JYScrollView extends ScrollView {
	private int widthSpec;
	private int heightSpec;


	public JYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		heightSpec = measureHeight(heightMeasureSpec);
		widthSpec = measureWidth(heightMeasureSpec);

		super.onMeasure(widthSpec, heightSpec);
	}

	/**
	 * Works from the height spec, not the width spec. An offered height of 600 gives an exact
	 * width of 800, and integer division truncates, so 601 gives 801.
	 */
	private int measureWidth(int heightMeasureSpec) {
		int mode = MeasureSpec.EXACTLY;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = height * 4 / 3;
		return MeasureSpec.makeMeasureSpec(width, mode);

	}

	private int measureHeight(int heightMeasureSpec) {
		int mode = MeasureSpec.EXACTLY;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		return MeasureSpec.makeMeasureSpec(height, mode);

	}


}
