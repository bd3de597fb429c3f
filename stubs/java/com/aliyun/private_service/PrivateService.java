// Stand-in for the Aliyun player SDK: the private-service licence is not checked here and no key is made; the stand-in player plays only plain files, which need none.
package com.aliyun.private_service;

import android.content.Context;
import android.util.Log;

public class PrivateService {

    public static void initService(Context context, byte[] encryptedApp) {
        Log.w("PrivateService", "licence not verified (stand-in): " + (encryptedApp == null ? 0 : encryptedApp.length) + " bytes ignored");
    }
}
