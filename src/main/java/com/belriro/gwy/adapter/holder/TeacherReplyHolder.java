/*
 * Binds one teacher reply in a RecyclerView list. It sets the reply text and time, loads the
 * teacher's avatar and name from the attached user info, and fills a nine-image grid from the
 * reply's image list. Tapping a grid image opens a full-screen image dialog over the same list,
 * starting at the tapped index. The grid is hidden when the reply has no images.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.TeacherReplyInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.NineImageAdapter;
import com.belriro.gwy.dialogs.CommonImageShowDialog;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.CircleImageView;
import com.belriro.view.NineGridView;

import java.util.List;

public class TeacherReplyHolder extends RecyclerView.ViewHolder {

    private Context context;

    private CircleImageView mTeacherHeadIv;
    private TextView mTeacherNameTv;
    private TextView mReplyTime;

    private TextView mContent;
    private NineGridView mNineGridView;

    /**
     * This holder has no item-click listener. Its only tap handling is the image grid's own
     * listener, set during binding.
     */
    public TeacherReplyHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        mTeacherHeadIv = itemView.findViewById(R.id.iv_teacher_head);
        mTeacherNameTv = itemView.findViewById(R.id.tv_teacher_name);
        mReplyTime = itemView.findViewById(R.id.tv_teacher_reply_time);

        mContent = itemView.findViewById(R.id.tv_content);
        mNineGridView = itemView.findViewById(R.id.nine_grid_view);

    }

    /**
     * The position argument is not needed for any step here. Every view is set on each call, so a
     * recycled view shows only this reply's data.
     */
    public void setTeacherReply(TeacherReplyInfo mTeacherReplyInfo, final int position) {
        mContent.setText(mTeacherReplyInfo.getContent());
        mReplyTime.setText(mTeacherReplyInfo.getSmartTimeFmt());

        // Without user info the avatar and name are reset so a recycled view shows no other row's values.
        UserInfo userInfo = mTeacherReplyInfo.getUserInfo();
        if (userInfo != null) {
            GlideLoadUtils.getInstance().glideLoad(context, userInfo.getAvatar(), mTeacherHeadIv, R.drawable.image_placeholder_loading);
            mTeacherNameTv.setText(userInfo.getNickname());
        } else {
            GlideLoadUtils.getInstance().glideLoad(context, null, mTeacherHeadIv, R.drawable.image_placeholder_loading);
            mTeacherNameTv.setText("");
        }

        // The same list object feeds both the grid adapter and the image dialog, so the tapped
        // index lines up with the image shown first in the dialog.
        final List picList = mTeacherReplyInfo.getImageList();

        // The dialog is built on each tap and given an empty dismiss callback, so closing it
        // changes nothing in the row.
        mNineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageClick(int imagePos, View imageView) {
                CommonImageShowDialog imageDialog = new CommonImageShowDialog(context, new CommonImageShowDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                }, picList, imagePos);
                imageDialog.show();
            }
        });

        // A new adapter is made on every bind rather than reused, so the grid always shows this
        // reply's list.
        NineImageAdapter adapter = new NineImageAdapter(context, picList);
        mNineGridView.setAdapter(adapter);
        // Both the null case and the empty case hide the grid with GONE, which removes its space
        // from the row layout. Any non-empty list makes it visible again.
        if (picList == null || picList.isEmpty()) {
            mNineGridView.setVisibility(View.GONE);

        } else {
            mNineGridView.setVisibility(View.VISIBLE);
        }

    }

}
