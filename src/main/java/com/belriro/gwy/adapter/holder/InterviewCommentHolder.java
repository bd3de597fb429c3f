/*
 * Binds one comment row. It shows the nickname, the comment's content field followed by a smaller
 * date suffix, and the avatar through GlideLoadUtils. A delete view appears only for comments
 * flagged deletable, and tapping it reports the row position to the listener. The layout matches
 * the answer-based comment holder except for which text field is shown.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.UserCommentInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;

public class InterviewCommentHolder extends RecyclerView.ViewHolder {
    private TextView mUserNameTv;
    private TextView mContentTv;
    private CircleImageView mHeadIv;
    private TextView mDelTv;
    private MyItemClickListener listener;
    private Context context;

    public InterviewCommentHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        context = itemView.getContext();
        this.listener = listener;
        mUserNameTv = (TextView) itemView.findViewById(R.id.tv_userName);
        mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
        mHeadIv = (CircleImageView) itemView.findViewById(R.id.iv_head);
        mDelTv = (TextView) itemView.findViewById(R.id.tv_del);
    }

    public void setCommentInfo(UserCommentInfo info, int position) {
        mUserNameTv.setText(info.getNickname());
        // The content is joined with two spaces and a small #999999 date, and the whole string is
        // parsed as HTML. An empty or null showdate falls back to "刚刚". For example, content "hi"
        // dated "3天前" renders "hi  3天前", with the date smaller and gray.
        String contentStr = TextUtils.htmlEncode(String.valueOf(info.getContent())) + "  <font color=\"#999999\"><small>" + (TextUtils.isEmpty(info.getShowdate()) ? "刚刚" : info.getShowdate()) + "</small></font>";
        mContentTv.setText(Html.fromHtml(contentStr));
        GlideLoadUtils.getInstance().glideLoad(context,info.getAvatar(),mHeadIv,R.drawable.ic_circle_logo);
        // Only is_del == 1 makes delete visible. The else branch resets it for recycled rows.
        if (info.getIs_del() == 1) {
            mDelTv.setVisibility(View.VISIBLE);
        } else {
            mDelTv.setVisibility(View.GONE);
        }
        // Taps on a GONE delete view are not delivered, so this listener fires only for deletable
        // comments.
        mDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
