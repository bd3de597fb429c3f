/*
 * Stacks a slide page view and a drawing view in one frame layout and exposes both through the
 * draw and page callback interfaces. Drawing calls reach only the drawing layer and image calls
 * only the page layer. Slide, document and finish changes reach both layers, page first. Both
 * layers are built in the constructor and stay until onDestory clears them.
 */
package com.lanberio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsafen.dbysdk.R;
import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ClientCallback;
import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.widget.PPTDraw.PPTDrawView;
import com.lanberio.widget.PPTDraw.PPTPageView;

import java.util.ArrayList;
import java.util.List;

public class ValsafenNativeViewNew extends FrameLayout implements ValsafenNativeViewCallback.DrawViewCallback, ValsafenNativeViewCallback.PPTPageCallback {

	private Context context;
	public PPTDrawView mPPTDrawView;
	public PPTPageView mPPTPageView;


	public ValsafenNativeViewNew(Context context) {
		this(context, null);
	}

	public ValsafenNativeViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ValsafenNativeViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		// One shared MATCH_PARENT params object makes both layers fill the frame. Adding the page
		// first puts the drawing layer on top of it.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPPTPageView = new PPTPageView(context);
		mPPTPageView.setLayoutParams(params);
		addView(mPPTPageView);

		mPPTDrawView = new PPTDrawView(context);
		mPPTDrawView.setLayoutParams(params);
		// The drawing layer gets a fixed resource id, so it can be found with findViewById.
		mPPTDrawView.setId(R.id.ppt_drawline_view);
		addView(mPPTDrawView);
	}

	public void setClientCallback(final ClientCallback clientCallback) {
		// Only the drawing layer gets the client callback.
		mPPTDrawView.setClientCallback(clientCallback);
	}

	@Override
	public void drawclean() {
		mPPTDrawView.drawclean();
	}

	@Override
	public void drawLine(ArrayList<DrawPointBean> data, int color) {
		mPPTDrawView.drawLine(data, color);
	}

	@Override
	public void drawText(DrawTextBean drawTextBean) {
		mPPTDrawView.drawText(drawTextBean);
	}

	@Override
	public void draw(List<DrawObj> data) {
		mPPTDrawView.draw(data);
	}

	@Override
	public void canClientDraw(boolean can) {
		mPPTDrawView.canClientDraw(can);
	}

	@Override
	public void onDestory() {
		// Destroys the drawing layer and drops both references, so this must be the last call on
		// the view; later calls reach null layers.
		if (mPPTDrawView != null) {
			mPPTDrawView.onDestory();
			mPPTDrawView = null;
		}
		if (mPPTPageView != null) {
			mPPTPageView = null;
		}
	}

	@Override
	public void setWatermarkContent(String content, int alpha) {
		mPPTDrawView.setWatermarkContent(content, alpha);
	}

	@Override
	public void slideChange(int slide, String url) {
		// The page layer is updated before the drawing layer, here and in the two methods below.
		mPPTPageView.slideChange(slide,url);
		mPPTDrawView.slideChange(slide,url);
	}

	@Override
	public void pptChanged(int slide, String url) {
		mPPTPageView.pptChanged(slide,url);
		mPPTDrawView.pptChanged(slide,url);
	}

	@Override
	public void playFinish(String url) {
		mPPTPageView.playFinish(url);
		mPPTDrawView.playFinish(url);
	}

	@Override
	public void setInitImageURI(String url) {
		mPPTPageView.setInitImageURI(url);
	}

	@Override
	public void initPlayer(String domain,String roomid,String startTime,String dessKey) {
		// Only the page layer receives the domain, room, start time and key.
		mPPTPageView.initPlayer(domain,roomid,startTime,dessKey);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// This method comes from the page callback interface; the bitmap is shown by the page
		// layer.
		mPPTPageView.setImageBitmap(bitmap);
	}

	@Override
	public ImageView getPPTView() {
		return mPPTPageView;
	}

	@Override
	public void setImageURI(Uri uri) {
		mPPTPageView.setImageURI(uri);
	}

	/**
	 * Both layers are kept on detach, so a view that is removed and re-added works on; the drawing
	 * layer stops its event thread on its own detach and starts it again when attached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
