// Stand-in for the BaiJiaYun playback SDK: log helper.
package com.baijiayun.videoplayer.log;

import android.util.Log;

public class BJLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
