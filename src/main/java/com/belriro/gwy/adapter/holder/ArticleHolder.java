/*
 * Fills one article row: title, summary, time, view and comment counts, author name and avatar,
 * and an optional cover image. The constructor looks up the views once and sizes the cover from
 * the screen width, so every later bind reuses the same dimensions. setArticleInfo then fills the
 * fields and rebinds the click so it reports the given position to the shared MyItemClickListener.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.ArticleInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.APPUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;
import com.belriro.view.RoundAngleImageView;

public class ArticleHolder extends RecyclerView.ViewHolder {

    private RoundAngleImageView mArticleIv;
    private TextView mUserNameTv;
    private TextView mTimeTv;
    private TextView mTitleTv;
    private TextView mDescTv;
    private CircleImageView mHeadIv;
    private TextView mReviewCountTv;
    private TextView mCommentCountTv;

    private Context context;
    private MyItemClickListener listener;
    private LinearLayout mItemLayout;
    private RelativeLayout mAuthorLayout;

    public ArticleHolder(View itemView, MyItemClickListener myItemClickListener) {
        super(itemView);
        // The context comes from the item view and is used for screen metrics, dp conversion and
        // image loading.
        context = itemView.getContext();
        listener = myItemClickListener;

        mUserNameTv = (TextView) itemView.findViewById(R.id.tv_userName);
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
        mHeadIv = (CircleImageView) itemView.findViewById(R.id.iv_head);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_time);
        mItemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        mArticleIv = (RoundAngleImageView) itemView.findViewById(R.id.iv_article);
        mDescTv = (TextView) itemView.findViewById(R.id.tv_desc);
        mReviewCountTv = (TextView) itemView.findViewById(R.id.tv_review_count);
        mCommentCountTv = (TextView) itemView.findViewById(R.id.tv_comment_count);
        mAuthorLayout = (RelativeLayout) itemView.findViewById(R.id.rl_author);

        int screenWidth = APPUtils.getScreenWidth(context);
        // The cover is half the screen wide at a 5:3 width-to-height ratio, worked out with
        // integers. On a 1080 px screen, 1080 / 2 = 540 wide and 540 * 3 / 5 = 324 high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2 * 3 / 5);
        int magin = APPUtils.dip2px(context, 15);
        // 15 dp, converted to pixels, is applied on the left, top and right, with no bottom
        // margin.
        layoutParams.setMargins(magin, magin, magin, 0);
        mArticleIv.setLayoutParams(layoutParams);
    }

    public void setArticleInfo(final ArticleInfo articleInfo, final int position) {
        boolean showAuthor = articleInfo.isShowAuthor();
        // GONE removes the author block from layout entirely when isShowAuthor is false, rather
        // than leaving blank space.
        mAuthorLayout.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        mTitleTv.setText(articleInfo.getTitle());
        mDescTv.setText(articleInfo.getAbout());
        mTimeTv.setText(articleInfo.getSmartTimeFmt());
        mReviewCountTv.setText(articleInfo.getReviewNum());
        // Falls back to a fixed name when truename is null or empty.
        mUserNameTv.setText(TextUtils.isEmpty(articleInfo.getTruename()) ? "示例学堂" : articleInfo.getTruename());
        mCommentCountTv.setText(articleInfo.getContent_num());
        GlideLoadUtils.getInstance().glideLoad(context, articleInfo.getAvatar(), mHeadIv, R.drawable.ic_app_logo);

        String coverUrl = articleInfo.getCoverUrl();
        // Visibility is set in both branches because holders are reused. Without this, a row with
        // no cover could keep showing the previous article's image slot.
        if (TextUtils.isEmpty(coverUrl)) {
            mArticleIv.setVisibility(View.GONE);
        } else {
            mArticleIv.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(context, coverUrl, mArticleIv, R.drawable.gallery_default_image);
        }
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. The listener is called directly, so
                // the constructor must be given one.
                listener.onItemClick(v, position);
            }
        });
    }
}
