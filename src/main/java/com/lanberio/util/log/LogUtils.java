/*
 * Static logging front end: every level method funnels into printLog, which either formats the
 * message with the caller's file, line and method and sends it to logcat or JsonLog, or, when
 * IS_SHOW_LOG is false, writes it through FileLog. The caller location comes from fixed stack
 * depths in wrapperContent, so every public method must call printLog directly. init passes the
 * folder FileLog writes into.
 */
package com.lanberio.util.log;

import android.util.Log;

public class LogUtils {
    public static final boolean IS_RELEASED = true;
    /**
     * Levels 1 to 6 map to Log.v through Log.wtf in printSub; 7 is routed to JsonLog instead.
     */
    private final static int LEVEL_VERBOSE = 1;
    private final static int LEVEL_DEBUG = 2;
    private final static int LEVEL_INFO = 3;
    private final static int LEVEL_WARN = 4;
    private final static int LEVEL_ERROR = 5;
    private final static int LEVEL_ASSERT = 6;

    private final static int LEVEL_JSON = 7;

    static final String LINE_SEPARATOR = System.getProperty("line.separator");
    static final int JSON_INDENT = 4;
    /**
     * Used as the message when the varargs array itself is null.
     */
    static final String NULL_TIPS = "打印的object是null";
    static final String PARAM = "Param";
    static final String NULL = "null";
    /**
     * False by default, so until it is set every call of any level goes to the log file, not to
     * logcat.
     */
    public static boolean IS_SHOW_LOG = false;

    public static final String TYPE_ONLIVE_PLAY = "TYPE_ONLineLive_PLAY : ";
    public static final String TYPE_OFFLIVE_PLAY = "TYPE_OFFLine_PLAY : ";
    public static final String TYPE_LOCAL_MP4 = "TYPE_LOCAL_MP4 : ";
    public static final String TYPE_LOCAL_VIDEO = "TYPE_LOCAL_VIDEO : ";
    public static final String TYPE_REMOTE_VIDEO = "TYPE_REMOTE_VIDEO : ";
    public static final String TYPE_LOCAL_ADDIO = "TYPE_LOCAL_ADDIO : ";
    public static final String TYPE_REMOTE_AUDIO = "TYPE_REMOTE_AUDIO : ";
    public static final String TYPE_LIVE_PLAY = "TYPE_LIVE_PLAY : ";


    /**
     * Until this runs FileLog has no folder and drops every line it is given.
     */
    public static void init(String cacheDir){
        FileLog.getInstance().setLogFileDir(cacheDir);
    }

    /**
     * A one-argument call such as v("text") picks this overload even for a String, so the tag
     * stays null and becomes the caller's file name.
     */
    public static void v(Object msg) {
        printLog(LEVEL_VERBOSE, null, msg);
    }

