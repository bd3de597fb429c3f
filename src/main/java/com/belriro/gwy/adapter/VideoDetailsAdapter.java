/*
 * Drives a paged feed of short videos that share one PolyvVideoView, which is moved into whichever
 * page is selected. onBindViewHolder fills only the cover, avatar, title and nickname.
 * onPageSelected wires the page's controls and calls playVideo, which releases the player,
 * attaches it to the page's frame, loads the new vid and starts it while the host
 * SmallVideoDetailActivity shows a progress dialog. The player's prepared, error and completion
 * callbacks toggle the cover and play button on the current page. The prepared callback also
 * starts a main-thread Handler loop that refreshes the seek bar every second until release().
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.SmallVideoDetailActivity;
import com.belriro.util.AnimationUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.ToastUtils;
import com.belriro.view.video.VideoPlayAdapter;

import java.util.List;

/**
 * 小视频列表适配器
 */

public class VideoDetailsAdapter extends VideoPlayAdapter<VideoDetailsAdapter.ViewHolder> {

    /**
     * Message code for the self-repeating seek bar refresh; release() removes pending messages by
     * this code.
     */
    private static final int UPDATE_VIDEO_PROGRESS = 3;

    /**
     * One player instance serves every page: it is detached from the old page's frame and added to
     * the new one on each page change.
     */
    public PolyvVideoView videoPlayer;
    /**
     * The holder of the page now playing, built in onPageSelected. It is null until the first
     * selection, so every player callback checks it.
     */
    private ViewHolder mCurrentHolder;

    /**
     * True while the user drags the seek bar, so the periodic refresh does not move the thumb
     * under their finger.
     */
    private boolean status_dragging;

    private Context mContext;
    public List<VideoInfo> videoBeanList;
    private OnPageSelectedLister lister;

