package com.belriro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 通过系统分享发送本地文件
 */
public class ShareFileUtils {

    public static void shareFile(Context context, String path) {
        if (!FileUtils.fileIsExists(path)) {
            SysUtils.showError("文件不存在");
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        } catch (ActivityNotFoundException e) {
            SysUtils.showError("没有可以分享的应用");
        }
    }
}
