/*
 * Binds one comment row. It shows the nickname, the answer text followed by a smaller date suffix
 * in #999999, and the avatar through GlideLoadUtils. A delete view is shown only for comments
 * flagged deletable. Tapping delete reports the row position to the listener, which decides what
 * deletion means.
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

public class GeneralizeCommentHolder extends RecyclerView.ViewHolder {
    private TextView mUserNameTv;
    private TextView mContentTv;
    private CircleImageView mHeadIv;
    private TextView mDelTv;
    private MyItemClickListener listener;
    private Context context;

    public GeneralizeCommentHolder(View itemView, MyItemClickListener listener) {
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
        // The text is HTML, built from the answer plus two spaces and a small colored date. An
        // empty or null showdate becomes "刚刚". For example, an answer "ok" with no date renders
        // "ok  刚刚", and the date part is smaller and gray. The answer text itself is escaped, so
        // it shows as typed.
        String contentStr = TextUtils.htmlEncode(String.valueOf(info.getAnswer())) + "  <font color=\"#999999\"><small>" + (TextUtils.isEmpty(info.getShowdate()) ? "刚刚" : info.getShowdate()) + "</small></font>";
        mContentTv.setText(Html.fromHtml(contentStr));
        GlideLoadUtils.getInstance().glideLoad(context,info.getAvatar(),mHeadIv,R.drawable.ic_circle_logo);
        // Only is_del == 1 shows the delete view. Both branches set its visibility so a recycled
        // row doesn't keep the old state.
        if (info.getIs_del() == 1) {
            mDelTv.setVisibility(View.VISIBLE);
        } else {
            mDelTv.setVisibility(View.GONE);
        }
        // The listener is attached even when the view is GONE. A GONE view cannot be tapped, so
        // only deletable comments can fire it.
        mDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
