package com.belriro.gwy.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The main screen's 我的 tab of a signed-in user (as after the start screen and a login): taps one of its rows. */
public final class MineTab {

    private MineTab() {
    }

    /** Signs in with a fresh token of the seed account, opens the 我的 tab, taps the row and returns the screen it starts. */
    public static Intent tap(ServerRule server, String login, int rowId) {
        signIn(server, login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        tapTab(main, "我的");
        server.settle();
        main.findViewById(rowId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the main screen's tab with that word in the tab bar, as a user does. */
    public static void tapTab(Activity main, String word) {
        TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getChildTabViewAt(i);
            if (word.equals(((TextView) tab.findViewById(R.id.iv_home_text)).getText().toString())) {
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + word);
    }

    /**
     * MainActivity fills SharedPreferencesUtils' single instance with this test's application; a later test would
     * read that stale instance, so tests that start the main screen forget it afterwards.
     */
    public static void forgetPreferences() throws Exception {
        Field instance = SharedPreferencesUtils.class.getDeclaredField("appSharedPreferences");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Closes the screens a test started (their fragments leave the shared EventBus), then forgets the preferences. */
    public static void closeScreens(List<ActivityController<?>> screens) throws Exception {
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen that finished itself
            }
        }
        forgetPreferences();
    }

    /** The base addresses the start screen stores and the session a login stores. */
    public static void signIn(ServerRule server, String login) {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("SCHOOL_BASE_URL", "http://www.site-a.example/mapi_v3/");
        ExamApplication.putString("SHOP_BASE_URL", "http://www.site-c.example/");
        ExamApplication.putString("uid", server.state().account(login).get("id").getAsString());
        ExamApplication.putString("token", server.tokenFor(login));
    }
}
