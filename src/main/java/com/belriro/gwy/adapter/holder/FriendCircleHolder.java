/*
 * Binds one feed post to a list row, with its author, its text, an image grid, a topic tag,
 * teacher replies, likes and comments. The constructor looks up every child view once, and
 * setFriendCircleBean then refills all of them on each bind. Every branch sets visibility both
 * ways, so a recycled row never keeps another post's state. Delete and topic taps go to the shared
 * listener as numeric codes, and the praise/comment popup gets the same listener. The text's
 * expanded flag lives on the bean, so it survives scrolling and rebinding.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.CommentInfo;
import com.belriro.entity.FriendCircleBean;
import com.belriro.entity.SubjectInfo;
import com.belriro.entity.TeacherReplyInfo;
import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.FriendCircleCommentAdapter;
import com.belriro.gwy.adapter.NineImageAdapter;
import com.belriro.gwy.adapter.TeacherReplyAdapter;
import com.belriro.gwy.dialogs.CommonImageShowDialog;
import com.belriro.gwy.linstener.OnClickListenerUtils;
import com.belriro.util.GlideLoadUtils;
import com.belriro.view.AutoFoldTextView;
import com.belriro.view.CircleImageView;
import com.belriro.view.CommentOrPraisePopupWindow;
import com.belriro.view.FullyLinearLayoutManager;
import com.belriro.view.NineGridView;

import java.util.List;

public class FriendCircleHolder extends RecyclerView.ViewHolder {

    private CircleImageView mUserHeadIv;

    private TextView mUserNameTv;

    private AutoFoldTextView mContentTv;

    private TextView mContentStateTv;

    private NineGridView mNineGridView;

    private TextView mPushTimeTv;

    private TextView mDeleteTv;

    private TextView mSubjectNameTv;

    private ImageView mPraiseOrcommentIv;

    private RecyclerView mTeacherReplyRv;

    private TextView mPraiseTv;

    private RecyclerView mCommentRv;

    private TextView mAllPraiseTv;

    private TextView mAllCommentTv;

    private View line;

    /**
     * Created on the first tap of the praise/comment icon and reused by this holder for later taps
     * and rebinds.
     */
    private CommentOrPraisePopupWindow mCommentOrPraisePopupWindow;

    /**
     * Receives code 1 with the post id for delete and code 2 with the topic id for the subject
     * tag. It is also handed to the popup.
     */
    private OnClickListenerUtils.OnItemCallbackListerner listener;

    private Context context;

    public FriendCircleHolder(View itemView, Context context,
                              OnClickListenerUtils.OnItemCallbackListerner listener) {
        super(itemView);
        this.listener = listener;
        this.context = context;
        mUserHeadIv = itemView.findViewById(R.id.iv_user_pic);
        mUserNameTv = itemView.findViewById(R.id.tv_userName);
        mContentTv = itemView.findViewById(R.id.tv_content);
        mContentStateTv = itemView.findViewById(R.id.tv_content_state);
        mNineGridView = itemView.findViewById(R.id.nine_grid_view);
        mPushTimeTv = itemView.findViewById(R.id.tv_push_time);
        mDeleteTv = itemView.findViewById(R.id.tv_delete);
        mPraiseOrcommentIv = itemView.findViewById(R.id.iv_praise_or_comment);
        mTeacherReplyRv = itemView.findViewById(R.id.rv_teacher_reply);
        mPraiseTv = itemView.findViewById(R.id.tv_praise);
        mAllPraiseTv = itemView.findViewById(R.id.tv_all_praise);
        line = itemView.findViewById(R.id.line);
        mCommentRv = itemView.findViewById(R.id.rv_comment);
        mAllCommentTv = itemView.findViewById(R.id.tv_all_comment);
        mSubjectNameTv = itemView.findViewById(R.id.tv_subject_name);
    }

    public void setFriendCircleBean(final FriendCircleBean mFriendCircleBean, int position) {
        UserInfo userInfo = mFriendCircleBean.getUserInfo();
        // With no user info the avatar and nickname are reset, so a recycled row does not keep
        // the previous post's values.
        if (userInfo != null) {
            GlideLoadUtils.getInstance().glideLoad(context, userInfo.getAvatar(), mUserHeadIv, R.drawable.default_avatar);
            mUserNameTv.setText(userInfo.getNickname());
        } else {
            GlideLoadUtils.getInstance().glideLoad(context, null, mUserHeadIv, R.drawable.default_avatar);
            mUserNameTv.setText("");
        }
        mContentTv.setText(mFriendCircleBean.getContent());
        setContentShowState(mFriendCircleBean);

        // A tapped image opens the full-screen viewer over the post's whole image list, starting
        // at the tapped index. The dismiss callback does nothing.
        mNineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                new CommonImageShowDialog(context, new CommonImageShowDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                }, mFriendCircleBean.getImages(), position).show();
            }
        });
        // A new grid adapter is built on every bind, so the grid always reflects the current
        // post's images.
        mNineGridView.setAdapter(new NineImageAdapter(context, mFriendCircleBean.getImages()));
        if (mFriendCircleBean.getImages().size() > 0) {
            mNineGridView.setVisibility(View.VISIBLE);
        } else {
            mNineGridView.setVisibility(View.GONE);
        }
        mPushTimeTv.setText(mFriendCircleBean.getSmartTimeFmt());
        // Only the value 1 shows the delete action; every other value hides it.
        if (mFriendCircleBean.getCanDelete() == 1) {
            mDeleteTv.setVisibility(View.VISIBLE);
        } else {
            mDeleteTv.setVisibility(View.GONE);
        }
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit(1, mFriendCircleBean.getId());
            }
        });
        // The listener is attached even when the tag is hidden below, but a GONE view receives no
        // taps.
        mSubjectNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit(2, mFriendCircleBean.getTopicId());
            }
        });
        SubjectInfo subjectInfo = mFriendCircleBean.getSubjectInfo();
        if (subjectInfo != null) {
            mSubjectNameTv.setText("   " + subjectInfo.getTitle());
            mSubjectNameTv.setVisibility(View.VISIBLE);
        } else {
            mSubjectNameTv.setVisibility(View.GONE);
        }
        mPraiseOrcommentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder may now show a different post than at the last tap, so the current
                // bean and listener are pushed into the reused popup before it is shown. A second
                // tap while the popup is open dismisses it instead.
                if (mCommentOrPraisePopupWindow == null) {
                    mCommentOrPraisePopupWindow = new CommentOrPraisePopupWindow(context);
                }
                mCommentOrPraisePopupWindow.setFriendCircleBean(mFriendCircleBean);
                mCommentOrPraisePopupWindow.setOnPraiseOrCommentClickListener(listener);
                if (mCommentOrPraisePopupWindow.isShowing()) {
                    mCommentOrPraisePopupWindow.dismiss();
                } else {
                    mCommentOrPraisePopupWindow.showPopupWindow(v);
                }
            }
        });
        mTeacherReplyRv.setVisibility(View.VISIBLE);

        List<TeacherReplyInfo> teacherReplyInfoList = mFriendCircleBean.getTeacherReplyInfoList();
        // Teacher replies get a fresh full-height layout manager and adapter only when the list is
        // non-empty.
        if (teacherReplyInfoList.isEmpty()) {
            mTeacherReplyRv.setVisibility(View.GONE);
        } else {
            mTeacherReplyRv.setVisibility(View.VISIBLE);
            mTeacherReplyRv.setLayoutManager(new FullyLinearLayoutManager(context));
            TeacherReplyAdapter mTeacherReplyAdapter = new TeacherReplyAdapter(teacherReplyInfoList);
            mTeacherReplyRv.setAdapter(mTeacherReplyAdapter);
        }
        // getPraiseUser always starts with two spaces, and the ImageSpan replaces the character at
        // index 0 with the praise icon. For likers A and B, "  A,B" renders as the icon, a space,
        // then "A,B".
        if (mFriendCircleBean.getLikeCount() > 0) {
            SpannableString spannableString = new SpannableString(getPraiseUser(mFriendCircleBean.getLikeUserList()));
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_praise_blue);
            // A drawable's bounds start empty, so without explicit bounds the ImageSpan would draw
            // nothing. Here the icon is sized to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ImageSpan imageSpan = new ImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPraiseTv.setText(spannableString);
            mPraiseTv.setVisibility(View.VISIBLE);
            mAllPraiseTv.setVisibility(View.VISIBLE);
            // The total comes from getLikeCount, not from the size of the liker list.
            mAllPraiseTv.setText("共" + mFriendCircleBean.getLikeCount() + "个人觉得很赞");
            line.setVisibility(View.VISIBLE);
        } else {
            mPraiseTv.setVisibility(View.GONE);
            mAllPraiseTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        mCommentRv.setLayoutManager(new FullyLinearLayoutManager(context));
        List<CommentInfo> commentInfoList = mFriendCircleBean.getCommentInfoList();
        // The divider is settled here. It ends up visible only when the post has at least one like
        // and at least one comment, and this overrides what the like branch set. With 3 likes and
        // no comments, for example, it is hidden.
        if (commentInfoList.isEmpty()) {
            mCommentRv.setVisibility(View.GONE);
            mAllCommentTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            if (mFriendCircleBean.getLikeCount() > 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            mCommentRv.setVisibility(View.VISIBLE);
            FriendCircleCommentAdapter mCommentAdapter = new FriendCircleCommentAdapter(commentInfoList);
            mCommentRv.setAdapter(mCommentAdapter);
            mAllCommentTv.setVisibility(View.VISIBLE);
            // The "view all" count uses getReviewCount rather than the number of comments in the
            // list.
            mAllCommentTv.setText("查看全部" + mFriendCircleBean.getReviewCount() + "个人评论 >");
        }

    }


    /**
     * The toggle is hidden when the text is empty, or when it is at most 120 characters long and
     * has fewer than 3 newlines. For example, 100 characters with 2 newlines shows in full with no
     * toggle, while 121 characters, or 50 characters with 3 newlines, gets the toggle.
     */
    private void setContentShowState(final FriendCircleBean bean) {
        if (TextUtils.isEmpty(bean.getContent()) || (bean.getContent().length() <= 120 && getCharacterCount(bean.getContent()) < 3)) {
            mContentStateTv.setVisibility(View.GONE);
            // Max lines are reset to unlimited so a row recycled from a collapsed post is not left
            // clipped.
            mContentTv.setMaxLines(Integer.MAX_VALUE);
        } else {
            mContentStateTv.setVisibility(View.VISIBLE);
            setTextState(bean.isExpanded());
            // The flag is flipped on the bean and then reapplied, so the state belongs to the post
            // rather than to the row.
            mContentStateTv.setOnClickListener(view -> {
                if (bean.isExpanded()) {
                    bean.setExpanded(false);
                } else {
                    bean.setExpanded(true);
                }
                setTextState(bean.isExpanded());
            });
        }
    }

    /**
     * Counts the '\n' characters in the text. For "a\nb\nc" it returns 2.
     */
    private int getCharacterCount(String content) {
        int count = 0;
        int[] charsDammy = new int[content.length()];
        for (int i = 0; i < content.length(); i++) {
            String s = content.charAt(i) + "";
            if ("\n".equals(s)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The collapsed state shows 3 lines, which matches the 3-newline threshold in
     * setContentShowState.
     */
    private void setTextState(boolean isExpanded) {
        if (isExpanded) {
            mContentTv.setMaxLines(Integer.MAX_VALUE);
            mContentStateTv.setText("收起");
        } else {
            mContentTv.setMaxLines(3);
            mContentStateTv.setText("全文");
        }
    }

    /**
     * Joins the likers' nicknames with commas after a two-space prefix, and the first space
     * becomes the icon slot. An empty list yields just the two spaces.
     */
    private String getPraiseUser(List<UserInfo> userList) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("  ");
        for (int i = 0; i < userList.size(); i++) {
            stringBuffer.append(userList.get(i).getNickname());
            if (i < userList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

}
