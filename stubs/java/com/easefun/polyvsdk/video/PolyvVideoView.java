// Stand-in for the Polyv VOD SDK: video view that plays the file a vid names through android.media.MediaPlayer.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;

/**
 * Plays the file a vid names (see PolyvSDKClient.getPlaySource). A vid that names no file, or a
 * file the MediaPlayer can't open, is reported to the error listener. The status listener gets
 * each state change (the STATE_ constants).
 */
public class PolyvVideoView extends PolyvVideoViewListenerEvent {
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 5;
    /** Error reasons given to the error listener. */
    public static final int ERROR_VID_NOT_PLAYABLE = 1, ERROR_PLAYER = 2;

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private int generation; // counts setVid calls, so a late error of an older vid is dropped
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private SurfaceHolder surfaceHolder;
    private View bufferingIndicator;
    private PolyvBaseMediaController mediaController;
    private int aspectRatio;
    private boolean autoContinue, openPreload, needGesture;
    private int preloadTime;
    private GestureDetector gestureDetector;
    private int gestureKind; // 0 none, 1 left vertical, 2 right vertical, 3 horizontal
    private float lastDx, lastDy;

    private IPolyvOnVideoPlayErrorListener2 errorListener;
    private IPolyvOnVideoStatusListener statusListener;
    private IPolyvOnPreloadPlayListener preloadPlayListener;
    private IPolyvOnGestureClickListener gestureClick;
    private IPolyvOnGestureLeftUpListener gestureLeftUp;
    private IPolyvOnGestureLeftDownListener gestureLeftDown;
    private IPolyvOnGestureRightUpListener gestureRightUp;
    private IPolyvOnGestureRightDownListener gestureRightDown;
    private IPolyvOnGestureSwipeLeftListener gestureSwipeLeft;
    private IPolyvOnGestureSwipeRightListener gestureSwipeRight;

