package com.belriro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriro.entity.FriendCircleBean;
import com.belriro.gwy.linstener.OnClickListenerUtils;

/**
 * 点赞/评论 popup of a post: shown left of the tapped button, it offers 赞 (or 取消 when the post is
 * already liked) and 评论, and reports the choice as 3 (praise) or 4 (comment) with the post id.
 */
public class CommentOrPraisePopupWindow extends PopupWindow {
    private final TextView praiseTv;
    private FriendCircleBean friendCircleBean;
    private OnClickListenerUtils.OnItemCallbackListerner listener;

    public CommentOrPraisePopupWindow(Context context) {
        super(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.rgb(0x4c, 0x51, 0x54));
        praiseTv = item(context, "赞", pad);
        TextView commentTv = item(context, "评论", pad);
        root.addView(praiseTv);
        root.addView(commentTv);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(3);
            }
        });
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(4);
            }
        });
    }

    private static TextView item(Context context, String text, int pad) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(pad * 2, pad, pad * 2, pad);
        return textView;
    }

    private void submit(int type) {
        dismiss();
        if (listener != null && friendCircleBean != null) {
            listener.onSubmit(type, friendCircleBean.getId());
        }
    }

    public void setFriendCircleBean(FriendCircleBean friendCircleBean) {
        this.friendCircleBean = friendCircleBean;
        praiseTv.setText("1".equals(friendCircleBean.getIsLike()) ? "取消" : "赞");
    }

    public void setOnPraiseOrCommentClickListener(OnClickListenerUtils.OnItemCallbackListerner listener) {
        this.listener = listener;
    }

    /** Shows the popup to the left of anchor, vertically centred on it. */
    public void showPopupWindow(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] - content.getMeasuredWidth();
        int y = location[1] + (anchor.getHeight() - content.getMeasuredHeight()) / 2;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
