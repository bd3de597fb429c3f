/*
 * Draws the player control overlay and turns touches into calls on two host listeners.
 * VideoControlListener receives back, fullscreen and chat requests; PlayViewControlListener
 * receives pause, play, seek, rate and touch-state calls. The host feeds state in through
 * setPlayTime (seconds), setPlayerStatus, setPlayType and setScreenStatus. The seek bar, play icon
 * and swipe gesture compute every target from videoTotalTime and videoCurrentTime. A horizontal
 * swipe on the middle area shows a forward or backward preview, then seeks when the finger lifts.
 */
package com.belriro.gwy.bjy.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.forward.androids.utils.LogUtil;

import com.baijiayun.videoplayer.player.PlayerStatus;
import com.belriro.gwy.R;
import com.belriro.util.StringUtils;

public class VideoControlView extends FrameLayout implements View.OnClickListener {
    public static final int PLAY_TYPE_VIDEO = 1;
    public static final int PLAY_TYPE_LIVE = 2;

    private RelativeLayout mVideoPlayLayout;
    private ImageView mPlayIv;
    private TextView mCurrentTimeTv;
    private TextView mTotalTimeTv;
    private TextView mSpeedTv;
    private SeekBar mSeekBar;

    private ImageView mBackIv;
    private ImageView mFullIv;
    private TextView mShowChatTv;

    private RelativeLayout mTopLayout;
    private RelativeLayout mBottomLayout;
    private View mMiddleView;

    private LinearLayout mBackwardLayout;
    private ImageView mBackwardIv;
    private TextView mBackwardTv;
    private TextView mBackwardTotalTimeTv;


    /**
     * Changed only by setPlayerStatus; a play-icon click pauses when true and plays when false.
     */
    private boolean isPlayIng = true;
    private float mSpeed = 1.0f;
    /**
     * True from drag start to drag end, so setPlayTime leaves the seek bar and current-time label
     * alone while the user drags.
     */
    private boolean isSeekBarTouch = false;
    private boolean isChatViewShow;
    private boolean isFullScreen;

    private float startX;
    private float startY;
    /**
     * Reset on ACTION_DOWN; the last value from ACTION_MOVE decides the seek on ACTION_UP.
     */
    private float distanceX;

    /**
     * In seconds, set only by setPlayTime; they stay 0 until the host reports times.
     */
    private int videoTotalTime, videoCurrentTime;


    private VideoControlListener controlListener;
    private PlayViewControlListener playViewControlListener;

