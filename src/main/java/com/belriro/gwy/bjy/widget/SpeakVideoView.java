/*
 * Shows one of two video surfaces: an LPVideoView for live play or a BJYPlayerView for recorded
 * play, plus a pair of icons that collapse and restore it. The playType field picks the surface,
 * and setPlayType, setScreenStatus and the show icon all use the same rule: PLAY_TYPE_VIDEO shows
 * the player view, and any other value shows the live view. The hide icon makes both surfaces gone
 * until the show icon is tapped. In landscape both icons are hidden, so the surface cannot be
 * collapsed there.
 */
package com.belriro.gwy.bjy.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.forward.androids.utils.LogUtil;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.belriro.gwy.R;

public class SpeakVideoView extends FrameLayout implements View.OnClickListener {
    public static final int PLAY_TYPE_VIDEO = 1;
    public static final int PLAY_TYPE_LIVE = 2;

    private BJYPlayerView mBJYPlayerView;
    private LPVideoView mLPVideoView;

    private ImageView mHideSpeakIv;
    private ImageView mShowSpeakIv;
    /**
     * Starts at 0, which is not PLAY_TYPE_VIDEO, so until setPlayType is called every branch
     * treats the view as live.
     */
    private int playType;
    public SpeakVideoView(Context context) {
        super(context);
        initView(context);
    }

    public SpeakVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeakVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the
        // returned view is this view and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bjy_speak_video, this);
        mLPVideoView = view.findViewById(R.id.LPVideoView);

        mLPVideoView.setAspectRatio(LPConstants.LPAspectRatio.Fit);
        mLPVideoView.setViewType(LPConstants.LPVideoViewType.SURFACE_VIEW);
        // Puts this SurfaceView's surface above other media surfaces in the window, so it stays
        // visible when it overlaps another video surface.
        mLPVideoView.setZOrderMediaOverlay(true);

        mHideSpeakIv = view.findViewById(R.id.iv_hide_speak);
        mShowSpeakIv = view.findViewById(R.id.iv_show_speak);
        mBJYPlayerView = view.findViewById(R.id.playerView);

        // Only the icons get a starting state here; the surfaces keep their layout visibility
        // until setPlayType or setScreenStatus runs.
        mHideSpeakIv.setVisibility(VISIBLE);
        mShowSpeakIv.setVisibility(GONE);
        initEvent();
    }

    private void initEvent() {
        mHideSpeakIv.setOnClickListener(this);
        mShowSpeakIv.setOnClickListener(this);
    }

    /**
     * Logs but still returns null; it can be null only if the inflated layout lacks that id.
     */
    public LPVideoView getLPVideoView() {
        if(null == mLPVideoView) {
            LogUtil.e("SpeakVideoView", "LPVideoView is null");
        }
        return mLPVideoView;
    }

    public BJYPlayerView getBJYPlayerView() {
        if (null == mBJYPlayerView) {
            LogUtil.e("SpeakVideoView", "mBJYPlayerView is null");
        }
        return mBJYPlayerView;
    }

    /**
     * Swaps the surfaces at once without touching the icons. If the panel was collapsed, a surface
     * becomes visible while the show icon is still shown.
     */
    public void setPlayType(int type) {
        this.playType = type;
        if (type == PLAY_TYPE_VIDEO) {
            mLPVideoView.setVisibility(GONE);
            mBJYPlayerView.setVisibility(VISIBLE);
        } else {
            mLPVideoView.setVisibility(VISIBLE);
            mBJYPlayerView.setVisibility(GONE);
        }
    }

    /**
     * Any status other than ORIENTATION_PORTRAIT takes the landscape branch. Both branches re-show
     * the surface that fits playType, so rotating re-expands a collapsed panel.
     */
    public void setScreenStatus(int status) {
        if (status == Configuration.ORIENTATION_PORTRAIT) {
            if (playType == PLAY_TYPE_VIDEO) {
                mLPVideoView.setVisibility(GONE);
                mBJYPlayerView.setVisibility(VISIBLE);
            } else {
                mLPVideoView.setVisibility(VISIBLE);
                mBJYPlayerView.setVisibility(GONE);
            }

            mShowSpeakIv.setVisibility(GONE);
            mHideSpeakIv.setVisibility(VISIBLE);
        } else {
            if (playType == PLAY_TYPE_VIDEO) {
                mLPVideoView.setVisibility(GONE);
                mBJYPlayerView.setVisibility(VISIBLE);
            } else {
                mLPVideoView.setVisibility(VISIBLE);
                mBJYPlayerView.setVisibility(GONE);
            }

            mHideSpeakIv.setVisibility(GONE);
            mShowSpeakIv.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the two icons this view registered
        // itself on.
        if (v == mHideSpeakIv) {
            mHideSpeakIv.setVisibility(GONE);
            mBJYPlayerView.setVisibility(GONE);
            mLPVideoView.setVisibility(GONE);
            mShowSpeakIv.setVisibility(VISIBLE);
        } else if (v == mShowSpeakIv) {
            mHideSpeakIv.setVisibility(VISIBLE);
            if (playType == PLAY_TYPE_VIDEO) {
                mLPVideoView.setVisibility(GONE);
                mBJYPlayerView.setVisibility(VISIBLE);
            } else {
                mLPVideoView.setVisibility(VISIBLE);
                mBJYPlayerView.setVisibility(GONE);
            }
            mShowSpeakIv.setVisibility(GONE);
        }
    }
}
