/*
 * Binds a news item as an image tile whose height is a quarter of the screen width. The image
 * loads through the Glide helper with a default placeholder, and a tap opens the item through
 * SysUtils.newsClick.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belriro.entity.News;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.APPUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.SysUtils;

public class DialogGoodsHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView mGoodsIv;
    private MyItemClickListener listener;

    public DialogGoodsHolder(Context context, View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        this.context = context;
        mGoodsIv = (ImageView) itemView.findViewById(R.id.iv_goods);
    }

    public void setNews(final News mNews, int position) {
        int width = APPUtils.getScreenWidth(context);
        // On a 1080-pixel-wide screen the tile is 270 pixels tall and fills the parent's width, so
        // every tile has the same height.
        mGoodsIv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 4));
        GlideLoadUtils.getInstance().glideLoad(context, mNews.getPic_url(), mGoodsIv, R.drawable.placeholder_default);

        mGoodsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When APPUtils.isFastDoubleClick() reports a quick repeat, the tap is ignored.
                if (APPUtils.isFastDoubleClick()) {
                    return;
                }
                SysUtils.newsClick(context, mNews);
            }
        });
    }
}