    private static final int HIND_BACKWARD_LAYOUT = 0x911;
    /**
     * Runs on the main looper, so the preview can be hidden from the queue. ACTION_MOVE removes a
     * pending hide so the preview stays up while the finger moves.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HIND_BACKWARD_LAYOUT) {
                mBackwardLayout.setVisibility(GONE);
            }
        }
    };

    public VideoControlView(Context context) {
        super(context);
        initView(context);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_control, this);
        mBackIv = view.findViewById(R.id.iv_back);
        mFullIv = view.findViewById(R.id.iv_full);
        mShowChatTv =  view.findViewById(R.id.tv_show_chat);
        mShowChatTv.setVisibility(GONE);
        mVideoPlayLayout = view.findViewById(R.id.rl_video_play);
        mPlayIv =  view.findViewById(R.id.iv_play);
        mCurrentTimeTv =  view.findViewById(R.id.tv_current_time);
        mTotalTimeTv = view.findViewById(R.id.tv_total_time);
        mSeekBar =  view.findViewById(R.id.sb_play);
        mSpeedTv =  view.findViewById(R.id.tv_speed);
        // The speed label stays hidden until setPlayType selects video, and the chat toggle stays
        // hidden until landscape.
        mSpeedTv.setVisibility(GONE);

        mTopLayout =  view.findViewById(R.id.rl_control_top);
        mBottomLayout =  view.findViewById(R.id.rl_control_bottom);
        mMiddleView =  view.findViewById(R.id.view_middle);

        mBackwardLayout =  view.findViewById(R.id.ll_backward);
        mBackwardIv =  view.findViewById(R.id.iv_backward);
        mBackwardTv =  view.findViewById(R.id.tv_backward);
        mBackwardTotalTimeTv =  view.findViewById(R.id.tv_backward_total);

        initEvent();
    }

    private void initEvent() {
        mTopLayout.setOnClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mFullIv.setOnClickListener(this);
        mShowChatTv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        mSpeedTv.setOnClickListener(this);

        // Progress is read as a percentage of the duration. For example, progress 40 with a total
        // of 3600 s seeks to 40 * 3600 / 100 = 1440 s.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from setPlayTime land here too, but only user
                // drags update the label.
                if (isSeekBarTouch) {
                    // progress * total * 10 equals progress / 100 * total * 1000, which is
                    // milliseconds. For example, 40 * 3600 * 10 = 1,440,000 ms.
                    mCurrentTimeTv.setText(StringUtils.long2DateString(seekBar.getProgress() * videoTotalTime * 10));
                    playViewControlListener.onTouch(2);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playViewControlListener != null) {
                    // Integer math truncates, so 33% of 100 s seeks to 33 s.
                    playViewControlListener.onSeek(seekBar.getProgress() * videoTotalTime / 100);
                    LogUtil.e("VideoControlView", "onseek==" + seekBar.getProgress() * videoTotalTime / 100);
                }else {
                    LogUtil.e("VideoControlView", "playViewControlListener is null");
                }
                // Cleared after the seek so the next setPlayTime drives the bar again.
                isSeekBarTouch = false;
                playViewControlListener.onTouch(1);
            }
        });

        // Returning true consumes ACTION_DOWN, which makes this view receive the MOVE and UP
        // events of the same gesture.
        mMiddleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.e("VideoControlView", "onTouch ------------");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        distanceX = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        playViewControlListener.onTouch(2);
                        distanceX = event.getX() - startX;
                        float distanceY = event.getY() - startY;
                        // The swipe is scaled by screen width, so a full-width swipe spans the
                        // whole duration. For example, 270 px on a 1080 px screen with 3600 s
                        // total gives 0.25 * 3600 = 900 s.
                        int width = getResources().getDisplayMetrics().widthPixels;
                        float distanceXScale = Math.abs(distanceX) / width;
                        int moveTime = (int) (videoTotalTime * distanceXScale);
                        // A preview needs less than 50 px vertical drift and more than 100 px
                        // horizontal travel; smaller moves show nothing. onPause is sent on every
                        // qualifying move event.
                        if (Math.abs(distanceY) < 50 && distanceX > 100) {
                            playViewControlListener.onPause();
                            LogUtil.e("VideoControlView", "快进");
                            mBackwardLayout.setVisibility(VISIBLE);
                            mHandler.removeMessages(HIND_BACKWARD_LAYOUT);
                            mBackwardIv.setImageResource(R.drawable.ic_forward);
                            // The preview is clamped at the end of the video.
                            if (videoCurrentTime + moveTime <= videoTotalTime) {
                                mBackwardTv.setText(StringUtils.long2DateString((videoCurrentTime + moveTime)* 1000));
                                mBackwardTotalTimeTv.setText("/ " + StringUtils.long2DateString(videoTotalTime * 1000));
                            } else {
                                mBackwardTv.setText(StringUtils.long2DateString(videoTotalTime * 1000));
                                mBackwardTotalTimeTv.setText("/ " + StringUtils.long2DateString(videoTotalTime * 1000));
                            }
                        } else if (Math.abs(distanceY) < 50 && distanceX < -100){
                            playViewControlListener.onPause();

                            LogUtil.e("VideoControlView", "快退");
                            mBackwardLayout.setVisibility(VISIBLE);
                            mHandler.removeMessages(HIND_BACKWARD_LAYOUT);

                            mBackwardIv.setImageResource(R.drawable.ic_backward);
                            // The preview is clamped at 0 when the backward jump exceeds the
                            // current position.
                            if (videoCurrentTime - moveTime >= 0) {
                                mBackwardTv.setText(StringUtils.long2DateString((videoCurrentTime - moveTime)* 1000));
                                mBackwardTotalTimeTv.setText("/ " + StringUtils.long2DateString(videoTotalTime * 1000));
                            } else {
                                mBackwardTv.setText(StringUtils.long2DateString(0));
                                mBackwardTotalTimeTv.setText("/ " + StringUtils.long2DateString(videoTotalTime * 1000));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release only the horizontal distance is checked. A swipe past 100 px
                        // still seeks here even when vertical drift stopped the preview from
                        // showing.
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        float swipeScale = Math.abs(distanceX) / screenWidth;
                        int seekOffset = (int) (videoTotalTime * swipeScale);
                        LogUtil.e("VideoControlVie", "moveTime ==" + seekOffset);
                        if (distanceX < -100) {
                            LogUtil.e("VideoControlView", "快退=" + (videoTotalTime == 0 ? 0 : (videoCurrentTime - seekOffset) * 100 / videoTotalTime));
                            if (videoCurrentTime - seekOffset >= 0) {
                                playViewControlListener.onSeek(videoCurrentTime - seekOffset);
                            } else {
                                playViewControlListener.onSeek(0);
                            }
                        } else if (distanceX > 100){

                            // Targets at or past the end both resolve to videoTotalTime.
                            if (videoCurrentTime + seekOffset < videoTotalTime) {
                                LogUtil.e("VideoControlView", "快进=" + (videoCurrentTime + seekOffset) * 100 / videoTotalTime);
                                playViewControlListener.onSeek(videoCurrentTime + seekOffset);
                            } else {
                                playViewControlListener.onSeek(videoTotalTime);
                            }
                        }

                        // onPlay is sent on every release, including a plain tap with no seek, so
                        // lifting the finger always asks playback to resume.
                        if (playViewControlListener != null) {
                            playViewControlListener.onPlay();
                        }
                        // Sent without delay, so the preview is hidden on the next main-loop pass.
                        mHandler.sendEmptyMessage(HIND_BACKWARD_LAYOUT);
                        if (playViewControlListener != null) {
                            playViewControlListener.onTouch(1);
                        }
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Both arguments are in seconds. The total label always refreshes. Progress uses integer
     * percent: 90 of 3600 s gives 9000 / 3600 = 2.
     */
    public void setPlayTime(final int currentSecond, final int totalSecond) {

            videoTotalTime = totalSecond;
            videoCurrentTime = currentSecond;
            mTotalTimeTv.setText(StringUtils.long2DateString((totalSecond * 1000)));
            if (!isSeekBarTouch) {
                mCurrentTimeTv.setText(StringUtils.long2DateString((currentSecond * 1000)));
                int progress = totalSecond == 0 ? 0 : currentSecond * 100 / totalSecond;
                mSeekBar.setProgress(progress);
            }
    }

