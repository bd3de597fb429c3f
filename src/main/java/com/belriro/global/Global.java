package com.belriro.global;

/**
 * Values shared by all screens: the styles of a settings row drawn by SysUtils.setLine, and the
 * screen width (set by ExamApplication when the app starts) that banners and grids size from.
 */
public class Global {
    /** 设置行样式 */
    public static final int SET_SINGLE_LINE = 0;
    public static final int SET_CELLUP = 1;
    public static final int SET_CELLWHITE = 2;
    public static final int SET_PRESSED = 3;
    public static final int SET_TWO_LINE = 4;

    /** 屏幕宽度（像素） */
    public static int screenWidth = 720;
    /** 横幅宽度：整屏宽 */
    public static int magicWidth = 720;
}
