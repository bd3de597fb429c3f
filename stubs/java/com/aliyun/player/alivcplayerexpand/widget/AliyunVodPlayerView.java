// Stand-in for the Aliyun player SDK (player demo module): player view (surface + control bar) on the stand-in AliPlayer.
package com.aliyun.player.alivcplayerexpand.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidAuth;

/**
 * Plays what the stand-in AliPlayer can play (a vid that is a URL or a file path). The play button
 * reports the state before the click to OnPlayStateBtnClickListener and toggles; while playing the
 * position is reported every 500 ms.
 */
public class AliyunVodPlayerView extends RelativeLayout {
    private static final long POSITION_INTERVAL_MS = 500;

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    public interface OnCurrentPositionUpdateListener {
        void updateCurrentPosition(long position);
    }

    private final AliPlayer player;
    private final ControlView controlView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay, onlyFullScreen, hardwareDecoder = true;
    private IPlayer.MirrorMode mirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
    private IPlayer.RotateMode rotateMode = IPlayer.RotateMode.ROTATE_0;
    private PlayerConfig playerConfig = new PlayerConfig();
    private SpeedValue speed = SpeedValue.One;
    private int screenBrightness = -1;
    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnTrackChangedListener trackChangedListener;
    private ControlView.OnTrackInfoClickListener trackInfoClickListener;
    private ControlView.OnShowMoreClickListener showMoreClickListener;
    private OnPlayStateBtnClickListener playStateBtnClickListener;
    private OnCurrentPositionUpdateListener positionListener;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            long position = player.getCurrentPosition();
            controlView.setTime(position, player.getDuration());
            if (positionListener != null) positionListener.updateCurrentPosition(position);
            if (isPlaying()) handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        player = AliPlayerFactory.createAliPlayer(context);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new ControlView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlView, lp);
        controlView.getPlayButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = player.getPlayerState();
                if (playStateBtnClickListener != null) playStateBtnClickListener.onPlayBtnClick(state);
                if (state == IPlayer.STATE_STARTED) pause();
                else if (state == IPlayer.STATE_COMPLETION) rePlay();
                else start();
            }
        });
        controlView.getMoreButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreClickListener != null) showMoreClickListener.showMore();
            }
        });
        controlView.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
            }
        });
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                controlView.setTime(0, player.getDuration());
                if (preparedListener != null) preparedListener.onPrepared();
                if (autoPlay) start();
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                controlView.setPlaying(false);
                if (completionListener != null) completionListener.onCompletion();
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                controlView.setPlaying(false);
                if (errorListener != null) errorListener.onError(errorInfo);
            }
        });
    }

    /** Loads the video; it starts when prepared if auto play is on, else on start(). */
    public void setAuthInfo(VidAuth vidAuth) {
        handler.removeCallbacks(positionTask);
        player.setDataSource(vidAuth);
        player.prepare();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        player.start();
        controlView.setPlaying(true);
        handler.removeCallbacks(positionTask);
        handler.postDelayed(positionTask, POSITION_INTERVAL_MS);
    }

    public void pause() {
        player.pause();
        controlView.setPlaying(false);
    }

    public void rePlay() {
        player.seekTo(0);
        start();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public boolean isPlaying() {
        return player.getPlayerState() == IPlayer.STATE_STARTED;
    }

    public MediaInfo getMediaInfo() {
        return player.getMediaInfo();
    }

    public void onDestroy() {
        handler.removeCallbacks(positionTask);
        player.release();
    }

    public void showBackBtn(boolean show) {
        controlView.getBackButton().setVisibility(show ? VISIBLE : GONE);
    }

    public void showMoreView(boolean show) {
        controlView.getMoreButton().setVisibility(show ? VISIBLE : GONE);
    }

    public void setTheme(Theme theme) {
        controlView.setBackgroundColor(theme.getColor() & 0x00FFFFFF | 0x99000000);
    }

    public void needOnlyFullScreenPlay(boolean onlyFullScreen) {
        this.onlyFullScreen = onlyFullScreen;
    }

    /** The stand-in player writes no native log. */
    public void enableNativeLog() {
    }

    /** MediaPlayer handles network changes itself; nothing to watch. */
    public void startNetWatch() {
    }

    public void setEnableHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    public void setRenderMirrorMode(IPlayer.MirrorMode mode) {
        mirrorMode = mode;
    }

    public void setRenderRotate(IPlayer.RotateMode mode) {
        rotateMode = mode;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig config) {
        playerConfig = config;
    }

    public SpeedValue getCurrentSpeed() {
        return speed;
    }

    public void changeSpeed(SpeedValue speed) {
        this.speed = speed;
        player.setSpeed(speed.getValue());
    }

    /** 0..1 */
    public float getCurrentVolume() {
        return player.getVolume();
    }

    public void setCurrentVolume(float volume) {
        player.setVolume(volume);
    }

    public IPlayer.ScaleMode getScaleMode() {
        return player.getScaleMode();
    }

    public void setScaleMode(IPlayer.ScaleMode mode) {
        player.setScaleMode(mode);
    }

    public boolean isLoop() {
        return player.isLoop();
    }

    public void setLoop(boolean loop) {
        player.setLoop(loop);
    }

    /** 0..100: the value last set, else the window's brightness. */
    public int getScreenBrightness() {
        if (screenBrightness >= 0) return screenBrightness;
        if (getContext() instanceof Activity) {
            float b = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (b >= 0) return (int) (b * 100);
        }
        return 50;
    }

    public void setScreenBrightness(int brightness) {
        screenBrightness = brightness;
    }

    /** The stand-in plays single-rendition files: there is no track. */
    public TrackInfo currentTrack(TrackInfo.Type type) {
        return null;
    }

    /** Switching to a rendition of a single-rendition file changes nothing and succeeds. */
    public void selectTrack(TrackInfo trackInfo) {
        if (trackChangedListener != null) trackChangedListener.onChangedSuccess(trackInfo);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnTrackChangedListener(IPlayer.OnTrackChangedListener l) {
        trackChangedListener = l;
    }

    public void setOnTrackInfoClickListener(ControlView.OnTrackInfoClickListener l) {
        trackInfoClickListener = l;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener l) {
        showMoreClickListener = l;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        playStateBtnClickListener = l;
    }

    public void setOnCurrentPositionListener(OnCurrentPositionUpdateListener l) {
        positionListener = l;
    }
}
