/*
 * Renders one comment: the author's nickname and avatar, the content followed by a small grey
 * date, and a nested list of replies. Replies are built as new TextViews at bind time inside
 * mReplyLayout, which is cleared first because the holder is recycled. Tapping the row reports the
 * bound position to the shared listener.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.entity.ReplyCommentInfo;
import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;

import java.util.List;

/**
 * 评论列表项视图控制器
 */

public class CommentHolder extends RecyclerView.ViewHolder {
    private TextView mUserNameTv;
    private TextView mContentTv;
    private CircleImageView mHeadIv;
    private TextView mReplyTv;
    private Context context;
    private MyItemClickListener listener;
    private LinearLayout mReplyLayout;
    private RelativeLayout mItemLayout;

    public CommentHolder(View itemView, MyItemClickListener myItemClickListener) {
        super(itemView);
        context = itemView.getContext();
        listener = myItemClickListener;

        mUserNameTv = (TextView) itemView.findViewById(R.id.tv_userName);
        mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
        mHeadIv = (CircleImageView) itemView.findViewById(R.id.iv_head);
        mReplyTv = (TextView) itemView.findViewById(R.id.tv_reply);
        mReplyLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply);
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
    }

    public void setCommentInfo(UserCommentInfo commentInfo, final int position) {
        mUserNameTv.setText(commentInfo.getNickname());

        String date = commentInfo.getShowdate();
        // A null or empty date is shown as 刚刚.
        date = TextUtils.isEmpty(date) ? "刚刚" : date;
        // Builds, for example, text + "  <font color=\"#999999\"><small>刚刚</small></font>" so that
        // Html.fromHtml renders the date after the content in smaller grey type.
        String html = TextUtils.htmlEncode(String.valueOf(commentInfo.getContent())) + "  <font color=\"#999999\"><small>" + date + "</small></font>";
        mContentTv.setText(Html.fromHtml(html));
        GlideLoadUtils.getInstance().glideLoad(context, commentInfo.getAvatar(), mHeadIv, R.drawable.ic_circle_logo);

        List<ReplyCommentInfo> replyCommentInfoList = commentInfo.getReplyCommentInfoList();
        // The reply list must be non-null. An empty list hides the reply area completely.
        if (replyCommentInfoList.isEmpty()) {
            mReplyLayout.setVisibility(View.GONE);
        } else {
            mReplyLayout.setVisibility(View.VISIBLE);
            // Clearing first stops replies from an earlier comment piling up in a recycled row.
            mReplyLayout.removeAllViews();
            for (int i = 0; i < replyCommentInfoList.size(); i++) {
                ReplyCommentInfo replyCommentInfo = replyCommentInfoList.get(i);
                date = replyCommentInfo.getShowdate();
                date = TextUtils.isEmpty(date) ? "刚刚" : date;
                String nickName = replyCommentInfo.getNickname();
                // Each reply reads as the nickname in blue, a colon, the content, then the grey
                // date. Date fallback works the same as for the main comment.
                html = "<font color=\"#2987FC\">" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>:" +
                        TextUtils.htmlEncode(String.valueOf(replyCommentInfo.getContent())) + "  <font color=\"#999999\"><small>"
                        + date + "</small></font>";
                TextView textView = new TextView(context);
                // The padding values are raw pixels (20 left and right, 10 top and bottom), not
                // dp. setTextSize(12) is in sp.
                textView.setPadding(20, 10, 20, 10);
                textView.setTextSize(12);
                textView.setText(Html.fromHtml(html));
                mReplyLayout.addView(textView);
            }
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. The listener is called directly, so
                // the constructor must be given one.
                listener.onItemClick(v, position);
            }
        });
    }
}