    /**
     * The varargs array is passed straight through; an explicit null array gives the NULL_TIPS
     * text.
     */
    public static void v(String tag, Object... msg) {
        printLog(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(Object msg) {
        printLog(LEVEL_DEBUG, null, msg);
    }

    public static void d(String tag, Object... msg) {
        printLog(LEVEL_DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        printLog(LEVEL_INFO, null, msg);
    }

    public static void i(String tag, Object... msg) {
        printLog(LEVEL_INFO, tag, msg);
    }

    public static void w(Object msg) {
        printLog(LEVEL_WARN, null, msg);
    }

    public static void w(String tag, Object... msg) {
        printLog(LEVEL_WARN, tag, msg);
    }

    public static void e(Object msg) {
        printLog(LEVEL_ERROR, null, msg);
    }

    public static void e(String tag, Object... msg) {
        printLog(LEVEL_ERROR, tag, msg);
    }

    public static void a(Object msg) {
        printLog(LEVEL_ASSERT, null, msg);
    }

    public static void a(String tag, Object... msg) {
        printLog(LEVEL_ASSERT, tag, msg);
    }

    public static void logJson(String msg) {
        printLog(LEVEL_JSON, null, msg);
    }

    public static void logJson(String tag, String msg) {
        printLog(LEVEL_JSON, tag, msg);
    }

    /**
     * 统一打印入口
     *
     * @param type
     * @param tag
     * @param objects
     */
    private static void printLog(int type, String tag, Object... objects) {
        if(IS_SHOW_LOG){
            String[] contents = wrapperContent(tag, objects); //{tag,msg,bat}
            // contents[0] is the given tag, or the caller's file name when none was given.
            tag = contents[0];
            String msg = contents[1];
            String headString = contents[2];
            switch (type) {
                case LEVEL_VERBOSE:
                case LEVEL_DEBUG:
                case LEVEL_INFO:
                case LEVEL_WARN:
                case LEVEL_ERROR:
                case LEVEL_ASSERT:
                    // The location prefix comes first, e.g. "[ (Main.java:42)#OnCreate ] hello".
                    printSub(type, tag, headString + msg);
                    break;
                case LEVEL_JSON:
                    JsonLog.printJson(tag, msg, headString);
                    break;
            }
        }else{
            // Every level, verbose and JSON included, reaches the file when logcat output is off.
            printFile(tag, type, objects);
        }
    }

    private static void printFile(String tag ,int type ,Object... objects){
        String[] contents = wrapperContent(tag, objects);
        StringBuffer sb  = new StringBuffer();
        // Adds the type, then tag, message and location, each ending in CRLF, e.g. "type :3,
        // Main.java\r\nhello\r\n[ (Main.java:42)#OnCreate ] \r\n".
        sb.append("type :").append(type).append(", ");
        for(String s: contents){   //将tag，msg，bat 连续打印
            sb.append(s).append("\r\n");
        }
        FileLog.getInstance().printFile(sb.toString());
    }

    /**
     * @param tag     TAG
     * @param objects 内容
     * @return 0tag 1内容 2bat
     */
    private static String[] wrapperContent(String tag, Object... objects) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Index 5 skips getStackTrace, wrapperContent, printLog and the public wrapper, landing on
        // the caller; the file path adds printFile, so it uses index 6. It only holds for that exact
        // call depth; any added or removed layer points at the wrong frame.
        int index = "printFile".equals(trace[3].getMethodName()) ? 6 : 5;
        String fileName = trace[index].getFileName();
        String methodName = trace[index].getMethodName();
        int lineNumber = trace[index].getLineNumber();
        // Upper-cases the first letter only: onCreate becomes OnCreate.
        methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
        String bat = "[ (" + fileName + ":" + lineNumber + ")#" + methodName + " ] ";
        if (tag == null) {
            tag = fileName;
        }
        String msg = objects == null ? NULL_TIPS : getObjectsString(objects);
        return new String[]{tag, msg, bat};
    }

    private static String getObjectsString(Object... objects) {
        // Two or more objects give one numbered line each, e.g. ("a", null) gives "\nParam[0] =
        // a\nParam[1] = null\n".
        if (objects.length > 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (int i = 0; i < objects.length; ++i) {
                Object object = objects[i];
                if (object == null) {
                    sb.append(PARAM).append("[").append(i).append("]").append(" = ").append(NULL);
                    sb.append("\n");
                } else {
                    sb.append(PARAM).append("[").append(i).append("]").append(" = ").append(object.toString());
                    sb.append("\n");
                }
            }
            return sb.toString();
        } else {
            if (objects != null && objects.length >= 1) {
                Object object = objects[0];
                return object == null ? NULL : object.toString();
            } else {
                // An empty array yields null, which string concatenation later prints as null.
                return null;
            }
        }
    }

    private static void printSub(int type, String tag, String body) {
        // The type is checked again so each level reaches its matching Log method; any other value
        // prints nothing.
        switch (type) {
            case LEVEL_VERBOSE:
                Log.v(tag, body);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, body);
                break;
            case LEVEL_INFO:
                Log.i(tag, body);
                break;
            case LEVEL_WARN:
                Log.w(tag, body);
                break;
            case LEVEL_ERROR:
                Log.e(tag, body);
                break;
            case LEVEL_ASSERT:
                Log.wtf(tag, body);
                break;
            default:
                break;
        }
    }

}
