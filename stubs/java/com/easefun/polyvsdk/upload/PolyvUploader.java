// Stand-in for the Polyv VOD SDK: sends the file's bytes to the vendor's upload service (UPLOAD_HOST, the stand-in server through the app's proxy setting) and names the stored copy's URL as the vid (PolyvVideoView plays it from there).
package com.easefun.polyvsdk.upload;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class PolyvUploader {
    /** fail code: the file can't be read. */
    public static final int FAIL_FILE_NOT_READABLE = 1;
    /** fail code: the upload service refused the file or can't be reached. */
    public static final int FAIL_UPLOAD = 2;
    /** The vendor's upload service: POST http://UPLOAD_HOST/upload/{name} with the bytes; answers {code, data: {vid}}. */
    public static final String UPLOAD_HOST = "playback.vod-vendor.example";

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

    /** Sends the file on a worker thread under a fresh name; answers on the main thread. */
    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(filePath == null ? "" : filePath);
                final long total = file.length();
                int failCode = file.isFile() ? 0 : FAIL_FILE_NOT_READABLE;
                String vid = null;
                if (failCode == 0) {
                    try {
                        String name = UUID.randomUUID().toString().replace("-", "") + "_" + file.getName();
                        HttpURLConnection c = (HttpURLConnection) new URL("http://" + UPLOAD_HOST + "/upload/" + name).openConnection();
                        c.setRequestMethod("POST");
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/octet-stream");
                        c.setFixedLengthStreamingMode(total);
                        InputStream in = new FileInputStream(file);
                        OutputStream out = c.getOutputStream();
                        try {
                            byte[] buf = new byte[8192];
                            long count = 0;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                count += n;
                                final long sent = count;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) listener.upCount(total, sent);
                                    }
                                });
                            }
                        } finally {
                            in.close();
                            out.close();
                        }
                        ByteArrayOutputStream answer = new ByteArrayOutputStream();
                        InputStream reply = c.getInputStream();
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = reply.read(buf)) != -1) {
                            answer.write(buf, 0, n);
                        }
                        reply.close();
                        JSONObject o = new JSONObject(answer.toString("UTF-8"));
                        vid = o.optInt("code", -1) == 0 ? o.getJSONObject("data").getString("vid") : null;
                    } catch (Exception e) {
                        vid = null;
                    }
                    failCode = vid == null ? FAIL_UPLOAD : 0;
                }
                final int code = failCode;
                final String uploaded = vid;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (code == 0) listener.success(total, uploaded);
                        else listener.fail(code);
                    }
                });
            }
        }, "PolyvUploader").start();
    }
}
