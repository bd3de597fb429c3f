package com.belriro.update;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件（升级包、资料 pdf）的存放目录
 */
public class Function_Utility {

    public static String getUpgradePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "gwy" + File.separator + "download";
    }
}
