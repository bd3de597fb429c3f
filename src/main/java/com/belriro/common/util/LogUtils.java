package com.belriro.common.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    public static void LOGE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LOGD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