    public PolyvVideoView(Context context) {
        this(context, null);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) player.setDisplay(null);
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                gestureKind = 0;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureClick != null) {
                    gestureClick.callback(true, true);
                } else if (mediaController != null) {
                    if (mediaController.isShowing()) mediaController.hide();
                    else mediaController.show();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                boolean start = gestureKind == 0;
                if (start) {
                    if (Math.abs(dx) > Math.abs(dy)) gestureKind = 3;
                    else gestureKind = e1 != null && e1.getX() < getWidth() / 2f ? 1 : 2;
                }
                lastDx = dx;
                lastDy = dy;
                dispatchGesture(dx, dy, start, false);
                return true;
            }
        });
    }

    private void dispatchGesture(float dx, float dy, boolean start, boolean end) {
        if (gestureKind == 1) {
            if (dy > 0 && gestureLeftUp != null) gestureLeftUp.callback(start, end);
            else if (dy <= 0 && gestureLeftDown != null) gestureLeftDown.callback(start, end);
        } else if (gestureKind == 2) {
            if (dy > 0 && gestureRightUp != null) gestureRightUp.callback(start, end);
            else if (dy <= 0 && gestureRightDown != null) gestureRightDown.callback(start, end);
        } else if (gestureKind == 3) {
            if (dx > 0 && gestureSwipeLeft != null) gestureSwipeLeft.callback(start, end);
            else if (dx <= 0 && gestureSwipeRight != null) gestureSwipeRight.callback(start, end);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGesture) return super.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureKind != 0) {
            // ends the gesture in the direction it last had: that callback carries end = true
            dispatchGesture(lastDx, lastDy, false, true);
            gestureKind = 0;
        }
        return true;
    }

    public void setVid(String vid) {
        release();
        final int current = ++generation;
        String source = PolyvSDKClient.getInstance().getPlaySource(vid);
        if (source == null) {
            // reported after setVid returns, as a player that failed to load would
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (current == generation) error(ERROR_VID_NOT_PLAYABLE);
                }
            });
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(STATE_PREPARED);
                showBuffering(false);
                callOnPrepared();
                if (seekWhenPrepared > 0) mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
                if (startWhenPrepared) start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
                startWhenPrepared = false;
                callOnCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error(ERROR_PLAYER);
                return true;
            }
        });
        try {
            player.setDataSource(source);
            if (surfaceHolder != null) player.setDisplay(surfaceHolder);
            setState(STATE_PREPARING);
            showBuffering(true);
            player.prepareAsync();
        } catch (Exception e) {
            error(ERROR_PLAYER);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (statusListener != null) statusListener.onStatus(newState);
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void error(int reason) {
        showBuffering(false);
        startWhenPrepared = false;
        setState(STATE_ERROR);
        boolean handled = errorListener != null && errorListener.onVideoPlayError(reason);
        if (!handled) releasePlayer();
    }

    public void start() {
        if (player != null && isInPlaybackState()) {
            player.start();
            setState(STATE_PLAYING);
            if (openPreload && preloadPlayListener != null) preloadPlayListener.onPlay();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void seekTo(long msec) {
        seekTo((int) msec);
    }

    public void seekTo(int msec) {
        if (player != null && isInPlaybackState()) {
            player.seekTo(msec);
            if (state == STATE_COMPLETED) setState(STATE_PAUSED);
        } else {
            seekWhenPrepared = msec;
        }
    }

    /** Playing speed (0.5 - 2.0) of the video now playing; a player that can't change speed keeps 1x. */
    public void setSpeed(float speed) {
        if (player != null && state == STATE_PLAYING && android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            } catch (Exception ignored) {
                // keeps 1x
            }
        }
    }

    public boolean isPlaying() {
        return player != null && state == STATE_PLAYING && player.isPlaying();
    }

    public boolean isCompletedState() {
        return state == STATE_COMPLETED;
    }

    public boolean isInPlaybackState() {
        return player != null && (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED);
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Stops and frees the current video; the view and its listeners stay for the next setVid. */
    public void release() {
        generation++;
        releasePlayer();
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        if (state != STATE_IDLE) setState(STATE_IDLE);
        showBuffering(false);
    }

    /** Frees the video and drops all listeners. */
    public void destroy() {
        release();
        clearListenerEvent();
        errorListener = null;
        statusListener = null;
        preloadPlayListener = null;
        gestureClick = null;
        gestureLeftUp = null;
        gestureLeftDown = null;
        gestureRightUp = null;
        gestureRightDown = null;
        gestureSwipeLeft = null;
        gestureSwipeRight = null;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setOpenPreload(boolean openPreload, int preloadTime) {
        this.openPreload = openPreload;
        this.preloadTime = preloadTime;
    }

    public void setAutoContinue(boolean autoContinue) {
        this.autoContinue = autoContinue;
    }

    public void setMediaController(PolyvBaseMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void setPlayerBufferingIndicator(View view) {
        bufferingIndicator = view;
        showBuffering(state == STATE_PREPARING);
    }

    public void setNeedGestureDetector(boolean need) {
        needGesture = need;
    }

    /** Window brightness 0..100 (the system setting when the window follows it). */
    public int getBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b >= 0) return (int) (b * 100);
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(0, Math.min(100, brightness)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Music volume 0..100. */
    public int getVolume() {
        AudioManager am = audio();
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
    }

    public void setVolume(int volume) {
        AudioManager am = audio();
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(100, volume)) * max / 100, 0);
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 l) {
        errorListener = l;
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener l) {
        statusListener = l;
    }

    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener l) {
        preloadPlayListener = l;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener l) {
        gestureClick = l;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener l) {
        gestureLeftUp = l;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener l) {
        gestureLeftDown = l;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener l) {
        gestureRightUp = l;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener l) {
        gestureRightDown = l;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener l) {
        gestureSwipeLeft = l;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener l) {
        gestureSwipeRight = l;
    }
}
