// Stand-in for LikeButton (com.like): a heart that shows liked (red, filled) or not (grey, outline).
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LikeButton extends FrameLayout {
    private final TextView heart;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        heart = new TextView(context);
        heart.setTextSize(22);
        heart.setGravity(Gravity.CENTER);
        addView(heart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setLiked(false);
    }

    public void setLiked(Boolean liked) {
        boolean on = liked != null && liked;
        heart.setText(on ? "\u2665" : "\u2661");
        heart.setTextColor(on ? 0xFFE53935 : 0xFF9E9E9E);
    }
}
