/*
 * Holds one banner tile. The constructor fixes the tile's size once, based on the tab id.
 * setBanner loads the image through GlideLoadUtils and sends taps to the listener with the row
 * position.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belriro.entity.BannerInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.APPUtils;
import com.belriro.util.GlideLoadUtils;

public class ExamMiddleBannerHolder extends RecyclerView.ViewHolder {
    private ImageView mBannerIv;
    private LinearLayout itemLayout;
    private Context context;
    private MyItemClickListener listener;

    public ExamMiddleBannerHolder(View itemView, Context context, String tabId, MyItemClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        mBannerIv = (ImageView) itemView.findViewById(R.id.iv_banner);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        // Tab ids "1" and "2" keep the layout's own size and background. Every other id, including
        // null, resizes the tile so that four tiles fill the screen width minus 20dp.
        if (!"1".equals(tabId) && !"2".equals(tabId)) {
            // Worked example: if the screen width minus the converted 20dp is 1000px, itemWidth is
            // 1000/4 = 250px. The height is then 250*223/253 = 55750/253, which integer division
            // makes 220px. Multiplying before dividing keeps that precision.
            int itemWidth = (APPUtils.getScreenWidth(context) - APPUtils.dp2px(20))/4;
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth * 223 / 253));
            // The background is cleared only in the resized case.
            itemLayout.setBackground(null);
        }
    }

    public void setBanner(BannerInfo info, int position) {
        GlideLoadUtils.getInstance().glideLoad(context, info.getImageUrl(), mBannerIv, R.drawable.gallery_default_image);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
