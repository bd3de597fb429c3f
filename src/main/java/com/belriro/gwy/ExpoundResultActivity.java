package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
/**
 * 申论答题结果
 */
public class ExpoundResultActivity extends NewBaseActivity {
}
