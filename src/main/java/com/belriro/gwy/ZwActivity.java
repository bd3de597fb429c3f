package com.belriro.gwy;

/**
 * 职位表网页（extras 同 AdActivity: url, title）
 */
public class ZwActivity extends AdActivity {
}
