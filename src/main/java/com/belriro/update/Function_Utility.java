package com.belriro.update;

import android.content.Context;

import com.belriro.gwy.ExamApplication;

import java.io.File;

/**
 * 下载目录：安装包和试卷 PDF 都存在应用的 download 文件夹里（试卷缓存从这里读）。
 */
public class Function_Utility {

    /** The download folder with a trailing "/", made when missing. */
    public static String getUpgradePath() {
        Context context = ExamApplication.getContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
