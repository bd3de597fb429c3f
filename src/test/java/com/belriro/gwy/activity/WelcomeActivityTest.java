package com.belriro.gwy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash: first-run agreement, SDK and database set-up, base URLs from the router and system/load, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule public ServerRule server = new ServerRule();

    @Test
    public void firstLaunchAsksAgreementThenStoresBaseUrlsAndOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(ConfigManager.instance().getFirstLogin());
        Dialog agreement = ShadowDialog.getLatestDialog();
        ViewGroup window = (ViewGroup) agreement.getWindow().getDecorView();
        TextView message = agreement.findViewById(R.id.tv_content);
        View title = find(window, "用户协议与隐私政策"), agree = find(window, "同意");
        assertTrue("message laid out in lines, not a column", message.getWidth() > welcome.getResources().getDisplayMetrics().widthPixels / 2);
        assertTrue("title, message, then the buttons", y(title) < y(message) && y(message) < y(agree) && CourseScreens.onScreen(agree));
        CourseScreens.tap(window, agree);
        server.settle();
        assertFalse(ConfigManager.instance().getFirstLogin());
        assertTrue(ExamApplication.getContext().getDatabasePath("gongkaotong.db").exists());
        assertEquals("http://mobile.site-b.example/", ExamApplication.getString("MOBILE_BASE_URL", ""));
        assertEquals("http://www.site-a.example/mapi_v3/", ExamApplication.getString("SCHOOL_BASE_URL", ""));
        assertEquals("http://position.site-b.example/", ExamApplication.getString("POSITION_BASE_URL", ""));
        server.advance(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ShadowDialog.reset();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(find(shown.getWindow().getDecorView(), "同意"));
        }
    }

    @Test
    public void failedLoadOffersReconnect() {
        ConfigManager.instance().setIsFirstLogin(false);
        JsonObject site = server.state().object("sites").remove("mobile.site-b.example").getAsJsonObject();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        server.settle();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull(find(retry.getWindow().getDecorView(), "网络连接失败"));

        server.state().object("sites").add("mobile.site-b.example", site);
        click("重新链接");
        server.settle();
        server.advance(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** The router answers with an error code: the splash asks it again and goes on once it answers. */
    @Test
    public void routerErrorIsAskedAgain() {
        ConfigManager.instance().setIsFirstLogin(false);
        JsonObject router = server.state().object("sites").remove("router.site-a.example").getAsJsonObject();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        server.settle();
        server.state().object("sites").add("router.site-a.example", router);
        server.advance(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** The router is asked over TLS: with no cleartext way to it, the router still answers the splash's first request. */
    @Test
    public void routerIsAskedOverTls() {
        ConfigManager.instance().setIsFirstLogin(false);
        System.clearProperty("http.proxyHost");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        server.settle();
        assertTrue(server.server().requests().stream().anyMatch(r -> r.contains("router.site-a.example/index.php")));
    }

    /** Where the view's top is in its window. */
    public static int y(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** Taps the view showing this text in any dialog on screen. */
    static void click(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View v = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
