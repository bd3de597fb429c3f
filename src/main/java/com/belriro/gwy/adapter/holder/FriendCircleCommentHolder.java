/*
 * Binds one comment in a post's comment list: an optional image, and the comment text rendered
 * from HTML with colored nicknames. Tapping the image opens a viewer over that one picture.
 * Tapping the text opens the comment screen for the same post, with the commenter filled in as the
 * reply target.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.CommentInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.TieziCommentActivity;
import com.belriro.gwy.dialogs.CommonImageShowDialog;
import com.belriro.util.GlideLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 评论条目holder
 */
public class FriendCircleCommentHolder extends RecyclerView.ViewHolder {
    private TextView mCommentContent;
    private ImageView mCommentImg;
    private Context context;

    public FriendCircleCommentHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        mCommentContent = itemView.findViewById(R.id.tv_comment_content);
        mCommentImg = itemView.findViewById(R.id.iv_comment_img);
    }

    public void setCommentInfo(final CommentInfo commentInfo, int position) {
        final String picurl = commentInfo.getImage();
        // An empty or null URL hides the image; otherwise it loads with a loading placeholder.
        // Visibility is set in both branches because views are recycled.
        if (!TextUtils.isEmpty(picurl)) {
            mCommentImg.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoad(context, picurl, mCommentImg, R.drawable.image_placeholder_loading);
        } else {
            mCommentImg.setVisibility(View.GONE);
        }
        UserInfo userInfo = commentInfo.getUserInfo();
        UserInfo replyUser = commentInfo.getReplyUser();
        // Without a user only the content is shown, so a recycled view never keeps the previous
        // comment's text.
        if (userInfo != null) {
            // String.valueOf turns a null nickname or content into the text "null" before
            // escaping, so both parts always appear. Example: nickname "Amy" and content "hi" give
            // a colored "Amy:" followed by "hi".
            String result = "<font color='#4d8ade'>" + TextUtils.htmlEncode(String.valueOf(userInfo.getNickname())) + ":</font>" + TextUtils.htmlEncode(String.valueOf(commentInfo.getContent()));
            // With a reply target the format becomes "user 回复 target: content" instead of "user:
            // content". Nicknames and content are escaped before they go into the HTML, so any
            // markup in them shows as typed.
            if (replyUser != null) {
                result = "<font color='#4d8ade'>" + TextUtils.htmlEncode(String.valueOf(userInfo.getNickname())) + "</font><font color='#333333'> 回复 </font><font color='#4d8ade'>" + TextUtils.htmlEncode(String.valueOf(replyUser.getNickname())) + ":</font>" + TextUtils.htmlEncode(String.valueOf(commentInfo.getContent()));
            }
            // Html.fromHtml turns the font tags into colored spans for the TextView.
            mCommentContent.setText(Html.fromHtml(result));
        } else {
            mCommentContent.setText(commentInfo.getContent());
        }

        // The list always holds exactly one entry, the comment's image URL, so the viewer opens at
        // index 0 on that single picture.
        final List<String> picList = new ArrayList<String>();
        picList.add(picurl);
        mCommentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and its dismiss callback does nothing.
                CommonImageShowDialog dialog = new CommonImageShowDialog(context, new CommonImageShowDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }, picList, 0);
                dialog.show();
            }
        });

        mCommentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post id goes under "tweetId". The reply extras are added only when the
                // comment has a user, so without one the screen receives just the post id.
                Intent intent = new Intent(context, TieziCommentActivity.class);
                intent.putExtra("tweetId", commentInfo.getTweetId());
                UserInfo userInfo = commentInfo.getUserInfo();
                if (userInfo != null) {
                    intent.putExtra("replyId", userInfo.getId());
                    intent.putExtra("replyName", userInfo.getNickname());
                }
                context.startActivity(intent);
            }
        });
    }
}
