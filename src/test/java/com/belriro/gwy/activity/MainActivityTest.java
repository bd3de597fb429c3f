package com.belriro.gwy.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.belriro.gwy.DownloadActivity;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExamTypeActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.MineTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.update.Function_Utility;
import com.belriro.util.ConfigManager;
import com.belriro.util.VersionManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The main screen of a logged-in user: three tabs, double back to leave, upgrade offer (its notes, 更新 downloads), daily advert, area choice, offline prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule public ServerRule server = new ServerRule();

    /** Logs in the seed user with this mobile number, as the login screen and the splash leave things. */
    private void loginAs(String mobile) {
        ExamApplication.putString("MOBILE_BASE_URL", "http://mobile.site-b.example/");
        ExamApplication.putString("uid", String.valueOf(server.state().account(mobile).get("id").getAsInt()));
        ExamApplication.putString("token", server.state().issueToken(server.state().account(mobile)));
        ConfigManager.instance().setCheckPermissionStatus(2);
    }

    @Test
    public void threeTabsSwitchAndDoubleBackLeaves() {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        for (String label : new String[]{"题库", "课程", "我的"}) {
            assertNotNull(label, WelcomeActivityTest.find(main.getWindow().getDecorView(), label));
        }
        assertEquals("题库", tabs.getCurrentTabTag());
        MineTab.tapTab(main, "课程");
        assertEquals("课程", tabs.getCurrentTabTag());
        MineTab.tapTab(main, "我的");
        assertEquals("我的", tabs.getCurrentTabTag());
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("我的"));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedElseTheAdvertShowsOnceADay() {
        loginAs("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        server.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ConfigManager.instance().getBannerVersion());

        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        server.settle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        JsonObject upgrade = server.state().object("upgrade").getAsJsonObject("gktong_android");
        upgrade.addProperty("version", "9.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        server.settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        ViewGroup window = (ViewGroup) offer.getWindow().getDecorView();
        View notes = CourseScreens.text(window, upgrade.get("content").getAsString()), update = CourseScreens.text(window, "更新");
        assertTrue(offer.isShowing() && WelcomeActivityTest.y(notes) < WelcomeActivityTest.y(update) && CourseScreens.onScreen(update));
        CourseScreens.tap(window, update);
        assertFalse(offer.isShowing());
        assertNotNull(CourseScreens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "正在下载新版本"));
    }

    /** Each test is a new start of the app: the update check's single instance goes with the last one. */
    @After
    public void forgetUpdateCheck() {
        ReflectionHelpers.setStaticField(VersionManager.class, "sVersionManager", null);
    }

    /** A start of the app after `upgrade` changed: the dialog it shows. */
    private Dialog startWith(JsonObject upgrade, String key, String value) {
        upgrade.addProperty(key, value);
        forgetUpdateCheck();
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        server.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The app is 1.0: a newer version is offered with 取消 and declined; below the minimum it has no 取消 and stays. */
    @Test
    public void optionalUpdateIsDeclinedAForcedOneIsNot() {
        loginAs("13800000001");
        JsonObject upgrade = server.state().object("upgrade").getAsJsonObject("gktong_android");
        Dialog offer = startWith(upgrade, "version", "9.0");
        ViewGroup window = (ViewGroup) offer.getWindow().getDecorView();
        CourseScreens.tap(window, WelcomeActivityTest.find(window, "取消"));
        assertFalse(offer.isShowing());

        offer = startWith(upgrade, "minVersion", "9.0");
        window = (ViewGroup) offer.getWindow().getDecorView();
        assertNotNull(WelcomeActivityTest.find(window, upgrade.get("content").getAsString()));
        assertEquals(null, WelcomeActivityTest.find(window, "取消"));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(offer.isShowing());
    }

    /** The main screen offered an older version than the server's: 更新 is tapped and the download runs; gives its dialog. */
    private Dialog downloadUpdate(JsonObject upgrade) {
        ViewGroup window = (ViewGroup) startWith(upgrade, "version", "9.0").getWindow().getDecorView();
        CourseScreens.tap(window, CourseScreens.text(window, "更新"));
        Dialog download = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 20 && download.isShowing(); i++) {
            server.settle();
        }
        return download;
    }

    /** 更新 whose package is not on the server: the download dialog closes and says 下载失败. */
    @Test
    public void failedDownloadClosesItsDialog() {
        loginAs("13800000001");
        JsonObject upgrade = server.state().object("upgrade").getAsJsonObject("gktong_android");
        upgrade.addProperty("upgradeUrl", upgrade.get("upgradeUrl").getAsString().replace("gwy.apk", "missing.apk"));
        Dialog download = downloadUpdate(upgrade);
        assertFalse(download.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    /** 更新 saves the package in the app's own download folder, whence it is opened for installing. */
    @Test
    public void updateIsSavedInTheAppsOwnFolder() throws Exception {
        loginAs("13800000001");
        JsonObject upgrade = server.state().object("upgrade").getAsJsonObject("gktong_android");
        downloadUpdate(upgrade);
        File apk = new File(Function_Utility.getUpgradePath(), "gwy.apk");
        assertArrayEquals(server.state().file("gwy.apk"), Files.readAllBytes(apk.toPath()));
    }

    /** 更新 chosen, then the main screen is gone and opened again: the next offer is shown on the new one. */
    @Test
    public void offerAfterTheMainScreenIsOpenedAgainShowsOnTheNewOne() {
        loginAs("13800000001");
        JsonObject upgrade = server.state().object("upgrade").getAsJsonObject("gktong_android");
        Dialog download = downloadUpdate(upgrade);
        MainActivity first = (MainActivity) ((ContextWrapper) download.getContext()).getBaseContext();
        first.finish();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        Context owner = offer.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertTrue(offer.isShowing());
        assertSame(second, owner);
    }

    @Test
    public void userWithoutAreaChoosesOneAndOfflineOpensDownloads() {
        loginAs("13800000002");
        ConnectivityManager cm = (ConnectivityManager) ExamApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        Intent area = shadowOf(ExamApplication.getApp()).getNextStartedActivity();
        assertEquals(ExamTypeActivity.class.getName(), area.getComponent().getClassName());

        WelcomeActivityTest.click("看离线");
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
