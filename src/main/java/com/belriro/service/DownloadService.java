/*
 * Downloads a course PDF handed over in a start intent and records it in a local database.
 * onStartCommand reads a serializable materials bean from the "bean" extra and passes it to
 * downloadPdfFile on the shared download pool. OkHttpUtils then writes the file into the upgrade
 * directory under the bean's PDF file name. On success the bean is marked downloaded, given the
 * file's absolute path and the course id field, and saved through PolyvDBservice. On failure
 * message 4 goes to MyHandler, which cancels the status-bar notification that setUpNotfation
 * builds.
 */
package com.belriro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import com.sobot.chat.R;
import com.belriro.entity.ZhiLiaoBean;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.download.PolyvDBservice;
import com.belriro.update.Function_Utility;
import com.belriro.update.ThreadManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class DownloadService extends Service {
    /**
     * Resolved once when the class loads, so every download in the process targets the same
     * directory.
     */
    private static final String savePath = Function_Utility.getUpgradePath();
    private static final String TAG = "DownloadService";
    private NotificationManager nm;
    private Notification notification;
    private RemoteViews views;
    private int notificationId = 0;
    /**
     * Stored into each saved bean as its course id; nothing in this class assigns it, so saved
     * records carry -1.
     */
    private int couseId = -1;
    private PolyvDBservice service;
    MyHandler mMyHandler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBind();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = new PolyvDBservice(this);
        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // onCreate runs on the main thread, so messages sent from the download callbacks are
        // handled on the main looper.
        mMyHandler = new MyHandler(Looper.myLooper());
    }

    /**
     * 下载pdf并记录到本地数据库
     */
    public void downloadPdfFile(ZhiLiaoBean.MaterialsBean bean) {
        OkHttpUtils.get()
                .url(bean.getUrl())
                .build()
                .execute(new FileCallBack(savePath, bean.getPdfFileName()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Only the notification is cleared here; the bean is neither marked nor
                        // stored, so a failed file leaves no database record.
                        mMyHandler.sendEmptyMessage(4);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        Log.e(TAG, bean.getTitle() + ".pdf" + "inProgress: " + progress);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        Log.e(TAG, "onResponse: " + "下载已完成" + bean.getTitle() + ".pdf");
                        // A database failure is only logged: the file stays on disk, and the bean,
                        // already marked downloaded in memory, has no stored record.
                        try {
                            bean.setDownloaded(true);
                            bean.setLocalUrl(file.getAbsolutePath());
                            bean.setCourseId(couseId);
                            service.addPdfFile(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent is null when the system restarts the service
        if (intent != null && intent.getExtras() != null) {
            // The caller must put a serializable MaterialsBean under the "bean" key; any other
            // serializable type stored there makes this cast throw ClassCastException.
            final ZhiLiaoBean.MaterialsBean bean = (ZhiLiaoBean.MaterialsBean) intent.getExtras().getSerializable("bean");
            if (bean != null) {
                ThreadManager.getDownloadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadPdfFile(bean);
                    }
                });
            }
        }
        // The base implementation returns a sticky mode, so the system may restart the service
        // later with the null intent that the check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    private void clearNotifation() {
        nm.cancel(notificationId);
    }

    /**
     * Must run before MyHandler receives message 3, because that case writes into the views and
     * notification created here, which are null until then. The notification is ongoing, so the
     * user cannot swipe it away, and tapping it opens MainActivity.
     */
    private void setUpNotfation() {
        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = getString(R.string.app_name) + "更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_SOUND;
        views = new RemoteViews(getPackageName(), com.belriro.gwy.R.layout.upate_service_item);
        notification.contentView = views;
        Intent mIntent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        nm.notify(notificationId, notification);
    }

    class MyBind extends Binder {
    }

    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 3:
                        // arg1 is multiplied by 100 and used both as the label percentage and as
                        // the bar position against a maximum of 100.
                        int progress = msg.arg1 * 100;
                        views.setTextViewText(com.belriro.gwy.R.id.tvProcess, "已下载" + progress + "%");
                        views.setProgressBar(com.belriro.gwy.R.id.pbDownload, 100, progress, false);
                        notification.contentView = views;
                        nm.notify(notificationId, notification);
                        break;
                    // Messages 2 and 4 both remove the notification under the same id it was
                    // posted with.
                    case 2:
                        nm.cancel(notificationId);
                        break;
                    case 4:
                        nm.cancel(notificationId);
                        break;
                }
            }
        }
    }

}