    public VideoDetailsAdapter(Context context, List<VideoInfo> videoBeanList, OnPageSelectedLister lister) {
        this.mContext = context;
        // The context is later cast to SmallVideoDetailActivity to show or hide its dialog and to
        // finish it, so it must be that activity.
        this.videoPlayer = new PolyvVideoView(context);

        this.videoPlayer.setAutoContinue(false);
        this.videoBeanList = videoBeanList;
        this.lister = lister;
        this.videoPlayer.setAspectRatio(0);
        this.videoPlayer.setOpenPreload(true, 2);

        ((PolyvVideoViewListenerEvent) videoPlayer).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // When the video is ready, start the progress loop, fade the cover, hide the play
                // button and dismiss the dialog that playVideo opened.
                if (mCurrentHolder != null) {
                    mHandler.sendEmptyMessage(UPDATE_VIDEO_PROGRESS);
                    hideCover();
                    mCurrentHolder.ivPlay.setVisibility(View.GONE);

                    ((SmallVideoDetailActivity) mContext).hideProgressDialog();
                }
            }
        });
        // On a playback error, dismiss the dialog and show the cover again over the empty frame.
        videoPlayer.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int what) {
                ((SmallVideoDetailActivity) mContext).hideProgressDialog();
                ToastUtils.show(mContext, "视频加载失败,稍后重试");
                if (mCurrentHolder != null) {
                    mCurrentHolder.ivCover.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        ((PolyvVideoViewListenerEvent) videoPlayer).setOnCompletionListener(new IPolyvOnCompletionListener2() {
            // At the end of a video the cover and play button return; tapping play calls start()
            // on the same player.
            @Override
            public void onCompletion() {
                if (mCurrentHolder != null) {
                    mCurrentHolder.ivCover.setVisibility(View.VISIBLE);
                    mCurrentHolder.ivPlay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_VIDEO_PROGRESS:
                    // The update is skipped while dragging or before any page is selected, but the
                    // message is still re-posted below, so the loop keeps running.
                    if (!status_dragging && mCurrentHolder != null) {
                        int currentPosition = videoPlayer.getCurrentPosition();
                        int duration = videoPlayer.getDuration();
                        // The progress is a percent (0 to 100); the long multiply avoids int
                        // overflow. For example, 30000 ms of 120000 ms gives 25. A zero duration
                        // (a video still loading) leaves the bar as it is.
                        if (duration > 0) {
                            mCurrentHolder.sbPlay.setProgress((int) (currentPosition * 100L / duration));// 播放进度
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_PROGRESS, 1000);// 延时一秒
                    break;
            }
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video_details, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoInfo videoInfo = videoBeanList.get(position);

        GlideLoadUtils.getInstance().glideLoad(mContext, videoInfo.getCover_image(), holder.ivCover, R.drawable.gallery_default_image);
        GlideLoadUtils.getInstance().glideLoad(mContext, videoInfo.getCover_avator(), holder.ivUserHead, R.mipmap.ic_launcher);
        holder.tvTitle.setText(videoInfo.getTitle());
        holder.tvNickName.setText(videoInfo.getNickname());
    }

    @Override
    public int getItemCount() {
        return videoBeanList.size();
    }

    /**
     * Replaces the contents of the existing list in place, so the list given to the constructor
     * must not be null.
     */
    public void setData(List<VideoInfo> list) {
        if (videoBeanList != null && videoBeanList.size() > 0) {
            videoBeanList.clear();
        }
        videoBeanList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position, View itemView) {
        // A view can have only one parent, so the player is removed from the previous page's frame
        // before playVideo adds it here.
        if (mCurrentHolder != null) {
            mCurrentHolder.flVideo.removeAllViews();
        }
        // A new holder is built over the selected item view. The cover starts visible so that it
        // hides the frame until onPrepared.
        mCurrentHolder = new ViewHolder(itemView);
        mCurrentHolder.ivCover.setVisibility(View.VISIBLE);

        mCurrentHolder.ivClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SmallVideoDetailActivity)mContext).finish();
            }
        });

        // Tapping the video pauses it and shows the play button, which resumes playback through
        // the listener below.
        mCurrentHolder.flVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (videoPlayer != null) {
                    videoPlayer.pause();
                    mCurrentHolder.ivPlay.setVisibility(View.VISIBLE);
                }
            }
        });

        mCurrentHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer != null) {
                    mCurrentHolder.ivPlay.setVisibility(View.GONE);
                    hideCover();
                    videoPlayer.start();
                }
            }
        });

        // Resets the bar so the previous video's position is not shown while the new one loads.
        mCurrentHolder.sbPlay.setProgress(0);
        mCurrentHolder.sbPlay.setOnSeekBarChangeListener(seekBarChangeListener);

        playVideo(position);
    }

    private void playVideo(int position) {
        if (lister != null) {
            lister.onPageSelected(position);
        }
        VideoInfo videoInfo = videoBeanList.get(position);
        // The previous video is released before the new vid is loaded. The dialog shown below is
        // dismissed by onPrepared or by the error callback.
        videoPlayer.release();
        mCurrentHolder.flVideo.addView(videoPlayer);
        videoPlayer.setVid(videoInfo.getVid());
        videoPlayer.start();
        ((SmallVideoDetailActivity) mContext).showProgressDialog();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCover;
        private FrameLayout flVideo;
        private ImageView ivUserHead;
        private TextView tvTitle;
        private TextView tvNickName;
        private ImageView ivClosed;
        private ImageView ivPlay;
        private SeekBar sbPlay;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            flVideo = (FrameLayout) itemView.findViewById(R.id.flVideo);
            ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
            ivClosed = (ImageView) itemView.findViewById(R.id.iv_closed);
            ivUserHead = (ImageView) itemView.findViewById(R.id.iv_user_head);
            sbPlay = (SeekBar) itemView.findViewById(R.id.sb_play);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
        }
    }

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.isSelected()) {
                seekBar.setSelected(false);
            }
            if (videoPlayer != null) {
                // Maps the bar position to milliseconds. With duration 120000, progress 25 and max
                // 100, this gives 30000. The long cast keeps the product from overflowing an int.
                int progress = (int) ((long) videoPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                if (!videoPlayer.isCompletedState()) {
                    videoPlayer.seekTo(progress);
                } else {
                    // After completion, it seeks and restarts only if the target, truncated to
                    // whole seconds, is below the duration truncated the same way. With a duration
                    // of 120500, a target of 120300 becomes 120000, which is not below 120000, so
                    // playback stays stopped.
                    if (videoPlayer.isCompletedState() && progress / 1000 * 1000 < videoPlayer.getDuration() / 1000 * 1000) {
                        videoPlayer.seekTo(progress);
                        videoPlayer.start();
                    }
                }
                mCurrentHolder.ivPlay.setVisibility(View.GONE);
                // Clearing the flag lets the one-second refresh drive the bar again.
                status_dragging = false;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!seekBar.isSelected()) {
                seekBar.setSelected(true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by setProgress from the refresh loop are ignored; only a user drag sets
            // the dragging flag.
            if (!fromUser) {
                return;
            }
            status_dragging = true;
            if (videoPlayer != null) {
                long duration = videoPlayer.getDuration();
                long newPosition = (duration * (long) progress) / 1000L;
            }
        }
    };

    /**
     * Frees the player and stops the progress loop by removing pending refresh messages.
     */
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
            mHandler.removeMessages(UPDATE_VIDEO_PROGRESS);
        }
    }

    /**
     * Shows the play button so the user can resume on the current page.
     */
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            if (mCurrentHolder!=null){
                mCurrentHolder.ivPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideCover(){
        // The cover fades only if it is still showing. This expects mCurrentHolder to be set,
        // which each caller ensures.
        if (mCurrentHolder.ivCover != null && mCurrentHolder.ivCover.isShown()) {
            AnimationUtils.showAndHiddenAnimation(mCurrentHolder.ivCover, AnimationUtils.AnimationState.STATE_HIDDEN, 1500);
        }
    }

    /**
     * Receives the position of each newly selected page just before its video starts loading.
     */
    public interface OnPageSelectedLister {
        void onPageSelected(int position);
    }
}
