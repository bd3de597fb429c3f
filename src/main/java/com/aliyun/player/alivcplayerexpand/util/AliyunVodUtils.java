/*
 * Attaches an AliyunVodPlayerView to a caller-supplied container, sizes that container for video
 * or for audio-only playback, and applies the theme, listeners and buffering settings from
 * GlobalPlayerConfig. The player's callbacks go through static listener classes that hold this
 * helper only weakly, then forward to private handlers here. Those handlers show the "more" and
 * definition dialogs, replay at the end of playback, and report track switches with a toast. The
 * showMoreDialog field is shared by both dialog paths, so the track-change callbacks close
 * whichever dialog was opened last.
 */
package com.aliyun.player.alivcplayerexpand.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.R;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.aliyun.player.alivcplayerexpand.view.choice.AlivcShowMoreDialog;
import com.aliyun.player.alivcplayerexpand.view.control.ControlView;
import com.aliyun.player.alivcplayerexpand.view.more.AliyunShowMoreValue;
import com.aliyun.player.alivcplayerexpand.view.more.ShowMoreView;
import com.aliyun.player.alivcplayerexpand.view.more.SpeedValue;
import com.aliyun.player.alivcplayerexpand.view.more.TrackInfoView;
import com.aliyun.player.alivcplayerexpand.view.quality.QualityLanguage;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.svideo.common.utils.FastClickUtil;
import com.aliyun.svideo.common.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器视图的初始化与全局参数配置
 */
public class AliyunVodUtils {
    /**
     * Player view owned by the caller; showMore and several listener bodies dereference it without
     * a null check, so it is expected to be non-null.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Host activity: it supplies the window for brightness changes and the window manager for the
     * screen width, and is the context for dialogs and toasts.
     */
    private Activity context;
    /**
     * Container that receives the player view; each init method replaces its layout params before
     * adding the view.
     */
    private ViewGroup viewGroup;

    /**
     * Only stores the references; the view is not attached until initVideoPlay or initVoicePlay
     * runs, and only one of them should be called because each adds the same view to viewGroup.
     */
    public AliyunVodUtils(AliyunVodPlayerView mAliyunVodPlayerView, Activity context, ViewGroup viewGroup) {
        this.mAliyunVodPlayerView = mAliyunVodPlayerView;
        this.context = context;
        this.viewGroup = viewGroup;
    }

    public void initVideoPlay() {
        // The width leaves 10dp on each side. For example, at 1080px wide and density 3, 1080 - 60
        // = 1020px.
        int w = getScreenWidth(context) - dip2px(context, 20);
        //这里可以根据项目的需求设置
        int margin = dip2px(context, 10);
        // The height is 0.57 of the width, close to 16:9. For 1020px wide, (int)(581.4) gives
        // 581px.
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(w, (int) (w * 0.57));
        pm.setMargins(margin, margin, margin, margin);
        viewGroup.setLayoutParams(pm);
        viewGroup.addView(mAliyunVodPlayerView);
        mAliyunVodPlayerView.showBackBtn(false);
        // Listeners and theme are set first, then the buffer and decoder settings, so both are in
        // place before any source is prepared.
        initPlayerView();
        initPlayerConfig();
    }

    public void initVoicePlay() {
        // A 1x1 pixel container keeps the player in the view hierarchy for sound while it takes up
        // almost no screen space.
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(1, 1);
        viewGroup.setLayoutParams(pm);
        viewGroup.addView(mAliyunVodPlayerView);
        mAliyunVodPlayerView.showBackBtn(false);
        initPlayerView();
        initPlayerConfig();
    }


