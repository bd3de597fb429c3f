package com.belriro.gwy.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belriro.gwy.player.util.PolyvTimeUtils;
import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 播放器控制栏：播放/暂停、当前时间/总时长、进度条、全屏切换；竖屏倍速面板（0.5x - 2.0x）。
 * 显示 5 秒后自动隐藏；disable 之后不再显示。
 */
public class PolyvPlayerMediaController extends PolyvBaseMediaController {

    public interface OnChanageScreenListener {
        void onChangeScreen(int orientation);

        void onChangeSpeed(String speed);
    }

    public interface OnBoardChangeListener {
        void onLandscape();

        void onPortrait();
    }

    private static final float[] SPEEDS = {0.5f, 1.0f, 1.5f, 2.0f};
    private static final int HIDE_DELAY = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView playTv, timeTv, fullTv;
    private final SeekBar seekBar;
    private final LinearLayout barLayout, speedLayout;
    private PolyvVideoView videoView;
    private OnChanageScreenListener screenListener;
    private OnBoardChangeListener boardListener;
    private boolean showing, disabled, dragging;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) handler.postDelayed(this, 1000);
        }
    };

    public PolyvPlayerMediaController(Context context) {
        this(context, null);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        barLayout = new LinearLayout(context);
        barLayout.setGravity(Gravity.CENTER_VERTICAL);
        barLayout.setBackgroundColor(0x99000000);
        playTv = text(context, "播放");
        timeTv = text(context, "00:00/00:00");
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        fullTv = text(context, "全屏");
        barLayout.addView(playTv);
        barLayout.addView(timeTv);
        barLayout.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        barLayout.addView(fullTv);
        addView(barLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        speedLayout = new LinearLayout(context);
        speedLayout.setGravity(Gravity.CENTER);
        speedLayout.setBackgroundColor(0xcc000000);
        for (final float speed : SPEEDS) {
            TextView speedTv = text(context, speed + "x");
            speedTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView != null) videoView.setSpeed(speed);
                    speedLayout.setVisibility(GONE);
                    if (screenListener != null) screenListener.onChangeSpeed(speed + "x");
                }
            });
            speedLayout.addView(speedTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        speedLayout.setVisibility(GONE);
        addView(speedLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        playTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) return;
                if (videoView.isPlaying()) videoView.pause();
                else videoView.start();
                updateProgress();
                show();
            }
        });
        fullTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLandscape()) changeToPortrait();
                else changeToLandscape();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (videoView != null && videoView.getDuration() > 0) {
                    videoView.seekTo((int) ((long) videoView.getDuration() * seekBar.getProgress() / 1000));
                }
                show();
            }
        });
        setVisibility(GONE);
    }

    private static TextView text(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xffffffff);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(16, 12, 16, 12);
        return tv;
    }

    /** 播放器所在的布局：控制栏操作其中的 PolyvVideoView（没有时找整个界面的）。 */
    public void initConfig(RelativeLayout parentLayout) {
        videoView = findVideoView(parentLayout);
        if (videoView == null) videoView = findVideoView(parentLayout.getRootView());
    }

    private static PolyvVideoView findVideoView(View view) {
        if (view instanceof PolyvVideoView) return (PolyvVideoView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PolyvVideoView found = findVideoView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setOnChanageScreenListener(OnChanageScreenListener listener) {
        screenListener = listener;
    }

    public void setOnBoardChangeListener(OnBoardChangeListener listener) {
        boardListener = listener;
    }

    /** 视频准备好：显示时长并显示控制栏。 */
    public void preparedView() {
        updateProgress();
        show();
    }

    private void updateProgress() {
        if (videoView == null) return;
        int position = videoView.getCurrentPosition(), duration = videoView.getDuration();
        timeTv.setText(PolyvTimeUtils.generateTime(position, false) + "/" + PolyvTimeUtils.generateTime(duration, false));
        if (!dragging && duration > 0) seekBar.setProgress((int) ((long) position * 1000 / duration));
        playTv.setText(videoView.isPlaying() ? "暂停" : "播放");
    }

    @Override
    public void show() {
        if (disabled) return;
        showing = true;
        setVisibility(VISIBLE);
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    @Override
    public void hide() {
        showing = false;
        speedLayout.setVisibility(GONE);
        setVisibility(GONE);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(hideTask);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /** 界面退出：不再显示，停止刷新。 */
    public void disable() {
        disabled = true;
        hide();
    }

    /**
     * 竖屏倍速面板
     *
     * @param position 面板之后回到的位置（0：播放器上）
     * @param isShow   显示 / 隐藏
     */
    public void resetSpeedLayoutPort(int position, boolean isShow) {
        if (isShow) {
            show();
            handler.removeCallbacks(hideTask);
            speedLayout.setVisibility(VISIBLE);
        } else {
            speedLayout.setVisibility(GONE);
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void changeToLandscape() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullTv.setText("退出全屏");
        if (screenListener != null) screenListener.onChangeScreen(Configuration.ORIENTATION_LANDSCAPE);
        if (boardListener != null) boardListener.onLandscape();
    }

    public void changeToPortrait() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullTv.setText("全屏");
        if (screenListener != null) screenListener.onChangeScreen(Configuration.ORIENTATION_PORTRAIT);
        if (boardListener != null) boardListener.onPortrait();
    }
}
