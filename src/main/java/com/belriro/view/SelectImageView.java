/*
 * Shows a horizontal row of five equally wide images in which a chosen number of positions,
 * counted from the right end, use the selected drawable and the rest use the default one. The
 * constructors build the five children once through initView. Drawables are assigned only when
 * setSelectedNum stores a count and calls setImageResource, so until the first call the children
 * carry no image. Any count of 5 or more, and any negative count, falls into the default branch
 * and shows all five as selected.
 */
package com.belriro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belriro.gwy.R;

public class SelectImageView extends LinearLayout {
    /**
     * Kept from the constructor so initView can create the child ImageViews with it.
     */
    private Context mContext;

    private int resourceId      = R.mipmap.sandian2; //默认
    private int selectedResourceId  = R.mipmap.sandian; //选中
    private int selectedNum     = 2;

    /**
     * Children in left-to-right order; setImageResource addresses each one by name, so the fifth
     * is the first to turn selected as the count grows.
     */
    ImageView mImageView1;
    ImageView mImageView2;
    ImageView mImageView3;
    ImageView mImageView4;
    ImageView mImageView5;

    public SelectImageView(Context context) {
        this(context, null);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The five ImageViews are created, sized and added here as children, left to right.
     */
    private void initView(Context context){
        mContext = context;
        // Horizontal orientation, together with the zero-width weighted params from getParams,
        // splits the width into five equal slots.
        setOrientation(LinearLayout.HORIZONTAL);
        mImageView1 = new ImageView(mContext);
        mImageView1.setLayoutParams(getParams());
        addView(mImageView1);
        mImageView2 = new ImageView(mContext);
        mImageView2.setLayoutParams(getParams());
        addView(mImageView2);
        mImageView3 = new ImageView(mContext);
        mImageView3.setLayoutParams(getParams());
        addView(mImageView3);
        mImageView4 = new ImageView(mContext);
        mImageView4.setLayoutParams(getParams());
        addView(mImageView4);
        mImageView5 = new ImageView(mContext);
        mImageView5.setLayoutParams(getParams());
        addView(mImageView5);
    }

    private void setImageResource(){
        // Returns without change if the children have not been created yet.
        if(mImageView1 == null){
            return;
        }
        // selectedNum 为从右往左选中的个数
        switch (selectedNum){
            // Example: selectedNum 3 leaves views 1 and 2 on resourceId and sets views 3, 4 and 5
            // to selectedResourceId.
            case 0:
                mImageView1.setImageResource(this.resourceId);
                mImageView2.setImageResource(this.resourceId);
                mImageView3.setImageResource(this.resourceId);
                mImageView4.setImageResource(this.resourceId);
                mImageView5.setImageResource(this.resourceId);
                break;
            case 1:
                mImageView1.setImageResource(this.resourceId);
                mImageView2.setImageResource(this.resourceId);
                mImageView3.setImageResource(this.resourceId);
                mImageView4.setImageResource(this.resourceId);
                mImageView5.setImageResource(selectedResourceId);
                break;
            case 2:
                mImageView1.setImageResource(this.resourceId);
                mImageView2.setImageResource(this.resourceId);
                mImageView3.setImageResource(this.resourceId);
                mImageView4.setImageResource(selectedResourceId);
                mImageView5.setImageResource(selectedResourceId);
                break;
            case 3:
                mImageView1.setImageResource(this.resourceId);
                mImageView2.setImageResource(this.resourceId);
                mImageView3.setImageResource(selectedResourceId);
                mImageView4.setImageResource(selectedResourceId);
                mImageView5.setImageResource(selectedResourceId);
                break;
            case 4:
                mImageView1.setImageResource(this.resourceId);
                mImageView2.setImageResource(selectedResourceId);
                mImageView3.setImageResource(selectedResourceId);
                mImageView4.setImageResource(selectedResourceId);
                mImageView5.setImageResource(selectedResourceId);
                break;
            // Reached for any value outside 0 to 4, such as 7 or -1.
            default:
                mImageView1.setImageResource(selectedResourceId);
                mImageView2.setImageResource(selectedResourceId);
                mImageView3.setImageResource(selectedResourceId);
                mImageView4.setImageResource(selectedResourceId);
                mImageView5.setImageResource(selectedResourceId);
                break;
        }
    }

    /**
     * Builds a new params object on each call, so no two children share one instance; width 0 with
     * weight 1 lets LinearLayout divide the horizontal space by weight, giving five equal widths
     * whatever the image sizes, while the height wraps the image.
     */
    private LinearLayout.LayoutParams getParams(){
        LinearLayout.LayoutParams mListParams= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mListParams.weight = 1;
        return mListParams;
    }


    /**
     * Each call assigns a drawable to every child, so a later call fully replaces the look left by
     * an earlier one.
     */
    public void setSelectedNum(int selectedNum){
        this.selectedNum = selectedNum;
        setImageResource();
    }

}
