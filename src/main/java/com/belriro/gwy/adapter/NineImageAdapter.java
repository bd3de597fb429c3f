/*
 * Supplies image URLs to a NineGridView, turning each one into a center-cropped ImageView loaded
 * through GlideLoadUtils with a loading placeholder. Views passed back by the grid are reused, and
 * a null list counts as empty.
 */
package com.belriro.gwy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.NineGridView;

import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<String> {

    private Context mContext;
    private List<String> mImageBeans;

    public NineImageAdapter(Context context, List<String> imageList) {
        mContext = context;
        mImageBeans = imageList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero images, so the grid shows nothing rather than failing.
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Override
    public String getItem(int position) {
        // Returns null for a null list or for a position at or past the end, so callers must
        // handle a missing item.
        return (mImageBeans != null && position < mImageBeans.size()) ? mImageBeans.get(position) : null;
    }

    @Override
    public View getView(int position, View view) {
        ImageView imageView;
        // A new ImageView is created only when the grid has no view to reuse; a view that is
        // passed in is assumed to be an ImageView.
        if (view == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Fills the cell's width and lets height follow the content; CENTER_CROP trims the
            // image to the view's bounds.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) view;
        }
        String imageUrl = mImageBeans.get(position);
        // The placeholder drawable is shown while the URL loads, so a reused view does not keep
        // its old image.
        GlideLoadUtils.getInstance().glideLoad(mContext, imageUrl, imageView, R.drawable.image_placeholder_loading);
        return imageView;
    }

}
