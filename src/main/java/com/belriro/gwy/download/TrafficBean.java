package com.belriro.gwy.download;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网速计算: samples the bytes received by the app's uid once a second and keeps the speed in
 * k/s; after each sample it sends message 200 to the handler, which refreshes the download list.
 */
public class TrafficBean {

    private static final int MSG_REFRESH = 200;
    private static final long PERIOD = 1000;

    private final Context context;
    private final Handler handler;
    private final int uid;
    private Timer timer;
    private long lastBytes = -1;
    private long lastTime;
    private volatile long netSpeed;

    public TrafficBean(Context context, Handler handler, int uid) {
        this.context = context;
        this.handler = handler;
        this.uid = uid;
    }

    public void startCalculateNetSpeed() {
        stopCalculateNetSpeed();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sample();
            }
        }, 0, PERIOD);
    }

    public void stopCalculateNetSpeed() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** The last sampled speed in k/s (0 before two samples, or when the uid's count is unsupported). */
    public long getNetSpeed() {
        return netSpeed;
    }

    private void sample() {
        long bytes = TrafficStats.getUidRxBytes(uid);
        long now = System.currentTimeMillis();
        if (bytes == TrafficStats.UNSUPPORTED) {
            netSpeed = 0;
        } else {
            if (lastBytes >= 0 && now > lastTime) {
                netSpeed = (bytes - lastBytes) * 1000 / (now - lastTime) / 1024;
            }
            lastBytes = bytes;
            lastTime = now;
        }
        handler.sendEmptyMessage(MSG_REFRESH);
    }
}
