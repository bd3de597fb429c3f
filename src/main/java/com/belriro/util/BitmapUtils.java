package com.belriro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取本地图片，按需缩小以免占用过多内存
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    /** 长边缩到不超过 1280 像素 */
    public static Bitmap getBitmapFromSDCard(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path) {
        return getBitmapFromSDCard(path);
    }
}
