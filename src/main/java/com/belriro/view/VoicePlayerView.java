/*
 * Shows an audio player bar with a play button, seek bar and time labels, driving an
 * AliyunVodPlayerView that is attached to mVoiceLayout for voice playback. The host calls
 * setAuthInfo to load a video id with its play credential, with auto play off. It must set an
 * OnStartClickListener before the user taps play or seeks. Player callbacks fill totalTime on
 * prepare and move the seek bar as the position updates, while the seek bar and the touch filter
 * turn user drags into seekTo calls; after onDestroy releases the player, the public methods do
 * nothing.
 */
package com.belriro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.AliyunVodUtils;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;
import com.belriro.gwy.R;
import com.belriro.util.TimeZoneUtil;

public class VoicePlayerView extends LinearLayout {
    private ImageView mPlayIv;
    private SeekBar mSeekBar;
    private TextView mCurrentTimeTv;
    private TextView mTotalTimeTv;
    private AliyunVodPlayerView mVideoPlayerView;
    /**
     * Media duration in milliseconds from onPrepared. It stays 0 until then, which keeps the
     * position listener from dividing by it.
     */
    private int totalTime;
    private OnStartClickListener listener;
    private FrameLayout mVoiceLayout;
    private Context context;

    public void setOnStartClickListener(OnStartClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the XML constructor exists, and the context must be an Activity because init casts it
     * for AliyunVodUtils.
     */
    public VoicePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_voice_player, this);
        mVoiceLayout = (FrameLayout) findViewById(R.id.layout_voice);
        mPlayIv = (ImageView) findViewById(R.id.iv_play);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mCurrentTimeTv = (TextView) findViewById(R.id.tv_current_time);
        mTotalTimeTv = (TextView) findViewById(R.id.tv_total_time);
        mVideoPlayerView = new AliyunVodPlayerView(context);
        AliyunVodUtils aliyunVodUtils =  new AliyunVodUtils(mVideoPlayerView, (Activity)context, mVoiceLayout);
        aliyunVodUtils.initVoicePlay();
        mVideoPlayerView.setOnCurrentPositionListener(new AliyunVodPlayerView.OnCurrentPositionUpdateListener() {
            @Override
            public void updateCurrentPosition(long position) {
                // Position arrives in milliseconds and progress is a 0 to 100 percentage: for
                // example, 30000 of 120000 ms gives 3000000 / 120000 = 25.
                mCurrentTimeTv.setText(TimeZoneUtil.secondToTime((int) position / 1000));
                if (totalTime > 0) {
                    int progress = (int) (position * 100) / totalTime;
                    mSeekBar.setProgress(progress);
                }
            }
        });
        mVideoPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                MediaInfo mediaInfo = mVideoPlayerView.getMediaInfo();
                if (mediaInfo != null) {
                    totalTime = mediaInfo.getDuration();
                    mTotalTimeTv.setText(TimeZoneUtil.secondToTime(totalTime / 1000));
                }
            }
        });
        mVideoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                mPlayIv.setImageResource(R.drawable.ic_blue_play);
                mVideoPlayerView.rePlay();
            }
        });
        // Toggles by the player's actual state rather than a local flag, so the icon follows
        // isPlaying.
        mPlayIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    onPause();
                } else {
                    onStart();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the released percentage back to milliseconds (for example, 25 of 120000 ms
                // seeks to 30000), then notifies the listener and shows the pause icon. It does
                // not call start itself.
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.seekTo((seekBar.getProgress() * totalTime) / 100);
                    listener.onStartClick();
                    mPlayIv.setImageResource(R.drawable.ic_blue_pause);
                }
            }
        });

        /**
         * 防止拖动太灵敏 导致进度拖动失效
         */
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Accepts any event within 1500 px above or below the seek bar's hit rect and
                // rebuilds it at the rect's vertical middle, with x kept in the bar's own coordinates
                // and clamped to the width. For example, with left 40 and width 600, x 700 becomes
                // 600. Events outside the band return false and are left to the seek bar's own
                // handling.
                Rect seekRect = new Rect();
                mSeekBar.getHitRect(seekRect);
                //如果是在seekbar条上 就让进度条改变
                if (event.getY() >= (seekRect.top - 1500) && event.getY() <= (seekRect.bottom + 1500)) {
                    float y = seekRect.top + seekRect.height() / 2;
                    float x = event.getX();
                    x = Math.max(0, x);
                    x = Math.min(seekRect.width(), x);
                    MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
                    return mSeekBar.onTouchEvent(me);
                }
                return false;
            }
        });
    }

    /**
     * Auto play is turned off so loading the source does not start playback; onStart does that.
     */
    public void setAuthInfo(String vodAuth, String vodId) {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setAutoPlay(false);
            mVideoPlayerView.setAuthInfo(getVidAuth(vodAuth, vodId));
        }
    }

    public boolean isPlaying() {
        if (mVideoPlayerView != null) {
            return mVideoPlayerView.isPlaying();
        }
        return false;
    }

    /**
     * The region is read from the static GlobalPlayerConfig.mRegion, not passed in.
     */
    private VidAuth getVidAuth(String vodAuth, String vodId) {
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vodId);
        vidAuth.setRegion(GlobalPlayerConfig.mRegion);
        vidAuth.setPlayAuth(vodAuth);
        return vidAuth;
    }

    /**
     * Only a playing player is paused, so calling this when idle or destroyed leaves the icon
     * unchanged.
     */
    public void onPause() {
        if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
            mVideoPlayerView.pause();
            mPlayIv.setImageResource(R.drawable.ic_blue_play);
        }
    }

    /**
     * Notifies the listener before starting playback; the listener must be non-null here and in
     * onStopTrackingTouch.
     */
    public void onStart() {
        if (mVideoPlayerView != null) {
            listener.onStartClick();
            mVideoPlayerView.start();
            mPlayIv.setImageResource(R.drawable.ic_blue_pause);
        }
    }

    /**
     * Releases the player and nulls it so later calls do nothing; this view cannot play again
     * afterwards.
     */
    public void onDestroy() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onDestroy();
            mVideoPlayerView =null;
        }
    }

    public interface OnStartClickListener {
        void onStartClick();
    }
}
