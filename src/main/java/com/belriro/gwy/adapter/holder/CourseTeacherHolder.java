/*
 * Binds a teacher's avatar and nickname into a list row. The avatar loads through the shared Glide
 * helper, with a default head image as placeholder.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;

public class CourseTeacherHolder extends RecyclerView.ViewHolder {

    private Context context;
    private CircleImageView mHeadIv;
    private TextView mTeacherNameTv;

    /**
     * The context is kept because every bind needs it for image loading.
     */
    public CourseTeacherHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        mTeacherNameTv = itemView.findViewById(R.id.tv_teacher_name);
        mHeadIv = itemView.findViewById(R.id.iv_user_head);
    }

    public void setUserInfo(UserInfo userInfo) {
        GlideLoadUtils.getInstance().glideLoad(context, userInfo.getAvatar(), mHeadIv, R.drawable.ic_head_default);
        mTeacherNameTv.setText(userInfo.getNickname());
    }
}
