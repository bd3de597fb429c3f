/*
 * Shows the activity_expound_result layout and adds no behaviour beyond NewBaseActivity's own
 * onCreate.
 */
package com.belriro.gwy.activity.exam;

import android.os.Bundle;

import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;

public class ExpoundResultActivity extends NewBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expound_result);
    }
}
