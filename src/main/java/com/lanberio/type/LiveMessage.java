/*
 * Integer codes that tag messages in a live session: status changes, chat, presentation drawing,
 * votes, push video and audio, player timing and calls made from JavaScript. The class holds only
 * constants, and senders and receivers match on these plain int values, so a code must stay
 * distinct within whatever switch or map reads it. Values run from 0 to 145 with gaps, and the
 * JavaScript group sits at 0x80 to 0x89, which is 128 to 137.
 */
package com.lanberio.type;

public class LiveMessage {
    public static final int ERROR = 0;
    public static final int TEACHER_STATUS = 1;
    public static final int ONLINE_USER_COUNT = 2;
    public static final int CHAT_MESSAGE = 3;
    // 初始化PPT
    public static final int INIT_PRESENTATION = 4;
    // 初始化PPT画笔
    public static final int PRESENTATION_DRAW_LINE = 5;
    // 老师切片
    public static final int PRESENTATION_SLIDE_CHANGED = 6;
    // 老师清除
    public static final int PRESENTATION_CLEAN = 7;
    // 老师写字
    public static final int PRESENTATION_DRAW_TEXT = 8;
    // 连接状态
    public static final int CLIENT_STATUS = 9;
    /**
     * Codes jump from 9 to 17 here; this class defines no values in between.
     */
    public static final int KICK_OFF = 17;
    public static final int CHAT_RATE_FREQ = 18;
    public static final int ANNOUNCE_MESSAGE = 19;
    public static final int VIDEO_FRAME = 20;
    public static final int HIDE_ONLINE_USER_COUNT = 21;
    public static final int HIDE_VIDEO_FRAME = 22;
    public static final int LOAD_IMAGE_RETRY = 23;
    public static final int ALL_MEMBER_CHAT_DENY = 24;
    public static final int IMAGE_LOAD_FAIL = 25;
    // 播放器
    public static final int PPT_SCROLL = 32;


    public static final int CDN_RETRY = 33;
    public static final int CDN_CHANGED = 34;
    public static final int VOTE_START = 35;
    public static final int VOTE_END = 36;
    public static final int VOTE_CLOSE = 37;
    public static final int VOTE = 38;

    public static final int SU = 39;
    public static final int INIT_PUSH_VIDEO = 40;
    public static final int DESTROY_PUSH_VIDEO = 41;

    public static final int INIT_PUSH_AUDIO = 48;
    public static final int DESTROY_PUSH_AUDIO = 49;



    public static final int TOTAL_TIME = 50;
    /**
     * Same value as TOTAL_TIME, so the two cannot be separate case labels in one switch, and a
     * receiver cannot tell them apart by code alone.
     */
    public static final int STOPDBY_RESULT = 50;
    public static final int CURRENT_TIME = 51;
    public static final int PLAYER_FINISH = 54;


    public static final int SEEK_START = 55;
    public static final int SEEK_END = 56;
    public static final int SEEK_ERROR = 57;

    public static final int GETCLENTSET = 67;

    public static final int FAILE_CAMERA = 72;
    public static final int FAILE_MIC = 73;
    /*聊天室*/
    public static final int REFRESH_CHAT_LIST = 64;
    public static final int TEACHERONLINE = 65;
    public static final int GETSLIDEURL = 66;
    /*人气*/
    public static final int DOWNHAND = 69;//举手
    public static final int RAISEHANDRESULT = 68;
    /*问答*/
    public static final int ANSWERCODE = 70;//答题成功
    public static final int SENDMESSAGES = 71;//发送文本成功

    /*菜单*/
    public static final int VOTEMESSAGE = 132;
    public static final int MEMBER_CHAT_DENY = 144;
    public static final int OPEN_VIDEO_REC = 145;

    /*javascript*/
    public static final int JSTARTDBY = 0x80;
    public static final int JSTOPDBY = 0x81;
    public static final int JSENDONLINE = 0x82;
    public static final int JPAUSE = 0x85;
    public static final int JRECOVY = 0x86;
    public static final int JSENDDRAWLINEMESSAGE = 0x87;
    public static final int JRAISEHAND = 0x88;

    /**
     * SENDTEXTMESSAGE (0x83) and VOTEMESSAGE (132, which is 0x84) fill the two gaps in the 0x80 to
     * 0x89 run, so every value from 128 to 137 is taken.
     */
    public static final int SENDTEXTMESSAGE = 0x83;
    public static final int JSENDMICREQ = 0x89;

}
