/*
 * A player view for live streams. It holds the live player, a GL frame surface and a plain surface
 * view handed in from outside, and it passes orientation changes on to the player. Video frames go
 * through showBmpFrame, where a switch can hide a player's frame instead of showing it.
 */
package com.lanberio.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lanberio.opengles.GLFrameSurface;
import com.lanberio.player.LivePlayer;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.player.base.BasePlayerView;

public class LivePlayerView extends BasePlayerView {

	private LivePlayer mLivePlayer;
	private GLFrameSurface mDbSurfaceview;
	private boolean isopenvideo = true;
	private SurfaceView mSurfaceView;


	public LivePlayerView(Context context) {
		this(context,null);
	}

	public LivePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void setPlayer(BasePlayer livePlayer) {
		// The cast means only a LivePlayer may be passed; any other BasePlayer throws
		// ClassCastException. The player is also made the client callback of the inherited drawing
		// view.
		mLivePlayer = (LivePlayer) livePlayer;
		mValsafenNativeViewNew.setClientCallback(mLivePlayer);
	}

	public void setDbSurfaceview(GLFrameSurface DbSurfaceview) {
		this.mDbSurfaceview = DbSurfaceview;
	}

	public void setSurfaceView(SurfaceView surfaceview){
		this.mSurfaceView = surfaceview;
	}

	/**
	 * A frameHeight of exactly 1 is the only case that obeys the video switch; any other value
	 * shows the frame even when video is turned off.
	 */
	public void showBmpFrame(int showPlayerIndex, int frameHeight, Bitmap frame) {
		if (frameHeight == 1) {
			if (isopenvideo) {
				showBmpFrame(showPlayerIndex, frame);
			} else {
				hideBmpFrame(showPlayerIndex);
			}
		} else {
			showBmpFrame(showPlayerIndex, frame);
		}
	}



	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Orientation changes that arrive before setPlayer are ignored.
		if(mLivePlayer == null){
			return;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mLivePlayer.isLand(true);
		} else {
			mLivePlayer.isLand(false);
		}
	}



	public SurfaceView getSurfaceView(){
		return mSurfaceView;
	}

	@Override
	public GLFrameSurface getDbSurfaceview() {
		return mDbSurfaceview;
	}

	public void setisOpenVideo(boolean isopenVideo) {
		this.isopenvideo = isopenVideo;
	}

	public boolean getisopenVideo() {
		return this.isopenvideo;
	}

	
}
