// Stand-in for the Polyv VOD SDK: the vendor's log collection service is not rebuilt; logs go to logcat.
package com.easefun.polyvsdk.log;

import android.util.Log;

public class PolyvELogStore {

    public void sendLog(String log) {
        Log.i("PolyvELogStore", log);
    }
}
