/*
 * Shows comments in an expandable list that measures itself at full content height and takes part
 * in nested scrolling as a child view. Each NestedScrollingChild method is forwarded to one
 * NestedScrollingChildHelper built in the constructor, which tracks the enabled flag and the
 * current nested scrolling parent. Since the height is measured with a very large bound, every row
 * is laid out at once and scrolling is left to an enclosing parent.
 */
package com.belriro.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 自定义评论ExpandableListView，支持嵌套滑动
 */

public class CommentExpandableListView extends ExpandableListView implements NestedScrollingChild {

    /**
     * Every delegating method below dereferences this helper, so it must exist before any of them
     * is called.
     */
    private NestedScrollingChildHelper mScrollingChildHelper;
    public CommentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before the enable call below, because that call goes through this
        // class's override and uses the helper.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // 将nestedscroll 设为true (API小于21的版本，该方法不存在)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        }

    }

    //只有加上才会显示全
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // The top two bits of a measure spec hold the mode, so the size is shifted right by two to
        // fit in the remaining bits; AT_MOST with this huge bound lets the list report the summed
        // height of its rows instead of one screen.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));
    }
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Returns true when the helper finds an ancestor that accepts nested scrolling on the given
     * axes; the dispatch methods below reach a parent only after this has succeeded.
     */
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * The helper fills consumed and offsetInWindow when a parent takes part, and the return value
     * tells whether the parent consumed any of dx or dy.
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
