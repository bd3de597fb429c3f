/*
 * Shows the Shenlun answer result screen by inflating activity_shenlun_result, with no data or
 * handlers attached.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;

/**
 * 申论答题结果
 */
public class ShenlunResultActivity extends NewBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shenlun_result);
  }
}
