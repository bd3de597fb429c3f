package com.belriro.gwy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.update.UpdateCheckTest;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About (opened from 我的): version and update check, agreement and welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule public ServerRule server = new ServerRule();

    @BeforeClass
    public static void httpsThroughTheProxy() {
        UpdateCheckTest.httpsThroughTheProxy();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.ll_set_title)).getText().toString();
    }

    @Test
    public void versionAndUpdateCheck() {
        Activity about = Robolectric.setupActivity(AboutActivity.class);
        TextView version = (TextView) about.findViewById(R.id.about_version_text);
        assertEquals("版本号1.0", version.getText().toString());
        version.performClick();
        server.settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本：1.1", dialog.getTitleView().getText().toString());
    }

    @Test
    public void agreementOpensAsWebPageAndHiddenRowsStayHidden() {
        Activity about = Robolectric.setupActivity(AboutActivity.class);
        View agreement = about.findViewById(R.id.set_fk_item);
        assertEquals("用户协议与隐私政策", title(agreement));
        agreement.performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议与隐私政策", page.getStringExtra("title"));
        Activity web = Robolectric.buildActivity(AdActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // help and welcome rows are bound but not shown
        assertEquals(View.GONE, about.findViewById(R.id.set_help_item).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.set_welcome_item).getVisibility());
    }

    @Test
    public void welcomePagesEndInTheMainScreen() {
        Activity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.set_welcome_item).performClick();
        Intent splash = shadowOf(about).getNextStartedActivity();
        SplashActivity pages = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment page : pages.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == 3) {
                page.getView().performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pages.isFinishing());
    }
}
