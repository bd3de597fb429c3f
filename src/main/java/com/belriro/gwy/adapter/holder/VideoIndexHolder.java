/*
 * Shows a video's cover image in a list cell. Tapping the cell opens SmallVideoActivity for that
 * video.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belriro.entity.VideoInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.other.SmallVideoActivity;
import com.belriro.util.GlideLoadUtils;

/**
 * <p>
 * 视频列表
 */
public class VideoIndexHolder extends RecyclerView.ViewHolder {
    private Context context;
    private RelativeLayout mItemLayout;
    private ImageView mCoverIv;



    /**
     * The context comes from the caller and is used both for image loading and for starting the
     * activity.
     */
    public VideoIndexHolder(View item, Context context) {
        super(item);
        this.context = context;
        mCoverIv = item.findViewById(R.id.iv_cover);
        mItemLayout = item.findViewById(R.id.item_layout);

    }

    public void setVideoInfo(final VideoInfo videoInfo) {
        // Uses the gallery default image as the placeholder.
        GlideLoadUtils.getInstance().glideLoad(context, videoInfo.getCover_image(), mCoverIv, R.drawable.gallery_default_image);
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video's id is sent under the extra key "CATE_ID".
                context.startActivity(new Intent(context, SmallVideoActivity.class)
                        .putExtra("CATE_ID", videoInfo.getId())
                );
            }
        });
    }

}
