package com.belriro.view.video;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 短视频列表: a vertical list of full-screen pages that settles on one page after every swipe and
 * tells its VideoPlayAdapter which page it settled on (also for the first page shown).
 */
public class SlidingRecyclerView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int currentPosition = NO_POSITION;

    public SlidingRecyclerView(Context context) {
        this(context, null);
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            reportPage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentPosition == NO_POSITION) {
            // The page's view is only told after the layout pass, so it may change its children.
            post(new Runnable() {
                @Override
                public void run() {
                    reportPage();
                }
            });
        }
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = NO_POSITION;
        super.scrollToPosition(position);
    }

    private void reportPage() {
        View view = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
        if (view == null) {
            return;
        }
        int position = getChildAdapterPosition(view);
        if (position != NO_POSITION && position != currentPosition && getAdapter() instanceof VideoPlayAdapter) {
            currentPosition = position;
            ((VideoPlayAdapter<?>) getAdapter()).onPageSelected(position, view);
        }
    }
}
