// Stand-in for the Tencent QQ open SDK: the QQ-client check; the stand-in signs in without a client, so it says yes.
package com.tencent.open.utils;

import android.content.Context;

public class SystemUtils {

    public static boolean checkMobileQQ(Context context) {
        return true;
    }
}
