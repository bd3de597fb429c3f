package com.belriro.gwy;

/**
 * 申论答题结果
 */
public class ExpoundResultActivity extends NewBaseActivity {
}
