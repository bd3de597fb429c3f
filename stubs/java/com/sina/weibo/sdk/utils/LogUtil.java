// Stand-in for the Sina Weibo SDK: its log helper, which the app uses as a general logger (writes through android.util.Log).
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
