/*
 * Fixed Chinese texts shown in the chat room for teacher presence, chat bans and failure to open
 * the camera or microphone.
 */
package com.lanberio.type;

/**
 * 聊天室消息前缀
 */

public class StatusMessage {
    public final static String NOTHING = "";
    public final static String ONLINE = "老师上线了";
    public final static String OFFLINE = "老师下线了";
    public final static String ALLCHATDENY = "全员禁言";
    public final static String USERCHATDENY = "你被老师禁言了";
    public final static String FAILCAMERA = "摄像头打开失败，请检查是否开启摄像头权限";
    public final static String FAILMIC = "麦克风打开失败，请检查是否开启录音权限";
}
