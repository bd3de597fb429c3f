package com.belriro.gwy;

import com.belriro.gwy.activity.other.WebViewActivity;

/**
 * 协议、帮助与广告链接页：按所给的 "title" 和 "url" 打开网页。
 */
public class AdActivity extends WebViewActivity {
}
