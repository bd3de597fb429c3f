/*
 * Draws one cell of a photo picker grid, which is either the add tile or a picked photo with a
 * delete badge. The constructor sizes every cell as a square so that three fit across the screen.
 * Binding tells the two roles apart by the "ADD_PHOTO" marker in the image URL. Both actions call
 * onSubmit on the listener with the cell position and an action code: 0 for add, 1 for delete.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.belriro.entity.PhotoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.util.APPUtils;
import com.belriro.util.GlideLoadUtils;

public class PhotoAddHolder extends RecyclerView.ViewHolder {

    private OnClickListenerUtils.OnItemClickListerner listener;
    private Context context;

    private ImageView mImgIv;
    private ImageView mDelIv;
    private RelativeLayout mItemLayout;

    public PhotoAddHolder(View itemView, Context context, OnClickListenerUtils.OnItemClickListerner listener) {
        super(itemView);

        this.listener = listener;
        this.context = context;

        mImgIv = (ImageView) itemView.findViewById(R.id.iv_img);
        mDelIv = (ImageView) itemView.findViewById(R.id.iv_delete);
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);

        // The width leaves five gaps of dp10 and splits the rest in three. On a 1080 px screen
        // where dp10 is 30 px, that gives (1080 - 150) / 3 = 310 px per side.
        int spaceWidth = 5 * context.getResources().getDimensionPixelSize(R.dimen.dp10);
        int width = (APPUtils.getScreenWidth(context) - spaceWidth)/3;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        // This margin is given in raw pixels, not converted from dp.
        params.topMargin = 20;

        mItemLayout.setLayoutParams(params);
    }

    public void setPhoto(final PhotoInfo info, final int position){

        if ("ADD_PHOTO".equals(info.getImageUrl())){
            // The photo branch clears the image listener, so a recycled cell does not keep the
            // add action from its earlier role.
            mImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onSubmit(position,0);
                }
            });
            Glide.with(context).load(R.drawable.ic_add_img).into(mImgIv);
            // The badge is hidden on the add tile, and a GONE view takes no taps, so any delete
            // listener left from an earlier photo cannot fire.
            mDelIv.setVisibility(View.GONE);
        }else{
            mImgIv.setOnClickListener(null);
            mDelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onSubmit(position,1);
                }
            });
            mDelIv.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(context, info.getImageUrl(), mImgIv, R.drawable.placeholder_square);
        }
    }
}
