package com.lanberio.bean;

/**
 * 一次画板绘制：颜色与内容（点列表 ArrayList&lt;DrawPointBean&gt; 或文字 DrawTextBean）
 */
public class DrawObj {
    private int color;
    private Object obj;

    public DrawObj(int color, Object obj) {
        this.color = color;
        this.obj = obj;
    }

    public int getColor() {
        return color;
    }

    public Object getObj() {
        return obj;
    }
}
