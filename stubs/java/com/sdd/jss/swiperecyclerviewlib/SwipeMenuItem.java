// Stand-in for the SwipeRecyclerView library (com.sdd.jss.swiperecyclerviewlib): one menu button's look, as the
// com.yanzhenjie stand-in's item; the setters return this library's type.
package com.sdd.jss.swiperecyclerviewlib;

import android.content.Context;

public class SwipeMenuItem extends com.yanzhenjie.recyclerview.swipe.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }

    @Override public SwipeMenuItem setText(String text) { super.setText(text); return this; }
    @Override public SwipeMenuItem setTextColor(int color) { super.setTextColor(color); return this; }
    @Override public SwipeMenuItem setBackgroundColor(int color) { super.setBackgroundColor(color); return this; }
    @Override public SwipeMenuItem setTextSize(int sp) { super.setTextSize(sp); return this; }
    @Override public SwipeMenuItem setWidth(int width) { super.setWidth(width); return this; }
    @Override public SwipeMenuItem setHeight(int height) { super.setHeight(height); return this; }
}
