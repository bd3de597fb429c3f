/*
 * Connects an offline player to the slide drawing view and its scroll view. Drawing, slide and
 * playback-end events go to the drawing view's draw callback, slide images load from local sources
 * into its slide view, and scroll offsets move the scroll view. Two optional seek bars, each with
 * a range of 0..500, report user changes to the player, and progress updates are copied to
 * whichever bars are attached. destroy detaches those listeners and drops the bars and the player.
 */
package com.lanberio.presenter;

import android.graphics.Color;
import android.widget.SeekBar;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.util.ImageLoader;
import com.lanberio.widget.ValsafenNativeViewNew;
import com.lanberio.widget.JYScrollView;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

import java.util.ArrayList;
import java.util.List;

public class OfflinePlaybackPresenter  {

    private OfflinePlayerBase player;
    private ValsafenNativeViewCallback.DrawViewCallback drawViewCallback;
    private ValsafenNativeViewCallback.PPTPageCallback pptPageCallback;
    private JYScrollView mJYScrollView;

    private SeekBar mOutSeekbar;
    private SeekBar mOutLanSeekbar;

    /**
     * The one drawing view is kept as both callback types; jyScrollView must not be null because
     * it is used at once.
     */
    public OfflinePlaybackPresenter(OfflinePlayerBase player, ValsafenNativeViewNew valsafenNativeView,JYScrollView jyScrollView) {
        this.player = player;
        this.drawViewCallback = valsafenNativeView;
        this. pptPageCallback = valsafenNativeView;
        mJYScrollView=jyScrollView;
        mJYScrollView.setFocusable(false);
    }

    public ValsafenNativeViewCallback.DrawViewCallback getValsafenDrawView() {
        return drawViewCallback;
    }

    /**
     * Empty body, so the background resource is ignored.
     */
    public void setPlayerBackground(int res) {
    }

    public SeekBar getmOutSeekbar() {
        return mOutSeekbar;
    }
    /**
     * Values passed to currentTime or setSeekProgress use this 0..500 scale; the player, set as
     * listener, receives this bar's change callbacks.
     */
    public void setmOutSeekbar(SeekBar mOutSeekbar) {
        this.mOutSeekbar = mOutSeekbar;
        mOutSeekbar.setMax(500);
        mOutSeekbar.setOnSeekBarChangeListener(player);
    }
    public void setmOutLanSeekbar( SeekBar mOutLanSeekbar) {
        this.mOutLanSeekbar = mOutLanSeekbar;
        mOutLanSeekbar.setMax(500);
        mOutLanSeekbar.setOnSeekBarChangeListener(player);
    }
    public void drawclean() {
        drawViewCallback.drawclean();
    }
    /**
     * Same effect as setSeekProgress: it updates whichever bars are attached and skips the null
     * ones.
     */
    public void currentTime(int current) {
        if(mOutSeekbar!=null){
            mOutSeekbar.setProgress(current);
        }
        if(mOutLanSeekbar!=null){
            mOutLanSeekbar.setProgress(current);
        }
    }

    public void drawLine(ArrayList<DrawPointBean> o) {
        // Every stroke forwarded here is drawn in red.
        drawViewCallback.drawLine(o,Color.RED);
    }

    public void slideChange(int mSlideIndex, String mSlideSource) {
        drawViewCallback.slideChange(mSlideIndex,mSlideSource);
    }

    public void pptChanged(int mSlideIndex, String msg) {
        drawViewCallback.pptChanged(mSlideIndex,msg);
    }

    public void playFinish(String fileUrl) {
        drawViewCallback.playFinish(fileUrl);
    }

    public void draw(List<DrawObj> msg) {
        drawViewCallback.draw(msg);
    }

    public void drawText(DrawTextBean text) {
        drawViewCallback.drawText(text);
    }

    public void setSeekProgress(int progress) {
        if (mOutSeekbar != null) {
            mOutSeekbar.setProgress(progress);
        }
        if (mOutLanSeekbar != null) {
            mOutLanSeekbar.setProgress(progress);
        }
    }

    /**
     * 设置白板内容
     *
     * @param needClean 是否先清空白板
     * @param source    图片地址
     */
    public void refreshPPt(boolean needClean, String source) {
        if(needClean){
            drawViewCallback.drawclean();
        }
        // Loads the image through loadLocalImage into the slide view; when needClean is true, the
        // drawing is cleared before the load starts.
        ImageLoader.getinstance().setImageAndUrl(pptPageCallback.getPPTView(), source).loadLocalImage();
    }

    public void pptScroll(int ratio) {

        if (mJYScrollView == null) return;
        // Integer arithmetic multiplies before it divides, so ratio 3 with width 1000 gives
        // 3000/640 = 4 px rather than 0.
        mJYScrollView.scrollTo(0, ratio * mJYScrollView.getMeasuredWidth()/640);
    }

    public void setBeforePpt(int preImg) {
        if(pptPageCallback!=null){
            pptPageCallback.getPPTView().setBackgroundResource(preImg);
        }
    }
    /**
     * Listeners are removed before the bars are dropped, so the bars stop calling into the player;
     * the drawing view callbacks stay set.
     */
    public void destroy() {
        if(mOutSeekbar!=null){
            mOutSeekbar.setOnSeekBarChangeListener(null);
            mOutSeekbar = null;
        }
        if(mOutLanSeekbar!=null){
            mOutLanSeekbar.setOnSeekBarChangeListener(null);
            mOutLanSeekbar = null;
        }
        if(player!=null){
            player=null;
        }

    }
}
