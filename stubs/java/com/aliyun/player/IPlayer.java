// Stand-in for the Aliyun player SDK: player interface, its listeners and modes.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;
import com.aliyun.player.source.VidSts;

public interface IPlayer {
    int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_STARTED = 3, STATE_PAUSED = 4,
            STATE_COMPLETION = 6, STATE_ERROR = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }

    enum ScaleMode {SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL}

    enum MirrorMode {MIRROR_MODE_NONE}

    enum RotateMode {ROTATE_0}

    void setOnPreparedListener(OnPreparedListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setDataSource(VidSts source);

    void setDataSource(VidAuth source);

    void setDisplay(SurfaceHolder holder);

    void redraw();

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long position);

    long getDuration();

    long getCurrentPosition();

    int getPlayerState();

    MediaInfo getMediaInfo();

    void setLoop(boolean loop);

    boolean isLoop();

    void setScaleMode(ScaleMode mode);

    ScaleMode getScaleMode();

    void setSpeed(float speed);

    void setVolume(float volume);

    float getVolume();
}
