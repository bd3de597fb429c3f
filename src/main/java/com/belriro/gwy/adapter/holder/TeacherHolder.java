/*
 * Shows an article teacher's nickname, avatar and short bio. Tapping the center link opens
 * ArticleAuthorActivity for that teacher. The avatar loads through GlideLoadUtils, with the app
 * logo as the placeholder image.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.information.ArticleAuthorActivity;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;

/**
 * <p>
 * 文章老师列表
 */
public class TeacherHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView mTeacherNameTv;
    private CircleImageView mHeadIv;

    private TextView mUserCenterTv;
    private TextView mAboutTv;

    public TeacherHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mTeacherNameTv = itemView.findViewById(R.id.tv_teacher_name);
        mHeadIv = itemView.findViewById(R.id.iv_user_head);
        mUserCenterTv = itemView.findViewById(R.id.tv_center);
        mAboutTv = itemView.findViewById(R.id.tv_about);
    }

    public void setUserInfo(final UserInfo mUserInfo) {
        mTeacherNameTv.setText(mUserInfo.getNickname());
        GlideLoadUtils.getInstance().glideLoad(context, mUserInfo.getAvatar(), mHeadIv, R.drawable.ic_app_logo);
        String about = mUserInfo.getAbout();
        // An empty or null bio hides the bio view.
        if (!TextUtils.isEmpty(about)) {
            // The text is cut from index 3 up to the first "</p>", so "<p>Hello</p>" shows
            // "Hello". Without a leading "<p>" the text is kept from its start, and without a
            // closing "</p>" it is kept to its end.
            mAboutTv.setVisibility(View.VISIBLE);
            // 去掉外层的 <p></p> 标签
            int start = about.startsWith("<p>") ? 3 : 0;
            int end = about.indexOf("</p>", start);
            mAboutTv.setText(about.substring(start, end >= 0 ? end : about.length()));
        } else {
            mAboutTv.setVisibility(View.GONE);
        }
        mUserCenterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the teacher's uid, nickname and avatar, with init_position set to 1, to
                // the author screen.
                context.startActivity(new Intent(context, ArticleAuthorActivity.class)
                        .putExtra("uid", mUserInfo.getId())
                        .putExtra("authorName", mUserInfo.getNickname())
                        .putExtra("authorAvatar", mUserInfo.getAvatar())
                        .putExtra("init_position", 1));
            }
        });
    }
}
