// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib.widget): a plain coloured divider.
package com.sdd.jss.swiperecyclerviewlib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int width;
    private final int height;

    public DefaultItemDecoration(int color) {
        this(color, 4, 4);
    }

    /** width: longest length of the line under a row, height: its thickness (pixels). */
    public DefaultItemDecoration(int color, int width, int height) {
        paint.setColor(color);
        this.width = width;
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), Math.min(child.getRight(), child.getLeft() + width), child.getBottom() + height, paint);
        }
    }
}
