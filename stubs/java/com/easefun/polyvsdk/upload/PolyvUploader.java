// Stand-in for the Polyv VOD SDK: the vendor's video cloud is not rebuilt; "uploading" reads the file through and names it by its path as the vid (PolyvVideoView plays it from there).
package com.easefun.polyvsdk.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PolyvUploader {
    /** fail code: the file can't be read. */
    public static final int FAIL_FILE_NOT_READABLE = 1;

    public interface UploadListener {
        void fail(int code);

        void upCount(long total, long count);

        void success(long total, String vid);
    }

    private final String filePath;
    private UploadListener listener;

    PolyvUploader(String filePath) {
        this.filePath = filePath;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    /** Reads the file on a worker thread; answers on the main thread. */
    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(filePath == null ? "" : filePath);
                final long total = file.length();
                long count = 0;
                boolean ok = file.isFile();
                if (ok) {
                    try {
                        InputStream in = new FileInputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                count += n;
                                final long c = count;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) listener.upCount(total, c);
                                    }
                                });
                            }
                        } finally {
                            in.close();
                        }
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                final boolean success = ok;
                final long read = count;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (success) listener.success(read, file.getAbsolutePath());
                        else listener.fail(FAIL_FILE_NOT_READABLE);
                    }
                });
            }
        }, "PolyvUploader").start();
    }
}
