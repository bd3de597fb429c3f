package com.belriro.util;

import android.graphics.Bitmap;

/**
 * 上传前读取本地图片
 */
public class ImageUtils {

    public static Bitmap getBitmap(String path) {
        return BitmapUtils.getBitmapFromSDCard(path);
    }
}
