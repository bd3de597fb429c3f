/*
 * Reports whether the device has a network it can use right now. CheckNetWork returns true only
 * when a context is given, the connectivity service exists, and the active network is both
 * available and connected.
 */
package com.lanberio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接工具
 */

public class ConnectUtils {
    public static boolean CheckNetWork(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                return info != null && info.isAvailable() && info.isConnected();
            }
        } else {
            return false;
        }
    }
}
