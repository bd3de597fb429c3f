/*
 * Integer codes for events while a recorded session plays back, from parsing and buffering through
 * drawing, slide changes, seeking and timing. Every value lies between 256 and 309, above
 * LiveMessage's 0 to 145 range, so a code from one class never equals one from the other, even
 * where names match, such as KICK_OFF or CDN_RETRY.
 */
package com.lanberio.type;

public class PlaybackMessage {
    public static final int ALL_OK = 256;
    public static final int TYPE_PLAY_TIME = 257;

    public static final int TYPE_DRAW_CLEAN = 258;  //清除屏幕
    public static final int TYPE_SLIDE_CHANGE = 259;//切换ppt
    public static final int TYPE_PPT_CHANGE = 260;  //next
    public static final int TYPE_LOADING = 261; //正在缓冲
    public static final int TYPE_LOAD_FINISH = 262; //缓冲完成
    public static final int TYPE_PLAY_FINISH = 263; //播放完成
    public static final int TYPE_DRAW_TEXT_LIST = 264;
    public static final int TYPE_DRAW_LINE_LIST = 265;
    public static final int VIDEO_FRAME = 278;
    public static final int SEEK_START = 281;
    public static final int START_PARSE_EVENT = 307;
    public static final int ON_SEEK_EVENT = 308;
    public static final int LOAD_FILE_END = 309;

    public static final int TYPE_SCROLL = 306;

    public static final int TYPE_DRAW_LINE = 273;   //画笔
    /**
     * TYPE_DRAW (272) is listed after TYPE_DRAW_LINE (273) though its value is lower; entries are
     * not in numeric order, so check values, not position, before adding a code.
     */
    public static final int TYPE_DRAW = 272;    //画笔+文字

    public static final int TYPE_DRAW_TEXT = 274;   //文字
    public static final int CLIENT_STATUS = 280;
    public static final int KICK_OFF = 279;

    public static final int TYPE_EVENT_ERROR = 277;
    public static final int PARSE_EVENT_OK = 275;
    public static final int PARSE_EVENT_FAIL = 276;
    public static final int IMAGE_LOAD_FAIL = 292;
    public static final int CDN_RETRY = 293;
    public static final int CDN_CHANGED = 294;
    public static final int LOAD_IMAGE_RETRY = 295;
    public static final int CURRENT_TIME = 289;
    public static final int SEEK_END = 288;
    public static final int SEEK_ERROR = 297;
    public static final int PPT_SCROLL = 291;
    public static final int TOTAL_TIME = 290;
    public static final int HIDE_VIDEO_FRAME = 296;
    public static final int REFRESH_CHAT_LIST = 304;
    public static final int PLAY_PAUSE = 305;
}
