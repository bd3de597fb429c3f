package com.lanberio.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * 文件读写、删除、复制
 */
public class FileUtil {

    /** 读出整个文件，文件不存在或读取失败时为空串 */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) return "";
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /** 读应用私有目录下的文件 */
    public static String readFile(Context context, String fileName) {
        return readFile(new File(context.getFilesDir(), fileName));
    }

    /** 写应用私有目录下的文件（覆盖） */
    public static void writeFile(Context context, String fileName, String content) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(context.getFilesDir(), fileName), false);
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    /** 追加一行 */
    public static void writeString(File file, String content) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(content);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    /** 把网络返回的内容写入文件 */
    public static void wiriteFile(File file, Response response) {
        if (response == null || response.body() == null) return;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /** 返回内容的标记：ETag，没有时用Last-Modified，再没有时用长度 */
    public static String getTag(Response response) {
        String tag = response.header("ETag");
        if (tag == null) tag = response.header("Last-Modified");
        if (tag == null) tag = response.header("Content-Length", "");
        return tag;
    }

    public static void fileCopy(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            copy(in, out);
        } finally {
            close(in);
            close(out);
        }
    }

    /** 删除文件或整个目录 */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /** 目录下所有文件的字节数 */
    public static long sizeOfDirectory(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOfDirectory(child);
        }
        return size;
    }

    /** 目录不存在时建好，返回目录下该文件的路径 */
    public static String getFilePath(String dir, String fileName) {
        File d = new File(dir);
        if (!d.exists()) d.mkdirs();
        return new File(d, fileName).getAbsolutePath();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        out.flush();
    }

    /** The external cache directory's path, or the internal one's when external storage is not mounted. */
    public static String cacheDirPath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        return (cacheDir != null ? cacheDir : context.getCacheDir()).getAbsolutePath();
    }

    public static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
