package com.belriro.gwy.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.belriro.gwy.R;

/**
 * 下载通知: one notification per Polyv download (vid + bitrate + speed), showing its progress,
 * completion or failure.
 */
public class PolyvDLNotificationService extends Service {

    /** The notification id of one download. */
    public static int getId(String vid, int bitrate, String speed) {
        return (vid + "_" + bitrate + "_" + speed).hashCode();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void notify(int id, String text, int progress, boolean ongoing) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("视频下载")
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (progress >= 0) {
            builder.setProgress(100, progress, false);
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }

    public void updateDownloadingNF(int id, int progress, boolean isStop) {
        notify(id, isStop ? "已暂停 " + progress + "%" : "正在下载 " + progress + "%", progress, !isStop);
    }

    public void updateFinishNF(int id) {
        notify(id, "下载完成", -1, false);
    }

    public void updateErrorNF(int id, boolean isStop) {
        notify(id, isStop ? "已暂停" : "下载失败", -1, false);
    }
}