    private void initPlayerView() {
        if (mAliyunVodPlayerView != null) {


            mAliyunVodPlayerView.setKeepScreenOn(true);
            // 默认主题蓝色
            mAliyunVodPlayerView.setTheme(Theme.Blue);
            //设置自动播放
            mAliyunVodPlayerView.setAutoPlay(false);
            //是否只全屏
            mAliyunVodPlayerView.needOnlyFullScreenPlay(false);
            // Each listener wraps this helper in a WeakReference, so the player view's callbacks
            // do not keep the helper alive, and they do nothing once it has been collected.
            mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
            mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
            mAliyunVodPlayerView.setOnTrackChangedListener(new MyOnTrackChangedListener(this));
            // 设置清晰度相关监听回调
            mAliyunVodPlayerView.setOnTrackInfoClickListener(new MyOnTrackInfoClickListener(this));
            // 设置显示更多界面的监听回调
            mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickListener(this));
            mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));
            // 打开本地log
            mAliyunVodPlayerView.enableNativeLog();
            // 监听网络变化
            mAliyunVodPlayerView.startNetWatch();
        }
    }

    public ViewGroup getVideoLayout() {
        return viewGroup;
    }


    private void initPlayerConfig() {
        if (mAliyunVodPlayerView != null) {

            //是否启动硬件解码 && 解码类型
            mAliyunVodPlayerView.setEnableHardwareDecoder(GlobalPlayerConfig.mEnableHardDecodeType);
            //设置render 镜像模式
            mAliyunVodPlayerView.setRenderMirrorMode(GlobalPlayerConfig.mMirrorMode);
            //设置render 旋转模式
            mAliyunVodPlayerView.setRenderRotate(GlobalPlayerConfig.mRotateMode);
            //准备配置
            PlayerConfig playerConfig = mAliyunVodPlayerView.getPlayerConfig();
            //开始缓冲区时长
            playerConfig.mStartBufferDuration = GlobalPlayerConfig.PlayConfig.mStartBufferDuration;
            //高缓冲时长
            playerConfig.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration;
            //最大缓冲区时长
            playerConfig.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration;
            //最大延迟时间
            playerConfig.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime;
            //网络超时时间
            playerConfig.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout;
            //最大探测大小
            playerConfig.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize;
            //设置http referer
            playerConfig.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer;
            //设置代理服务器
            playerConfig.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy;
            //最多重试次数
            playerConfig.mNetworkRetryCount = GlobalPlayerConfig.PlayConfig.mNetworkRetryCount;
            //打开是否资源接收到SEI数据回调
            playerConfig.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei;
            //关闭时是否清屏
            playerConfig.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop;
            mAliyunVodPlayerView.setPlayerConfig(playerConfig);
        }
    }


    private void onError(ErrorInfo errorInfo) {
        //监听播放错误代码
        Log.e("TAG", "errorInfo ==" + errorInfo.getMsg());
    }


    private void onPrepared() {
    }

    /**
     * Runs on every completion and always replays while the view is present, so playback restarts
     * instead of stopping at the end.
     */
    private void onCompletion() {
        //可以选择重新播放
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.rePlay();
        }
    }

    /**
     * Holds the most recently created dialog, from either showMore or onDefinitionClick; each call
     * makes a new dialog and overwrites the field.
     */
    private AlivcShowMoreDialog showMoreDialog;

    private void showMore() {
        showMoreDialog = new AlivcShowMoreDialog(context);

        // Snapshot of the current speed, volume, scale mode and loop state, used to preselect the
        // controls in ShowMoreView.
        AliyunShowMoreValue value = new AliyunShowMoreValue();
        value.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        value.setVolume((int) mAliyunVodPlayerView.getCurrentVolume());
        value.setScaleMode(mAliyunVodPlayerView.getScaleMode());
        value.setLoop(mAliyunVodPlayerView.isLoop());

        ShowMoreView view = new ShowMoreView(context, value);
        showMoreDialog.setContentView(view);
        showMoreDialog.show();
        view.setOnScreenCastButtonClickListener(new ShowMoreView.OnScreenCastButtonClickListener() {
            @Override
            public void onScreenCastClick() {
            }
        });
        view.setOnBarrageButtonClickListener(new ShowMoreView.OnBarrageButtonClickListener() {
            @Override
            public void onBarrageClick() {
                if (showMoreDialog != null && showMoreDialog.isShowing()) {
                    showMoreDialog.dismiss();
                }
            }
        });
        view.setOnSpeedCheckedChangedListener(new ShowMoreView.OnSpeedCheckedChangedListener() {
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a SpeedValue; an unmatched id leaves the speed unchanged,
                // but the dialog is still dismissed below.
                if (checkedId == R.id.rb_speed_fourths_times) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.ThreeFourths);
                } else if (checkedId == R.id.rb_speed_normal) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
                }
                showMoreDialog.dismiss();
            }
        });
        view.setOnScaleModeCheckedChangedListener(new ShowMoreView.OnScaleModeCheckedChangedListener() {
            @Override
            public void onScaleModeChanged(RadioGroup group, int checkedId) {
                IPlayer.ScaleMode scaleMode;
                // Any unknown id falls back to SCALE_ASPECT_FIT, which is also the first option,
                // so a scale mode is always set.
                if (checkedId == R.id.rb_scale_aspect_fit) {
                    scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
                } else if (checkedId == R.id.rb_scale_aspect_fill) {
                    scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL;
                } else if (checkedId == R.id.rb_scale_to_fill) {
                    scaleMode = IPlayer.ScaleMode.SCALE_TO_FILL;
                } else {
                    scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
                }
                mAliyunVodPlayerView.setScaleMode(scaleMode);
            }
        });
        view.setOnLoopCheckedChangedListener(new ShowMoreView.OnLoopCheckedChangedListener() {
            @Override
            public void onLoopChanged(RadioGroup group, int checkedId) {
                // Only rb_loop_open enables looping; every other checked id turns looping off.
                boolean isLoop = checkedId == R.id.rb_loop_open ? true : false;
                mAliyunVodPlayerView.setLoop(isLoop);
            }
        });
        if (mAliyunVodPlayerView != null) {
            view.setBrightness(mAliyunVodPlayerView.getScreenBrightness());
        }
        view.setOnLightSeekChangeListener(new ShowMoreView.OnLightSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {
            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The brightness is applied twice: to the activity window right away, and to the
                // player view so it keeps the value. Progress is on a 0 to 100 scale.
                setWindowBrightness(progress);

                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setScreenBrightness(progress);
                }
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });
        if (mAliyunVodPlayerView != null) {
            view.setVoiceVolume(mAliyunVodPlayerView.getCurrentVolume());
        }
        view.setOnVoiceSeekChangeListener(new ShowMoreView.OnVoiceSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {
            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the 0 to 100 seek progress to a 0 to 1 volume; for example, progress 75
                // becomes 0.75f.
                mAliyunVodPlayerView.setCurrentVolume(progress / 100f);
            }


            @Override
            public void onStop(SeekBar seekBar) {

            }
        });
    }

    /**
     * Overrides the brightness for this window only, not the system setting. For example, a
     * brightness of 40 gives lp.screenBrightness = 0.4f.
     */
    private void setWindowBrightness(int brightness) {
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float f = brightness / 100.0f;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }


    /**
     * Closes any open dialog before showing the failure toast; the track and error details are not
     * used.
     */
    private void changeTrackFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        if (showMoreDialog != null && showMoreDialog.isShowing()) {
            showMoreDialog.dismiss();
        }
        ToastUtils.show(context, "码率切换失败");
    }

    private void changeTrackSuccess(TrackInfo trackInfo) {
        // A null track returns before the dialog is dismissed, so an open dialog stays visible in
        // that case.
        if (trackInfo == null) {
            return;
        }
        if (showMoreDialog != null && showMoreDialog.isShowing()) {
            showMoreDialog.dismiss();
        }
        // The toast text depends on the track type: video tracks show the bitrate, VOD tracks show
        // the localized definition name, and all other types show the description.
        if (trackInfo.getType() == TrackInfo.Type.TYPE_VIDEO) {
            ToastUtils.show(context, "码率切换为 : " + trackInfo.getVideoBitrate() + "");
        } else if (trackInfo.getType() == TrackInfo.Type.TYPE_VOD) {
            ToastUtils.show(context, "清晰度切换为 : " + QualityLanguage.getMtsLanguage(context, trackInfo.getVodDefinition()));
        } else {
            ToastUtils.show(context, "切换为 : " + trackInfo.getDescription() + "");
        }

    }

    /**
     * Only definition clicks are handled; audio, bitrate and subtitle clicks are ignored.
     */
    private static class MyOnTrackInfoClickListener implements ControlView.OnTrackInfoClickListener {
        private WeakReference<AliyunVodUtils> weakReference;

        public MyOnTrackInfoClickListener(AliyunVodUtils activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onDefinitionClick(List<TrackInfo> trackInfos) {
            AliyunVodUtils activity = weakReference.get();
            if (activity != null) {
                activity.onDefinitionClick(trackInfos);
            }
        }


        @Override
        public void onAudioClick(List<TrackInfo> trackInfos) {
        }

        @Override
        public void onBitrateClick(List<TrackInfo> trackInfos) {
        }

        @Override
        public void onSubtitleClick(List<TrackInfo> trackInfoList) {

        }
    }


    private void onDefinitionClick(List<TrackInfo> trackInfos) {
        // Sets the display order of definitions, from the first entry to the last. Tracks whose
        // definition is not in this list are left out of the dialog.
        String[] definitios = {"OD", "FD", "LD", "SD", "HD"};
        List<TrackInfo> infos = new ArrayList<>();
        // The outer loop runs over definitions, so the result is grouped in that order, and tracks
        // with the same definition keep their input order. For example, input [HD, LD, SD] gives
        // [LD, SD, HD]. An empty input still opens an empty dialog.
        for (int i = 0; i < definitios.length; i++) {
            for (int j = 0; j < trackInfos.size(); j++) {
                if (definitios[i].equals(trackInfos.get(j).getVodDefinition())) {
                    infos.add(trackInfos.get(j));
                }
            }
        }
        showMoreDialog = new AlivcShowMoreDialog(context);
        TrackInfoView view = new TrackInfoView(context);
        view.setTrackInfoLists(infos);
        // The current VOD track is passed in so the view can mark the active definition.
        view.setCurrentTrackInfo(mAliyunVodPlayerView.currentTrack(TrackInfo.Type.TYPE_VOD));
        showMoreDialog.setContentView(view);
        showMoreDialog.show();
        view.setOnDefinitionChangedListener(new TrackInfoView.OnDefinitionChangedListrener() {
            @Override
            public void onDefinitionChanged(TrackInfo trackInfo) {

                if (mAliyunVodPlayerView != null) {
                    // Only requests the switch. The result arrives later in
                    // MyOnTrackChangedListener, which dismisses this dialog and shows a toast.
                    mAliyunVodPlayerView.selectTrack(trackInfo);
                }
            }
        });

    }

    /**
     * 在播放清晰度或码率切换时，会经过该回调
     */
    private static class MyOnTrackChangedListener implements IPlayer.OnTrackChangedListener {
        /**
         * Weak link back to the helper, so the player view holding this listener does not keep the
         * helper alive.
         */
        private WeakReference<AliyunVodUtils> weakReference;

        public MyOnTrackChangedListener(AliyunVodUtils activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onChangedSuccess(TrackInfo trackInfo) {
            AliyunVodUtils activity = weakReference.get();
            if (activity != null) {
                activity.changeTrackSuccess(trackInfo);
            }
        }

        @Override
        public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            AliyunVodUtils activity = weakReference.get();
            if (activity != null) {
                activity.changeTrackFail(trackInfo, errorInfo);
            }
        }
    }


    protected boolean isStrangePhone() {
        // && binds tighter than ||, so the V4 and m1metal device names match only when the
        // manufacturer also matches; the other names match on Build.DEVICE alone. equalsIgnoreCase
        // ignores letter case.
        return "mx5".equalsIgnoreCase(Build.DEVICE) || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE) || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || "V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER)
                || "m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth(Context context) {
        // Precondition: the context must be an Activity because of the cast below. The only caller
        // passes the context field, which is declared as Activity.
        DisplayMetrics dm = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        return dm.widthPixels;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.625 is 26.25 + 0.5, which truncates to 26px.
        return (int) (dpValue * scale + 0.5f);
    }

    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        /**
         * Weak link to the helper; onPrepared has an empty body, so this callback currently does
         * nothing visible.
         */
        private WeakReference<AliyunVodUtils> mWeakReference;

        public MyPrepareListener(AliyunVodUtils utils) {
            mWeakReference = new WeakReference<AliyunVodUtils>(utils);
        }

        @Override
        public void onPrepared() {
            AliyunVodUtils aliyunVodPlayerHepler = mWeakReference.get();
            if (aliyunVodPlayerHepler != null) {
                aliyunVodPlayerHepler.onPrepared();
            }
        }
    }

    private static class MyShowMoreClickListener implements ControlView.OnShowMoreClickListener {
        WeakReference<AliyunVodUtils> weakReference;

        MyShowMoreClickListener(AliyunVodUtils activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void showMore() {
            AliyunVodUtils activity = weakReference.get();
            if (activity != null) {
                // The fast-click check runs only after the helper is resolved. When FastClickUtil
                // reports a fast click, no new dialog is built, so rapid taps do not stack several
                // dialogs.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                activity.showMore();
            }
        }
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private WeakReference<AliyunVodUtils> activityWeakReference;

        public MyCompletionListener(AliyunVodUtils activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onCompletion() {
            // Resolved again on each completion; if the helper has been collected, the replay in
            // onCompletion does not happen.
            AliyunVodUtils activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    private static class MyOnErrorListener implements IPlayer.OnErrorListener {

        private WeakReference<AliyunVodUtils> weakReference;

        public MyOnErrorListener(AliyunVodUtils activity) {
            weakReference = new WeakReference<>(activity);
        }


        @Override
        public void onError(ErrorInfo errorInfo) {
            // Errors are only forwarded to onError, which logs the message. The player's state is
            // not changed here.
            AliyunVodUtils activity = weakReference.get();
            if (activity != null) {
                activity.onError(errorInfo);
            }
        }
    }

}
