// Stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe): one menu button's look.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItem {
    private final Context context;
    private String text;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.GRAY;
    private int textSize = 16;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setText(String text) { this.text = text; return this; }
    public SwipeMenuItem setTextColor(int color) { this.textColor = color; return this; }
    public SwipeMenuItem setBackgroundColor(int color) { this.backgroundColor = color; return this; }
    public SwipeMenuItem setTextSize(int sp) { this.textSize = sp; return this; }
    public SwipeMenuItem setWidth(int width) { this.width = width; return this; }
    public SwipeMenuItem setHeight(int height) { this.height = height; return this; }

    /** The button shown for this item (also for the com.sdd.jss stand-in's items, which extend this one). */
    public TextView createView(Context ctx) {
        TextView tv = new TextView(ctx != null ? ctx : context);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setBackgroundColor(backgroundColor);
        tv.setTextSize(textSize);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return tv;
    }
}
