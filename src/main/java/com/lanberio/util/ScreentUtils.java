/*
 * Reads and writes the system brightness settings through Settings.System and sets the brightness
 * of a single activity window. The static helpers are independent of each other; setScreenOn and
 * closeScreenON form a pair on one instance, sharing isAutoOPenScreen so the system auto mode
 * switched off by the first can be switched back on by the second.
 */
package com.lanberio.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度相关工具类
 */
public class ScreentUtils {
    /**
     * Set only by setScreenOn when auto brightness was on, so closeScreenON can restore the auto
     * mode; closeScreenON resets it to false after restoring.
     */
    boolean isAutoOPenScreen = false;

    /**
     * 判断是否开启了自动亮度调节
     *
     * @param aContentResolver
     * @return
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        // Stays false when the mode setting cannot be found; the exception is only printed, so a
        // missing setting reads as manual mode.
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 获取屏幕的亮度
     *
     * @param activity
     * @return
     */
    public static int getScreenBrightness(Activity activity) {
        // Stays 0 if the read fails, so callers cannot tell a failed read from a stored brightness
        // of 0.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * 设置亮度
     *
     * @param activity
     * @param brightness(0-255)
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Scales the 0-255 input to the 0.0-1.0 range the window expects, e.g. 128 gives about
        // 0.502; input is not clamped, and only this window changes, not the system setting.
        lp.screenBrightness = (brightness * (1f / 255f));
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 关闭亮度的自动获取
     *
     * @param activity
     */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * 开启亮度的自动获取
     *
     * @param activity
     */
    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 保存当前的屏幕亮度值，并使之生效
     */
    public static void saveBrightness(ContentResolver resolver, int brightness) {
        // Writes the system value, then notifies observers of that setting's URI so registered
        // listeners see the change.
        Uri uri = android.provider.Settings.System
                .getUriFor("screen_brightness");
        android.provider.Settings.System.putInt(resolver, "screen_brightness",
                brightness);
        resolver.notifyChange(uri, null);
    }

    /**
     * 设置屏幕常亮
     *
     * @param activity
     * @param brightness 常亮亮度 去到 0-255
     */
    public void setScreenOn(Activity activity, int brightness) {
        // The mode is read before stopAutoBrightness runs, since afterwards it would always read
        // as manual and auto mode could not be restored later.
        if (ScreentUtils.isAutoBrightness(activity.getContentResolver())) {
            isAutoOPenScreen = true;
            ScreentUtils.stopAutoBrightness(activity);
        }
        ScreentUtils.setBrightness(activity, brightness);
    }

    /**
     * 关闭调节模式常亮
     *
     * @param activity
     */
    public void closeScreenON(Activity activity) {
        // Without a prior setScreenOn that found auto mode on, the system is left in manual mode,
        // even if closeScreenON is called first.
        if (isAutoOPenScreen) {
            ScreentUtils.startAutoBrightness(activity);
            isAutoOPenScreen = false;
        } else {
            ScreentUtils.stopAutoBrightness(activity);
        }

    }

}
