/*
 * Downloads an update package from the "url" extra on a pool thread and shows its progress in an
 * ongoing notification. The worker thread only posts messages, and the main-looper handler built
 * in onCreate makes every notification change, so the RemoteViews and the manager are touched from
 * one thread. onStartCommand builds the notification before the download starts, because progress
 * messages reuse those fields. A done message cancels the notification, opens the installer on the
 * saved file and stops the service, while a fail message cancels it, shows an error and stops.
 */
package com.belriro.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.belriro.gwy.R;
import com.belriro.util.SysUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extra: url），通知栏显示进度，下载完成后打开安装界面
 */
public class DownloadService extends Service {

    /**
     * Codes the download thread posts to the handler: progress carries the percent in arg1, done
     * carries the saved File in obj.
     */
    private static final int MSG_FAIL = 1;
    private static final int MSG_DONE = 2;
    private static final int MSG_PROGRESS = 3;

    private NotificationManager nm;
    private Notification notification;
    private RemoteViews views;
    /**
     * A fixed id, so each notify replaces the same notification and cancel removes it.
     */
    private int notificationId = 1;
    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        views.setTextViewText(R.id.tvProcess, "已下载" + msg.arg1 + "%");
                        views.setProgressBar(R.id.pbDownload, 100, msg.arg1, false);
                        nm.notify(notificationId, notification);
                        break;
                    case MSG_DONE:
                        nm.cancel(notificationId);
                        install((File) msg.obj);
                        stopSelf();
                        break;
                    case MSG_FAIL:
                        nm.cancel(notificationId);
                        SysUtils.showError("下载失败");
                        stopSelf();
                        break;
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated the same as a missing url.
        final String url = intent == null ? null : intent.getStringExtra("url");
        // 没有下载地址时不下载
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        setUpNotification();
        // Network and file I/O run off the main thread.
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
        return START_NOT_STICKY;
    }

    private void setUpNotification() {
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = getString(R.string.app_name) + "更新";
        notification.when = System.currentTimeMillis();
        views = new RemoteViews(getPackageName(), R.layout.upate_service_item);
        notification.contentView = views;
        nm.notify(notificationId, notification);
    }

    /** 在下载线程中运行 */
    private void download(String url) {
        try {
            // The result of mkdirs is not checked, so a missing directory only shows up when the
            // output stream opens and lands in the catch.
            File dir = new File(Function_Utility.getUpgradePath());
            dir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, redirects included, is reported as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                handler.sendEmptyMessage(MSG_FAIL);
                return;
            }
            // getContentLength gives -1 when the length is unknown, and the percent then stays 0.
            long total = conn.getContentLength();
            // A path such as /files/app.apk yields app.apk, and a path with no last segment falls
            // back to update.apk.
            String name = Uri.parse(url).getLastPathSegment();
            File file = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            try {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // The multiply is done in long, so large files don't overflow; for example,
                    // done 1,000,000 of total 4,000,000 gives 25.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // A message is posted only when the percent changes, so there are about 101 at
                    // most whatever the file size.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.obtainMessage(MSG_PROGRESS, percent, 0).sendToTarget();
                    }
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            // Reached only after the read loop ends normally.
            handler.obtainMessage(MSG_DONE, file).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_FAIL);
        }
    }

    private void install(File file) {
        // The package-archive MIME type routes the file to the system installer, and NEW_TASK is
        // needed to start an activity from a service.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
