package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belriro.gwy.activity.other.WebViewActivity;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the 我的 tab's 辅导订单 row shows the tutoring orders in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class TutoringOrdersTest {

    @Rule public ServerRule server = new ServerRule();

    @After
    public void forgetPreferences() throws Exception {
        MineTab.forgetPreferences();
    }

    @Test
    public void tutoringOrdersOpenInTheWebPageScreen() {
        Intent web = MineTab.tap(server, "zhangwei", R.id.rl_tutorial_order);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = (WebView) page.findViewById(R.id.webview);
        assertEquals("https://h5.youzan.com/v2/feature/7ayg1mwx?redirect_count=1", shadowOf(view).getLastLoadedUrl());
    }
}
