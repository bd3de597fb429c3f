// Stand-in for the BaiJiaYun playback SDK: a playback room; an offline room plays its video file, an online room (vendor service, not rebuilt) fails to launch.
package com.baijiayun.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.videoplayer.IBJYVideoPlayer;

import java.io.File;

/**
 * The signal file (chat and slides of the class, in the vendor's format) is not read: the chat of
 * a replay is empty and the slide view stays blank.
 */
public class PBRoom {
    public static final int ERROR_ONLINE_NOT_AVAILABLE = 1, ERROR_VIDEO_FILE_NOT_FOUND = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String videoPath, signalPath;
    private final long roomId;
    private final ChatVM chatVM = new ChatVM();
    private IBJYVideoPlayer player;
    private boolean quit;

    public PBRoom(Context context, long roomId, String token) {
        this.roomId = roomId;
        this.videoPath = null;
        this.signalPath = null;
    }

    public PBRoom(Context context, String videoPath, String signalPath) {
        this.roomId = 0;
        this.videoPath = videoPath;
        this.signalPath = signalPath;
    }

    public void bindPlayer(IBJYVideoPlayer player) {
        this.player = player;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    /** Answers on the main thread. */
    public void enterRoom(final LPLaunchListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (quit) return;
                if (videoPath == null) {
                    listener.onLaunchError(new LPError(ERROR_ONLINE_NOT_AVAILABLE, "在线回放服务不可用"));
                    return;
                }
                if (!new File(videoPath).isFile()) {
                    listener.onLaunchError(new LPError(ERROR_VIDEO_FILE_NOT_FOUND, "回放视频文件不存在"));
                    return;
                }
                listener.onLaunchSteps(1, 2);
                if (player != null) player.setVideoPath(videoPath);
                listener.onLaunchSteps(2, 2);
                listener.onLaunchSuccess(PBRoom.this);
            }
        });
    }

    public void quitRoom() {
        quit = true;
        if (player != null) player.release();
    }
}
