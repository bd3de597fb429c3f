/*
 * Hosts the player's slide area. When built from XML it inflates a layout with a scroll view, a
 * root layout and a drawing view, and sends PlayerViewListener calls to that drawing view, which
 * acts as both the stroke/text callback and the slide-image callback. A slide change loads an
 * image into the drawing view's slide view and resets the scroll. Scroll calls move the scroll
 * view vertically. Video frames arrive as bitmaps and are shown in two video views supplied from
 * outside. The drawing and slide methods use the callbacks without null checks, so they need
 * initView to have run and destory not to have been called.
 */
package com.lanberio.player.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsafen.dbysdk.R;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.util.ImageLoader;
import com.lanberio.widget.ValsafenNativeViewNew;
import com.lanberio.widget.JYScrollView;
import com.lanberio.widget.JYVideoView;

import java.util.ArrayList;

public class BasePlayerView extends RelativeLayout implements PlayerViewListener {

    protected Context mContext;
    /**
     * Static, so one value applies to every instance created after it is set; the XML constructor
     * reads it once when it runs.
     */
    protected static boolean loadsource = true;//为false时不加载布局

    protected ValsafenNativeViewCallback.DrawViewCallback drawViewCallback;
    protected ValsafenNativeViewCallback.PPTPageCallback pptPageCallback;
    /**
     * The same object as both callbacks below; initView assigns all three from the one inflated
     * view.
     */
    protected ValsafenNativeViewNew mValsafenNativeViewNew;
    protected JYScrollView jyScrollView;
    protected RelativeLayout mRootlayout;
    protected JYVideoView teacherImg;
    protected JYVideoView studentImg;

    /**
     * Sets no fields and inflates nothing, so mContext, the views and the callbacks stay null
     * unless a subclass fills them.
     */
    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
             // When loadsource is false the layout is skipped, and every view and callback field
             // stays null.
             if(loadsource){
                 initView();
             }
    }

    /**
     * Inflates into this view itself and then finds the children by id; each cast throws if the
     * layout holds a view of another type under that id.
     */
    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.dbsdk_player, this);
        jyScrollView= (JYScrollView) findViewById(R.id.scrollView);
        mRootlayout = (RelativeLayout) findViewById(R.id.rl_live_root);
        mValsafenNativeViewNew=(ValsafenNativeViewNew)findViewById(R.id.drawView);
        drawViewCallback = mValsafenNativeViewNew;
        pptPageCallback = mValsafenNativeViewNew;
        jyScrollView.setFocusable(false);
    }
    //刷新Ppt页
    @Override
    public void refreshPPT(String url, int nextPageNum) {
        // For base "u" and page 3 the loaded path is "u/slide-3.jpg"; the scroll then goes back to
        // 0 so a new page starts at its top.
        ImageLoader.getinstance().setImageAndUrl(pptPageCallback.getPPTView(),
                url + "/" + "slide-" + nextPageNum + ".jpg").load();
        pptScroll(0);
    }

    //画笔
    @Override
    public void presentationDrawLine(ArrayList rects, int color) {
        drawViewCallback.drawLine(rects,color);
    }
    //画文字
    @Override
    public void presentationDrawText(DrawTextBean drawTextBean) {
        drawViewCallback.drawText(drawTextBean);
    }
    //清空
    @Override
    public void presentationClean() {
        drawViewCallback.drawclean();
    }
    //Ppt页滚动
    @Override
    public void pptScroll(double ratio) {

        // The offset is ratio scaled by width/640: ratio 100 with a measured width of 1280 gives
        // 200 px. Before layout the measured width is 0, so the offset is 0. The int cast drops
        // any fraction.
        jyScrollView.scrollTo(0, (int) (ratio * jyScrollView.getMeasuredWidth()/640));
    }
    //设置ppt页面背景图
    @Override
    public void setBeforePpt(String url, int resource) {
        // Without the drawing view there is nothing to style, so the call is ignored.
        if (pptPageCallback == null) return;
        // A non-empty url is loaded with resource as its placeholder; a null or empty url sets
        // resource directly as the background.
        if (url != null && !"".equals(url)) {
            ImageLoader.getinstance().setImageAndUrl(pptPageCallback.getPPTView(), url, resource).loadPlaceHolderImage();
        } else {
            pptPageCallback.getPPTView().setBackgroundResource(resource);
        }
    }


    public ValsafenNativeViewCallback.DrawViewCallback getValsafenDrawView() {
        return drawViewCallback;
    }

    public void setVideoView(JYVideoView teacherVideoView, JYVideoView studentVideoView) {
        teacherImg = teacherVideoView;
        studentImg = studentVideoView;
    }

    //设置直播、回放界面背景图片
    public void setPlayerBackground(int resource) {
        if (mRootlayout != null)
            mRootlayout.setBackgroundResource(resource);
    }

    //显示视频
    public void showBmpFrame(int showPlayerIndex, Bitmap bitmap) {
        // Index 1 selects the teacher view; every other index, including 0 or a negative one, goes
        // to the student view.
        if (showPlayerIndex == 1) {
            if (teacherImg!=null){
                teacherImg.setVisibility(View.VISIBLE);
                teacherImg.setImageBitmap(bitmap);
            }
        } else {
            if (studentImg!=null){
                studentImg.setVisibility(View.VISIBLE);
                studentImg.setImageBitmap(bitmap);
            }
        }
    }

    //隐藏视频
    public void hideBmpFrame(int showPlayerIndex) {
        if (showPlayerIndex == 1) {
            // Acts only on a visible view: it releases the bitmap reference and then hides the
            // view with GONE, so the view takes no layout space.
            if (teacherImg!=null && teacherImg.getVisibility()==View.VISIBLE){
                teacherImg.setImageBitmap(null);
                teacherImg.setVisibility(GONE);
            }
        } else {
            if (studentImg!=null && studentImg.getVisibility()==View.VISIBLE){
                studentImg.setImageBitmap(null);
                studentImg.setVisibility(GONE);
            }
        }
    }

    //清除视频图片
    public void clear() {
        if (teacherImg != null)
            teacherImg.setImageBitmap(null);
        if (studentImg != null)
            studentImg.setImageBitmap(null);
    }

    //回收资源
    public void destory(){
        // setPlayer has an empty body here, so this call only does work in a subclass that
        // overrides it.
        setPlayer(null);
        if (mValsafenNativeViewNew!=null){
            mValsafenNativeViewNew = null;
        }
        if (drawViewCallback!=null){
            drawViewCallback = null;
        }
        if (pptPageCallback!=null){
            pptPageCallback = null;
        }

    }

    public void setPlayer(BasePlayer player) {
    }

    //设置封面
    public void setBitmap(Bitmap bitmap) {
        pptPageCallback.setImageBitmap(bitmap);
    }

    /**
     * The base view owns no surface, so callers get null unless a subclass overrides this.
     */
    @Override
    public SurfaceView getDbSurfaceview() {
        return null;
    }

}
