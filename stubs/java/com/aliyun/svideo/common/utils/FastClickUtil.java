// Stand-in for the Aliyun short-video common utils: double-tap guard.
package com.aliyun.svideo.common.utils;

public class FastClickUtil {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick;

    /** True when called again within 500 ms of the previous call. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < MIN_INTERVAL_MS;
        lastClick = now;
        return fast;
    }
}
