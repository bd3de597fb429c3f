// Stand-in for Walle (com.meituan.android.walle): the channel written into a release APK's signing block; builds
// made here carry none, so there is no channel to read.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
