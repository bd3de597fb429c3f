/*
 * Shows the activity_shenlun_result layout and sets up nothing else: no data, no listeners.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;

public class ShenlunResultActivity extends NewBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shenlun_result);


  }
}
