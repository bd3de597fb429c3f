/*
 * Builds Bitmaps from raw RGB_565 pixel buffers and shrinks encoded images. createMyBitmap keeps
 * its result in a static field. createTeacherBitmap passes its copy through
 * compressImageFromBitmap, which JPEG-encodes it, reads the encoded bounds, then decodes again
 * with a sample size from computeSampleSize and computeInitialSampleSize. cleanBitmap clears the
 * two static references without recycling them.
 */
package com.lanberio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * 图片处理工具
 */

public class BitmapUtils {
    private static Bitmap headerBitmap;
    private static Bitmap teacherBitmap;

    /**
     * The buffer must hold at least width × height × 2 bytes, the RGB_565 size, or
     * copyPixelsFromBuffer throws. The result also stays in headerBitmap until the next call or
     * until cleanBitmap runs.
     */
    public static Bitmap createMyBitmap(ByteBuffer byteBuffer, int width,
                                        int height) {
        headerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (headerBitmap != null) {
            headerBitmap.copyPixelsFromBuffer(byteBuffer);
        }
        return headerBitmap;
    }

    public static Bitmap createTeacherBitmap(ByteBuffer byteBuffer, int width,
                                             int height) {
        teacherBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (teacherBitmap != null) {
            teacherBitmap.copyPixelsFromBuffer(byteBuffer);
        }
        // The original is recycled after the copy, so callers get only the recompressed bitmap,
        // never teacherBitmap.
        Bitmap rotateBitmap = compressImageFromBitmap(teacherBitmap, width, height);
        teacherBitmap.recycle();
        return rotateBitmap;
    }
    /**
     * 释放头像对象
     */
    public static void cleanBitmap() {
        if (headerBitmap != null) {
            headerBitmap = null;
        }
        if (teacherBitmap != null) {
            teacherBitmap = null;
        }
    }

    /**
     * 通过bitmap压缩图片
     */
    public static Bitmap compressImageFromBitmap(Bitmap bitmap, int iconWidth, int iconHeight) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 判断压缩后图片是否大于512kb,大于则以70的质量再压缩一次
        if (baos.toByteArray().length / 1024 > 512) {
            // 重置baos即清空baos
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片

        //图片的宽和高等属性
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读图片的宽和高等属性，而不把图片读到内存中
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this decode returns no bitmap; it only fills
        // newOpts.outWidth and outHeight, which computeSampleSize reads next.
        Bitmap tempbitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        // The smaller requested side limits the sample size by side length, and width × height
        // limits it by pixel count. When called with the bitmap's own size, as createTeacherBitmap
        // does, both give 1, so the image keeps full size.
        int smaller = iconHeight > iconWidth ? iconWidth : iconHeight;
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = computeSampleSize(newOpts, smaller,
                iconHeight * iconWidth);
        // A fresh stream is needed because the bounds pass consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        tempbitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        return tempbitmap;
    }

    /**
     * 计算图片采样率，结果取2的幂或8的倍数
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        // Initial sizes up to 8 round up to a power of two, and larger ones round up to a multiple
        // of 8: 3 becomes 4, 8 stays 8, 12 becomes 16.
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 按最短边和最大像素数估算初始采样率
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        // Example: a 2000×1000 image with minSideLength 100 and maxNumOfPixels 20000 gives
        // lowerBound ceil(sqrt(2,000,000 / 20,000)) = 10 and upperBound min(20, 10) = 10. So 10 is
        // returned, and computeSampleSize rounds it to 16. Passing -1 drops a limit, making
        // lowerBound 1 or upperBound 128.
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping
            // zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
}
