/*
 * Holds the shared endpoint URLs, file names, storage paths and one process-wide configuration
 * object used by the crash handler and the offline resource client. Most fields are constants, but
 * IMAGE_URL_HEADER_1, PLAYBACK_URL and GlobalConfigure are public and non-final, so any caller can
 * replace them at run time.
 */
package com.lanberio.util;

import android.os.Environment;

import com.lanberio.configure.Configure;

import java.io.File;

public class Constants {
    public static final String OPENCLASSURL1 = "https://api.classroom.example/dcw/app/container";
    public static final String OPENCLASSURL2 = "https://api.classroomcloud.example/dcw/app/container";
    public static final String DEVOPENCLASSURL1 = "http://api_dev.classroom.example/dcw/app/container";
    public static final String DEVOPENCLASSURL2 = "http://api_dev.classroom.example/test/dcw/iframe";
    public static final String DBYTEST = "dbytest";
    public static final String WEFUC = "call.handler.";
    public static final String FUCFILTER = "clientSendToClient";
    public static final String LOGFILE = "android_jni.log";
    public static String IMAGE_URL_HEADER_1 = "http://static2.classroom.example/slides_pic/";

    public static final String AUTHINFOBASEURL = "http://api.classroom.example/api/room/authinfo";
    public static final String ONLINEPLAYBACKURL = "http://api.classroom.example/api/v3/room/enter?";

    public static final String LOG_UPLOAD_URL = "http://log.classroom.example/client/sdk-android";

    public static final String RESOURCEANDROIDURL = "http://resource-android.classroom.example/";


    /**
     * Evaluated once, when the class is first loaded, from the external storage directory at that
     * moment.
     */
    public static final String LOGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "classroom" + File.separator;

    /**
     * Delimiter written after each crash record in the log file; DBYCrashHandler splits the file
     * content on it before upload.
     */
    public static final String LOG_SPLIT = "2f93ad880ce1f6d8";

    public static String PLAYBACK_URL = "http://playback2.classroom.example/";
    public static final String AUTHINFOBASEURL_V4 = "http://api.classroom.example/api/v4/room/authinfo?";
    public final static String ONLINE_PLAY_BACK_LAST_NAME = "playback.dat";
    public final static String ONLINE_PLAY_BACK_LOGPATH_PRIVATE = File.separator + "classroom_online_back" + File.separator;
    public final static String ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT = File.separator + "classroom_online_back_temp" + File.separator;

    /**
     * Read by DBYCrashHandler.uploadFile and LanbeRioClient.changeurl for alternative server
     * lists; both check it and configureAndroid for null because it can be reassigned.
     */
    public static Configure GlobalConfigure = new Configure();
}
