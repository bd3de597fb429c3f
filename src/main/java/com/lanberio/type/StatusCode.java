/*
 * Integer status codes reported by connection, authentication, messaging, media push and playback
 * steps, grouped by range: 10-12 app connection, 100-102 audio, 200-202 video, 300-302 auth HTTP
 * requests, 400-402 test connection, 900-901 auth parsing, 10000-10011 auth and start checks,
 * 200000-200001 network, 300000-300011 result logic and 100000-100013 playback. Only constants are
 * held and callers compare values, so a new code must not reuse a value already read in the same
 * place.
 */
package com.lanberio.type;

/**
 * lanberio status code
 */

public class StatusCode {
    /**
     * ALL_OK and SENDMESSAGESUCCESS are both 0, so 0 means success whichever of the two a caller
     * checks.
     */
    public static final int ALL_OK = 0;

    //access mode
    public static final int NET_OK = 200001;
    public static final int NET_ERROR = 200000;

    // connect
    public static final int APPS_CONNECT_OK = 10;
    public static final int APPS_CONNECT_ERR = 11;
    public static final int APPS_RECONNECT = 12;

    // 播放控制
    public static final int SENDMESSAGESUCCESS = 0;
    /**
     * SENDMESSAGEFAIL is 1, which no other code in this class uses.
     */
    public static final int SENDMESSAGEFAIL = 1;
    public final static int IMAGE_LOAD_FAIL = 300004;
    public final static int FAILCAMERA = 300009;
    public final static int FAILMIC = 300010;
    public static final int MEMBER_CHAT_DENY = 300006;
    public static final int ALL_MEMBER_CHAT_DENY = 300005 ;
    /**
     * 10009 to 10011 continue the 10000 to 10008 run used by the auth, test and app-start codes
     * below, so every value from 10000 to 10011 except 10002 is taken.
     */
    public static final int RECOVERY_NOTSTART_OR_NOTPAUSE = 10010;
    public static final int PAUSE_NOTSTART_OR_HASPAUSE = 10011;
    public static final int API_HAS_START = 10009;

    // 连接状态
    public static final int VIDEO_CONNECT_OK = 200;
    public static final int VIDEO_CONNECT_ERR = 201;
    public static final int VIDEO_RECONNECT = 202;


    public static final int AUDIO_CONNECT_OK = 100;
    public static final int AUDIO_CONNECT_ERR = 101;
    public static final int AUDIO_RECONNECT = 102;

    // websocket链接状态
    public static final int TESTVM_BEGIN = 400;
    public static final int TESTVM_OK = 401;
    public static final int TESTVM_ERROR = 402;

    // HTTP networks
    public static final int GETAUTHINFO_BEGIN = 300;
    public static final int GETAUTHINFO_OK = 301;
    public static final int GETAUTHINFO_ERROR = 302;
    public static final int VM_TESTVM_ERROR = 10007;
    public static final int AUTH_NO_ONE_TO_LIVE = 10004;

    //Result logic
    public static final int PARAMS_INVALID = 300000;
    public static final int TEACHER_ONLINE = 300001;
    public static final int TEACHER_OFFLINE = 300002;
    public static final int SEND_MESSAGE_FREQ = 300003;
    public static final int METHOD_INVOKE_ERROR = 300007;
    public static final int NO_DBSURFACEVIEW = 300008;

    //other module
    public static final int APPS_STARTAPPS_ERROR = 10008;
    public static final int AUTH_HTTP_ERR = 901;
    public static final int AUTH_ANALYSIS_FAILED = 900;
    public static final int AUTH_RETURN_FALSE = 10000;
    public static final int AUTH_NOT_BEGIN = 10001;
    public static final int AUTH_CAN_WATCH_PLAYBACK = 10003;
    public static final int AUTH_PLAYBACK_CONVERSION_FAILED = 10005;
    public static final int AUTH_PLAYBACK_CONVERSION = 10006;

    //Push flow
    public static final int STOPSUCCESS = 300011;

    //Playback status code
    public static final int PB_OK = 100000;
    /**
     * PB_HTTP_ERR, PB_LOCALPATH_ERR and PB_JSON_ERR have seven digits (1000001 to 1000003), so a
     * range test over 100000 to 100013 does not include them.
     */
    public static final int PB_HTTP_ERR = 1000001;
    public static final int PB_LOCALPATH_ERR = 1000002;
    public static final int PB_JSON_ERR = 1000003;

    public static final int PB_MODE_ERR = 100004;
    public static final int PB_AUTH_ERR = 100006;
    public static final int PB_OPENFILE_ERR = 100007;
    public static final int PB_FLVFILE_ERR = 100008;
    public static final int PB_READFILE_ERR = 100009;
    public static final int PB_LOADING_FILE = 100010;
    public static final int PB_LOADING_FILE_OK = 100011;
    public static final int PB_DUPLICATE_LOGIN = 100012;
    public static final int PB_RESTART_ERROR = 100013;
}
