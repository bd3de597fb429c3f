/*
 * Displays the current slide image: every slide, presentation and init callback loads the given
 * URI into this view through ImageLoader. Images wider than 4:3 use the default ImageView
 * measuring. Other images take the full width from the spec, and their height follows from the
 * image's aspect ratio.
 */
package com.lanberio.widget.PPTDraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.util.ImageLoader;

@SuppressLint("AppCompatCustomView")
public class PPTPageView extends ImageView implements ValsafenNativeViewCallback.PPTPageCallback {

    /**
     * Last measured size, written by every branch of onMeasure.
     */
    private int width;
    private int height;

    public PPTPageView(Context context) {
        this(context, null);
    }

    public PPTPageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
            return;
        }
        int imageheight = drawable.getIntrinsicHeight();
        int imagewidth = drawable.getIntrinsicWidth();
        // Integer example: 1600x900 gives 1200 > 900, so the default measuring is used. 800x600
        // gives 600, which is not greater than 600, so the custom branch runs.
        if (imagewidth * 3 / 4 > imageheight) {//宽高比大于4:3时使用默认测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
        } else {
            // The spec's size is taken whatever its mode. A 1080-wide spec for an 800x600 image
            // gives a height of 1080*600/800 = 810. A zero intrinsic width falls back to the
            // default measuring.
            width = MeasureSpec.getSize(widthMeasureSpec);
            if (imagewidth != 0) {
                height = width * imageheight / imagewidth;
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                width = this.getMeasuredWidth();
                height = this.getMeasuredHeight();
            }
        }
    }

    @Override
    public void slideChange(final int totalslides, final String curslideUrl) {
        loadImage(curslideUrl);
    }

    @Override
    public void pptChanged(final int totalslides, final String curslideUrl) {
        loadImage(curslideUrl);
    }

    @Override
    public void playFinish(final String curslideUrl) {
        loadImage(curslideUrl);
    }

    @Override
    public void setInitImageURI(String ImageURI) {
        loadImage(ImageURI);
    }

    @Override
    public void initPlayer(String liveSerial, String token, String bulletinBoard, String PPT) {
        loadImage(PPT);
    }

    private void loadImage(String curslideUrl) {
        ImageLoader.getinstance().setImageAndUrl(PPTPageView.this, curslideUrl).loadLocalImage();
    }

    @Override
    public ImageView getPPTView() {
        return PPTPageView.this;
    }

}
