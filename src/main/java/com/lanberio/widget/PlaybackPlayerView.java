/*
 * The view side of a recorded playback player. It keeps a portrait and a landscape seek bar in
 * step on a 0..500 scale, lets the PlaybackPlayer listen to both, and shows or hides video frames
 * by a switch. The drawing and slide callbacks come from the base view.
 */
package com.lanberio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lanberio.player.PlaybackPlayer;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.player.base.BasePlayerView;

public class PlaybackPlayerView extends BasePlayerView{
    private SeekBar mSeekBar;
    private SeekBar mLanSeekBar;

    public boolean speed = false;
    private boolean isopenvideo = true;

    PlaybackPlayer mPlaybackPlayer;

	public PlaybackPlayerView(Context context) {
		this(context,null);
	}

	public PlaybackPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * set OnSeekbarChange
     * 
     * @param player PlaybackPlayer
     */
    @Override
    public void setPlayer(BasePlayer player) {
        // The cast requires a PlaybackPlayer. Seek bars set before this call do not get the player
        // as listener; only bars set afterwards do.
        mPlaybackPlayer = (PlaybackPlayer) player;
    }

    public void playFinish() {
        // Each step is skipped when its target is not set; the bars return to 0.
        if (drawViewCallback != null) {
            drawViewCallback.drawclean();
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
        if (mLanSeekBar != null) {
            mLanSeekBar.setProgress(0);
        }
    }

    public void setSeekProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
        if (mLanSeekBar != null) {
            mLanSeekBar.setProgress(progress);
        }
    }

    /**
     * redirect OnSeekbarChange
     * 
     * @param mSeekbar
     *            out SeekBar
     */
    public void setOutSeekbar(SeekBar mSeekbar) {
        mSeekBar = mSeekbar;
        // A max of 500 matches the 0..500 progress scale used by setSeekProgress callers.
        mSeekBar.setMax(500);
        if (mPlaybackPlayer == null)
            return;
        mSeekBar.setOnSeekBarChangeListener(mPlaybackPlayer);
    }

    public void setLanSeekBar(SeekBar seekBar) {
        mLanSeekBar = seekBar;
        mLanSeekBar.setMax(500);
        if (mPlaybackPlayer == null)
            return;
        mLanSeekBar.setOnSeekBarChangeListener(mPlaybackPlayer);
    }

    public void setNoPPt() {
        if (pptPageCallback != null) {
            // Blanks the slide image only; drawings are left as they are.
            pptPageCallback.getPPTView().setImageBitmap(null);
        }
    }

    public void showBmpFrame(int showPlayerIndex, int frameHeight, Bitmap frame) {

        // Unlike the live view, frameHeight is not checked here; the video switch alone decides.
        if (isopenvideo) {
            showBmpFrame(showPlayerIndex, frame);
        } else {
            hideBmpFrame(showPlayerIndex);
        }

    }

    public void setisOpenVideo(boolean isopenVideo) {
        this.isopenvideo = isopenVideo;
    }

   
}
