// Stand-in for the Polyv cloud-class SDK: log helper.
package com.easefun.polyv.foundationsdk.log;

import android.util.Log;

public class PolyvCommonLog {

    public static void exception(Throwable throwable) {
        Log.e("PolyvCommonLog", Log.getStackTraceString(throwable));
    }
}