    /**
     * Any value other than PLAY_TYPE_VIDEO hides the play controls and the speed label.
     */
    public void setPlayType(int type) {
        if (type == PLAY_TYPE_VIDEO) {
            mVideoPlayLayout.setVisibility(VISIBLE);
            mSpeedTv.setVisibility(VISIBLE);
        } else {
            mVideoPlayLayout.setVisibility(GONE);
            mSpeedTv.setVisibility(GONE);
        }
    }
    public void setControlListener(VideoControlListener listener) {
        controlListener = listener;
    }

    public void setPlayViewControlListener(PlayViewControlListener playViewControlListener) {
        this.playViewControlListener = playViewControlListener;
    }

    /**
     * Only STATE_STARTED counts as playing and shows the pause icon; every other status shows the
     * play icon.
     */
    public void setPlayerStatus(PlayerStatus status) {
        if (status == PlayerStatus.STATE_STARTED) {
            isPlayIng = true;
            mPlayIv.setImageResource(R.drawable.ic_white_pause1);
        } else {
            isPlayIng = false;
            mPlayIv.setImageResource(R.drawable.ic_white_play1);
        }
    }

    @Override
    public void onClick(View v) {
        // With no controlListener every click is dropped, including play and speed, which go to
        // the other listener.
        if (controlListener == null) {
            LogUtil.e("VideoControlView", "controlListener is null");
            return;
        }
        if (v == mBackIv) {
            controlListener.onBack();
        } else if (v == mFullIv) {
            // isFullScreen changes only in setScreenStatus; this click only asks the host to
            // switch.
            if (isFullScreen) {
                controlListener.onCloseFull();
            } else {
                controlListener.onFullScreen();
            }
        } else if (v == mShowChatTv) {
            // Only the local flag and label flip here; the listener does the actual show or hide.
            if (isChatViewShow) {
                isChatViewShow = false;
                mShowChatTv.setText("查看聊天");
                controlListener.onHideChatView();
            } else {
                isChatViewShow = true;
                mShowChatTv.setText("关闭聊天");
                controlListener.onShowChatView();
            }

        }  else if (v == mPlayIv) {
            if (playViewControlListener != null) {
                if (isPlayIng) {
                    playViewControlListener.onPause();
                } else {
                    playViewControlListener.onPlay();
                }
            }
        } else if (v == mSpeedTv) {
            // Cycles 1.0 → 1.25 → 1.5 → 2.0 → 1.0. These values are exact in binary floating
            // point, so the equality tests match. For example, 1.5 falls to the else branch and
            // becomes 2.0. The label then reads "2.0x".
            if (mSpeed >= 2.0f) {
                mSpeed = 1.0f;
            } else if (mSpeed == 1.0f || mSpeed == 1.25) {
                mSpeed += 0.25;
            } else {
                mSpeed += 0.5;
            }
            mSpeedTv.setText(mSpeed + "x");
            playViewControlListener.onRate(mSpeed);
        }

    }

    /**
     * Any non-portrait status counts as full screen. Entering it resets the chat toggle to its
     * closed label without calling onHideChatView.
     */
    public void setScreenStatus(int status) {
        if (status == Configuration.ORIENTATION_PORTRAIT) {
            mShowChatTv.setVisibility(GONE);
            mFullIv.setVisibility(VISIBLE);
            isFullScreen = false;
        } else {
            isChatViewShow = false;
            mShowChatTv.setText("查看聊天");
            isFullScreen = true;
            mShowChatTv.setVisibility(VISIBLE);
            mFullIv.setVisibility(GONE);
        }
    }


    /**
     * Which of onFullScreen and onCloseFull is called depends on the isFullScreen value last set
     * by setScreenStatus.
     */
    public interface VideoControlListener {
        void onBack();

        void onShowChatView();

        void onHideChatView();

        void onFullScreen();

        void onCloseFull();

    }

    /**
     * onSeek receives seconds. onTouch(2) can fire many times during one drag or swipe, and
     * onTouch(1) fires once when it ends.
     */
    public interface PlayViewControlListener {
        void onPause();

        void onPlay();

        void onSeek(int time);

        void onRate(float rate);

        void onTouch(int type);//1 touch released; 2 touch moving
    }
}
